/*
 * Runnable that stores, backfills or deletes default event parameters; the eventName value is
 * bound as app_id in the database calls. Mode 0 saves and backfills any non-empty bundle and
 * deletes the entry for an empty one. Any other mode consults two feature flags and backfills only
 * while a first-open event is recent and no other events exist.
 */
package app.measurement;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;

public final class BundleEventTask implements Runnable {
    public final int mode;
    public final String eventName;
    public final ServiceOwner owner;
    public final Bundle params;

    public BundleEventTask(ServiceOwner serviceOwner, Bundle bundle, String eventName, int mode) {
        this.mode = mode;
        this.owner = serviceOwner;
        this.params = bundle;
        this.eventName = eventName;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        Cursor cursor = null;
        switch (mode) {
            case 0: {
                String eventName = this.eventName;
                Bundle bundle = this.params;
                ServiceOwner serviceOwner = this.owner;
                // Mode 0 has no flag checks: a non-empty bundle is saved and then backfilled
                // unconditionally.
                if (!bundle.isEmpty()) {
                    DatabaseHelper saveDatabase = serviceOwner.context.database;
                    MeasurementContext.requireComponent(saveDatabase);
                    saveDatabase.saveDefaultEventParameters(eventName, bundle);
                    DatabaseHelper backfillDatabase = serviceOwner.context.database;
                    MeasurementContext.requireComponent(backfillDatabase);
                    backfillDatabase.backfillDefaultEventParameters(eventName, bundle);
                    return;
                }
                DatabaseHelper deleteDatabase = serviceOwner.context.database;
                MeasurementContext.requireComponent(deleteDatabase);
                deleteDatabase.deleteDefaultEventParameters(eventName);
                return;
            }
            default: {
                String eventName = this.eventName;
                Bundle bundle = this.params;
                ServiceOwner serviceOwner = this.owner;
                // Both flags are read with a null app id, so their values do not depend on the
                // app.
                boolean clearEmpty = serviceOwner.context.getConfig().getBoolean(null, FeatureFlagRegistry.CLEAR_EMPTY_DEFAULT_PARAMETERS);
                boolean backfill = serviceOwner.context.getConfig().getBoolean(null, FeatureFlagRegistry.BACKFILL_DEFAULT_PARAMETERS);
                // Deletion happens only when the bundle is empty and both flags are on. For
                // example, an empty bundle with backfill off is still saved as an empty set.
                if (!bundle.isEmpty() || !clearEmpty || !backfill) {
                    DatabaseHelper saveDatabase = serviceOwner.context.database;
                    MeasurementContext.requireComponent(saveDatabase);
                    saveDatabase.saveDefaultEventParameters(eventName, bundle);
                    if (backfill) {
                        boolean recentFirstOpen = false;
                        boolean hasOtherEvents = false;
                        DatabaseHelper queryDatabase = serviceOwner.context.database;
                        MeasurementContext.requireComponent(queryDatabase);
                        try {
                            try {
                                // No '_f' row means there is nothing to backfill against, so the
                                // task returns early and the finally block still closes the
                                // cursor.
                                cursor = queryDatabase.getSqliteDatabase().rawQuery("select timestamp from raw_events where app_id=? and name = '_f' limit 1;", new String[]{eventName});
                                if (!cursor.moveToFirst()) {
                                    return;
                                }
                                long timestamp = cursor.getLong(0);
                                // The window is 15000 ms after the first-open timestamp: a '_f' at
                                // 1,000,000 ms allows backfill until the clock reaches 1,015,000.
                                recentFirstOpen = System.currentTimeMillis() < timestamp + 15000L;
                                // The '!' escape makes '_' literal, so this counts events whose
                                // names do not start with an underscore.
                                if (queryDatabase.queryLong("select count(*) from raw_events where app_id=? and name not like '!_%' escape '!' limit 1;", new String[]{eventName}, 0L) > 0L) {
                                    hasOtherEvents = true;
                                }
                            } catch (SQLiteException e) {
                                // On a query error both conditions keep their false or partial
                                // values, so no backfill follows unless the first query already
                                // succeeded.
                                queryDatabase.getLogger().error.logWithArg(e, "Error checking backfill conditions");
                            }
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        // Backfill only while the first-open event is under 15 seconds old and no events without a leading underscore exist
                        if (recentFirstOpen && !hasOtherEvents) {
                            DatabaseHelper backfillDatabase = serviceOwner.context.database;
                            MeasurementContext.requireComponent(backfillDatabase);
                            backfillDatabase.backfillDefaultEventParameters(eventName, bundle);
                            return;
                        }
                    }
                    return;
                }
                DatabaseHelper deleteDatabase = serviceOwner.context.database;
                MeasurementContext.requireComponent(deleteDatabase);
                deleteDatabase.deleteDefaultEventParameters(eventName);
                return;
            }
        }
    }
}
