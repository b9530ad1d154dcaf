/*
 * Shows the user's liked videos in a four-column TV grid. Clicking a video plays it full screen,
 * or deletes it while edit mode is on. initBeforeLayout creates the presenter, initView builds the
 * grid and adapter, and initListener attaches click, paging and edge handlers to them, so initView
 * must run before initListener. The presenter reports back through onGetVideoLikes, showLoading,
 * hideLoading and showError, and the list reloads on every resume. The editMode flag is read by
 * the item click handler and the back-key handler, and only toggleEditMode changes it, which keeps
 * the button label and the adapter's mode matched.
 */
package com.cyvenor.tv.ott.instantvideo.ui.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.support.v7.widget.OrientationHelper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.function.view.MgtvLoadingView;
import com.cyvenor.tv.lib.reporter.PvReporter;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.ott.instantvideo.R;
import com.cyvenor.tv.ott.instantvideo.contract.VideoLikeContract;
import com.cyvenor.tv.ott.instantvideo.base.BaseMVPActivity;
import com.cyvenor.tv.ott.instantvideo.presenter.VideoLikePresenter;
import com.cyvenor.tv.ott.instantvideo.ui.adapter.VideoLikeAdapter;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.InstantVideoJumpParams;
import com.cyvenor.tv.sdk.like.bean.VideoLikeModel;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.recyclerview.GridSpacingItemDecoration;
import com.cyvenor.tv.sdk.recyclerview.TvGridLayoutManager;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;
import com.cyvenor.tv.sdk.templateview.BorderCheckHelper;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.List;

