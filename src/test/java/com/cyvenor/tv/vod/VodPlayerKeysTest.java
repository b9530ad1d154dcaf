package com.cyvenor.tv.vod;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.cyvenor.tv.StartedApp;
import com.cyvenor.tv.channel.views.NavigateTabItemView;
import com.cyvenor.tv.vod.activity.VodDynamicActivity;
import com.cyvenor.tv.vod.player.PlayingCache;
import com.cyvenor.tv.vod.player.setting.SettingControlView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The VOD page's player with the remote: from the home's first card, the episode row lies below
 * the player window and DOWN reaches it; the VIP button offers VIP and OK on it opens the pay page;
 * the player window is reached from the VIP button and goes
 * full screen; OK pauses (the pause ad shows), RIGHT seeks, MENU opens
 * the player's menu, whose rows DOWN and UP walk and whose choices (episodes among them) RIGHT, LEFT and OK pick; the play bar shows none of the debug touch bar's buttons.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the started app's singletons (the player window's state among them) stay from test to test.
@Config(instrumentedPackages = "com.cyvenor.tv.vod.player.dynamic")
public class VodPlayerKeysTest extends StartedApp {

    @Test
    public void thePlayerWindowGoesFullScreenPausesSeeksAndOpensItsMenu() throws Exception {
        assertTrue(remote.waitFor(() -> remote.focused() != null && remote.focused().isClickable()
                && !(remote.focused() instanceof NavigateTabItemView), 30000));
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> remote.top() instanceof VodDynamicActivity && remote.focused() != null, 10000));
        ShadowMediaPlayer film = waitForTheVideo();
        assertEquals(R.id.vod_dynamic_vip_layout, remote.focused().getId());
        // The free video plays whole: the VIP button offers VIP, and OK on it opens the pay page.
        assertTrue(remote.waitFor(() -> texts(remote.focused()).contains("开通会员，精彩不停"), 5000));
        android.app.Activity page = remote.top();
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> remote.top() instanceof com.cyvenor.tv.ott.pay.activity.OttPayOpenVipActivity, 10000));
        remote.press(KeyEvent.KEYCODE_BACK);
        assertTrue(remote.waitFor(() -> remote.top() == page && remote.focused().getId() == R.id.vod_dynamic_vip_layout, 10000));
        film = waitForTheVideo();
        View player = remote.top().findViewById(R.id.vod_player_parent);
        assertTrue(player.getWidth() > player.getRootView().getWidth() / 2 && player.getWidth() < player.getRootView().getWidth());
        // The episode row lies below the head and its player window; DOWN reaches its episodes,
        // which stay clear of the (now small) window; BACK brings the head back.
        View rows = remote.top().findViewById(R.id.channel_recycle_list);
        assertTrue(screenRect(((ViewGroup) rows).getChildAt(0)).top >= screenRect(player).bottom);
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(remote.waitFor(() -> remote.focused().findViewById(R.id.vodplayer_dynamic_setting_episode_list_item) != null
                && !android.graphics.Rect.intersects(screenRect(remote.focused()), screenRect(player)), 5000));
        // In the folded head, UP reaches the small player window; RIGHT finds no fill area there.
        remote.press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(R.id.vod_player_parent, remote.focused().getId());
        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(remote.focused().getId() != R.id.vod_dynamic_fill_layout);
        remote.press(KeyEvent.KEYCODE_BACK);
        assertTrue(remote.waitFor(() -> remote.focused().getId() == R.id.vod_dynamic_vip_layout
                && player.getWidth() > player.getRootView().getWidth() / 2, 5000));

        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.vod_dynamic_fill_layout, remote.focused().getId());
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> player.getWidth() == player.getRootView().getWidth(), 5000));

        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // The pause ad's view is made when the ad server's answer comes.
        assertTrue("the pause ad shows", remote.waitFor(() -> {
            View pauseAd = remote.top().findViewById(com.cyvenor.ott_adsdk.R.id.ad_pause_content);
            return pauseAd != null && pauseAd.isShown();
        }, 5000));
        assertEquals(ShadowMediaPlayer.State.PAUSED, film.getState());
        View seekBar = remote.top().findViewById(com.cyvenor.tv.sdk.playerframework.R.id.sdkplayer_playback_seek_layout);
        String before = texts(seekBar).get(0);
        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue("the position moves on", remote.waitFor(() -> !before.equals(texts(seekBar).get(0)), 5000));
        // The debug touch bar's buttons (cast, next, settings, more, detail), neither shown nor
        // wired in release mode, are not on the play bar (its episode label reads the playing episode).
        for (String touch : new String[]{"cast_sv", "next_sv", "settings_sv", "more_sv", "detail_tv"}) {
            int id = remote.top().getResources().getIdentifier("sdkplayer_touch_playback_" + touch, "id", remote.top().getPackageName());
            View button = remote.top().findViewById(id);
            assertTrue(touch, id != 0 && button != null && !button.isShown());
        }

        remote.press(KeyEvent.KEYCODE_MENU);
        assertTrue("the menu shows", remote.waitFor(() -> find(player, SettingControlView.class) != null, 5000));
        // The menu opens on its quality row with the focus on a choice; DOWN moves row by row, each
        // shown whole on the screen; RIGHT and LEFT move through the row's choices, OK picks one.
        ViewGroup menu = (ViewGroup) find(player, SettingControlView.class);
        int screen = player.getRootView().getHeight();
        assertTrue(remote.waitFor(() -> rowOf(menu, remote.focused()) == 1, 5000));
        assertTrue(rowsWholeOrBelow(menu, screen));
        for (int row = 2; row < menu.getChildCount(); row++) {
            remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
            int next = row;
            assertTrue("row " + row, remote.waitFor(() -> rowOf(menu, remote.focused()) == next
                    && screenRect(menu.getChildAt(next)).bottom <= screen && rowsWholeOrBelow(menu, screen), 5000));
        }
        remote.press(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(remote.waitFor(() -> rowOf(menu, remote.focused()) == menu.getChildCount() - 2, 5000));
        View first = remote.focused();
        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        View second = remote.focused();
        assertTrue(second != first && rowOf(menu, second) == rowOf(menu, first)
                && screenRect(second).left > screenRect(first).left);
        remote.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(first, remote.focused());
        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue("the choice closes the menu", remote.waitFor(() -> !menu.isShown(), 5000));
        // Entering the ratio row again lands on the choice in use (16:9), not on its first.
        remote.press(KeyEvent.KEYCODE_MENU);
        assertTrue(remote.waitFor(() -> rowOf(menu, remote.focused()) == 1, 5000));
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(remote.waitFor(() -> rowOf(menu, remote.focused()) == 2, 5000));
        assertEquals("16:9", texts(remote.focused()).get(0));
        // UP to the episode row lands on the playing episode, the row whole on the screen; RIGHT
        // and OK play the next episode in this full-screen player.
        remote.press(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(remote.waitFor(() -> rowOf(menu, remote.focused()) == 1, 5000));
        remote.press(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(remote.waitFor(() -> rowOf(menu, remote.focused()) == 0 && screenRect(menu.getChildAt(0)).bottom <= screen, 5000));
        assertEquals("1", texts(remote.focused()).get(0));
        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("2", texts(remote.focused()).get(0));
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> "1002".equals(PlayingCache.Inst.getVideoId()) && remote.top() == page, 10000));
        // Once episode 2 plays, the menu (made again for its video) opens its episode row on 2.
        assertTrue(waitForTheVideo() != film);
        remote.press(KeyEvent.KEYCODE_MENU);
        assertTrue(remote.waitFor(() -> menu.isShown() && rowOf(menu, remote.focused()) == 1, 5000));
        remote.press(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(remote.waitFor(() -> rowOf(menu, remote.focused()) == 0 && texts(remote.focused()).contains("2"), 5000));
    }

    /** Whether each row of the menu is whole on the screen or wholly below it (none cut by its edge). */
    private static boolean rowsWholeOrBelow(ViewGroup menu, int screen) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            android.graphics.Rect row = screenRect(menu.getChildAt(i));
            if (row.top < screen && row.bottom > screen) {
                return false;
            }
        }
        return true;
    }

    /** The menu row that holds the view, or -1. */
    private static int rowOf(ViewGroup menu, View view) {
        while (view != null && view.getParent() != menu) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view == null ? -1 : menu.indexOfChild(view);
    }

    private static android.graphics.Rect screenRect(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new android.graphics.Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static java.util.List<String> texts(View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
