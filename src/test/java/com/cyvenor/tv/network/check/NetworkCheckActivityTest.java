/*
 * Checks the network-check page: the route starts it from the application, it shows the local
 * result on creation, and retry checks again after the sandbox loses its active network.
 */
package com.cyvenor.tv.network.check;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The network-check page (route networkcheck/networkCheck) checks the local network first and
 * shows its result; without a network it says so.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkCheckActivityTest {

    @Test
    public void showsTheLocalNetworkResult() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        // The jumper is configured before any route is opened.
        JumperConfig.configure(0, true);

        // The route needs no caller here; the started intent is taken from the application's
        // shadow.
        TvAppJumper.gotoNetworkCheck(null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NetworkCheckActivity.class.getName(), intent.getComponent().getClassName());

        NetworkCheckActivity page = Robolectric.buildActivity(NetworkCheckActivity.class, intent).setup().get();
        View inner = page.findViewById(R.id.network_check_inner_result);
        // With the sandbox's default active network, the local check passes and its result is
        // shown.
        assertEquals(View.VISIBLE, inner.getVisibility());
        assertEquals(app.getString(R.string.network_check_inner_ok),
                ((TextView) inner.findViewById(R.id.checkout_result_text)).getText().toString());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removes the active network, so the next check finds none.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Retry checks again synchronously and updates the same result view, which is why the view
        // found before can still be read.
        page.findViewById(R.id.network_check_retry).performClick();
        assertEquals(app.getString(R.string.network_check_inner_fail),
                ((TextView) inner.findViewById(R.id.checkout_result_text)).getText().toString());
    }
}
