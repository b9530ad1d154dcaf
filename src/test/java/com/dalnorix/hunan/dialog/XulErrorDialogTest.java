/*
 * Makes a live channel fail against a file-backed stub server and checks the error dialog that the
 * player page shows. setUp starts the server from the stubs directory, points the API host
 * property at it, enters past the licence check, and registers the catalog, play-auth and player
 * pieces before UiManager is initialised. tearDown stops the server and clears the property. The
 * test opens the page through a UiManager action, advances the main looper until the dialog
 * appears, and then closes it with the OK button's click action.
 */
package com.dalnorix.hunan.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalnorix.hunan.BehindTheLicenceCheck;
import com.dalnorix.behavior.MediaPlayerBehavior;
import com.dalnorix.core.exception.ApplicationException;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.MediaPlayerActivity;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;
import com.dalnorix.provider.CatalogsProvider;
import com.dalnorix.provider.MediaPlayAuthProvider;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulPage;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/**
 * The pages' error dialog: a live channel the server has no answer for shows the error dialog with
 * the error's message on the live page (its common dialog page is loaded with it); OK closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalnorix.hunan.dialog")
public class XulErrorDialogTest {
    /**
     * A new server is made for each test and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs/server/data"));
        // Every API call made during the test goes to this stub server until tearDown clears the
        // property.
        System.setProperty(MgtvApiSDK.HOST_SETTING, server.getHost());
        BehindTheLicenceCheck.enter();
        CatalogsProvider.register();
        MediaPlayAuthProvider.register();
        MediaPlayerBehavior.register();
        UiManager.initUiManager();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(MgtvApiSDK.HOST_SETTING);
    }

    @Test
    public void aFailedLiveChannelShowsTheErrorDialog() {
        // The ext_info node gives the action the child id 999, which is the channel that should
        // fail.
        XulDataNode ext = XulDataNode.obtainDataNode("ext_info");
        ext.appendChild("childId", "999");
        // The action starts its page from the application context, so the intent is read from the
        // application's shadow.
        UiManager.openUiPageByAction(App.getAppContext(), "act_play_live_channel", ext);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MediaPlayerActivity> page = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup();
        long end = System.currentTimeMillis() + 10000;
        // Moves the main looper forward in 100 ms steps for up to 10 seconds, until the latest
        // dialog is the error dialog.
        while (!(ShadowDialog.getLatestDialog() instanceof XulErrorDialog) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        XulErrorDialog dialog = (XulErrorDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The expected text is looked up from the same error code rather than written out, so it
        // follows whatever message that code maps to.
        assertEquals(ApplicationException.getErrorDiscrib("2010204"), dialog.xulFindViewById("item_content").getAttrString("text"));
        // Runs the OK button's click action directly, and the idle that follows lets the dialog
        // close.
        XulPage.invokeAction(dialog.xulFindViewById("btn_ok"), "click");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Takes the player page through its remaining lifecycle so the test ends with it
        // destroyed.
        page.pause().stop().destroy();
    }
}
