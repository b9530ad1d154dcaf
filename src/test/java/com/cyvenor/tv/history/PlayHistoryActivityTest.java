package com.cyvenor.tv.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvenor.tv.StartedApp;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.channel.views.NavigateTabItemView;
import com.cyvenor.tv.history.view.PlayHistoryLayout;
import com.cyvenor.tv.history.view.TabTextView;
import com.cyvenor.tv.launcher.LauncherActivity;
import com.cyvenor.tv.live.activity.LiveFullModeActivityTest;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;
import com.cyvenor.tv.sdk.history.manager.PlayHistoryDataManager;
import com.cyvenor.tv.sdk.templateview.item.HistoryCardView;
import com.cyvenor.tv.sdk.templateview.item.VideoLikeModuleView;
import com.cyvenor.tv.sdk.usercenter.common.UserInfo;
import com.cyvenor.tv.sdk.usercenter.database.dao.AllUserInfoDao;
import com.cyvenor.tv.vod.activity.VodDynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * A signed-in user's play history in the started app (route playhistory/ott/playhistory): the
 * sign-in kept on the box from an earlier run is the user the app starts with, and the history
 * page lists the records the server keeps for that user's ticket, a video just played first.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the history store, its database and the signed-in user are process state.
@Config(instrumentedPackages = "com.cyvenor.tv.history")
public class PlayHistoryActivityTest extends StartedApp {

    @Override
    protected void beforeTheStart() {
        UserInfo user = new UserInfo();
        user.setUuid("u8001");
        user.setTicket("TICKET-8001");
        AllUserInfoDao.getInstance().saveUserInfo(user);
    }

    @Test
    public void listsTheSignedInUsersHistory() throws Exception {
        assertEquals("TICKET-8001", UserPayManager.getInstance().getTicket());
        PlayHistoryActivity page = open("mgtvapp://playhistory/ott/playhistory", PlayHistoryActivity.class);
        RecyclerView list = ((PlayHistoryLayout) page.findViewById(R.id.ott_history_content)).getRecyclerView();
        assertTrue(remote.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 20000));
        // The tabs and the delete button are reached with the keys: UP from the tab to the button,
        // whose OK asks to confirm the deletion.
        assertTrue(remote.waitFor(() -> remote.focused() instanceof TabTextView, 5000));
        remote.press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(R.id.ott_history_delete_btn, remote.focused().getId());
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.texts().toString(), remote.texts().contains("确认删除"));
    }

    @Test
    public void listsTheVideoJustPlayedFirst() throws Exception {
        // OK on the home's first card opens its VOD page; the film's play after the pre-roll is
        // sent to the server under the user's ticket.
        assertTrue(remote.waitFor(() -> remote.focused() != null && remote.focused().isClickable()
                && !(remote.focused() instanceof NavigateTabItemView), 30000));
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> remote.top() instanceof VodDynamicActivity, 10000));
        waitForTheVideo();
        remote.press(KeyEvent.KEYCODE_BACK);
        assertTrue(remote.waitFor(() -> remote.top() instanceof LauncherActivity, 10000));

        PlayHistoryActivity page = open("mgtvapp://playhistory/ott/playhistory", PlayHistoryActivity.class);
        RecyclerView list = ((PlayHistoryLayout) page.findViewById(R.id.ott_history_content)).getRecyclerView();
        assertTrue(remote.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, 20000));
        List<PlayHistoryModel> items = ReflectionHelpers.getField(list.getAdapter(), "items");
        assertEquals(1001, items.get(0).getVid());
    }

    @Test
    public void theMineTabsHistoryCardOpensItsOwnVideo() throws Exception {
        // UP from the home's first card to the tabs, RIGHT to Mine, DOWN to its history row: the
        // server's record of Harbour Lights' first episode (701, series 70) opens that series' page.
        assertTrue(remote.waitFor(() -> remote.focused() != null && remote.focused().isClickable()
                && !(remote.focused() instanceof NavigateTabItemView), 30000));
        assertTrue(remote.waitFor(() -> remote.press(KeyEvent.KEYCODE_DPAD_UP).focused() instanceof NavigateTabItemView, 10000));
        for (int i = 0; i < 8 && !"Mine".equals(((TextView) remote.focused()).getText().toString()); i++) {
            remote.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertTrue(remote.waitFor(() -> remote.press(KeyEvent.KEYCODE_DPAD_DOWN).focused() instanceof HistoryCardView, 10000));
        // The focused card shows its title in it, above the time left; the liked row's first card
        // its title under its image, and its like count and length on the image, apart.
        View card = remote.focused();
        Rect title = bounds(card, "marqueeTitle"), timeLeft = bounds(card, "timeView");
        assertTrue(title + " " + timeLeft, title.width() > 0 && title.left >= 0 && title.right <= card.getWidth()
                && title.top >= 0 && title.top < timeLeft.top && timeLeft.bottom <= card.getHeight());
        View liked = LiveFullModeActivityTest.find(card.getRootView(), VideoLikeModuleView.class);
        Rect likedTitle = bounds(liked, "mTextElement"), count = bounds(liked, "likeCountElement"), length = bounds(liked, "durationElement");
        int countWidth = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(liked, "likeCountElement"), "measureWidthForWrapMode");
        assertTrue(likedTitle + " " + count + " " + length, count.top >= 0 && count.bottom <= likedTitle.top
                && likedTitle.bottom <= liked.getHeight() && count.left + countWidth <= length.left && length.right <= liked.getWidth());
        // The row's cards are the box's records, the video played last (in an earlier test) first.
        List<PlayHistoryModel> records = PlayHistoryDataManager.getInstance().getLocalList();
        for (int i = 0; records.get(i).getVid() != 701; i++) {
            remote.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> remote.top() instanceof VodDynamicActivity, 10000));
        assertTrue(remote.texts().toString(), remote.waitFor(() -> remote.texts().contains("Harbour Lights"), 10000));
        waitForTheVideo();
    }

    private static Rect bounds(View view, String element) {
        Rect bounds = new Rect();
        DisplayUtils.computeElementBounds(ReflectionHelpers.getField(view, element), view, bounds);
        return bounds;
    }
}
