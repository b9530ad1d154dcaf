/*
 * Builds the player's setting panel as a stack of sub-views inside a SettingControlView instead of
 * through a RecyclerView. setVideoInfo asks SettingItemFactory for the item list and creates one
 * sub-view per item whose view type is known. Later changes such as updateSpeedPlay edit that list
 * and rebuild the container, reusing the existing sub-views for items that are still present.
 * Sub-views report empty data through onDataEmpty, which removes the matching item and view.
 * getSelectedPosition picks either the quality row or the row for the episode data type now
 * playing, depending on the mode.
 */
package com.cyvenor.tv.vod.player.setting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.vod.player.PlayingCache;
import com.cyvenor.tv.vod.player.rect.listener.PlayerEventListener;
import com.cyvenor.tv.vod.player.setting.listener.EpisodeClickListener;
import com.cyvenor.tv.vod.player.setting.listener.RadioItemCheckListener;
import com.cyvenor.tv.vod.player.setting.data.EpisodeSettingItem;
import com.cyvenor.tv.vod.player.setting.data.ISettingItem;
import com.cyvenor.tv.vod.player.setting.data.RadioSettingQualityItem;
import com.cyvenor.tv.vod.player.setting.data.RadioSettingSpeedPlayItem;
import com.cyvenor.tv.vod.player.setting.subview.SettingControlBaseSubView;
import com.cyvenor.tv.vod.player.setting.subview.SettingEpisodeView;
import com.cyvenor.tv.vod.player.setting.subview.SettingHorVideoView;
import com.cyvenor.tv.vod.player.setting.subview.SettingRadioGroupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingViewAdapter implements SettingControlBaseSubView.DataErrorListener {

    /**
     * Setting rows in display order; onDataEmpty takes the container child at position i to show
     * items.get(i).
     */
    protected List<ISettingItem> items;

    protected final SettingItemFactory itemFactory;

    protected final RadioItemCheckListener radioListener;

    protected final EpisodeClickListener episodeListener;

    protected SettingControlView container;

    private VideoInfoDataModel videoInfo;

    /**
     * Attached to each sub-view, and always removed first so it is never registered twice on the
     * same view.
     */
    private RecyclerView.OnScrollListener scrollListener;

    private EpisodeClickListener horVideoListener;

    /**
     * Decides what getSelectedPosition looks for; PLAYING is the default.
     */
    private SettingMode mode = SettingMode.PLAYING;
    Context context;

    protected PlayerEventListener player;

    /**
     * QUALITY selects the first row of view type 1001; PLAYING selects the episode row for the
     * current data type.
     */
    public enum SettingMode {
        QUALITY,
        PLAYING
    }

    SettingViewAdapter(Context context, RadioItemCheckListener radioListener, EpisodeClickListener episodeListener,
                       SettingControlView container, RecyclerView.OnScrollListener scrollListener, EpisodeClickListener horVideoListener) {
        this.context = context;
        this.itemFactory = new SettingItemFactory();
        this.radioListener = radioListener;
        this.episodeListener = episodeListener;
        this.container = container;
        this.scrollListener = scrollListener;
        this.horVideoListener = horVideoListener;
    }

    public void setVideoInfo(VideoInfoDataModel info) {
        this.videoInfo = info;
        // Replaces all items and all sub-views, discarding any rows that were added or removed
        // since the last call.
        this.items = itemFactory.getSettingItems(videoInfo, this.context, 3);
        container.setSubViews(createSubViews(items));
    }

    public void setPlayer(PlayerEventListener player) {
        this.player = player;
    }

    @Override
    public void onDataEmpty(View view) {
        Logger.e("SettingViewAdapter", "onDataEmpty:" + view);
        // The child index doubles as the item index; -1 means the view is no longer in the
        // container, and then nothing is removed.
        int index = container.indexOfChild(view);
        if (items != null && index != -1 && items.size() > index) {
            items.remove(index);
            container.removeViewSafely(view);
        }
    }

    public void setMode(SettingMode mode) {
        this.mode = mode;
    }

    public int getSelectedPosition() {
        if (mode == SettingMode.QUALITY) {
            return findQualityPosition();
        }
        return findEpisodePosition();
    }

    protected int findEpisodePosition() {
        // The data type the player is using now, matched against each episode row's data type.
        int dataType = PlayingCache.Inst.getDataType();
        // Needs setVideoInfo to have run first; without video info the search is skipped.
        if ((videoInfo != null) && (items.size() > 0)) {
            for (int i = 0; i < items.size(); i++) {
                ISettingItem item = items.get(i);
                if ((item instanceof EpisodeSettingItem) && dataType == ((EpisodeSettingItem) item).getDataType()) {
                    return i;
                }
            }
        }
        // Falls back to the episode row for data type 1, then to position 0.
        return findDefaultEpisodePosition();
    }

    protected void removeQuality(QualityInfo quality) {
        if (items != null) {
            // refreshQualityView runs once for each quality row found, and each run redraws only
            // the first quality radio group in the container.
            for (ISettingItem item : items) {
                if (item instanceof RadioSettingQualityItem) {
                    RadioSettingQualityItem qualityItem = (RadioSettingQualityItem) item;
                    qualityItem.deleteQuality(quality);
                    refreshQualityView();
                }
            }
        }
    }

    /**
     * Only the item models change here; this method refreshes no view.
     */
    protected void setCurrentQuality(QualityInfo currentQuality) {
        if (items != null) {
            for (ISettingItem item : items) {
                if (item instanceof RadioSettingQualityItem) {
                    RadioSettingQualityItem qualityItem = (RadioSettingQualityItem) item;
                    qualityItem.setCurrentQuality(currentQuality);
                }
            }
        }
    }

    public void refreshQualityView() {
        if (container != null && container.getChildCount() > 0) {
            // Stops at the first radio group whose item is a quality item, so only one view is
            // redrawn.
            for (int i = 0; i < container.getChildCount(); i++) {
                View view = container.getChildAt(i);
                if (view instanceof SettingRadioGroupView) {
                    SettingRadioGroupView radioGroupView = (SettingRadioGroupView) view;
                    if (radioGroupView.getSettingItem() instanceof RadioSettingQualityItem) {
                        radioGroupView.refreshView();
                        break;
                    }
                }
            }

        }
    }

    public void updateSpeedPlay(boolean isSpeedPlay, float speed){
        if(items ==null){
            return;
        }
        Logger.d("SettingViewAdapter","updateSpeedPlay:"+isSpeedPlay+","+speed);
        List<Float> speedList = ServerSideConfigs.getSpeedPlayList();
        int currentPos = 0;
        // Takes the position of an exact match of the boxed speed in the configured list, or 0 if
        // there is none.
        if(speedList.contains(speed)){
            currentPos = speedList.indexOf(speed);
        }
        int index = -1;
        if(items.size() > 0){
            // Searches from the end for the speed row (type 1006) and moves its selection to
            // currentPos.
            for(int i = items.size() - 1; i >= 0; i--){
                ISettingItem settingItem = items.get(i);
                // 1006：倍速播放设置项
                if(settingItem.getViewType() == 1006){
                    RadioSettingSpeedPlayItem item = (RadioSettingSpeedPlayItem) settingItem;
                    item.setCurrentPos(currentPos);
                    index = i;
                    break;
                }
            }
        }
        // Turning speed play off removes the row, and turning it on with no row appends one at the
        // end. refreshViews then runs in every case, so the container is resynced with items even
        // when the list did not change.
        if(!isSpeedPlay && index >= 0){
            items.remove(index);
        }else if(isSpeedPlay && index == -1){
            RadioSettingSpeedPlayItem settingSpeedPlayItem = new RadioSettingSpeedPlayItem(SettingItemFactory.getSpeedPlayIndex(), context);
            settingSpeedPlayItem.setCurrentPos(currentPos);
            items.add(settingSpeedPlayItem);
        }
        refreshViews(items);
    }

    private List<SettingControlBaseSubView> createSubViews(List<ISettingItem> items) {
        List<SettingControlBaseSubView> views = new ArrayList<>();
        for (ISettingItem item : items) {
            SettingControlBaseSubView view = createSubView(item);
            if (view != null) {
                view.setDataErrorListener(this);
                views.add(view);

                //重新注册滚动监听
                view.removeOnScrollListener(scrollListener);
                view.addOnScrollListener(scrollListener);
            }
        }
        return views;
    }

    private void refreshViews(List<ISettingItem> items){
        // Indexes the current sub-views by their setting item, so lookups depend on the items'
        // equals and hashCode; children that are not SettingControlBaseSubView are left out.
        Map<ISettingItem,SettingControlBaseSubView> oldItems = new HashMap<>();
        int childCount = container.getChildCount();
        for (int i = 0;i < childCount;i++) {
            View view = container.getChildAt(i);
            if(view instanceof SettingControlBaseSubView){
                SettingControlBaseSubView subView = (SettingControlBaseSubView)view;
                ISettingItem settingItem = subView.getSettingItem();
                oldItems.put(settingItem,subView);
            }
        }

        //对比每个条目，如果存在老条目就复用；否则就新建View
        List<SettingControlBaseSubView> views = new ArrayList<>();

        // Builds the new child list in items order. An item already shown keeps its view, a new
        // item gets a fresh view with the error listener, and views whose item is gone are not
        // passed on.
        for (ISettingItem item : items) {
            SettingControlBaseSubView view = oldItems.get(item);
            if(view == null){
                view = createSubView(item);
                if (view != null) {
                    view.setDataErrorListener(this);
                }
            }
            if (view != null) {
                // Removed before adding so that a reused view does not end up with the listener
                // twice.
                view.removeOnScrollListener(scrollListener);
                view.addOnScrollListener(scrollListener);
                views.add(view);
            }

        }
        container.setSubViews(views);
    }

    protected SettingControlBaseSubView createSubView(ISettingItem item) {
        // Maps view types to sub-view classes: 1001, 1004, 1005 and 1006 share the radio group
        // view, 1002 gets the episode view and 1003 the horizontal video view. Any other type
        // returns null, and both callers skip it.
        switch (item.getViewType()) {
            // 单选类设置项
            case 1001:
            case 1004:
            case 1005:
            case 1006:
                return new SettingRadioGroupView<>(context, item, radioListener);
            // 选集
            case 1002:
                return new SettingEpisodeView(context, item, episodeListener);
            // 横版视频列表
            case 1003:
                // Receives whatever player setPlayer has stored when this view is created, which
                // is null if setPlayer has not been called yet.
                return new SettingHorVideoView(context, item, player, horVideoListener);
            default:
                return null;
        }
    }

    private int findDefaultEpisodePosition() {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                ISettingItem item = items.get(i);
                // The first episode row whose data type is 1 serves as the fallback.
                if ((item instanceof EpisodeSettingItem) && 1 == ((EpisodeSettingItem) item).getDataType()) {
                    return i;
                }
            }
        }
        return 0;
    }

    private int findQualityPosition() {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                ISettingItem item = items.get(i);
                // 1001：清晰度设置项
                if (item.getViewType() == 1001) {
                    return i;
                }
            }
        }
        // Returns 0 when items is null or empty or holds no quality row.
        return 0;
    }

}
