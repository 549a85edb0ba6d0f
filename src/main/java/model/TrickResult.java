package model;

/**
 * A trick won: the winner's seat and the round points of both sides.
 */
public final class TrickResult {
    public final int winner;
    /**
     * Round points, one entry per side rather than per seat.
     */
    public final int[] points;

    public TrickResult(int winner, int[] points) {
        this.winner = winner;
        this.points = points;
    }
}
