package messages;

import cards.Suit;

/**
 * A suit with the round points and a bidder's seat.
 */
public final class ScoreStateMessage {
    public Suit suit;
    public int[] scores;
    /**
     * A seat index, like the other messages' seat fields.
     */
    public int bidder;
}
