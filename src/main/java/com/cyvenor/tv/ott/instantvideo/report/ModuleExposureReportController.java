/*
 * Reports which items of a TvRecyclerView list were exposed and which item was clicked.
 * mSourceData holds one report entry per list item; upDataSourceData replaces it and
 * addDataSourceData extends it, so visible adapter positions can index it. doExposure, either at
 * once or after a one-second debounce on mHandler, reads the visible range, trims partly visible
 * edge items and compares the range with mLastPageInfo. If the range has changed in a way
 * getDiffPosition accepts, it sends the entries for the whole visible range through HttpReporter.
 * Nothing is sent until bindRecyclerView has supplied a list.
 */
package com.cyvenor.tv.ott.instantvideo.report;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.CmcParams;
import com.cyvenor.tv.lib.reporter.event.CmsParams;
import com.cyvenor.tv.ott.instantvideo.config.InstantVideoConfig;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantListInnerVideoInfo;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;
import com.cyvenor.tv.lib.baseview.ScaleManager;

import java.util.ArrayList;
import java.util.List;

public class ModuleExposureReportController {
    private static final String TAG = "ModuleExposureReportController";

    private static final String REPORT_KEY_THEME_ID = "themeid=";
    private static final String REPORT_KEY_AUTHOR_ID = "authorid=";

    private static final String REPORT_KEY_PUSH_TYPE = "&pushtype=";

    private static final String MINE_LIKE = "praise";
    private static final String MINE_FOLLOW = "attention";

    private static final String DEFAULT_MODULE_MEN_TA_DATA = "-1";
    private static final String DEFAULT_OFFSET_MEN_TA_DATA = "-1";

    private static final int INVALID_POS = -1;
    private static final int DELAY_TIME = 1000;
    private static final int INSTANT_VIDEO_PUSH_TYPE = 5;

    // 上报数据
    private String mMId;
    private String mExtId;
    private String mMTitle;
    private String mCpn;

    // 进行上报的列表
    private TvRecyclerView mListRv;

    // 判断item是否有效可见时使用的边距
    private static final int USEFUL_VISIBLE_SPACE = ScaleManager.getInstance().scaleSize(0);

    private final Runnable mExposureTask = new Runnable() {
        @Override
        public void run() {
            handleReportExposure();
        }
    };

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * this controller, and the delayed exposure task runs there.
     */
    private final Handler mHandler = new Handler();

    /**
     * Holds the first and last adapter positions of the last handled visible range. {-1, -1} means
     * no range has been handled since creation or since the last upDataSourceData.
     */
    private final int[] mLastPageInfo = {INVALID_POS, INVALID_POS};

    // 实际数据源
    private List<InstantVideoReportInfo> mSourceData = new ArrayList<>();


    public void setMId(String mId) {
        this.mMId = mId;
    }

    public void setMTitle(String mTitle) {
        this.mMTitle = mTitle;
    }

    public void setExtId(String extId) {
        this.mExtId = extId;
    }

    public void setCpn(String cpn) {
        this.mCpn = cpn;
    }

    public void bindRecyclerView(TvRecyclerView view) {
        mListRv = view;
    }

    /**
     * Removes any pending delayed exposure and unbinds the list, so later exposure checks return
     * early until bindRecyclerView is called again.
     */
    public void clear() {
        mListRv = null;
        mHandler.removeCallbacks(mExposureTask);
        mSourceData.clear();
    }

    /**
     * Replaces the entries and resets mLastPageInfo, so the next exposure treats every visible
     * item as new. A null list leaves the entries empty and returns before the reset.
     */
    public void upDataSourceData(List<InstantListInnerVideoInfo> data) {
        mSourceData.clear();
        if (data == null) {
            return;
        }
        mSourceData.addAll(formatSourceData(data));
        mLastPageInfo[0] = INVALID_POS;
        mLastPageInfo[1] = INVALID_POS;
    }

    /**
     * When isAddAfter is false, the entries are inserted at index 0, which shifts existing indices
     * by data.size(); mLastPageInfo is not changed here.
     */
    public void addDataSourceData(List<InstantListInnerVideoInfo> data, boolean isAddAfter) {
        if (data == null) {
            return;
        }
        if (isAddAfter) {
            mSourceData.addAll(formatSourceData(data));
        } else {
            mSourceData.addAll(0, formatSourceData(data));
        }

    }

