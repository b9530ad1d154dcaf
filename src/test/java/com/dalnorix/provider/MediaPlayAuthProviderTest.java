/*
 * Sends "@act-apply-play" queries to the "media-play-auth" target. The media id is built with
 * DataModelUtils, and the play type is passed as a clause. Two auth overloads do the work: the
 * one-argument form builds a VOD episode id and calls the two-argument form, which waits for the
 * answer and returns it. One test covers a free and a paid episode, the other a live channel and a
 * carousel.
 */
package com.dalnorix.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalnorix.hunan.App;
import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulDataCallback;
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
 * The play authorisation: a free episode gets its address, a paid one (unpaid user) its products;
 * a live channel its address, a carousel its programs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MediaPlayAuthProviderTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs/server/data"));
        System.setProperty(MgtvApiSDK.HOST_SETTING, server.getHost());
        MediaPlayAuthProvider.register();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(MgtvApiSDK.HOST_SETTING);
    }

    @Test
    public void aFreeEpisodeIsAuthorisedWithItsAddressAndAPaidOneAnswersItsProducts() {
        XulDataNode free = auth("p1");
        assertEquals("0", free.getChildNodeValue("auth_status"));
        // The play address is the stub's host plus "/media/p1.mp4".
        assertEquals(server.getHost() + "/media/p1.mp4", free.getChildNodeValue("url"));

        XulDataNode paid = auth("p3");
        // The paid episode's answer carries the code 2040347 from the stub.
        assertEquals("2040347", paid.getChildNodeValue("code"));
        // Its auth_status is anything but "0", and it carries a product list.
        assertTrue(!"0".equals(paid.getChildNodeValue("auth_status")));
        assertNotNull(paid.getChildNode("product_list"));
    }

    @Test
    public void aLiveChannelGetsItsAddressAndACarouselItsPrograms() {
        // A live channel's media id is built with buildMediaId from "201" and "1", and the play
        // type is "common_live".
        XulDataNode live = auth("common_live", DataModelUtils.buildMediaId("201", "1"));
        assertEquals(server.getHost() + "/media/live201.m3u8", live.getChildNodeValue("url"));
        // The answer also carries the channel's npuk value.
        assertEquals("npuk-201", live.getChildNodeValue("npuk"));

        XulDataNode carousel = auth("carousel", DataModelUtils.buildMediaId("101", "1"));
        // For a carousel, the addresses are in the entries of "list" rather than in a top-level
        // "url".
        assertEquals(server.getHost() + "/media/c101-1.mp4", carousel.getChildNode("list").getFirstChild().getChildNodeValue("url"));
    }

    /**
     * A VOD episode of collection c3301: the id is built with buildMgtvMediaId and
     * "vod_collVideo", and the play type is "vodPlay".
     */
    private XulDataNode auth(String episode) {
        return auth("vodPlay", DataModelUtils.buildMgtvMediaId("c3301", episode, "vod_collVideo"));
    }

    private XulDataNode auth(String playType, String mediaId) {
        // A one-element array, because the anonymous callback can only write through a captured
        // final local.
        final XulDataNode[] result = new XulDataNode[1];
        XulDataService.obtainDataService().query("media-play-auth")
                .where("action").is("@act-apply-play")
                .where("type").is(TestProvider.DKV_MGTV_AUTH)
                .where(TestProvider.DKV_MGTV_PLAY_TYPE).is(playType)
                .where("media-id").is(mediaId)
                .where("preview").is("0")
                .exec(new XulDataCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                        result[0] = data;
                    }

                    // Errors are ignored: result[0] stays null, the loop runs until its deadline,
                    // and then assertNotNull fails.
                    @Override
                    public void onError(XulDataService.Clause clause, int code) {
                    }
                });
        long end = System.currentTimeMillis() + 10000;
        // Waits for up to ten seconds, running the main looper so that the callback can be
        // delivered.
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertNotNull(result[0]);
        return result[0];
    }
}
