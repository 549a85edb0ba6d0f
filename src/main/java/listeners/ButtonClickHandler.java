/*
 * Handles the two buttons of the human player's bid prompt. One kind reports a bid through the
 * human player's listener, built from the activity's selected suit and amount. The other kind
 * reports a pass through the same listener. Either path then plays the same sound if sound is
 * enabled, removes the prompt view from the game layout and resumes the game, so the prompt stays
 * on screen until the choice has been handed over.
 */
package listeners;

import android.view.View;

import bidding.Bid;
import ixrabex.subastado.actividades.SubastadoActivity;
import model.BidRequest;
import app.cardgame.HumanPlayer;

public final class ButtonClickHandler implements View.OnClickListener {
    // 0 submits the current bid, any other value passes
    public final int action;
    public final SubastadoActivity activity;
    public final BidRequest request;
    /**
     * The prompt view that is removed from gameLayout after the click; onClick ignores the clicked
     * view it receives.
     */
    public final View view;

    public ButtonClickHandler(SubastadoActivity subastadoActivity, BidRequest bidRequest, View view, int action) {
        this.action = action;
        this.activity = subastadoActivity;
        this.request = bidRequest;
        this.view = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SubastadoActivity subastadoActivity = this.activity;
        switch (this.action) {
            case 0:
                HumanPlayer humanPlayer = request.player;
                // The suit and amount are read from the activity's pinte and apuesta fields when
                // the button is clicked, not when the handler is built, so the bid reflects the
                // latest selection; the last argument is a fixed 6.
                humanPlayer.listener.onBid(new Bid(humanPlayer, subastadoActivity.pinte, subastadoActivity.apuesta, 6), humanPlayer);
                if (subastadoActivity.soundEnabled) {
                    subastadoActivity.playSound(5);
                }
                subastadoActivity.gameLayout.removeView(this.view);
                subastadoActivity.resumeGame();
                return;
            default:
                request.player.listener.onPass(request.player);
                if (subastadoActivity.soundEnabled) {
                    subastadoActivity.playSound(5);
                }
                subastadoActivity.gameLayout.removeView(this.view);
                subastadoActivity.resumeGame();
                return;
        }
    }
}
