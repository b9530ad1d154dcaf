package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.cyvenor.tv.Remote;
import com.dalnorix.core.domain.ChannelItemInfoV2;
import com.dalnorix.core.domain.MetadataInfo;
import com.dalnorix.core.domain.PlayBillItem;
import com.dalnorix.core.domain.PlayBillRecommendItem;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.hunan.widget.gridview.NewCustomGridView;

import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The JPZ catch-up screen, which no page of the app opens: opened behind the licence check with
 * its menu item, a channel chosen with the remote shows its play bill; a programme chosen there
 * opens the VOD player on it. In a sandbox of its own, as every test that starts the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalnorix.hunan.jpz", shadows = Remote.TvResources.class)
public class NewReplayActivityForJPZTest {
    @ClassRule
    public static final TestRule SERVER = BehindTheLicenceCheck.SERVER;

    @Test
    public void aProgrammeChosenFromAChannelsPlayBillPlays() throws Exception {
        Remote remote = Remote.start(BehindTheLicenceCheck.mainPage());
        MetadataInfo menuItem = new MetadataInfo();
        menuItem.name = "电视回看";
        menuItem.packet_id = "replay";
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), NewReplayActivityForJPZ.class)
                .putExtra("MetaDataInfo", menuItem).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(String.valueOf(remote.top()), remote.waitFor(() -> remote.top() instanceof NewReplayActivityForJPZ
                && grid(remote, R.id.channel_list).getItemCount() > 0, 15000));
        NewCustomGridView channels = grid(remote, R.id.channel_list);
        assertEquals("湖南卫视", ((ChannelItemInfoV2) channels.getItem(1)).name);

        // The channels have the focus once the first bill (the recommendations) is in and its loading dialog gone.
        assertTrue(remote.waitFor(() -> remote.focused() == channels && grid(remote, R.id.channel_content).getItemCount() > 0, 10000));
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        // The bill is in and its loading dialog gone (keys go to the screen again).
        assertTrue(remote.waitFor(() -> {
            List<?> day = grid(remote, R.id.channel_content).getPageDataList(grid(remote, R.id.channel_content).getSelectedPagePosition());
            return day != null && !day.isEmpty() && day.get(0) instanceof PlayBillItem && !(day.get(0) instanceof PlayBillRecommendItem)
                    && remote.focusedWindow() == remote.top().getWindow().getDecorView();
        }, 10000));
        NewCustomGridView bill = grid(remote, R.id.channel_content);
        assertEquals("午间新闻", ((PlayBillItem) bill.getPageDataList(bill.getSelectedPagePosition()).get(0)).desc);

        // RIGHT to the play bill's days, RIGHT to the day's first programme.
        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertSame(bill, remote.focused());
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(String.valueOf(remote.top()), remote.waitFor(() -> remote.top() instanceof MplayerV2, 5000));
        PlayerIntentParams params = (PlayerIntentParams) remote.top().getIntent()
                .getSerializableExtra(ActivityAdapter.getInstance().MPlayer_INTENT_FLAG);
        assertEquals("tv101", params.nns_videoInfo.videoId);
        assertEquals("湖南卫视", params.nns_videoInfo.film_name);
        assertEquals("午间新闻", params.nns_videoInfo.name);
        assertEquals("20261215 120000", params.nns_day + " " + params.nns_beginTime);
        remote.close();
    }

    private static NewCustomGridView grid(Remote remote, int id) {
        return (NewCustomGridView) remote.top().findViewById(id);
    }
}
