package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.Remote;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.hunan.interfaces.SuccessCallBack;
import com.dalnorix.hunan.service.CollectAndPlayListLogic;
import com.dalnorix.hunan.widget.AccountCollectItem;
import com.dalnorix.provider.DataModelUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * My media (MyMediaActivity), opened behind the licence check by the CH voice result's favourites
 * command: the collect tab lists the user's favourites from the server, OK on a favourite opens its
 * detail page, and one added meanwhile (by a detail page's collect button) joins the list. In a
 * sandbox of its own: the lists it loads stay in UserCPLLogic for the whole process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalnorix.hunan.mymedia")
public class MyMediaActivityTest {
    @ClassRule
    public static final TestRule SERVER = BehindTheLicenceCheck.SERVER;

    @Test
    public void theCollectTabListsTheUsersFavouritesAndOnesAddedLater() throws Exception {
        Remote remote = Remote.start(BehindTheLicenceCheck.mainPage());
        BehindTheLicenceCheck.voiceResult("chvoice://show_favorite");
        List<AccountCollectItem> rows = new ArrayList<AccountCollectItem>();
        // The favourites are in and the loading dialog gone (keys go to the page again).
        assertTrue(String.valueOf(remote.top()), remote.waitFor(() -> {
            rows.clear();
            return remote.top() instanceof MyMediaActivity && !rows(((MyMediaActivity) remote.top()).right_content, rows).isEmpty()
                    && remote.focusedWindow() == remote.top().getWindow().getDecorView();
        }, 15000));
        MyMediaActivity page = (MyMediaActivity) remote.top();
        assertEquals(2, rows.size());
        assertEquals("海边的夏天", rows.get(0).nameText.getText().toString());
        assertEquals("远行", rows.get(1).nameText.getText().toString());

        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN);
        assertSame(rows.get(1).nameText, remote.focused());
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(String.valueOf(remote.top()), remote.waitFor(() -> remote.top() instanceof DetailActivity, 5000));
        String mediaId = remote.top().getIntent().getBundleExtra("xul_behavior_params").getString("mediaId");
        assertEquals("v205", DataModelUtils.parseMgtvMediaId(mediaId).mainAssetId);

        // A video the detail page's collect button adds joins the open list at its head, by its name.
        VideoInfo video = new VideoInfo();
        video.videoId = "v300";
        video.name = "新片";
        new CollectAndPlayListLogic().addCollect(new SuccessCallBack<Void>() {
            public void getDataSuccess(Void data) {
            }

            public void getDataError(String parameter, int errCode) {
            }
        }, video);
        remote.step();
        rows.clear();
        rows(page.right_content, rows);
        assertEquals(3, rows.size());
        assertEquals("新片", rows.get(0).nameText.getText().toString());
        remote.close();
    }

    private static List<AccountCollectItem> rows(View view, List<AccountCollectItem> rows) {
        if (view instanceof AccountCollectItem) {
            rows.add((AccountCollectItem) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows(((ViewGroup) view).getChildAt(i), rows);
            }
        }
        return rows;
    }
}
