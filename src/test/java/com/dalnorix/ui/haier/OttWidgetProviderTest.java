/*
 * Sends an APPWIDGET_UPDATE broadcast for widget id 1 to the app's package and checks, after the
 * looper runs, that the next service started is WidgetService.
 */
package com.dalnorix.ui.haier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.dalnorix.hunan.App;

/** The launcher's widget update reaches the manifest's widget provider, which has WidgetService fetch the recommended videos. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class OttWidgetProviderTest {
    @Test
    public void aWidgetUpdateStartsTheRecommendationFetch() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to this app's receivers.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setPackage(app.getPackageName())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{1}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WidgetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
