package model;

/**
 * The game scores after a round, one per seat.
 */
public final class GameScores {
    /**
     * Stored as given, so later changes to the passed array show here.
     */
    public final int[] scores;

    public GameScores(int[] scores) {
        this.scores = scores;
    }
}
