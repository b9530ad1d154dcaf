/*
 * Shows one artist's profile (name, fan count, video count, introduction, avatar and corner badge)
 * above a four-column grid of that artist's videos, with a follow button. initBeforeLayout reads
 * the artist id from the jump parameters and gives it to the presenter. initData then starts the
 * load, and the presenter answers through onGetUpDetail, onGetUpVideos, onGetUpVideosEmpty,
 * showEmpty, showError and the loading calls. The followed flag is shared: onGetUpDetail sets it
 * from the model, the follow button passes it to the presenter, and onGetUpVideosEmpty inverts it.
 * artistId also keys the page info and PV reporting in onPause and reportDuration.
 */
package com.cyvenor.tv.ott.instantvideo.ui.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.function.view.MgtvLoadingView;
import com.cyvenor.tv.lib.reporter.PvReporter;
import com.cyvenor.tv.ott.instantvideo.R;
import com.cyvenor.tv.ott.instantvideo.contract.UpDetailContract;
import com.cyvenor.tv.ott.instantvideo.base.BaseMVPActivity;
import com.cyvenor.tv.ott.instantvideo.entity.UPDetailModel;
import com.cyvenor.tv.ott.instantvideo.entity.UPVideoModel;
import com.cyvenor.tv.ott.instantvideo.presenter.UPDetailPresenter;
import com.cyvenor.tv.ott.instantvideo.ui.adapter.UPVideoAdapter;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.InstantVideoJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UPDetailJumpParams;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.recyclerview.GridSpacingItemDecoration;
import com.cyvenor.tv.sdk.recyclerview.TvGridLayoutManager;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;
import com.cyvenor.tv.sdk.templateview.BorderCheckHelper;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;

import java.util.List;

