/*
 * Shows a ranking screen with a tag list on the left and a five-column video grid on the right,
 * filled by a RankPresenter that calls back into this activity through RankDataCallback. When data
 * arrives, the first tag is preselected and its videos and title are shown. Later tag selections,
 * clicks or voice commands go through setRankData, which swaps the grid contents and reports
 * viewing time for the tag being left and the tag being entered. onResume starts the viewing
 * clock, onPause reports the elapsed time, and onDestroy releases the focus manager, key matcher,
 * image memory and voice presenter. Network and server errors open a dialog whose buttons and
 * cancel each finish the activity.
 */
package com.cyvenor.tv.pianku;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.SequenceMatcher;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.activity.tv.TVBaseActivity;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.function.view.GradientToast;
import com.cyvenor.tv.lib.function.view.MgtvLoadingView;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.lib.util.ErrorDialogUtils2;
import com.cyvenor.tv.pianku.adapter.PiankuTagListAdapter;
import com.cyvenor.tv.pianku.adapter.RankVideoListAdapter;
import com.cyvenor.tv.pianku.callback.RankDataCallback;
import com.cyvenor.tv.pianku.callback.ResultCallback;
import com.cyvenor.tv.pianku.callback.ValueCallback;
import com.cyvenor.tv.pianku.helper.FocusManager;
import com.cyvenor.tv.pianku.http.bean.RankDataBean;
import com.cyvenor.tv.pianku.http.bean.RankVideo;
import com.cyvenor.tv.pianku.presenter.RankPresenter;
import com.cyvenor.tv.pianku.view.LargeBottomSpacingDecoration;
import com.cyvenor.tv.pianku.view.PiankuEnterView;
import com.cyvenor.tv.pianku.view.VideoRecyclerView;
import com.cyvenor.tv.pianku.voice.RankVoicePresenter;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.error.ErrorDialogHelper;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.recyclerview.SpaceItemDecoration;
import com.cyvenor.tv.sdk.recyclerview.TvGridLayoutManager;
import com.cyvenor.tv.sdk.recyclerview.TvLinearLayoutManager;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;
import com.cyvenor.tv.sdk.templateview.BorderCheckHelper;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.ArrayList;
import java.util.List;

