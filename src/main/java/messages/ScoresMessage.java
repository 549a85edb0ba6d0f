package messages;

/**
 * The game scores when a game starts.
 */
public final class ScoresMessage {
    /**
     * Kept as given: the array is not copied.
     */
    public final int[] scores;

    public ScoresMessage(int[] scores) {
        this.scores = scores;
    }
}
