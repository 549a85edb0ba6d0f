package listeners;

import com.google.android.gms.ads.FullScreenContentCallback;

import app.cardgame.HumanPlayer;
import ixrabex.subastado.actividades.SubastadoActivity;
import model.Proposal;

/**
 * Hears the game screen's full-screen ads. Mode 2 is a rewarded ad shown for a proposal: on
 * dismissal the proposal is accepted only if the reward was earned. Any other mode is an
 * interstitial: on dismissal a requested new game starts, an ended game closes the screen, and
 * play goes on after a round.
 */
public final class FullScreenAdListener extends FullScreenContentCallback {
    public final SubastadoActivity activity;
    public final Proposal proposal;
    public final int mode;

    public FullScreenAdListener(SubastadoActivity activity, Proposal proposal, int mode) {
        this.activity = activity;
        this.proposal = proposal;
        this.mode = mode;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        SubastadoActivity subastadoActivity = this.activity;
        switch (this.mode) {
            case 2:
                // Only this branch reads the proposal.
                HumanPlayer humanPlayer = proposal.player;
                // Cleared before the outcome is reported, whichever it is.
                subastadoActivity.pendingProposal = null;
                if (subastadoActivity.rewardEarned) {
                    humanPlayer.listener.onBidMade(humanPlayer, proposal.amount);
                } else {
                    // Without the reward, the proposal counts as rejected and its type is passed
                    // back.
                    humanPlayer.listener.onProposalRejected(humanPlayer, proposal.type);
                }
                subastadoActivity.resumeGame();
                return;
            default:
                // Order matters: a new-game request comes before closing. An ended game closes
                // even when interstitials come at round end.
                if (subastadoActivity.newGameRequested) {
                    subastadoActivity.startNewGame();
                } else if (subastadoActivity.gameOver || !subastadoActivity.interstitialAtRoundEnd) {
                    // Also closes when this interstitial was not a round-end one.
                    subastadoActivity.finish();
                } else {
                    subastadoActivity.resumeGame();
                }
                return;
        }
    }
}
