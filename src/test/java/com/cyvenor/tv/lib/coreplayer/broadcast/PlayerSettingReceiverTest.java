/*
 * Registers a PlayerSettingReceiver for the setting action on the application, sends it intents
 * with string extras, and reads the resulting choice from a FlaggedPlayerConfig wrapped around a
 * DefaultPlayerConfig. Every send idles the main looper so the receiver has run before the config
 * is built. Without overrides the config chooses the system player. An HEVC source passed to
 * applySource moves it to the own player, unless PlayerConfigHolder holds a system player info
 * that forces the system player. tearDown sends the action with no extras and clears the holder's
 * system player info.
 */
package com.cyvenor.tv.lib.coreplayer.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.Pair;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.coreplayer.config.DefaultPlayerConfig;
import com.cyvenor.tv.lib.coreplayer.config.FlaggedPlayerConfig;
import com.cyvenor.tv.lib.coreplayer.config.PlayerConfigHolder;
import com.cyvenor.tv.lib.coreplayer.config.bean.PlayerSysPlayerInfo;
import com.cyvenor.tv.lib.coreplayer.event.PlayerInfo;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaItem;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The player-setting broadcast (registered by the about page) and the player choice it feeds.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerSettingReceiverTest {
    /**
     * An intent reaches the receiver only when it carries this action.
     */
    private static final String ACTION = "com.cyvenor.tv.coreplayer.setting";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        app.registerReceiver(new PlayerSettingReceiver(), new IntentFilter(ACTION));
    }

    @After
    public void tearDown() {
        send(new Intent(ACTION));
        PlayerConfigHolder.setSysPlayerInfo(null);
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MediaItem hevcItem() {
        MediaItem item = new MediaItem();
        // A path and the HEVC video format are all the item needs; the format is what the tests
        // below turn on.
        item.setPath("http://127.0.0.1/v.m3u8");
        item.setVideoFormat("HEVC");
        return item;
    }

    @Test
    public void theBroadcastOverridesThePlayerConfig() throws PlayerException {
        // Every extra travels as a string: player type "2", changePlayer "0", and both flags "1".
        send(new Intent(ACTION).putExtra("playerType", "2").putExtra("changePlayer", "0")
                .putExtra("isUseP2p", "1").putExtra("isVideoViewApi", "1"));

        FlaggedPlayerConfig config = new FlaggedPlayerConfig(new DefaultPlayerConfig());
        Pair<PlayerInfo.PlayerType, Boolean> choice = config.getPlayerInfo();
        assertEquals(PlayerInfo.PlayerType.PLAYER_TYPE_SELF, choice.first);
        // With changePlayer sent as "0", the pair's second value is false.
        assertFalse(choice.second);
        assertTrue(config.isUseP2p());
        assertTrue(config.isVideoViewApi());
    }

    @Test
    public void anHevcSourceMovesFromTheSystemPlayerToTheOwnOne() throws PlayerException {
        FlaggedPlayerConfig config = new FlaggedPlayerConfig(new DefaultPlayerConfig());
        // With no broadcast overrides, the default choice is the system player.
        assertEquals(PlayerInfo.PlayerType.PLAYER_TYPE_SYSTEM, config.getPlayerInfo().first);

        config.applySource(hevcItem());
        Pair<PlayerInfo.PlayerType, Boolean> choice = config.getPlayerInfo();
        assertEquals(PlayerInfo.PlayerType.PLAYER_TYPE_SELF, choice.first);
        assertFalse(choice.second);
    }

    @Test
    public void anHevcSourceOnAForcedSystemPlayerIsRefused() {
        PlayerSysPlayerInfo forced = new PlayerSysPlayerInfo();
        forced.setForcePlayer("1");
        // A forcePlayer value of "1" in the holder pins the system player, so the HEVC source
        // cannot move the choice off it.
        PlayerConfigHolder.setSysPlayerInfo(forced);
        FlaggedPlayerConfig config = new FlaggedPlayerConfig(new DefaultPlayerConfig());
        config.applySource(hevcItem());
        try {
            config.getPlayerInfo();
            fail("an HEVC source may not play on the forced system player");
        } catch (PlayerException e) {
            // The refusal is not raised by applySource; it surfaces as a PlayerException from
            // getPlayerInfo, with code 7002004.
            assertEquals(7002004, e.getCode());
        }
    }
}
