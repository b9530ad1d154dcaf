package com.cyvenor.tv.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.history.view.PlayHistoryLayout;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;
import com.cyvenor.tv.sdk.history.db.HistoryDatabase;
import com.cyvenor.tv.sdk.history.manager.PlayHistoryDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import server.StubServer;

/**
 * A signed-out user's play history: the records kept on the box are sent for their details (with no
 * ticket) and the page lists what the server gives back.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the history store and its database are process singletons.
@Config(instrumentedPackages = "com.cyvenor.tv.sdk.history.manager")
public class SignedOutPlayHistoryTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        JumperConfig.configure(0, true);
        server = StubServer.start(new File("stubs/server/data"));
        System.setProperty("cyvenor.api.host", server.getHost());
    }

    @After
    public void tearDown() {
        System.clearProperty("cyvenor.api.host");
        server.stop();
        HistoryDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
    }

    @Test
    public void listsTheDetailsOfTheBoxsRecords() throws Exception {
        PlayHistoryModel model = new PlayHistoryModel();
        model.setVid(901);
        model.setPid(9);
        model.setPType(2);
        model.setUpdateTime(1700000003L);
        PlayHistoryDataManager.getInstance().savePlayHistory(model, true);

        TvAppJumper.openPlayHistory(null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PlayHistoryActivity page = Robolectric.buildActivity(PlayHistoryActivity.class, intent).setup().get();
        RecyclerView list = ((PlayHistoryLayout) page.findViewById(R.id.ott_history_content)).getRecyclerView();
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 1); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
