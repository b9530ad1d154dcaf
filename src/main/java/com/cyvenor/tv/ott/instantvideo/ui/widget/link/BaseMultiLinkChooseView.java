/*
 * Drives a two-part episode picker: a list of child-theme titles and a paged list of videos for
 * the selected title. Selecting a title posts a delayed message that LinkHandler turns into an
 * OnListOpListener request. Results come back through uploadVideoListData and addVideoListData,
 * which keep the page interval and has-previous/has-next flags that onLoadLast and onLoadNext
 * check before asking for neighbouring pages. mCurrentChildThemePos (the title shown),
 * mCurrentPlayChildThemePos (the title of the playing video) and mCurrentPlayUuId decide whether
 * the playing item is marked, selected and focused. Subclasses supply direction, adapters, border
 * listeners, empty view and report controller through abstract hooks that initView calls in a
 * fixed order during construction.
 */
package com.cyvenor.tv.ott.instantvideo.ui.widget.link;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.ott.instantvideo.R;
import com.cyvenor.tv.ott.instantvideo.config.InstantVideoConfig;
import com.cyvenor.tv.ott.instantvideo.util.InstantVideoUtils;
import com.cyvenor.tv.ott.instantvideo.entity.InstantListRecoverData;
import com.cyvenor.tv.ott.instantvideo.entity.InstantVideoListInfo;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantChildThemeInfo;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantListInnerVideoInfo;
import com.cyvenor.tv.ott.instantvideo.report.InstantVideoReportInfo;
import com.cyvenor.tv.ott.instantvideo.report.ModuleExposureReportController;
import com.cyvenor.tv.ott.instantvideo.ui.widget.link.adapter.TitleListAdapter;
import com.cyvenor.tv.ott.instantvideo.ui.widget.link.adapter.VideoListAdapter;
import com.cyvenor.tv.ott.instantvideo.ui.widget.link.interf.OnItemSelectListener;
import com.cyvenor.tv.sdk.ad.util.AdUrlUtil;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.recyclerview.SpaceItemDecoration;
import com.cyvenor.tv.sdk.recyclerview.TvLinearLayoutManager;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;
import com.cyvenor.tv.sdk.templateview.BorderCheckHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 多联合集的选集，单联合集选集功能抽象 <p>
 */
public abstract class BaseMultiLinkChooseView<T extends BaseViewHolder, V extends BaseViewHolder> extends ScaleLinearLayout implements TvRecyclerView.LoadMoreListener {
    /**
     * Log tag shared with subclasses.
     */
    protected static final String TAG = "MultiLinkChooseView";
    // 默认请求视频列表的页码起始值
    private static final int DEFAULT_PAGE_INDEX_START = 1;
    /**
     * Delay in milliseconds before a title selection is delivered; a newer selection inside this
     * window removes the pending message, so moving quickly across titles sends only the last one.
     */
    private static final int DELAY_LOAD_VIDEO_LIST = 300;
    // handler 指定操作的消息
    private static final int WHAT_TITLE_FOCUS = 0;
    /**
     * Kept from initView and used to build layout managers and read dimensions.
     */
    protected Context mContext;
    /**
     * Created by the subclass in initReportController; every use in this class checks it for null.
     */
    protected ModuleExposureReportController mReportController;
    /**
     * Single listener slot; each call site checks for null, so without a listener requests and
     * clicks are dropped silently.
     */
    protected OnListOpListener mCallBack;

    /**
     * 边界动画帮助类 <p>
     */
    protected BorderCheckHelper mBorderAnimHelper;
    // 标题选中后延迟加载视频列表
    private LinkHandler mHandler;
    // 控件的方向
    private int mOrientation;

    /**
     * 标题适配器 <p>
     */
    protected TitleListAdapter<T> mTitleListAdapter;
    /**
     * 视频列表适配器 <p>
     */
    protected VideoListAdapter<V> mVideoListAdapter;
    /**
     * Created in initRecyclerViewForVer or initRecyclerViewForHor; selectVideoItem and
     * selectTitleItem scroll through them using the stored start offsets.
     */
    protected TvLinearLayoutManager mVideoLayoutManager;
    protected TvLinearLayoutManager mTitleLayoutManager;
    /**
     * 记录选中标题之后需要的横纵坐标 <p>
     */
    private int mTitleOffsetStart;
    /**
     * 记录选中视频列表的横纵坐标 <p>
     */
    private int mVideoOffsetStart;
    /**
     * 选集标题列表的rv <p>
     */
    protected InstantVideoFixRecyclerView mTitleRv;
    /**
     * 选集列表的rv <p>
     */
    protected InstantVideoFixRecyclerView mVideoRv;
    /**
     * Looked up from the inflated layout and may be absent; requestStoreFocus does nothing in that
     * case.
     */
    @Nullable
    protected View mFocusKeepView;
    /**
     * 上一次获取焦点的view <p>
     */
    private View mLastFocusView;

    /**
     * 0 is idle and is the only state in which onLoadLast and onLoadNext proceed; this class sets
     * 1 when a title starts a request, 2 for a next-page load and 3 for a previous-page load, and
     * leaves resetting to 0 to callers of setLoadStatus.
     */
    protected int mLoadStatus = 0;
    // 视频列表页面的页码区间（当前的最大页和最小页）
    private int[] mVideoPageIndexInterval;
    /**
     * Cleared to false by clearVideoList; uploadVideoListData sets has-previous to true, and
     * addVideoListData takes both flags from the caller.
     */
    private boolean isServerHasLastData = true;
    private boolean isServerHasNextData = true;
    /**
     * Video id from uploadTitleData, passed once with the next delayed title selection and then
     * dropped by clearing the flag.
     */
    private String mDefaultVideoId;
    // 当前播放的视频的uuid
    private String mCurrentPlayUuId;
    // 当前选中的标题索引
    protected int mCurrentChildThemePos = -1;
    // 当前播放的子主题索引，用以判断当前播放的视频是否在当前显示列表中
    private int mCurrentPlayChildThemePos = -1;
    // 禁止加载更多操作流控
    private boolean isForbiddenLoad = false;

    // 边界回调，具体由外部处理
    public abstract boolean onReachStartBorder(boolean focus);

    /**
     * Border hooks; the boolean tells the subclass whether the list still has focus at the edge.
     */
    public abstract boolean onReachEndBorder(boolean focus);

    /**
     * Called by hideChildTheme after the title list is hidden, so the subclass can adjust the
     * remaining layout.
     */
    protected abstract void refreshConfig();

    /**
     * initView calls the init hooks in this order after the layout managers exist:
     * initTitleListAdapter, initVideoListAdapter, initRecyclerView, initBorderListener (through
     * initListener), initReportController, initVideoRvEmptyView.
     */
    protected abstract void initRecyclerView();

