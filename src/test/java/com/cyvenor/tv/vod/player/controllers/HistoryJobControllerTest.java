package com.cyvenor.tv.vod.player.controllers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The play page's history: a save while playing tells the app's history row (broadcast
 * com.cyvenor.tv.playHistoryUpdate) which clip and episode was watched and how far; a save while
 * paused tells nothing.
 */
@RunWith(RobolectricTestRunner.class)
// The saved record stays in the history database singleton; a sandbox of its own keeps it from
// the other history tests.
@Config(instrumentedPackages = "com.cyvenor.tv.sdk.history")
public class HistoryJobControllerTest {

    @Test
    public void aPlayingSaveBroadcastsTheRecordAPausedOneDoesNot() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        final List<String> records = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PlayHistoryModel record = (PlayHistoryModel) intent.getSerializableExtra("mgtv_record_history");
                records.add(record.getPName() + " " + record.getVName() + " " + record.getVid() + " " + record.getWatchTime());
            }
        }, new IntentFilter("com.cyvenor.tv.playHistoryUpdate"));
        VideoInfoDataModel video = new VideoInfoDataModel();
        video.setVideoId("9001");
        video.setVideoName("第3集");
        video.setClipId("500");
        video.setClipName("山海情");

        HistoryJobController history = new HistoryJobController(app);
        history.addHistory(video, 120, true);
        history.addHistory(video, 130, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[山海情 第3集 9001 120]", records.toString());
    }
}
