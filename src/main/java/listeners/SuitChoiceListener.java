/*
 * Passes the suit the person picks in a list dialog to the player's listener, then lets the game
 * go on.
 */
package listeners;

import android.content.DialogInterface;

import java.util.ArrayList;

import app.cardgame.HumanPlayer;
import cards.Suit;
import ixrabex.subastado.actividades.SubastadoActivity;

/**
 * The suit the person sings, picked from the dialog's list.
 */
public final class SuitChoiceListener implements DialogInterface.OnClickListener {
    public final SubastadoActivity activity;
    public final ArrayList suits;

    public SuitChoiceListener(SubastadoActivity subastadoActivity, ArrayList suits) {
        this.activity = subastadoActivity;
        this.suits = suits;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SubastadoActivity subastadoActivity = this.activity;
        HumanPlayer humanPlayer = subastadoActivity.human;
        // The dialog's item position i indexes suits directly, so the list must be in the same
        // order as the dialog's items.
        humanPlayer.listener.onSuitChosen(humanPlayer, (Suit) this.suits.get(i));
        subastadoActivity.resumeGame();
    }
}
