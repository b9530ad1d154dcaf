package com.cyvenor.tv.base.core.activity.tv;

import android.os.Bundle;
import android.view.KeyEvent;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.activity.manager.BaseActivity;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.PageViewReport;

/**
 * Base of the TV pages: a page handles keys in handleKeyEvent before the views get them.
 */
public class TVBaseActivity extends BaseActivity {
    private long createTime;
    private boolean pageLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        createTime = TimeUtils2.getCurrentTime2();
        super.onCreate(savedInstanceState);
    }

    /**
     * The first resume reports the page as loaded, with the time it was created.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!pageLoaded) {
            pageLoaded = true;
            reportPageLoad(createTime, true);
        }
    }

    protected void reportPageLoad(long startTs, boolean hasData) {
    }

    /**
     * The page's exit: a page view report of the page and the video it showed, with its stay since
     * it was created.
     */
    protected void reportPageExit(String pageId, String videoId) {
        PageViewReport.PageViewBuilder builder = new PageViewReport.PageViewBuilder();
        builder.cpn(pageId);
        builder.cid(videoId);
        builder.staytime(String.valueOf(TimeUtils2.getCurrentTime2() - createTime));
        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, builder.build());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return handleKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    /**
     * @return true when the page consumed the key
     */
    protected boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * The page's jump parameters, parsed from the intent as the given type.
     */
    protected <T> T getJumpParams(Class<T> cls) {
        return getParam(cls);
    }

    protected void setDeviceInfo(DeviceInfoManager2.DeviceInfo info) {
        dispatchEvent(info);
    }

    protected void updatePageInfo(DeviceInfoManager2.DeviceInfo info) {
        dispatchEvent(info);
    }
}
