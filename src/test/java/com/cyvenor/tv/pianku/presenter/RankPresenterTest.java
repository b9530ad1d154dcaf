/*
 * Drives RankPresenter against a stub HTTP server that serves the files under stubs/server/data,
 * recording each callback of a fake page as a string in events. The same presenter then loads
 * again with the server stopped, to reach the failure path. The presenter finds the server through
 * a system property, set before each test and cleared after it. waitFor polls by sleeping and then
 * running the main looper's pending tasks, so callbacks posted to the main thread arrive.
 */
package com.cyvenor.tv.pianku.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.pianku.callback.RankDataCallback;
import com.cyvenor.tv.pianku.http.bean.RankDataBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/**
 * The rank page's data: the presenter loads the charts from the server and tells its page the
 * loading's start and end and the charts, or the failure.
 */
@RunWith(RobolectricTestRunner.class)
public class RankPresenterTest {
    /**
     * The test stops it to make the second load fail, and tearDown stops it again.
     */
    private StubServer server;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        server = StubServer.start(new File("stubs/server/data"));
        // Points requests at the stub server; it must be set before loadRankData is called.
        System.setProperty("cyvenor.api.host", server.getHost());
    }

    @After
    public void tearDown() {
        System.clearProperty("cyvenor.api.host");
        server.stop();
    }

    @Test
    public void loadsTheChartsAndReportsAFailure() throws Exception {
        RankPresenter presenter = new RankPresenter();
        presenter.setView(new Page());
        presenter.loadRankData();
        waitFor("loaded");
        // The stub answers with one chart, Movies, holding two titles, and end is reported before
        // the data arrives.
        assertEquals("[start, end, loaded 1: Movies 2]", events.toString());

        events.clear();
        // With the server gone, the load gets no answer. Only start being first and end being
        // present are asserted; where error falls relative to end is not checked.
        server.stop();
        presenter.loadRankData();
        waitFor("error");
        assertEquals("start", events.get(0));
        assertTrue(events.toString(), events.contains("end"));
    }

    private void waitFor(String event) throws Exception {
        // Up to 1000 rounds of 10 ms each, about ten seconds, and each round idles the main
        // looper.
        for (int i = 0; i < 1000 && !events.toString().contains(event); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(events + " lacks " + event, events.toString().contains(event));
    }

    private class Page implements RankDataCallback {
        @Override
        public void onError(ErrorObject errorObject, String message) {
            events.add("error");
        }

        @Override
        public void onLoadStart() {
            events.add("start");
        }

        @Override
        public void onLoadEnd() {
            events.add("end");
        }

        @Override
        public void onRankDataLoaded(List<RankDataBean> data) {
            // Keeps the chart count, the first chart's ctxt and the size of its body, for example
            // "loaded 1: Movies 2".
            events.add("loaded " + data.size() + ": " + data.get(0).getCtxt() + " " + data.get(0).getBody().size());
        }

        @Override
        public void onServerError(ServerErrorObject errorObject) {
            events.add("server error");
        }
    }
}
