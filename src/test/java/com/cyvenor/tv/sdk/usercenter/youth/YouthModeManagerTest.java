package com.cyvenor.tv.sdk.usercenter.youth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvenor.tv.adapter.config.api.ConfigManager;
import com.cyvenor.tv.adapter.config.bean.YouthModeInfo;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.TimeUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * Youth mode's daily allowance (40 minutes without a server setting): the players may play while
 * some of today's time is left, and play is locked once it is used up. At noon, outside the night's
 * forbidden hours, which lock play whatever time is left.
 */
@RunWith(RobolectricTestRunner.class)
public class YouthModeManagerTest {

    @Test
    public void playIsLockedOnceTodaysTimeIsUsedUp() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        YouthModeInfo info = ConfigManager.getInstance().getYouthModeInfo();
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        long now = noon.getTimeInMillis();
        TimeUtils2.setTimeProvider(() -> now);

        info.putUsedTimeToSp(39 * 60, now);
        assertEquals(-1, YouthModeManager.getInstance().checkYouthModeStatus());
        assertTrue(info.isYouthModeEnable());

        info.putUsedTimeToSp(40 * 60, now);
        assertEquals(0, YouthModeManager.getInstance().checkYouthModeStatus());
        assertTrue(info.isYouthModeBannedAPP());
        TimeUtils2.setTimeProvider(null);
    }
}