public class VideoLikeListActivity extends BaseMVPActivity implements VideoLikeContract.VideoLikeView {
    private TvRecyclerView contentList;
    private MgtvLoadingView loadingView;
    private ScaleTextView deleteButton;
    private ScaleTextView titleView;
    private VideoLikeAdapter adapter;
    private VideoLikeContract.VideoLikePresenter presenter;
    private ViewGroup errorContainer;
    /**
     * When true, item clicks delete videos instead of playing them, and the back key leaves this
     * mode instead of closing the page.
     */
    private boolean editMode;
    /**
     * Label for the button outside edit mode; confirmDeleteText is used inside it. Both are loaded
     * in initData, before any click can call toggleEditMode.
     */
    private String deleteText;
    private String confirmDeleteText;
    private BorderCheckHelper focusHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.instant_video_activity_video_like;
    }

    @Override
    protected void initView() {
        errorContainer = findViewById(R.id.video_like_error_content_fl);
        loadingView = findViewById(R.id.video_like_loading_view);
        contentList = findViewById(R.id.video_like_content_rv);
        deleteButton = findViewById(R.id.video_like_delete_button);
        titleView = findViewById(R.id.video_like_title_text_view);
        // Half the scaled button height gives rounded, pill-shaped ends. For example, a height of
        // 60 px gives a radius of 30.
        int radius = ViewHelper2.getScaledDimenByHeight(this, R.dimen.video_like_delete_button_height) / 2;
        ViewHelper2.setBackground(deleteButton, ViewHelper2.createFocusDrawable(this, radius));
        contentList.setLoadOffset(12);
        adapter = new VideoLikeAdapter(this, null);
        contentList.setAdapter(adapter);
        contentList.setRecordFocusable(true);
        // Four columns laid out vertically. Focus may leave the grid upward or downward but not
        // sideways.
        TvGridLayoutManager layoutManager = new TvGridLayoutManager(this, 4, OrientationHelper.VERTICAL, false);
        layoutManager.setCanFocusOutVertical(true);
        layoutManager.setCanFocusOutHorizontal(false);
        contentList.setLayoutManager(layoutManager);
        contentList.addItemDecoration(new GridSpacingItemDecoration(4,
                getResources().getDimensionPixelOffset(R.dimen.video_like_content_rv_item_space_hor),
                getResources().getDimensionPixelOffset(R.dimen.video_like_content_rv_item_space_ver),
                false));
        contentList.requestFocus();
        titleView.setTypeface(FocusUtils.getTypeface());
        // The on-screen back button is only added when the global debug mode is on.
        if (GlobalConfig.getDebugMode()) {
            ViewHelper2.setupBackButton(this, 1.0F);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground. This depends on the presenter from
        // initBeforeLayout.
        presenter.refresh();
    }

    @Override
    protected void initData() {
        focusHelper = new BorderCheckHelper();
        deleteText = getString(R.string.instant_video_delete);
        confirmDeleteText = getString(R.string.instant_video_make_sure_delete);
    }

    @Override
    protected void initListener() {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
            }
        });

        adapter.setItemClickedListener(new TvRecyclerAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(int pos) {
                VideoLikeModel model = adapter.getModel(pos);
                // A null model from the adapter ends the click with no action.
                if (null == model) {
                    return;
                }
                if (editMode) {
                    // The model is read before removeItem, so the presenter receives the video
                    // that was at pos. The row is removed from the adapter right away.
                    presenter.deleteItem(pos, model);
                    adapter.removeItem(pos);
                } else {
                    InstantVideoJumpParams jumpParams = new InstantVideoJumpParams();
                    // Plays the clicked video full screen with root value 2, unlike the artist
                    // page's 1. The clicked index is also passed as the video position.
                    jumpParams.setJumpRoot(2);
                    jumpParams.setUploaderId(model.getArtistId());
                    jumpParams.setVideoId(model.getPartId());
                    jumpParams.setIsFullScreen("1");
                    jumpParams.setVideoPosition(pos);
                    TvAppJumper.jump(jumpParams);
                }
            }
        });

        contentList.setLoadMoreListener(new TvRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadNext() {
                // Asks the presenter for the next page of liked videos.
                presenter.loadMore();
            }

            @Override
            public void onLoadLast() {

            }
        });

        contentList.setBorderListener(new BorderListener(){

            @Override
            public boolean onLeftBorder() {
                // The left and right edges return true and the top edge returns false. The bottom
                // edge returns true whether or not the animation plays.
                return true;
            }

            @Override
            public boolean onRightBorder() {
                return true;
            }

            @Override
            public boolean onTopBorder() {
                return false;
            }

            @Override
            public boolean onBottomBorder() {
                // Nothing more to load: give border feedback on the focused item
                if(!presenter.hasLoadedPage()) {
                    // Only the view that currently holds focus inside the list is animated.
                    View curView = contentList.findFocus();
                    View[] borderViews = { curView };
                    focusHelper.startBottomBorderAnim(borderViews);
                }
                return true;
            }
        });
    }

    @Override
    protected void initBeforeLayout() {
        getWindow().setBackgroundDrawableResource(R.drawable.sdk_templateview_default_bg);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The presenter is created here. onResume, the item click handler, paging and the
        // bottom-edge handler all use it.
        presenter = new VideoLikePresenter(this);
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void onGetVideoLikes(List<VideoLikeModel> videos, boolean refresh) {
        // Any successful load shows the list and the delete button and hides the error container,
        // reversing showError.
        deleteButton.setVisibility(View.VISIBLE);
        contentList.setVisibility(View.VISIBLE);
        errorContainer.setVisibility(View.GONE);
        // A refresh passes null and then the new list to updateData. Any other result goes to
        // updateLoadingMore.
        if (refresh) {
            adapter.updateData(null);
            adapter.updateData(videos);
            return;
        }

        adapter.updateLoadingMore(videos);
    }

    @Override
    protected boolean handleKeyEvent(KeyEvent event) {
        // In edit mode, back leaves edit mode instead of closing the page
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && editMode) {
            // The key-down half of the press turns edit mode off.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                toggleEditMode();
                return true;
            }

            // The key-up half is also consumed, so neither half of the press reaches the base
            // handler. Other actions fall through to it.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return true;
            }
        }

        return super.handleKeyEvent(event);
    }

    @Override
    public void showLoading() {
        loadingView.show();
    }

    @Override
    public void hideLoading() {
        loadingView.hide();
    }

    @Override
    public void showError() {
        // Only the list is hidden; the delete button keeps its current visibility.
        contentList.setVisibility(View.GONE);
        errorContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder builder = new DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder();
        // The page key "user_praise" matches the one passed to reportPV in reportDuration, and the
        // two should stay in step.
        builder.withDeviceId("user_praise");
        updatePageInfo(builder.build());
    }

    @Override
    protected void reportDuration(long pvId, boolean isReset) {
        super.reportDuration(pvId, isReset);
        // The base report runs first, then a PV report with this page key and an empty second
        // argument.
        PvReporter.getInstance().reportPV("user_praise", "", pvId, isReset);
    }

    /**
     * Flips the mode, swaps the button label between the two strings, and passes the new mode to
     * the adapter.
     */
    private void toggleEditMode() {
        editMode = !editMode;
        deleteButton.setText(editMode ? confirmDeleteText : deleteText);
        adapter.setEditMode(editMode);
    }
}
