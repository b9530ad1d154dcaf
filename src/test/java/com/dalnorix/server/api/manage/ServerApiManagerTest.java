/*
 * Sends a video-score task through ServerApiManager to a stub server and checks which listener
 * callback it reaches. score writes the address into AppInfo.URL_n3_a_i[3] and clears both
 * results. It then waits up to 10 s, running the main looper every 20 ms, until a callback has set
 * its field. A path the stub serves gives the success with the video id; an unserved path gives an
 * error with status 404 and the request URL.
 */
package com.dalnorix.server.api.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.hunan.App;
import com.dalnorix.sccms.api.SccmsApiSetVideoScoreTask;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StubServer;

/** The legacy server API: a task is sent to the EPG address and its answer reaches the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ServerApiManagerTest {
    private StubServer server;
    /**
     * Set by the listener while the main looper runs and read by the test after score returns.
     */
    private String success;
    private ServerApiCommonError error;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs/server/data"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void score(String address) {
        // This static entry is overwritten on each call, so the address passed in is where the
        // task goes.
        AppInfo.URL_n3_a_i[3] = address;
        success = null;
        error = null;
        ServerApiManager.i().APISetVideoScore("pkg1", "v42", 0, 5,
                new SccmsApiSetVideoScoreTask.ISccmsApiSetVideoScoreTaskListener() {
                    @Override
                    public void onSuccess(ServerApiTaskInfo task, String videoId) {
                        success = videoId;
                    }

                    @Override
                    public void onError(ServerApiTaskInfo task, ServerApiCommonError err) {
                        error = err;
                    }
                });
        long end = System.currentTimeMillis() + 10000;
        // Stops at the first callback; after 10 s with both fields still null the asserts fail.
        while (success == null && error == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early.
                break;
            }
        }
    }

    @Test
    public void scoreReachesTheServerAndTheListener() {
        score(server.getHost() + "/legacy/n3_a_i");
        assertEquals("v42", success);
        assertNull(error);
    }

    @Test
    public void anAnswerOtherThan2xxIsAnError() {
        score(server.getHost() + "/legacy/none");
        assertNull(success);
        assertEquals(404, error.getHttpCode());
        // The error's URL carries the video id as nns_video_id, showing the request was built from
        // the arguments.
        assertTrue(error.getUrl().contains("nns_video_id=v42"));
    }
}
