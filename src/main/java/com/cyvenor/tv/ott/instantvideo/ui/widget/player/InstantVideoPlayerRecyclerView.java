/*
 * Runs a vertical TV list of short videos and decides which one plays. Focus, scrolling or a
 * direct call to selectVideoItem/toPlayDefaultPost sets mCurrentPlayVideoUuid at once. After a 300
 * ms debounce, PlayerHandler asks the host IPlayerOpListener to open that video and asks
 * VideoInfoPresenter for its details, which onResponseVideoInfo merges into the visible row and
 * the pop menu. The two updateDataList overloads replace the list, either from a fresh page or
 * from restored state, and they reset the control flags. Edge-of-list callbacks page more data
 * through the host or the presenter, tracked by a [first, last] page interval, the server-has-more
 * flags and mLoadStatus. An AttentionObserver keeps the follow state of the playing item in sync.
 */
package com.cyvenor.tv.ott.instantvideo.ui.widget.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.function.view.GradientToast;
import com.cyvenor.tv.ott.instantvideo.R;
import com.cyvenor.tv.ott.instantvideo.config.InstantVideoConfig;
import com.cyvenor.tv.ott.instantvideo.contract.InstantVideoContract.InstantVideoView2;
import com.cyvenor.tv.ott.instantvideo.util.InstantVideoUtils;
import com.cyvenor.tv.ott.instantvideo.entity.InstantListRecoverData;
import com.cyvenor.tv.ott.instantvideo.entity.InstantVideoInfo;
import com.cyvenor.tv.ott.instantvideo.entity.InstantVideoListInfo;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantChildThemeInfo;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantInnerRecommendInfo;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantInnerUploaderInfo;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantListInnerVideoInfo;
import com.cyvenor.tv.ott.instantvideo.presenter.VideoInfoPresenter;
import com.cyvenor.tv.ott.instantvideo.report.InstantVideoReportUtils;
import com.cyvenor.tv.ott.instantvideo.ui.widget.InstantPopMenu;
import com.cyvenor.tv.sdk.ad.util.AdUrlUtil;
import com.cyvenor.tv.sdk.attention.callback.AttentionObserver;
import com.cyvenor.tv.sdk.attention.controller.AttentionManager;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

public class InstantVideoPlayerRecyclerView extends TvRecyclerView implements InstantVideoView2 {
    private static final String TAG = "InstantVideoPlayerRecyclerView";

    /**
     * Message code for the debounced item change that PlayerHandler turns into opening the player
     * and fetching video details.
     */
    private static final int WHAT_ITEM_CHANGE = 1;
    /**
     * Debounce in milliseconds: each new item change removes the pending message, so only an item
     * that stays current this long gets opened.
     */
    private static final int DELAY_LOAD_VIDEO_INFO = 300;
    /**
     * Lowest page index; toLoadLast stops asking for earlier pages once the first loaded page is
     * at or below this value.
     */
    private static final int DEFAULT_PAGE_INDEX_START = 1;

    private Context mContext;
    private LinearLayoutManager mVideoDetailLM;
    private InstantVideoPlayerAdapter mAdapter;
    /**
     * Host callbacks; gotoPlayAndLoadData returns early while this is null, so nothing plays until
     * a listener is set.
     */
    private IPlayerOpListener mPlayerListListener;
    /**
     * Created in initView, released and nulled on detach, and created again on the next attach;
     * every use checks it for null.
     */
    private VideoInfoPresenter mPresenter;
    private PlayerHandler mHandler;
    private InstantPopMenu mInstantPopMenu;

    private String mReachFirstTxt;
    private String mReachEndTxt;

    //controller data
    private String mCurrentPlayVideoUuid = "";
    /**
     * Full-screen flag: while true, progress updates and left-border forwarding are skipped,
     * exposure is not reported, and page requests use the "theme_splay" ref position.
     */
    private boolean isFull = false;
    /**
     * When false, the next onItemFocused is treated as focus moved by code and does not start
     * playback; onItemFocused sets it back to true after every focus event.
     */
    private boolean isFocusByActiveAction = true;
    /**
     * Set when toPlayLast at position 0 made the host fetch an earlier page; addDataListByLoadLast
     * then calls toPlayLast again to move onto the prepended item.
     */
    private boolean isNeedRecoverPlayWhenHasNewData = false;
    /**
     * Set when toOpenPlayer runs mid-scroll; the scroll listener opens mCurrentPlayVideoUuid once
     * the list is idle.
     */
    private boolean isNeedOpenPlayerWhenScrollEnd = false;
    /**
     * Load-more callbacks are ignored while true; resetStatus sets it and toOpenPlayer clears it,
     * so paging for a new list starts only after a video was opened.
     */
    private boolean isForbiddenLoad = true;

    //child theme data
    private String mThemeId;
    /**
     * The child theme the list belongs to; page requests use its sub topic id and type, and
     * incoming pages are checked against its sub topic id.
     */
    private InstantChildThemeInfo mCurrentChildThemeInfo;
    private boolean isServerHasNextData;
    private boolean isServerHasLastData;
    /**
     * First and last loaded page. Example: a fresh list at page 3 gives [3,3]; a next page makes
     * it [3,4]; a previous page then makes it [2,4].
     */
    private int[] mVideoPageIndexInterval; // [start, end]
    /**
     * 0 means idle; toLoadNext sets 2 and toLoadLast sets 3 before a request, and any other value
     * than 0 blocks further page requests.
     */
    protected int mLoadStatus = 0;

    /**
     * All three constructors finish with initView, which builds the adapter, layout manager,
     * listeners and presenter.
     */
    public InstantVideoPlayerRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public InstantVideoPlayerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InstantVideoPlayerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setPlayerListListener(IPlayerOpListener listener) {
        mPlayerListListener = listener;
    }

