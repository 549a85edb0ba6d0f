package listeners;

import android.view.View;

import cards.Suit;
import bidding.Bid;
import ixrabex.subastado.actividades.SubastadoActivity;
import model.BidRequest;
import app.cardgame.HumanPlayer;

/**
 * Handles the bid and pass buttons of a bidding prompt. Both branches report to the player's
 * listener, play sound 5 when sound is on, remove the prompt view and resume the game.
 */
public final class ButtonClickHandler implements View.OnClickListener {
    // 0 submits the current bid, any other value passes
    public final int action;
    public final SubastadoActivity activity;
    public final BidRequest request;
    public final View view;

    public ButtonClickHandler(SubastadoActivity subastadoActivity, BidRequest bidRequest, View view, int i) {
        this.action = i;
        this.activity = subastadoActivity;
        this.request = bidRequest;
        this.view = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SubastadoActivity subastadoActivity = this.activity;
        BidRequest bidRequest = this.request;
        View view2 = this.view;
        switch (this.action) {
            case 0:
                HumanPlayer humanPlayer = bidRequest.player;
                Suit pinte = subastadoActivity.pinte;
                int apuesta = subastadoActivity.apuesta;
                // The bid is reported with the suit and amount currently held by the activity, so
                // those must be set before the button is tapped.
                humanPlayer.listener.onBid(new Bid(humanPlayer, pinte, apuesta, 6), humanPlayer);
                if (subastadoActivity.soundEnabled) {
                    subastadoActivity.playSound(5);
                }
                // The prompt view is removed before resuming, so it is gone before play continues.
                subastadoActivity.gameLayout.removeView(view2);
                subastadoActivity.resumeGame();
                return;
            default:
                HumanPlayer humanPlayer2 = bidRequest.player;
                humanPlayer2.listener.onPass(humanPlayer2);
                if (subastadoActivity.soundEnabled) {
                    subastadoActivity.playSound(5);
                }
                subastadoActivity.gameLayout.removeView(view2);
                subastadoActivity.resumeGame();
                return;
        }
    }
}
