package messages;

/**
 * The game is over: final scores and the seat with the highest.
 */
public final class HighestBidderMessage {
    public int[] scores;
    public int bidder;
}
