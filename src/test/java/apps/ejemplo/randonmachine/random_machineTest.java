/*
 * Drives the random_machine activity under Robolectric through its cycle: launch, a timed intro
 * that enables the red button, a press that stores a verdict in the "resultado" preferences, the
 * verdict dialog and its two exits. Time moves only when the paused main looper is idled, so each
 * wait here must cover the delays the activity posts. The launch and verdict helpers are the
 * shared entry points, and drawable checks compare the resource each background was inflated from.
 */
package apps.ejemplo.randonmachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class random_machineTest {

    /**
     * The provider must be registered before setup(), which runs the activity through its
     * lifecycle up to resumed.
     */
    private random_machine launch() {
        // The host's stand-in for a decoder: without it MediaPlayer.create returns null.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        return Robolectric.buildActivity(random_machine.class).setup().get();
    }

    /**
     * Moves the main looper's clock forward by ms and runs the tasks due in that window; idle(0)
     * runs only those already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The intro: its spin starts at 2 s, and the red button opens 4.1 s later. */
    private static void intro() {
        idle(2000);
        // Together the two calls put the clock 6.1 s past launch.
        idle(4100);
    }

    /**
     * Gives the resource id the background was created from, so tests compare against ids such as
     * R.drawable.boton_animado instead of images.
     */
    private static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** Launches, waits out the intro, presses the big button and waits for the verdict dialog. */
    private AlertDialog verdict(random_machine a) {
        intro();
        a.findViewById(R.id.boton).performClick();
        // Nine seconds covers the 1.5 s and 7.5 s steps that
        // pressStoresAVerdictAndTheDialogShowsIt waits through before the dialog appears.
        idle(9000);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void launchOpensTheRedButtonAfterTheIntro() {
        random_machine a = launch();
        // Checks that the package's launcher intent targets this activity.
        Intent start = a.getPackageManager().getLaunchIntentForPackage(a.getPackageName());
        assertEquals(random_machine.class.getName(), start.getComponent().getClassName());
        Button boton = a.findViewById(R.id.boton);
        assertFalse(boton.isEnabled());
        assertFalse(a.findViewById(R.id.rearmar).isEnabled());

        intro();
        assertEquals(a.getString(R.string.boton_rojo), ShadowToast.getTextOfLatestToast());
        assertTrue(boton.isEnabled());
        assertEquals(R.drawable.boton_animado, background(boton));
    }

    @Test
    public void pressStoresAVerdictAndTheDialogShowsIt() {
        random_machine a = launch();
        intro();
        Button boton = a.findViewById(R.id.boton);
        boton.performClick();
        assertFalse(boton.isEnabled());
        String res = a.getSharedPreferences("resultado", Context.MODE_PRIVATE).getString("res", "");
        // The stored value is the failure message, and only the two known verdicts pass.
        assertTrue(res, res.equals("hazlo") || res.equals("no lo hagas"));

        // At 1.5 s after the press the big button must show the covered drawable.
        idle(1500);
        assertEquals(R.drawable.boton_tapado, background(boton));
        idle(7500);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The expected text follows the stored verdict: "hazlo" maps to debes_hacerlo, anything
        // else to no_debes_hacerlo.
        int message = res.equals("hazlo") ? R.string.debes_hacerlo : R.string.no_debes_hacerlo;
        assertEquals(a.getString(message), shadowOf(dialog).getMessage().toString());
        // A dialog that cannot be cancelled closes only through its buttons.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    /**
     * Carries the requested exit status out of checkExit; as a SecurityException it can be thrown
     * from there.
     */
    private static class Exit extends SecurityException {
        final int status;

        Exit(int status) {
            this.status = status;
        }
    }

    @Test
    public void cerrarFinishesAndExitsWithZero() {
        random_machine a = launch();
        AlertDialog dialog = verdict(a);
        SecurityManager old = System.getSecurityManager();
        // checkPermission allows everything, including restoring the old manager, while checkExit
        // throws so System.exit cannot end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {}

            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }
        });
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs work the click posted, so an exit reached through the looper is also caught.
            idle(0);
            // Reached only when no exit was requested.
            fail("no System.exit");
        } catch (Exit e) {
            assertEquals(0, e.status);
        } finally {
            // Restoring in finally keeps later tests from running under this manager.
            System.setSecurityManager(old);
        }
        // The activity must already be finishing when the exit is requested.
        assertTrue(a.isFinishing());
    }

    @Test
    public void rearmarInTheDialogOpensTheRearmButton() {
        random_machine a = launch();
        AlertDialog dialog = verdict(a);
        // The negative button is the rearm choice.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        Button rearmar = a.findViewById(R.id.rearmar);
        assertTrue(rearmar.isEnabled());
        assertEquals(R.drawable.boton_animado_rearmar, background(rearmar));
        assertEquals(a.getString(R.string.boton_rearmar), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rearmButtonClosesAndReopensTheBigButton() {
        random_machine a = launch();
        verdict(a).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        Button rearmar = a.findViewById(R.id.rearmar);
        Button boton = a.findViewById(R.id.boton);
        rearmar.performClick();
        assertFalse(rearmar.isEnabled());
        idle(1000);
        assertEquals(R.drawable.boton_rearmar_cerrado, background(rearmar));
        // The big button reopens 4.1 s after the rearm press in total.
        idle(3100);
        assertTrue(boton.isEnabled());
        assertEquals(R.drawable.boton_animado, background(boton));
    }

    @Test
    public void rearmarFollowsTheStoredVerdict() {
        // No verdict stored: spins like "hazlo", with the toast, and reopens the big button.
        random_machine a = rearmedOn("");
        // An animation on the image view means the spin started.
        assertNotNull(a.findViewById(R.id.imageView).getAnimation());
        idle(4100);
        assertEquals(a.getString(R.string.boton_rojo), ShadowToast.getTextOfLatestToast());
        assertTrue(a.findViewById(R.id.boton).isEnabled());

        // "no lo hagas": the big button stays closed during the spin, and opens with no toast.
        a = rearmedOn("no lo hagas");
        assertFalse(a.findViewById(R.id.boton).isEnabled());
        idle(4100);
        assertTrue(a.findViewById(R.id.boton).isEnabled());
        // The count starts from the reset in rearmedOn, so zero means this rearm showed no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        // Any other value starts no spin.
        a = rearmedOn("quizá");
        assertNull(a.findViewById(R.id.imageView).getAnimation());
        assertFalse(a.findViewById(R.id.boton).isEnabled());
    }

    private random_machine rearmedOn(String res) {
        // Lets the work that earlier activities posted run out first.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        ShadowToast.reset();
        random_machine a = launch();
        // commit writes synchronously, so rearmar reads the value just stored.
        a.getSharedPreferences("resultado", Context.MODE_PRIVATE).edit().putString("res", res).commit();
        // Calls the click handler directly with the rearm view, skipping the dialog.
        a.rearmar(a.findViewById(R.id.rearmar));
        return a;
    }
}
