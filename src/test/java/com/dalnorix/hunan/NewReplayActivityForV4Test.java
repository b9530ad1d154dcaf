package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.cyvenor.tv.Remote;
import com.dalnorix.core.domain.ChannelItemInfoV2;
import com.dalnorix.core.domain.MetadataGoup;
import com.dalnorix.core.domain.MetadataGroupPageIndex;
import com.dalnorix.core.domain.MetadataInfo;
import com.dalnorix.core.domain.PlayBillItem;
import com.dalnorix.core.domain.PlayBillRecommendItem;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.hunan.widget.gridview.NewCustomGridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The catch-up TV screen, opened behind the licence check by the CH voice result's category
 * command for the EPG menu's replay packet (a menu item whose action is "player") with a channel, a
 * day and a time: it lists the package's channels from the server and opens on that channel's
 * programme of that day nearest the time; the channel chosen with the remote (LEFT to the channels,
 * OK) shows its play bill on the middle day. In a sandbox of its own, as every test that starts the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalnorix.hunan.replay")
public class NewReplayActivityForV4Test {
    @ClassRule
    public static final TestRule SERVER = BehindTheLicenceCheck.SERVER;

    @Test
    public void aCategoryCommandOpensTheScreenOnItsProgrammeAndAChosenChannelShowsItsPlayBill() throws Exception {
        Remote remote = Remote.start(BehindTheLicenceCheck.mainPage());
        // The EPG menu, which no start in the tree fetches: its replay item.
        MetadataInfo menuItem = new MetadataInfo();
        menuItem.name = "电视回看";
        menuItem.action_type = "player";
        menuItem.packet_id = "replay";
        MetadataGroupPageIndex page = new MetadataGroupPageIndex();
        page.meta_item_list = new ArrayList<MetadataInfo>();
        page.meta_item_list.add(menuItem);
        MetadataGoup menu = new MetadataGoup();
        menu.type = "menu";
        menu.meta_index_list = new ArrayList<MetadataGroupPageIndex>();
        menu.meta_index_list.add(page);
        ArrayList<MetadataGoup> groups = new ArrayList<MetadataGoup>();
        groups.add(menu);
        GlobalLogic.getInstance().setN3A2MetaGroups(groups);

        BehindTheLicenceCheck.voiceResult("chvoice://show_category?packet_id=replay&video_id=tv101&date=20261214&begin_time=090000");
        assertTrue(String.valueOf(remote.top()), remote.waitFor(() -> remote.top() instanceof NewReplayActivityForV4
                && bill(remote).getFocusedItemData() instanceof PlayBillItem
                && remote.focusedWindow() == remote.top().getWindow().getDecorView(), 15000));
        NewCustomGridView channels = (NewCustomGridView) remote.top().findViewById(R.id.channel_list);
        assertEquals(3, channels.getItemCount());
        assertEquals("湖南卫视", ((ChannelItemInfoV2) channels.getItem(1)).name);
        assertEquals(1, channels.getSelectedItemPosition());
        assertEquals(1, bill(remote).getSelectedPagePosition());
        assertEquals("动画剧场", ((PlayBillItem) bill(remote).getFocusedItemData()).desc);

        remote.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertSame(channels, remote.focused());
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> {
            List<?> day = bill(remote).getPageDataList(bill(remote).getSelectedPagePosition());
            return !day.isEmpty() && day.get(0) instanceof PlayBillItem && !(day.get(0) instanceof PlayBillRecommendItem)
                    && "午间新闻".equals(((PlayBillItem) day.get(0)).desc);
        }, 10000));
        List<?> day = bill(remote).getPageDataList(bill(remote).getSelectedPagePosition());
        assertEquals(2, bill(remote).getSelectedPagePosition());
        assertEquals("快乐大本营", ((PlayBillItem) day.get(1)).desc);
        remote.close();
    }

    private static NewCustomGridView bill(Remote remote) {
        return (NewCustomGridView) remote.top().findViewById(R.id.channel_content);
    }
}