    /**
     * Cancels any pending task first, so delayed calls made within DELAY_TIME of each other
     * collapse into one. For example, calls at 0 ms and 400 ms give a single exposure at 1400 ms.
     */
    public void doExposure(boolean isDelay) {
        mHandler.removeCallbacks(mExposureTask);
        if (isDelay) {
            mHandler.postDelayed(mExposureTask, DELAY_TIME);
        } else {
            handleReportExposure();
        }
    }

    // 列表点击
    public void handleReportClick(InstantVideoReportInfo data) {
        // Sends one click event for data. ext and mid follow the InstantVideoConfig mode, with
        // theme checked first. Theme gives an encoded themeid=<mExtId>&pushtype=5 and mid mMId.
        // Follow gives authorid=<mExtId>&pushtype=5 and mid attention. Like gives mid praise with
        // an empty ext, and no mode leaves both empty.
        if (data == null) {
            return;
        }
        String ext = "";
        if (InstantVideoConfig.getInstance().isTheme()) {
            ext = StringUtils2.encode(REPORT_KEY_THEME_ID + mExtId + REPORT_KEY_PUSH_TYPE + INSTANT_VIDEO_PUSH_TYPE);
        } else if (InstantVideoConfig.getInstance().isFollow()) {
            ext = StringUtils2.encode(REPORT_KEY_AUTHOR_ID + mExtId + REPORT_KEY_PUSH_TYPE + INSTANT_VIDEO_PUSH_TYPE);
        }

        CmcParams.CmcBuilder builder = new CmcParams.CmcBuilder();
        String mId = "";
        if (InstantVideoConfig.getInstance().isTheme()) {
            mId = mMId;
        } else if (InstantVideoConfig.getInstance().isLike()) {
            mId = MINE_LIKE;
        } else if (InstantVideoConfig.getInstance().isFollow()) {
            mId = MINE_FOLLOW;
        }

        builder.setCpn(mCpn)
                .setMid(mId)
                .setMtitle(mMTitle)
                .setMbody(data)
                .setExt(ext)
                .setOffsetMentaData(DEFAULT_OFFSET_MEN_TA_DATA)
                .setModuleMentaData(DEFAULT_MODULE_MEN_TA_DATA);

        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, builder.build().fillCommonParams());
    }

    // 根据列表可见位置上报曝光
    private void handleReportExposure() {
        if (mListRv == null || mListRv.getLayoutManager() == null) {
            return;
        }
        if (mSourceData.size() == 0) {
            return;
        }
        // The cast needs a LinearLayoutManager or a subclass of it; any other layout manager
        // throws ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mListRv.getLayoutManager();

        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        // 将刚好是半个item的视图给排除在外
        // 半个又分为在上边半个和在下边半个两种情况
        if (!isViewUsefulVisible(first)) {
            // For example, a first position 3 whose content sits above the list top becomes 4. A
            // -1 from an empty layout is never usefully visible, so it becomes 0.
            first += 1;
        }
        if (!isViewUsefulVisible(last)) {
            last -= 1;
        }

        // 前后界面数据位置没变，不需要上报
        if (first == mLastPageInfo[0] && last == mLastPageInfo[1]) {
            Logger.d(TAG, "position not Change !!! don't need report");
            return;
        }

        // Stores the new range before the diff is checked, so a range whose diff is rejected is
        // still remembered and the same range is not reconsidered.
        int[] diffPosition = getDiffPosition(first, last);
        mLastPageInfo[0] = first;
        mLastPageInfo[1] = last;

        // Rejected results include {-1, -1}, which getDiffPosition returns when the new range lies
        // inside the old one or extends past both of its ends.
        if (diffPosition[0] < 0 || diffPosition[1] < 0 || diffPosition[0] > diffPosition[1]) {
            Logger.d(TAG, "diffPosition error !!! diffPosition[0] : " + diffPosition[0] + ",diffPosition[1] :" + diffPosition[1]);
            return;
        }

        // Sends the whole range now stored in mLastPageInfo; diffPosition only decides whether
        // anything is sent.
        reportExposureByDiffPosition();
    }

    private void reportExposureByDiffPosition() {
        if (mSourceData.size() == 0) {
            return;
        }

        if (mLastPageInfo[0] == INVALID_POS && mLastPageInfo[1] == INVALID_POS) {
            return;
        }
        // Clamps -1 to 0. A range with either end at or beyond the entry count is skipped below
        // rather than trimmed.
        int min = Math.max(0, mLastPageInfo[0]);
        int max = Math.max(0, mLastPageInfo[1]);

        String ext = "";
        if (InstantVideoConfig.getInstance().isTheme()) {
            ext = StringUtils2.encode(REPORT_KEY_THEME_ID + mExtId + REPORT_KEY_PUSH_TYPE + INSTANT_VIDEO_PUSH_TYPE);
        } else if (InstantVideoConfig.getInstance().isFollow()) {
            ext = StringUtils2.encode(REPORT_KEY_AUTHOR_ID + mExtId + REPORT_KEY_PUSH_TYPE + INSTANT_VIDEO_PUSH_TYPE);
        }

        if (min >= mSourceData.size() || max >= mSourceData.size()) {
            return;
        }

        // The subList end is exclusive, so max + 1 is passed: range [2,5] sends items 2 to 5.
        List<InstantVideoReportInfo> reportList = mSourceData.subList(min, max + 1);

        CmsParams.CmsBuilder builder = new CmsParams.CmsBuilder();

        String mId = "";
        if (InstantVideoConfig.getInstance().isTheme()) {
            mId = mMId;
        } else if (InstantVideoConfig.getInstance().isLike()) {
            mId = MINE_LIKE;
        } else if (InstantVideoConfig.getInstance().isFollow()) {
            mId = MINE_FOLLOW;
        }
        builder.setCpn(mCpn)
                .setMid(mId)
                .setMtitle(mMTitle)
                .setMdata(reportList)
                .setExt(ext)
                .setOffsetMentaData(DEFAULT_OFFSET_MEN_TA_DATA)
                .setModuleMentaData(DEFAULT_MODULE_MEN_TA_DATA);

        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, builder.build().fillCommonParams());
    }

    /**
     * Finds the part of [firstPosition, lastPosition] that lies outside the last range. With a
     * last range of [2, 5], a new range [7, 9] is returned whole, [4, 8] gives [6, 8] and [0, 3]
     * gives [0, 1]. The initial [-1, -1] makes any first of 0 or more be returned whole.
     */
    private int[] getDiffPosition(int firstPosition, int lastPosition) {
        int[] diffPosition = new int[]{INVALID_POS, INVALID_POS};
        int startPosition = mLastPageInfo[0];
        int endPosition = mLastPageInfo[1];
        if (firstPosition > endPosition || lastPosition < startPosition) {
            diffPosition[0] = firstPosition;
            diffPosition[1] = lastPosition;
        } else if (firstPosition >= startPosition && lastPosition > endPosition) {
            // 重叠部分上报过了，只需要上报outside的部分
            diffPosition[0] = endPosition + 1;
            diffPosition[1] = lastPosition;
        } else if (firstPosition < startPosition && lastPosition <= endPosition) {
            diffPosition[0] = firstPosition;
            diffPosition[1] = startPosition - 1;
        }
        return diffPosition;
    }

    /**
     * A view counts as usefully visible when its content, excluding padding, reaches at least
     * USEFUL_VISIBLE_SPACE inside the list at both the top and the bottom edge. A negative
     * position, or one with no attached view, does not count.
     */
    private boolean isViewUsefulVisible(int position) {
        if (position < 0 || mListRv == null || mListRv.getLayoutManager() == null) {
            return false;
        }
        View view = mListRv.getLayoutManager().findViewByPosition(position);
        if (view == null) {
            return false;
        }
        return view.getBottom() - view.getPaddingBottom() >= USEFUL_VISIBLE_SPACE && view.getTop() +
                view.getPaddingTop() <= mListRv.getHeight() - USEFUL_VISIBLE_SPACE;
    }

    /**
     * Produces exactly one entry per input element, with empty vid and params for null elements,
     * so entry indices stay equal to list positions.
     */
    private List<InstantVideoReportInfo> formatSourceData(List<InstantListInnerVideoInfo> data) {
        List<InstantVideoReportInfo> ret = new ArrayList<>();

        String vid, params;
        for (InstantListInnerVideoInfo info : data) {
            vid = "";
            params = "";
            if (info != null) {
                vid = info.getPartId();
                params = info.getFdParams();
            }
            ret.add(new InstantVideoReportInfo(vid, params));
        }
        return ret;
    }

}
