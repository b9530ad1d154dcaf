package com.cyvenor.tv.h5.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyvenor.tv.R;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.h5.RemoteH5Service;
import com.cyvenor.tv.h5.bean.JsExposeObjectWrapper;
import com.cyvenor.tv.h5.video.player.WebPlayerView;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.H5PageJumpParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import server.StubServer;

/**
 * The H5 page (route app/full) loads its link and hands the page its JS bridge (dalnorixExt):
 * the page's calls read the app's properties, place the player and close the page.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoWebActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        JumperConfig.configure(0, true);
        server = StubServer.start(new File("stubs/server/data"));
        System.setProperty("cyvenor.api.host", server.getHost());
    }

    @After
    public void tearDown() {
        System.clearProperty("cyvenor.api.host");
        server.stop();
    }

    @Test
    public void loadsItsLinkAndItsBridgeAnswers() {
        Application app = RuntimeEnvironment.getApplication();
        String url = server.getHost() + "/h5/index.html";
        TvAppJumper.jumpH5(new H5PageJumpParams(url));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoWebActivity.class.getName(), intent.getComponent().getClassName());
        // The page binds the H5 service of its process; Robolectric hands it the service's binder.
        Intent bind = new Intent(app, RemoteH5Service.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RemoteH5Service.class),
                Robolectric.buildService(RemoteH5Service.class, bind).create().get().onBind(bind));
        VideoWebActivity page = Robolectric.buildActivity(VideoWebActivity.class, intent).setup().get();

        WebView webView = page.findViewById(R.id.webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        JsExposeObjectWrapper bridge = (JsExposeObjectWrapper) shadowOf(webView).getJavascriptInterface("dalnorixExt");
        assertEquals(app.getPackageName(),
                bridge._execAndroidFunc("readSystemProp", "[{\"type\":\"string\",\"value\":\"app.package.name\"}]"));

        bridge.initPlayer(0, 0, 640, 360);
        ShadowLooper.idleMainLooper();
        ViewGroup playerParent = page.findViewById(R.id.web_page_player_parent);
        assertTrue(playerParent.getChildAt(0) instanceof WebPlayerView);

        bridge._execAndroidFunc("closeBrowser", "[{\"type\":\"string\",\"value\":\"\"}]");
        assertTrue(page.isFinishing());
    }
}
