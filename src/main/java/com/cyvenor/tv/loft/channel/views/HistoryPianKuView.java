/*
 * Builds one grid row of one row by four columns: a cell holding a history list and a rank or
 * hot-activity entrance, then two title items. bindData fills the two title items from exactly two
 * models and then refreshes the entrance. While the view is attached in hot-activity mode, the
 * data controller's fetched or cached content also refreshes the entrance. updateEntrance picks
 * mode 2 (hot activity, with a loaded image) or mode 1 (rank) and pushes matching content to the
 * channel host. The entrance click reads that mode to choose its jump, and the click report sends
 * the current content.
 */
package com.cyvenor.tv.loft.channel.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.request.target.Target;
import com.cyvenor.lib.tv.imageloader.LoaderViewTarget;
import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.CmcParams;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.adapter2.ModuleAdapter;
import com.cyvenor.tv.loft.channel.data.HotActivityDataController;
import com.cyvenor.tv.loft.channel.data.InstantEntranceHelper;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.data.bean.RecommendContentDatas;
import com.cyvenor.tv.loft.channel.helper.ChannelJumpUtils;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.item.RankEntranceView;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;
import com.cyvenor.tv.sdk.templateview.item.TitleInView;

import java.util.List;

/**
 * 历史列表、排行/热门活动入口以及两个标题项组成的一行
 */
public class HistoryPianKuView extends BaseGridLayout {

    /**
     * Both callbacks act only on non-null data that is a different object from the one held (a
     * reference check), so delivering the same instance again does not reload the entrance image.
     */
    private HotActivityDataController.HotActivityCallback dataListener =
            new HotActivityDataController.HotActivityCallback() {
                @Override
                public void onFetched(RecommendContentDatas recommendContentData) {
                    if (recommendContentData != null
                            && recommendContentData != mContentDatas) {
                        mContentDatas = recommendContentData;
                        updateEntrance();
                    }
                }

                @Override
                public void onCached(RecommendContentDatas recommendContentData) {
                    if (recommendContentData != null
                            && recommendContentData != mContentDatas) {
                        mContentDatas = recommendContentData;
                        updateEntrance();
                    }
                }
            };
    /**
     * Adapter from the last bindData, cleared by setFragmentForChildren; it handles item clicks
     * and receives the entrance content through its channel host.
     */
    private ModuleAdapter mListener;
    private RankEntranceView mRankEntranceView;
    /**
     * Latest hot-activity content from the controller; null until a callback delivers some, which
     * keeps updateEntrance in rank mode.
     */
    private RecommendContentDatas mContentDatas;
    private int mCellMargin;
    private int mPadding;
    /**
     * True only between an attach that registered dataListener and the next detach.
     */
    private boolean mListenerSet;

    public HistoryPianKuView(Context context) {
        super(context);
    }

