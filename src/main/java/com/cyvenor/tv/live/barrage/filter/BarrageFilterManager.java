/*
 * Keeps barrage filters keyed by tag in a synchronized sorted map and mirrors them into an array
 * that applyFilters walks in tag order. Only the tag "barrage_type_filter" can create a filter, a
 * TypeBarrageFilter. Registering or unregistering rebuilds the array.
 */
package com.cyvenor.tv.live.barrage.filter;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.live.data.model.barragemodel.BarrageResponseModel;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * 在弹幕输出UI前进入过滤器链
 */
public class BarrageFilterManager {
    private Map<String, BarrageFilter<?>> filters;
    /**
     * Snapshot of the map's values. Collection.toArray writes null after the last element when the
     * array has spare room, so after an unregister the stale tail is cut off by a null.
     */
    private BarrageFilter<?>[] filterArray;

    public BarrageFilterManager() {
        this.filters = Collections.synchronizedSortedMap(new TreeMap<String, BarrageFilter<?>>());
        this.filterArray = new BarrageFilter<?>[0];
    }

    /**
     * Lazily registers a missing tag, so an unknown tag yields null.
     */
    public BarrageFilter<?> getFilter(String tag) {
        BarrageFilter<?> filter = filters.get(tag);
        if (filter == null) {
            return registerFilter(tag);
        }

        return filter;
    }

    public BarrageFilter<?> registerFilter(String tag) {
        if (tag == null) {
            Logger.d("BarrageFiltersManager", "filter register tag is null ");
            return null;
        }

        BarrageFilter<?> filter = filters.get(tag);
        if (filter == null) {
            if ("barrage_type_filter".equals(tag)) {
                filter = new TypeBarrageFilter();
            }
        }

        if (filter == null) {
            Logger.d("BarrageFiltersManager", "filter is null ");
            return null;
        }

        // Runs for an existing tag too, so registering it again calls configure(null), which for
        // the type filter clears every blocked type.
        filter.configure(null);
        filters.put(tag, filter);
        filterArray = filters.values().toArray(filterArray);
        return filter;
    }

    public void unregisterFilter(String tag) {
        BarrageFilter<?> filter = filters.remove(tag);
        if (filter == null) {
            return;
        }

        filter.reset();
        filterArray = filters.values().toArray(filterArray);
    }

    public void applyFilters(BarrageResponseModel data) {
        for (BarrageFilter<?> f : filterArray) {
            // The null written by toArray marks the end of live filters; for example, two filters
            // with one removed leaves [remaining, null].
            if (f == null) {
                break;
            }

            f.filter(data);
        }
    }

}
