/*
 * Drives WtclCarManager's speed callback the way the car service would, reaching the private
 * vehCallback field by reflection. A reported speed of 30 must mark the car as driving and start
 * WtclCarDriveFloatActivity. A later speed of 0 must finish that warning page.
 */
package com.cyvenor.tv.third.common.wtcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.autopai.carvehicle.IWtCarVehCallback;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.activity.manager.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * On the car build, a page that plays listens to the car: once the car moves, the driving warning
 * covers the screen, and it goes when the car stops.
 */
@RunWith(RobolectricTestRunner.class)
public class WtclCarManagerTest {

    @Test
    public void theDrivingWarningCoversThePageWhileTheCarMoves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        // A set-up BaseActivity gives a running page for the warning to come over; its shadow is
        // where the started intent is read.
        Activity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        WtclCarManager manager = WtclCarManager.getInstance();
        manager.setListener(null);
        // A rename of the private field breaks this lookup.
        Field field = WtclCarManager.class.getDeclaredField("vehCallback");
        field.setAccessible(true);
        IWtCarVehCallback speed = (IWtCarVehCallback) field.get(manager);

        speed.onCarVehVehicleSpeedChanged(30f);
        assertTrue(manager.isCarDriving());
        Intent warning = shadowOf(page).getNextStartedActivity();
        assertEquals(WtclCarDriveFloatActivity.class.getName(), warning.getComponent().getClassName());

        // The cover is built from the warning intent itself, so it is the activity the speed of 0
        // should finish.
        Activity cover = Robolectric.buildActivity(WtclCarDriveFloatActivity.class, warning).setup().get();
        speed.onCarVehVehicleSpeedChanged(0f);
        assertTrue(cover.isFinishing());
    }
}
