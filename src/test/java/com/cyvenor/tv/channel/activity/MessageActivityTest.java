package com.cyvenor.tv.channel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;

import com.cyvenor.tv.base.core.DeviceInfoManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Test
    public void thePageShowsItsLayoutAndNamesItselfGWhenLeft() {
        ActivityController<MessageActivity> page = Robolectric.buildActivity(MessageActivity.class).setup();
        ViewGroup content = page.get().findViewById(android.R.id.content);
        assertNotNull(content.getChildAt(0));

        page.pause();

        assertEquals("G", DeviceInfoManager2.getInstance().getDeviceId());
    }
}
