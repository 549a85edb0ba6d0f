package messages;

import app.cardgame.HumanPlayer;
import java.util.ArrayList;

/**
 * The person may sing one of these suits.
 */
public final class TrickCardsMessage {
    /**
     * The suits offered to the person, per the class comment.
     */
    public ArrayList cards;
    public HumanPlayer player;
}