    /**
     * Collects the list, both server flags and the page interval, the same pieces the cached
     * updateDataList overload takes back to rebuild this list.
     */
    public InstantListRecoverData getCurrentData() {
        InstantListRecoverData instantListRecoverData = new InstantListRecoverData();
        if (mAdapter != null) {
            instantListRecoverData.setDefaultVideoList(mAdapter.getDataList());
        }
        instantListRecoverData.setServerHasLastData(isServerHasLastData);
        instantListRecoverData.setServerHasNextData(isServerHasNextData);
        instantListRecoverData.setVideoPageIndexInterval(mVideoPageIndexInterval);
        return instantListRecoverData;
    }

    /**
     * Finds the playing entry by uuid in the adapter data; null when nothing is current or the
     * presenter was released on detach.
     */
    public InstantListInnerVideoInfo getCurrentVideoInfo() {
        if (!StringUtils2.isEmpty(mCurrentPlayVideoUuid) && mPresenter != null && mAdapter != null) {
            return mPresenter.findVideo(mCurrentPlayVideoUuid, mAdapter.getDataList());
        }
        return null;
    }

    public String getCurrentPlayVideoUuid() {
        return mCurrentPlayVideoUuid;
    }

    /**
     * Theme id that is sent with page requests and exposure reports.
     */
    public void setThemeId(String themeId) {
        mThemeId = themeId;
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return 0;
    }

