package ixrabex.subastado.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import auction.AuctionRound;
import cards.Card;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SubastadoActivityTest {

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static SubastadoActivity start(Intent intent) {
        return Robolectric.buildActivity(SubastadoActivity.class, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    static AlertDialog openDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static ViewGroup bidPrompt(SubastadoActivity activity) {
        return activity.gameLayout.getChildCount() > 1 ? (ViewGroup) activity.gameLayout.getChildAt(1) : null;
    }

    /** Plays until the game is over: passes every auction, plays the first legal card, accepts dialogs. */
    @Test
    public void personPlaysAGameToItsEnd() {
        prefs("SubastadoConfigFILE").edit().putInt("puntos", 200).putBoolean("sonido", false).commit();
        SubastadoActivity activity = start(new Intent());
        for (int step = 0; step < 5000 && !activity.gameOver; step++) {
            idle();
            ViewGroup prompt = bidPrompt(activity);
            AlertDialog dialog = openDialog();
            if (prompt != null) {
                prompt.getChildAt(4).performClick();
            } else if (dialog != null) {
                if (dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null && dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility() == View.VISIBLE) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                } else {
                    shadowOf(dialog).clickOnItem(0);
                }
            } else {
                for (int i = 0; i < activity.handLayout.getChildCount(); i++) {
                    View card = activity.handLayout.getChildAt(i);
                    if (card.isEnabled()) {
                        AuctionRound round = (AuctionRound) activity.human.listener;
                        List legal = round.trick.kind.legalPlays(round.trick, activity.human.hand);
                        HashSet enabled = new HashSet();
                        for (int j = 0; j < activity.handLayout.getChildCount(); j++) {
                            if (activity.handLayout.getChildAt(j).isEnabled()) {
                                enabled.add(activity.handLayout.getChildAt(j).getTag());
                            }
                        }
                        assertEquals(new HashSet(legal), enabled);
                        card.performClick();
                        break;
                    }
                }
            }
        }
        assertTrue(activity.gameOver);
        assertFalse(prefs("SubastadoSaveGameFILE").getBoolean("partida_grabada", true));
    }
}
