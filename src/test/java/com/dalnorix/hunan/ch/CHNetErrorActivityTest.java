/*
 * Checks the CH factory build's network error page by setting the shared factory name to "CH" for
 * each test and putting the previous value back afterwards. The test has CHNetGuide start the page
 * from a plain activity, builds the page from that intent, checks its text and title, and follows
 * its button to the network guide.
 */
package com.dalnorix.hunan.ch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dalnorix.config.XmlConfig;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The network error page of the CH factory build (CHNetErrorActivity), as CHNetGuide opens it from
 * a screen whose play address failed: it shows the notice and the screen's title, and its button
 * opens the TV's network guide and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CHNetErrorActivityTest {
    /**
     * Holds the factory name found before the test, so that tearDown can restore the shared config
     * field.
     */
    private String factory;

    @Before
    public void setUp() {
        factory = XmlConfig.configData.factoryInnerName;
        // Sets the factory to CH before each test, because the page under test belongs to that
        // factory's build.
        XmlConfig.configData.factoryInnerName = "CH";
    }

    @After
    public void tearDown() {
        XmlConfig.configData.factoryInnerName = factory;
    }

    @Test
    public void theErrorPageShowsTheNoticeAndOpensTheNetworkGuide() {
        // A bare Activity serves as the caller, so the intent it starts is recorded on its own
        // shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The last argument is the title that should later appear as the page's title text.
        CHNetGuide.showNetErrorInterface(caller, "Replay", "回看");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(CHNetErrorActivity.class.getName(), intent.getComponent().getClassName());

        CHNetErrorActivity page = Robolectric.buildActivity(CHNetErrorActivity.class, intent).setup().get();
        assertEquals("网络连接失败，请检查网络设置。", ((TextView) page.findViewById(R.id.ch_getguide_notice)).getText().toString());
        assertEquals("回看", page.xulFindViewById("page_title_name").getAttrString("text"));

        // Clicking the button must both start the guide intent checked below and finish the page.
        page.findViewById(R.id.netguide_btn).performClick();
        Intent guide = shadowOf(page).getNextStartedActivity();
        assertEquals("com.syvovio.dmt.system.SmartGuide.mainpage", guide.getAction());
        assertEquals("start_smartguide_net", guide.getStringExtra("guide_key"));
        assertTrue(page.isFinishing());
    }
}
