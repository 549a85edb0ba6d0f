package app.measurement;

/**
 * Component whose initialization hook does nothing, so initialize() only sets the flag and bumps
 * the context's counter.
 */
public final class DisabledInitializer extends InitializableBase {
    @Override
    public final boolean onInitialize() {
        return false;
    }

    public DisabledInitializer(MeasurementContext measurementContext) {
        super(measurementContext);
    }
}