    protected abstract void initTitleListAdapter();

    protected abstract void initVideoListAdapter();

    /**
     * Called from the constructor before inflation; Java runs it before the subclass's own field
     * initializers, so the result must not depend on subclass instance fields.
     */
    protected abstract int getLayoutOrientation();

    protected abstract void initBorderListener();

    protected abstract void initReportController();

    /**
     * Called last in initView, after adapters and listeners are in place.
     */
    protected abstract void initVideoRvEmptyView();

    /**
     * All three constructors end in initView, so each builds the same view tree.
     */
    public BaseMultiLinkChooseView(Context context) {
        super(context);
        initView(context);
    }

    public BaseMultiLinkChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseMultiLinkChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 设置回调 <p>
     */
    public void setOnListOpListener(OnListOpListener listener) {
        // Replaces any earlier listener; passing null turns off every callback.
        mCallBack = listener;
    }

    /**
     * 当前显示的是否是导致当前视频播放的子主题View <p>
     */
    public boolean isCurrentShowChildThemeInPlay() {
        // Both positions start at -1, so this is true before any title is selected or any video is
        // played.
        return mCurrentChildThemePos == mCurrentPlayChildThemePos;
    }

    /**
     * 隐藏并禁用选集上的标题<br/>
     * 标题View相应事件也一并去除 <p>
     */
    public void hideChildTheme() {
        if (mTitleRv != null) {
            // In a horizontal layout the title list is removed from layout so the video list can
            // take its space; otherwise it is hidden but still keeps its slot.
            if (mOrientation == LinearLayout.HORIZONTAL) {
                mTitleRv.setVisibility(View.GONE);
            } else {
                mTitleRv.setVisibility(View.INVISIBLE);
            }
        }
        if (mTitleListAdapter != null) {
            // Dropping the select listener stops title focus changes from starting video requests.
            mTitleListAdapter.setOnItemSelectListener(null);
        }
        refreshConfig();
    }

    /**
     * 请求指定视频列表的某一项聚焦
     *
     */
    public void selectDefaultVideoItem(int selectIndex) {
        // Indexes equal to or beyond the list size are ignored; a negative index is not rejected
        // here.
        if (mVideoListAdapter == null || mVideoListAdapter.getDataList() == null || mVideoListAdapter.getDataList().size() <= selectIndex) {
            return;
        }
        // 对视频列表中的指定项进行处理（选中标记以及缓存中最近选中的项）
        selectVideoItem(selectIndex);
        // The special position marks the playing item; jumpToVideoRV and the history focus logic
        // look it up.
        mVideoListAdapter.setSpecialPosition(selectIndex);
        // For example, with selectIndex 3 the fourth item's uuid becomes the playing uuid, and the
        // block below makes the shown title the playing title, so isCurrentShowChildThemeInPlay
        // becomes true.
        mCurrentPlayUuId = mVideoListAdapter.getDataList().get(selectIndex).getUuid();

        // 手动更新当前播放子主题位置
        if (mTitleListAdapter != null && mCurrentChildThemePos >= 0 && mTitleListAdapter.getItemCount() > mCurrentChildThemePos) {
            mCurrentPlayChildThemePos = mCurrentChildThemePos;
            mTitleListAdapter.updateCurrentPlayPosition(mCurrentPlayChildThemePos);
        }

    }

    /**
     * 请求指定视频列表的某一项获焦<br/>
     *
     */
    public void requestVideoItem(int selectIndex) {
        if (mVideoListAdapter == null || mVideoListAdapter.getDataList() == null || mVideoListAdapter.getDataList().size() <= selectIndex) {
            return;
        }
        // Moves focus, unlike selectDefaultVideoItem, which only selects and marks the item.
        mVideoRv.requestChildFocusAt(selectIndex);
    }

    /**
     * 通过播放器联动，选中该子标题下的视频项 <p>
     */
    public void selectVideoItemByPlayerListLinkage(InstantListInnerVideoInfo info) {
        // 当前适配器没有设置过数据
        if (info == null || mVideoListAdapter == null || mVideoListAdapter.getDataList() == null || mVideoListAdapter.getItemCount() == 0) {
            return;
        }
        // 当前显示的是否是导致当前视频播放的子主题View
        if (mCurrentChildThemePos != mCurrentPlayChildThemePos) {
            // Player linkage only applies while the list on screen belongs to the playing title;
            // otherwise the index could point into a different title's videos.
            Logger.i(TAG, "current play video in not in this child theme so return");
            return;
        }
        // 需要在当前显示的子主题View中去找触发播放该视频的位置信息
        int position = InstantVideoUtils.indexOfVideo(info.getUuid(), mVideoListAdapter.getDataList());
        // Any index outside the list stops here before the playing uuid or selection changes.
        if (position < 0 || position >= mVideoListAdapter.getItemCount()) {
            return;
        }
        mCurrentPlayUuId = info.getUuid();
        selectVideoItem(position);
        // Focus only follows the new item when the video list already holds focus, so
        // player-driven changes do not take focus from other parts of the screen.
        if (mVideoRv.hasFocus()) {
            mVideoRv.requestChildFocusAt(position);
        }
        // 记录当前播放项的位置
        mVideoListAdapter.setSpecialPosition(position);
    }


    /**
     * 获取选集标题数据列表 <p>
     */
    public List<InstantChildThemeInfo> getTitleData() {
        // Returns the adapter's own list, or null when no adapter has been set.
        if (mTitleListAdapter != null) {
            return mTitleListAdapter.getDataList();
        }
        return null;
    }

    /**
     * 获取选集视频列表数据 <p>
     */
    public List<InstantListInnerVideoInfo> getVideoData() {
        if (mVideoListAdapter != null) {
            return mVideoListAdapter.getDataList();
        }
        return null;
    }

    /**
     * Ignored when no report controller was created.
     */
    public void setReportExtId(String extId) {
        if (mReportController != null) {
            mReportController.setExtId(extId);
        }
    }

