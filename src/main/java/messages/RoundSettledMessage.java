package messages;

import auction.RoundResult;

/**
 * A round settled: its result and the game scores after it.
 */
public final class RoundSettledMessage {
    public RoundResult result;
    public int[] scores;
    public int auctioneerIndex;
    /**
     * True when this round ends the whole game.
     */
    public boolean gameOver;
}
