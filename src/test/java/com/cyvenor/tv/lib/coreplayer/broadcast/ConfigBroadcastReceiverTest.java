/*
 * Registers the config receivers through ConfigReceiverRegistrar before each test, then exercises
 * each direction once. Writing the player type into SettingConfigManager must show up in
 * PlayerSettings. Setting a definition in PlayerSettings with a broadcast must reach
 * SettingConfigManager's observers as a change event. Idling the main looper is what delivers the
 * broadcasts, so each assertion comes after it. The play type is reset to -1 after every test so a
 * chosen value does not carry over.
 */
package com.cyvenor.tv.lib.coreplayer.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvenor.tv.adapter.config.setting.SettingConfigConstants;
import com.cyvenor.tv.adapter.config.setting.SettingConfigManager;
import com.cyvenor.tv.adapter.config.setting.event.SettingChangeMessageEvent;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.coreplayer.config.DefaultPlayerConfig;
import com.cyvenor.tv.lib.coreplayer.config.PlayerSettings;
import com.cyvenor.tv.lib.coreplayer.event.PlayerInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * The app's player setting reaches the player core through the config broadcast that the app's
 * set-up registers, and a setting changed in the player reaches the app's settings through the one
 * the app's start (AppInitManager) registers.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigBroadcastReceiverTest {

    @Before
    public void setUp() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        ConfigReceiverRegistrar.register();
    }

    @After
    public void tearDown() {
        PlayerSettings.getInstance().setPlayType(-1);
    }

    @Test
    public void theUsersPlayerChoiceReachesThePlayer() throws Exception {
        SettingConfigManager.getInstance().putPlayerType2Setting(2);
        // Robolectric leaves the main looper paused, so broadcasts wait on it; idle() runs them
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, PlayerSettings.getInstance().getPlayType());
        // Once play type 2 has arrived, DefaultPlayerConfig reports the player's own
        // implementation.
        assertEquals(PlayerInfo.PlayerType.PLAYER_TYPE_SELF, new DefaultPlayerConfig().getPlayerInfo().first);
    }

    @Test
    public void thePlayersDefinitionChoiceReachesTheAppsSettings() {
        final List<SettingChangeMessageEvent> changes = new ArrayList<>();
        // The observer casts each notification's argument to the change event and keeps every one
        // it receives.
        Observer observer = (settings, change) -> changes.add((SettingChangeMessageEvent) change);
        SettingConfigManager.getInstance().addObserver(observer);
        try {
            PlayerSettings.getInstance().setDefinitionWithBroadcast(3);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Removing the observer in finally keeps the shared singleton from holding it even if
            // the broadcast throws.
            SettingConfigManager.getInstance().deleteObserver(observer);
        }
        assertTrue(changes.size() > 0);
        // More than one notification may arrive, so only the last one is checked.
        SettingChangeMessageEvent change = changes.get(changes.size() - 1);
        assertEquals(SettingConfigConstants.TAG_EVENT_QUALITY_CHANGED, change.getTag());
        assertEquals(3, change.getSettingConfigOfInt());
    }
}
