/*
 * Drives the player menu, inflated from its layout inside a Robolectric activity, with a
 * dynamic-proxy PlayerControl that logs setAdjustType calls into a shared list. The menu's event
 * listener appends event names to the same list. One list therefore shows both the call made on
 * the player and the event the menu reported.
 */
package com.cyvenor.tv.sdk.playerframework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.sdk.playerframework.R;
import com.cyvenor.tv.sdk.playerframework.control.PlayerSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The player's menu: focusing the picture ratio tab lists the ratios, all in view, and choosing 4:3 applies it
 * to the player and reports the choice.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayMenuViewTest {

    @Test
    public void choosingARatioAppliesItToThePlayer() {
        // setup() takes the activity through create, start and resume, so setContentView below
        // attaches the menu to a live window where focus requests can take effect.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.setContext(activity.getApplication());
        final List<String> calls = new ArrayList<>();
        PlayerControl player = (PlayerControl) Proxy.newProxyInstance(PlayerControl.class.getClassLoader(),
                new Class[]{PlayerControl.class}, (proxy, method, args) -> {
                    if (method.getName().equals("setAdjustType")) {
                        calls.add("setAdjustType " + ((AdjustType) args[0]).getType());
                    }
                    Class<?> type = method.getReturnType();
                    // Every other method gets a default chosen by its return type: false for
                    // boolean, 0 for int, null otherwise; a primitive result needs a boxed value,
                    // since null cannot be unboxed.
                    return type == boolean.class ? Boolean.FALSE : type == int.class ? 0 : null;
                });
        PlayMenuView menu = (PlayMenuView) LayoutInflater.from(activity).inflate(R.layout.sdkplayer_menu_layout, null);
        activity.setContentView(menu);
        // The proxy is the player; the two nulls and a fresh PlayerSettings are passed as given.
        menu.init(player, null, null, new PlayerSettings());
        // Each reported event adds its enum name, which is how EVENT_TYPE_MENU_SWITCH_SCALING
        // reaches the list checked at the end.
        menu.setEventListener((type, args) -> calls.add(type.name()), null);

        ViewGroup tabs = menu.findViewById(R.id.sdkplayer_menu_tablayout);
        ViewGroup items = menu.findViewById(R.id.sdkplayer_menu_itemlayout);
        assertEquals(3, tabs.getChildCount());
        // Focusing the second tab (index 1) is enough to fill the item column with its four rows;
        // no click is needed.
        tabs.getChildAt(1).requestFocus();
        assertEquals(4, items.getChildCount());
        // Every tab and every ratio shows in the menu: neither list is scrolled past its first rows.
        assertEquals(0, tabs.getScrollY());
        assertEquals(0, items.getScrollY());
        // Index 2 is the third ratio row; this one click must both call setAdjustType on the
        // player and report the switch.
        items.getChildAt(2).performClick();

        // The list itself is the failure message, so a failing run shows everything recorded;
        // contains lets the two entries come in either order.
        assertTrue(calls.toString(), calls.contains("setAdjustType 1"));
        assertTrue(calls.toString(), calls.contains("EVENT_TYPE_MENU_SWITCH_SCALING"));
    }
}
