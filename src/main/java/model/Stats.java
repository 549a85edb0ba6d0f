package model;

/**
 * The person's statistics, kept in the preferences.
 */
public final class Stats {
    /**
     * Counted among the statistics stored in the preferences.
     */
    public int abandonedGames;
    /** Set once the statistics come from the sign-in service. */
    public boolean loaded;
}
