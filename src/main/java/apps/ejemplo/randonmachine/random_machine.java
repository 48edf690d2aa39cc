/*
 * Runs a yes/no decision screen. After a delay, an image spins and a big button is enabled;
 * pressing it picks one of two outcomes at random. The chosen outcome plays a long back-and-forth
 * rotation with sounds, saves itself in shared preferences and then shows a verdict dialog. The
 * dialog either closes the app or enables a rearm button, and rearming reads the saved outcome to
 * choose which spin-up method runs next. Timing is chained through postDelayed calls on views, and
 * the MediaPlayer fields are created once in onCreate and shared by every step; only the opening
 * sound is recreated on each rearm.
 */
package apps.ejemplo.randonmachine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class random_machine extends AppCompatActivity {
    /**
     * Players are created once in onCreate and restarted by the steps below; mp_boton_abrir is the
     * only one released and replaced, when a dialog's rearm button is pressed.
     */
    MediaPlayer mp_entrada;
    MediaPlayer mp_boton_abrir;
    MediaPlayer mp_boton_cerrar;
    MediaPlayer mp_boton_grande;
    MediaPlayer mp_boton_pequeño;
    MediaPlayer mp_redoble;
    MediaPlayer mp_win;
    MediaPlayer mp_lose;

    /**
     * The spinning image; several methods reassign it through findViewById with the same id, so it
     * keeps referring to the same view.
     */
    ImageView mano;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_random_machine);

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        // Anuncio
        AdView adView = findViewById(R.id.adView);
        // Each banner gets its own request, and both loads start right after SDK initialization
        // begins, without waiting for its callback, which is empty.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Anuncio
        AdView adView_2 = findViewById(R.id.adView_2);
        AdRequest adRequest_2 = new AdRequest.Builder().build();
        adView_2.loadAd(adRequest_2);

        // Icono superior
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);

        //Botones
        Button b = findViewById(R.id.boton);
        // Both buttons start disabled: the big button is enabled only after a spin ends, and the
        // rearm button only from a verdict dialog.
        b.setEnabled(false);
        Button ba = findViewById(R.id.rearmar);
        ba.setEnabled(false);


        //Sonidos
        mp_entrada = MediaPlayer.create(getApplicationContext(), R.raw.entrada);
        mp_boton_abrir = MediaPlayer.create(getApplicationContext(), R.raw.sonido_boton_abrir);
        mp_boton_cerrar = MediaPlayer.create(getApplicationContext(), R.raw.sonido_boton_cerrar);
        mp_boton_grande = MediaPlayer.create(getApplicationContext(), R.raw.sonido_boton_grande);
        mp_boton_pequeño = MediaPlayer.create(getApplicationContext(), R.raw.sonido_boton_pequeno);
        mp_redoble = MediaPlayer.create(getApplicationContext(), R.raw.redoble_cortado);
        mp_win = MediaPlayer.create(getApplicationContext(), R.raw.win_cortado);
        mp_lose = MediaPlayer.create(getApplicationContext(), R.raw.lose_cortado_1);

        //bajamos el volumen al redoble
        float log1=(float)(Math.log(60)/Math.log(100));
        mp_redoble.setVolume(log1, log1);


        mano = findViewById(R.id.imageView);

        // The first spin starts 2000 ms after creation; posting on the view runs the task on the
        // UI thread.
        mano.postDelayed(new Runnable() {
            @Override
            public void run() {
                inicio(mano);
            }
        }, 2000);

    }


    //rotacion
    private void inicio(final View view) {

        // First spin, used only at start: plays the entry sound, turns the image two full turns (0
        // to 720 degrees) over 4000 ms with a bounce, and enables the big button 100 ms after the
        // spin ends.
        mp_entrada.start();

        // Pivot values are fractions of the view's own size, so 0.5 and 0.5 rotate it around its
        // centre.
        RotateAnimation r = new RotateAnimation(0f, 720f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, .5f);

        r.setDuration(4000);
        r.setInterpolator(new BounceInterpolator());

        //iniciamos animacion
        view.startAnimation(r);

        //desplegamos el boton
        view.postDelayed(new Runnable() {
            @Override
            public void run() {

                Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.boton_rojo), Toast.LENGTH_LONG).show();

                Button b = findViewById(R.id.boton);
                // The animated background marks the button as active; the decidir methods later
                // swap it for the covered look.
                b.setBackgroundResource(R.drawable.boton_animado);
                b.setEnabled(true);

                mp_boton_abrir.start();

                //cuando pulsamos el boton
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Each press plays the press and drum-roll sounds and disables the button
                        // at once, so a second press cannot start another decision while this one
                        // runs.
                        mp_boton_grande.start();
                        mp_redoble.start();

                        Button b = findViewById(R.id.boton);

                        b.setEnabled(false);
                        mano = findViewById(R.id.imageView);

                        //decidimos que hacer Si o No
                        int numero = (int)(Math.random() * 10 + 1);

                        // Math.random() is in [0,1), so numero is an integer from 1 to 10; 6 to 10
                        // go to decidir_si and 1 to 5 go to decidir_no, an even split. For
                        // example, 0.57 gives 6.7, which truncates to 6, so yes.
                        if (numero > 5) {
                            decidir_si(mano);
                        } else {
                            decidir_no(mano);
                        }

                    }
                });
            }
        }, 4100);
    }


    private void inicio_hazlo(final View view) {

        // Rearm spin after a yes outcome: the same as inicio, but the rotation starts at 90
        // degrees, the angle where decidir_si leaves the image, so the restart does not jump. The
        // click listener set here replaces the earlier one.
        mp_entrada.start();

            RotateAnimation r = new RotateAnimation(90, 720f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);


            r.setDuration(4000);
            r.setInterpolator(new BounceInterpolator());

            //iniciamos animacion
            view.startAnimation(r);

            //desplegamos el boton
            view.postDelayed(new Runnable() {
                @Override
                public void run() {

                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.boton_rojo), Toast.LENGTH_LONG).show();

                    Button b = findViewById(R.id.boton);
                    b.setBackgroundResource(R.drawable.boton_animado);
                    b.setEnabled(true);

                    mp_boton_abrir.start();

                    //cuando pulsamos el boton
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            mp_boton_grande.start();
                            mp_redoble.start();

                            Button b = findViewById(R.id.boton);

                            b.setEnabled(false);
                            mano = findViewById(R.id.imageView);

                        //decidimos que hacer Si o No
                        int numero = (int)(Math.random() * 10 + 1);

                            if (numero > 5) {
                                decidir_si(mano);
                            } else {
                                decidir_no(mano);
                            }
                        }
                    });


            }
        }, 4100);
    }

    private void inicio_nolohagas(final View view) {

        // Rearm spin after a no outcome: the rotation starts at -90 degrees, matching the angle
        // where decidir_no leaves the image, and no hint toast is shown.
        mp_entrada.start();

            RotateAnimation r = new RotateAnimation(-90, 720f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

            r.setDuration(4000);
            r.setInterpolator(new BounceInterpolator());

            //iniciamos animacion
            view.startAnimation(r);

            //desplegamos el boton
            view.postDelayed(new Runnable() {
                @Override
                public void run() {

                    Button b = findViewById(R.id.boton);
                    b.setBackgroundResource(R.drawable.boton_animado);
                    b.setEnabled(true);

                    mp_boton_abrir.start();

                    //cuando pulsamos el boton
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            mp_boton_grande.start();
                            mp_redoble.start();

                            Button b = findViewById(R.id.boton);

                            b.setEnabled(false);
                            mano = findViewById(R.id.imageView);

                            //decidimos que hacer Si o No
                            int numero = (int)(Math.random() * 10 + 1);

                            if (numero > 5) {
                                decidir_si(mano);
                            } else {
                                decidir_no(mano);
                            }
                        }
                    });


                }
            }, 4100);

            // The big button stays disabled during the spin; only the delayed task enables it.
            Button b = findViewById(R.id.boton);
            b.setEnabled(false);
        }


 //decidir si debes hacerlo
