/*
 * Drives the launcher InicioActivity under Robolectric. The tests check that its buttons open the
 * settings and tutorial screens, that the continue button shows only when the saved-game flag is
 * set and then starts the game screen with a resume extra, and that the rating dialog appears
 * after a stored number of starts and stops for good once the person agrees to rate.
 */
package ixrabex.subastado.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import ixrabex.subastado.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InicioActivityTest {

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    static InicioActivity start() {
        return Robolectric.buildActivity(InicioActivity.class).setup().get();
    }

    /**
     * Clicks the button and returns the intent it started, or null if it started none.
     */
    static Intent clicked(InicioActivity activity, int button) {
        activity.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theLauncherReachesSettingsTutorialAndOnlyASavedGame() {
        InicioActivity activity = start();
        assertEquals(ConfigActivity.class.getName(), clicked(activity, R.id.boton_nueva).getComponent().getClassName());
        assertEquals(TutorialActivity.class.getName(), clicked(activity, R.id.boton_tutorial).getComponent().getClassName());
        assertEquals(View.GONE, activity.findViewById(R.id.boton_continuar).getVisibility());

        // The flag is written before a new start because the continue button's visibility is
        // decided when the activity is created.
        prefs("SubastadoSaveGameFILE").edit().putBoolean("partida_grabada", true).commit();
        activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.boton_continuar).getVisibility());
        Intent resume = clicked(activity, R.id.boton_continuar);
        assertEquals(SubastadoActivity.class.getName(), resume.getComponent().getClassName());
        assertTrue(resume.getBooleanExtra("ixrabex.subastado.continuar", false));
    }

    @Test
    public void theRatingIsAskedAfterAFewStartsUntilThePersonRates() {
        // With 3 starts stored, the next start shows no dialog and the one after it does.
        prefs("SubastadoValorarFILE").edit().putInt("lanzamientos", 3).commit();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        InicioActivity activity = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's listener runs on the main looper, so it has to be idled before the
        // started intent and the flag can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=ixrabex.subastado", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(prefs("SubastadoValorarFILE").getBoolean("dontshowagain", false));
        // Clears the latest-dialog record so the last check only sees a dialog shown by the final
        // start.
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
