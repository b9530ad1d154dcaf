package com.cyvenor.tv.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.DrawableWrapper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvenor.tv.StartedApp;
import com.cyvenor.tv.pianku.PiankuActivityTest;
import com.cyvenor.tv.search.view.result.SearchResultPanel;
import com.cyvenor.tv.search.voicesearch.SearchVoiceActivity;
import com.cyvenor.tv.search.voicesearch.ui.VoiceResultAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The search pages of the started app: on the input page (route search/ott/searchInput) a key
 * typed on its keyboard searches the server and the results fill the result list; the voice search
 * page (search/ott/searchVoice) lists the results of the spoken key it is opened with.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the started app's singletons stay from test to test.
@Config(instrumentedPackages = "com.cyvenor.tv.search")
public class SearchMainActivityTest extends StartedApp {

    @Test
    public void voiceSearchListsTheSpokenKeysResults() throws Exception {
        SearchVoiceActivity page = open("mgtvapp://search/ott/searchVoice?searchKey=The%20Long%20Road", SearchVoiceActivity.class);
        RecyclerView list = page.findViewById(R.id.search_voice_recycler_view);
        VoiceResultAdapter results = (VoiceResultAdapter) list.getAdapter();
        assertTrue(remote.waitFor(() -> results.getItemCount() > 0, 20000));
        assertEquals("The Long Road", results.getDataList().get(0).getName());
        // The spoken key and the tip to go back stand side by side at the top; the tip 语音搜索结果，按▢键返回
        // holds its back-key icon about as big as a character of its words.
        TextView tip = page.findViewById(R.id.search_top_tips);
        assertTrue(page.findViewById(R.id.search_top_key).getRight() <= tip.getLeft());
        Rect key = ((Spanned) tip.getText()).getSpans(0, tip.length(), ImageSpan.class)[0].getDrawable().getBounds();
        assertTrue(key.toShortString(), Math.max(key.width(), key.height()) <= tip.getTextSize() * 1.25f);
        // Four DOWNs from the faded keyboard's key A reach the first result, which stands where the keyboard was.
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        int[] at = new int[2];
        assertTrue(remote.waitFor(() -> {
            remote.focused().getLocationOnScreen(at);
            return remote.focused().getParent() == list && at[1] < page.findViewById(R.id.search_voice_keyboard_recycler_view).getBottom();
        }, 5000));
        // A portrait poster, whole with its frame at the list's edge.
        PiankuActivityTest.assertPosterWhole(remote, remote.focused());
    }

    @Test
    public void aResultWhoseCornerColourIsShortHexIsListed() throws Exception {
        // The server's corner colour in three-digit hex, which Color.parseColor refuses.
        server.answer("search", new String(java.nio.file.Files.readAllBytes(new java.io.File("stubs/server/data/search.json").toPath()),
                "UTF-8").replace("#FFFF8A00", "#F80"));
        SearchVoiceActivity page = open("mgtvapp://search/ott/searchVoice?searchKey=The%20Long%20Road", SearchVoiceActivity.class);
        RecyclerView list = page.findViewById(R.id.search_voice_recycler_view);
        assertTrue(remote.waitFor(() -> list.getChildCount() > 0, 20000));
        assertEquals("The Long Road", ((VoiceResultAdapter) list.getAdapter()).getDataList().get(0).getName());
    }

    @Test
    public void typedKeySearchesAndListsTheResults() throws Exception {
        SearchMainActivity page = open("mgtvapp://search/ott/searchInput", SearchMainActivity.class);
        TextView input = page.findViewById(R.id.search_edit_text);
        // On both keyboards the focused key is marked in the focused switch's orange, 删除 takes the last
        // character off the input and 清空 empties it. The switch below the keys opens T9: its key 7, then 0.
        View letterA = remote.focused();
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
        View seven = remote.focused();
        assertMarked(seven, letterA);
        // OK on 7 opens its letters' pop-up, on its middle letter Q; BACK closes it onto the key.
        assertEquals("Q", ((TextView) remote.press(KeyEvent.KEYCODE_DPAD_CENTER).focused()).getText().toString());
        remote.press(KeyEvent.KEYCODE_BACK);
        assertTrue(remote.waitFor(() -> remote.focused() == seven, 2000));
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER);
        assertMarked(remote.focused(), seven);
        deleteAndClear(input, "00");
        // Back to the full keyboard: Z, then Z again.
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_UP);
        assertMarked(remote.focused(), seven);
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT);
        deleteAndClear(input, "ZZ");
        // Up to the top row's D, left to A.
        remote.press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP,
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(letterA, remote.focused());
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("AB", input.getText().toString());

        SearchResultPanel results = page.findViewById(R.id.search_result_panel);
        assertTrue(remote.waitFor(() -> results.getContentDataList().size() >= 2, 20000));
        assertEquals("The Long Road", results.getContentDataList().get(0).getName());
        RecyclerView tabs = page.findViewById(R.id.search_result_tab_view);
        assertEquals(2, tabs.getAdapter().getItemCount());
        // The result cards (two collections in a row of three, two videos in a row of two) stand
        // side by side, each whole inside the result grid.
        RecyclerView grid = page.findViewById(R.id.search_result_recycler_view);
        assertTrue(remote.waitFor(() -> grid.getChildCount() == 4, 5000));
        for (int i = 0; i < 4; i++) {
            android.view.View card = grid.getChildAt(i);
            assertTrue("card " + i + " whole", card.getLeft() >= 0 && card.getRight() <= grid.getWidth());
            assertTrue("card " + i + " beside the one before", i % 2 == 0 || card.getLeft() >= grid.getChildAt(i - 1).getRight());
        }
        // RIGHT past the keyboard and the suggestions reaches the results (the first poster, whole with
        // its frame at the grid's edge), UP their All tab; RIGHT
        // to the Films tab lists the films, and the focus stays on that tab.
        assertTrue(remote.waitFor(() -> remote.press(KeyEvent.KEYCODE_DPAD_RIGHT).focused().getParent() == grid, 5000));
        PiankuActivityTest.assertPosterWhole(remote, remote.focused());
        remote.press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(remote.waitFor(() -> grid.getChildCount() == 2, 10000));
        assertEquals(tabs, remote.focused().getParent());
        assertEquals("Films", ((TextView) remote.focused().findViewById(R.id.search_tab_tv)).getText().toString());
    }

    /** From the key left of 删除, with the input typed: 删除 (its icon, focused) takes one character off, 清空 the rest. */
    private void deleteAndClear(TextView input, String typed) {
        assertEquals(typed, input.getText().toString());
        View before = remote.focused();
        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertMarked(remote.focused(), before);
        assertEquals(R.drawable.search_input_delete_selected, drawnIcon(remote.focused()));
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(typed.substring(1), input.getText().toString());
        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.drawable.search_input_clear_selected, drawnIcon(remote.focused()));
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("", input.getText().toString());
    }

    /** The key has the focused keyboard switch's colour (SearchThemeManager), the other key not. */
    private static void assertMarked(View key, View other) {
        assertEquals(0xFFFF8A00, shade(key));
        assertNotEquals(shade(key), shade(other));
    }

    /** The picture the key draws for its icon: the resource it was read from. */
    private static int drawnIcon(View key) {
        int[] icon = {0};
        key.draw(new Canvas(Bitmap.createBitmap(key.getWidth(), key.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                icon[0] = shadowOf(bitmap).getCreatedFromResId();
            }
        });
        return icon[0];
    }

    private static int shade(View key) {
        return ((ColorDrawable) ((DrawableWrapper) key.getBackground()).getDrawable().getCurrent()).getColor();
    }
}