    /**
     * 从播放节目中初始化获得一些信息还原选集列表数据 <p>
     */
    public void recoverLinkListData(List<InstantChildThemeInfo> titleData, String currentChildThemeId, String playUuid, InstantListRecoverData data) {
        // A restore needs both saved list data and the uuid of the playing video.
        if (data == null || StringUtils2.isEmpty(playUuid)) {
            Logger.e(TAG, "cannot recover link list data because some data is null");
            return;
        }

        // A missing child theme id only stops the restore when titles are shown; with titles
        // hidden, the method skips title matching and restores the videos alone.
        if (StringUtils2.isEmpty(currentChildThemeId) && InstantVideoConfig.getInstance().isShowChildTheme()) {
            Logger.e(TAG, "cannot recover link list data because child theme id is null");
            return;
        }
        // 适配器没被初始化
        if (mTitleListAdapter == null || mVideoListAdapter == null) {
            return;
        }
        // 标题Array数据更新
        if (titleData != null) {
            mTitleListAdapter.updateData(titleData);
            if (!StringUtils2.isEmpty(currentChildThemeId)) {
                // 直接通过子主题id匹配索引
                int position = mTitleListAdapter.findChildThemePosition(currentChildThemeId);
                // -1 means the id was not found; the method returns before page state or videos
                // change, so the video list keeps its previous content.
                if (position == -1) {
                    Logger.e(TAG, "cannot recover link list data because cannot find this child theme");
                    return;
                }
                mCurrentPlayChildThemePos = position;
                mTitleListAdapter.updateCurrentPlayPosition(mCurrentPlayChildThemePos);
                selectTitleItem(position);
                // selectTitleItem scrolls only when the list is idle; this call scrolls to the
                // restored title regardless of scroll state.
                mTitleLayoutManager.scrollToPositionWithOffset(position, mTitleOffsetStart);
            }
        }

        // 更新保存的视频页面的页面信息
        isServerHasLastData = data.isServerHasLastData();
        isServerHasNextData = data.isServerHasNextData();
        // A saved interval without values falls back to [1,1].
        if (data.getVideoPageIndexInterval() != null) {
            mVideoPageIndexInterval = data.getVideoPageIndexInterval();
        } else {
            restoreDefaultVideoPageIndex();
        }

        if (data.getDefaultVideoList() == null) {
            Logger.e(TAG, "recover link list error because video list is null");
            return;
        }

        // The saved videos replace the whole adapter list.
        mVideoListAdapter.updateData(data.getDefaultVideoList());
        if (mReportController != null) {
            mReportController.upDataSourceData(data.getDefaultVideoList());
        }

        // 记录播放的视频以及播放视频处于当前列表的项，以便于进行corner标识更新
        mCurrentPlayUuId = playUuid;
        int specialIndex = mVideoListAdapter.findVideoPositionByUuid(playUuid);
        // -1 means the uuid is not in the restored list; item 0 is then selected and marked as
        // playing.
        if (specialIndex == -1) {
            // 该uuid值在列表中不存在，改为选中第一项
            Logger.e(TAG, "recover link list error because cannot find this video");
            specialIndex = 0;
        }

        selectVideoItem(specialIndex);
        // 记录当前播放项的位置
        mVideoListAdapter.setSpecialPosition(specialIndex);
    }

    /**
     * 上传选集列表TitleArray数据；并且更新当前显示的列表，加载最近播放或第一项视频列表 <p>
     */
    public void uploadTitleData(List<InstantChildThemeInfo> data, int channelSelectPosition, String videoId, boolean challengeEpisode) {
        // Does nothing unless the data, the title list and its adapter all exist.
        if (data != null && mTitleRv != null && mTitleListAdapter != null) {
            // Blocks onLoadLast and onLoadNext while titles are replaced and the video list is
            // cleared; the posted Runnable clears the block after the calls already queued on the
            // main thread have run.
            isForbiddenLoad = true;
            mTitleListAdapter.updateData(data);
            // 如果存在最近观看位置
            if (!StringUtils2.isEmpty(videoId)) {
                // Makes LinkHandler pass mDefaultVideoId with the next title selection; the
                // handler then clears the flag.
                isLoadVideoListByDefaultVideoId = true;
                mDefaultVideoId = videoId;
            }
            // 更新焦点索引
            mCurrentChildThemePos = channelSelectPosition;
            selectTitleItem(channelSelectPosition);
            // When titles are shown and this is not challengeEpisode, only focus is requested and
            // this method starts no video request; otherwise the request goes out directly with
            // isLoadVideoListByChangeTitle set, so uploadVideoListData will select but not focus
            // the first item.
            if (InstantVideoConfig.getInstance().isShowChildTheme() && !challengeEpisode) {
                mTitleRv.requestChildFocusAt(channelSelectPosition);
            } else {
                isLoadVideoListByChangeTitle = true;
                toRequestVideoList(channelSelectPosition);
            }
            // 清空视频列表
            if (mVideoListAdapter != null) {
                // toRequestVideoList only posts a delayed message, so this clearing runs before
                // the listener is even asked for the new list.
                mVideoListAdapter.updateData(null);
            }
            // 判断是否存在上报
            if (mReportController != null && channelSelectPosition > 0 && channelSelectPosition < data.size()) {
                mReportController.setMId(data.get(channelSelectPosition).getSubTopicId());
                mReportController.setMTitle(data.get(channelSelectPosition).getTitle());
            }
            post(new Runnable() {
                @Override
                public void run() {
                    isForbiddenLoad = false;
                }
            });
        }
    }

    /**
     * 当选集标题取消时，没有标题则默认加载一个标题作为保底 <p>
     */
    public void upLoadDefaultOneTitleData(InstantChildThemeInfo title) {
        // A one-title fallback: it starts no video request and sends no report.
        if (title != null && mTitleRv != null && mTitleListAdapter != null) {
            List<InstantChildThemeInfo> list = new ArrayList<>();
            list.add(title);
            mTitleListAdapter.updateData(list);
            // 更新焦点索引
            mCurrentChildThemePos = 0;
            selectTitleItem(mCurrentChildThemePos);
            // 不需要请求视频列表
            // 不需要上报
        }
    }

    /**
     * 当选集标题保底样式有UP 主名字时，更新标题 <p>
     */
    public void upLoadUploaderNameToTitle(String uploaderName) {
        // There must be at least one title to rename.
        if (StringUtils2.isEmpty(uploaderName) || mTitleRv == null || mTitleListAdapter == null
                || mTitleListAdapter.getItemCount() == 0) {
            return;
        }
        // 把title设置到第一个标题上
        mTitleListAdapter.getDataList().get(0).setTitle(uploaderName);
        if (mReportController != null) {
            mReportController.setMTitle(uploaderName);
        }
        mTitleListAdapter.notifyItemChanged(0);
    }

    /**
     * 清空选集的视频列表，并显示emptyView显示操作<p>
     */
    public void clearVideoList() {
        if (mVideoRv == null || mVideoListAdapter == null) {
            return;
        }
        // Enables the empty view before the data is removed.
        mVideoRv.openEmptyViewShow();
        mVideoListAdapter.updateData(null);
        // With both flags false, onLoadLast and onLoadNext refuse until new data sets them again.
        isServerHasLastData = false;
        isServerHasNextData = false;
        // 保存的页面索引恢复默认值
        restoreDefaultVideoPageIndex();
        if (mReportController != null) {
            mReportController.upDataSourceData(null);
        }
    }

