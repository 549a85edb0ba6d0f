package app.measurement;

/**
 * Binds a level and two flags to an EventLogger, so callers pass only a message and up to three
 * arguments. Every method forwards to EventLogger.log, filling unused argument slots with null.
 */
public final class MessageLogger {
    public final EventLogger logger;
    public final int level;
    public final boolean sampled;
    public final boolean verbose;

    public MessageLogger(EventLogger eventLogger, int level, boolean verbose, boolean sampled) {
        this.logger = eventLogger;
        this.level = level;
        this.verbose = verbose;
        this.sampled = sampled;
    }

    public final void logMessage(String message) {
        EventLogger eventLogger = this.logger;
        int level = this.level;
        boolean verbose = this.verbose;
        boolean sampled = this.sampled;
        eventLogger.log(level, verbose, sampled, message, null, null, null);
    }

    /**
     * The argument comes before the message, as in the two-argument form.
     */
    public final void logWithArg(Object arg, String message) {
        EventLogger eventLogger = this.logger;
        int level = this.level;
        boolean verbose = this.verbose;
        boolean sampled = this.sampled;
        eventLogger.log(level, verbose, sampled, message, arg, null, null);
    }

    /**
     * The message is the last parameter here but the first in logWithThreeArgs. For example,
     * BatchUploader passes the wrapped app id, then the URL, then the message.
     */
    public final void logWithTwoArgs(Object arg, Object arg2, String message) {
        EventLogger eventLogger = this.logger;
        int level = this.level;
        boolean verbose = this.verbose;
        boolean sampled = this.sampled;
        eventLogger.log(level, verbose, sampled, message, arg, arg2, null);
    }

    public final void logWithThreeArgs(String message, Object arg, Object arg2, Object arg3) {
        EventLogger eventLogger = this.logger;
        int level = this.level;
        boolean verbose = this.verbose;
        boolean sampled = this.sampled;
        eventLogger.log(level, verbose, sampled, message, arg, arg2, arg3);
    }
}
