// Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad service runs here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A banner's place in the layout. It stays empty. */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows no ad: there is no ad server here. */
    public void loadAd(AdRequest request) {}
}