    /**
     * 以保存的数据还原链接列表的数据 <p>
     */
    public void recoverVideoListData(InstantListRecoverData data, String currentPlayUuId) {
        // Restores only the video list: titles and title positions are left as they are.
        if (data == null) {
            return;
        }
        // 适配器没有初始化
        if (mVideoListAdapter == null) {
            return;
        }
        // Page state is restored even if the saved video list turns out to be null below.
        isServerHasLastData = data.isServerHasLastData();
        isServerHasNextData = data.isServerHasNextData();
        if (data.getVideoPageIndexInterval() != null) {
            mVideoPageIndexInterval = data.getVideoPageIndexInterval();
        } else {
            restoreDefaultVideoPageIndex();
        }
        if (data.getDefaultVideoList() == null) {
            Logger.e(TAG, "recover link list error because video list is null");
            return;
        }

        // 更新最新列表信息
        mVideoListAdapter.updateData(data.getDefaultVideoList());
        if (mReportController != null) {
            mReportController.upDataSourceData(data.getDefaultVideoList());
        }
        // 记录播放的视频以及播放视频处于当前列表的项，以便于进行corner标识更新
        int specialIndex = mVideoListAdapter.findVideoPositionByUuid(currentPlayUuId);
        if (specialIndex == -1) {
            // 该uuid值在列表中不存在，改为选中第一项
            Logger.e(TAG, "recover link list error because cannot find this video");
            specialIndex = 0;
        }
        this.mCurrentPlayUuId = currentPlayUuId;
        selectVideoItem(specialIndex);
        // 记录当前播放项的位置
        mVideoListAdapter.setSpecialPosition(specialIndex);
    }

    /**
     * 上传选集列表Data数据<p>
     */
    public void uploadVideoListData(InstantVideoListInfo videoList, boolean currentHasNext) {
        // Runs before the adapter check; mVideoRv is set in initView, so it is already present
        // here.
        mVideoRv.openEmptyViewShow();
        // 适配器没有初始化
        if (mVideoListAdapter == null) {
            return;
        }
        // An empty response only clears has-next; the current list and page interval stay as they
        // were.
        if (videoList == null || videoList.getVideoList() == null || videoList.getVideoList().size() == 0) {
            isServerHasNextData = false;
            return;
        }
        Logger.i(TAG, "in upload video list data pageIndex = " + videoList.getVideoList().size());
        // Read before the adapter data is replaced; the final block uses it to put focus back on
        // item 0.
        boolean isVideoRvFocused = mVideoRv.hasFocus();
        // A fresh page assumes earlier pages may exist; onLoadLast still refuses when the lower
        // bound is 1 or less.
        isServerHasLastData = true;
        isServerHasNextData = currentHasNext;
        // The page string is parsed with AdUrlUtil.toInt and negatives are clamped to 0, and the
        // interval collapses to that single page: page "4" gives [4,4], so onLoadLast then asks
        // for 3 and onLoadNext for 5.
        int pageIndex = Math.max(AdUrlUtil.toInt(videoList.getPageIndex()), 0);
        mVideoPageIndexInterval = new int[2];
        mVideoPageIndexInterval[0] = pageIndex;
        mVideoPageIndexInterval[1] = pageIndex;

        // 更新列表数据
        mVideoListAdapter.updateData(videoList.getVideoList());
        if (mReportController != null) {
            mReportController.upDataSourceData(videoList.getVideoList());
        }
        // 记录播放的视频以及播放视频处于当前列表的项，以便于进行corner标识更新(标题片段多联合集情况下生效)
        if (mTitleRv != null && mTitleListAdapter != null && !StringUtils2.isEmpty(mCurrentPlayUuId)
                && mCurrentChildThemePos == mCurrentPlayChildThemePos) {

            // Reached only when the title list exists, a playing uuid is known and the title on
            // screen is the playing title.
            int specialIndex = mVideoListAdapter.findVideoPositionByUuid(mCurrentPlayUuId);
            if (specialIndex >= 0) {
                mVideoListAdapter.setSpecialPosition(specialIndex);
                // When a title change started this load, the playing item is marked but neither
                // selected nor focused, so focus stays on the title list.
                if (!isLoadVideoListByChangeTitle) {
                    selectVideoItem(specialIndex);
                    mVideoRv.requestChildFocusAt(specialIndex);
                }
            } else {
                // 未找到特殊位置的情况下选中第一项
                selectVideoItem(0);
                if (!isLoadVideoListByChangeTitle) {
                    mVideoRv.requestChildFocusAt(0);
                }
            }
            // Returning here skips the refocus at the end, even if the video list had focus.
            return;
        }

        Logger.i(TAG, "in upload video list play video is not in list isLoadBy " + isLoadVideoListByChangeTitle);
        // The playing video is not in this list (or the title is not the playing one), so the
        // first item is selected.
        selectVideoItem(0);
        if (!isLoadVideoListByChangeTitle) {
            mVideoRv.requestChildFocusAt(0);
        }

        // 更新数据之前视频列表有焦点，则聚焦到第一项上
        if (isVideoRvFocused) {
            mVideoRv.requestChildFocusAt(0);
        }

    }

    /**
     * 添加一部分的列表数据到当前的视频项之后 <p>
     */
    public void addVideoListData(InstantVideoListInfo data, boolean isNext, boolean currentHasNext) {
        // Empty pages change nothing, not even the flags.
        if (data == null || data.getVideoList() == null || data.getVideoList().size() == 0) {
            return;
        }
        Logger.i(TAG, "in add video list data isNext = " + isNext + "size =" + data.getVideoList().size());
        // isNext true extends the upper bound and appends; false extends the lower bound and
        // prepends.
        if (isNext) {
            isServerHasNextData = currentHasNext;
            // 页面区间的更新
            if (mVideoPageIndexInterval != null) {
                int pageIndex = AdUrlUtil.toInt(data.getPageIndex());
                // A negative parsed index falls back to one past the current upper bound: [4,6]
                // becomes [4,7].
                mVideoPageIndexInterval[1] = pageIndex >= 0 ? pageIndex : (mVideoPageIndexInterval[1] + 1);
            }
            Logger.i(TAG, "updateLoadingMore next size =" + data.getVideoList().size());
            // 更新列表数据
            if (mVideoListAdapter != null) {
                mVideoListAdapter.updateLoadingMore(data.getVideoList());
            }
        } else {
            // In the backward direction, currentHasNext is stored as the has-previous flag.
            isServerHasLastData = currentHasNext;
            if (mVideoPageIndexInterval != null) {
                int pageIndex = AdUrlUtil.toInt(data.getPageIndex());
                // A negative parsed index falls back to one below the current lower bound: [4,6]
                // becomes [3,6].
                mVideoPageIndexInterval[0] = pageIndex >= 0 ? pageIndex : (mVideoPageIndexInterval[0] - 1);
            }
            // 列表之前数据的添加
            if (mVideoListAdapter != null) {
                mVideoListAdapter.updateLoadingMoreLast(data.getVideoList());
            }
        }
        if (mReportController != null) {
            // Reporting receives the same page with its direction so its data stays aligned with
            // the adapter.
            mReportController.addDataSourceData(data.getVideoList(), isNext);
        }
    }

