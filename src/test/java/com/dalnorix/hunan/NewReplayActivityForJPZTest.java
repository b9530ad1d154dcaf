package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.dalnorix.core.domain.ChannelItemInfoV2;
import com.dalnorix.core.domain.MetadataInfo;
import com.dalnorix.core.domain.PlayBillItem;
import com.dalnorix.core.domain.PlayBillRecommendItem;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.hunan.widget.gridview.NewCustomGridView;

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

/** The JPZ catch-up screen: a channel chosen shows its play bill; a programme chosen there plays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class NewReplayActivityForJPZTest {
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
    public void aProgrammeChosenFromAChannelsPlayBillPlays() throws Exception {
        MetadataInfo menuItem = new MetadataInfo();
        menuItem.name = "电视回看";
        menuItem.packet_id = "replay";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewReplayActivityForJPZ.class)
                .putExtra("MetaDataInfo", menuItem);
        NewReplayActivityForJPZ page = Robolectric.buildActivity(NewReplayActivityForJPZ.class, intent).setup().get();
        NewCustomGridView channels = (NewCustomGridView) waitFor(page, R.id.channel_list, false);
        assertEquals("湖南卫视", ((ChannelItemInfoV2) channels.getItem(1)).name);

        channels.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        channels.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        NewCustomGridView bill = (NewCustomGridView) waitFor(page, R.id.channel_content, true);
        assertEquals("午间新闻", ((PlayBillItem) bill.getPageDataList(bill.getSelectedPagePosition()).get(0)).desc);

        bill.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        bill.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(ActivityAdapter.getInstance().getMPlayer().getName(), play.getComponent().getClassName());
        PlayerIntentParams params = (PlayerIntentParams) play.getSerializableExtra(ActivityAdapter.getInstance().MPlayer_INTENT_FLAG);
        assertEquals("tv101", params.nns_videoInfo.videoId);
        assertEquals("湖南卫视", params.nns_videoInfo.film_name);
        assertEquals("午间新闻", params.nns_videoInfo.name);
        assertEquals("20261215 120000", params.nns_day + " " + params.nns_beginTime);
    }

    private static Object waitFor(NewReplayActivityForJPZ page, int id, boolean playBill) throws InterruptedException {
        NewCustomGridView grid = null;
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            grid = (NewCustomGridView) page.findViewById(id);
            List<?> items = grid.getPageDataList(grid.getSelectedPagePosition());
            Object first = items == null || items.isEmpty() ? null : items.get(0);
            if (playBill ? first instanceof PlayBillItem && !(first instanceof PlayBillRecommendItem) : grid.getItemCount() > 0) {
                break;
            }
        }
        return grid;
    }
}
