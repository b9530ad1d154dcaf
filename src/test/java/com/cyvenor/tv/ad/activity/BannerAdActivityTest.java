package com.cyvenor.tv.ad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.TextureView;
import android.view.ViewGroup;

import android.view.KeyEvent;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.channel.activity.AboutActivity;
import com.cyvenor.tv.loft.channel.data.TripartiteDataController;
import com.cyvenor.tv.loft.channel.data.bean.ChannelAdVideoModel;
import com.cyvenor.tv.loft.channel.data.bean.ChannelDataModel;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.sdk.ad.engine.AdSdkUtil;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.StubServer;

/**
 * The home's banner row (an "ottadvert" module) loads its banner from the ad server; OK on the
 * banner opens the banner ad page (route ad/bannerAd), which plays the banner's video full
 * screen; the first back press only warns, the second leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerAdActivityTest {

    @Test
    public void aBannersClickPlaysItsVideoAndTheSecondBackLeaves() throws Exception {
        StubServer server = StubServer.start(new File("stubs/server/data"));
        System.setProperty("cyvenor.api.host", server.getHost());
        try {
            Application app = RuntimeEnvironment.getApplication();
            AppContext.setContext(app);
            JumperConfig.configure(0, true);
            AdSdkUtil.initSdk(app);
            String url = server.getHost() + "/ad/banner.mp4";
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, 0));
            final List<ShadowMediaPlayer> players = new ArrayList<>();
            ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
                @Override
                public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                    players.add(shadow);
                }
            });
            // The home is on screen: the page the banner's jump starts from.
            Robolectric.buildActivity(AboutActivity.class).setup();

            ChannelModuleListBean row = new ChannelModuleListBean();
            row.setOttModuleType("ottadvert");
            row.setDisplay("0");
            row.setInterfaceUrl(server.getHost() + "/ad/banner");
            ChannelDataModel channel = new ChannelDataModel();
            channel.setModuleList(new ArrayList<>(Collections.singletonList(row)));
            final boolean[] loaded = {false};
            new TripartiteDataController().loadChannelData(channel, new TripartiteDataController.ChannelDataCallback() {
                @Override
                public void onDataLoaded(ChannelDataModel channelData) {
                    loaded[0] = true;
                }
            });
            for (int i = 0; i < 500 && !loaded[0]; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            ChannelAdVideoModel banner = (ChannelAdVideoModel) row.getVideoList().get(0);
            banner.getAdBannerView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));

            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(BannerAdActivity.class.getName(), intent.getComponent().getClassName());
            BannerAdActivity page = Robolectric.buildActivity(BannerAdActivity.class, intent).setup().get();
            // The ad's video is opened on the render view that the player put in the page.
            ViewGroup video = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            TextureView target = (TextureView) video.getChildAt(0);
            target.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 720);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(DataSource.toDataSource(url), players.get(0).getDataSource());
            assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

            page.onBackPressed();
            assertFalse(page.isFinishing());
            page.onBackPressed();
            assertTrue(page.isFinishing());
        } finally {
            System.clearProperty("cyvenor.api.host");
            server.stop();
        }
    }
}
