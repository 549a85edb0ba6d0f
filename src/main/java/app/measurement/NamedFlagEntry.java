/*
 * Immutable record of a name, an enabled bit and a long timestamp.
 */
package app.measurement;

public final class NamedFlagEntry {
    public final String name;
    public final boolean enabled;
    public final long timestamp;

    public NamedFlagEntry(long timestamp, String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
        this.timestamp = timestamp;
    }
}
