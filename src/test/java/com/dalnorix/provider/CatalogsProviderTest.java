/*
 * Queries CatalogsProvider for the "@channellist" category against the stub server, in the same
 * way as the other provider tests. The callback stores result or error, and the test pumps the
 * main looper for up to ten seconds. The first test asks with sdk_fetch_data_mode 1 and gets
 * categories, each with a "channels" child whose entries carry an id and a type. The second adds a
 * "@video-info" filter and an activity-id. JUnit makes a new instance for each test, so the fields
 * start as null without any reset.
 */
package com.dalnorix.provider;

import static org.junit.Assert.assertEquals;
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

/** The live players' channel list: the media server's live categories, each with its channels and their kinds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CatalogsProviderTest {
    private StubServer server;
    private XulDataNode result;
    private Integer error;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs/server/data"));
        System.setProperty(MgtvApiSDK.HOST_SETTING, server.getHost());
        // The provider is registered in setUp, before each test sends its query.
        CatalogsProvider.register();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(MgtvApiSDK.HOST_SETTING);
    }

    @Test
    public void theLiveCategoriesComeWithTheirChannelsByKind() {
        // The category id is built with buildCategoryId from "a1", "1000" and "live"; the second
        // test uses the same id.
        XulDataService.obtainDataService().query(TestProvider.DP_CATALOGS)
                .where("category").is("@channellist")
                .where("sdk_fetch_data_mode").is("1")
                .where("category-id").is(DataModelUtils.buildCategoryId("a1", "1000", "live"))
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
        assertNull(error);
        // Two categories come back, and the carousel one is first.
        assertEquals(2, result.size());
        XulDataNode carousel = result.getFirstChild();
        assertEquals("轮播", carousel.getChildNodeValue("name"));
        XulDataNode first = carousel.getChildNode("channels").getFirstChild();
        // A channel's id comes back in buildMediaId form; here it is built from "101" and "1" to
        // compare.
        assertEquals(DataModelUtils.buildMediaId("101", "1"), first.getChildNodeValue("id"));
        // The type tells the channel kinds apart: "carousel" here, "tv_live" in the last category.
        assertEquals("carousel", first.getChildNodeValue("type"));
        XulDataNode live = result.getLastChild().getChildNode("channels").getFirstChild();
        assertEquals("tv_live", live.getChildNodeValue("type"));
    }

    @Test
    public void anActivityWithoutActivityInfoStillListsItsChannels() {
        XulDataService.obtainDataService().query(TestProvider.DP_CATALOGS)
                .where("category").is("@channellist")
                .where("filter").is("@video-info")
                .where("activity-id").is("302")
                .where("category-id").is(DataModelUtils.buildCategoryId("a1", "1000", "live"))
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
        assertNull(error);
        // Only the first node's id is checked, so the size of the answer in this case is not fixed
        // here.
        assertEquals("3021", result.getFirstChild().getChildNodeValue("id"));
    }
}
