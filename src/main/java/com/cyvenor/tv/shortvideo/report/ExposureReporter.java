/*
 * Collects view-exposure reports for short-video items shown in a RecyclerView and sends them in
 * batches. Callers attach the list with setRecyclerView and updateSourceList, then call
 * scheduleReport as the visible position changes. Each report pass compares the first visible
 * position with the last recorded one, stamps the newly exposed PearVideoItem entries with the
 * current time and queues them. A batch is sent through ShortVideoReportCenter once the queue
 * reaches the batch size; flushReports sends a partial batch, and release discards it.
 */
package com.cyvenor.tv.shortvideo.report;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.reporter.ReportUtil2;
import com.cyvenor.tv.shortvideo.data.model.IShortVideoContentItem;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.PearVideoItem;

import java.util.ArrayList;
import java.util.List;

public class ExposureReporter {

    private static ExposureReporter sInstance;
    private final int prefetchCount;
    private final int reportDelayMs;
    private final int reportBatchSize;
    private List<IShortVideoContentItem> sourceList;
    private RecyclerView recyclerView;
    private List<PearVideoItem> pendingReports;
    private ExposureRange playSession;
    private Handler handler;
    private Runnable reportRunnable;

    private ExposureReporter() {
        prefetchCount = 3;
        reportDelayMs = 1000;
        reportBatchSize = 20;
        sourceList = new ArrayList<>();
        pendingReports = new ArrayList<>();
        playSession = new ExposureRange();
        // Handler() binds to the looper of the thread that first calls getInstance, so that thread
        // needs a Looper, and delayed passes run on it.
        handler = new Handler();
        reportRunnable = new Runnable() {
            @Override
            public void run() {
                reportVisibleItems();
            }
        };
    }

    public static ExposureReporter getInstance() {
        if (sInstance == null) {
            sInstance = new ExposureReporter();
        }
        return sInstance;
    }

    public void setRecyclerView(RecyclerView rv) {
        recyclerView = rv;
    }

    public void updateSourceList(List<IShortVideoContentItem> list) {
        if (list == null) {
            return;
        }
        sourceList.clear();
        sourceList.addAll(list);
    }

    /**
     * Removing the pending callback first means repeated delayed calls within one second collapse
     * into a single pass one second after the last call; an immediate call also cancels any pass
     * still waiting.
     */
    public void scheduleReport(boolean delayed) {
        handler.removeCallbacks(reportRunnable);
        if (delayed) {
            handler.postDelayed(reportRunnable, 1000L);
        } else {
            reportVisibleItems();
        }
    }

    private void reportVisibleItems() {
        if (recyclerView == null) {
            return;
        }
        // Lists are reported only when their first element is a PearVideoItem; later elements of
        // other types are skipped in the loop below.
        if (sourceList == null || sourceList.size() <= 0 || !(sourceList.get(0) instanceof PearVideoItem)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int startPosition = layoutManager.findFirstVisibleItemPosition();
        // The range covers just the first visible item, so each pass reports at most one position.
        int endPosition = startPosition;
        int[] diffRange = computeDiffRange(startPosition, endPosition);
        // A position equal to the last recorded one yields {-1, -1} and ends the pass here without
        // a report, as does NO_POSITION (-1) when nothing is visible.
        if (diffRange[0] < 0 || diffRange[1] < 0 || diffRange[0] > diffRange[1]) {
            Logger.d("ShortVideoExposureReportHelper", "diffPosition error !!! diffPosition[0] : " + diffRange[0] + ",diffPosition[1] :" + diffRange[1]);
            return;
        }
        // The new position is recorded before the size check below, so if that check ends the
        // pass, the position is still treated as already reported.
        playSession.firstPosition = startPosition;
        playSession.lastPosition = endPosition;
        int diffStart = diffRange[0];
        int diffEnd = diffRange[1];
        Logger.d("ShortVideoExposureReportHelper", "startPosition : " + startPosition + ",endPosition:" + endPosition + ",diffStart:" + diffStart + ",diffEnd:" + diffEnd
            + "，mSourceDataList.size():" + sourceList.size());

        if (sourceList.size() <= diffEnd) {
            return;
        }
        List<PearVideoItem> items = new ArrayList<>();
        for (int i = diffStart; i <= diffEnd; i++) {
            IShortVideoContentItem item = sourceList.get(i);
            if (item instanceof PearVideoItem) {
                PearVideoItem pearVideoItem = (PearVideoItem) item;
                String date = ReportUtil2.getDateTimeString();
                pearVideoItem.setVTime(date);
                items.add(pearVideoItem);
            }
        }
        // Items are held until the queue would reach reportBatchSize (20); for example, 19 queued
        // plus 1 new makes 20, so all 20 are sent and the queue is emptied.
        if (pendingReports.size() + items.size() < reportBatchSize) {
            pendingReports.addAll(items);
        } else {
            pendingReports.addAll(items);
            ShortVideoReportCenter.getInstance().reportShortVideoView(pendingReports);
            pendingReports.clear();
        }
    }

    /**
     * Sends whatever is queued regardless of batch size, and does nothing when the queue is empty.
     */
    public void flushReports() {
        if (pendingReports.size() <= 0) {
            return;
        }
        ShortVideoReportCenter.getInstance().reportShortVideoView(pendingReports);
        pendingReports.clear();
    }

    // Returns the part of [startPosition, endPosition] not covered by the last reported range, or {-1, -1}.
    private int[] computeDiffRange(int startPosition, int endPosition) {
        int diffStart = -1;
        int diffEnd = -1;
        ExposureRange presentRange = playSession;
        if (presentRange == null) {
            return new int[]{diffStart, diffEnd};
        }
        int presentStartPosition = presentRange.firstPosition;
        int presentEndPosition = playSession.lastPosition;
        if (startPosition > presentEndPosition || endPosition < presentStartPosition) {
            diffStart = startPosition;
            diffEnd = endPosition;
        } else if (startPosition >= presentStartPosition && endPosition > presentEndPosition) {
            diffStart = presentEndPosition + 1;
            diffEnd = endPosition;
        } else if (startPosition < presentStartPosition && endPosition <= presentEndPosition) {
            diffStart = startPosition;
            diffEnd = presentStartPosition - 1;
        }
        return new int[]{diffStart, diffEnd};
    }

    /**
     * Queued items are dropped without being sent, and the last recorded range is kept, so a first
     * visible position equal to it is still skipped after the list is attached again.
     */
    public void release() {
        handler.removeCallbacks(reportRunnable);
        pendingReports.clear();
        sourceList.clear();
        recyclerView = null;
    }

    private class ExposureRange {
        int firstPosition;
        int lastPosition;

        ExposureRange() {
            // A value of -1 marks that nothing has been recorded, so the first non-negative
            // position counts as new.
            firstPosition = -1;
            lastPosition = -1;
        }
    }
}
