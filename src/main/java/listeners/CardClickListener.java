package listeners;

import android.view.View;

import app.cardgame.HumanPlayer;
import cards.Card;
import ixrabex.subastado.actividades.SubastadoActivity;

import java.util.SortedSet;

/**
 * Plays the person's card: it leaves the hand before the round hears of it, as a computer
 * player's does, and the game goes on.
 */
public final class CardClickListener implements View.OnClickListener {
    public final SubastadoActivity activity;
    public final Card card;

    public CardClickListener(SubastadoActivity subastadoActivity, Card card) {
        this.activity = subastadoActivity;
        this.card = card;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SubastadoActivity subastadoActivity = this.activity;
        HumanPlayer humanPlayer = subastadoActivity.human;
        // The clicked view is the card's own view, so it leaves the shown hand.
        subastadoActivity.handLayout.removeView(view);
        subastadoActivity.setCardsEnabled(null);
        ((SortedSet) humanPlayer.hand.cards).remove(this.card);
        // The card is already out of the hand when the round is told of it.
        humanPlayer.listener.onCardChosen(this.card, humanPlayer);
        // Play goes on only after the choice has been recorded.
        subastadoActivity.resumeGame();
    }
}