public class RankActivity extends TVBaseActivity implements RankDataCallback, VideoRecyclerView.FocusLostListener {
    private PiankuEnterView searchEnterView;
    private TvRecyclerView tagListView;
    private VideoRecyclerView videoListView;
    private RankVideoListAdapter videoAdapter;
    private PiankuTagListAdapter tagAdapter;
    private TextView filterResultTitle;
    private MgtvLoadingView loadingView;
    private View noDataLayout;
    private RankPresenter rankPresenter;
    private String pageName;
    /**
     * Time from TimeUtils2 at which viewing of the current tag began. onResume and setRankData
     * reset it, and onPause and setRankData subtract it from the current time to get the reported
     * duration.
     */
    private long startTime;
    // 上报是否为切换后的页面
    private boolean isPageSwitched;
    /**
     * fpid and fpn go into reportEvent and onto error objects. onResume fills them from the device
     * info manager, and setRankData overwrites them with the previous tag's c value and the page
     * name, so after a switch they describe the tag just left.
     */
    private String fpid;
    private String fpn;
    /**
     * Tag currently shown, set only by setRankData. onRankDataLoaded shows the first tag without
     * assigning it, so reportDuration does nothing until a tag is selected or clicked.
     */
    private RankDataBean rankData;
    /**
     * The sequence handed to the SequenceMatcher is five Menu key codes.
     */
    private Integer[] defaultTagIds = new Integer[]{KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_MENU,
            KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_MENU};
    private SequenceMatcher keyHandler;
    private BorderCheckHelper templateHelper;
    private RankVoicePresenter dataReporter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.sdk_templateview_default_bg);
        setContentView(R.layout.activity_rank);
        initViews();
        initPresenter();
        initPageName();
        initKeyHandler();
        // Assigned after initPresenter has already started loading, which is why the voice updates
        // in showVideos and onRankDataLoaded check it for null.
        dataReporter = RankVoicePresenter.create(this);
    }

    // the key sequence shows the version code and turns logging on
    private void initKeyHandler() {
        keyHandler = new SequenceMatcher(defaultTagIds);
        keyHandler.setListener(new SequenceMatcher.OnMatchListener() {
            @Override
            public void onMatched() {
                GradientToast.makeToast(RankActivity.this, "App version code is " + AppUtils.getVersionCode(RankActivity.this),
                    1).show();
                Logger.setEnabled(true);
            }
        });
    }

    private void initViews() {
        searchEnterView = (PiankuEnterView) findViewById(R.id.rank_search_enter_view);
        // The search entry starts unfocusable. It is made focusable only in showTags and when an
        // empty video list is shown.
        setEnterViewFocusable(false);

        // Half the scaled entry height becomes the focus drawable's radius; a height of 60 px
        // gives 30.
        int radius = DisplayUtils.toScaledHeight(this, R.dimen.pianku_enter_view_height) / 2;
        Drawable bgDrawable = ViewHelper2.createFocusDrawable(this, radius);
        ViewHelper2.setBackground(searchEnterView, bgDrawable);

        tagListView = (TvRecyclerView) findViewById(R.id.rank_tag_list_menu);
        TvLinearLayoutManager tagLayoutManager = new TvLinearLayoutManager(this);
        tagLayoutManager.fastScrollEnable(false);
        tagLayoutManager.setSelectedItemAtCentered(true);
        tagListView.setLayoutManager(tagLayoutManager);
        // Only the bottom and left edges return true (handled). The top and right edges return
        // false.
        tagListView.setBorderListener(new BorderListener() {
            @Override
            public boolean onTopBorder() {
                return false;
            }

            @Override
            public boolean onBottomBorder() {
                return true;
            }

            @Override
            public boolean onLeftBorder() {
                return true;
            }

            @Override
            public boolean onRightBorder() {
                return false;
            }
        });
        tagListView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.tag_list_menu_item_space), false));

        tagAdapter = new PiankuTagListAdapter(this);
        // Selection and click both hide the no-data view before loading the chosen tag, because an
        // earlier empty tag may have left it visible.
        tagAdapter.setItemSelectListener(new ValueCallback<RankDataBean>() {
            @Override
            public void onValue(RankDataBean value) {
                hideNoData();
                setRankData(value);
            }
        });
        tagAdapter.setItemClickListener(new ResultCallback<RankDataBean>() {
            @Override
            public void onResult(RankDataBean value) {
                hideNoData();
                setRankData(value);
            }
        });
        tagListView.setAdapter(tagAdapter);

        videoListView = (VideoRecyclerView) findViewById(R.id.rank_video_list_recycler_view);
        // Five columns per row, so item index 7 sits in the second row, third column.
        TvGridLayoutManager videoLayoutManager = new TvGridLayoutManager(this, 5);
        videoLayoutManager.setFastScrollEnabled(false);
        videoLayoutManager.setSelectedItemCentered(true);
        videoListView.setLayoutManager(videoLayoutManager);
        videoListView.addItemDecoration(new LargeBottomSpacingDecoration());

        // add the listener to when focus lost
        videoListView.setFocusLostListener(this);
        videoListView.setVideoBorderListener(new VideoRecyclerView.VideoBorderListener() {
            @Override
            public boolean onTopBorder() {
                return true;
            }

            @Override
            public boolean onBottomBorder() {
                // templateHelper is created in initPresenter, after initViews, so it is
                // null-checked. atBound is read before the animation starts, so the toast appears
                // only when no bottom-border animation was already running; repeated presses
                // during one animation show no further toasts.
                if (templateHelper != null) {
                    View focus = videoListView.findFocus();
                    boolean atBound = !templateHelper.isAnimating();
                    templateHelper.startBottomBorderAnim(focus);
                    if (atBound) {
                        GradientToast.makeToast(RankActivity.this, getString(R.string.sdk_templateview_botttom_border_tips),
                                0, R.drawable.sdk_templateview_toast_icon).show();
                    }
                }
                return true;
            }

            @Override
            public boolean onLeftBorder() {
                return true;
            }

            @Override
            public boolean onRightBorder() {
                return true;
            }
        });

        filterResultTitle = (TextView) findViewById(R.id.rank_filter_result_title);
        loadingView = (MgtvLoadingView) findViewById(R.id.rank_loading_view);
        noDataLayout = findViewById(R.id.rank_result_no_data_layout);

        // Adds an on-screen back button in debug mode only.
        if (GlobalConfig.getDebugMode()) {
            ViewHelper2.setupBackButton(this, 0.6f);
        }
    }

    private void setEnterViewFocusable(boolean flag) {
        searchEnterView.setFocusable(flag);
    }

    private void showVideos(List<RankVideo> videoList) {
        // A non-empty list gets a new adapter each time. A null or empty list shows the no-data
        // view, resets any previous adapter and passes an empty list to the voice presenter.
        if (videoList != null && videoList.size() > 0) {
            videoAdapter = new RankVideoListAdapter(this);
            videoAdapter.setItems(videoList);
            videoListView.setAdapter(videoAdapter);
            if (dataReporter != null) {
                dataReporter.updateVideoVoice(videoList);
            }
        } else {
            showNoData();
            setEnterViewFocusable(true);
            if (videoAdapter != null) {
                videoAdapter.reset();
            }
            if (dataReporter != null) {
                dataReporter.updateVideoVoice(new ArrayList<RankVideo>());
            }
        }
    }

    private void showTags(List<RankDataBean> tagDatas) {
        tagAdapter.setItems(tagDatas);
        // Position 0 matches the first tag's videos, which onRankDataLoaded shows.
        tagAdapter.setSelectedPosition(0);
        tagAdapter.notifyDataSetChanged();
        setEnterViewFocusable(true);
    }

    private void initPresenter() {
        rankPresenter = new RankPresenter();
        rankPresenter.setView(this);
        rankPresenter.loadRankData();
        templateHelper = new BorderCheckHelper();
    }

    private void initPageName() {
        // Page name used for event reporting and put into the page-info builder in onPause; error
        // reports pass the literal "B1" directly.
        pageName = "B1";
    }

    @Override
    public void onRankDataLoaded(List<RankDataBean> rankDatas) {
        Logger.debug("RankActivity", "setRankData");
        // A null or empty list only shows the no-data view; the tags and grid are left as they
        // were.
        if (rankDatas != null && rankDatas.size() > 0) {
            showTags(rankDatas);
            showVideos(rankDatas.get(0).getBody());
            setFilterTitle(rankDatas.get(0).getCtxt());
            if (dataReporter != null) {
                dataReporter.updateTabVoice(rankDatas);
            }
        } else {
            showNoData();
        }
    }

    public void setFilterTitle(String filterTitle) {
        if (StringUtils2.isEmpty(filterTitle)) {
            filterResultTitle.setText("");
        } else {
            filterResultTitle.setText(filterTitle);
        }
    }

    @Override
    public void onError(ErrorObject errorObject, String errorCode) {
        // errorObject may be null. The report is still sent, and errorCode becomes the dialog's
        // error type instead of the code mapped from the object's error type.
        if (errorObject != null) {
            errorObject.setFpn(fpn);
            errorObject.setFpid(fpid);
        }
        ErrorReporter.getInstance().reportNetworkError("B1", errorObject, null);
        String errorType = errorObject != null ? ReportCodes.getReportCode(errorObject.getErrorType()) : errorCode;
        showErrorDialog(errorType, ErrorDialogUtils2.getErrorMessage(errorType), errorObject != null ? errorObject.getRequestUrl() : null);
    }

    @Override
    public void onServerError(ServerErrorObject serverErrorObject) {
        if (serverErrorObject != null) {
            serverErrorObject.setFpn(fpn);
            serverErrorObject.setFpid(fpid);
        }
        ErrorReporter.getInstance().reportNetworkError("B1", null, serverErrorObject);
        // A null server error still opens the dialog, with no code, message or URL.
        if (serverErrorObject != null) {
            showErrorDialog(serverErrorObject.getErrorCode(), serverErrorObject.getErrorMessage(), serverErrorObject.getRequestUrl());
        } else {
            showErrorDialog(null, null, null);
        }
    }

    /**
     * Positive, negative and cancel all call finish, so dismissing the dialog through any of them
     * leaves the screen. The request URL travels to the helper inside the jump object.
     */
    public void showErrorDialog(String errorType, String errorMsg, String serverUrl) {
        ErrorDialogHelper errorDialogHelper = new ErrorDialogHelper(RankActivity.this, errorType, errorMsg);
        errorDialogHelper.setDialogListener(new TipsDialog.ButtonClickListener() {
            @Override
            public void onPositiveClick() {
                finish();
            }

            @Override
            public void onNegativeClick() {
                finish();
            }
        });
        errorDialogHelper.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        ErrorDialogHelper.ErrorJumpObject errorJumpObject = new ErrorDialogHelper.ErrorJumpObject();
        errorJumpObject.setServerUrl(serverUrl);
        errorDialogHelper.setJumpObject(errorJumpObject);
        errorDialogHelper.show();
    }

    @Override
    public void onLoadStart() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadEnd() {
        loadingView.setVisibility(View.GONE);
    }

    public void showNoData() {
        noDataLayout.setVisibility(View.VISIBLE);
        Logger.warn("RankModule", "rank data is null !!");
    }

    public void hideNoData() {
        noDataLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFocusLost() {
        // Focus returns to the tag row at the adapter's selected position, looked up through the
        // tag list's layout manager.
        View selectedLeftView = tagListView.getLayoutManager().findViewByPosition(tagAdapter.getSelectedPosition());
        FocusManager.getInstance().focusView(selectedLeftView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy: the focus manager is released, the key sequence is cleared,
        // cached images for this activity are dropped and the voice presenter is freed.
        FocusManager.getInstance().release();
        if (keyHandler != null) {
            keyHandler.reset();
        }
        ImageLoader2.getInstance().clearMemory2(this);
        if (dataReporter != null) {
            dataReporter.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These are reset on every resume, replacing any previous-tag values set by setRankData.
        fpn = DeviceInfoManager2.getInstance().getDeviceId();
        fpid = DeviceInfoManager2.getInstance().getDeviceModel();
        startTime = TimeUtils2.getCurrentTime2();
        // A zero-duration report reopens timing for the current tag; it is skipped while rankData
        // is null.
        reportDuration(rankData, 0L);
        RankVoicePresenter.resetVoiceData();
    }

    @Override
    protected void onPause() {
        // Elapsed time since the last resume or tag switch; resumed at 10,000 and paused at 25,000
        // gives 15,000.
        reportDuration(rankData, TimeUtils2.getCurrentTime2() - startTime);
        // The page name and the current tag's c value are put into the builder's device id and
        // model fields. The model is left unset when no tag has been selected.
        DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder builder = new DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder();
        builder.withDeviceId(pageName);
        if (rankData != null) {
            builder.withDeviceModel(String.valueOf(rankData.getC()));
        }
        updatePageInfo(builder.build());
        super.onPause();
    }

    public void onSearchButtonClick(View v) {
        TvAppJumper.jumpTvAppPage(new JumpParams2());
    }

    @Override
    protected boolean handleKeyEvent(KeyEvent v) {
        if (v.getAction() == KeyEvent.ACTION_DOWN) {
            // Only key-down events feed the matcher, so each press counts once even though an up
            // event follows.
            keyHandler.addKey(v.getKeyCode());
        }
        return super.handleKeyEvent(v);
    }

    /**
     * Order matters. The old tag's duration is reported and fpid and fpn are pointed at it before
     * startTime and this.rankData move on; then a zero-duration report opens the new tag. Leaving
     * tag c=3 after 8,000 reports (3, 8,000), then (new c, 0) with fpid "3" and fpn "B1".
     */
    public void setRankData(RankDataBean rankData) {
        if (rankData == null) {
            return;
        }
        showVideos(rankData.getBody());
        setFilterTitle(rankData.getCtxt());
        // Once set here, it stays true for the life of the activity, so every later report is
        // flagged as switched.
        isPageSwitched = true;
        if (this.rankData != null) {
            reportDuration(this.rankData, TimeUtils2.getCurrentTime2() - startTime);
            fpid = String.valueOf(this.rankData.getC());
            fpn = pageName;
        }
        startTime = TimeUtils2.getCurrentTime2();
        this.rankData = rankData;
        reportDuration(this.rankData, 0L);
    }

    private void reportDuration(RankDataBean rankData, long duration) {
        if (rankData == null) {
            return;
        }
        // fpn and fpid are read from the fields, not from the tag passed in, so they depend on the
        // last onResume or setRankData.
        this.rankPresenter.reportEvent(pageName, String.valueOf(rankData.getC()), fpn, fpid, duration, isPageSwitched);
    }

    /**
     * Scrolls by one full grid height up or down. Returns false when the grid is missing or not
     * visible, so the caller can handle the command another way.
     */
    public boolean scrollVideos(boolean isUp) {
        if (videoListView != null && videoListView.getVisibility() == View.VISIBLE) {
            if (isUp) {
                videoListView.smoothScrollBy(0, -videoListView.getHeight());
            } else {
                videoListView.smoothScrollBy(0, videoListView.getHeight());
            }
            return true;
        }
        return false;
    }

    /**
     * Loads the tag's data first, then moves the tag list to index when it uses a
     * TvLinearLayoutManager.
     */
    public void selectTag(int index, RankDataBean rankDataBean) {
        setRankData(rankDataBean);
        if (tagListView != null && tagListView.getLayoutManager() instanceof TvLinearLayoutManager) {
            ((TvLinearLayoutManager) tagListView.getLayoutManager()).setPosition(index, tagListView);
        }
    }

    /**
     * Acts only when the grid's layout manager is a TvGridLayoutManager. index is an item position
     * in the five-column grid.
     */
    public void selectVideo(int index) {
        if (videoListView != null && videoListView.getLayoutManager() instanceof TvGridLayoutManager) {
            ((TvLinearLayoutManager) videoListView.getLayoutManager()).setPosition(index, videoListView);
        }
    }
}
