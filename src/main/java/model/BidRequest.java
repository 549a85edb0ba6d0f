package model;

import app.cardgame.HumanPlayer;

/**
 * The person is asked to bid at least amount, or pass.
 */
public final class BidRequest {
    public final HumanPlayer player;
    /**
     * The lowest bid allowed; passing is the other choice.
     */
    public final int amount;

    public BidRequest(HumanPlayer player, int amount) {
        this.player = player;
        this.amount = amount;
    }
}
