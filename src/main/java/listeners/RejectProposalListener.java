/*
 * Handles rejecting a proposal. It logs the rejection with the kind of proposal, tells the human
 * player's listener, hides the proposing seat's speech bubble and schedules the next game step
 * after a delay that scales with the speed setting.
 */
package listeners;

import android.content.DialogInterface;
import android.os.Bundle;

import ixrabex.subastado.actividades.SubastadoActivity;
import model.Proposal;
import app.cardgame.HumanPlayer;

public final class RejectProposalListener implements DialogInterface.OnClickListener {
    public final SubastadoActivity activity;
    public final Proposal proposal;
    public final int playerIndex;

    public RejectProposalListener(int playerIndex, SubastadoActivity subastadoActivity, Proposal proposal) {
        this.activity = subastadoActivity;
        this.proposal = proposal;
        this.playerIndex = playerIndex;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SubastadoActivity subastadoActivity = this.activity;
        Bundle bundle = new Bundle();
        Proposal proposal = this.proposal;
        // Only types 2 and 1 get a label; any other type logs the event with an empty bundle.
        if (proposal.type == 2) {
            bundle.putString("propuesta", "cambiar_cartas");
        } else if (proposal.type == 1) {
            bundle.putString("propuesta", "robar_subasta");
        }
        subastadoActivity.analytics.logEvent("propuesta_rechazada", bundle);
        HumanPlayer humanPlayer = proposal.player;
        humanPlayer.listener.onProposalRejected(humanPlayer, proposal.type);
        subastadoActivity.hideSpeech(this.playerIndex);
        // The delay is speedDelay times 18 in long arithmetic; for example, a speedDelay of 10
        // runs DelayedAction mode 10 after 180 ms.
        subastadoActivity.handler.postDelayed(new DelayedAction(subastadoActivity, 10), subastadoActivity.speedDelay * 18L);
    }
}
