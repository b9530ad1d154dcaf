package com.cyvenor.tv.pianku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvenor.tv.Remote;
import com.cyvenor.tv.StartedApp;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;
import com.cyvenor.tv.vod.activity.VodDynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The film library of the started app (route pianku/ott/pianku): the channel's tags list their
 * videos; keys move from the tag column (the focused tag's word inside its pill) to the filter
 * button (the search and filter buttons' words in their middle, readable focused), whose filter
 * window's tags, spaced, each word inside its pill when focused, choose a filter that asks the
 * filtered videos, which replace the list. The focused video's poster is whole at the grid's edge; OK on it
 * opens its VOD page, which shows and plays it; DOWN
 * reaches the page's related films, portrait posters whole on the screen, the focused one's title
 * readable on its band, above a row of horizontal cards, whole too; OK on a related film plays it.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the started app's singletons stay from test to test.
@Config(instrumentedPackages = "com.cyvenor.tv.pianku")
// The screen's pixels are drawn (the focused title's letters on its band).
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PiankuActivityTest extends StartedApp {

    @Test
    public void aFilterChosenWithTheKeysChangesTheList() throws Exception {
        PiankuActivity page = open("mgtvapp://pianku/ott/pianku?channelId=3", PiankuActivity.class);
        RecyclerView tags = page.findViewById(R.id.pianku_tag_list_menu);
        RecyclerView videos = page.findViewById(R.id.rank_video_list_recycler_view);
        assertTrue(remote.waitFor(() -> count(tags) == 2 && count(videos) == 2, 20000));
        // The focused first tag's word stands off the rounded ends of its orange pill.
        assertWordOffTheEnds(remote.focused(), remote.focused().findViewById(R.id.pianku_tag_textview));

        remote.press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(R.id.pianku_filter_enter_view, remote.focused().getId());
        // The search and filter buttons show their words in their middle; the focused one's word
        // stands out from its orange pill.
        for (int id : new int[]{R.id.pianku_search_enter_view, R.id.pianku_filter_enter_view}) {
            ViewGroup button = page.findViewById(id);
            TextView word = button.findViewById(R.id.pianku_enter_textview);
            Rect inButton = new Rect(0, 0, word.getWidth(), word.getHeight());
            button.offsetDescendantRectToMyCoords(word, inButton);
            assertTrue(Math.abs(inButton.centerX() - button.getWidth() / 2) <= 2
                    && Math.abs(inButton.centerY() - button.getHeight() / 2) <= 2);
        }
        TextView focusedWord = remote.focused().findViewById(R.id.pianku_enter_textview);
        for (int pill : ((GradientDrawable) remote.focused().getBackground().getCurrent()).getColors()) {
            assertTrue(distance(focusedWord.getCurrentTextColor(), pill) > 150);
        }
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // The filter window takes the focus on its first tag ("All"); the next is "Comedy". Its
        // word stands off its pill's ends, and the row's tags stand apart.
        assertTrue(remote.waitFor(() -> remote.focused().getId() == R.id.pianku_tag_config_name, 5000));
        assertWordOffTheEnds(remote.focused(), (TextView) remote.focused());
        ViewGroup row = (ViewGroup) remote.focused().getParent().getParent();
        for (int i = 1; i < row.getChildCount(); i++) {
            assertTrue(row.getChildAt(i).getLeft() > row.getChildAt(i - 1).getRight());
        }
        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> count(videos) == 1, 20000));
    }

    @Test
    public void aFilmOpensItsVodPageWhoseRelatedFilmsTheKeysReach() throws Exception {
        PiankuActivity page = open("mgtvapp://pianku/ott/pianku?channelId=3", PiankuActivity.class);
        RecyclerView videos = page.findViewById(R.id.rank_video_list_recycler_view);
        assertTrue(remote.waitFor(() -> count(videos) == 2, 20000));

        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // The first film's poster, focused, is whole with its frame at the grid's edge.
        assertPosterWhole(remote, remote.focused());
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> remote.top() instanceof VodDynamicActivity
                && remote.texts().contains("The Long Road"), 20000));
        Object film = waitForTheVideo();
        for (int i = 0; i < 3 && !(remote.focused().getParent() instanceof RecyclerView
                && ((View) remote.focused().getParent()).getId() == com.cyvenor.tv.vod.R.id.vod_dynamic_sub_list); i++) {
            remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        View card = remote.focused();
        RecyclerView related = (RecyclerView) card.getParent();
        assertEquals(com.cyvenor.tv.vod.R.id.vod_dynamic_sub_list, related.getId());
        assertPosterWhole(remote, card);
        assertTitleReadable(card);
        // The next row (猜你喜欢) shows its horizontal cards whole.
        ViewGroup rows = (ViewGroup) related.getParent().getParent();
        RecyclerView next = rows.getChildAt(rows.indexOfChild((View) related.getParent()) + 1)
                .findViewById(com.cyvenor.tv.vod.R.id.vod_dynamic_sub_list);
        assertTrue(remote.waitFor(() -> next.getChildCount() > 0, 5000));
        Rect shown = new Rect();
        assertTrue(next.getChildAt(0).getGlobalVisibleRect(shown));
        assertEquals(next.getChildAt(0).getHeight(), shown.height());
        // The Long Road's related films (stub: relative/vid=6001).
        String title = new String[] {"Summer Rain", "Laugh Out"}[related.getChildAdapterPosition(card)];
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> remote.texts().contains(title), 20000));
        assertNotSame(film, waitForTheVideo());
    }

    /**
     * A focused portrait card is drawn whole: its frame (the image and, focused, the title's band
     * under it), once enlarged by the focus, is cut by no list nor the window.
     */
    public static void assertPosterWhole(Remote remote, View card) {
        SimpleView poster = (SimpleView) card;
        assertTrue("portrait", poster.getImageHeight() > poster.getImageWidth());
        assertTrue(remote.waitFor(() -> card.getScaleX() == poster.getFocusScale(), 3000));
        int[] at = new int[2];
        card.getLocationInWindow(at);
        Rect frame = new Rect(at[0], at[1], at[0] + Math.round(card.getWidth() * card.getScaleX()),
                at[1] + Math.round(poster.getStrokeAreaHeight() * card.getScaleY()));
        Rect shown = new Rect();
        assertTrue(card.getGlobalVisibleRect(shown));
        shown.inset(-1, -1);
        assertTrue(frame + " drawn whole in " + shown, shown.contains(frame));
    }

    /** A pill's word (its text's drawn extent) stands off its ends, which are rounded by up to half its height. */
    private static void assertWordOffTheEnds(View pill, TextView word) {
        int left = word.getTotalPaddingLeft() + (int) word.getLayout().getLineLeft(0);
        Rect text = new Rect(left, 0, left + (int) Math.ceil(word.getLayout().getLineWidth(0)), word.getHeight());
        if (pill != word) {
            ((ViewGroup) pill).offsetDescendantRectToMyCoords(word, text);
        }
        assertTrue(text + " in " + pill.getWidth() + "x" + pill.getHeight(),
                text.left >= pill.getHeight() / 2 && text.right <= pill.getWidth() - pill.getHeight() / 2);
    }

    /**
     * The focused card draws its title on the band at the foot of its frame, standing out from the
     * band and off its left edge, and nothing below its frame (no second frame around its bounds).
     */
    private static void assertTitleReadable(View card) {
        Bitmap shot = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(shot));
        int bottom = ((SimpleView) card).getStrokeAreaHeight() - 2;
        int band = mostOf(shot, bottom);
        int top = bottom;
        while (top > 0 && mostOf(shot, top - 1) == band) {
            top--;
        }
        int letters = 0;
        int left = card.getWidth();
        for (int y = top; y <= bottom; y++) {
            for (int x = 0; x < card.getWidth(); x++) {
                letters += distance(shot.getPixel(x, y), band) > 150 ? 1 : 0;
                left = distance(shot.getPixel(x, y), Color.WHITE) < 60 ? Math.min(left, x) : left;
            }
        }
        assertTrue("title pixels on the band: " + letters, letters > 20);
        // Its words start at the text area's padding (11 px), as an unfocused card's, not at the band's edge.
        assertTrue("title's left: " + left, left >= 8);
        for (int y = bottom + 6; y < shot.getHeight(); y++) {
            for (int x = 0; x < shot.getWidth(); x++) {
                assertEquals("drawn at " + x + "," + y, 0, Color.alpha(shot.getPixel(x, y)));
            }
        }
    }

    /** The colour of most of a row's pixels. */
    private static int mostOf(Bitmap shot, int y) {
        Map<Integer, Integer> counts = new HashMap<>();
        for (int x = 0; x < shot.getWidth(); x++) {
            counts.merge(shot.getPixel(x, y), 1, Integer::sum);
        }
        return Collections.max(counts.entrySet(), Map.Entry.comparingByValue()).getKey();
    }

    private static int distance(int one, int other) {
        return Math.abs(Color.red(one) - Color.red(other)) + Math.abs(Color.green(one) - Color.green(other))
                + Math.abs(Color.blue(one) - Color.blue(other));
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
