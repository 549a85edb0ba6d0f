/*
 * Drives the full game screen, SubastadoActivity, under Robolectric, with the test acting as the
 * person at seat 0. start builds a fresh screen from an intent, idle runs the main looper forward
 * so timed computer turns happen, and playUntil keeps answering bid prompts, dialogs and card
 * turns until a condition holds. The tests cover a whole game, raising and passing in the auction,
 * speech bubbles, the computer's contract proposal with and without a rewarded ad, the menu's
 * abandon, new game and settings entries, the back button, and saving and continuing a game.
 */
package ixrabex.subastado.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import auction.AuctionRound;
import cards.Suit;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import ixrabex.subastado.R;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;
import messages.BidStateMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SubastadoActivityTest {

    /**
     * Kept so that a second start can destroy the previous screen first, as the saved-game test
     * does.
     */
    ActivityController<SubastadoActivity> screen;
    SubastadoActivity activity;

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    void start(Intent intent) {
        if (screen != null) {
            screen.destroy();
        }
        screen = Robolectric.buildActivity(SubastadoActivity.class, intent).setup();
        activity = screen.get();
    }

    static void idle() {
        // Runs every task posted to the main looper within the next ten seconds, including delayed
        // ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    static AlertDialog openDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog stays recorded after it is dismissed, so only a dialog still showing
        // is returned.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** A dialog's button runs its listener through the main looper. */
    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String message(AlertDialog dialog) {
        // String.valueOf turns a missing message into the text "null" rather than failing.
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    ViewGroup bidPrompt() {
        // A bid prompt, when there is one, is the game layout's second child.
        return activity.gameLayout.getChildCount() > 1 ? (ViewGroup) activity.gameLayout.getChildAt(1) : null;
    }

    AuctionRound round() {
        // The person's listener is the current round; the cast fails if it is anything else.
        return (AuctionRound) activity.human.listener;
    }

    boolean proposalShowing() {
        return openDialog() != null && message(openDialog()).contains("te ofrece");
    }

    /**
     * Plays on until the condition holds: passes every auction, accepts every dialog (the first
     * suit to sing) and plays the first card that can be clicked, checking that exactly the
     * legal cards can be.
     */
    void playUntil(BooleanSupplier condition) {
        // Each pass idles first so computer moves settle; the 5000-step cap turns an endless loop
        // into a failure.
        for (int step = 0; step < 5000; step++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            AlertDialog dialog = openDialog();
            if (bidPrompt() != null) {
                // Child 4 of the prompt is its pass button, as the pass test below confirms.
                bidPrompt().getChildAt(4).performClick();
            } else if (dialog != null) {
                View ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // A dialog with no visible OK button is a list, such as the suits offered for
                // singing, and its first item is taken.
                if (ok != null && ok.getVisibility() == View.VISIBLE) {
                    click(dialog, AlertDialog.BUTTON_POSITIVE);
                } else {
                    shadowOf(dialog).clickOnItem(0);
                }
            } else {
                playLegalCard();
            }
        }
        throw new AssertionError("the game got stuck");
    }

    void playLegalCard() {
        // Card views carry their card as the tag, so the set of enabled tags can be compared with
        // the round's list of legal plays.
        HashSet enabled = new HashSet();
        View first = null;
        for (int i = 0; i < activity.handLayout.getChildCount(); i++) {
            View card = activity.handLayout.getChildAt(i);
            if (card.isEnabled()) {
                enabled.add(card.getTag());
                first = first == null ? card : first;
            }
        }
        // With no enabled card it is not the person's turn, so nothing is clicked and the next
        // pass idles again.
        if (first != null) {
            List legal = round().trick.kind.legalPlays(round().trick, activity.human.hand);
            assertEquals(new HashSet(legal), enabled);
            first.performClick();
        }
    }

    @Test
    public void personPlaysAGameToItsEnd() {
        // A 200-point goal keeps the game short and sound is turned off; at the end the dialog
        // names the top score, which has to be at least 200, and the saved-game flag is cleared.
        prefs("SubastadoConfigFILE").edit().putInt("puntos", 200).putBoolean("sonido", false).commit();
        start(new Intent());
        playUntil(() -> activity.gameOver);
        AlertDialog end = openDialog();
        assertTrue(message(end).startsWith("Fin de la partida"));
        int best = 0;
        for (int score : activity.controller.playerScores) {
            best = Math.max(best, score);
        }
        assertTrue(best >= 200 && message(end).endsWith(" " + best + " puntos"));
        assertFalse(prefs("SubastadoSaveGameFILE").getBoolean("partida_grabada", true));
    }

    /** Bids 200 in COPAS, wins the auction and plays the round out; 200 can't be made. */
    @Test
    public void personRaisesWinsTheAuctionAndPlaysTheRound() {
        start(new Intent());
        idle();
        assertEquals(12, activity.handLayout.getChildCount());
        playUntil(() -> bidPrompt() != null);
        ViewGroup prompt = bidPrompt();
        // The seek bar steps in 5s above the current ask: with an ask of 60, progress (200 - 60) /
        // 5 = 28 gives 60 + 140 = 200.
        int asked = activity.apuesta;
        ((SeekBar) prompt.getChildAt(1)).setProgress((200 - asked) / 5);
        RadioGroup suits = (RadioGroup) prompt.getChildAt(2);
        // The second suit button is COPAS, as the trump image checked below shows.
        suits.check(suits.getChildAt(1).getId());
        prompt.getChildAt(3).performClick();
        assertNull(bidPrompt());
        assertEquals("200", activity.speechViews[0].getText().toString());

        // The table shows 200 once the auction closes on the person's bid.
        playUntil(() -> "200".equals(activity.tableView.amountText.getText().toString()));
        assertEquals(R.drawable.pinte_copas, shadowOf(activity.tableView.pinteImage.getDrawable()).getCreatedFromResId());
        // avatars holds resource ids, compared here with the id the winner's drawable was made
        // from.
        assertEquals(activity.avatars[0], shadowOf(activity.tableView.winnerAvatar.getDrawable()).getCreatedFromResId());
        AuctionRound round = round();
        assertSame(activity.human, round.result.auctioneer);

        playUntil(() -> openDialog() != null && message(openDialog()).contains("RESULTADO"));
        assertEquals(round.result.toString(), message(openDialog()));
        int[] points = round.result.getPoints();
        assertEquals(points[0] + " - " + points[1], activity.tableView.pointsText.getText().toString());
        click(openDialog(), AlertDialog.BUTTON_POSITIVE);
        // The 200 contract fails, so the person ends the round on 0 and each rival on 100.
        assertEquals("0", activity.scoreTexts[0].getText().toString());
        assertEquals("100", activity.scoreTexts[1].getText().toString());
        assertEquals("100", activity.scoreTexts[2].getText().toString());
    }

    @Test
    public void aPassWithTheAmountUntouchedLeavesTheAuction() {
        start(new Intent());
        playUntil(() -> bidPrompt() != null);
        AuctionRound round = round();
        // Passing with the bar untouched takes the person out of the round's list of bidders.
        bidPrompt().getChildAt(4).performClick();
        assertNull(bidPrompt());
        assertFalse(round.bidding.contains(activity.human));
    }

    @Test
    public void aComputerBidAndASungSuitShowAsSpeech() {
        start(new Intent());
        // Waits for a point where the loop has stopped on a prompt or a computer bid bubble; a
        // sung-suit message is then injected by hand and processed by resumeGame.
        playUntil(() -> bidPrompt() != null || activity.speechViews[1].getVisibility() == View.VISIBLE);
        activity.trump = Suit.ESPADAS;
        BidStateMessage sung = new BidStateMessage();
        sung.suit = Suit.ESPADAS;
        sung.scores = new int[]{70, 12};
        sung.bidder = 2;
        activity.messages.clear();
        activity.messages.add(sung);
        activity.resumeGame();
        // The sung suit is trump, so the bubble over seat 2 claims 40, and the table shows the
        // message's scores as 70 - 12.
        assertEquals("¡Canto 40 en ESPADAS!", activity.speechViews[2].getText().toString());
        assertEquals("70 - 12", activity.tableView.pointsText.getText().toString());
    }

    /** A rewarded ad whose viewer earns the reward. */
    static final class Rewarding extends RewardedAd {
        @Override
        public void show(Activity activity, OnUserEarnedRewardListener listener) {
            listener.onUserEarnedReward(null);
            super.show(activity, listener);
        }
    }

    void reachAProposal() {
        start(new Intent());
        playUntil(this::proposalShowing);
    }

    @Test
    public void aRejectedProposalLeavesTheContractWithTheComputer() {
        reachAProposal();
        // The proposing seat is read before the dialog closes; rejecting keeps that seat as
        // auctioneer.
        int offerer = activity.lastBidSeat;
        click(openDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(offerer, activity.controller.players.indexOf(round().result.auctioneer));
    }

    @Test
    public void anAcceptedProposalWithTheRewardMakesThePersonTheAuctioneer() {
        reachAProposal();
        // Replacing the ad before the click makes acceptance earn the reward, which hands the
        // contract to the person and records the current turn as its last win.
        activity.rewardedAd = new Rewarding();
        click(openDialog(), AlertDialog.BUTTON_POSITIVE);
        assertSame(activity.human, round().result.auctioneer);
        assertEquals(activity.controller.turnCount, activity.controller.lastWinTurn);
    }

    @Test
    public void anAcceptedProposalWithoutTheRewardCountsAsRejected() {
        reachAProposal();
        int offerer = activity.lastBidSeat;
        // The screen's own ad grants no reward here, so accepting ends the same way as rejecting.
        click(openDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(offerer, activity.controller.players.indexOf(round().result.auctioneer));
    }

    @Test
    public void abandoningCountsClearsTheSavedGameAndFinishes() {
        start(new Intent());
        idle();
        // The game is saved as soon as it starts; menu item 3 then asks to abandon, and confirming
        // counts one abandoned game, clears the save and finishes the screen.
        assertTrue(prefs("SubastadoSaveGameFILE").getBoolean("partida_grabada", false));
        shadowOf(activity).clickMenuItem(3);
        click(openDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, prefs("SubastadoStatsFILE").getInt("abandonadas", 0));
        assertFalse(prefs("SubastadoSaveGameFILE").getBoolean("partida_grabada", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewGameStartsAfreshAndExitFinishes() {
        start(new Intent());
        // Waits for a bid prompt in a later round so that the new game from menu item 2 has
        // something to reset: turn count back to 1, scores to zero and a fresh 12-card hand.
        playUntil(() -> activity.controller.turnCount > 1 && bidPrompt() != null);
        shadowOf(activity).clickMenuItem(2);
        click(openDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, activity.controller.turnCount);
        assertEquals("[0, 0, 0]", java.util.Arrays.toString(activity.controller.playerScores));
        idle();
        assertEquals(12, activity.handLayout.getChildCount());

        activity.onBackPressed();
        // Declining the back-button dialog closes it and keeps the screen; accepting finishes it.
        click(openDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.dialogOpen);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        click(openDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    /**
     * Depth-first search that returns the first view of the given type, or null.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void settingsSaveSpeedAndSound() {
        start(new Intent());
        shadowOf(activity).clickMenuItem(1);
        AlertDialog dialog = openDialog();
        assertTrue(activity.dialogOpen);
        View content = dialog.getWindow().getDecorView();
        // The dialog's bar shows 80 minus the current delay of 40; moving it to 30 sets and saves
        // a delay of 80 - 30 = 50.
        assertEquals(80 - 40, find(content, SeekBar.class).getProgress());
        find(content, SeekBar.class).setProgress(30);
        find(content, CheckBox.class).setChecked(false);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(activity.dialogOpen);
        assertEquals(50, activity.speedDelay);
        assertEquals(50, prefs("SubastadoConfigFILE").getInt("rapidez", 0));
        assertFalse(prefs("SubastadoConfigFILE").getBoolean("sonido", true));
    }

    @Test
    public void aSavedGameContinuesWithItsScoresAndDealer() {
        start(new Intent());
        playUntil(() -> activity.controller.turnCount > 1 && bidPrompt() != null);
        SharedPreferences saved = prefs("SubastadoSaveGameFILE");
        int[] scores = activity.controller.playerScores.clone();
        // The saved dealer is the current player's seat; continuing from the resume extra must
        // restore it along with the scores and score texts.
        int dealer = saved.getInt("repartidor", -1);
        assertEquals(activity.controller.players.indexOf(activity.controller.currentPlayer), dealer);

        start(new Intent().putExtra("ixrabex.subastado.continuar", true));
        idle();
        assertEquals(java.util.Arrays.toString(scores), java.util.Arrays.toString(activity.controller.playerScores));
        assertEquals(dealer, activity.controller.players.indexOf(activity.controller.currentPlayer));
        assertEquals(String.valueOf(scores[1]), activity.scoreTexts[1].getText().toString());
    }
}
