/*
 * Queries MediaDetailProvider against the stub server through one helper, query, which takes a
 * type and one key–value pair. videoInfo is that helper fixed to "@video-info" and "collect-id".
 * Each call clears result and error, sends the query, and pumps the main looper for up to ten
 * seconds. The three tests cover a known collection, an episode attach lookup and an unknown
 * collection.
 */
package com.dalnorix.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

/** The detail page's media info: a collection's data from the media server, as the page reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MediaDetailProviderTest {
    private StubServer server;
    private XulDataNode result;
    private Integer error;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs/server/data"));
        System.setProperty(MgtvApiSDK.HOST_SETTING, server.getHost());
        MediaDetailProvider.register();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(MgtvApiSDK.HOST_SETTING);
    }

    private void videoInfo(String collectId) {
        query("@video-info", "collect-id", collectId);
    }

    /**
     * Clears the fields before querying, so a call is never answered by an earlier one.
     */
    private void query(String type, String key, String value) {
        result = null;
        error = null;
        XulDataService.obtainDataService().query(TestProvider.DP_MEDIAINFO)
                .where("type").is(type)
                .where(key).is(value)
                .exec(new XulDataCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                        result = data;
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int code) {
                        error = code;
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
    public void aCollectionIsAnsweredWithItsMediaInfo() {
        videoInfo("c3301");
        assertNull(error);
        // The media info sits under an "item" child, not on the top node.
        XulDataNode item = result.getChildNode("item");
        assertNotNull(item);
        assertEquals("山河月明", item.getChildNodeValue("name"));
        // no play part given: the default one of the ott platform is played first
        assertEquals("p1", item.getChildNodeValue("defaultId"));
    }

    @Test
    public void aPartWithoutAVerticalPosterTakesTheHorizontalOne() {
        // the play's attach lookup (SubjectPresenter, VodAuthPresenter): its previews give only imgType 1
        query("index-attach", "index-id", "p3");
        // The answer goes straight to the assertions, with no "item" level.
        assertNull(error);
        // poster_v equals the stub's host plus "/ad/banner.png", so the poster's address points
        // back at the stub server.
        assertEquals(server.getHost() + "/ad/banner.png", result.getChildNodeValue("poster_v"));
        // The first entry of "list" has definition "1".
        assertEquals("1", result.getChildNode("list").getFirstChild().getChildNodeValue("definition"));
    }

    @Test
    public void anUnknownCollectionIsAnError() {
        videoInfo("none");
        assertNull(result);
        // The stub's 404 for the unknown collection reaches onError as the code.
        assertEquals(Integer.valueOf(404), error);
    }
}
