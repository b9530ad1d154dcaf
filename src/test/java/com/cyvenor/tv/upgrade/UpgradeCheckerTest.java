/*
 * Serves an upgrade answer from a temporary folder through StubServer, whose host is handed to the
 * app in the cyvenor.api.host system property. UpgradeChecker then runs while a page is on top,
 * and the loop waits until a start of UpgradeTipActivity appears. Remote then drives the tip,
 * checking its version, the first line of its notes, its place and focus. OK must open
 * UpgradeActivity, where the download fails because no package exists under the root. setUp and
 * tearDown bracket every test with a fresh server and property.
 */
package com.cyvenor.tv.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.ott.feedback.activity.OttFeedbackResultActivity;
import com.cyvenor.tv.upgrade.download.UpgradeChecker;
import com.cyvenor.tv.upgrade.ui.UpgradeActivity;
import com.cyvenor.tv.upgrade.ui.UpgradeTipActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.cyvenor.tv.Remote;

import server.StubServer;

/**
 * The upgrade check the app runs at start: when the server offers a new version, the tip page opens
 * over the page on top with the version and its notes, and its OK opens the download page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi", instrumentedPackages = "com.cyvenor.tv.upgrade.checker")
public class UpgradeCheckerTest {
    /**
     * Each test gets a fresh root, removed afterwards; the stub server serves from it.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        // The server is started on this root, so the answer's place under it must match the check
        // request the app sends.
        File answer = new File(data.newFolder("upgrade"), "checkUpgrade.json");
        // desc holds two lines joined by a newline; the tip's message view is expected to show
        // only the first, "Faster start".
        Files.write(answer.toPath(), ("{\"code\": \"0\", \"msg\": \"\", \"data\": {\"state\": 0, \"type\": \"manual\","
                + " \"url\": \"{{host}}/apk/app.apk\", \"ver\": \"9.9.9\", \"desc\": \"Faster start\\nFewer stalls\"}}")
                .getBytes(StandardCharsets.UTF_8));
        server = StubServer.start(data.getRoot());
        // Set after start, since the host is only known once the server runs.
        System.setProperty("cyvenor.api.host", server.getHost());
    }

    @After
    public void tearDown() {
        // Cleared so later tests do not send requests to this stopped server.
        System.clearProperty("cyvenor.api.host");
        server.stop();
    }

    @Test
    public void aNewVersionOpensTheTipAndItsOkTheDownload() throws Exception {
        // A page on top for the tip to open over; its shadow records the start.
        OttFeedbackResultActivity top = Robolectric.buildActivity(OttFeedbackResultActivity.class).setup().get();
        UpgradeChecker.getInstance().checkUpdate();
        // The answer comes over the network, so the loop sleeps and runs posted main-looper work
        // until a start appears, for at most 500 rounds of 10 ms, about five seconds.
        for (int i = 0; i < 500 && shadowOf(top).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // getNextStartedActivity takes the start; it is null only if the five seconds ran out.
        Intent intent = shadowOf(top).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(UpgradeTipActivity.class.getName(), intent.getComponent().getClassName());

        Remote remote = Remote.start(intent);
        // The finally closes the Remote even when an assertion fails.
        try {
            Activity tip = remote.top();
            assertEquals("9.9.9", ((TextView) tip.findViewById(R.id.ott_upgrade_dialog_ver)).getText().toString());
            assertEquals("Faster start", ((TextView) tip.findViewById(R.id.ott_upgrade_msg_tip)).getText().toString());
            // The prompt is a box in the screen's middle, its upgrade button focused.
            int[] at = new int[2];
            tip.findViewById(R.id.ott_upgrade_dialog_title_bg).getLocationOnScreen(at);
            // Both coordinates positive means the box is not at the screen's top-left corner.
            assertTrue(at[0] > 0 && at[1] > 0);
            assertEquals(R.id.ott_upgrade_dialog_btn_ok, remote.focused().getId());

            // The package manager reports that installs may be requested before OK is pressed.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
            remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
            assertTrue(remote.waitFor(() -> remote.top() instanceof UpgradeActivity, 5000));
            assertTrue(tip.isFinishing());
            // The download page: its title over the download's bar in the screen's middle; the
            // server has no package, so the failure shows below them.
            Activity page = remote.top();
            TextView failure = page.findViewById(R.id.ott_upgrade_failed_msg);
            assertTrue(remote.waitFor(failure::isShown, 10000));
            android.widget.ProgressBar bar = page.findViewById(R.id.ott_upgrade_bar);
            assertTrue(page.findViewById(R.id.ott_upgrade_page_title).getTop() < bar.getTop() && bar.getTop() < failure.getTop());
            assertTrue(!bar.isIndeterminate() && bar.getLeft() > 0 && bar.getRight() < bar.getRootView().getWidth());
            // Left and right edges summing to the parent's width (within 1) means the bar is
            // centred: in a parent 960 wide, left 180 and right 780 give 960.
            assertEquals(((View) bar.getParent()).getWidth(), bar.getLeft() + bar.getRight(), 1);
        } finally {
            remote.close();
        }
    }
}
