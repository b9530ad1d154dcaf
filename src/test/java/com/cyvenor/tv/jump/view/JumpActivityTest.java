/*
 * Drives JumpActivity with the intents an outside app sends (a view link, a legacy cmdstring
 * command and a TV-launcher history entry) and waits for the page it starts. setUp points the
 * start-up's API host at a stub server and clears the start-task state, and tearDown undoes both,
 * so each test starts the app afresh. nextPage() polls the started-activity queue while idling the
 * main looper, because the start-up's network work finishes on other threads. The tests then check
 * the started component, its JSON jump params and that the trampoline itself finishes.
 */
package com.cyvenor.tv.jump.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.errorpage.ErrorPageActivity;
import com.cyvenor.tv.history.PlayHistoryActivity;
import com.cyvenor.tv.lib.network.NetworkInitialTools;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.sdk.burrow.tvapp.params.ErrorPageJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.VodJumpParams;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryWrapper;
import com.cyvenor.tv.sdk.history.dalnorix.TcPlayHistorySync;
import com.cyvenor.tv.vod.activity.VodDynamicActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import server.StubServer;

/**
 * An outside app's mgtvapp:// link: the trampoline runs the app's start-up against the server,
 * then opens the link's page and closes; when the start-up fails, the error page gets the link, so
 * that its retry opens it again. A legacy command (cmdstring/cmd_ex extras) and an entry of the TV
 * launcher's play history (the link this app's history sent it) take the same way.
 */
// The start-up puts the server's config into process singletons (ConfigManager's API addresses):
// a sandbox of its own keeps them from the other tests.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.cyvenor.tv.jump")
public class JumpActivityTest {
    /**
     * The from parameter names the sending app. The same link is expected back unchanged in the
     * error page's params.
     */
    private static final String LINK = "mgtvapp://playhistory/ott/playhistory?from=com.other.launcher";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        JumperConfig.configure(0, true);
        // Clears the start task's state so that an earlier test's start-up, successful or failed,
        // does not decide this one.
        NetworkInitialTools.resetStartTaskState();
        server = StubServer.start(new File("stubs/server/data"));
        // The start-up reads the API host from this system property, so it talks to the stub
        // server.
        System.setProperty("cyvenor.api.host", server.getHost());
    }

    @After
    public void tearDown() {
        // The state is reset again, along with the property, so that a test run after this class
        // does not inherit it.
        NetworkInitialTools.resetStartTaskState();
        System.clearProperty("cyvenor.api.host");
        server.stop();
    }

    @Test
    public void anOutsideLinkStartsTheAppThenOpensItsPage() throws Exception {
        JumpActivity jump = open(LINK);

        Intent page = nextPage();
        assertTrue(NetworkInitialTools.isInitSuc());
        assertEquals(PlayHistoryActivity.class.getName(), page == null ? null : page.getComponent().getClassName());
        assertTrue(jump.isFinishing());
    }

    @Test
    public void aFailedStartOpensTheErrorPageWithTheLink() throws Exception {
        // Overrides the host with a local port where the stub server does not listen, so the
        // start-up's requests fail.
        System.setProperty("cyvenor.api.host", "http://127.0.0.1:1");
        JumpActivity jump = open(LINK);

        Intent page = nextPage();
        assertEquals(ErrorPageActivity.class.getName(), page == null ? null : page.getComponent().getClassName());
        // The error page gets the original link in its params. That is what lets its retry open
        // the same page again.
        ErrorPageJumpParams params = JSON.parseObject(page.getStringExtra(JumpParams2.PAGE_JUMP_PARAMS), ErrorPageJumpParams.class);
        assertEquals(LINK, params.getUri());
        assertTrue(jump.isFinishing());
    }

    @Test
    public void aLegacyCommandOpensItsPage() throws Exception {
        // A legacy command carries no data URI, only the cmdstring and from extras. Here
        // show_play_list is expected to lead to the history page.
        Intent command = new Intent().putExtra("cmdstring", "show_play_list").putExtra("from", "com.other.launcher");
        JumpActivity jump = Robolectric.buildActivity(JumpActivity.class, command).setup().get();

        Intent page = nextPage();
        assertEquals(PlayHistoryActivity.class.getName(), page == null ? null : page.getComponent().getClassName());
        assertTrue(jump.isFinishing());
    }

    @Test
    public void theTvLaunchersHistoryEntryResumesTheEpisode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayHistoryWrapper history = new PlayHistoryWrapper();
        history.setPid(3301);
        history.setVid(7001);
        history.setPType(3);
        history.setVName("Episode 2");
        history.setWatchTime(90);
        // addHistory sends a broadcast. Its cmdInfo extra is the link this app hands the TV
        // launcher, and it is read back as the first broadcast sent.
        new TcPlayHistorySync().addHistory(history);
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);

        // The launcher's entry is rebuilt with that cmdInfo under the
        // com.cyvenor.playhistory.from.tc action.
        Intent entry = new Intent("com.cyvenor.playhistory.from.tc").putExtra("cmdInfo", sent.getStringExtra("cmdInfo"));
        Robolectric.buildActivity(JumpActivity.class, entry).setup();

        Intent page = nextPage();
        assertEquals(VodDynamicActivity.class.getName(), page == null ? null : page.getComponent().getClassName());
        VodJumpParams params = JSON.parseObject(page.getStringExtra(JumpParams2.PAGE_JUMP_PARAMS), VodJumpParams.class);
        // The fields cross over: vid 7001 comes back as partId and pid 3301 as clipId.
        assertEquals(7001, params.getPartId());
        assertEquals(3301, params.getClipId());
        // The watch time of 90 arrives as a play time of 90000, a factor of 1000.
        assertEquals(90000, params.getPlayTime());
    }

    private static JumpActivity open(String link) {
        // setup() takes the activity through create, start and resume, so the trampoline begins
        // its start-up at once.
        return Robolectric.buildActivity(JumpActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
    }

    private static Intent nextPage() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent page = null;
        // The loop waits at most 500 rounds. Each round sleeps 10 ms so the start-up threads can
        // answer, then runs 10 ms of the main looper's tasks, which is about five seconds of wall
        // time in all. If no activity starts, the method returns null, and the callers' class-name
        // checks compare it against the expected name.
        for (int i = 0; i < 500 && page == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            page = shadowOf(app).getNextStartedActivity();
        }
        return page;
    }
}
