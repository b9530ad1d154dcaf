/*
 * Tests three behaviours of the player's settings UI. The first inflates SettingControlView into a
 * page, hides it, and drives it with key events and onRadioItemChecked while a MenuEventListener
 * records show, speed and hide calls in order. The second lays out a SettingRadioGroup of three
 * speed choices on a fixed TV-sized screen and checks the sizes of the last child. The third
 * refills a row with fewer items and checks that a click on a refilled child reaches the state
 * listener with the new item.
 */
package com.cyvenor.tv.vod.player.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;
import com.cyvenor.tv.vod.player.setting.data.SettingSpeedPlayItem;
import com.cyvenor.tv.vod.player.setting.holder.SettingRadioGroup;
import com.cyvenor.tv.vod.player.setting.holder.SettingRadioItemView;
import com.cyvenor.tv.vod.player.setting.listener.MenuEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The play page's settings menu: the menu key opens it, a chosen speed goes to the player and
 * closes it; back closes it. A row of choices shows each choice whole.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingControlViewTest {

    @Test
    public void theMenuKeyOpensItAndAChoiceGoesToThePlayerAndClosesIt() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(page);
        page.setContentView(root);
        // Inflating with the root but attachToRoot false applies the XML layout params without
        // adding the view; it is added by hand next.
        SettingControlView menu = (SettingControlView) LayoutInflater.from(page)
                .inflate(R.layout.vodplayer_dynamic_setting_view_layout, root, false);
        root.addView(menu);
        // The menu starts hidden, so the first menu key press opens it, as the visibility checks
        // below expect.
        menu.setVisibility(View.GONE);
        final List<String> calls = new ArrayList<>();
        menu.setMenuEventListener(new MenuEventListener() {
            @Override
            public void onMenuShow() {
                calls.add("show");
            }

            @Override
            public void onMenuHide() {
                calls.add("hide");
            }

            @Override
            public void onAdjustTypeChanged(AdjustType type) {
                calls.add("scale " + type.getType());
            }

            @Override
            public void onQualitySelected(QualityInfo quality) {
                calls.add("quality");
            }

            @Override
            public void onEpgSelected(IVodEpgBaseItem epgBaseItem) {
                calls.add("epg");
            }

            @Override
            public void onSpeedSelected(float rate) {
                calls.add("speed " + rate);
            }
        });
        menu.setVideoInfoModel(new VideoInfoDataModel());

        // The menu key press must be consumed and make the menu visible, which records "show".
        assertTrue(menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Checking a speed item must pass its rate 1.5 to onSpeedSelected and hide the menu,
        // adding "speed 1.5" and then "hide".
        menu.onRadioItemChecked(new SettingSpeedPlayItem("1.5X", 1.5f), 2);
        assertEquals(View.GONE, menu.getVisibility());

        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // Back must be consumed while the menu is open; the looper is idled before the visibility
        // check so that posted work has run.
        assertTrue(menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, menu.getVisibility());
        // Two opens, the chosen speed, and a hide after each open; no scale, quality or episode
        // callback may fire.
        assertEquals("[show, speed 1.5, hide, show, hide]", calls.toString());
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-tvdpi")
    public void aRowShowsEachOfItsChoicesWhole() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(page);
        page.setContentView(root);
        SettingRadioGroup<SettingSpeedPlayItem> row = new SettingRadioGroup<>(page);
        // Wrap_content on both axes makes the row's width come from its children.
        root.addView(row, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        row.setItems(Arrays.asList(new SettingSpeedPlayItem("1.0X", 1f), new SettingSpeedPlayItem("1.25X", 1.25f),
                new SettingSpeedPlayItem("1.5X", 1.5f)));
        // Idling lets the layout pass run so the widths below are set.
        shadowOf(Looper.getMainLooper()).idle();
        // The row is as wide as its choices (scaled from design px, as they are): the last is whole.
        View last = row.getChildAt(2);
        // The last child must be as wide as the first; for example, if the first is 120 px wide
        // the last must be 120 px too. With its right edge inside the row, none of it is clipped.
        assertEquals(row.getChildAt(0).getWidth(), last.getWidth());
        assertTrue(last.getRight() <= row.getWidth());
    }

    @Test
    public void aChoiceInARowRefilledWithFewerChoicesIsTaken() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        SettingRadioGroup<SettingSpeedPlayItem> row = new SettingRadioGroup<>(page);
        // The row is the page's content itself, with no layout params given.
        page.setContentView(row);
        final List<String> chosen = new ArrayList<>();
        row.setStateListener(new SettingRadioItemView.ItemStateListener<SettingSpeedPlayItem>() {
            @Override
            public void onItemSelected(SettingSpeedPlayItem item, int index) {
                chosen.add(item.getName());
            }

            @Override
            public void onItemFocused(SettingRadioItemView view) {
            }
        });
        row.setItems(Arrays.asList(new SettingSpeedPlayItem("1.0X", 1f), new SettingSpeedPlayItem("1.25X", 1.25f),
                new SettingSpeedPlayItem("1.5X", 1.5f)));
        // The click goes to each item's inner container view rather than to the child itself, and
        // it records "1.5X".
        row.getChildAt(2).findViewById(R.id.vodplayer_dynamic_setting_radio_item_container_rl).performClick();
        // The refill happens after index 2 was chosen, and the new list has no index 2.
        row.setItems(Arrays.asList(new SettingSpeedPlayItem("1.0X", 1f), new SettingSpeedPlayItem("2.0X", 2f)));
        // The second child of the refilled row must report its new item "2.0X".
        row.getChildAt(1).findViewById(R.id.vodplayer_dynamic_setting_radio_item_container_rl).performClick();
        assertEquals("[1.5X, 2.0X]", chosen.toString());
    }
}
