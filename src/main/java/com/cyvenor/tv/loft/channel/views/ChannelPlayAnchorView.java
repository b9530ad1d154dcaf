/*
 * Drives playback through a PlayerController for a channel item that can show either an on-demand
 * preview or a live stream. The item counts as live when the model allows activity play and
 * hasLiveAbility is set. For non-live items, focus changes start or stop the player with the
 * model's auto-play video id. Live items are started from scroll events of the outermost
 * RecyclerView ancestor. The listener for these, registered on attach and removed on detach,
 * stores the item's initial top in the InitPosition given through setInitPosition and keeps
 * playback anchored there. The setters must run before focus or scroll events arrive, and clear
 * resets all of them for reuse.
 */
package com.cyvenor.tv.loft.channel.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.loft.channel.controller.PlayerController;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.item.TitleInPlayView;

public class ChannelPlayAnchorView extends TitleInPlayView {
    private PlayerController playerController;
    private ChannelVideoModel videoModel;
    private String pageId;
    private boolean hasLiveAbility;//有无直播能力
    private ChannelPlayAnchorView.InitPosition initPosition;
    private boolean anchored;//是否锚定
    private RecyclerView parentRecyclerView;

    public ChannelPlayAnchorView(Context context) {
        super(context);
    }

    public void setVideoModel(ChannelVideoModel model) {
        videoModel = model;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPlayerController(PlayerController playerController) {
        this.playerController = playerController;
    }

    public void setInitPosition(InitPosition position) {
        this.initPosition = position;
    }

    public PlayerController getPlayerController() {
        return playerController;
    }

    public void setHasLiveAbility(boolean hasLiveAbility) {
        this.hasLiveAbility = hasLiveAbility;
    }

    /**
     * Shows the video's name as the main title; false when it has none.
     */
    public boolean addMainTitleElement() {
        if (videoModel == null || StringUtils2.isEmpty(videoModel.getName())) {
            return false;
        }
        setMainTitle(videoModel.getName());
        return true;
    }

    /**
     * Shows the video's sub name as the sub title; false when it has none.
     */
    public boolean addSubTitleElement() {
        if (videoModel == null || StringUtils2.isEmpty(videoModel.getSubName())) {
            return false;
        }
        setSubTitle(videoModel.getSubName());
        return true;
    }

    @Override
    protected void onImitateFocusChanged(boolean focus) {
        super.onImitateFocusChanged(focus);
        // After the base focus handling, the indicator is hidden whenever the stroke is off.
        if (!mStrokeElement.isEnable()) {
            setNeedShowIndicator(false);
        }
        //直播 要去掉边框
        if (isLivePlay()) {
            mStrokeShadowElement.setEnable(false);
        }
        // Without a controller or auto-play ability, nothing more happens.
        if (null == playerController || !canAutoPlay()) {
            return;
        }
        // The controller hears every focus change. Live items stop here, because the scroll
        // listener, not focus, starts and stops their playback.
        playerController.onWindowFocusChanged(focus, isLivePlay());
        if (isLivePlay()) {
            return;
        }
        if (focus) {
            // On-demand start passes only the video id, while the scroll listener passes only the
            // activity id and channel id.
            playerController.startPlayer(this, videoModel.getAutoPlayVideoId(), null, null, pageId);
        } else {
            playerController.stopPlayer(false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Looked up once per attach. With no RecyclerView ancestor, no listener is added and live
        // playback is never started from scrolling.
        parentRecyclerView = getParentRV();
        if (null == parentRecyclerView) {
            return;
        }
        parentRecyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing anchored lets a reattached view start live playback again on a later scroll.
        anchored = false;
        if (null == parentRecyclerView) {
            return;
        }
        parentRecyclerView.removeOnScrollListener(scrollListener);
        parentRecyclerView = null;
    }

    @Override
    public void clear() {
        super.clear();
        playerController = null;
        videoModel = null;
        pageId = null;
        hasLiveAbility = false;
        anchored = false;
        initPosition = null;
    }

    //有无幕播放器能力
    public boolean canAutoPlay() {
        if (null == videoModel) {
            return false;
        }
        // For example, a non-live item with a valid auto-play video id still returns false while
        // the server-side channel video switch is off. A live item returns true whatever the id or
        // the switch.
        return isLivePlay() || (ChannelUtils.isValidId(videoModel.getAutoPlayVideoId()) && ServerSideConfigs.isChannelVideoPlayOpen());
    }

    //有无直播能力
    public boolean isLivePlay() {
        return ChannelUtils.isActivityPlayEnabled(videoModel) && hasLiveAbility;
    }

    public boolean shouldAutoPlay() {
        return canAutoPlay();
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only a live item with a model and an InitPosition records anything. The first state
            // change that finds the containing item stores its top, and later changes leave that
            // value alone.
            if (!isLivePlay()) {
                return;
            }
            if (null == videoModel || null == initPosition) {
                return;
            }
            Logger.d("ChannelPlayAnchorView", "parentRV onScrollStateChanged !state:" + recyclerView.getScrollState() + ",mInitPosition:" + initPosition.getPosition());
            View parentChild = parentRecyclerView.findContainingItemView(ChannelPlayAnchorView.this);
            if (null == parentChild) {
                return;
            }
            if (initPosition.isPositionSet()) {
                return;
            }
            initPosition.setPosition(parentChild.getTop());
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (!isLivePlay()) {
                return;
            }
            if (null == videoModel || null == initPosition) {
                return;
            }
            Logger.d("ChannelPlayAnchorView", "parentRV onScrolled !state:" + recyclerView.getScrollState() + ",mInitPosition:" + initPosition.getPosition());
            // Also requires a controller and that this view is still inside the RecyclerView.
            if (null == playerController || null == parentRecyclerView || !ViewHelper2.isDescendantOf(parentRecyclerView, ChannelPlayAnchorView.this)) {
                return;
            }
            View parentChild = parentRecyclerView.findContainingItemView(ChannelPlayAnchorView.this);
            if (null == parentChild) {
                return;
            }
            //已偏离初始位置或已锚定时，不再开始播放；已锚定且偏离初始位置则停止播放并取消锚定
            if ((initPosition.isPositionSet() && initPosition.getPosition() != parentChild.getTop()) || anchored) {
                // For example, with an initial top of 120 and anchored set, a scroll to 80 stops
                // the player and clears anchored. Further scrolls away return early. Scrolling
                // back to exactly 120 passes the check and starts playback again.
                if (parentChild.getTop() != initPosition.getPosition() && anchored) {
                    playerController.stopPlayer(false);
                    anchored = false;
                }
                return;
            }
            // The first qualifying scroll fixes the initial top if the state callback has not
            // already done so.
            if (!initPosition.isPositionSet()) {
                initPosition.setPosition(parentChild.getTop());
            }

            playerController.startPlayer(ChannelPlayAnchorView.this, null, videoModel.getAutoPlayActivityId(), videoModel.getAutoPlayTVChannelId(), pageId);
            // anchored blocks repeated startPlayer calls on later scrolls while the item stays at
            // its initial top.
            anchored = true;
        }
    };

    private RecyclerView getParentRV() {
        // Walks all the way up and keeps the last RecyclerView seen, so with nested lists the
        // outermost one is returned. Returns null when there is none.
        ViewParent parent = getParent();
        RecyclerView parentRecyclerView = null;
        while (parent instanceof ViewGroup) {
            if (parent instanceof RecyclerView) {
                parentRecyclerView = (RecyclerView) parent;
            }
            parent = parent.getParent();
        }
        return parentRecyclerView;
    }

    public static class InitPosition {
        /**
         * Integer.MIN_VALUE marks the position as unset, so isPositionSet is false until a top is
         * stored. A stored top of exactly Integer.MIN_VALUE would also read as unset.
         */
        private int position = Integer.MIN_VALUE;

        public int getPosition() {
            return position;
        }

        public void setPosition(int v) {
            this.position = v;
        }

        public boolean isPositionSet() {
            return position != Integer.MIN_VALUE;
        }
    }
}
