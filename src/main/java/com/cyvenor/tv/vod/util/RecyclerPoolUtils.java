/*
 * Sets per-view-type recycle limits on a RecyclerView pool, keeping more cached views for some
 * item types and fewer for others.
 */
package com.cyvenor.tv.vod.util;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置视图池大小
 */
public class RecyclerPoolUtils {
    /**
     * Does nothing for a null pool. Types 3, 4, 1007 and 1008 keep up to 25 views, the 19
     * simplePool types up to 8, and the 20 keyPool types up to 4. No type is in two lists, so loop
     * order does not change the result. Unlisted types keep the pool's own limit.
     */
    public static void setupRecycledViewPool(final RecyclerView.RecycledViewPool recyclerPool) {

        if (recyclerPool == null) {
            return;
        }

        List<Integer> defaultPool = new ArrayList<>();
        List<Integer> keyPool = new ArrayList<>();
        List<Integer> simplePool = new ArrayList<>();

        defaultPool.add(3);
        defaultPool.add(4);
        defaultPool.add(1007);
        defaultPool.add(1008);

        keyPool.add(1);
        keyPool.add(7);
        keyPool.add(13);
        keyPool.add(14);
        keyPool.add(15);
        keyPool.add(24);
        keyPool.add(25);
        keyPool.add(26);
        keyPool.add(27);
        keyPool.add(28);
        keyPool.add(30);
        keyPool.add(31);
        keyPool.add(32);
        keyPool.add(34);
        keyPool.add(35);
        keyPool.add(36);
        keyPool.add(37);
        keyPool.add(38);
        keyPool.add(61);
        keyPool.add(62);

        simplePool.add(0);
        simplePool.add(2);
        simplePool.add(5);
        simplePool.add(6);
        simplePool.add(8);
        simplePool.add(9);
        simplePool.add(10);
        simplePool.add(11);
        simplePool.add(12);
        simplePool.add(16);
        simplePool.add(17);
        simplePool.add(18);
        simplePool.add(19);
        simplePool.add(20);
        simplePool.add(21);
        simplePool.add(29);
        simplePool.add(52);
        simplePool.add(54);
        simplePool.add(63);

        for (Integer key : defaultPool) {
            recyclerPool.setMaxRecycledViews(key, 25);
        }

        for (Integer key : simplePool) {
            recyclerPool.setMaxRecycledViews(key, 8);
        }

        for (Integer key : keyPool) {
            recyclerPool.setMaxRecycledViews(key, 4);
        }

    }
}
