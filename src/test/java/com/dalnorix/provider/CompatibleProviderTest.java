/*
 * Queries CompatibleProvider's target with type "compatible_vodplayer" and a videoId, against the
 * stub server. The callback is a DataCollectCallback, whose getApiCollectInfo gives the record of
 * the API request behind the answer: its name, url and HTTP code. The clipOf helper clears the
 * fields, sends the query and pumps the main looper for up to ten seconds. One test checks a known
 * video and the other an unknown one.
 */
package com.dalnorix.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalnorix.hunan.App;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulDataService;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StubServer;

/**
 * A page's data query reaches the provider registered for its target, which asks the media
 * server's API (the stub server) and answers with a node; the callback also gets the request's
 * traces.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CompatibleProviderTest {
    private StubServer server;
    private XulDataNode result;
    private Integer error;
    /**
     * Filled in both callback paths, so it is set whenever an answer or an error arrives.
     */
    private ApiCollectInfo info;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs/server/data"));
        System.setProperty(MgtvApiSDK.HOST_SETTING, server.getHost());
        CompatibleProvider.register();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(MgtvApiSDK.HOST_SETTING);
    }

    /**
     * Waits for the answer before returning, so the assertions that follow read settled fields.
     */
    private void clipOf(String videoId) {
        // Cleared first, so that a second call in the same test is not satisfied by the answer of
        // the first.
        result = null;
        error = null;
        XulDataService.obtainDataService().query(CompatibleProvider.TARGET_NAME)
                .where("type").is("compatible_vodplayer")
                .where("videoId").is(videoId)
                .exec(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                        result = data;
                        // Read inside the callback, while the request record belongs to this
                        // answer.
                        info = getApiCollectInfo();
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int code) {
                        error = code;
                        info = getApiCollectInfo();
                    }
                });
        long end = System.currentTimeMillis() + 10000;
        while (result == null && error == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    @Test
    public void aVideoIdIsAnsweredWithItsClip() {
        clipOf("v1001");
        assertNull(error);
        assertEquals("c3301", result.getChildNodeValue("clipId"));
        assertEquals("2", result.getChildNodeValue("clipType"));
        // apiName names the server API that gave the clip.
        assertEquals("getVRSClipIdByVideoId", info.apiName);
    }

    @Test
    public void anUnknownVideoReachesOnErrorWithTheHttpStatus() {
        clipOf("nope");
        assertNull(result);
        // The stub answers the unknown video with HTTP 404, and that status is passed on as the
        // error code.
        assertEquals(Integer.valueOf(404), error);
        assertNotNull(info.url);
        // The request record also keeps the URL and the same 404.
        assertEquals(404, info.httpCode);
    }
}
