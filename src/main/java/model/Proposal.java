package model;

import app.cardgame.HumanPlayer;

/**
 * An offer to the person: type 1 takes over the auction's contract at its amount.
 */
public final class Proposal {
    public final HumanPlayer player;
    /**
     * Passed back unchanged to onProposalRejected when the reward is not earned.
     */
    public final int type;
    public final int amount;

    public Proposal(HumanPlayer player, int type, int amount) {
        this.player = player;
        this.type = type;
        this.amount = amount;
    }
}
