/*
 * Lays out a theme title list above a video list in a vertical LinearLayout and routes D-pad edge
 * events between the two lists. initRecyclerView computes scaled spacing, stores offsetStart and
 * videoMargin, and applies the padding, gradient background, item decorations and selected-item
 * offsets. resetVideoOffset, resetVideoTop and resetPaddingAndBack read
 * InstantVideoConfig.isBigMode on every call, so hideItemPost can reapply the big or small sizes
 * later. Border listeners on each list save focus, play edge bounce animations or move focus to
 * the other list, and the video list's left and right edges also notify mCallBack.
 * reportWidgetExposure reports the currently marked title and video.
 */
package com.cyvenor.tv.ott.instantvideo.ui.widget.link;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.ott.instantvideo.R;
import com.cyvenor.tv.ott.instantvideo.config.InstantVideoConfig;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantChildThemeInfo;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantListInnerVideoInfo;
import com.cyvenor.tv.ott.instantvideo.report.InstantVideoReportUtils;
import com.cyvenor.tv.ott.instantvideo.report.ModuleExposureReportController;
import com.cyvenor.tv.ott.instantvideo.ui.widget.link.adapter.TitleListAdapter;
import com.cyvenor.tv.ott.instantvideo.ui.widget.link.adapter.VideoListAdapter;
import com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder.TitleViewHorHolder;
import com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder.TopSpacingItemDecoration;
import com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder.VideoListHorViewHolder;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.templateview.FadeGradientDrawable;

/**
 * 极速版横向多联选择组件
 * 标题列表与视频列表纵向排列
 */
public class HorMultiLinkChooseView extends BaseMultiLinkChooseView<TitleViewHorHolder, VideoListHorViewHolder> {
    /**
     * Scaled start offset, set in initRecyclerView; it stays 0 until then, so resetVideoOffset
     * gives a smaller offset if it runs first.
     */
    private int offsetStart;
    /**
     * Scaled gap between video items, set in initRecyclerView and reused by resetVideoOffset for
     * the offset and the spacing.
     */
    private int videoMargin;

    /**
     * Created once by initBorderListener and reused on later calls.
     */
    private BorderListener mTitleRvBorderListener;
    private BorderListener mVideoRvBorderListener;

    public HorMultiLinkChooseView(Context context) {
        super(context);
    }

    public HorMultiLinkChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorMultiLinkChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutOrientation() {
        return LinearLayout.VERTICAL;
    }

    @Override
    public boolean onReachStartBorder(boolean byFocus) {
        Logger.log("MultiLinkChooseView", "onLeftBorder");
        if (mTitleRv != null && mTitleListAdapter != null
                && mVideoRv != null && mVideoListAdapter != null) {

            if (mLoadStatus == 3) {
                Logger.log("MultiLinkChooseView", "onLeftBorder,but is loading last");
                return false;
            }

            Logger.log("MultiLinkChooseView", "onLeftBorder isTopEdge");
            // 焦点边缘滚动 保存焦点位置
            saveLastFocusView(false);

            // The bounce runs only for focus-driven calls, on the view that currently holds focus
            // inside the video list.
            if (mVideoRv != null && mBorderAnimHelper != null && byFocus) {
                mBorderAnimHelper.startLeftBorderAnim(new View[]{mVideoRv.findFocus()});
            }
        }
        return true;
    }

    @Override
    public boolean onReachEndBorder(boolean byFocus) {
        Logger.log("MultiLinkChooseView", "onRightBorder");
        if (mTitleRv != null && mTitleListAdapter != null
                && mVideoRv != null && mVideoListAdapter != null) {

            if (mLoadStatus == 2) {
                Logger.log("MultiLinkChooseView", "onRightBorder,but is loading next");
                return false;
            }

            // 焦点边缘滚动 保存焦点位置
            saveLastFocusView(false);
            if (mVideoRv != null && mBorderAnimHelper != null && byFocus) {
                mBorderAnimHelper.startRightBorderAnim(new View[]{mVideoRv.findFocus()});
            }
        }
        return true;
    }

