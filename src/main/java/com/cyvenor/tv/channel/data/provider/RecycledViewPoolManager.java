/*
 * Eagerly created singleton that holds one shared RecyclerView.RecycledViewPool and sizes its
 * per-view-type caches in three tiers: 25 views for high-priority types, 8 for medium and 4 for
 * low. The constructor fills the tier lists. attachPool applies the caps to the first non-null
 * pool it is given and ignores any other pool until clearPool drops the reference. View types in
 * none of the lists, such as 1002, which MinePageDataFetcher checks, keep the pool's default cap.
 */
package com.cyvenor.tv.channel.data.provider;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecycledViewPoolManager {
    private static final RecycledViewPoolManager instance = new RecycledViewPoolManager();
    private List<Integer> highPriorityTypes = new ArrayList<>();
    private List<Integer> mediumPriorityTypes = new ArrayList<>();
    private List<Integer> lowPriorityTypes = new ArrayList<>();
    /**
     * Maximum number of recycled views kept per view type in each tier; these are applied in
     * attachPool.
     */
    private static final int MAX_RECYCLED_VIEW_HIGH = 25;
    private static final int MAX_RECYCLED_VIEW_MEDIUM = 8;
    private static final int MAX_RECYCLED_VIEW_LOW = 4;

    private RecyclerView.RecycledViewPool pool;

    public static RecycledViewPoolManager getInstance() {
        return instance;
    }

    /**
     * The three lists share no type. If a type were added to two of them, attachPool's loop order
     * would give it the later tier's cap, with the low tier applied last.
     */
    private RecycledViewPoolManager() {
        // high
        highPriorityTypes.add(3);
        highPriorityTypes.add(4);


        // medium
        mediumPriorityTypes.add(0);
        mediumPriorityTypes.add(2);
        mediumPriorityTypes.add(5);
        mediumPriorityTypes.add(6);
        mediumPriorityTypes.add(8);
        mediumPriorityTypes.add(9);
        mediumPriorityTypes.add(10);
        mediumPriorityTypes.add(11);
        mediumPriorityTypes.add(12);
        mediumPriorityTypes.add(16);
        mediumPriorityTypes.add(17);
        mediumPriorityTypes.add(18);
        mediumPriorityTypes.add(19);
        mediumPriorityTypes.add(20);
        mediumPriorityTypes.add(21);
        mediumPriorityTypes.add(29);
        mediumPriorityTypes.add(52);
        mediumPriorityTypes.add(54);
        mediumPriorityTypes.add(1004);
        mediumPriorityTypes.add(63);


        // low
        lowPriorityTypes.add(1);
        lowPriorityTypes.add(7);
        lowPriorityTypes.add(13);
        lowPriorityTypes.add(14);
        lowPriorityTypes.add(15);
        lowPriorityTypes.add(24);
        lowPriorityTypes.add(25);
        lowPriorityTypes.add(26);
        lowPriorityTypes.add(27);
        lowPriorityTypes.add(28);
        lowPriorityTypes.add(30);
        lowPriorityTypes.add(31);
        lowPriorityTypes.add(32);
        lowPriorityTypes.add(34);
        lowPriorityTypes.add(35);
        lowPriorityTypes.add(36);
        lowPriorityTypes.add(37);
        lowPriorityTypes.add(38);
        lowPriorityTypes.add(61);
        lowPriorityTypes.add(62);
    }


    public void attachPool(RecyclerView.RecycledViewPool p) {
        // Only the first non-null pool is configured and kept; later pools are neither stored nor
        // capped until clearPool runs.
        if (pool != null || p == null) {
            return;
        }
        pool = p;
        // high
        for (int type : highPriorityTypes) {
            pool.setMaxRecycledViews(type, MAX_RECYCLED_VIEW_HIGH);
        }
        // medium
        for (int type : mediumPriorityTypes) {
            pool.setMaxRecycledViews(type, MAX_RECYCLED_VIEW_MEDIUM);
        }
        // low
        for (int type : lowPriorityTypes) {
            pool.setMaxRecycledViews(type, MAX_RECYCLED_VIEW_LOW);
        }
    }

    public RecyclerView.RecycledViewPool getPool() {
        return pool;
    }

    /**
     * Only drops the reference, so caps already set on the old pool stay in force. After this,
     * getPool returns null and attachPool accepts a new pool.
     */
    public void clearPool() {
        pool = null;
    }
}
