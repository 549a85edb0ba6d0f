package listeners;

import android.content.Context;
import android.widget.ImageView;

import cards.Suit;
import bidding.Bid;
import ixrabex.subastado.R;
import ixrabex.subastado.actividades.SubastadoActivity;
import util.ResourceHelper;
import views.TableView;

/**
 * Shows the result of the bidding: the winner's avatar and amount, the speech lines, the avatar
 * order and the trump suit. It then schedules the next step.
 */
public final class RoundEndTask implements Runnable {
    public final SubastadoActivity activity;
    public final int winner;
    public final Bid bid;
    public final int phraseIndex;

    public RoundEndTask(SubastadoActivity subastadoActivity, int i, Bid bid, int i2) {
        this.activity = subastadoActivity;
        this.winner = i;
        this.bid = bid;
        this.phraseIndex = i2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SubastadoActivity subastadoActivity = this.activity;
        if (subastadoActivity.soundEnabled) {
            subastadoActivity.playSound(6);
        }
        int i3 = this.winner;
        subastadoActivity.tableView.showBidWinner(subastadoActivity.avatars[i3], this.bid.amount);
        subastadoActivity.refreshTable();
        int i4 = this.phraseIndex;
        // phraseIndex is passed to setPlayerState, and PhraseTask later uses it to pick which
        // player speaks the closing phrase.
        subastadoActivity.setPlayerState(i4, true, false);
        for (int i5 = 0; i5 < 3; i5++) {
            if (i5 != i3) {
                subastadoActivity.hideSpeech(i5);
            }
        }
        subastadoActivity.showSpeech(i3, String.format(subastadoActivity.getResources().getString(R.string.frase_fin_subasta), Integer.valueOf(this.bid.amount), ((Suit) this.bid.suit).toString()), false);
        // A random player other than the winner speaks one second after the winner's line.
        subastadoActivity.handler.postDelayed(new PhraseTask(subastadoActivity, i3, i4), 1000L);
        // avatars ordered starting from the winner
        int[] order = new int[3];
        int[] avatars = subastadoActivity.avatars;
        order[0] = avatars[i3];
        // Rotates modulo 3 so the winner comes first; for example, winner 2 gives avatars 2, 0, 1.
        order[1] = avatars[(i3 + 1) % 3];
        order[2] = avatars[(i3 + 2) % 3];
        TableView tableView = subastadoActivity.tableView;
        tableView.manoAvatar.setImageResource(order[0]);
        ImageView imageView = tableView.manoAvatar;
        Context context = tableView.context;
        imageView.setBackgroundColor(ResourceHelper.getColor(context, R.color.avatar_mano));
        tableView.otherAvatars[0].setImageResource(order[1]);
        tableView.otherAvatars[0].setBackgroundColor(ResourceHelper.getColor(context, R.color.avatar_normal));
        tableView.otherAvatars[1].setImageResource(order[2]);
        tableView.otherAvatars[1].setBackgroundColor(ResourceHelper.getColor(context, R.color.avatar_normal));
        // bid.data must hold a Suit; any other suit value leaves the previous trump image in
        // place.
        Suit pinte = (Suit) this.bid.suit;
        if (pinte == Suit.OROS) {
            tableView.pinteImage.setImageResource(R.drawable.pinte_oros);
        } else if (pinte == Suit.COPAS) {
            tableView.pinteImage.setImageResource(R.drawable.pinte_copas);
        } else if (pinte == Suit.ESPADAS) {
            tableView.pinteImage.setImageResource(R.drawable.pinte_espadas);
        } else if (pinte == Suit.BASTOS) {
            tableView.pinteImage.setImageResource(R.drawable.pinte_bastos);
        }
        // Trick points start again at zero for the new round.
        tableView.setPoints(new int[2]);
        // DelayedAction 9 runs two seconds later, after the bid result has been on screen.
        subastadoActivity.handler.postDelayed(new DelayedAction(subastadoActivity, 9), 2000L);
    }
}
