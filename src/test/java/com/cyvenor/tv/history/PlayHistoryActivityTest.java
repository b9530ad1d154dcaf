package com.cyvenor.tv.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.history.view.PlayHistoryLayout;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.history.db.HistoryDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import server.StubServer;

/**
 * The play history page (route playhistory/ott/playhistory) lists the signed-in user's history from
 * the server.
 */
@RunWith(RobolectricTestRunner.class)
// The history store's loader thread and database are process singletons: a sandbox of its own keeps
// the database this test's data directory closes away from the tests that run after it.
@Config(instrumentedPackages = "com.cyvenor.tv.history")
public class PlayHistoryActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        JumperConfig.configure(0, true);
        server = StubServer.start(new File("stubs/server/data"));
        System.setProperty("cyvenor.api.host", server.getHost());
        UserPayManager.getInstance().setUserInfo(JSON.parseObject("{\"ticket\":\"T1\"}", UserInfo.class,
                Feature.SupportNonPublicField));
    }

    @After
    public void tearDown() {
        UserPayManager.getInstance().setUserInfo(null);
        System.clearProperty("cyvenor.api.host");
        server.stop();
        HistoryDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
    }

    @Test
    public void listsTheUsersHistory() throws Exception {
        TvAppJumper.openPlayHistory(null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayHistoryActivity.class.getName(), intent.getComponent().getClassName());
        PlayHistoryActivity page = Robolectric.buildActivity(PlayHistoryActivity.class, intent).setup().get();
        RecyclerView list = ((PlayHistoryLayout) page.findViewById(R.id.ott_history_content)).getRecyclerView();
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
