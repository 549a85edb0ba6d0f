package messages;

/**
 * A trick won: the round points of both sides and the winner's seat.
 */
public final class HighBidMessage {
    /**
     * The seat that took the trick; the test checks it against Trick.getWinner.
     */
    public int winner;
    public int[] scores;
}