    /**
     * Reapplies the background, video list padding and title margin, and video offset using the
     * current big or small mode; the video offset depends on fields that initRecyclerView sets.
     */
    public void hideItemPost() {
        resetPaddingAndBack();
        resetVideoTop();
        resetVideoOffset();
    }

    @Override
    protected void refreshConfig() {
        if (InstantVideoConfig.getInstance().isShowTitleList()) {
            return;
        }
        if (mVideoRv == null || mVideoRv.getEmptyView() == null) {
            return;
        }

        View view = mVideoRv.getEmptyView();

        int width = ScaleManager.getInstance().scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_hor_height_small));
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.height = width;
        view.setLayoutParams(lp);
    }

    @Override
    protected void initVideoRvEmptyView() {
        // The empty-tip height uses the big horizontal item height, scaled with scaleWidth like
        // the other sizes.
        int offset = ScaleManager.getInstance().scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_hor_height_big));
        int textSize = ScaleManager.getInstance().scaleSize(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_empty_text_size));
        int marginBottom = ScaleManager.getInstance().scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_bottom));
        ScaleTextView textView = new ScaleTextView(getContext());
        textView.setTextSize(textSize);
        textView.setText(R.string.instant_video_tips_data_empty);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.height = offset;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.bottomMargin = marginBottom;
        textView.setVisibility(GONE);
        textView.setLayoutParams(lp);
        // The tip is added to this LinearLayout below the lists and starts GONE; mVideoRv must
        // already exist, because it is dereferenced without a check.
        addView(textView, lp);
        mVideoRv.setEmptyView(textView);
    }

    @Override
    protected void initTitleListAdapter() {
        // The horizontal view passes 1 as the first adapter argument, while the vertical view
        // passes 0.
        setTitleListAdapter(new TitleListAdapter<>(1, getContext(), null));
    }

    @Override
    protected void initVideoListAdapter() {
        setVideoListAdapter(new VideoListAdapter<>(1, getContext(), null));
    }

    @Override
    protected void initRecyclerView() {
        // Order matters here: videoMargin and offsetStart must be stored before resetVideoOffset
        // reads them.
        int marginHor = ScaleManager.getInstance().scaleWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.instant_video_list_child_theme_item_space_hor));
        // 视频宫格
        videoMargin = ScaleManager.getInstance().scaleWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.instant_video_list_video_item_space_hor));
        offsetStart = ScaleManager.getInstance().scaleWidth(mContext.getResources().getDimensionPixelSize(R.dimen.instant_video_list_item_first_offset_hor));
        // 限定标题列表的高度
        int height = ScaleManager.getInstance().scaleHeight(mContext.getResources().getDimensionPixelSize(R.dimen.instant_video_child_theme_item_height_hor));
        resetPaddingAndBack();
        TopSpacingItemDecoration topOffsetTitle = new TopSpacingItemDecoration(offsetStart, marginHor);
        TopSpacingItemDecoration topOffsetVideo = new TopSpacingItemDecoration(offsetStart, videoMargin);
        setTitleListItemDecoration(topOffsetTitle);
        setVideoListItemDecoration(topOffsetVideo);
        // The title list gets a fixed height in a new LayoutParams, which resets its margins;
        // resetVideoTop runs afterwards and sets the bottom margin on these params, so swapping
        // that order would lose the margin.
        if (mTitleRv != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.height = height;
            mTitleRv.setLayoutParams(lp);
        }

        resetVideoOffset();

        int itemSpace = ScaleManager.getInstance().scaleWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.instant_video_child_theme_width_hor_offset));
        // The selected title is held at offsetStart plus the extra item space plus one gap; for
        // example 40 + 100 + 16 gives 156 px.
        setTitleListSelectedItemOffset(offsetStart + itemSpace + marginHor, marginHor);
        resetVideoTop();
    }

    @Override
    protected void initBorderListener() {
        if (mTitleRvBorderListener == null) {
            mTitleRvBorderListener = new BorderListener() {
                @Override
                public boolean onLeftBorder() {
                    // 标题左侧向左滑动边缘回弹
                    saveLastFocusView(true);
                    // The title list bounces only when the config shows it; the focus position is
                    // saved either way.
                    if (mTitleRv != null && mBorderAnimHelper != null && InstantVideoConfig.getInstance().isShowTitleList()) {
                        mBorderAnimHelper.startLeftBorderAnim(new View[]{mTitleRv.findFocus()});
                    }
                    return true;
                }

                @Override
                public boolean onTopBorder() {
                    saveLastFocusView(true);
                    return true;
                }

                @Override
                public boolean onRightBorder() {
                    saveLastFocusView(true);
                    if (mTitleRv != null && mBorderAnimHelper != null && InstantVideoConfig.getInstance().isShowTitleList()) {
                        mBorderAnimHelper.startRightBorderAnim(new View[]{mTitleRv.findFocus()});
                    }
                    return true;
                }

                @Override
                public boolean onBottomBorder() {
                    // The nearest focused title becomes the marked item before focus moves down,
                    // so the video list works with that title.
                    if (mTitleListAdapter != null) {
                        int index = mTitleListAdapter.getNearestFocusPosition();
                        mTitleListAdapter.updateSpecialPosition(index);
                    }
                    // 跳转到视频列表
                    jumpToVideoRV();
                    return true;
                }
            };
        }

        if (mVideoRvBorderListener == null) {
            mVideoRvBorderListener = new BorderListener() {
                @Override
                public boolean onLeftBorder() {
                    // 视频左侧 归属列表左侧行为
                    if (getVisibility() == VISIBLE) {
                        if (mCallBack != null) {
                            mCallBack.onStartBorder();
                        }
                        onReachStartBorder(true);
                    }
                    return true;
                }

                @Override
                public boolean onTopBorder() {
                    // Focus goes back up to the nearest title only if the title list is shown and
                    // this view is not GONE, so an INVISIBLE view still allows it.
                    if (mTitleRv != null && mTitleListAdapter != null && getVisibility() != GONE) {
                        if (InstantVideoConfig.getInstance().isShowTitleList()) {
                            jumpToTitleRV(mTitleListAdapter.getNearestFocusPosition());
                        }
                    }
                    return true;
                }

                @Override
                public boolean onRightBorder() {
                    // 视频右侧 归属列表右侧行为
                    if (getVisibility() == VISIBLE) {
                        if (mCallBack != null) {
                            mCallBack.onEndBorder();
                        }
                        onReachEndBorder(true);
                    }
                    return true;
                }

                @Override
                public boolean onBottomBorder() {
                    // Moving down from the video list is consumed and does nothing.
                    return true;
                }
            };
        }

        setBorderListener(mTitleRvBorderListener, mVideoRvBorderListener);
    }

    @Override
    protected void initReportController() {
        // Exposure of the video list items is tracked under the cpn "theme_splay".
        mReportController = new ModuleExposureReportController();
        mReportController.setCpn("theme_splay");
        mReportController.bindRecyclerView(mVideoRv);
    }

    public void reportWidgetExposure(String exposureSource) {
        // Nothing is reported if the video data is missing or empty, because a video item is
        // needed for the part id.
        if (mTitleListAdapter == null || mVideoListAdapter == null || mVideoListAdapter.getDataList() == null || mVideoListAdapter.getDataList().size() == 0) {
            return;
        }

        // 组件曝光上报
        int specialVideoPos = Math.max(0, mVideoListAdapter.getSpecialPosition());

        // The sub-topic id stays an empty string when there is no title data; otherwise the marked
        // title's id is used, clamped to 0 in the same way.
        String subTopicId = "";
        if (mTitleListAdapter.getDataList() != null && mTitleListAdapter.getDataList().size() != 0) {
            int specialTitlePos = Math.max(0, mTitleListAdapter.getSpecialPosition());
            subTopicId = ((InstantChildThemeInfo) mTitleListAdapter.getDataList().get(specialTitlePos)).getSubTopicId();
        }
        InstantVideoReportUtils.reportWidgetExposure(
                "c_themeplaylistpop",
                "theme_splay",
                InstantVideoReportUtils.buildWidgetExposureLob(((InstantListInnerVideoInfo) mVideoListAdapter.getDataList().get(specialVideoPos)).getPartId(), subTopicId, exposureSource, "")
        );
    }

    /**
     * 视频列表的定位
     */
    private void resetVideoOffset() {
        // The item width depends on the mode: big mode uses the template's horizontal item width,
        // and small mode uses the small video item width.
        int width = InstantVideoConfig.getInstance().isBigMode() ? ScaleManager.getInstance().scaleWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.sdk_template_hor_item_width))
                : ScaleManager.getInstance().scaleWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.instant_video_video_list_item_width_hor_small));
        // The selected video is kept one item plus one gap after the start offset; for example 40
        // + 300 + 20 gives 360 px.
        int video_offset = offsetStart + width + videoMargin;
        setVideoListSelectedItemOffset(video_offset, videoMargin);
    }

    /**
     * 重置视频列表的内边距与标题列表的下边距
     */
    private void resetVideoTop() {
        if (mVideoRv == null) {
            return;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Both sizes are scaled with scaleHeight and chosen by the big or small mode on each call.
        int eRecommendStartTop = 0;
        int videoSpace = 0;
        if (InstantVideoConfig.getInstance().isBigMode()) {
            videoSpace = ScaleManager.getInstance().scaleHeight(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_space_offset_hor_big));
            eRecommendStartTop = ScaleManager.getInstance().scaleHeight(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_top_hor_big));

        } else {
            eRecommendStartTop = ScaleManager.getInstance().scaleHeight(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_top_hor_small));
            videoSpace = ScaleManager.getInstance().scaleHeight(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_space_offset_hor_small));
        }
        // 内边距与等量的负外边距相抵
        mVideoRv.setPadding(0, videoSpace, videoSpace, videoSpace);
        lp.bottomMargin = lp.topMargin = -videoSpace;
        mVideoRv.setLayoutParams(lp);
        // mTitleRv is assumed to exist and to hold LinearLayout.LayoutParams, because this line
        // casts them without a check.
        LinearLayout.LayoutParams lpTitle = (LinearLayout.LayoutParams) mTitleRv.getLayoutParams();
        // The title list's bottom margin sets the gap between the titles and the videos.
        lpTitle.bottomMargin = eRecommendStartTop - 0;
        mTitleRv.setLayoutParams(lpTitle);
    }

    /**
     * 重置背景渐变与顶部内边距
     */
    private void resetPaddingAndBack() {
        int height = ScaleManager.getInstance().scaleHeight(mContext.getResources().getDimensionPixelSize(R.dimen.instant_video_home_link_hor_height));
        // Four colors fade down the widget, and each mode uses its own four stops.
        int[] colors = new int[]{
                mContext.getResources().getColor(R.color.instant_video_video_list_bg_1),
                mContext.getResources().getColor(R.color.instant_video_video_list_bg_2),
                mContext.getResources().getColor(R.color.instant_video_video_list_bg_3),
                mContext.getResources().getColor(R.color.instant_video_video_list_bg_4)
        };
        int eMargin;
        float[] stops;
        if (InstantVideoConfig.getInstance().isBigMode()) {
            eMargin = ScaleManager.getInstance().scaleHeight(mContext.getResources().getDimensionPixelSize(R.dimen.instant_video_home_link_hor_top_padding_big));
            stops = new float[]{0.0f, 0.23f, 0.58f, 1.0f};
        } else {
            eMargin = ScaleManager.getInstance().scaleHeight(mContext.getResources().getDimensionPixelSize(R.dimen.instant_video_home_link_hor_top_padding_small));
            stops = new float[]{0.0f, 0.42f, 0.72f, 1.0f};
        }
        // The top padding pushes both lists below the faded top of the gradient, and the padding
        // is larger or smaller depending on the mode.
        setPadding(0, eMargin, 0, 0);
        setBackgroundDrawable(new FadeGradientDrawable(colors, stops, 0, height));
    }
}
