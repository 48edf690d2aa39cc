// Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad service runs here.
package com.google.android.gms.ads.initialization;

/** What MobileAds.initialize hands to its listener. */
public interface InitializationStatus {}