public class UPDetailActivity extends BaseMVPActivity implements UpDetailContract.UpView {
    /**
     * Taken from the jump parameters in initBeforeLayout. It is null when no parameters were
     * passed.
     */
    private String artistId;
    private UPDetailPresenter presenter;
    private ViewGroup contentArea;
    private ScaleTextView error404Text;
    private ScaleTextView emptyTipsText;
    private MgtvLoadingView loadingView;
    private SimpleView avatarView;
    private SimpleView cornerView;
    private ScaleTextView nickNameText;
    private ScaleTextView fansCountText;
    private ScaleTextView videoCountText;
    private ScaleTextView introductionText;
    private ScaleTextView followButton;
    private TvRecyclerView videoList;
    private BorderCheckHelper focusHelper;
    private UPVideoAdapter adapter;
    /**
     * The follow state shown on the button. It is set in onGetUpDetail, inverted in
     * onGetUpVideosEmpty, and passed to the presenter on click.
     */
    private boolean followed;
    private String followDoneText;
    private String followText;
    private ViewGroup errorContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.instant_video_activity_up_detail;
    }

    @Override
    protected void initView() {
        contentArea = findViewById(R.id.up_detail_content_area_rl);
        errorContainer = findViewById(R.id.up_detail_error_content_fl);
        error404Text = findViewById(R.id.up_detail_error_404_tv);
        emptyTipsText = findViewById(R.id.up_detail_empty_tips_tv);
        loadingView = findViewById(R.id.up_detail_loading_view);
        avatarView = findViewById(R.id.up_detail_avatar_sv);
        cornerView = findViewById(R.id.up_detail_corner);
        nickNameText = findViewById(R.id.up_detail_nick_name_tv);
        fansCountText = findViewById(R.id.up_detail_attention_count_tv);
        videoCountText = findViewById(R.id.up_detail_video_count_tv);
        introductionText = findViewById(R.id.up_detail_introduction_tv);
        followButton = findViewById(R.id.up_detail_operation_tv);
        videoList = findViewById(R.id.up_detail_video_list_rv);
        // The adapter starts with null data. onGetUpVideos relies on its item count to tell the
        // first page from later ones.
        adapter = new UPVideoAdapter(this, null);
        videoList.setAdapter(adapter);
        videoList.setRecordFocusable(true);
        videoList.setLoadOffset(12);
        // Four columns laid out vertically. Focus may leave vertically, toward the profile area,
        // but not sideways.
        TvGridLayoutManager layoutManager = new TvGridLayoutManager(this, 4, OrientationHelper.VERTICAL, false);
        layoutManager.setCanFocusOutVertical(true);
        layoutManager.setCanFocusOutHorizontal(false);
        videoList.setLayoutManager(layoutManager);
        videoList.addItemDecoration(new GridSpacingItemDecoration(4,
                getResources().getDimensionPixelOffset(R.dimen.video_like_content_rv_item_space_hor),
                getResources().getDimensionPixelOffset(R.dimen.video_like_content_rv_item_space_ver),
                false));
        videoList.requestFocus();
        if (GlobalConfig.getDebugMode()) {
            ViewHelper2.setupBackButton(this, 1.0F);
        }
        // Half the scaled button height gives the follow button's focus background rounded,
        // pill-shaped ends.
        int radius = ViewHelper2.getScaledDimenByHeight(this, R.dimen.up_detail_button_height) / 2;
        ViewHelper2.setBackground(followButton, ViewHelper2.createFocusDrawable(this, radius));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every window focus change, gained or lost, and sets the same scaled sizes each
        // time.
        int avatarSize = ViewHelper2.getScaledDimen(this, R.dimen.up_detail_avatar_size);
        avatarView.setFocusable(false);
        avatarView.setLayoutParams(avatarSize, avatarSize);
        // A radius of half the side turns the square into a circle. For example, a 120 px avatar
        // gets a radius of 60; the corner badge is rounded the same way.
        avatarView.setRadius(avatarSize / 2);

        int cornerSize = ViewHelper2.getScaledDimen(this, R.dimen.up_detail_corner_size);
        cornerView.setFocusable(false);
        cornerView.setLayoutParams(cornerSize, cornerSize);
        cornerView.setRadius(cornerSize / 2);
    }

    @Override
    protected void initData() {
        focusHelper = new BorderCheckHelper();
        followDoneText = getString(R.string.instant_video_follow_done);
        followText = getString(R.string.instant_video_follow);
        // The profile and videos are loaded once, here. The list screens reload in onResume
        // instead. This needs the presenter from initBeforeLayout.
        presenter.loadData();
    }

    @Override
    protected void initListener() {
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current state to the presenter. The label is not changed here; it
                // changes only in onGetUpDetail or onGetUpVideosEmpty.
                presenter.toggleFollow(followed);
            }
        });

        adapter.setItemClickedListener(new TvRecyclerAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(int pos) {
                UPVideoModel video = adapter.getModel(pos);
                if (null == video) {
                    return;
                }
                InstantVideoJumpParams jumpParams = new InstantVideoJumpParams();
                // Opens the clicked video full screen. The root value 1 here differs from the 2
                // used by the liked-videos list. The flag is passed as the string "1".
                jumpParams.setJumpRoot(1);
                jumpParams.setUploaderId(video.getArtistId());
                jumpParams.setVideoId(video.getPartId());
                jumpParams.setIsFullScreen("1");
                TvAppJumper.jump(jumpParams);
            }
        });

        videoList.setLoadMoreListener(new TvRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadNext() {
                // Requests the next page of this artist's videos; results come back through
                // onGetUpVideos.
                presenter.loadMore();
            }

            @Override
            public void onLoadLast() {

            }
        });

        videoList.setBorderListener(new BorderListener(){

            @Override
            public boolean onLeftBorder() {
                return true;
            }

            @Override
            public boolean onRightBorder() {
                return true;
            }

            @Override
            public boolean onTopBorder() {
                // The left and right edges return true and the top edge returns false. The bottom
                // edge returns true whether or not the animation plays.
                return false;
            }

            @Override
            public boolean onBottomBorder() {
                // Nothing more to load: give border feedback on the focused item
                if(!presenter.hasMore()) {
                    View curView = videoList.findFocus();
                    View[] borderViews = { curView };
                    focusHelper.startBottomBorderAnim(borderViews);
                }
                return true;
            }
        });
    }

    @Override
    protected void initBeforeLayout() {
        // The parameters may be null, in which case artistId stays null and the presenter is built
        // with null.
        UPDetailJumpParams params = getJumpParams(UPDetailJumpParams.class);
        getWindow().setBackgroundDrawableResource(R.drawable.sdk_templateview_default_bg);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        artistId = params == null ? null : params.getArtistId();
        presenter = new UPDetailPresenter(this, artistId);
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void onGetUpDetail(UPDetailModel model, String videoCount) {
        // The followed flag is stored before the label is set, so a later click sends this state.
        followed = model.isFollowed();
        contentArea.setVisibility(View.VISIBLE);
        // Empty fields fall back to defaults: the default user name, "0" for the fan and video
        // counts, and a blank introduction.
        nickNameText.setText(textOrDefault(model.getNickName(), getString(R.string.instant_video_user_default_name)));
        fansCountText.setText(textOrDefault(model.getFansNum(), String.valueOf(0)));
        introductionText.setText(textOrDefault(model.getIntroduction(), ""));
        followButton.setText(followed ? followDoneText : followText);
        followButton.setSelected(followed);
        videoCountText.setText(textOrDefault(videoCount, String.valueOf(0)));
        // Loads the avatar photo and the corner icon into their views.
        ViewHelper2.loadBackground(this, avatarView, model.getPhoto());
        ViewHelper2.loadBackground(this, cornerView, model.getCornerIcon());
    }

    @Override
    public void onGetUpVideos(List<UPVideoModel> list) {
        // An empty adapter means the first page, which goes to updateData. For example, with 0
        // items the first 12 videos go to updateData and the next batch goes to updateLoadingMore.
        // If the first page was empty, the next result also goes to updateData.
        if (adapter.getItemCount() <= 0) {
            adapter.updateData(list);
        } else {
            adapter.updateLoadingMore(list);
        }
    }

    @Override
    public void onGetUpVideosEmpty() {
        // Inverts the local follow state and updates the label and selected state in the same way
        // as onGetUpDetail.
        followed = !followed;
        followButton.setText(followed ? followDoneText : followText);
        followButton.setSelected(followed);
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
    public void showEmpty() {
        // Hides only the video list and keeps the profile visible. The error container is shifted
        // down by a scaled offset, the empty-list message is shown without the 404 marker, and
        // focus moves to the follow button because the list can no longer hold it.
        videoList.setVisibility(View.GONE);
        errorContainer.setTranslationY(ViewHelper2.getScaledDimenByHeight(this, R.dimen.up_detail_empty_area_offset_y));
        errorContainer.setVisibility(View.VISIBLE);
        emptyTipsText.setText(getString(R.string.instant_video_tips_video_list_empty));
        error404Text.setVisibility(View.GONE);
        followButton.requestFocus();
    }

    @Override
    public void showError() {
        // Hides the whole profile area and shows the user-not-found message with the 404 marker.
        // The translation set by showEmpty is left unchanged.
        contentArea.setVisibility(View.GONE);
        errorContainer.setVisibility(View.VISIBLE);
        emptyTipsText.setText(getString(R.string.instant_video_tips_user_not_found));
        error404Text.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder builder = new DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder();
        // Uses the page key "theme_author" with artistId as the model field, the same pair sent to
        // reportPV in reportDuration.
        builder.withDeviceId("theme_author").withDeviceModel(artistId);
        updatePageInfo(builder.build());
    }

    @Override
    protected void reportDuration(long pvId, boolean isReset) {
        super.reportDuration(pvId, isReset);
        PvReporter.getInstance().reportPV("theme_author", artistId, pvId, isReset);
    }

    /**
     * Returns defaultVal whenever StringUtils2.isEmpty reports the text as empty; otherwise it
     * returns the text unchanged.
     */
    private String textOrDefault(String text, String defaultVal) {
        return StringUtils2.isEmpty(text) ? defaultVal : text;
    }
}
