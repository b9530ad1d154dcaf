/*
 * Arranges a theme title list beside a video list in a horizontal LinearLayout and routes D-pad
 * edge events between them. Moving right from the titles marks the nearest title and jumps to the
 * videos, and moving left from the videos returns to the titles when the config shows them. The
 * top and bottom edges of the video list call onReachStartBorder and onReachEndBorder, which save
 * focus and play vertical bounce animations unless mLoadStatus shows a load in progress.
 * initRecyclerView sets the spacing and the selected-item offsets, and the empty tip's width and
 * gravity depend on whether the title list is shown.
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
import com.cyvenor.tv.ott.instantvideo.report.ModuleExposureReportController;
import com.cyvenor.tv.ott.instantvideo.ui.widget.link.adapter.TitleListAdapter;
import com.cyvenor.tv.ott.instantvideo.ui.widget.link.adapter.VideoListAdapter;
import com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder.TitleViewVerHolder;
import com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder.TopSpacingItemDecoration;
import com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder.VideoListVerViewHolder;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;

/**
 * 极速版纵向多联选择组件
 * 标题列表与视频列表横向排列
 */
public class VerMultiLinkChooseView extends BaseMultiLinkChooseView<TitleViewVerHolder, VideoListVerViewHolder> {
    /**
     * This is the number of item gaps included in the video list's selected-item offset.
     */
    private static final int offsetItemCount = 2;
    private BorderListener mTitleRvBorderListener;
    private BorderListener mVideoRvBorderListener;

    public VerMultiLinkChooseView(Context context) {
        super(context);
    }

    public VerMultiLinkChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerMultiLinkChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutOrientation() {
        return LinearLayout.HORIZONTAL;
    }

    @Override
    public boolean onReachStartBorder(boolean byFocus) {
        Logger.log("MultiLinkChooseView", "onTopBorder");
        if (mTitleRv != null && mTitleListAdapter != null
                && mVideoRv != null && mVideoListAdapter != null) {
            if (mLoadStatus == 3) {
                Logger.log("MultiLinkChooseView", "onTopBorder,but is loading last");
                return false;
            }

            Logger.log("MultiLinkChooseView", "onTopBorder isTopEdge");
            // 焦点边缘滚动 保存焦点位置
            saveLastFocusView(false);

            // The top bounce plays only for focus-driven calls, on the focused child of the video
            // list.
            if (mVideoRv != null && mBorderAnimHelper != null && byFocus) {
                mBorderAnimHelper.startTopBorderAnim(new View[]{mVideoRv.findFocus()});
            }
        }
        return true;
    }

