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
import com.cyvenor.tv.h5.RemoteH5Service;
import com.cyvenor.tv.h5.bean.JsExposeObjectWrapper;
import com.cyvenor.tv.StartedApp;
import com.cyvenor.tv.h5.video.player.WebPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;

/**
 * The H5 page of the started app (an outside app's h5/full link, the app's route app/full) loads
 * its link, binds the H5 service of its process and hands the page its JS bridge (dalnorixExt):
 * the page's calls read the app's properties, place the player, open a link in the app they name
 * and close the page.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the started app's singletons stay from test to test.
@Config(instrumentedPackages = "com.cyvenor.tv.h5.video")
public class VideoWebActivityTest extends StartedApp {

    @Test
    public void loadsItsLinkAndItsBridgeAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The page binds the H5 service of its process; Robolectric hands it the service's binder.
        Intent bind = new Intent(app, RemoteH5Service.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RemoteH5Service.class),
                Robolectric.buildService(RemoteH5Service.class, bind).create().get().onBind(bind));
        String url = server.getHost() + "/h5/index.html";
        VideoWebActivity page = open("mgtvapp://h5/full?url=" + URLEncoder.encode(url, "UTF-8"), VideoWebActivity.class);

        WebView webView = page.findViewById(R.id.webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        JsExposeObjectWrapper bridge = (JsExposeObjectWrapper) shadowOf(webView).getJavascriptInterface("dalnorixExt");
        assertEquals(app.getPackageName(),
                bridge._execAndroidFunc("readSystemProp", "[{\"type\":\"string\",\"value\":\"app.package.name\"}]"));

        bridge.initPlayer(0, 0, 640, 360);
        remote.step();
        ViewGroup playerParent = page.findViewById(R.id.web_page_player_parent);
        assertTrue(playerParent.getChildAt(0) instanceof WebPlayerView);

        // The page's jump opens its link in the app the page names, and in no other.
        bridge.sendIntent(app.getPackageName(), "{\"action\":\"android.intent.action.VIEW\",\"jumpUri\":\"mgtvapp://app/full?url=x\"}");
        assertEquals(app.getPackageName(), shadowOf(app).getNextStartedActivity().getPackage());

        bridge._execAndroidFunc("closeBrowser", "[{\"type\":\"string\",\"value\":\"\"}]");
        assertTrue(page.isFinishing());
    }
}