    /**
     * 设置当前的加载数据的状态 <p>
     */
    public void setLoadStatus(int loadStatus) {
        Logger.i(TAG, "in setLoadStatus " + loadStatus);
        // This class sets 1, 2 and 3; only 0 lets load-more proceed.
        mLoadStatus = loadStatus;
    }

    /**
     * 选中视频列表中的某个项，并缓存最近一次选中的位置（保证列表在更新之后依然能够保持选中该项） <p>
     */
    public void selectVideoItem(int position) {
        // Positions greater than the item count are ignored.
        if (mVideoRv == null || mVideoLayoutManager == null || mVideoListAdapter == null
                || mVideoListAdapter.getItemCount() < position) {
            return;
        }
        // While the list is scrolling, selection is skipped completely, including the
        // nearest-focus cache and exposure.
        if (mVideoRv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        // Uses the offset from setVideoListSelectedItemOffset, so the selected item lands at the
        // fixed spot.
        mVideoLayoutManager.scrollToPositionWithOffset(position, mVideoOffsetStart);
        // The cached nearest focus position is what jumpToVideoRV and saveLastFocusView fall back
        // on.
        mVideoListAdapter.setNearestFocusPosition(position);
        mVideoRv.requestChildSelectedAt(position, false, 0);
        // Exposure is only reported while this view is visible; false distinguishes selection from
        // the focus-driven call in setVideoListAdapter.
        if (mReportController != null && getVisibility() == View.VISIBLE) {
            mReportController.doExposure(false);
        }
    }

    /**
     * 选中TitleArray中的某个项，并缓存最近一次选中的位置（保证列表在更新之后依然能够保持选中该项） <p>
     */
    public void selectTitleItem(int position) {
        // 当前适配器没有设置过数据
        if (mTitleRv == null || mTitleLayoutManager == null || mTitleListAdapter == null
                || mTitleListAdapter.getItemCount() <= position) {
            return;
        }
        if (mReportController != null) {
            // Report ids follow the title before the scroll check, so they update even while the
            // list is scrolling.
            mReportController.setMId(mTitleListAdapter.getDataList().get(position).getSubTopicId());
            mReportController.setMTitle(mTitleListAdapter.getDataList().get(position).getTitle());
        }
        // Unlike selectVideoItem, an ongoing scroll here only skips the scroll; the selection
        // state below still updates.
        if (mTitleRv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            mTitleLayoutManager.scrollToPositionWithOffset(position, mTitleOffsetStart);
        }

        mCurrentChildThemePos = position;
        // Marks the title that is shown; updateCurrentPlayPosition separately marks the title of
        // the playing video.
        mTitleListAdapter.updateSpecialPosition(mCurrentChildThemePos);
        mTitleListAdapter.setNearestFocusPosition(position);
        // The selected state is only drawn when titles are shown.
        if (InstantVideoConfig.getInstance().isShowChildTheme()) {
            mTitleRv.requestChildSelectedAt(position, false, 0);
        }
    }

    /**
     * 最近播放历史点击进入的情况处理 <p>
     */
    public void historyViewRequestFocus() {
        // 列表focus的记忆使用specialView(适配器数据中置为选中的项为specialView),若为null,则使用mLastFocusView
        boolean result = false;
        // getSpecialView returns null for position 0, so a playing first item falls through to the
        // later fallbacks.
        View specialView = getSpecialView();
        if (specialView != null) {
            result = specialView.requestFocus();
        }
        if (!result) {
            // 把焦点放到上次的view上
            if (mLastFocusView != null) {
                result = mLastFocusView.requestFocus();
            }
        }

        if (!result) {
            // 最后还是获取不到聚焦，则焦点放在第二个视频项上
            if (mVideoRv != null) {
                // getChildAt(1) is the second attached child view, not adapter position 1.
                View view = mVideoRv.getChildAt(1);
                if (view != null) {
                    view.requestFocus();
                }
            }
        }

    }

    /**
     * 视频列表加载更多在向前加载的回调 <p>
     * 逻辑：<br/>
     * 1.判断适配器中是否有数据 <br/>
     * 2.判断服务器是否有列表的前段数据 <br/>
     * 3.判断前段列表的页码（不大于1则表示已无前段数据） <br/>
     * 4.判断当前加载状态，是空闲状态才可以进行加载更多 <br/>
     * 5.回调外层进行加载更多 <p>
     */
    @Override
    public void onLoadLast() {
        // 当前适配器中是否有数据存在
        if (mVideoListAdapter == null || mVideoListAdapter.getDataList() == null || mVideoListAdapter.getDataList().size() <= 0) {
            Logger.i(TAG, "onLoadLast but is not init so return");
            return;
        }
        // Set during uploadTitleData until its posted Runnable runs.
        if (isForbiddenLoad) {
            Logger.i(TAG, "onLoadLast but is init so return");
            return;
        }
        // A lower bound of 1 counts as the first page: [2,5] asks for page 1, while [1,5] stops
        // here.
        if (!isServerHasLastData || mVideoPageIndexInterval == null || mVideoPageIndexInterval[0] <= 1) {
            Logger.i(TAG, "onLoadLast but is no data so return");
            return;
        }
        // 当前存在加载标志位则不需要进行加载
        if (mLoadStatus != 0) {
            Logger.i(TAG, "onLoadLast but is loading so return");
            return;
        }
        if (mCallBack != null) {
            Logger.i(TAG, "onLoadLast");
            // Status 3 is set before the callback, so repeated edge calls are rejected until the
            // caller resets it to 0; without a listener the status stays unchanged.
            setLoadStatus(3);
            // With [3,5] this asks for page 2; the interval itself only changes when
            // addVideoListData receives that page.
            mCallBack.onVideoListLoadLast(mVideoPageIndexInterval[0] - 1);
        }
    }

    /**
     * 视频列表加载更多在向后加载的回调 <p>
     * 逻辑：<br/>
     * 1.判断适配器中是否有数据 <br/>
     * 2.判断服务器是否有列表的后段数据 <br/>
     * 3.判断当前加载状态，是空闲状态才可以进行加载更多 <br/>
     * 4.回调外层进行加载更多 <p>
     */
    @Override
    public void onLoadNext() {
        // 当前适配器中是否有数据存在
        if (mVideoListAdapter == null || mVideoListAdapter.getDataList() == null || mVideoListAdapter.getDataList().size() <= 0) {
            Logger.i(TAG, "onLoadNext but is not init so return");
            return;
        }
        if (isForbiddenLoad) {
            Logger.i(TAG, "onLoadLast but is init so return");
            return;
        }

        // No upper page limit is checked; only the has-next flag ends forward paging.
        if (!isServerHasNextData || mVideoPageIndexInterval == null) {
            Logger.i(TAG, "onLoadNext but is no data so return");
            return;
        }
        // 当前存在加载标志位则不需要进行加载
        if (mLoadStatus != 0) {
            Logger.i(TAG, "onLoadNext but is loading so return");
            return;
        }
        if (mCallBack != null) {
            Logger.i(TAG, "onLoadNext" + mVideoPageIndexInterval[1] + "1");
            setLoadStatus(2);
            // With [3,5] this asks for page 6.
            mCallBack.onVideoListLoadNext(mVideoPageIndexInterval[1] + 1);
        }
    }

    public void jumpToVideoRV() {
        if (mVideoRv != null && mVideoListAdapter != null) {
            View specialView = getVideoSpecialView();
            // If the playing item's view is attached, focus goes to the special position;
            // otherwise to the cached nearest focus position, for example when the playing item
            // has scrolled out of view.
            int position = specialView != null ? mVideoListAdapter.getSpecialPosition() : mVideoListAdapter.getNearestFocusPosition();
            mVideoRv.requestChildFocusAt(position);
        }
    }

    /**
     * 控件相关资源的释放 <p>
     */
    public void onDestroy() {
        // 清除handler中的消息,避免泄漏问题
        if (mHandler != null) {
            // Removing pending messages stops a delayed title selection from reaching the listener
            // after destruction; mHandler is null afterwards, so this must come after any title
            // selection or toRequestVideoList call.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mReportController != null) {
            mReportController.clear();
        }
    }

    /**
     * view的初始化操作 <p>
     */
    protected void initView(Context context) {
        mContext = context;
        mHandler = new LinkHandler(this);
        mBorderAnimHelper = new BorderCheckHelper();
        // Read from the subclass before inflation, because it picks both the layout resource and
        // the list direction.
        mOrientation = getLayoutOrientation();
        // HORIZONTAL inflates instant_video_layout_multi_link with vertically scrolling lists,
        // while VERTICAL inflates the _hor layout with horizontally scrolling lists.
        if (mOrientation == HORIZONTAL) {
            setOrientation(HORIZONTAL);
            LayoutInflater.from(mContext).inflate(R.layout.instant_video_layout_multi_link, this, true);
        } else {
            setOrientation(VERTICAL);
            LayoutInflater.from(mContext).inflate(R.layout.instant_video_layout_multi_link_hor, this, true);
        }
        // The casts require these layout ids to hold InstantVideoFixRecyclerView instances.
        mTitleRv = (InstantVideoFixRecyclerView) findViewById(R.id.multi_link_child_theme_wrap);
        mVideoRv = (InstantVideoFixRecyclerView) findViewById(R.id.multi_link_video_list_wrap);
        mFocusKeepView = findViewById(R.id.ottlive_focus_keep_stv);
        mTitleRv.setBackgroundColor(Color.TRANSPARENT);
        mVideoRv.setBackgroundColor(Color.TRANSPARENT);
        // 初始化recyclerView的管理
        if (mOrientation == HORIZONTAL) {
            initRecyclerViewForVer();
        } else {
            initRecyclerViewForHor();
        }
        // Adapters are created after the layout managers exist, so selection and scrolling calls
        // made later have managers to use.
        initTitleListAdapter();
        initVideoListAdapter();
        initRecyclerView();
        initListener();
        initReportController();
        initVideoRvEmptyView();
        // Titles are hidden when configuration turns them off, which also detaches the title
        // select listener.
        if (!InstantVideoConfig.getInstance().isShowChildTheme()) {
            hideChildTheme();
        }
    }

    public void initListener() {
        if (mVideoRv != null) {
            // Makes onLoadLast and onLoadNext fire when the video list reaches its edges.
            mVideoRv.setLoadMoreListener(this);
        }
        initBorderListener();
    }

    protected void setTitleListAdapter(TitleListAdapter<T> adapter) {
        mTitleListAdapter = adapter;
        if (mTitleListAdapter != null) {
            mTitleRv.setAdapter(mTitleListAdapter);
            // Titles get a select listener only when they are shown, so hidden titles never start
            // video requests.
            if (InstantVideoConfig.getInstance().isShowChildTheme()) {
                mTitleListAdapter.setOnItemSelectListener(new OnItemSelectListener() {
                    @Override
                    public void onSelect(int position) {
                        // 由跳转到标题列表导致的onSelected时，无需触发加载视频列表
                        if (!isNeedLoadVideoList) {
                            isNeedLoadVideoList = true;
                            return;
                        }
                        if (mTitleListAdapter == null || position < 0 || position >= mTitleListAdapter.getItemCount()) {
                            return;
                        }

                        isLoadVideoListByChangeTitle = true;
                        mCurrentChildThemePos = position;
                        // Choosing the playing title cancels any pending delayed request and asks
                        // the listener for the playing list at once, without setting load status
                        // 1.
                        if (mCurrentPlayChildThemePos == position) {
                            // 选中的即为当前播放的子主题，请求当前播放列表
                            mHandler.removeCallbacksAndMessages(null);
                            toRequestCurrentPlayVideoList(mCurrentPlayChildThemePos);
                        } else {
                            // Any other title goes through the delayed path, which sets load
                            // status 1.
                            toRequestVideoList(position);
                        }
                        // 设置上报数据
                        if (mReportController != null) {
                            mReportController.setMId(mTitleListAdapter.getDataList().get(position).getSubTopicId());
                            mReportController.setMTitle(mTitleListAdapter.getDataList().get(position).getTitle());
                        }
                    }
                });
            }
        }
    }

    protected void setVideoListAdapter(VideoListAdapter<V> adapter) {
        mVideoListAdapter = adapter;
        if (mVideoListAdapter != null) {
            mVideoRv.setAdapter(mVideoListAdapter);
            mVideoListAdapter.setItemFocusedChangeListener(new TvRecyclerAdapter.OnItemFocusedListener() {
                @Override
                public void onItemFocused(int pos) {
                    // 曝光上报处理
                    if (mReportController != null && getVisibility() == VISIBLE) {
                        // Focus-driven exposure passes true; selectVideoItem passes false.
                        mReportController.doExposure(true);
                    }
                }
            });

            mVideoListAdapter.setItemClickedListener(new TvRecyclerAdapter.OnItemClickedListener() {
                @Override
                public void onItemClicked(int pos) {
                    if (mVideoRv == null || mVideoListAdapter == null) {
                        return;
                    }
                    // 当前项即为播放项，则只进行全屏操作
                    if (!StringUtils2.isEmpty(mCurrentPlayUuId) && mVideoListAdapter.getDataList() != null
                            && mVideoListAdapter.getDataList().get(pos) != null
                            && mCurrentPlayUuId.equals(mVideoListAdapter.getDataList().get(pos).getUuid())) {
                        Logger.i(TAG, "click item is current play item so return");
                        // Clicking the playing item only enters full screen in HORIZONTAL
                        // orientation; in the other orientation the click does nothing.
                        if (mOrientation == HORIZONTAL) {
                            if (mCallBack != null) {
                                mCallBack.onEnterFull();
                            }
                        }
                        return;
                    }

                    // 缓存上次播放项
                    int lastSpecialPosition = mVideoListAdapter.getSpecialPosition();
                    mVideoListAdapter.setSpecialPosition(pos);
                    if (lastSpecialPosition >= 0) {
                        mVideoListAdapter.notifyItemChanged(lastSpecialPosition);
                    }
                    // 回调外层项目点击的处理
                    if (mCallBack != null && mVideoListAdapter.getDataList() != null && mVideoListAdapter.getDataList().get(pos) != null) {
                        // The listener receives the adapter list, the interval array itself rather
                        // than a copy, and both paging flags.
                        mCallBack.onVideoItemClick(pos, mVideoListAdapter.getDataList()
                                , mVideoPageIndexInterval, isServerHasLastData, isServerHasNextData);
                        mCurrentPlayUuId = mVideoListAdapter.getDataList().get(pos).getUuid();

                        // The title on screen becomes the playing title, so later uploads and
                        // player linkage treat this list as the playing one.
                        mCurrentPlayChildThemePos = mCurrentChildThemePos;
                        mTitleListAdapter.updateCurrentPlayPosition(mCurrentPlayChildThemePos);
                        // 点击上报处理
                        if (mReportController != null) {
                            mReportController.handleReportClick(new InstantVideoReportInfo(mVideoListAdapter.getDataList().get(pos).getPartId(),
                                    mVideoListAdapter.getDataList().get(pos).getFdParams()));
                        }
                    }
                }
            });
        }
    }

    protected void setBorderListener(BorderListener titleBorderListener, BorderListener videoBorderListener) {
        // Both listeners and both lists are required; otherwise neither listener is set.
        if (titleBorderListener == null || videoBorderListener == null || mTitleRv == null || mVideoRv == null) {
            return;
        }
        mTitleRv.setBorderListener(titleBorderListener);
        mVideoRv.setBorderListener(videoBorderListener);
    }

    /**
     * 设置视频选中项距离头部的固定距离 <p>
     */
    protected void setVideoListSelectedItemOffset(int position, int offset) {
        // Stores position minus offset as the scroll offset: 120 and 20 give 100, used by
        // selectVideoItem while the layout manager fixes the selected item at 120.
        mVideoOffsetStart = position - offset;
        if (mVideoLayoutManager != null) {
            // Centering is turned off so the fixed position takes effect.
            mVideoLayoutManager.setSelectedItemAtCentered(false);
            mVideoLayoutManager.setSelectedItemFixed(position);
        }
    }

    /**
     * 设置视频Title选中项距离头部的固定距离 <p>
     */
    protected void setTitleListSelectedItemOffset(int position, int offset) {
        // Same rule as for videos: 120 and 20 give a title scroll offset of 100.
        mTitleOffsetStart = position - offset;
        if (mTitleLayoutManager != null) {
            mTitleLayoutManager.setSelectedItemAtCentered(false);
            mTitleLayoutManager.setSelectedItemFixed(position);
        }
    }

    protected void setTitleListItemDecoration(RecyclerView.ItemDecoration decoration) {
        if (mTitleRv != null) {
            mTitleRv.addItemDecoration(decoration);
        }
    }

    protected void setVideoListItemDecoration(RecyclerView.ItemDecoration decoration) {
        if (mVideoRv != null) {
            mVideoRv.addItemDecoration(decoration);
        }
    }

    /**
     * 回调选集切换片库的回调，进行片库页面的请求 <p>
     */
    protected void toRequestVideoList(int titleIndex) {
        Logger.i(TAG, "toRequestVideoList " + titleIndex);
        // 设置加载数据的状态
        setLoadStatus(1);
        // Removes any earlier pending selection, so only the latest title within the delay is
        // delivered.
        mHandler.removeCallbacksAndMessages(null);
        Message msg = new Message();
        msg.obj = titleIndex;
        msg.what = WHAT_TITLE_FOCUS;
        // LinkHandler receives the message after the delay and calls onTitleListSelect.
        mHandler.sendMessageDelayed(msg, DELAY_LOAD_VIDEO_LIST);
    }

    /**
     * 回调当前播放项，整体播放列表的请求 <p>
     */
    private void toRequestCurrentPlayVideoList(int currentChildThemePos) {
        // Goes to the listener immediately, with no delay and no load status change.
        if (mCallBack != null) {
            mCallBack.requestCurrentPlayList(currentChildThemePos);
        }
    }

    /**
     * isNeedLoadVideoList is cleared by jumpToTitleRV; isLoadVideoListByChangeTitle is set by
     * title changes and read by uploadVideoListData to avoid moving focus into the video list.
     */
    protected boolean isNeedLoadVideoList = true;
    protected boolean isLoadVideoListByChangeTitle = false;
    private boolean isLoadVideoListByDefaultVideoId = false;

    /**
     * The default interval [1,1] makes onLoadLast refuse and onLoadNext ask for page 2.
     */
    private void restoreDefaultVideoPageIndex() {
        mVideoPageIndexInterval = new int[2];
        mVideoPageIndexInterval[0] = DEFAULT_PAGE_INDEX_START;
        mVideoPageIndexInterval[1] = DEFAULT_PAGE_INDEX_START;
    }

    /**
     * Vertical lists: item spacing goes on titles only, and a fading edge goes on the video list.
     */
    private void initRecyclerViewForVer() {
        mTitleLayoutManager = new TvLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mVideoLayoutManager = new TvLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mTitleRv.setLayoutManager(mTitleLayoutManager);
        mVideoRv.setLayoutManager(mVideoLayoutManager);
        // 设置item的空隙
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(
                mContext.getResources().getDimensionPixelOffset(R.dimen.instant_video_list_item_space_ver), false);
        mTitleRv.addItemDecoration(spaceItemDecoration);
        // 去除scrollBar的显示
        mTitleRv.setVerticalScrollBarEnabled(false);
        mVideoRv.setVerticalScrollBarEnabled(false);

        // Child views drawn outside their parent's bounds or padding are not clipped.
        setClipChildren(false);
        setClipToPadding(false);
        mVideoRv.setClipChildren(false);
        mVideoRv.setClipToPadding(false);

        // Existing layout params are reused; when missing, a WRAP_CONTENT by MATCH_PARENT set is
        // created before the scaled left margin is applied.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVideoRv.getLayoutParams();
        // layoutParams为空时新建
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        layoutParams.leftMargin = ScaleManager.getInstance().
                scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_left));
        mVideoRv.setLayoutParams(layoutParams);

