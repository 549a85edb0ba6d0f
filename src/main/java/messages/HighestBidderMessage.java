package messages;

/**
 * The game is over: final scores and the winner's seat, the one with the highest.
 */
public final class HighestBidderMessage {
    /**
     * At least one score has reached the points goal by now.
     */
    public int[] scores;
    public int winner;
}
