package com.cyvenor.tv.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.cyvenor.tv.StartedApp;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.channel.views.NavigateTabItemView;
import com.cyvenor.tv.history.view.PlayHistoryLayout;
import com.cyvenor.tv.launcher.LauncherActivity;
import com.cyvenor.tv.personal.activity.UserLoginActivity;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;
import com.cyvenor.tv.vod.activity.VodDynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * A signed-out user's play history in the started app: a video played on the VOD page of the
 * home's first card is kept on the box, and the history page lists it with the details the server
 * gives for the records sent.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the history store and its database are process singletons.
@Config(instrumentedPackages = "com.cyvenor.tv.sdk.history.manager")
public class SignedOutPlayHistoryTest extends StartedApp {

    @Test
    public void theHistoryListsTheVideoJustPlayed() throws Exception {
        // OK on the home's first card opens its VOD page; the film's first frame after the
        // pre-roll keeps the play on the box.
        assertTrue(remote.waitFor(() -> remote.focused() != null && remote.focused().isClickable()
                && !(remote.focused() instanceof NavigateTabItemView), 30000));
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> remote.top() instanceof VodDynamicActivity, 10000));
        waitForTheVideo();
        remote.press(KeyEvent.KEYCODE_BACK);
        assertTrue(remote.waitFor(() -> remote.top() instanceof LauncherActivity, 10000));

        PlayHistoryActivity page = open("mgtvapp://playhistory/ott/playhistory", PlayHistoryActivity.class);
        RecyclerView list = ((PlayHistoryLayout) page.findViewById(R.id.ott_history_content)).getRecyclerView();
        assertTrue(remote.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 20000));
        List<PlayHistoryModel> items = ReflectionHelpers.getField(list.getAdapter(), "items");
        assertEquals(1, items.size());
        assertEquals(1001, items.get(0).getVid());

        // Signing in on the login page (its QR code is scanned at once) syncs the box's records
        // into the user's history: the page lists the play with the user's own two records.
        open("mgtvapp://user/login", UserLoginActivity.class);
        assertTrue(remote.waitFor(() -> UserPayManager.getInstance().isLoggedIn(), 20000));
        RecyclerView synced = ((PlayHistoryLayout) open("mgtvapp://playhistory/ott/playhistory", PlayHistoryActivity.class)
                .findViewById(R.id.ott_history_content)).getRecyclerView();
        assertTrue(remote.waitFor(() -> synced.getAdapter() != null && synced.getAdapter().getItemCount() == 3, 20000));
        assertEquals(1001, ((List<PlayHistoryModel>) ReflectionHelpers.getField(synced.getAdapter(), "items")).get(0).getVid());
    }
}