        // 添加渐变边
        mVideoRv.setVerticalFadingEdgeEnabled(true);
        // Fade length comes from a dimension scaled by ScaleManager for the screen height.
        int edgeLength = ScaleManager.getInstance().scaleHeight(getResources().
                getDimensionPixelOffset(R.dimen.instant_video_video_list_item_offset_ver));
        mVideoRv.setFadingEdgeLength(edgeLength);
    }

    /**
     * Horizontal lists get no item spacing and no fading edge, only scroll bars hidden and
     * clipping turned off.
     */
    private void initRecyclerViewForHor() {
        mTitleLayoutManager = new TvLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mVideoLayoutManager = new TvLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mTitleRv.setLayoutManager(mTitleLayoutManager);
        mVideoRv.setLayoutManager(mVideoLayoutManager);
        // 去除scrollBar的显示
        mTitleRv.setHorizontalScrollBarEnabled(false);
        mVideoRv.setHorizontalScrollBarEnabled(false);
        mTitleRv.setClipToPadding(false);
        mVideoRv.setClipToPadding(false);
        mVideoRv.setClipChildren(false);
        mTitleRv.setClipChildren(false);
        setClipChildren(false);
    }

    protected void jumpToTitleRV(int position) {
        if (mTitleRv != null && mTitleListAdapter != null) {
            // Makes the listener skip the next onSelect, so moving focus back to a title does not
            // reload the videos.
            isNeedLoadVideoList = false;
            selectTitleItem(position);
            mTitleRv.requestChildFocusAt(position);
        }
    }


    @Nullable
    private View getVideoSpecialView() {
        // Unlike getSpecialView, position 0 counts here.
        if (mVideoListAdapter == null || mVideoLayoutManager == null) {
            return null;
        }
        int specialPosition = mVideoListAdapter.getSpecialPosition();
        if (specialPosition < 0) {
            return null;
        }
        // Returns null when the item is not currently attached, for example after it scrolls out
        // of view.
        return mVideoLayoutManager.findViewByPosition(specialPosition);
    }

    /**
     * 保存上一次获得焦点的view,区分标题选集和视频列表 <p>
     */
    protected void saveLastFocusView(boolean isTitle) {
        RecyclerView.ViewHolder viewHolder = null;
        // Title views are only saved when titles are shown.
        if (isTitle && InstantVideoConfig.getInstance().isShowChildTheme() && mTitleRv != null && mTitleListAdapter != null) {
            viewHolder = mTitleRv.findViewHolderForAdapterPosition(mTitleListAdapter.getNearestFocusPosition());
        } else if (!isTitle && mVideoRv != null && mVideoListAdapter != null) {
            // The position is raised to at least 1: a nearest focus of 0 saves the view at adapter
            // position 1.
            int nearest = Math.max(mVideoListAdapter.getNearestFocusPosition(), 1);
            viewHolder = mVideoRv.findViewHolderForAdapterPosition(nearest);
        }
        if (viewHolder != null) {
            // Left unchanged when the holder is not attached, so an older saved view stays.
            mLastFocusView = viewHolder.itemView;
        }
    }

    @Nullable
    private View getSpecialView() {
        if (mVideoListAdapter == null || mVideoLayoutManager == null) {
            return null;
        }
        int specialPosition = mVideoListAdapter.getSpecialPosition();
        // Position 0 is excluded here, unlike in getVideoSpecialView.
        if (specialPosition <= 0) {
            return null;
        }
        return mVideoLayoutManager.findViewByPosition(specialPosition);
    }

    public void requestStoreFocus() {
        if (mFocusKeepView == null) {
            return;
        }
        // Parks focus on the keep view so focus stays inside this view while the lists change.
        mFocusKeepView.requestFocus();
    }

    protected void setSelectedItemAtCentered(boolean centered) {
        // Applies the same centering mode to both lists.
        if (mTitleLayoutManager != null) {
            mTitleLayoutManager.setSelectedItemAtCentered(centered);
        }
        if (mVideoLayoutManager != null) {
            mVideoLayoutManager.setSelectedItemAtCentered(centered);
        }
    }

    /**
     * Callbacks to the screen that owns the picker; page and title requests go out through it.
     */
    public interface OnListOpListener {
        /**
         * 传递当前点击的视频项，视频相关的所有项目和当前下标 <p>
         */
        void onVideoItemClick(int index, List<InstantListInnerVideoInfo> list, int[] pageSinceAndLast, boolean isServerHasLastData, boolean isServerHasNextData);

        /**
         * 触发点击全屏的操作 <p>
         */
        void onEnterFull();

        /**
         * 选集左侧边界时，回调
         *
         */
        void onStartBorder();

        void onEndBorder();

        /**
         * Receives the upper bound plus one.
         */
        void onVideoListLoadNext(int nextPageIndex);

        /**
         * Receives the lower bound minus one, which is never below 1.
         */
        void onVideoListLoadLast(int lastPageIndex);

        /**
         * 选集右侧边界时，回调 <p>
         */
        void onRightBorder();

        /**
         * videoId is non-null only for the first selection after uploadTitleData received a video
         * id.
         */
        void onTitleListSelect(int position, String videoId);

        /**
         * 当前显示的片库和子主题片库不一致时，请求播放列表下的视频列表请求 <p>
         */
        void requestCurrentPlayList(int currentChildThemePos);
    }

    /**
     * 标题选中后延迟回调加载视频列表 <p>
     */
    private static class LinkHandler extends Handler {
        /**
         * A weak reference, so a pending delayed message does not keep a destroyed view alive.
         */
        WeakReference<BaseMultiLinkChooseView> mView;

        public LinkHandler(BaseMultiLinkChooseView view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // Stops once the view has been collected.
            if (msg == null || mView == null || mView.get() == null) {
                return;
            }
            BaseMultiLinkChooseView view = mView.get();
            switch (msg.what) {
                case WHAT_TITLE_FOCUS:
                    if (view.mCallBack != null) {
                        // Unboxes the Integer that toRequestVideoList stored in obj.
                        int titleIndex = (int) msg.obj;
                        view.mCallBack.onTitleListSelect(titleIndex,
                                view.isLoadVideoListByDefaultVideoId ? view.mDefaultVideoId : null);
                        // Cleared so the default video id is used only once.
                        view.isLoadVideoListByDefaultVideoId = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 展示方向的标志 <p>
     */
    @Retention(RetentionPolicy.CLASS)
    public
    @interface ViewOrientation {
        /**
         * Orientation constants exposed through an annotation type kept in class files but not at
         * runtime.
         */
        int ORI_VERTICAL = 0;
        int ORI_HORIZONTAL = 1;
    }

}
