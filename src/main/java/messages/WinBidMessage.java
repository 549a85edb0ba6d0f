package messages;

import app.cardgame.HumanPlayer;

/**
 * The person wins the auction (index 0) or is offered the contract (index 1).
 */
public final class WinBidMessage {
    public int amount;
    public HumanPlayer player;
    public int index;
}
