package messages;

import app.cardgame.HumanPlayer;

/**
 * The person is asked to bid at least this amount, or pass.
 */
public final class BidAmountMessage {
    /**
     * The lowest amount the person may bid.
     */
    public int amount;
    public HumanPlayer player;
}
