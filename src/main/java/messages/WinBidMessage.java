package messages;

import app.cardgame.HumanPlayer;

/**
 * The person wins the auction (type 0) or is offered the contract (type 1).
 */
public final class WinBidMessage {
    public int amount;
    public HumanPlayer player;
    /**
     * 0 when the auction is won, 1 for an offered contract.
     */
    public int type;
}
