/*
 * Registers a launchable fake game with Robolectric's package manager, opens LauncherAppsActivity,
 * and checks the grid adapter's single entry and the component that is started when that entry is
 * clicked.
 */
package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.dalnorix.hunan.domain.LauncherAppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

/** The app centre (LauncherAppsActivity) lists the installed apps, not itself, and OK on one starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class LauncherAppsActivityTest {

    @Test
    public void listsTheInstalledAppsAndStartsTheOneChosen() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName game = new ComponentName("org.example.game", "org.example.game.MainActivity");
        ActivityInfo info = pm.addActivityIfNotPresent(game);
        info.nonLocalizedLabel = "Game";
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(game, launcher);

        LauncherAppsActivity page = Robolectric.buildActivity(LauncherAppsActivity.class).setup().get();
        // Runs the main looper's pending tasks, so any posted work that fills the adapter has run
        // before the adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) page.findViewById(R.id.gv_page);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Game", ((LauncherAppInfo) grid.getAdapter().getItem(0)).title);

        // performItemClick needs a view for the position, so the adapter builds one without a
        // recycled view.
        View tile = grid.getAdapter().getView(0, null, grid);
        grid.performItemClick(tile, 0, 0);
        Intent started = shadowOf(page).getNextStartedActivity();
        // The started intent names exactly the game's component, the one registered with the
        // launcher filter.
        assertEquals(game, started.getComponent());
    }
}
