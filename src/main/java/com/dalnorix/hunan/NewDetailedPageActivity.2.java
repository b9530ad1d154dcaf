package com.dalnorix.hunan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.View;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.domain.CollectListItem;
import com.dalnorix.core.domain.MediaAssetsInfo;
import com.dalnorix.core.domain.MetadataInfo;
import com.dalnorix.core.domain.StarInfo;
import com.dalnorix.core.domain.StarInfoCollect;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.statistics.collectors.N600CategoryCollector;
import com.dalnorix.core.statistics.reporter.N600DataReporter;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.interfaces.SuccessCallBack;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.hunan.uilogic.AppRecevier;
import com.dalnorix.hunan.widget.ImageButtonV2;
import com.dalnorix.hunan.widget.MyPorgressDialog;
import com.dalnorix.ui.UITools;

import java.util.ArrayList;
import java.util.List;

/**
 * 新详情页
 */
public class NewDetailedPageActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    protected static final String TAG = NewDetailedPageActivity.class.getSimpleName();

    private MediaAssetsInfo mAssetInfo;
    private VideoInfo mVideoInfo;
    private MetadataInfo mMetadataInfo;
    private String videoId;
    private String tmppackageid = "";
    private String tmpcategoryid = "";
    private boolean isGetTVInfo;
    private boolean isCollectRun;

    /**
     * 星光收藏
     */
    private boolean isStarCollectOk = false;
    /**
     * 0：免费，1：付费
     */
    protected int userAuthState;

    final String RELOAD_VIEW = "reload_view";

    BroadcastReceiver reloadViewReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any other action delivered to this receiver is ignored.
            if (RELOAD_VIEW.equals(action)) {
                // 重新Reload数据
                Logger.i(TAG, RELOAD_VIEW);
                refreshView();
            }
        }
    };

    AppRecevier.OnReceiverBraodCast monRecevier = new AppRecevier.OnReceiverBraodCast() {
        @Override
        public void onAddCollect(String video_id) {
            // Events for other videos are ignored. Collect and trace-play share btnCollect, so
            // each event rewrites the same button text.
            if (mVideoInfo.videoId.equals(video_id)) {
                btnCollect.setText(ActivityAdapter.STR_NEWDETAILED_UNCOLLECT);
            }
        }

        @Override
        public void onAddTracePlay(String video_id) {
            if (mVideoInfo.videoId.equals(video_id)) {
                btnCollect.setText(ActivityAdapter.STR_NEWDETAILED_UNTRACEPLAY);
            }
        }

        @Override
        public void onDelCollect(String video_id) {
            if (mVideoInfo != null && mVideoInfo.videoId != null
                    && mVideoInfo.videoId.equals(video_id)) {
                btnCollect.setText(ActivityAdapter.STR_NEWDETAILED_COLLECT);
            }

        }

        @Override
        public void onDelTracePlay(String video_id) {
            if (mVideoInfo != null && mVideoInfo.videoId != null
                    && mVideoInfo.videoId.equals(video_id)) {
                btnCollect.setText(ActivityAdapter.STR_NEWDETAILED_TRACEPLAY);
            }
        }

        @Override
        public void onGetAuthSuccess(String video_id) {
            Logger.i(TAG, "monRecevier onGetAuthSuccess video_id:" + video_id);
            if (mVideoInfo.videoId.equals(video_id)) {
                // Only a change from 1 (paid) to 0 (free) updates the play text and hides buy-VIP.
                // A repeated event finds 0 and does nothing.
                if (userAuthState == 1) {
                    userAuthState = 0;
                    btnPlay.setText(ActivityAdapter.STR_NEWDETAILED_PLAY_BTN_TEXT);
                    btnBuyVip.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onSetScoreOk(String video_id, int score) {
            // Matched against the videoId field, not mVideoInfo.videoId.
            if (video_id.equals(videoId)) {
                setUsetScoreLocal(score);
            }
        }
    };

    // 弹出VIPDialog
    private boolean needShowVIPDialog = false;

    private SuccessCallBack<ArrayList<CollectListItem>> judgeTracePlayCallBack = new SuccessCallBack<ArrayList<CollectListItem>>() {

        @Override
        public void getDataSuccess(ArrayList<CollectListItem> data) {
            //get metadataInfo
            if (mMetadataInfo == null) {
                mMetadataInfo = new MetadataInfo();
                if (data != null && mVideoInfo.videoId != null) {
                    boolean isExistVideoId = false;
                    for (CollectListItem item : data) {
                        if (mVideoInfo.videoId.equals(item.video_id)) {
                            isExistVideoId = true;
                            mMetadataInfo.packet_id = item.media_assets_id;
                            mMetadataInfo.category_id = item.category_id;
                            Logger.i(TAG, "getDataSuccess  isExistVideoId true mMetadataInfo.packet_id=" + mMetadataInfo.packet_id + "  mMetadataInfo.category_id=" + mMetadataInfo.category_id + "  mMetadataInfo.name=" + mMetadataInfo.name);
                            // Stops at the first item with this video id, so duplicate entries
                            // after it are ignored.
                            break;
                        }
                    }
                    // No entry matched, so the package and category ids come from mAssetInfo
                    // instead.
                    if (!isExistVideoId) {
                        //如果视频中不包含有该收藏列表没返回有视频id,则使用媒资包id目录ID
                        mMetadataInfo.packet_id = mAssetInfo.package_id;
                        mMetadataInfo.category_id = mAssetInfo.category_id;
                    }
                }
            }

            // Set even when mMetadataInfo already existed. The button refresh and dialog dismissal
            // still run on every success.
            isGetTVInfo = true;
            refreshTracePlayButton();
            disMissDialog();
        }

        @Override
        public void getDataError(String message, int errorType) {

        }
    };

    private SuccessCallBack<ArrayList<CollectListItem>> judgeCollectCallBack = new SuccessCallBack<ArrayList<CollectListItem>>() {

        @Override
        public void getDataError(String message, int errorType) {

        }

        @Override
        public void getDataSuccess(ArrayList<CollectListItem> data) {
            //get metadataInfo
            if (mMetadataInfo == null) {
                mMetadataInfo = new MetadataInfo();
                if (data != null && mVideoInfo.videoId != null) {
                    boolean isExistVideoId = false;
                    for (CollectListItem item : data) {
                        if (mVideoInfo.videoId.equals(item.video_id)) {
                            isExistVideoId = true;
                            mMetadataInfo.packet_id = item.media_assets_id;
                            mMetadataInfo.category_id = item.category_id;
                            Logger.i(TAG, "getDataSuccess  isExistVideoId true mMetadataInfo.packet_id=" + mMetadataInfo.packet_id + "  mMetadataInfo.category_id=" + mMetadataInfo.category_id + "  mMetadataInfo.name=" + mMetadataInfo.name);
                            break;
                        }
                    }
                    if (!isExistVideoId) {
                        //如果视频中不包含有该收藏列表没返回有视频id,则使用媒资包id目录ID
                        mMetadataInfo.packet_id = mAssetInfo.package_id;
                        mMetadataInfo.category_id = mAssetInfo.category_id;
                        Logger.i(TAG, "getDataSuccess  isExistVideoId false mMetadataInfo.packet_id=" + mMetadataInfo.packet_id + "  mMetadataInfo.category_id=" + mMetadataInfo.category_id + "  mMetadataInfo.name=" + mMetadataInfo.name);
                    }
                }
            }

            isGetTVInfo = true;
            refreshCollectButton();
            disMissDialog();
        }
    };

    /**
     * Decides whether down-focus from the collect buttons is pinned to themselves.
     */
    private boolean mFilmListHasElements = false;
    private ImageButtonV2 btnSelectEpisode;
    private ImageButtonV2 btnCollect;
    private ImageButtonV2 btnPlay;
    private ImageButtonV2 btnBuyVip;
    /**
     * Both format strings take two %s arguments, filled in order.
     */
    private final String API_BEGIN_TIME_FORMAT_STRING = "\u5f00\u59cb\u8fd0\u884c%s\u8bf7\u6c42\uff0c\u65f6\u95f4\uff1a%s";
    private final String API_END_TIME_FORMAT_STRING = "\u7ed3\u675f\u8fd0\u884c%s\u8bf7\u6c42\uff0c\u65f6\u95f4\uff1a%s";

    private MyPorgressDialog myDialog = null;

    private String mEpisodePageDisplayStyle = "0";
    private TextPaint mTitlePaint = new TextPaint();

    private StarInfoCollect starInfoCollect = null;
    private ImageButtonV2 btnStarCollect;

    private List<StarInfo> starInfos = null;

    /**
     * Recommendations are requested as page "1" with a limit of "6" items, both passed as strings.
     */
    private String recommendPageLimit = "6";
    private String recommendPageNum = "1";

    private ImageButtonV2 prevSelectedBtn = null;
    private PageSwitchCallBack mPageSwitchCallBack = new PageSwitchCallBack();

    /**
     * Created with the no-argument Handler constructor while the activity is being constructed, so
     * messages run on the main thread's looper.
     */
    private class PageSwitchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // what 0 opens the full-screen episode matrix. what 1 is only logged. Other values
            // fall through to the base handler alone.
            if (msg != null) {
                switch (msg.what) {
                    case 0:
                        Logger.i(TAG, "PageSwitchHandler handleMessage LOAD_FULL_SCREEN_EPISODE_PAGE");
                        loadFullScreenEpisodeMatrixView();
                        break;
                    case 1:
                        Logger.i(TAG, "PageSwitchHandler handleMessage RESTORE_DETAIL_PAGE_CONTENT");
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }

    private PageSwitchHandler mPageSwitchHandler = new PageSwitchHandler();

    private boolean buyVipProcessed = false;
    @SuppressWarnings("unused")
    private SuccessCallBack<Void> delCollectCallBack = new SuccessCallBack<Void>() {

        @Override
        public void getDataError(String message, int errorType) {

        }

        @Override
        public void getDataSuccess(Void data) {
            dismissLoaddingDialog();
            // The in-progress flag is reset only in the success path; the error callbacks leave it
            // unchanged.
            isCollectRun = false;
            btnCollect.setText(ActivityAdapter.STR_NEWDETAILED_COLLECT);
            UITools.ShowCustomToast(NewDetailedPageActivity.this, ActivityAdapter.STR_NEWDETAILED_UNCOLLECT_SUCCESS);
        }
    };
    private SuccessCallBack<Void> delTracePlayCallBack = new SuccessCallBack<Void>() {

        @Override
        public void getDataError(String message, int errorType) {

        }

        @Override
        public void getDataSuccess(Void data) {
            dismissLoaddingDialog();
            isCollectRun = false;
            btnCollect.setText(ActivityAdapter.STR_NEWDETAILED_TRACEPLAY);
            UITools.ShowCustomToast(NewDetailedPageActivity.this, ActivityAdapter.STR_NEWDETAILED_UNTRACEPLAY_SUCCESS);
            // Runs after the button text and toast, once the server removal has succeeded.
            processDelSingleTracyPlay();
        }
    };

    @SuppressWarnings("unused")
    private SuccessCallBack<Void> addCollectCallBack = new SuccessCallBack<Void>() {

        @Override
        public void getDataError(String message, int errorType) {

        }

        @Override
        public void getDataSuccess(Void data) {
            dismissLoaddingDialog();
            isCollectRun = false;
            btnCollect.setText(ActivityAdapter.STR_NEWDETAILED_UNCOLLECT);
            UITools.ShowCustomToast(NewDetailedPageActivity.this, ActivityAdapter.STR_NEWDETAILED_COLLECT_SUCCESS);
        }
    };

    private SuccessCallBack<Void> addTracePlayCallBack = new SuccessCallBack<Void>() {

        @Override
        public void getDataError(String message, int errorType) {

        }

        @Override
        public void getDataSuccess(Void data) {
            dismissLoaddingDialog();
            isCollectRun = false;
            btnCollect.setText(ActivityAdapter.STR_NEWDETAILED_UNTRACEPLAY);
            UITools.ShowCustomToast(NewDetailedPageActivity.this, ActivityAdapter.STR_NEWDETAILED_TRACEPLAY_SUCCESS);
            // Runs after the button shows the untrace-play state, once the add has succeeded.
            processPlayZhuiJu();
        }
    };

    private SuccessCallBack<ArrayList<CollectListItem>> refreshCollectCallBack = new SuccessCallBack<ArrayList<CollectListItem>>() {

        @Override
        public void getDataError(String message, int errorType) {

        }

        @Override
        public void getDataSuccess(ArrayList<CollectListItem> data) {
            isGetTVInfo = true;
            refreshCollectButton();

            // Focus links are wired only the first time the button turns visible. If it is already
            // VISIBLE, nothing is re-linked, so later visibility changes of the other buttons do
            // not update this chain.
            switch (btnCollect.getVisibility()) {
                case View.INVISIBLE:
                case View.GONE:
                    btnCollect.setVisibility(View.VISIBLE);
                    if (!mFilmListHasElements) {
                        // With no film list below, pressing down on btnCollect leads back to
                        // itself, so focus stays in the button row.
                        btnCollect.setNextFocusDownId(btnCollect.getId());
                    }
                    // Picks the rightmost visible button before btnCollect, in priority buy-VIP,
                    // then play, then select-episode. If none is visible, btnPlay keeps the
                    // default and still gets the link.
                    ImageButtonV2 lastView = btnPlay;
                    if (btnBuyVip.getVisibility() == View.VISIBLE) {
                        lastView = btnBuyVip;
                    } else if (btnPlay.getVisibility() == View.VISIBLE) {
                        lastView = btnPlay;
                    } else if (btnSelectEpisode.getVisibility() == View.VISIBLE) {
                        lastView = btnSelectEpisode;
                    }
                    lastView.setNextFocusRightId(btnCollect.getId());


                    if (AppFuncCfg.FUNCTION_NEW_FEATURE_41 && isStarCollectOk) {
                        btnStarCollect.setVisibility(View.VISIBLE);
                        btnCollect.setNextFocusRightId(btnStarCollect.getId());
                        // btnStarCollect is then the last button, so moving right from it keeps
                        // focus in place.
                        btnStarCollect.setNextFocusRightId(btnStarCollect.getId());
                        if (!mFilmListHasElements) {
                            btnStarCollect.setNextFocusDownId(btnStarCollect.getId());
                        }
                    } else {
                        // Without star collect, btnCollect is the last button and moving right
                        // from it stays put.
                        btnCollect.setNextFocusRightId(btnCollect.getId());
                    }
                    break;
                case View.VISIBLE:
                    break;
            }
            Logger.i(TAG, getApiTimeFormatString(false, "\u83b7\u53d6\u5f71\u7247\u6536\u85cf\u4fe1\u606f refreshCoolect"));
        }
    };

    private SuccessCallBack<ArrayList<CollectListItem>> refreshTracePlayCallBack = new SuccessCallBack<ArrayList<CollectListItem>>() {

        @Override
        public void getDataError(String message, int errorType) {

        }

        @Override
        public void getDataSuccess(ArrayList<CollectListItem> data) {
            isGetTVInfo = true;
            refreshTracePlayButton();

            // Same one-time focus wiring as the collect callback, run after the trace-play button
            // text is refreshed.
            switch (btnCollect.getVisibility()) {
                case View.INVISIBLE:
                case View.GONE:
                    btnCollect.setVisibility(View.VISIBLE);
                    if (!mFilmListHasElements) {
                        btnCollect.setNextFocusDownId(btnCollect.getId());
                    }
                    ImageButtonV2 lastView = btnPlay;
                    if (btnBuyVip.getVisibility() == View.VISIBLE) {
                        lastView = btnBuyVip;
                    } else if (btnPlay.getVisibility() == View.VISIBLE) {
                        lastView = btnPlay;
                    } else if (btnSelectEpisode.getVisibility() == View.VISIBLE) {
                        lastView = btnSelectEpisode;
                    }
                    lastView.setNextFocusRightId(btnCollect.getId());

                    if (AppFuncCfg.FUNCTION_NEW_FEATURE_41 && isStarCollectOk) {
                        btnStarCollect.setVisibility(View.VISIBLE);
                        btnCollect.setNextFocusRightId(btnStarCollect.getId());
                        btnStarCollect.setNextFocusRightId(btnStarCollect.getId());
                        if (!mFilmListHasElements) {
                            btnStarCollect.setNextFocusDownId(btnStarCollect.getId());
                        }
                    } else {
                        btnCollect.setNextFocusRightId(btnCollect.getId());
                    }
                    break;
                case View.VISIBLE:
                    break;
            }
            Logger.i(TAG, getApiTimeFormatString(false, "\u83b7\u53d6\u5f71\u7247\u8ffd\u5267\u4fe1\u606f refreshTracePlay"));
        }
    };

    private void N600CategoryReport() {
        Logger.i(TAG, "N600CategoryReport");
        // With the flag off, nothing is collected or sent.
        if (!AppFuncCfg.FUNCTION_ENABLE_FJYD_REPORT) {
            Logger.i(TAG, "\u975e\u798f\u5efa\u79fb\u52a8\u7248\u672c\u7981\u7528\u798f\u5efa\u79fb\u52a8\u7684\u4e0a\u62a5");
            return;
        }

        getTempPacketidandCategoryid();
        N600CategoryCollector n600Collector = N600CategoryCollector.getInstance();
        Logger.i(TAG, "N600packageId-->" + tmppackageid + ",categoryid=" + tmpcategoryid);
        n600Collector.setCategory_id("");
        n600Collector.setPackage_id("");
        n600Collector.setVideo_id(getIntent().getStringExtra("videoId"));
        Logger.i(TAG, "" + getIntent().getIntExtra("videoType", 0));
        // A missing extra gives videoType 0. The int is sent as its decimal string, so 3 becomes
        // "3".
        n600Collector.setVideo_type((getIntent().getIntExtra("videoType", 0)) + "");
        n600Collector.FillData();

        // The report task starts only when FillData produced params and the reporter singleton
        // exists; otherwise it is skipped with at most a log line.
        if (n600Collector.getParamData() != null) {
            Logger.i(TAG, "N600DataReporter param=" + n600Collector.getParamData().getData());

            if (N600DataReporter.getInstance() != null) {
                N600DataReporter.getInstance().startN600ReportTask(n600Collector.getParamData());
            } else {
                Logger.i(TAG, "N600DataReporter.getInstance() is null");
            }
        }
    }

}
