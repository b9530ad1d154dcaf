package com.cyvenor.tv;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.launcher.LauncherActivity;
import com.cyvenor.tv.lib.network.NetworkInitialTools;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import server.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * The base of the tests of the pages that the started app opens: the app starts from its launcher
 * entry against the stub server (whose start config gives the API addresses) until its home shows
 * the server's channels; a page is then opened as the app opens it.
 */
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public abstract class StartedApp {
    protected StubServer server;
    protected Remote remote;

    @Before
    public void startTheApp() throws Exception {
        server = StubServer.start(new File("stubs/server/data"));
        System.setProperty("cyvenor.api.host", server.getHost());
        // A test of the same sandbox started the app before: its process singletons stay, as in a
        // process the app starts in again; the context they hand on is this test's Application.
        AppContext.setContext(RuntimeEnvironment.getApplication());
        NetworkInitialTools.resetStartTaskState();
        remote = Remote.start(LauncherActivity.class);
        assertTrue("the home shows", remote.waitFor(() -> remote.top() instanceof LauncherActivity
                && remote.texts().contains("Featured"), 120000));
    }

    @After
    public void closeTheApp() throws Exception {
        remote.close();
        System.clearProperty("cyvenor.api.host");
        server.stop();
    }

    /** An outside app's mgtvapp:// link, through the app's JumpActivity: waits for the page it opens. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(String link, Class<T> page) {
        RuntimeEnvironment.getApplication().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(link, remote.waitFor(() -> page.isInstance(remote.top()), 30000));
        return (T) remote.top();
    }
}
