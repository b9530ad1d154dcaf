/*
 * Shows episode-style setting rows in a RecyclerView, but only after each row's data has loaded.
 * setItems resets the adapter and starts one asynchronous load per EpisodeSettingItem in the
 * input; input items of other types are dropped. Each callback that returns a non-empty list
 * inserts its item in getIndex order, so rows appear one at a time and rows whose load returns
 * nothing never appear. getItemViewType must run for a type before onCreateViewHolder sees it,
 * because it records the mapping from the returned type to the item's own view type, which
 * createHolder reads.
 */
package com.cyvenor.tv.vod.player.setting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;
import com.cyvenor.tv.vod.player.controllers.VodEpgDataHelper;
import com.cyvenor.tv.vod.player.rect.listener.PlayerEventListener;
import com.cyvenor.tv.vod.player.setting.listener.EpisodeClickListener;
import com.cyvenor.tv.vod.player.setting.data.EpisodeSettingItem;
import com.cyvenor.tv.vod.player.setting.data.ISettingItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.TitleViewHolder> {

    /**
     * Null until the first successful load; insertItem keeps it sorted by getIndex.
     */
    private List<EpisodeSettingItem> items;

    private EpisodeClickListener episodeListener;

    private PlayerEventListener player;

    private Context context;
    /**
     * Maps each adapter view type, which is an item's hashCode, to that item's getViewType value;
     * getItemViewType fills it and setItems clears it.
     */
    private Map<Integer, Integer> viewTypes;

    /**
     * Bumped on every setItems so that load callbacks from an earlier list are ignored.
     */
    private int loadGeneration;

    public EpisodeAdapter(Context context, EpisodeClickListener listener) {
        episodeListener = listener;
        viewTypes = new HashMap<>();
        this.context = context;
    }

    /**
     * 会清空原始数据
     */
    public void setItems(List<ISettingItem> list) {
        if (items != null && items.size() > 0) {
            items.clear();
        }
        viewTypes.clear();
        // Incrementing here gives every callback still pending from the previous list a different
        // generation, so it discards its item.
        loadGeneration++;
        this.notifyDataSetChanged();

        if (list != null && list.size() > 0) {
            addItems(list);
        }
    }

    /**
     * The stored player reaches HorVideoViewHolder rows at their next bind.
     */
    public void setPlayer(PlayerEventListener player) {
        this.player = player;
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(TitleViewHolder viewHolder, int position) {
        bindHolder(viewHolder, position);
    }

    public TitleViewHolder createHolder(ViewGroup parent, int viewType) {
        // Unboxes the value getItemViewType stored for this type; 1002 and 1003 get inflated
        // layouts.
        int settingViewType = viewTypes.get(viewType);
        // 1002：选集
        if (settingViewType == 1002) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vodplayer_touch_epg_episode_item, parent, false);
            return new EpisodeViewHolder(view);
        }
        // 1003：横版视频列表
        if (settingViewType == 1003) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vodplayer_touch_epg_hor_video_item, parent, false);
            return new HorVideoViewHolder(view);
        }
        // Fallback for any other view type, built on an empty View.
        return new TitleViewHolder(new View(parent.getContext()));
    }

    public void bindHolder(TitleViewHolder holder, int position) {
        // The player and listener are handed over before bind, because HorVideoViewHolder.bind
        // passes its player on to the view.
        if (holder instanceof HorVideoViewHolder) {
            ((HorVideoViewHolder) holder).setPlayer(player);
        } else if (holder instanceof EpisodeViewHolder) {
            ((EpisodeViewHolder) holder).setListener(episodeListener);
        }
        holder.bind(getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        ISettingItem settingItem = getItem(position);
        // The position is used only when no item exists there; otherwise the item's hashCode
        // becomes the type, so items with different hashCodes never share a view type.
        int id = position;
        if (settingItem != null) {
            id = settingItem.hashCode();
        }
        if (settingItem != null) {
            viewTypes.put(id, settingItem.getViewType());
        }
        return id;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // After detach, any load started by a later setItems passes this null context to
        // loadEpgDataByType.
        context = null;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    private void addItems(List<ISettingItem> list) {
        if (list != null && list.size() > 0) {

            for (ISettingItem item : list) {
                if (item instanceof EpisodeSettingItem) {
                    loadEpisodeData((EpisodeSettingItem) item);
                }
            }
        }
    }

    //加载DataType的数据
    private void loadEpisodeData(final EpisodeSettingItem item) {
        //加载选集的数据
        final int generation = loadGeneration;
        VodEpgDataHelper.INSTANCE.loadEpgDataByType(context, item.getDataType(), 0, true, new VodEpgDataHelper.EpgDataListener() {
            @Override
            public void onEpgLoaded(List<IVodEpgBaseItem> list) {
                // A callback from an earlier setItems is dropped so that old rows cannot reappear
                // in the new list.
                if (generation != loadGeneration) {
                    return;
                }
                if (list != null && list.size() > 0) {
                    // Only items whose data list is non-empty become rows.
                    insertItem(item);
                } else {
                    Logger.d("TouchEPGAdapter", "onDataEmpty:" + item.getName());
                }
            }
        });
    }

    /**
     * 按照index的顺序插入数据
     */
    private void insertItem(EpisodeSettingItem item) {
        if (items == null){
            items = new ArrayList<>();
        }
        // Finds the slot after every existing item whose index is not greater. For example,
        // indexes 1, 3, 5 and a new 3 give slot 2, which places it after the existing 3 and before
        // 5.
        int index = 0;
        if (items.size() > 0) {
            for (EpisodeSettingItem exitItem : items) {
                if (exitItem.getIndex() > item.getIndex()) {
                    break;
                }
                index++;
            }
        }
        items.add(index, item);
        // A single-insertion notice lets rows arriving in any order slot in without rebinding the
        // others.
        this.notifyItemInserted(index);
    }

    private ISettingItem getItem(int position) {
        // An out-of-range position yields null, which getItemViewType and bind treat as no item.
        if (items != null && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Base holder that shows the item's name; setIsRecyclable(false) keeps RecyclerView from
     * returning it to the pool for reuse.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TitleViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.vodplayer_touch_epg_title_tv);
            setIsRecyclable(false);
        }

        void bind(ISettingItem item) {
            if (item == null) {
                return;
            }
            titleView.setText(item.getName());
        }
    }

    static class HorVideoViewHolder extends TitleViewHolder {
        TouchHorVideoView horVideoView;

        private PlayerEventListener player;

        public HorVideoViewHolder(View view) {
            super(view);
            horVideoView = view.findViewById(R.id.vodplayer_touch_epg_hor_video_rv);
        }

        void setPlayer(PlayerEventListener player) {
            this.player = player;
        }

        @Override
        void bind(ISettingItem item) {
            super.bind(item);
            // Focus is reset before the new item is bound into the list view.
            horVideoView.resetFocus();
            horVideoView.bindSettingItem(item, player);
        }

    }

    static class EpisodeViewHolder extends TitleViewHolder {
        EpisodeItemView episodeView;

        public EpisodeViewHolder(View view) {
            super(view);
            episodeView = view.findViewById(R.id.vodplayer_touch_epg_episode_iv);
        }

        @Override
        void bind(ISettingItem item) {
            super.bind(item);
            episodeView.bindData(item);
        }

        void setListener(EpisodeClickListener listener) {
            episodeView.setItemClickedListener(listener);
        }
    }


}