    public HistoryPianKuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryPianKuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Dimensions come first because adjustLayoutParams and every cell's margins read mPadding
        // and mCellMargin.
        initDimens(context);
        adjustLayoutParams();
        setRowCount(1);
        setColumnCount(4);
        // Child order matters: index 0 is the content cell and indices 1 and 2 are the title items
        // that bindData reaches with getChildAt(i + 1).
        initContent();
        for (int i = 0; i < 2; i++) {
            addTitleItem();
        }
    }

    private void initDimens(Context context) {
        mCellMargin = DisplayUtils
                .toScaledWidth(context, R.dimen.channel_home_one_plus_n_margin);
        mPadding = DisplayUtils.toScaledWidth(mContext,
                R.dimen.channel_home_recycler_view_padding_l);
    }

    private void adjustLayoutParams() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Before the view is attached it may have no layout params, so WRAP_CONTENT on both axes
        // is the base.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ViewGroup.MarginLayoutParams margins = new ViewGroup.MarginLayoutParams(layoutParams);
        // Margins of -mPadding on every side offset the equal padding set below, so the content
        // keeps its position while the view's bounds grow by mPadding on each side.
        margins.setMargins(-mPadding, -mPadding, -mPadding, -mPadding);
        setLayoutParams(margins);
        setPadding(mPadding, mPadding, mPadding, mPadding);
    }

    private void initContent() {
        LinearLayout layout = new DrawingOrderLinearLayout(mContext);
        // Clipping is off so the children can draw outside this cell's bounds.
        layout.setClipChildren(false);
        layout.setClipToPadding(false);
        layout.addView(new HistoryListView(mContext));
        RankEntranceView rankEntranceView = new RankEntranceView(mContext);
        layout.addView(rankEntranceView);
        rankEntranceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a click arriving before the field is assigned below.
                if (mRankEntranceView == null) {
                    return;
                }
                // 1: 排行入口, 2: 热门活动入口
                if (1 == mRankEntranceView.getMode()) {
                    ChannelJumpUtils.jumpRanking(mContext);
                } else if (2 == mRankEntranceView.getMode()) {
                    // With no content yet the hot-activity jump gets a null uri.
                    String uri = mContentDatas != null ? mContentDatas.getUri() : null;
                    ChannelJumpUtils.jumpHotActivity(mContext, uri);
                }
                reportEntranceClick();
            }
        });
        mRankEntranceView = rankEntranceView;
        // The content cell is passed spans of 1 and 2, while each title item gets 1 and 1.
        addView(layout, createLayoutParams(layout, 1, 2, 0, mCellMargin,
                0, mCellMargin));
        layout.setTag(R.id.channel_page_tag_ad_split_item, true);
    }

    private void reportEntranceClick() {
        // Position 9 and the current content, which may be null, form the report body, sent with
        // the common params to the dispatcher URL.
        CmcParams.CmcBuilder cmcBuilder = new CmcParams.CmcBuilder();
        cmcBuilder.setCpid("A").setCpid("52").setPos(9)
                .setMbody(mContentDatas)
                .build();
        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, cmcBuilder.build().fillCommonParams());
    }

    private void addTitleItem() {
        TitleInView titleView = new TitleInView(mContext);
        // Each title item starts disabled when it is created.
        ViewHelper2.setViewEnabled(titleView, false);
        addView(titleView, createLayoutParams(titleView, 1, 1, 0, mCellMargin,
                0, mCellMargin));
    }

    @Override
    public void setFragmentForChildren(Fragment fragment) {
        super.setFragmentForChildren(fragment);
        // Until the next bindData, item clicks and host content updates have no adapter.
        mListener = null;
    }

    public void bindData(List<ChannelVideoModel> models, Fragment fragment,
                         final ModuleAdapter listener) {
        // The adapter is stored even when the models are rejected below, so updateEntrance can
        // still use it later.
        mListener = listener;
        if (models == null || models.size() <= 0) {
            return;
        }
        int count = models.size();
        // Only a list of exactly two models is bound; any other count leaves the title items as
        // they were.
        if (count != 2) {
            return;
        }
        InstantEntranceHelper.placeInstantEntrances(models, 0, 1, this,
                new InstantEntranceHelper.LayoutParamsProvider() {
                    @Override
                    public ViewGroup.LayoutParams createLayoutParams(View view, int colSpan) {
                        return HistoryPianKuView.this.createLayoutParams(
                                view, 1, 1, 0, mCellMargin, 0, mCellMargin);
                    }
                }, listener);
        for (int i = 0; i < count; ++i) {
            final int index = i;
            View view = getChildAt(i + 1);
            ChannelVideoModel videoModel = models.get(i);
            // A child that is no longer a TitleInView, or a null model, is skipped, and the other
            // item is still bound.
            if (videoModel == null || view == null || !(view instanceof TitleInView)) {
                continue;
            }
            view.setTag(R.id.channel_page_tag_click, videoModel);
            view.setOnClickListener(itemClickListener);
            TitleInView titleInView = (TitleInView) view;
            ChannelUtils.bindElementView(titleInView, mListener);
            ChannelUtils.bindTagView(titleInView, listener, videoModel, false, false);
            titleInView.setShowTitle(true);
            titleInView.setMainTitle(videoModel.getName());
            titleInView.setSubTitle(videoModel.getSubName());
            // Corner numbers continue from the inherited startNum: with startNum 5 the items get 5
            // and 6.
            ViewHelper2.setProxyIndex(startNum + index, titleInView);
            videoModel.setCornerNumber(startNum + index);
        }
        // Runs after mListener is set so the channel host receives the current entrance content.
        updateEntrance();
    }

    private void updateEntrance() {
        if (mRankEntranceView == null) {
            return;
        }
        // Hot-activity mode needs both content and the server-side switch; otherwise the else
        // branch falls back to rank mode.
        if (mContentDatas != null && ServerSideConfigs.isHotActivityEntranceMode()) {
            if (mListener != null && mListener.getChannelHost() != null) {
                mListener.getChannelHost().setContentDatas(mContentDatas);
            }
            mRankEntranceView.setModel(2);
            // imgurl1 is preferred and imgurl2 is the fallback.
            String imgUrl = StringUtils2.isEmpty(mContentDatas.getImgurl1()) ?
                    mContentDatas.getImgurl2() : mContentDatas.getImgurl1();

            if (StringUtils2.isEmpty(imgUrl)) {
                Logger.e("ChannelModule", "hot activity imageUrl is null !");
                // With no usable URL the mode and host content are already set to hot activity,
                // but no image is loaded.
                return;
            }
            LoaderViewTarget t = new LoaderViewTarget<SimpleView, Drawable>(mRankEntranceView) {
                @Override
                protected void onLoadSuccess(Drawable resource) {
                    if (mRankEntranceView != null && resource != null) {
                        // On success the title is cleared and the drawable becomes both the
                        // placeholder and the background.
                        mRankEntranceView.setTitle("");
                        mRankEntranceView.setPlaceDrawable(resource);
                        mRankEntranceView.setBackgroundImage(resource);
                    }
                }
            };

            try {
                ImageLoader2.getInstance().loadIntoTarget(mContext, imgUrl, (Target) t,
                        mRankEntranceView.getImageWidth(),
                        mRankEntranceView.getImageHeight());
            } catch (IllegalArgumentException e) {
                // A rejected load argument is printed and the entrance keeps its current look.
                e.printStackTrace();
            }
        } else {
            mRankEntranceView.setModel(1);
            // In rank mode the host gets new content carrying only the rank title string.
            RecommendContentDatas data = new RecommendContentDatas();
            data.setVideoTitle(getResources().getString(R.string.sdk_templateview_rank));
            if (mListener != null && mListener.getChannelHost() != null) {
                mListener.getChannelHost().setContentDatas(data);
            }
        }
    }

    private OnClickListener itemClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.channel_page_tag_click);
            // Clicks on views without a bound model are ignored.
            if (!(tag instanceof ChannelVideoModel)) {
                return;
            }
            ChannelUtils.handleClick((ChannelVideoModel) tag, mListener);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Outside hot-activity mode no listener is registered, so the entrance changes only
        // through bindData.
        if (!ServerSideConfigs.isHotActivityEntranceMode()) {
            return;
        }
        HotActivityDataController.getInstance().setListener(dataListener);
        mListenerSet = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is cleared only if this view set it on attach.
        if (!mListenerSet) {
            return;
        }
        // The flag is reset before clearing so a later attach can register again.
        mListenerSet = false;
        HotActivityDataController.getInstance().clearListener();
    }
}
