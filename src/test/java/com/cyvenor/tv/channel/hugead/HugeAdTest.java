package com.cyvenor.tv.channel.hugead;

import android.view.KeyEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import com.cyvenor.ott_adsdk.R;
import com.cyvenor.tv.Remote;
import com.cyvenor.tv.launcher.LauncherActivity;

import server.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The huge ad over the home: the app starts on the server's default channel "52", HugeAdManager
 * asks the ad server for it and shows it over the home's root; BACK closes it.
 */
@RunWith(RobolectricTestRunner.class)
// The whole app starts here: a sandbox of its own keeps the manager's singleton from other tests.
@Config(qualifiers = "w960dp-h540dp-land-tvdpi", instrumentedPackages = "com.cyvenor.tv.channel.hugead")
public class HugeAdTest {
    private StubServer server;
    private ActivityController<LauncherActivity> home;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs/server/data"));
        System.setProperty("cyvenor.api.host", server.getHost());
    }

    @After
    public void tearDown() throws Exception {
        home.pause().stop().destroy();
        System.clearProperty("cyvenor.api.host");
        server.stop();
        Remote.shutDownTheAppsThreads();
    }

    private View startHomeWithTheAd() throws Exception {
        home = Robolectric.buildActivity(LauncherActivity.class).setup();
        View tip = null;
        for (int i = 0; i < 1000 && (tip == null || !tip.isShown()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            View home = this.home.get().findViewById(com.cyvenor.tv.channel.R.id.home_root_id);
            tip = home == null ? null : home.findViewById(R.id.press_ok_tip_text);
        }
        assertTrue("the huge ad showed over the home", tip != null && tip.isShown());
        return tip;
    }

    @Test
    public void theDefaultChannelShowsTheHugeAdAndBackClosesIt() throws Exception {
        View tip = startHomeWithTheAd();
        LauncherActivity activity = home.get();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertFalse("BACK closed the ad", tip.isShown());
        assertFalse("the ad took the key, the home stays", activity.isFinishing());
    }

    /** The ad's 5 s stop while the home is away and run on after it comes back, then it ends. */
    @Test
    public void theHugeAdPausesWithTheHomeAndEndsAfterItComesBack() throws Exception {
        View tip = startHomeWithTheAd();
        home.pause().stop();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue("the ad waited while the home was away", tip.isShown());
        home.restart().resume();
        for (int i = 0; i < 100 && tip.isShown(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertFalse("the ad ended after the home came back", tip.isShown());
    }
}
