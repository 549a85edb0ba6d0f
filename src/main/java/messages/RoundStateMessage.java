package messages;

import java.util.List;

/**
 * A new deal: every hand, the game scores, the dealer's seat and the round count.
 */
public final class RoundStateMessage {
    public List[] hands;
    public int[] scores;
    /**
     * Dealer's seat. The test has the seat after it lead first.
     */
    public int currentIndex;
    public int turn;
}
