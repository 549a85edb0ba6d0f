package messages;

import cards.Suit;

/**
 * The auctioneer sang a suit: the round points and the auctioneer's seat.
 */
public final class BidStateMessage {
    /**
     * Sent only after a trick the auctioneer won, as the test checks.
     */
    public Suit suit;
    public int[] scores;
    public int bidder;
}