    /**
     * Only records the flag; the host is told about full screen in onFullClick, not here.
     */
    public void toggleFullState(boolean isFull) {
        this.isFull = isFull;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError() {
    }

    @Override
    public void showEmpty() {
    }

    public void showToast(String errMsg) {
    }

    /**
     * 使用一次性数据 更新
     */
    public void updateDataList(InstantChildThemeInfo instantChildThemeInfo, InstantVideoListInfo instantVideoListInfo, boolean isServerHasNextData) {
        // Fresh-page replace; a null or empty list, or a missing adapter, leaves the old list and
        // all state untouched.
        if (instantChildThemeInfo != null && instantVideoListInfo != null && instantVideoListInfo.getVideoList() != null
                && instantVideoListInfo.getVideoList().size() != 0 && mAdapter != null) {
            // Called before the uuid is cleared, so the progress bar of the row that was playing
            // is reset to zero.
            uploadProgress(0, 0);
            resetStatus();
            // Earlier pages are allowed by default; toLoadLast still stops once the interval
            // reaches DEFAULT_PAGE_INDEX_START.
            this.isServerHasLastData = true;
            this.isServerHasNextData = isServerHasNextData;
            int startPageIndex = AdUrlUtil.toInt(instantVideoListInfo.getPageIndex());
            // A negative parsed page index is clamped to 0, so page "2" gives the interval [2,2]
            // and "-1" gives [0,0].
            int fixPageIndex = Math.max(startPageIndex, 0);
            mVideoPageIndexInterval = new int[2];
            mVideoPageIndexInterval[0] = fixPageIndex;
            mVideoPageIndexInterval[1] = fixPageIndex;
            // Nothing counts as playing until focus or a selection picks an item; unlike the
            // cached overload, no playback is started here.
            mCurrentPlayVideoUuid = "";
            mCurrentChildThemeInfo = instantChildThemeInfo;
            mAdapter.updateData(instantVideoListInfo.getVideoList());
            // jumpToYou will land on the first row of the new list.
            mAdapter.setNearestFocusPosition(0);
            if (mInstantPopMenu != null) {
                mInstantPopMenu.updateChildThemeId(mCurrentChildThemeInfo.getSubTopicId());
            }
        }
    }

    /**
     * 使用缓存数据 更新
     * @param index
     */
    public void updateDataList(final InstantChildThemeInfo instantChildThemeInfo, final List<InstantListInnerVideoInfo> defaultVideoList,
            final int[] pageIndexInterval, final boolean isServerHasLastData, final boolean isServerHasNextData, final int index) {
        // Restore from saved state; index is used unchecked, so it must lie within
        // defaultVideoList.
        if (defaultVideoList != null && defaultVideoList.size() != 0 && mAdapter != null) {
            uploadProgress(0, 0);
            if (mPlayerListListener != null) {
                // The host is warned before the list is swapped, as it is in selectVideoItem.
                mPlayerListListener.onListPrepareToChange();
            }
            resetStatus();
            this.isServerHasLastData = isServerHasLastData;
            this.isServerHasNextData = isServerHasNextData;
            mVideoPageIndexInterval = pageIndexInterval;
            mCurrentPlayVideoUuid = defaultVideoList.get(index).getUuid();
            mCurrentChildThemeInfo = instantChildThemeInfo;
            mAdapter.updateData(defaultVideoList);
            mAdapter.setNearestFocusPosition(index);
            // Scrolls the restored item to the top and starts its debounced playback.
            toPlayDefaultPost(index);
        }
    }

    /**
     * 使用一次性数据 下一页
     */
    public void addDataListByLoadNext(InstantVideoListInfo instantVideoListInfo, boolean isServerHasNextData) {
        Logger.i(TAG, "addDataListByLoadNext");
        if (mCurrentChildThemeInfo != null && instantVideoListInfo != null && instantVideoListInfo.getVideoList() != null
                && instantVideoListInfo.getVideoList().size() != 0) {
            // In theme mode a page with no sub topic id or with another one is dropped, so a reply
            // for a child theme shown earlier cannot append into the current list.
            if (InstantVideoConfig.getInstance().isThemeMode() && (StringUtils2.isEmpty(instantVideoListInfo.getSubTopicId())
                    || !instantVideoListInfo.getSubTopicId().equals(mCurrentChildThemeInfo.getSubTopicId()))) {
                Logger.i(TAG, "add DataList By Load Next but is not current child theme data");
                return;
            }
            this.isServerHasNextData = isServerHasNextData;
            if (mVideoPageIndexInterval != null) {
                int curPageIndex = AdUrlUtil.toInt(instantVideoListInfo.getPageIndex());
                // If the reply has no usable page index, the next page number is assumed: [3,4]
                // becomes [3,5].
                if (curPageIndex < 0) {
                    curPageIndex = mVideoPageIndexInterval[1] + 1;
                }
                mVideoPageIndexInterval[1] = curPageIndex;
            }
            if (mAdapter != null) {
                // New items are appended after the current ones.
                mAdapter.updateLoadingMore(instantVideoListInfo.getVideoList());
            }
        }
    }

    /**
     * 使用一次性数据 上一页
     */
    public void addDataListByLoadLast(InstantVideoListInfo instantVideoListInfo, boolean isServerHasLastData) {
        Logger.i(TAG, "addDataListByLoadLast");
        if (mCurrentChildThemeInfo != null && instantVideoListInfo != null && instantVideoListInfo.getVideoList() != null
                && instantVideoListInfo.getVideoList().size() != 0) {
            if (InstantVideoConfig.getInstance().isThemeMode() && (StringUtils2.isEmpty(instantVideoListInfo.getSubTopicId())
                    || !instantVideoListInfo.getSubTopicId().equals(mCurrentChildThemeInfo.getSubTopicId()))) {
                Logger.i(TAG, "add DataList By Load Last but is not current child theme data");
                return;
            }
            this.isServerHasLastData = isServerHasLastData;
            if (mVideoPageIndexInterval != null) {
                int curPageIndex = AdUrlUtil.toInt(instantVideoListInfo.getPageIndex());
                // If the reply has no usable page index, the previous page number is assumed:
                // [3,5] becomes [2,5].
                if (curPageIndex < 0) {
                    curPageIndex = mVideoPageIndexInterval[0] - 1;
                }
                mVideoPageIndexInterval[0] = curPageIndex;
            }
            if (mAdapter != null) {
                // New items are prepended, so the playing item's position moves down by the page
                // size.
                mAdapter.updateLoadingMoreLast(instantVideoListInfo.getVideoList());
            }
            // Completes a toPlayLast that hit the top: the current item now has earlier entries,
            // so toPlayLast steps onto the last of them.
            if (isNeedRecoverPlayWhenHasNewData) {
                Logger.i(TAG, "addDataListByLoadLast prepare play last");
                isNeedRecoverPlayWhenHasNewData = false;
                toPlayLast();
            }
        }
    }

    /**
     * 滚动到指定视频的位置 并播放该视频
     * @param index
     */
    public void toPlayDefaultPost(final int index) {
        // Scrolls the item to the top, starts debounced playback and records it as the nearest
        // focus position, without moving focus; out-of-range indexes do nothing.
        Logger.i(TAG, "toPlayDefaultPost" + index);
        if (index >= 0 && mAdapter != null && mVideoDetailLM != null && mAdapter.getDataList() != null
                && mAdapter.getItemCount() > index) {
            mVideoDetailLM.scrollToPositionWithOffset(index, 0);
            gotoPlayAndLoadData(index);
            requestChildSelectedAt(index, false, 0);
            mAdapter.setNearestFocusPosition(index);
        }
    }

    /**
     * 滚动到指定视频的位置并播放该视频 相比较{@link InstantVideoPlayerRecyclerView#toPlayDefaultPost}多了一个聚焦动作作
     * @param index
     */
    public void selectVideoItem(final int index) {
        // Like toPlayDefaultPost, but the host is warned first and focus follows the item when the
        // list already holds focus.
        Logger.i(TAG, "selectVideoItem" + index);
        if (index >= 0 && mAdapter != null && mVideoDetailLM != null && mAdapter.getDataList() != null
                && mAdapter.getItemCount() > index) {
            if (mPlayerListListener != null) {
                mPlayerListListener.onListPrepareToChange();
            }
            mVideoDetailLM.scrollToPositionWithOffset(index, 0);
            gotoPlayAndLoadData(index);
            // isFocusByActiveAction is cleared so the focus event caused here does not call
            // gotoPlayAndLoadData a second time.
            if (hasFocus()) {
                isFocusByActiveAction = false;
                requestChildFocusAt(index);
            }
            requestChildSelectedAt(index, false, 0);
            mAdapter.setNearestFocusPosition(index);
        }
    }

    /**
     * 把焦点聚集到曾经选中的View上
     */
    public void jumpToYou() {
        // Moves focus back to the last remembered row without restarting playback; an empty list
        // does nothing.
        if (mAdapter == null || mVideoDetailLM == null || mAdapter.getDataList() == null || mAdapter.getItemCount() == 0) {
            return;
        }
        int startPosition = mAdapter.getNearestFocusPosition();

        // A negative remembered position, such as -1, falls back to row 0.
        int fixPosition = Math.max(startPosition, 0);

        isFocusByActiveAction = false;
        requestChildFocusAt(fixPosition);
    }

    @Override
    public Context getViewContext() {
        return mContext;
    }

    @Override
    public void onResponseVideoInfo(InstantVideoInfo instantVideoInfo, String videoUuid) {
        // Replies for a video that is no longer current are ignored; videoUuid must not be null,
        // since equals is called on it.
        if (instantVideoInfo != null && mAdapter != null && mAdapter.getDataList() != null && mPresenter != null
                && !StringUtils2.isEmpty(mCurrentPlayVideoUuid) && videoUuid.equals(mCurrentPlayVideoUuid)) {
            int targetPosition = mPresenter.indexOfVideo(videoUuid, mAdapter.getDataList());
            if (targetPosition >= 0 && targetPosition < mAdapter.getItemCount()) {
                // Null when the row is off-screen; the cp logo, pop menu and exposure report are
                // still updated then.
                InstantVideoPlayerAdapter.InstantVideoPlayerViewHolder targetVew = getViewHolderByPosition(targetPosition);
                InstantListInnerVideoInfo oldItem = mAdapter.getDataList().get(targetPosition);
                instantVideoInfo.setUuid(videoUuid);
                if (targetVew != null && oldItem != null) {
                    // List data overrides the fetched duration, title and image; a negative
                    // duration becomes 0, so a list duration of "95" gives 95 and formatTime(95).
                    int fixDuration = Math.max(AdUrlUtil.toInt(oldItem.getDuration()), 0);
                    instantVideoInfo.setDuration(fixDuration);
                    instantVideoInfo.setDurationFormat(InstantVideoUtils.formatTime(fixDuration));
                    instantVideoInfo.setTitle(oldItem.getTitle());
                    instantVideoInfo.setImgUrl(oldItem.getImgurl());
                    targetVew.mItemView.setVideoInfo(instantVideoInfo);
                }
                if (mPlayerListListener != null) {
                    mPlayerListListener.setVideoCp(instantVideoInfo.getCpInfo());
                }
                setPopMenuInfo(instantVideoInfo);
                reportExposure(targetPosition, instantVideoInfo);
            }
        }
    }

    @Override
    public void onGetVideoInfoFail() {

    }

    public void setInstantPopMenu(InstantPopMenu instantPopMenu) {
        mInstantPopMenu = instantPopMenu;
    }

    /**
     * Returns the entry after the playing one, or null at the last entry; with 5 items and the
     * current one at index 4, the result is null, with no wrap-around.
     */
    public InstantListInnerVideoInfo getNextVideoInfo() {
        if (!StringUtils2.isEmpty(mCurrentPlayVideoUuid) && mAdapter != null && mAdapter.getDataList() != null) {
            int index = InstantVideoUtils.indexOfVideo(mCurrentPlayVideoUuid, mAdapter.getDataList());
            if (index >= 0 && index < mAdapter.getItemCount() - 1) {
                return mAdapter.getDataList().get(index + 1);
            }
        }
        return null;
    }

    /**
     * Pushes playback progress to the playing row, only in small mode and only while that row is
     * laid out; (0, 0) is used to reset the bar.
     */
    public void uploadProgress(long duration, long curPosition) {
        if (!isFull && !StringUtils2.isEmpty(mCurrentPlayVideoUuid) && mAdapter != null && mAdapter.getItemCount() > 0) {
            int targetPosition = InstantVideoUtils.indexOfVideo(mCurrentPlayVideoUuid, mAdapter.getDataList());
            if (targetPosition >= 0 && targetPosition < mAdapter.getItemCount()) {
                InstantVideoPlayerAdapter.InstantVideoPlayerViewHolder targetVew = getViewHolderByPosition(targetPosition);
                if (targetVew != null) {
                    targetVew.mItemView.updateProgress(duration, curPosition);
                }
            }
        }
    }

    /**
     * Refreshes the small row's info only if videoUuid is still the playing video.
     */
    public void updateSmallVideoInfo(String videoUuid) {
        if (mAdapter != null && mAdapter.getDataList() != null && videoUuid.equals(mCurrentPlayVideoUuid)) {
            int targetPosition = mPresenter.indexOfVideo(videoUuid, mAdapter.getDataList());
            InstantVideoPlayerAdapter.InstantVideoPlayerViewHolder targetVew = getViewHolderByPosition(targetPosition);
            if (targetVew != null) {
                targetVew.mItemView.updateInfo();
            }
        }
    }

    /**
     * Only acts in full-screen mode; focuses the playing row without restarting playback.
     */
    public void tryFocusItem() {
        if (!StringUtils2.isEmpty(mCurrentPlayVideoUuid) && mAdapter != null && mAdapter.getItemCount() > 0 && isFull) {
            int targetPosition = InstantVideoUtils.indexOfVideo(mCurrentPlayVideoUuid, mAdapter.getDataList());
            InstantVideoPlayerAdapter.InstantVideoPlayerViewHolder targetVew = getViewHolderByPosition(targetPosition);
            if (targetVew != null) {
                isFocusByActiveAction = false;
                targetVew.itemView.requestFocus();
            }
        }
    }

    public void tryFocusDefaultItem() {
        if (!StringUtils2.isEmpty(mCurrentPlayVideoUuid) && mAdapter != null && mAdapter.getItemCount() > 0) {
            // Deferred with post so the view holder lookup runs on a later pass of the main
            // thread, after pending layout has had a chance to create the row.
            post(new Runnable() {
                @Override
                public void run() {
                    int targetPosition = InstantVideoUtils.indexOfVideo(mCurrentPlayVideoUuid, mAdapter.getDataList());
                    InstantVideoPlayerAdapter.InstantVideoPlayerViewHolder targetVew = getViewHolderByPosition(targetPosition);
                    if (targetVew != null) {
                        isFocusByActiveAction = false;
                        targetVew.itemView.requestFocus();
                    }
                }
            });
        }
    }

    /**
     * Steps playback to the previous item; does nothing while the list is scrolling or when the
     * current uuid is not in the list.
     */
    public void toPlayLast() {
        Logger.i(TAG, "toPlayLast" + mCurrentPlayVideoUuid);
        if (!StringUtils2.isEmpty(mCurrentPlayVideoUuid) && mAdapter != null && mAdapter.getItemCount() > 0) {
            int targetPosition = InstantVideoUtils.indexOfVideo(mCurrentPlayVideoUuid, mAdapter.getDataList());
            if (targetPosition < 0 || getScrollState() != SCROLL_STATE_IDLE) {
                return;
            }
            InstantVideoPlayerAdapter.InstantVideoPlayerViewHolder targetVew = getViewHolderByPosition(targetPosition);
            if (targetVew != null) {
                // Resets the progress bar of the row being left.
                targetVew.mItemView.updateProgress(0, 0);
            }
            if (targetPosition > 0) {
                selectVideoItem(targetPosition - 1);
            } else {
                showReachFirstToast();
                if (mPlayerListListener != null) {
                    // True means there is no earlier data and nothing to resume; false means the
                    // host is loading an earlier page, and addDataListByLoadLast resumes via the
                    // flag.
                    boolean isReachFirst = mPlayerListListener.onReachTop();
                    isNeedRecoverPlayWhenHasNewData = !isReachFirst; //到顶无需恢复播放
                }
            }
        }
    }

    /**
     * Steps playback to the next item and wraps at the end: with 10 items, index 9 goes to 0.
     */
    public void toPlayNext() {
        Logger.i(TAG, "toPlayNext" + mCurrentPlayVideoUuid);
        if (!StringUtils2.isEmpty(mCurrentPlayVideoUuid) && mAdapter != null && mAdapter.getItemCount() > 0) {
            int targetPosition = InstantVideoUtils.indexOfVideo(mCurrentPlayVideoUuid, mAdapter.getDataList());
            if (targetPosition < 0 || getScrollState() != SCROLL_STATE_IDLE) {
                return;
            }
            InstantVideoPlayerAdapter.InstantVideoPlayerViewHolder targetVew = getViewHolderByPosition(targetPosition);
            if (targetVew != null) {
                targetVew.mItemView.updateProgress(0, 0);
            }
            if (targetPosition < mAdapter.getItemCount() - 1) {
                selectVideoItem(targetPosition + 1);
            } else {
                selectVideoItem(0);
            }
        }
    }

    //对外设置
    public void setLoadStatus(int status) {
        Logger.i(TAG, "in setLoadStatus " + status);
        // Set to 0 by resetStatus and by both list replies, and to a non-zero value while a
        // request made by this view is in flight.
        mLoadStatus = status;
    }

    protected void showReachFirstToast() {
        // No toast when the text resource is empty.
        if (!StringUtils2.isEmpty(mReachFirstTxt)) {
            GradientToast.makeToast(getContext(), mReachFirstTxt, Toast.LENGTH_SHORT).show();
        }
    }

    public void destroy() {

    }

    @Override
    protected void onDetachedFromWindow() {
        // Releasing the presenter and unregistering the observer are paired with
        // onAttachedToWindow, which restores both on reattach.
        super.onDetachedFromWindow();
        if (mPresenter != null) {
            mPresenter.release();
            mPresenter = null;
            AttentionManager.getInstance().unregisterObserver(mObserver);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach the presenter from initView already exists, so the observer
        // registered in initView is not registered twice.
        if (mPresenter == null) {
            mPresenter = new VideoInfoPresenter(this);
            AttentionManager.getInstance().registerObserver(mObserver);
        }
    }

    private void showReachEndToast() {
        if (!StringUtils2.isEmpty(mReachEndTxt)) {
            GradientToast.makeToast(getContext(), mReachEndTxt, Toast.LENGTH_SHORT).show();
        }
    }

    private void setPopMenuInfo(final InstantVideoInfo instantVideoInfo) {
        // Refocuses the menu only when it is visible and not in tip mode.
        if (mInstantPopMenu != null) {
            mInstantPopMenu.setVideoInfo(instantVideoInfo);
            if (mInstantPopMenu.isVisible() && !mInstantPopMenu.isTipMode()) {
                mInstantPopMenu.correctFocus();
            }
        }
    }

    /**
     * Edge handlers for focus moves past the list; each one returns true.
     */
    private final BorderListener playerListListener = new BorderListener() {
        @Override
        public boolean onLeftBorder() {
            // Left edge goes to the host only in small mode.
            if (!isFull && mPlayerListListener != null) {
                mPlayerListListener.onLeftBorder();
            }
            return true;
        }

        @Override
        public boolean onTopBorder() {
            if (mPlayerListListener != null) {
                // The toast appears only when the host reports that the top has been reached.
                boolean isReachFirst = mPlayerListListener.onReachTop();
                if (isReachFirst) {
                    showReachFirstToast();
                }
            }
            return true;
        }

        @Override
        public boolean onBottomBorder() {
            // Going down past the last row wraps to the first item, but only when the list is
            // idle.
            if (mPlayerListListener != null && getScrollState() == SCROLL_STATE_IDLE) {
                selectVideoItem(0);
            }
            return true;
        }

        @Override
        public boolean onRightBorder() {
            return true;
        }
    };

    //加载上一页
    private void toLoadLast() {
        // Requests the page before the first loaded one; the guards require an initialized list,
        // possible earlier data and no request in flight.
        if (mCurrentChildThemeInfo == null || mAdapter == null || mAdapter.getDataList() == null || mAdapter.getItemCount() == 0) {
            Logger.i(TAG, "onLoadLast but is not init so return");
            return;
        }
        // With interval [1,4] nothing is requested; with [3,4] page 2 is requested with load type
        // 2.
        if (!isServerHasLastData || mVideoPageIndexInterval == null || mVideoPageIndexInterval[0] <= DEFAULT_PAGE_INDEX_START) {
            Logger.i(TAG, "onLoadLast but is no data so return");
            return;
        }
        if (mLoadStatus != 0) {
            Logger.i(TAG, "onLoadLast but is loading so return");
            return;
        }

        if (mPresenter != null) {
            Logger.i(TAG, "onLoadLast");
            // Cleared again by onGetVideoList or onGetVideoListFail.
            setLoadStatus(3);
            // The ref position tells full-screen requests apart from small-mode requests.
            String refPos = isFull ? "theme_splay" : "theme_home";
            mPresenter.loadVideoList(mThemeId, mCurrentChildThemeInfo.getSubTopicId(), mCurrentChildThemeInfo.getSubType(), "",
                    mVideoPageIndexInterval[0] - 1, 2, refPos);
        }
    }

    //加载下一页
    private void toLoadNext() {
        // Requests the page after the last loaded one, with load type 1; only the server flag
        // limits it, so [3,4] asks for page 5.
        if (mCurrentChildThemeInfo == null || mAdapter == null || mAdapter.getDataList() == null || mAdapter.getItemCount() == 0) {
            Logger.i(TAG, "onLoadNext but is not init so return");
            return;
        }
        if (!isServerHasNextData || mVideoPageIndexInterval == null) {
            Logger.i(TAG, "onLoadNext but is no data so return");
            return;
        }
        if (mLoadStatus != 0) {
            Logger.i(TAG, "onLoadNext but is loading so return");
            return;
        }

        if (mPresenter != null) {
            Logger.i(TAG, "onLoadNext" + mVideoPageIndexInterval[1] + "1");
            setLoadStatus(2);
            String refPos = isFull ? "theme_splay" : "theme_home";
            mPresenter.loadVideoList(mThemeId, mCurrentChildThemeInfo.getSubTopicId(), mCurrentChildThemeInfo.getSubType(), "",
                    mVideoPageIndexInterval[1] + 1, 1, refPos);
        }
    }

    @Override
    public void onGetVideoList(InstantVideoListInfo instantVideoListInfo, int loadType, boolean isServerHasMore) {
        // Cleared first, so even a dropped reply lets the next request go out.
        setLoadStatus(0);
        // A reply with a different sub topic id is dropped here; one with a null id passes and, in
        // theme mode, is dropped by the add methods.
        if (instantVideoListInfo == null || (instantVideoListInfo.getSubTopicId() != null
                && !instantVideoListInfo.getSubTopicId().equals(mCurrentChildThemeInfo.getSubTopicId()))) {
            Logger.i(TAG, "video list is null or not belong to this child theme ");
        } else {
            // Load types 1 and 2 match toLoadNext and toLoadLast; isServerHasMore updates the flag
            // for that direction only.
            if (loadType == 1) {
                addDataListByLoadNext(instantVideoListInfo, isServerHasMore);
            } else if (loadType == 2) {
                addDataListByLoadLast(instantVideoListInfo, isServerHasMore);
            }
        }
    }

    @Override
    public void onGetVideoListFail(String message, int what, String errorCode, String type, String url) {
        // The interval is unchanged, so the next edge trigger asks for the same page again.
        setLoadStatus(0);
    }

    private void initView(Context context) {
        mContext = context;
        int itemMargin = getResources().getDimensionPixelOffset(R.dimen.instant_video_player_list_item_margin);
        // Row spacing is scaled to the screen before being used by SpacingItemDecoration.
        int spacing = ScaleManager.getInstance().scaleHeight(itemMargin);
        mReachFirstTxt = mContext.getString(R.string.instant_video_reach_first);
        mReachEndTxt = mContext.getString(R.string.instant_video_reach_end);
        // Made here so that it already exists when the view is first attached.
        mPresenter = new VideoInfoPresenter(this);
        mHandler = new PlayerHandler(this);
        // The adapter starts empty, and updateDataList fills it later.
        mAdapter = new InstantVideoPlayerAdapter(getContext(), null);
        setAdapter(mAdapter);
        mVideoDetailLM = new InstantPlayerLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        setLayoutManager(mVideoDetailLM);
        setBorderListener(playerListListener);
        // The host gets the first chance to load; this view only loads by itself when the host
        // returns false, and never while isForbiddenLoad is set.
        setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadNext() {
                if (mPlayerListListener != null && !isForbiddenLoad) {
                    boolean isLoad = mPlayerListListener.onLoadMore();
                    if (!isLoad) {
                        Logger.i(TAG, "onLoadNext by self");
                        toLoadNext();
                    } else {
                        Logger.i(TAG, "onLoadNext not by self");
                    }
                }
            }

            @Override
            public void onLoadLast() {
                if (mPlayerListListener != null && !isForbiddenLoad) {
                    boolean isLoad = mPlayerListListener.onLoadLast();
                    if (!isLoad) {
                        Logger.i(TAG, "onLoadLast by self");
                        toLoadLast();
                    } else {
                        Logger.i(TAG, "onLoadLast not by self");
                    }
                }
            }
        });
        mAdapter.setItemFocusedChangeListener(new TvRecyclerAdapter.OnItemFocusedListener() {
            @Override
            public void onItemFocused(int position) {
                Logger.i(TAG, "onItemFocused" + position + "isFocusByActiveAction" + isFocusByActiveAction);
                // Ignores focus events that fall outside the data list.
                if (mAdapter.getDataList() == null || position < 0 || mAdapter.getDataList().size() < position) {
                    return;
                }
                // Focus moved by the user starts debounced playback; focus set by code skips it
                // once, and the flag is then set back to true.
                if (isFocusByActiveAction) {
                    gotoPlayAndLoadData(position);
                }
                isFocusByActiveAction = true;
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the host is told, and an open that toOpenPlayer deferred
                // during the scroll is carried out now.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Logger.i(TAG, "on Scroll End " + isNeedOpenPlayerWhenScrollEnd);
                    if (mPlayerListListener != null) {
                        mPlayerListListener.onScrollStatusChange(false);
                    }
                    if (isNeedOpenPlayerWhenScrollEnd) {
                        isNeedOpenPlayerWhenScrollEnd = false;
                        if (mPresenter != null && mAdapter != null) {
                            InstantListInnerVideoInfo instantListInnerVideoInfo = mPresenter.findVideo(mCurrentPlayVideoUuid,
                                    mAdapter.getDataList());
                            toOpenPlayer(instantListInnerVideoInfo);
                        }
                    }
                } else {
                    // When scrolling starts, the host is told, and in small mode it is warned that
                    // the current item may change.
                    if (mPlayerListListener != null) {
                        mPlayerListListener.onScrollStatusChange(true);
                        if (!isFull) {
                            mPlayerListListener.onListPrepareToChange();
                        }
                    }
                }
            }
        });
        mAdapter.setIPlayerItemOpListener(new InstantVideoPlayerAdapter.IPlayerItemOpListener() {
            @Override
            public void onFullClick(int position) {
                if (mPlayerListListener != null) {
                    // Full mode is recorded before the host is told to switch.
                    isFull = true;
                    mPlayerListListener.onToggleFull(true);
                }
            }

            @Override
            public void onExtendClick(int position, InstantInnerRecommendInfo controllerLeft) {
                if (mPlayerListListener != null && mAdapter != null && mAdapter.getDataList() != null
                        && mAdapter.getItemCount() > position && mCurrentChildThemeInfo != null) {
                    // Each click handler checks that the position is in the data and that a child
                    // theme is set, then passes the entry's part id and the sub topic id.
                    mPlayerListListener.onExtendClick(mAdapter.getDataList().get(position).getPartId(),
                            mCurrentChildThemeInfo.getSubTopicId(), controllerLeft);
                }
            }

            @Override
            public void onLikeClick(int position, InstantVideoInfo instantVideoInfo, boolean isLike) {
                if (mPlayerListListener != null && mAdapter != null && mAdapter.getDataList() != null
                        && mAdapter.getItemCount() > position && mCurrentChildThemeInfo != null) {
                    mPlayerListListener.onLikeClick(instantVideoInfo, mCurrentChildThemeInfo.getSubTopicId(), isLike);
                }
                // The pop menu is refreshed after the like change.
                if (mInstantPopMenu != null) {
                    mInstantPopMenu.updateInfo();
                }
            }

            @Override
            public void onUploaderClick(int position, String uuid) {
                if (mPlayerListListener != null && mAdapter != null && mAdapter.getDataList() != null
                        && mAdapter.getItemCount() > position && mCurrentChildThemeInfo != null) {
                    mPlayerListListener.onUploaderClick(uuid, mAdapter.getDataList().get(position).getPartId(),
                            mCurrentChildThemeInfo.getSubTopicId());
                }
            }

            @Override
            public void onFollowClick(int position, InstantInnerUploaderInfo instantInnerUploaderInfo, boolean selected) {
                if (mPlayerListListener != null && mAdapter != null && mAdapter.getDataList() != null
                        && mAdapter.getItemCount() > position && mCurrentChildThemeInfo != null) {
                    mPlayerListListener.onFollowClick(instantInnerUploaderInfo, mAdapter.getDataList().get(position).getPartId(),
                            mCurrentChildThemeInfo.getSubTopicId(), selected);
                }
                if (mInstantPopMenu != null) {
                    mInstantPopMenu.updateInfo();
                }
            }
        });
        // Adds a scaled gap below every row.
        addItemDecoration(new SpacingItemDecoration(spacing));
        setBackgroundColor(Color.TRANSPARENT);
        TopSnapHelper topSnapHelper = new TopSnapHelper();
        topSnapHelper.attachToRecyclerView(this);
        // Registered once here; onDetachedFromWindow unregisters it and onAttachedToWindow
        // registers it again.
        AttentionManager.getInstance().registerObserver(mObserver);
    }

    private void gotoPlayAndLoadData(final int position) {
        // Makes the item current at once and schedules the open and the detail fetch; out-of-range
        // positions and a missing host are ignored.
        Logger.i(TAG, "gotoPlayAndLoadData" + position);
        if (mAdapter.getDataList() == null || position < 0 || mAdapter.getItemCount() <= position || mPlayerListListener == null) {
            return;
        }
        mCurrentPlayVideoUuid = mAdapter.getDataList().get(position).getUuid();
        Logger.i(TAG, "gotoPlayAndLoadData" + mCurrentPlayVideoUuid);
        // Runs after the uuid changed, so it resets the new row's progress bar.
        uploadProgress(0, 0);
        InstantListInnerVideoInfo instantListInnerVideoInfo = mAdapter.getDataList().get(position);
        Message message = new Message();
        message.what = WHAT_ITEM_CHANGE;
        message.obj = instantListInnerVideoInfo;
        if (mHandler != null) {
            // Drops any pending change first: if focus moves 3, 4, 5 within 300 ms, only item 5 is
            // opened.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendMessageDelayed(message, DELAY_LOAD_VIDEO_INFO);
        }
    }

    private void toOpenPlayer(InstantListInnerVideoInfo instantListInnerVideoInfo) {
        // Opening a video enables paging for the current list.
        isForbiddenLoad = false;
        // While scrolling, the open is deferred: the uuid is recorded and the scroll listener
        // opens it on idle.
        if (getScrollState() != SCROLL_STATE_IDLE) {
            isNeedOpenPlayerWhenScrollEnd = true;
            mCurrentPlayVideoUuid = instantListInnerVideoInfo.getUuid();
            return;
        }
        if (mAdapter != null && instantListInnerVideoInfo != null) {
            mPlayerListListener.onItemFocusChange(instantListInnerVideoInfo);
        }
    }

    // 获取当前页面上的items的viewholder
    private InstantVideoPlayerAdapter.InstantVideoPlayerViewHolder getViewHolderByPosition(int position) {
        // Null when the row is not laid out or is another holder type; callers treat null as
        // off-screen.
        RecyclerView.ViewHolder viewHolder = findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof InstantVideoPlayerAdapter.InstantVideoPlayerViewHolder) {
            return (InstantVideoPlayerAdapter.InstantVideoPlayerViewHolder) viewHolder;
        } else {
            return null;
        }
    }

    private void reportExposure(int targetPosition, InstantVideoInfo instantVideoInfo) {
        // Exposure is reported only in small mode, in theme mode and with a child theme set.
        if(!isFull && InstantVideoConfig.getInstance().isThemeMode() && mCurrentChildThemeInfo != null){
            String lob = InstantVideoReportUtils.buildWidgetExposureLob(mAdapter.getDataList().get(targetPosition).getPartId(),
                    mCurrentChildThemeInfo.getSubTopicId(), mThemeId, InstantVideoConfig.getInstance().getReportType(instantVideoInfo));
            InstantVideoReportUtils.reportWidgetExposure("c_themehomemenupop",
                    "theme_home", lob);
        }
    }

    // 清除状态
    private void resetStatus() {
        // Clearing isFocusByActiveAction keeps the first focus event after a list change from
        // starting playback, and isForbiddenLoad blocks paging until a video opens.
        isNeedRecoverPlayWhenHasNewData = false;
        isFocusByActiveAction = false;
        isNeedOpenPlayerWhenScrollEnd = false;
        setLoadStatus(0);
        isForbiddenLoad = true;
    }

    /**
     * Adds mItemSpace below each row, and only when a LinearLayoutManager lays out the list.
     */
    static class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int mItemSpace;

        public SpacingItemDecoration(int itemSpace) {
            this.mItemSpace = itemSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
                return;
            }
            outRect.bottom = mItemSpace;
        }
    }

    private AttentionObserver mObserver = new AttentionObserver() {
        @Override
        protected void onUpdate(String id, int status) {
            Logger.i(TAG, "on attention update id = " + id + " status = " + status);
            // Follow changes are applied only in theme mode and only for a non-empty id.
            if (InstantVideoConfig.getInstance().isThemeMode() && !StringUtils2.isEmpty(id)) {
                updateUploaderAttentionStatus(id, status);
            }
        }
    };

    /**
     * Updates the row and pop menu only when the playing, visible row's artist id equals uuid; an
     * off-screen row or another artist is left alone.
     */
    public void updateUploaderAttentionStatus(String uuid, int followed) {
        if (!StringUtils2.isEmpty(uuid) && !StringUtils2.isEmpty(mCurrentPlayVideoUuid) && mPresenter != null) {
            int targetPosition = mPresenter.indexOfVideo(mCurrentPlayVideoUuid, mAdapter.getDataList());
            if (targetPosition < 0 || targetPosition >= mAdapter.getItemCount()) {
                return;
            }
            InstantVideoPlayerAdapter.InstantVideoPlayerViewHolder targetVew = getViewHolderByPosition(targetPosition);
            if (targetVew != null) {
                InstantVideoInfo instantVideoInfo = targetVew.mItemView.getVideoInfo();
                if (instantVideoInfo != null && instantVideoInfo.getArtistInfo() != null && uuid.equals(instantVideoInfo.getArtistInfo().getArtistId())) {
                    targetVew.mItemView.updateUploaderAttentionStatus(followed);
                    if (mInstantPopMenu != null) {
                        mInstantPopMenu.updateUploaderAttentionStatus(followed);
                    }
                }
            }
        }
    }

    /**
     * Holds the view weakly so a pending delayed message does not keep it alive; the message is
     * dropped once the view is gone.
     */
    private static class PlayerHandler extends Handler {
        WeakReference<InstantVideoPlayerRecyclerView> mView;

        public PlayerHandler(InstantVideoPlayerRecyclerView view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null || mView == null || mView.get() == null) {
                return;
            }
            InstantVideoPlayerRecyclerView player = mView.get();
            switch (msg.what) {
            case WHAT_ITEM_CHANGE:
                InstantListInnerVideoInfo instantListInnerVideoInfo = (InstantListInnerVideoInfo) msg.obj;
                if (player.mPresenter != null && instantListInnerVideoInfo != null) {
                    // Opens the player first, then fetches details, whose reply arrives in
                    // onResponseVideoInfo.
                    player.toOpenPlayer(instantListInnerVideoInfo);
                    player.mPresenter.loadVideoInfo(instantListInnerVideoInfo.getPartId(), instantListInnerVideoInfo.getUuid());
                }
                break;
            default:
                break;
            }

        }
    }

    //播放器列表滚动控制接口
    public interface IPlayerOpListener {

        /**
         * Called at the left edge, in small mode only.
         */
        void onLeftBorder();

        /**
         * Returns true if the host loads the next page itself; false makes the view request it.
         */
        boolean onLoadMore();

        //加载上页
        boolean onLoadLast();

        /**
         * Receives the cp value of the video whose details just arrived.
         */
        void setVideoCp(String cpLogo);

        /**
         * Asks the host to open and play this entry; called after the debounce and when scrolling
         * stops.
         */
        void onItemFocusChange(InstantListInnerVideoInfo instantListInnerVideoInfo);

        void onToggleFull(boolean fullTag);

        void onExtendClick(String cmsPartId, String subTopicId, InstantInnerRecommendInfo extendLeft);

        void onLikeClick(InstantVideoInfo instantVideoInfo, String subId, boolean like);

        void onUploaderClick(String uploaderId, String cmsPartId, String subTopicId);

        void onFollowClick(InstantInnerUploaderInfo uploaderInfo, String cmsPartId, String subTopicId, boolean follow);

        /**
         * Returns true when there is no earlier data; false means earlier data is being loaded.
         */
        boolean onReachTop();

        //开始滚动 或者 结束滚动
        void onScrollStatusChange(boolean isStartScroll);

        /**
         * Sent before the list content or the current item may change.
         */
        void onListPrepareToChange();
    }

}
