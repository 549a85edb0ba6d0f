package messages;

import bidding.Bid;

/**
 * A bid made from a seat, and how many bids there have been in the auction.
 */
public final class BidActionMessage {
    public Bid bid;
    public int index;
    /**
     * Count of bids so far; index is the seat that bid.
     */
    public int turn;
}
