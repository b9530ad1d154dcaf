package com.cyvenor.tv.ott.instantvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.StartedApp;
import com.cyvenor.tv.lib.baseview.element.BaseElement;
import com.cyvenor.tv.ott.instantvideo.ui.activity.InstantVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The short-video feed of the started app (route instantvideo/instantVideo): the theme's videos
 * are listed and the first plays in the small player, at the address its auth answer gives; its
 * buttons are reached with the remote's keys.
 */
@RunWith(RobolectricTestRunner.class)
// Drawn as a screen draws, so that a card's title is seen where its words stand.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A sandbox of its own: the started app's singletons stay from test to test.
@Config(instrumentedPackages = "com.cyvenor.tv.ott.instantvideo.ui")
public class InstantVideoActivityTest extends StartedApp {

    @Test
    public void showsTheThemesVideosAndPlaysTheFirst() throws Exception {
        InstantVideoActivity page = open("mgtvapp://instantvideo/instantVideo?themeId=5001", InstantVideoActivity.class);
        RecyclerView videos = page.findViewById(R.id.home_player_list);
        assertTrue(remote.waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 3, 20000));
        ShadowMediaPlayer video = waitForTheVideo();
        // The themes' rows at the left are as tall as the video cards beside them.
        RecyclerView themes = page.findViewById(R.id.multi_link_child_theme_wrap);
        View theme = themes.getChildAt(0);
        assertEquals(page.<RecyclerView>findViewById(R.id.multi_link_video_list_wrap).getChildAt(0).getHeight(), theme.getHeight());
        // LEFT twice from the full-screen button and DOWN: the second theme's row is focused, its
        // words on its orange pill; RIGHT to the videos leaves it chosen, its mark before its words;
        // RIGHT again leads back to the player.
        assertTrue(remote.waitFor(() -> remote.focused().getId() == R.id.video_full, 5000));
        remote.press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN);
        ViewGroup beaches = (ViewGroup) themes.getChildAt(1);
        assertTrue(beaches.hasFocus());
        View pill = beaches.findViewById(R.id.child_theme_title_bg);
        Rect words = boundsIn(beaches, R.id.child_theme_title);
        assertTrue(remote.waitFor(() -> pill.getBackground() != null && boundsIn(beaches, R.id.child_theme_title_bg).contains(words), 3000));
        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        Rect mark = boundsIn(beaches, R.id.child_theme_indicator);
        assertTrue(mark + " before " + words, pill.getBackground() == null && beaches.findViewById(R.id.child_theme_indicator).isShown()
                && !mark.isEmpty() && mark.right <= words.left && mark.top < words.bottom && mark.bottom > words.top);
        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // The focus is on the playing video's full-screen button, below the small player and on the
        // screen; RIGHT reaches its like button, and OK on the full-screen button fills the screen
        // with the player.
        View player = page.findViewById(R.id.home_player_parent);
        View screen = page.getWindow().getDecorView();
        assertTrue(remote.waitFor(() -> remote.focused().getId() == R.id.video_full, 5000));
        int[] at = new int[2];
        remote.focused().getLocationOnScreen(at);
        assertTrue(at[1] >= player.getBottom() && at[1] + remote.focused().getHeight() <= screen.getHeight());
        assertEquals(R.id.video_like, remote.press(KeyEvent.KEYCODE_DPAD_RIGHT).focused().getId());
        remote.press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> player.getWidth() == screen.getWidth(), 5000));
        // Its control bar takes the focus and keeps it at both ends; the list button reads 列表.
        assertTrue(remote.waitFor(() -> remote.focused().getId() == R.id.instant_video_player_icon_like_container, 5000));
        assertEquals(R.id.instant_video_player_icon_list_container, remote.press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT).focused().getId());
        assertTrue(remote.texts().contains("列表"));
        // OK on 列表 opens the chooser at the screen's foot, its themes' row above its videos' row,
        // each whole on the screen; UP reaches the themes, the focused one on its pill; BACK closes it.
        ViewGroup chooser = (ViewGroup) remote.press(KeyEvent.KEYCODE_DPAD_CENTER).focused().getParent().getParent();
        Rect themesRow = onScreen(chooser.<ViewGroup>findViewById(R.id.multi_link_child_theme_wrap).getChildAt(0));
        Rect videosRow = onScreen(chooser.<ViewGroup>findViewById(R.id.multi_link_video_list_wrap).getChildAt(0));
        assertTrue(themesRow + " above " + videosRow, !themesRow.isEmpty() && themesRow.bottom <= videosRow.top
                && !videosRow.isEmpty() && videosRow.bottom <= screen.getHeight());
        // A video card's title starts at the card's side padding (11 px), as its time does, not at its edge.
        BaseElement title = ReflectionHelpers.getField(chooser.<ViewGroup>findViewById(R.id.multi_link_video_list_wrap).getChildAt(0), "mMainTextElement");
        Bitmap shot = Bitmap.createBitmap(title.getWidth(), title.getHeight(), Bitmap.Config.ARGB_8888);
        title.draw(new Canvas(shot));
        int left = shot.getWidth();
        for (int x = 0; x < shot.getWidth(); x++) {
            for (int y = 0; y < shot.getHeight(); y++) {
                left = Color.alpha(shot.getPixel(x, y)) > 40 ? Math.min(left, x) : left;
            }
        }
        assertTrue("title's left: " + left, left >= 8 && left < shot.getWidth());
        ViewGroup cliffs = (ViewGroup) remote.press(KeyEvent.KEYCODE_DPAD_UP).focused();
        assertTrue(cliffs.findViewById(R.id.child_theme_title_bg).getBackground() != null
                && boundsIn(cliffs, R.id.child_theme_title_bg).contains(boundsIn(cliffs, R.id.child_theme_title)));
        remote.press(KeyEvent.KEYCODE_BACK);
        assertFalse(chooser.isShown());
        assertEquals(R.id.instant_video_player_icon_play_container, remote.press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT).focused().getId());
        // OK on its 暂停 pauses the video, the button reading 继续播放; OK again plays on and the bar hides.
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(ShadowMediaPlayer.State.PAUSED, video.getState());
        assertTrue(remote.texts().contains("继续播放"));
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(ShadowMediaPlayer.State.STARTED, video.getState());
        assertFalse(remote.texts().contains("列表"));
    }

    /** The view's bounds on the screen. */
    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The bounds of the row's view of that id, in the row. */
    private static Rect boundsIn(ViewGroup row, int id) {
        View view = row.findViewById(id);
        Rect bounds = new Rect(0, 0, view.getWidth(), view.getHeight());
        row.offsetDescendantRectToMyCoords(view, bounds);
        return bounds;
    }
}
