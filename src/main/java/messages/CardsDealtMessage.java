package messages;

import app.cardgame.HumanPlayer;
import java.util.List;

/**
 * The person is to play one of these legal cards.
 */
public final class CardsDealtMessage {
    /**
     * Only the legal plays, not the whole hand.
     */
    public List cards;
    public HumanPlayer player;
}
