/*
 * Drives ConfigActivity under Robolectric. The tests check that the points and minimum-bid
 * steppers move in fixed steps and disable themselves at each end, that an avatar click cycles the
 * rival to the next free name and updates its stars and difficulty text, and that the play button
 * writes every setting to SharedPreferences and starts a SubastadoActivity that reads them back.
 * Each test starts the activity fresh through setup, which runs it to the resumed state.
 */
package ixrabex.subastado.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import app.cardgame.ComputerPlayer;
import ixrabex.subastado.R;
import ixrabex.subastado.jugadores.EstrategiaSubastadoBasica;
import ixrabex.subastado.jugadores.EstrategiaSubastadoPro;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

    static ConfigActivity start() {
        return Robolectric.buildActivity(ConfigActivity.class).setup().get();
    }

    static String text(ConfigActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view the given number of times, one after another.
     */
    static void click(ConfigActivity activity, int id, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
        }
    }

    @Test
    public void pointsAndMinimumBidStepAndStopAtTheirEnds() {
        ConfigActivity activity = start();
        assertEquals(40, activity.speedBar.getProgress());
        assertEquals("500", text(activity, R.id.puntos));
        // Points move in steps of 100: three clicks take 500 to 200, where minus turns off, and
        // eight clicks take 200 to 1000, where plus turns off.
        click(activity, R.id.boton_puntos_menos, 3);
        assertEquals("200", text(activity, R.id.puntos));
        assertFalse(activity.pointsMinusButton.isEnabled());
        click(activity, R.id.boton_puntos_mas, 8);
        assertEquals("1000", text(activity, R.id.puntos));
        assertFalse(activity.pointsPlusButton.isEnabled());
        assertTrue(activity.pointsMinusButton.isEnabled());

        assertEquals("60", text(activity, R.id.subasta));
        // The minimum bid moves in steps of 5: two clicks take 60 to its floor of 50, and six
        // clicks take 50 to its ceiling of 80.
        click(activity, R.id.boton_subasta_menos, 2);
        assertEquals("50", text(activity, R.id.subasta));
        assertFalse(activity.auctionMinusButton.isEnabled());
        click(activity, R.id.boton_subasta_mas, 6);
        assertEquals("80", text(activity, R.id.subasta));
        assertFalse(activity.auctionPlusButton.isEnabled());
    }

    /** The list is jugadora, manolito, jero, pepa, lola; the slots start as its first three. */
    @Test
    public void anAvatarClickMovesToTheNextFreeNameWithItsStarsAndDifficulty() {
        ConfigActivity activity = start();
        assertEquals("Dificultad: 5 x", text(activity, R.id.texto_dificultad));
        // Rival 1 starts as manolito; jero is held by rival 2, so the next free name is pepa,
        // which drops the difficulty from 5 to 4.
        click(activity, R.id.avatar_rival1, 1);
        assertEquals("pepa", activity.playerNames[1]);
        assertEquals(R.drawable.pepa, shadowOf(activity.avatars[1].getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, activity.stars[0][1].getVisibility());
        assertEquals("Dificultad: 4 x", text(activity, R.id.texto_dificultad));
        // From pepa, two clicks go to lola and then past jugadora, which is taken, to manolito,
        // and its second star shows again.
        click(activity, R.id.avatar_rival1, 2);
        assertEquals("manolito", activity.playerNames[1]);
        assertEquals(View.VISIBLE, activity.stars[0][1].getVisibility());
        assertEquals(View.INVISIBLE, activity.stars[0][2].getVisibility());
    }

    @Test
    public void playStoresEverySettingAndTheGameStartsWithThem() {
        ConfigActivity activity = start();
        // One step each gives 600 points and a minimum bid of 65.
        click(activity, R.id.boton_puntos_mas, 1);
        click(activity, R.id.boton_subasta_mas, 1);
        click(activity, R.id.avatar_rival1, 1);
        activity.saleByAuctioneerCheck.setChecked(true);
        // The stored speed is 80 minus the bar's progress, so a progress of 10 saves 70.
        activity.speedBar.setProgress(10);
        activity.soundCheck.setChecked(false);
        click(activity, R.id.boton_jugar, 1);

        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("SubastadoConfigFILE", 0);
        assertEquals(600, prefs.getInt("puntos", 0));
        assertEquals(65, prefs.getInt("subasta_min", 0));
        assertEquals("pepa", prefs.getString("jugador_1", null));
        assertEquals(70, prefs.getInt("rapidez", 0));
        assertFalse(prefs.getBoolean("sonido", true));
        assertTrue(prefs.getBoolean("sale_subastador", false));
        // The intent the button started is replayed to build the game screen, which then has to
        // load the settings saved above.
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubastadoActivity.class.getName(), game.getComponent().getClassName());

        SubastadoActivity screen = Robolectric.buildActivity(SubastadoActivity.class, game).setup().get();
        assertEquals(600, screen.controller.pointsGoal);
        assertEquals(65, screen.controller.minBid);
        assertTrue(screen.controller.quickMode);
        assertEquals(70, screen.speedDelay);
        assertTrue(((ComputerPlayer) screen.controller.players.get(1)).strategy instanceof EstrategiaSubastadoBasica);
        assertTrue(((ComputerPlayer) screen.controller.players.get(2)).strategy instanceof EstrategiaSubastadoPro);
    }
}
