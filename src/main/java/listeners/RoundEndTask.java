/*
 * Runs at the end of bidding to present the winning bid. It plays a sound, shows the winner's
 * avatar and amount on the table, and keeps only the winner's speech bubble, with a phrase naming
 * the amount and suit. A reply from another seat is queued for one second later. It then reorders
 * the table avatars to start from the winner, who gets the mano colour, shows the trump image,
 * zeroes both point counters and posts the next game step two seconds later.
 */
package listeners;

import android.content.Context;

import cards.Suit;
import bidding.Bid;
import ixrabex.subastado.R;
import ixrabex.subastado.actividades.SubastadoActivity;
import util.ResourceHelper;
import views.TableView;

public final class RoundEndTask implements Runnable {
    public final SubastadoActivity activity;
    public final int winner;
    public final Bid bid;
    /**
     * The seat passed to setPlayerState and to PhraseTask as the seat that may not speak; it is
     * kept separate from winner.
     */
    public final int phraseIndex;

    public RoundEndTask(SubastadoActivity subastadoActivity, int winner, Bid bid, int phraseIndex) {
        this.activity = subastadoActivity;
        this.winner = winner;
        this.bid = bid;
        this.phraseIndex = phraseIndex;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SubastadoActivity subastadoActivity = this.activity;
        if (subastadoActivity.soundEnabled) {
            subastadoActivity.playSound(6);
        }
        subastadoActivity.tableView.showBidWinner(subastadoActivity.avatars[winner], this.bid.amount);
        subastadoActivity.refreshTable();
        subastadoActivity.setPlayerState(phraseIndex, true, false);
        // Every seat except the winner loses its bubble, so only the winner's announcement shows
        // until PhraseTask adds a second one.
        for (int seat = 0; seat < 3; seat++) {
            if (seat != winner) {
                subastadoActivity.hideSpeech(seat);
            }
        }
        // The format string receives the amount first and the suit's toString second.
        subastadoActivity.showSpeech(winner, String.format(subastadoActivity.getResources().getString(R.string.frase_fin_subasta), this.bid.amount, this.bid.suit.toString()), false);
        subastadoActivity.handler.postDelayed(new PhraseTask(subastadoActivity, winner, phraseIndex), 1000L);
        // avatars ordered starting from the winner
        int[] order = new int[3];
        int[] avatars = subastadoActivity.avatars;
        // For winner 2, order holds avatars[2], avatars[0] and avatars[1], so the winner's image
        // goes to manoAvatar and the other two follow in seat order.
        order[0] = avatars[winner];
        order[1] = avatars[(winner + 1) % 3];
        order[2] = avatars[(winner + 2) % 3];
        TableView tableView = subastadoActivity.tableView;
        tableView.manoAvatar.setImageResource(order[0]);
        Context context = tableView.context;
        tableView.manoAvatar.setBackgroundColor(ResourceHelper.getColor(context, R.color.avatar_mano));
        tableView.otherAvatars[0].setImageResource(order[1]);
        tableView.otherAvatars[0].setBackgroundColor(ResourceHelper.getColor(context, R.color.avatar_normal));
        tableView.otherAvatars[1].setImageResource(order[2]);
        tableView.otherAvatars[1].setBackgroundColor(ResourceHelper.getColor(context, R.color.avatar_normal));
        // A bid with no suit leaves the previous trump image in place.
        Suit pinte = this.bid.suit;
        if (pinte == Suit.OROS) {
            tableView.pinteImage.setImageResource(R.drawable.pinte_oros);
        } else if (pinte == Suit.COPAS) {
            tableView.pinteImage.setImageResource(R.drawable.pinte_copas);
        } else if (pinte == Suit.ESPADAS) {
            tableView.pinteImage.setImageResource(R.drawable.pinte_espadas);
        } else if (pinte == Suit.BASTOS) {
            tableView.pinteImage.setImageResource(R.drawable.pinte_bastos);
        }
        // A new int[2] sets both point counters to zero for the play that follows.
        tableView.setPoints(new int[2]);
        // Unlike the delays built from speedDelay, this 2000 ms wait before DelayedAction mode 9
        // is the same at every speed setting.
        subastadoActivity.handler.postDelayed(new DelayedAction(subastadoActivity, 9), 2000L);
    }
}
