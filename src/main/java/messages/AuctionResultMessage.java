package messages;

import bidding.Bid;

/**
 * The auction is over: the winning bid and its seat.
 */
public final class AuctionResultMessage {
    public Bid bid;
    /**
     * Seat index into the players list, as the test compares.
     */
    public int playerIndex;
}
