package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.cyvenor.tv.Remote;
import com.dalnorix.behavior.MainPageBehavior;
import com.dalnorix.xul.XulPage;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulView;

import java.io.IOException;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The main page's player channels, opened behind the licence check as an outside app's start
 * names them (SplashBehavior hands its extras on): the carousel channel (type 3) plays the
 * carousel in its window and moves on when a channel fails or a live show ends; a video's start
 * (mediaId) adds the detail channel, whose window plays the video. In a sandbox of its own, as
 * every test that starts the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalnorix.hunan.mainplayers")
public class MainPagePlayerChannelsTest {
    @ClassRule
    public static final TestRule SERVER = BehindTheLicenceCheck.SERVER;

    private static Remote start(String extra, String value) {
        Bundle extras = new Bundle();
        extras.putString(extra, value);
        return Remote.start(BehindTheLicenceCheck.mainPage(extras));
    }

    private static void media(String name, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BehindTheLicenceCheck.host() + "/media/" + name),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    private static String text(XulRenderContext render, String id) {
        return render.findItemById(id).getAttrString("text");
    }

    /**
     * 经典剧场 plays its programs in the window; 综艺轮播, whose stream is broken, is
     * left for the next channel (卫视直播), and that live show's end for the first channel again.
     */
    @Test
    public void theCarouselChannelPlaysInTheWindowAndMovesOnAtAnErrorAndAtTheEnd() throws Exception {
        media("c101-1.mp4", 3600000);
        media("live201.m3u8", 3000);
        ShadowMediaPlayer.addException(DataSource.toDataSource(BehindTheLicenceCheck.host() + "/media/c102-1.mp4"), new IOException());
        Remote remote = start("channelType", "3");
        MainPageActivity page = (MainPageActivity) remote.top();
        XulRenderContext render = page.getBehavior().xulGetRenderContext();
        assertTrue(remote.waitFor(() -> ExXulBaseActivityTest.playingWindowPlayer(page) != null, 15000));
        assertEquals("轮播", ((MainPageBehavior) page.getBehavior()).getCurChannelNode().getAttributeValue("name"));
        assertEquals("经典剧场", text(render, "tv_channel_name"));
        assertEquals("第1集", text(render, "tv_channel_desc"));

        XulView failing = render.findItemsByClass("mgtv_channel_item").stream()
                .filter(v -> "综艺轮播".equals(v.getBindingData(0).getChildNodeValue("name"))).findFirst().get();
        XulPage.invokeAction(failing, "click");
        assertTrue(remote.waitFor(() -> "播放失败, 为您切换至其它频道".equals(text(render, "toast_info")), 10000));
        assertTrue(remote.waitFor(() -> "卫视直播".equals(text(render, "tv_channel_name"))
                && ExXulBaseActivityTest.playingWindowPlayer(page) != null, 10000));

        assertTrue(remote.waitFor(() -> "直播已结束，为您切换至《经典剧场》频道播放".equals(text(render, "toast_info")), 10000));
        assertTrue(remote.waitFor(() -> "经典剧场".equals(text(render, "tv_channel_name"))
                && ExXulBaseActivityTest.playingWindowPlayer(page) != null, 10000));
        remote.close();
    }

    /** A start on the video p1 adds its detail channel, which shows the video's title and plays it in the window. */
    @Test
    public void theDetailChannelPlaysItsVideoInTheWindow() throws Exception {
        media("p1.mp4", 3600000);
        Remote remote = start("mediaId", "{\"M\":\"p1\",\"V\":\"p1\",\"T\":\"vod_singleVideo\"}");
        MainPageActivity page = (MainPageActivity) remote.top();
        XulRenderContext render = page.getBehavior().xulGetRenderContext();
        assertTrue(remote.waitFor(() -> ExXulBaseActivityTest.playingWindowPlayer(page) != null, 15000));
        assertEquals("9999", ((MainPageBehavior) page.getBehavior()).getCurChannelNode().getAttributeValue("channelType"));
        assertEquals("山河月明 第1集", render.findItemById("detail_info").findItemById("title").getAttrString("text"));
        remote.close();
    }

    /** A start naming a channel type that no channel has opens the first channel, whose tiles show. */
    @Test
    public void anUnknownChannelTypeOpensTheFirstChannel() throws Exception {
        Remote remote = start("channelType", "42");
        MainPageActivity page = (MainPageActivity) remote.top();
        XulRenderContext render = page.getBehavior().xulGetRenderContext();
        assertTrue(remote.waitFor(() -> render.findItemsByClass("channel_item").stream()
                .anyMatch(v -> "山河月明 第2集".equals(v.getBindingData(0).getAttributeValue("title"))), 15000));
        assertEquals("精选", ((MainPageBehavior) page.getBehavior()).getCurChannelNode().getAttributeValue("name"));
        remote.close();
    }
}
