/*
 * Registers a launchable fake game with Robolectric's package manager, starts AppStoreActivity
 * against the stub server from BehindTheLicenceCheck, and checks the weather text, the app list
 * and the launch on click. The weather arrives asynchronously, so the test pumps the main looper
 * until the text appears or ten seconds have passed.
 */
package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.dalnorix.xul.Utils.XulArrayList;
import com.dalnorix.xul.XulPage;
import com.dalnorix.xul.XulView;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The app store page (AppStoreActivity): its title bar shows the server's weather, its app list
 * holds the installed apps but itself, and OK on an app starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AppStoreActivityTest {
    /**
     * A class rule, so that the stub server is up and the host setting is set before the app
     * starts.
     */
    @ClassRule
    public static final TestRule SERVER = BehindTheLicenceCheck.SERVER;

    @Test
    public void showsTheWeatherListsTheAppsAndStartsTheOneChosen() throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName game = new ComponentName("org.example.game", "org.example.game.MainActivity");
        ActivityInfo info = pm.addActivityIfNotPresent(game);
        info.nonLocalizedLabel = "Game";
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(game, launcher);

        AppStoreActivity page = Robolectric.buildActivity(AppStoreActivity.class).setup().get();
        // Each round runs 200 ms of queued main-thread work, then sleeps 20 ms of real time so
        // that background requests to the stub server can answer.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if ("18°".equals(page.xulFindViewById("ext_title_info_weather").getAttrString("text"))) {
                break;
            }
        }
        assertEquals("18°", page.xulFindViewById("ext_title_info_weather").getAttrString("text"));

        XulArrayList<XulView> apps = page.xulFindViewsByClass("app_item");
        // Exactly one item means the app's own launcher activity is left out and only the added
        // game remains.
        assertEquals(1, apps.size());
        assertEquals("Game", apps.get(0).getAttrString("text"));

        XulPage.invokeAction(apps.get(0), "click");
        assertEquals(game, shadowOf(page).getNextStartedActivity().getComponent());
    }
}