private void decidir_si(final View vv){

    // false lets each child keep its own interpolator, so only the last swing bounces.
    AnimationSet animSet = new AnimationSet(false);

    // The child rotations are composed over time. The image turns from 0 to 90 degrees in the
    // first 500 ms, then makes twelve alternating -180 and +180 swings with shrinking durations,
    // so it sways faster and faster. The swings cancel in pairs, leaving a net 90 degrees.
    RotateAnimation r = new RotateAnimation(0f, 90f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, .5f);
    r.setDuration(500);
    animSet.addAnimation(r);

    RotateAnimation rr = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, .5f);
    rr.setDuration(1000);
    // Offsets count from the start of the set, so each swing begins when the previous one ends:
    // 500 + 1000 = 1500, 1500 + 1000 = 2500, and so on.
    rr.setStartOffset(500);
    animSet.addAnimation(rr);

    rr = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, .5f);
    rr.setDuration(1000);
    rr.setStartOffset(1500);
    animSet.addAnimation(rr);

    rr = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, .5f);
    rr.setDuration(800);
    rr.setStartOffset(2500);
    animSet.addAnimation(rr);

    rr = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, .5f);
    rr.setDuration(700);
    rr.setStartOffset(3300);
    animSet.addAnimation(rr);

    rr = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, .5f);
    rr.setDuration(600);
    rr.setStartOffset(4000);
    animSet.addAnimation(rr);

    rr = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, .5f);
    rr.setDuration(500);
    rr.setStartOffset(4600);
    animSet.addAnimation(rr);

    rr = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, .5f);
    rr.setDuration(500);
    rr.setStartOffset(5100);
    animSet.addAnimation(rr);

    rr = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, .5f);
    rr.setDuration(400);
    rr.setStartOffset(5600);
    animSet.addAnimation(rr);

    rr = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, .5f);
    rr.setDuration(400);
    rr.setStartOffset(6000);
    animSet.addAnimation(rr);

    rr = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, .5f);
    rr.setDuration(300);
    rr.setStartOffset(6400);
    animSet.addAnimation(rr);

    rr = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, .5f);
    rr.setDuration(200);
    rr.setStartOffset(6700);
    animSet.addAnimation(rr);

    // This last swing runs from 6900 to 7500 ms, and the win sound at 7500 ms is timed to its end.
    rr = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, .5f);
    rr.setDuration(600);
    rr.setStartOffset(6900);
    rr.setInterpolator(new BounceInterpolator());
    animSet.addAnimation(rr);


    mano = findViewById(R.id.imageView);
    animSet.start();
    // The final transform is kept after the set finishes, so the image stays at 90 degrees until
    // the next animation replaces it.
    animSet.setFillAfter(true);

    mano.startAnimation(animSet);


    // The outcome is saved under the key res so rearmar can pick the matching spin-up; commit
    // writes synchronously before the code continues.
    SharedPreferences prefs =
            getSharedPreferences("resultado", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("res", "hazlo");
    editor.commit();


    // At 1500 ms, when the second swing begins, the big button is shown covered and the closing
    // sound plays.
    vv.postDelayed(new Runnable() {
        @Override
        public void run() {

            //cerramos el boton
            Button b = findViewById(R.id.boton);
            b.setBackgroundResource(R.drawable.boton_tapado);
            mp_boton_cerrar.start();

        }
    }, 1500);


    // The opening sound plays as soon as the outcome starts, before the button closes at 1500 ms.
    mp_boton_abrir.start();

    vv.postDelayed(new Runnable() {
        @Override
        public void run() {
//win
            mp_win.start();

        }
    }, 7500);


    // The verdict dialog appears 1500 ms after the win sound.
    vv.postDelayed(new Runnable() {
        @Override
        public void run() {

            mensaje_hazlo();


        }
    }, 9000);


}

