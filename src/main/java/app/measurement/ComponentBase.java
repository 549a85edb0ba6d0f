package app.measurement;

/**
 * Base for measurement components: it hands the context's runtime to ContextBase and keeps the
 * context. Each getter reads a sibling component from that context and passes it through
 * MeasurementContext.requireComponent before returning it.
 */
public abstract class ComponentBase extends ContextBase {
    public final MeasurementContext context;

    public ComponentBase(MeasurementContext measurementContext) {
        super(measurementContext.runtime);
        this.context = measurementContext;
    }

    public final EventStore getHelper() {
        EventStore eventStore = this.context.eventStore;
        MeasurementContext.requireComponent(eventStore);
        return eventStore;
    }

    public final DatabaseHelper getDatabase() {
        DatabaseHelper database = this.context.database;
        MeasurementContext.requireComponent(database);
        return database;
    }

    public final AppAnalytics getAnalytics() {
        AppAnalytics appAnalytics = this.context.analytics;
        MeasurementContext.requireComponent(appAnalytics);
        return appAnalytics;
    }
}