    @Override
    public boolean onReachEndBorder(boolean byFocus) {
        Logger.log("MultiLinkChooseView", "onBottomBorder");
        if (mTitleRv != null && mTitleListAdapter != null
                && mVideoRv != null && mVideoListAdapter != null) {
            if (mLoadStatus == 2) {
                Logger.log("MultiLinkChooseView", "onBottomBorder,but is loading next");
                return false;
            }
            // 焦点边缘滚动 保存焦点位置
            saveLastFocusView(false);
            if (mVideoRv != null && mBorderAnimHelper != null && byFocus) {
                mBorderAnimHelper.startBottomBorderAnim(new View[]{mVideoRv.findFocus()});
            }
        }
        return true;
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

        int width = ScaleManager.getInstance().scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_width_big));
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.width = width;
        view.setLayoutParams(lp);
    }

    @Override
    protected void initVideoRvEmptyView() {
        int offset = ScaleManager.getInstance().scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_width));
        int textSize = ScaleManager.getInstance().scaleSize(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_empty_text_size));
        ScaleTextView textView = new ScaleTextView(getContext());
        textView.setTextSize(textSize);
        textView.setText(R.string.instant_video_tips_data_empty);
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = offset;
        // Without a title list the tip is centered in both directions; with one beside it, the tip
        // is centered only vertically.
        if (!InstantVideoConfig.getInstance().isShowTitleList()) {
            lp.gravity = Gravity.CENTER;
        } else {
            lp.gravity = Gravity.CENTER_VERTICAL;
        }
        addView(textView, lp);
        // mVideoRv must already exist, since it is dereferenced here without a check.
        mVideoRv.setEmptyView(textView);
    }

    @Override
    protected void initTitleListAdapter() {
        setTitleListAdapter(new TitleListAdapter<>(0, getContext(), null));
    }

    @Override
    protected void initVideoListAdapter() {
        setVideoListAdapter(new VideoListAdapter<>(0, getContext(), null));
    }

    @Override
    protected void initRecyclerView() {
        int marginVer = ScaleManager.getInstance().scaleHeight(mContext.getResources().getDimensionPixelOffset(R.dimen.instant_video_list_item_space_ver));
        int height = ScaleManager.getInstance().scaleHeight(mContext.getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_height));
        TopSpacingItemDecoration decoration = new TopSpacingItemDecoration(0, marginVer);
        setVideoListItemDecoration(decoration);
        // The selected video sits two gaps plus one and a half items from the top; for example
        // margin 10 and height 200 give 20 + 200 + 100 = 320 px.
        setVideoListSelectedItemOffset(marginVer * offsetItemCount + height + height / 2, marginVer);

        // The selected title is kept one item height plus one gap from the top, for example 200 +
        // 10 = 210 px.
        setTitleListSelectedItemOffset(height + marginVer, ScaleManager.getInstance().scaleHeight(mContext.getResources().getDimensionPixelOffset(R.dimen.instant_video_list_item_space_ver)));
    }

    @Override
    protected void initBorderListener() {
        if (mTitleRvBorderListener == null) {
            mTitleRvBorderListener = new BorderListener() {
                @Override
                public boolean onLeftBorder() {
                    saveLastFocusView(true);
                    return true;
                }

                @Override
                public boolean onTopBorder() {
                    saveLastFocusView(true);
                    if (mTitleRv != null && mBorderAnimHelper != null && InstantVideoConfig.getInstance().isShowTitleList()) {
                        mBorderAnimHelper.startTopBorderAnim(new View[]{mTitleRv.findFocus()});
                    }
                    return true;
                }

                @Override
                public boolean onRightBorder() {
                    // The nearest focused title is marked before focus jumps right, so the video
                    // list works with that title.
                    if (mTitleListAdapter != null) {
                        int index = mTitleListAdapter.getNearestFocusPosition();
                        mTitleListAdapter.updateSpecialPosition(index);
                    }
                    // 跳转到视频列表
                    jumpToVideoRV();
                    return true;
                }

                @Override
                public boolean onBottomBorder() {
                    saveLastFocusView(true);
                    if (mTitleRv != null && mBorderAnimHelper != null && InstantVideoConfig.getInstance().isShowTitleList()) {
                        mBorderAnimHelper.startBottomBorderAnim(new View[]{mTitleRv.findFocus()});
                    }
                    return true;
                }
            };
        }

        if (mVideoRvBorderListener == null) {
            mVideoRvBorderListener = new BorderListener() {
                @Override
                public boolean onLeftBorder() {
                    // Moving left from the videos returns to the nearest title only when the
                    // config shows the title list.
                    if (mTitleRv != null && mTitleListAdapter != null) {
                        if (InstantVideoConfig.getInstance().isShowTitleList()) {
                            jumpToTitleRV(mTitleListAdapter.getNearestFocusPosition());
                        }
                    }
                    return true;
                }

                @Override
                public boolean onTopBorder() {
                    // Unlike the horizontal view, there is no visibility check here; the
                    // start-border logic handles both the load check and the animation.
                    onReachStartBorder(true);
                    return true;
                }

                @Override
                public boolean onRightBorder() {
                    if (mCallBack != null) {
                        // The right edge of the video list is handed to the callback only, with no
                        // focus save or animation.
                        mCallBack.onRightBorder();
                    }
                    return true;
                }

                @Override
                public boolean onBottomBorder() {
                    onReachEndBorder(true);
                    return true;
                }
            };
        }
        setBorderListener(mTitleRvBorderListener, mVideoRvBorderListener);
    }

    @Override
    protected void initReportController() {
        // Exposure of the video list items is tracked under the cpn "theme_home".
        mReportController = new ModuleExposureReportController();
        mReportController.setCpn("theme_home");
        mReportController.bindRecyclerView(mVideoRv);
    }
}
