/*
 * Adds one-shot initialization to components. The constructor bumps the context's created count;
 * initialize() runs onInitialize once, bumps the initialized count and sets the flag.
 * checkInitialized rejects calls made before that.
 */
package app.measurement;

public abstract class InitializableBase extends ComponentBase {
    public boolean initialized;

    public abstract boolean onInitialize();

    public InitializableBase(MeasurementContext measurementContext) {
        super(measurementContext);
        this.context.createdComponentCount++;
    }

    public final void checkInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // The boolean result is ignored, so a subclass cannot block the flag from being set.
        onInitialize();
        this.context.initializedComponentCount++;
        this.initialized = true;
    }
}