//decidir no lo hagas
private void decidir_no(final View vv){

    AnimationSet animSet = new AnimationSet(false);

    // This is the same sway as in decidir_si, but with eleven swings after the first 90 degrees.
    // One -180 swing is left unmatched, so the image rests at -90 degrees. The set ends at 6500 +
    // 600 = 7100 ms, when the lose sound starts.
    RotateAnimation r = new RotateAnimation(0f, 90f,                  Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, .5f);
    r.setDuration(500);
    animSet.addAnimation(r);

    RotateAnimation rr = new RotateAnimation(0f, -180f,               Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, .5f);
    rr.setDuration(1000);
    rr.setStartOffset(500);
    animSet.addAnimation(rr);

    rr = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, .5f);
    rr.setDuration(1000);
    rr.setStartOffset(1500);
    animSet.addAnimation(rr);

    rr = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, .5f);
    rr.setDuration(800);
    rr.setStartOffset(2500);
    animSet.addAnimation(rr);

    rr = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, .5f);
    rr.setDuration(700);
    rr.setStartOffset(3300);
    animSet.addAnimation(rr);

    rr = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, .5f);
    rr.setDuration(600);
    rr.setStartOffset(4000);
    animSet.addAnimation(rr);

    rr = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, .5f);
    rr.setDuration(500);
    rr.setStartOffset(4600);
    animSet.addAnimation(rr);

    rr = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, .5f);
    rr.setDuration(500);
    rr.setStartOffset(5100);
    animSet.addAnimation(rr);

    rr = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, .5f);
    rr.setDuration(400);
    rr.setStartOffset(5600);
    animSet.addAnimation(rr);

    rr = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, .5f);
    rr.setDuration(300);
    rr.setStartOffset(6000);
    animSet.addAnimation(rr);

    rr = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, .5f);
    rr.setDuration(200);
    rr.setStartOffset(6300);
    animSet.addAnimation(rr);

    rr = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, .5f);
    rr.setDuration(600);
    rr.setStartOffset(6500);
    rr.setInterpolator(new BounceInterpolator());
    animSet.addAnimation(rr);

    animSet.start();
    animSet.setFillAfter(true);


    // Unlike decidir_si, this animates the passed view directly; both callers pass the same image.
    vv.startAnimation(animSet);


    SharedPreferences prefs =
            getSharedPreferences("resultado", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    // The saved text must match the literal that rearmar compares against, or rearming starts no
    // spin.
    editor.putString("res", "no lo hagas");
    editor.commit();


    vv.postDelayed(new Runnable() {
        @Override
        public void run() {

            //cerramos el boton
            Button b = findViewById(R.id.boton);
            b.setBackgroundResource(R.drawable.boton_tapado);
            mp_boton_cerrar.start();


        }
    }, 1500);


    //lose
    vv.postDelayed(new Runnable() {
        @Override
        public void run() {
mp_lose.start();
        }
    }, 7100);


    // The verdict dialog appears 1500 ms after the lose sound.
    vv.postDelayed(new Runnable() {
        @Override
        public void run() {

            mensaje_nolohagas();

        }
    }, 8600);



}

    //rearmar
    public void rearmar(View view) {

        // Rearm handler: it disables its own button at once to block repeated presses, then
        // restarts the spin based on the last saved outcome.
        Button b = findViewById(R.id.rearmar);
        b.setEnabled(false);

        mp_boton_pequeño.start();

        view.postDelayed(new Runnable() {
            @Override
            public void run() {

                Button b = findViewById(R.id.rearmar);
                // After 1000 ms the rearm button shows its closed look and plays the closing
                // sound, while the new spin is already running.
                b.setBackgroundResource(R.drawable.boton_rearmar_cerrado);
                mp_boton_cerrar.start();

            }
        }, 1000);


        SharedPreferences prefs =
                getSharedPreferences("resultado", Context.MODE_PRIVATE);


        // The default is an empty string when nothing has been saved yet.
        String res = prefs.getString("res", "");

        mano = findViewById(R.id.imageView);

        // An empty value is treated like yes; any value other than the two known strings starts no
        // spin and leaves the big button as it was.
        if (res.equals("") || res.equals("hazlo")) {

            inicio_hazlo(mano);

        } else if (res.equals("no lo hagas")) {

            inicio_nolohagas(mano);

        }

    }


    private void mensaje_hazlo() {

            // The dialog cannot be cancelled, so the user must choose either close or rearm.
            new AlertDialog.Builder(random_machine.this)
                    .setTitle(getString(R.string.veredicto))
                    .setMessage(getString(R.string.debes_hacerlo))

                    // Specifying a listener allows you to take an action before dismissing the dialog.
                    .setPositiveButton(getString(R.string.cerrar), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            //cerramos la app
                            finish();
                            // finishAffinity exists only from API 16, hence the version check;
                            // System.exit(0) then ends the process.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                finishAffinity();
                            System.exit(0);



                        }
                    })

                    //Activamos rearmar
                    .setNegativeButton(getString(R.string.rearmar), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Rearm path: the rearm button is enabled with its animated look, and
                            // a toast tells the user to press it.
                            Button b = findViewById(R.id.rearmar);
                            b.setBackgroundResource(R.drawable.boton_animado_rearmar);
                            b.setEnabled(true);
                            Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.boton_rearmar), Toast.LENGTH_LONG).show();
                            // A new player is created for each rearm and replaces the field, so
                            // later opens use this one. The old one is released first.
                            mp_boton_abrir.release();
                            mp_boton_abrir = MediaPlayer.create(getApplicationContext(), R.raw.sonido_boton_abrir);
                            mp_boton_abrir.start();

                        }
                    })


                    .setCancelable(false)
                    .show();
        }



    private void mensaje_nolohagas() {

        // The same dialog as mensaje_hazlo but with the no verdict text; both buttons behave the
        // same way.
        new AlertDialog.Builder(random_machine.this)
                .setTitle(getString(R.string.veredicto))
                .setMessage(getString(R.string.no_debes_hacerlo))

                // Specifying a listener allows you to take an action before dismissing the dialog.
                .setPositiveButton(getString(R.string.cerrar), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        finish();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            finishAffinity();
                        System.exit(0);

                    }
                })

                .setNegativeButton(getString(R.string.rearmar), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Button b = findViewById(R.id.rearmar);
                        b.setBackgroundResource(R.drawable.boton_animado_rearmar);
                        b.setEnabled(true);
                        Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.boton_rearmar), Toast.LENGTH_LONG).show();
                        // The opening sound player is replaced here in the same way as in
                        // mensaje_hazlo.
                        mp_boton_abrir.release();
                        mp_boton_abrir = MediaPlayer.create(getApplicationContext(), R.raw.sonido_boton_abrir);
                        mp_boton_abrir.start();


                    }
                })

                .setCancelable(false)
                .show();
    }
}
