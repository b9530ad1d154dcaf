/*
 * Tests the ad SDK's loaders against the stub server by standing in for the app around them. A
 * FakePlayer records the address each ad is opened with and keeps the completion listener, so a
 * test can end an ad itself. A PlayCallback reports the programme's position from the position
 * field. The listeners append short strings to events, which waitFor polls while running the main
 * looper. setUp points the SDK at the stub through a system property and initialises AdFactory;
 * tearDown releases the loaders kept in loaders and resets the SDK's static ad times before
 * stopping the server.
 */
package com.cyvenor.tv.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvenor.tv.ad.api.impl.bean.AdJustType;
import com.cyvenor.tv.ad.api.impl.bean.JumpData;
import com.cyvenor.tv.ad.api.impl.bean.LiveAdParams;
import com.cyvenor.tv.ad.api.impl.bean.PlayAdInfo;
import com.cyvenor.tv.ad.api.impl.bean.VodAdParams;
import com.cyvenor.tv.ad.api.impl.callback.AdVideoPlayCallback;
import com.cyvenor.tv.ad.api.impl.callback.BootAdListener;
import com.cyvenor.tv.ad.api.impl.callback.IAdCorePlayer;
import com.cyvenor.tv.ad.api.impl.callback.OnCompletionListener;
import com.cyvenor.tv.ad.api.impl.callback.OnErrorListener;
import com.cyvenor.tv.ad.api.impl.callback.OnFirstFrameListener;
import com.cyvenor.tv.ad.api.impl.enumtype.AdLostType;
import com.cyvenor.tv.ad.api.impl.enumtype.AdType;
import com.cyvenor.tv.ad.api.impl.enumtype.VideoAdType;
import com.cyvenor.tv.ad.api.impl.error.AdError;
import com.cyvenor.tv.ad.api.impl.loader.AdFactory;
import com.cyvenor.tv.ad.api.impl.loader.BootLoader;
import com.cyvenor.tv.ad.api.impl.loader.PreMovieAdLoader;
import com.cyvenor.tv.ad.api.impl.util.UserDataProvider;
import com.cyvenor.tv.ad.parse.model.VipSkipAdBean;
import com.cyvenor.tv.ad.utils.AdConstants;
import com.cyvenor.tv.sdk.ad.engine.LiveAdListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/**
 * The ad jobs against the stub server: the boot ad, the VOD pre-roll, pause, mid-roll, floating and
 * origin ads, the live roll.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    /**
     * Started afresh for each test in setUp and stopped in tearDown, after the host property that
     * points at it is cleared.
     */
    private StubServer server;
    /**
     * The listeners' log, one entry per callback, such as "ready BOOT" or "finish FRONT true": the
     * callback's name, then its arguments as strings.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * One player shared by every loader and listener of a test, so each assertion on opened sees
     * the latest ad any loader opened.
     */
    private final FakePlayer player = new FakePlayer();
    /**
     * The programme position in ms that PlayCallback hands the SDK; it is 0 until playTo moves it.
     */
    private int position;
    /**
     * Only playPreRoll adds here; tearDown releases these loaders so their ads stop before the
     * SDK's static times are reset.
     */
    private final List<PreMovieAdLoader> loaders = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs/server/data"));
        // The SDK reads its API host from this property; withoutAServerTheBootAdEndsAsNoAd clears
        // it to leave the SDK with no server.
        System.setProperty("cyvenor.api.host", server.getHost());
        // Must run before any loader is built, as the loaders reach the SDK through AdFactory's
        // singleton.
        AdFactory.getInstance().init(RuntimeEnvironment.getApplication(), new TestUserData());
    }

    @After
    public void tearDown() {
        // The ad clock and the ad request times are the SDK's own singletons.
        for (PreMovieAdLoader loader : loaders) {
            loader.release(AdLostType.AD_FRONT_END_TYPE_NONE);
        }
        // The ad clock and request times outlive the test as static state, so they go back to zero
        // for the next test.
        AdConstants.initPlayAndRollTime(0, 0);
        AdConstants.setFixedTime(0);
        System.clearProperty("cyvenor.api.host");
        server.stop();
    }

    /**
     * Polls at most 500 rounds: each sleeps 10 ms, giving the stub's answers time to arrive on
     * other threads, then runs the main looper where the SDK posts its callbacks. That is about 5
     * s before the assertion fails with the whole log in its message.
     */
    private void waitFor(String event) throws Exception {
        for (int i = 0; i < 500 && !events.contains(event); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(events + " lacks " + event, events.contains(event));
    }

    @Test
    public void bootAdIsFetchedThenShownInThePageAndSkippedWithOk() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BootLoader loader = new BootLoader(context);
        // The test needs fetchAd to answer true; the ad itself arrives later, through
        // onAdReadyToShow.
        assertTrue(loader.fetchAd(new BootAdListener() {
            @Override
            public void onClickDismissed() {
                events.add("dismissed");
            }

            @Override
            public void onJump(JumpData jumpData) {
                events.add("jump");
            }

            @Override
            public void onNoAD(AdType adType, AdError adError) {
                events.add("noAd " + adError.getErrorCode());
            }

            @Override
            public void onADExposure(AdType adType) {
                events.add("exposure");
            }

            @Override
            public void onAdFinish(boolean isClick, AdType adType, AdError adError) {
                events.add("finish");
            }

            @Override
            public IAdCorePlayer getADVideoPlayer(AdType adType) {
                return player;
            }

            @Override
            public void onAdReadyToShow(AdType adType) {
                events.add("ready " + adType);
            }
        }));
        waitFor("ready BOOT");

        ViewGroup page = new FrameLayout(context);
        // The boot ad is put into the page as a single child view holding its remaining-time view.
        loader.startAd(AdType.BOOT, page);
        assertEquals(1, page.getChildCount());
        assertNotNull(page.findViewById(R.id.ad_remaind_time));

        // No wait follows this key: onClickDismissed must be called while the key is dispatched,
        // before the assertion below.
        loader.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
                android.view.KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(events.toString(), events.contains("dismissed"));
        // Releasing takes the ad's view back out of the page, leaving it with no children.
        loader.release();
        assertEquals(0, page.getChildCount());
    }

    @Test
    public void withoutAServerTheBootAdEndsAsNoAd() throws Exception {
        System.clearProperty("cyvenor.api.host");
        // Only onNoAD records anything, so the error code 2 is all this test checks.
        new BootLoader(RuntimeEnvironment.getApplication()).fetchAd(new BootAdListenerAdapter());
        waitFor("noAd 2");
    }

    /**
     * Starts a VOD play's ads and plays its pre-roll to the end.
     */
    private PreMovieAdLoader playPreRoll(FrameLayout container) throws Exception {
        // Kept in loaders so that tearDown releases it even when an assertion fails partway.
        PreMovieAdLoader loader = new PreMovieAdLoader();
        loaders.add(loader);
        loader.setVideoAdListener(new LiveAdListener() {
            @Override
            public void onFrontAdRequestFinish(boolean isAdRequestSuccessful, boolean hasAd) {
                events.add("request " + isAdRequestSuccessful + " " + hasAd);
            }

            @Override
            public void onAdFinish(VideoAdType videoAdType, boolean isSuccessful, AdError adError) {
                events.add("finish " + videoAdType + " " + isSuccessful);
            }
        });
        loader.setVideoPlayAdCallback(new PlayCallback());
        VodAdParams params = new VodAdParams();
        params.setSubAssetId(42);
        params.setMainAssetId(7);
        // Sub asset 42 and main asset 7 name the programme the stub answers; the test needs
        // startAd to answer true.
        assertTrue(loader.startAd(container, params, new AdJustType(4, 1280, 720), false));
        // The request must succeed and yield an ad; "request true false" would mean the stub had
        // none.
        waitFor("request true true");
        assertTrue(player.opened, player.opened.endsWith("/ad/front.mp4"));
        assertTrue(loader.isAdPlaying());

        // Plays the part of the ad player reaching the end of the pre-roll, through the listener
        // the SDK set on the fake.
        player.completion.onCompletion(player);
        waitFor("finish FRONT true");
        // With the pre-roll done the SDK no longer counts an ad as playing, so the programme's
        // clock-driven ads can follow.
        assertFalse(loader.isAdPlaying());
        return loader;
    }

    /**
     * The programme plays on to ms; the ad SDK's clock looks at the position every 500 ms, and
     * the ad server's answers arrive.
     */
    private void playTo(int ms) throws Exception {
        // Each round runs 50 ms of looper time, so the 20 rounds advance the clock by 1000 ms, at
        // least two of its 500 ms looks at position; the 10 ms sleeps let server answers arrive
        // between rounds.
        position = ms;
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void vodPreRollIsRequestedPlayedOnTheAdPlayerAndThePauseAdFollows() throws Exception {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        PreMovieAdLoader loader = playPreRoll(container);

        // The pause ad shows only after its request is answered, so the loop below polls up to 300
        // rounds, about 3 s, for the container's first child.
        loader.showPauseAd();
        for (int i = 0; i < 300 && container.getChildCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(container.findViewById(R.id.ad_pause_content));
        loader.hidePauseAd();
    }

    @Test
    public void vodMidRollIsAskedForAheadCountedDownAndPlayedAtItsTime() throws Exception {
        playPreRoll(new FrameLayout(RuntimeEnvironment.getApplication()));
        // 15 s before the mid-roll's time (60 s) it is asked for, 5 s before it the countdown runs.
        playTo(44000);
        // At 45 s the mid-roll is asked for; at 55.5 s its 5 s countdown is running.
        playTo(45000);
        playTo(54500);
        playTo(55500);
        // During the countdown the player still holds the pre-roll's address: the mid-roll has not
        // been opened early.
        assertTrue(player.opened, player.opened.endsWith("/ad/front.mp4"));
        // Five seconds of looper time end the countdown, and the mid-roll is opened on the same
        // fake player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(player.opened, player.opened.endsWith("/ad/mid.mp4"));
    }

    @Test
    public void vodFloatingAdShowsOverTheProgrammeAtItsTime() throws Exception {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        playPreRoll(container);
        // Counted after the pre-roll, so any later child comes from the floating ad.
        int views = container.getChildCount();
        playTo(1000);
        // The programme moves from 1 s past 31 s to 32 s, by which point the floating ad has been
        // added to the container.
        playTo(31000);
        playTo(32000);
        assertTrue(container.getChildCount() > views);
    }

    @Test
    public void backTakesTheFloatingAdOffTheScreen() throws Exception {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        PreMovieAdLoader loader = playPreRoll(container);
        int views = container.getChildCount();
        playTo(1000);
        playTo(31000);
        playTo(32000);
        // BACK takes the floating ad's view out, leaving the same number of children as before it
        // showed.
        loader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(views, container.getChildCount());
    }

    @Test
    public void vodOriginAdIsAskedForAheadAndPlayedAtItsTime() throws Exception {
        playPreRoll(new FrameLayout(RuntimeEnvironment.getApplication()));
        // The origin ad's time is 120 s; it is asked for from 105 s.
        playTo(104000);
        playTo(105500);
        playTo(119500);
        // At 119.5 s the origin ad has been asked for but is not yet played: the player still
        // holds the pre-roll's address.
        assertTrue(player.opened, player.opened.endsWith("/ad/front.mp4"));
        playTo(120500);
        assertTrue(player.opened, player.opened.endsWith("/ad/origin.mp4"));
    }

    @Test
    public void liveRollIsRequestedWithItsSlotAndPlayedBeforeTheProgramme() throws Exception {
        // Not added to loaders, as the test releases it itself below.
        PreMovieAdLoader loader = new PreMovieAdLoader();
        loader.setVideoAdListener(new LiveAdListener() {
            @Override
            public void onAdReadyToShow(VideoAdType videoAdType) {
                events.add("ready " + videoAdType);
            }
        });
        loader.setVideoPlayAdCallback(new PlayCallback());
        LiveAdParams params = new LiveAdParams();
        params.setSubAssetId(9);
        // The "front" slot the request carries; the ad's readiness comes back as "ready FRONT".
        params.setPtype("front");
        assertTrue(loader.startAd(new FrameLayout(RuntimeEnvironment.getApplication()), params,
                new AdJustType(4, 1280, 720), false));
        waitFor("ready FRONT");
        assertTrue(player.opened, player.opened.endsWith("/ad/front.mp4"));
        // Releasing ends the live roll: the loader stops counting an ad as playing.
        loader.release(AdLostType.AD_FRONT_END_TYPE_NONE);
        assertFalse(loader.isAdPlaying());
    }

    /**
     * The programme as the SDK sees it: full screen, first frame shown, not playing, no VIP info,
     * and at whatever position playTo last set.
     */
    private class PlayCallback implements AdVideoPlayCallback {
        @Override
        public IAdCorePlayer getADVideoPlayer() {
            return player;
        }

        @Override
        public VipSkipAdBean getVipInfo() {
            return null;
        }

        @Override
        public boolean isFull() {
            return true;
        }

        @Override
        public int getCurrentPosition() {
            return position;
        }

        @Override
        public boolean hasFirstFrame() {
            return true;
        }

        @Override
        public boolean isPlaying() {
            return false;
        }
    }

    /**
     * Records only onNoAD; every other callback is ignored, and the fake player is handed out for
     * any ad type.
     */
    private class BootAdListenerAdapter implements BootAdListener {
        @Override
        public void onClickDismissed() {
        }

        @Override
        public void onJump(JumpData jumpData) {
        }

        @Override
        public void onNoAD(AdType adType, AdError adError) {
            events.add("noAd " + adError.getErrorCode());
        }

        @Override
        public void onADExposure(AdType adType) {
        }

        @Override
        public void onAdFinish(boolean isClick, AdType adType, AdError adError) {
        }

        @Override
        public IAdCorePlayer getADVideoPlayer(AdType adType) {
            return player;
        }

        @Override
        public void onAdReadyToShow(AdType adType) {
        }
    }

    /**
     * The app's ad player, as the ad SDK sees it: records what it is asked to open.
     */
    private static class FakePlayer implements IAdCorePlayer {
        /**
         * The last address the SDK asked for, by either open or startByPreload; null until the
         * first ad opens.
         */
        String opened;
        /**
         * Set by the SDK; playPreRoll calls it to finish the ad.
         */
        OnCompletionListener completion;

        @Override
        public void setParentView(ViewGroup parentView) {
        }

        @Override
        public void setParentView(ViewGroup background, ViewGroup surface) {
        }

        @Override
        public void open(String url) {
            opened = url;
        }

        @Override
        public void open(String url, int startPositionInMilliSec) {
            opened = url;
        }

        @Override
        public void startByPreload(PlayAdInfo info) {
            opened = info.getPath();
        }

        @Override
        public void start() {
        }

        @Override
        public void pause() {
        }

        @Override
        public void releasePlay() {
        }

        @Override
        public void resetPlay() {
        }

        @Override
        public void adjust(AdJustType adJustType) {
        }

        @Override
        public boolean isPlaying() {
            // True from the first open onwards; nothing sets opened back to null.
            return opened != null;
        }

        @Override
        public void setTimeout(int msec) {
        }

        @Override
        public int getDuration() {
            // Every ad is reported as 5000 ms long, and its position stays at 0.
            return 5000;
        }

        @Override
        public int getCurrentPosition() {
            return 0;
        }

        @Override
        public boolean isTextureRender() {
            return false;
        }

        @Override
        public void setOnCompletionListener(OnCompletionListener completionListener) {
            completion = completionListener;
        }

        @Override
        public void setOnErrorListener(OnErrorListener errorListener) {
        }

        @Override
        public void setOnFirstFrameListener(OnFirstFrameListener firstFrameListener) {
        }
    }

    /**
     * Fixed device and user values for the SDK's requests; only getPackageName reads the context
     * it is given.
     */
    private static class TestUserData extends UserDataProvider {
        public String getLicense() { return ""; }
        public String getSessionId() { return "s1"; }
        public String getCdnReportVerName() { return "1.0"; }
        public String[] getOutnetPingIps() { return new String[0]; }
        public String getSupport() { return ""; }
        public String getChannelName() { return "test"; }
        public int getScaleMode() { return 0; }
        public String getUuid() { return "u1"; }
        public String getActionSourceId() { return ""; }
        public String getAbt() { return ""; }
        public String getAppVerName() { return "1.0"; }
        public String getMacAddress() { return "00:11:22:33:44:55"; }
        public String getMacWithNoDefAndStrigula() { return "001122334455"; }
        public int getAndroidSDKVersion() { return 35; }
        public String getManufacturer() { return "test"; }
        public int getVip() { return 0; }
        public String getDeviceModel() { return "tv"; }
        public String getOSVersion() { return "15"; }
        public String getRomVersion(Context context) { return ""; }
        public String getPackageName(Context context) { return context.getPackageName(); }
        public boolean getTouchModel() { return false; }
        public boolean useHttps() { return false; }
    }
}
