package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.dalnorix.core.domain.ChannelItemInfoV2;
import com.dalnorix.core.domain.MetadataGoup;
import com.dalnorix.core.domain.MetadataGroupPageIndex;
import com.dalnorix.core.domain.MetadataInfo;
import com.dalnorix.core.domain.PlayBillItem;
import com.dalnorix.core.domain.PlayBillRecommendItem;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.hunan.ch.CHRedirectHandle;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.hunan.widget.gridview.NewCustomGridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StubServer;

/**
 * The catch-up TV screen, opened as a menu item whose action is "player" opens it: it lists the
 * replay recommendations and the package's channels from the server; a channel chosen shows its
 * play bill on the middle day. An outside category command for its package with a channel, a day
 * and a time opens it on that channel's programme of that day nearest the time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class NewReplayActivityForV4Test {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BehindTheLicenceCheck.startServer();
    }

    @AfterClass
    public static void stopServer() {
        BehindTheLicenceCheck.stopServer(server);
    }

    @Test
    public void aChosenChannelShowsItsPlayBill() throws Exception {
        MetadataInfo menuItem = new MetadataInfo();
        menuItem.name = "电视回看";
        menuItem.action_type = "player";
        menuItem.packet_id = "replay";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAdapter.getNewReplayActivity())
                .putExtra("MetaDataInfo", menuItem);
        NewReplayActivityForV4 page = (NewReplayActivityForV4) Robolectric.buildActivity(NewReplayActivityForV4.class, intent)
                .setup().get();
        NewCustomGridView channels = waitForItems(page, R.id.channel_list);
        assertEquals(3, channels.getItemCount());
        assertEquals("湖南卫视", ((ChannelItemInfoV2) channels.getItem(1)).name);

        channels.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        channels.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        NewCustomGridView bill = (NewCustomGridView) page.findViewById(R.id.channel_content);
        List<?> day = null;
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            day = bill.getPageDataList(bill.getSelectedPagePosition());
            if (!day.isEmpty() && day.get(0) instanceof PlayBillItem && !(day.get(0) instanceof PlayBillRecommendItem)) {
                break;
            }
        }
        assertEquals(2, bill.getSelectedPagePosition());
        assertEquals("午间新闻", ((PlayBillItem) day.get(0)).desc);
        assertEquals("快乐大本营", ((PlayBillItem) day.get(1)).desc);
    }

    @Test
    public void aCategoryCommandWithADayAndTimeOpensTheScreenOnThatProgramme() throws Exception {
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
        try {
            CHRedirectHandle.processResult("com.changhong.voice", new String[]{
                    "mgtv://show_category?packet_id=replay&video_id=tv101&date=20261214&begin_time=090000"});
        } finally {
            GlobalLogic.getInstance().setN3A2MetaGroups(null);
        }
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewReplayActivityForV4 screen = (NewReplayActivityForV4) Robolectric.buildActivity(NewReplayActivityForV4.class, intent)
                .setup().get();
        NewCustomGridView channels = waitForItems(screen, R.id.channel_list);
        assertEquals(1, channels.getSelectedItemPosition());
        NewCustomGridView bill = (NewCustomGridView) screen.findViewById(R.id.channel_content);
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && !(bill.getFocusedItemData() instanceof PlayBillItem); Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, bill.getSelectedPagePosition());
        assertEquals("动画剧场", ((PlayBillItem) bill.getFocusedItemData()).desc);
    }

    private static NewCustomGridView waitForItems(NewReplayActivityForV4 page, int id) throws InterruptedException {
        NewCustomGridView grid = null;
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            grid = (NewCustomGridView) page.findViewById(id);
            if (grid != null && grid.getItemCount() > 0) {
                break;
            }
        }
        return grid;
    }
}
