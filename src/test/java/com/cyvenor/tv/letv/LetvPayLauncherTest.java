/*
 * Builds a Robolectric activity, registers a fake cashier package with a chosen version code in
 * the shadow package manager, then calls LetvPayLauncher.gotoLetvPay with a small order and checks
 * what it sent. The two tests differ only in the installed version code, 204001 against 204000.
 * Together they pin the point where the launcher stops starting the cashier for a result and sends
 * an app store broadcast instead. gotoLetvPay returns true in both cases.
 */
package com.cyvenor.tv.letv;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.letv.http.LetvPayLauncher;
import com.cyvenor.tv.letv.http.bean.LetvPayBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * LeTV pay: the cashier app is started for a result with the order's pay data; without a new
 * enough cashier the app store is asked for it instead.
 */
@RunWith(RobolectricTestRunner.class)
public class LetvPayLauncherTest {
    private Activity activity;

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // setup() drives the activity through create, start and resume, so it can start activities
        // and its shadow records them.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void installCashier(int versionCode) {
        // Only the package name and version code matter to these tests; the ApplicationInfo
        // carries the same package name so the installed package is complete.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.le.lepay.tv";
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private LetvPayBean order() {
        LetvPayBean bean = new LetvPayBean();
        bean.setMovieId("m1");
        // The cashier must receive this JSON string unchanged as the "value" extra.
        bean.setOtherPayData("{\"order\":\"42\"}");
        return bean;
    }

    @Test
    public void theCashierIsStartedForAResultWithThePayData() {
        installCashier(204001);

        assertTrue(LetvPayLauncher.gotoLetvPay(activity, order()));

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.lepay.unitedcashierinfo", started.intent.getAction());
        // The launcher starts the cashier with request code 201, so the result comes back to this
        // activity under that code.
        assertEquals(201, started.requestCode);
        assertEquals("{\"order\":\"42\"}", started.intent.getStringExtra("value"));
        assertEquals(1, started.intent.getIntExtra("type", 0));
    }

    @Test
    public void anOldCashierSendsTheAppStoreRequestInstead() {
        installCashier(204000);

        assertTrue(LetvPayLauncher.gotoLetvPay(activity, order()));

        // With version 204000 no activity is started. The request goes out as a single broadcast
        // on the application, which is why the application's shadow is read rather than the
        // activity's. The broadcast's value names the cashier package with type 0.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(1, broadcasts.size());
        assertEquals("com.letv.tvos.appstore.external.new", broadcasts.get(0).getAction());
        assertEquals("{\"type\":0,\"pkg\":\"com.le.lepay.tv\"}", broadcasts.get(0).getStringExtra("value"));
    }
}
