/*
 * Exercises HistoryAsyncLoader over a HistoryTable built on the Robolectric application's
 * HistoryDatabase. setUp binds the store before any call, and tearDown releases the loader before
 * closing the database. model() builds the records and load() blocks on a latch until the callback
 * passed to loadAll delivers. vids() then reduces the result to vids, so order can be compared as
 * a plain list.
 */
package com.cyvenor.tv.sdk.history.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;
import com.cyvenor.tv.sdk.history.callback.ListCallback;
import com.cyvenor.tv.sdk.history.db.HistoryDatabase;
import com.cyvenor.tv.sdk.history.db.HistoryTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The local play history: HistoryAsyncLoader over the history table, as HistoryStore joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryAsyncLoaderTest {
    private HistoryDatabase database;
    private HistoryAsyncLoader loader;

    @Before
    public void setUp() {
        database = HistoryDatabase.getInstance(RuntimeEnvironment.getApplication());
        loader = new HistoryAsyncLoader();
        loader.setStore(HistoryTable.create(database));
    }

    @After
    public void tearDown() {
        // The loader is released first, then the database it reads through the table is closed.
        loader.release();
        database.close();
    }

    @Test
    public void savedRecordsLoadNewestFirstAndGoById() throws Exception {
        loader.saveModel(model(1, 100, true));
        loader.saveModel(model(2, 200, true));
        // Saving vid 1 again, at time 300, leaves a single record for vid 1, now the newest, so
        // the load gives [1, 2], not [1, 2, 1].
        loader.saveModel(model(1, 300, true));
        assertEquals(Arrays.asList(1, 2), vids(load()));

        // The record is removed by its vid, 1, leaving only vid 2.
        loader.removeById(1);
        assertEquals(Arrays.asList(2), vids(load()));
    }

    /**
     * A page from the server replaces what the server has; with sync on, the records it has not
     * got yet stay.
     */
    @Test
    public void serverPageKeepsUnsavedRecordsOnlyWhenAsked() throws Exception {
        loader.saveModel(model(1, 100, true));
        loader.saveModel(model(2, 200, false));
        // Keeping unsaved records: saved record 1 is replaced by the page, unsaved record 2 stays,
        // and 3 (time 300) sorts before 2 (time 200).
        loader.saveModels(Arrays.asList(model(3, 300, true)), true);
        assertEquals(Arrays.asList(3, 2), vids(load()));

        // Without keeping, even unsaved record 2 goes, leaving only the page's vid 4.
        loader.saveModels(Arrays.asList(model(4, 400, true)), false);
        assertEquals(Arrays.asList(4), vids(load()));
    }

    private static PlayHistoryModel model(int vid, long updateTime, boolean saved) {
        PlayHistoryModel model = new PlayHistoryModel();
        model.setVid(vid);
        model.setVName("video " + vid);
        model.setUpdateTime(updateTime);
        model.setSaveInServer(saved);
        return model;
    }

    private List<PlayHistoryModel> load() throws InterruptedException {
        final List<PlayHistoryModel> result = new ArrayList<>();
        // One count down releases the wait; after five seconds without a callback the assertion
        // fails.
        final CountDownLatch latch = new CountDownLatch(1);
        ListCallback callback = new ListCallback() {
            @Override
            protected void onListResult(List<PlayHistoryModel> list) {
                // A null list is taken as empty, but the latch is still released.
                if (list != null) {
                    result.addAll(list);
                }
                latch.countDown();
            }
        };
        callback.setAsync(false);
        loader.loadAll(callback);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        return result;
    }

    private static List<Integer> vids(List<PlayHistoryModel> list) {
        List<Integer> vids = new ArrayList<>();
        for (PlayHistoryModel model : list) {
            vids.add(model.getVid());
        }
        return vids;
    }
}
