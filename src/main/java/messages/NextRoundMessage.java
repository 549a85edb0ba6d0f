package messages;

/**
 * Everybody passed: the cards are dealt again.
 */
public final class NextRoundMessage {
    /**
     * Follows an auction with no bids at all, as the test checks.
     */
    public int dealerIndex;
}
