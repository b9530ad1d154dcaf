/*
 * Sends youth-mode page-view reports and turns time-bucket lists into a range string. reportUsage
 * posts the remaining time and entry type to the dispatcher URL through HttpReporter. A listener
 * is held only through a weak reference, which releaseListener clears.
 */
package com.cyvenor.tv.channel.youth;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.PageViewReport;
import com.cyvenor.tv.sdk.usercenter.youth.model.YouthTimeBucket;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 青少年模式的数据上报
 */
public class YouthModeReporter {
    private WeakReference<YouthCallbacks.YouthModeListener> listenerRef;
    /**
     * Set true by reportUsage on entry with zero time left; nothing here resets it.
     */
    private boolean timeUp;

    public YouthModeReporter(YouthCallbacks.YouthModeListener listener) {
        setListener(listener);
    }

    /**
     * A bucket starting at 00:00 and one ending at 24:00 are joined into one range appended after
     * the others. For example 00:00-07:00, 12:00-13:00, 22:00-24:00 give 12:00~13:00 and
     * 22:00~07:00, and only the first, 12:00~13:00, is returned. With just the two edge buckets
     * the result is 22:00~07:00.
     */
    public String formatTimeBuckets(List<YouthTimeBucket> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        List<String> tmp = new ArrayList<>();
        YouthTimeBucket firstTimeBucket = null;
        YouthTimeBucket lastTimeBucket = null;
        for (YouthTimeBucket bucket : list) {
            if (bucket == null) {
                continue;
            }
            // A bucket spanning 00:00 to 24:00 matches here first and is kept as the first bucket
            // only.
            if (bucket.getStartTime().equals("00:00")) {
                firstTimeBucket = bucket;
                continue;
            }
            if (bucket.getEndTime().equals("24:00")) {
                lastTimeBucket = bucket;
                continue;
            }
            tmp.add(bucket.getStartTime() + "~" + bucket.getEndTime());
        }
        // If only one edge bucket is present, it is dropped.
        if (firstTimeBucket != null && lastTimeBucket != null) {
            tmp.add(lastTimeBucket.getStartTime() + "~" + firstTimeBucket.getEndTime());
        }
        if (tmp.size() > 0) {
            return tmp.get(0);
        } else {
            return null;
        }
    }

    public void reportUsage(long remainTime, boolean enter) {
        if (remainTime == 0 && enter) {
            timeUp = true;
        }
        PageViewReport.PageViewBuilder builder = new PageViewReport.PageViewBuilder();
        builder.cpn("Youth_Mode");
        builder.setOsVersion(DeviceInfoManager2.getInstance().getOsVersion());
        builder.setRegion(DeviceInfoManager2.getInstance().getRegion());
        // For example, remainTime 300 on entry gives remaintime=300&entertype=1; leaving sends
        // entertype=2.
        builder.lob("remaintime=" + remainTime + "&entertype=" + (enter ? "1" : "2"));
        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, builder.build());
    }

    public void releaseListener() {
        if (listenerRef != null) {
            // Clears the referent before the reference itself is discarded.
            listenerRef.clear();
            listenerRef = null;
        }
    }

    private void setListener(YouthCallbacks.YouthModeListener listener) {
        listenerRef = new WeakReference(listener);
    }
}
