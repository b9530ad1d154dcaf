package com.cyvenor.tv.sdk.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryWrapper;
import com.cyvenor.tv.sdk.history.dalnorix.TcPlayHistorySync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The TC box's own history: HistoryManager hands it the record played, the record moved by a drag,
 * and the deletion of a record, as broadcasts the box's launcher reads.
 */
@RunWith(RobolectricTestRunner.class)
// HistoryManager picks its sender by flavor when first made; a sandbox of its own makes it for TC.
@Config(instrumentedPackages = "com.cyvenor.tv.sdk.history.dalnorix")
public class TcHistoryTest {

    @Test
    public void theBoxHearsThePlayItsDragAndItsDeletion() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        AppUtils.setFlavor("TC", null);
        HistoryManager history = HistoryManager.getInstance();
        PlayHistoryWrapper played = new PlayHistoryWrapper();
        played.setVid(11);
        played.setPid(7);
        played.setPType(3);
        played.setWatchTime(90);
        played.setDuration(1800);
        history.saveWrapper(played);
        history.onSeek(600000L);
        history.release();
        history.onSeek(30000L);
        PlayHistoryModel deleted = new PlayHistoryModel();
        deleted.setVid(11);
        deleted.setPid(7);
        history.saveModel(deleted);
        history.deleteById(7);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(3, sent.size());
        assertEquals("com.tv.history.add", sent.get(0).getAction());
        assertEquals(90000, sent.get(0).getIntExtra("currentPosition", -1));
        Uri play = TcPlayHistorySync.getVodPlayUri(sent.get(0));
        assertEquals("11", play.getQueryParameter("partId"));
        assertEquals("7", play.getQueryParameter("clipId"));
        assertEquals(600000, sent.get(1).getIntExtra("currentPosition", -1));
        assertEquals("com.tv.history.del.tolauncher", sent.get(2).getAction());
        assertEquals("7", sent.get(2).getStringExtra("videoId"));
    }
}
