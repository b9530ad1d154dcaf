/*
 * Shows the user's followed artists in a two-column TV grid. Clicking an entry opens that artist's
 * detail page, or deletes it while edit mode is on. initBeforeLayout creates the presenter,
 * initView builds the grid and its adapter, and initListener attaches click, paging and edge
 * handlers to them, so the adapter must exist before initListener runs. The presenter reports back
 * through onGetArtists, showLoading, hideLoading and showError. The editMode flag is read by the
 * item click handler and the back-key handler, and only toggleEditMode changes it, which keeps the
 * button label and the adapter's mode matched.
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
import com.cyvenor.tv.ott.instantvideo.contract.AttentionContract;
import com.cyvenor.tv.ott.instantvideo.base.BaseMVPActivity;
import com.cyvenor.tv.ott.instantvideo.presenter.AttentionPresenterImpl;
import com.cyvenor.tv.ott.instantvideo.ui.adapter.AttentionAdapter;
import com.cyvenor.tv.sdk.attention.bean.AttentionModel;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UPDetailJumpParams;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.recyclerview.GridSpacingItemDecoration;
import com.cyvenor.tv.sdk.recyclerview.TvGridLayoutManager;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;
import com.cyvenor.tv.sdk.templateview.BorderCheckHelper;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.List;

public class AttentionListActivity extends BaseMVPActivity implements AttentionContract.AttentionView {
    private TvRecyclerView contentList;
    private MgtvLoadingView loadingView;
    private ScaleTextView deleteButton;
    private ScaleTextView titleView;
    private AttentionAdapter adapter;
    private AttentionContract.AttentionPresenter presenter;
    private ViewGroup errorContainer;
    /**
     * When true, item clicks delete entries instead of navigating, and the back key leaves this
     * mode instead of closing the page.
     */
    private boolean editMode;
    /**
     * Label for the button outside edit mode; confirmDeleteText is used inside it. Both are loaded
     * in initData, which must run before toggleEditMode is first called.
     */
    private String deleteText;
    private String confirmDeleteText;
    /**
     * Plays the bottom-edge animation on the focused item when onBottomBorder asks for it.
     */
    private BorderCheckHelper focusHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.instant_video_activity_attention;
    }

    @Override
    protected void initView() {
        errorContainer = findViewById(R.id.attention_error_content_fl);
        loadingView = findViewById(R.id.attention_loading_view);
        contentList = findViewById(R.id.attention_content_rv);
        deleteButton = findViewById(R.id.attention_delete_button);
        titleView = findViewById(R.id.attention_title_text_view);
        // Half the scaled button height gives fully rounded ends. For example, a height of 60 px
        // gives a radius of 30, so the focus background is a pill shape.
        int radius = ViewHelper2.getScaledDimenByHeight(this, R.dimen.attention_delete_button_height) / 2;
        ViewHelper2.setBackground(deleteButton, ViewHelper2.createFocusDrawable(this, radius));
        contentList.setLoadOffset(8);
        contentList.setRecordFocusable(true);
        adapter = new AttentionAdapter(this, null);
        contentList.setAdapter(adapter);
        // Two columns laid out vertically. Focus may leave the grid upward or downward but not
        // sideways.
        TvGridLayoutManager layoutManager = new TvGridLayoutManager(this, 2, OrientationHelper.VERTICAL, false);
        layoutManager.setCanFocusOutVertical(true);
        layoutManager.setCanFocusOutHorizontal(false);
        contentList.setLayoutManager(layoutManager);
        contentList.addItemDecoration(new GridSpacingItemDecoration(2,
                getResources().getDimensionPixelOffset(R.dimen.attention_content_rv_item_space),false));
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
        // Reloads the list every time the page returns to the foreground, not only on first
        // launch. This depends on the presenter already having been created in initBeforeLayout.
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
                AttentionModel model = adapter.getModel(pos);
                // A null model from the adapter ends the click with no action.
                if (null == model) {
                    return;
                }
                if (editMode) {
                    // The model is read before removeItem, so the presenter receives the entry
                    // that was at pos. The row is removed from the adapter right away, without
                    // waiting for the presenter.
                    presenter.deleteItem(pos, model);
                    adapter.removeItem(pos);
                } else {
                    // Outside edit mode, opens the detail page for the clicked artist's id.
                    UPDetailJumpParams jumpParams = new UPDetailJumpParams();
                    jumpParams.setArtistId(model.getArtistId());
                    TvAppJumper.jump(jumpParams);
                }
            }
        });

        contentList.setLoadMoreListener(new TvRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadNext() {
                // Asks the presenter for the next page when the grid signals it is near the end of
                // its items.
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
        presenter = new AttentionPresenterImpl(this);
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void onGetArtists(List<AttentionModel> artists, boolean refresh) {
        // Any successful load shows the list and the delete button and hides the error container,
        // reversing showError.
        deleteButton.setVisibility(View.VISIBLE);
        contentList.setVisibility(View.VISIBLE);
        errorContainer.setVisibility(View.GONE);
        // A refresh passes null and then the new list to updateData. Any other result goes to
        // updateLoadingMore.
        if (refresh) {
            adapter.updateData(null);
            adapter.updateData(artists);
            return;
        }

        adapter.updateLoadingMore(artists);
    }

    @Override
    protected boolean handleKeyEvent(KeyEvent event) {
        // In edit mode, back leaves edit mode instead of closing the page
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && editMode) {
            // The key-down half of the press toggles edit mode off.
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
        // The page key "user_attention" matches the one passed to reportPV in reportDuration, and
        // the two should stay in step.
        builder.withDeviceId("user_attention");
        updatePageInfo(builder.build());
    }

    @Override
    protected void reportDuration(long pvId, boolean isReset) {
        super.reportDuration(pvId, isReset);
        // The base report runs first, then a PV report with this page key and an empty second
        // argument.
        PvReporter.getInstance().reportPV("user_attention", "", pvId, isReset);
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
