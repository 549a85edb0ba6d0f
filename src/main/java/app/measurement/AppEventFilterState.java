/*
 * Tracks per-filter state for one app: two bit sets of flags, the latest time per filter, and a
 * list of times per filter, all keyed by a filter index. applyEvent reads that index from the
 * event payload and then updates each piece of state for which the event carries a non-null value.
 * Times arrive in milliseconds and are stored as whole seconds. Feature flags checked through the
 * shared context change how the time lists are reset and whether repeated values are added.
 */
package app.measurement;

import collection.CompactKeySet;
import collection.CompactMap;
import collection.CompactMapBase;
import com.google.android.gms.internal.measurement.c6_2;
import com.google.android.gms.internal.measurement.r8;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Map;

public final class AppEventFilterState {
    public final MeasurementContext2 context;
    public final String appId;
    /**
     * Filter index to the greatest time seen, in seconds.
     */
    public final Map timestamps;
    /**
     * Filter index to a list of times in seconds; the restoring constructor seeds each list with
     * one value.
     */
    public final CompactMap timestampLists;
    public com.google.android.gms.internal.measurement.y3_2 client;
    /**
     * True only for state built by the two-argument constructor.
     */
    public final boolean isNew;
    public final BitSet resultFlags;
    public final BitSet filterFlags;

    public AppEventFilterState(MeasurementContext2 context, String appId) {
        this.context = context;
        this.appId = appId;
        this.isNew = true;
        this.resultFlags = new BitSet();
        this.filterFlags = new BitSet();
        this.timestamps = new CompactMap();
        this.timestampLists = new CompactMap();
    }

    /**
     * Rebuilds saved state: the bit sets and the timestamps map are kept as passed, not copied.
     */
    public AppEventFilterState(MeasurementContext2 context, String appId, com.google.android.gms.internal.measurement.y3_2 client, BitSet resultFlags, BitSet filterFlags, CompactMap timestamps, CompactMap latestTimestamps) {
        this.context = context;
        this.appId = appId;
        this.resultFlags = resultFlags;
        this.filterFlags = filterFlags;
        this.timestamps = timestamps;
        this.timestampLists = new CompactMap();
        // Each stored timestamp becomes a single-element list.
        for (Integer num : (Iterable<Integer>) (CompactKeySet) latestTimestamps.keySet()) {
            ArrayList arrayList = new ArrayList();
            arrayList.add((Long) latestTimestamps.getOrDefault(num, null));
            this.timestampLists.put(num, arrayList);
        }
        this.isNew = false;
        this.client = client;
    }

    /**
     * Both bit sets are indexed by the filter index chosen from the event type.
     */
    public final void applyEvent(EventData eventData) {
        c6_2 payload = eventData.data;
        int filterIndex;
        // Type 0 takes the index from t() on a z1_2 payload; any other type uses p() on a g2_2
        // payload.
        switch (eventData.type) {
            case 0:
                filterIndex = ((com.google.android.gms.internal.measurement.z1_2) payload).t();
                break;
            default:
                filterIndex = ((com.google.android.gms.internal.measurement.g2_2) payload).p();
                break;
        }
        Boolean enabledFlag = eventData.enabledFlag;
        // A null flag leaves the existing bit unchanged.
        if (enabledFlag != null) {
            this.filterFlags.set(filterIndex, enabledFlag.booleanValue());
        }
        Boolean resultFlag = eventData.resultFlag;
        if (resultFlag != null) {
            this.resultFlags.set(filterIndex, resultFlag.booleanValue());
        }
        if (eventData.time != null) {
            // Keep only the latest time, in seconds.
            Map map = this.timestamps;
            Long previous = (Long) map.get(Integer.valueOf(filterIndex));
            // Integer division truncates, so 1999 ms gives 1 s; an equal second keeps the stored
            // value, since only a strictly greater one replaces it.
            long longValue = eventData.time / 1000;
            if (previous == null || longValue > previous.longValue()) {
                map.put(Integer.valueOf(filterIndex), Long.valueOf(eventData.time / 1000));
            }
        }
        if (eventData.timestamp != null) {
            CompactMapBase listMap = this.timestampLists;
            List list = (List) listMap.getOrDefault(filterIndex, null);
            if (list == null) {
                list = new ArrayList();
                listMap.put(filterIndex, list);
            }
            // Non-zero types clear the list, so it ends up holding only this event's time; type 0
            // adds to what is there.
            switch (eventData.type) {
                case 0:
                    break;
                default:
                    list.clear();
                    break;
            }
            r8.a();
            FeatureFlags featureFlags = this.context.services.featureFlags;
            String appId = this.appId;
            // With this flag on, a type 0 payload whose B() is true also starts its list over.
            if (featureFlags.isEnabled(appId, FeatureFlagRegistry.dedupFlag)) {
                switch (eventData.type) {
                    case 0:
                        if (((com.google.android.gms.internal.measurement.z1_2) eventData.data).B()) {
                            list.clear();
                        }
                        break;
                    default:
                        break;
                }
            }
            r8.a();
            // With the flag on, a timestamp is added only once.
            if (this.context.services.featureFlags.isEnabled(appId, FeatureFlagRegistry.dedupFlag)) {
                // For example, a list [5] and a timestamp of 5400 gives 5, which is already
                // present, so nothing is added; with the flag off, the duplicate would be
                // appended.
                long longValue2 = eventData.timestamp / 1000;
                if (!list.contains(Long.valueOf(longValue2))) {
                    list.add(Long.valueOf(longValue2));
                    return;
                }
                return;
            }
            list.add(Long.valueOf(eventData.timestamp / 1000));
        }
    }
}
