/*
 * Adapter for a sports topic list that mixes date headers with game rows. getItemViewType asks
 * SportGameHelper for each item's type, and onBindBaseViewHolder fills each holder according to
 * its class. Focus on a game row enables its appoint control only when the game is appointable,
 * and recycling clears the game view and its image loads. setData replaces the whole list, while
 * updateGame swaps one game's data in place and rebinds just that row.
 */
package com.cyvenor.tv.channel.sports.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.sports.util.SportGameHelper;
import com.cyvenor.tv.channel.sports.ui.GameItemView;
import com.cyvenor.tv.loft.channel.data.bean.SportGameBean;
import com.cyvenor.tv.loft.channel.data.bean.SportsTopicItemBean;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;

import java.util.List;

/**
 * GameTopicAdapter 适配器
 */
public class GameTopicAdapter extends TvRecyclerAdapter {

    public GameTopicAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    protected void onBindBaseViewHolder(BaseViewHolder holder, int position) {
        // 防止position超出范围
        if (position >= mDataList.size() || mDataList.get(position) == null) {
            return;
        }
        SportsTopicItemBean item = (SportsTopicItemBean) mDataList.get(position);
        if (item == null) {
            return;
        }
        // The holder's class, not the view type, chooses the binding; the hidden placeholder is
        // also a DateViewHolder, so it receives date text too.
        if (holder instanceof GameViewHolder) {
            ((GameViewHolder) holder).gameView.setData((item.getBean()));
        } else if (holder instanceof DateViewHolder) {
            DateViewHolder dateHolder = (DateViewHolder) holder;
            SportGameHelper.setTextSafe(dateHolder.dateView, item.getGameDate());
            dateHolder.itemView.setFocusable(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTopicViewHolder(parent, viewType);
    }

    public BaseViewHolder createTopicViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            // View types come from SportGameHelper.getItemType: 2 is a game row and 1 is a date
            // header. Any other type gets a hidden placeholder holder.
            case 2:
                // 赛事条目
                holder = new GameViewHolder(new GameItemView(mContext));
                break;
            case 1:
                // 日期标题
                View itemView = mInflate.inflate(R.layout.channel_sports_topic_game_item_date, parent, false);
                holder = new DateViewHolder(itemView);
                break;
            default:
                View placeholder = mInflate.inflate(R.layout.channel_sports_topic_game_item_date, parent, false);
                placeholder.setVisibility(View.GONE);
                holder = new DateViewHolder(placeholder);
                break;
        }
        return holder;
    }

    @Override
    public long getItemId(int position) {
        // Goes through getItemAt, so an out-of-range position yields NO_ID instead of throwing.
        SportsTopicItemBean item = getItemAt(position);
        return null == item ? RecyclerView.NO_ID : item.getItemId();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry maps to type 0, which falls to the default branch and gets the hidden
        // placeholder.
        return mDataList != null && mDataList.get(position) != null ?
                SportGameHelper.getItemType((SportsTopicItemBean) mDataList.get(position)) :
                0;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        releaseViewHolder((BaseViewHolder) holder);
    }

    public void releaseViewHolder(BaseViewHolder holder) {
        // The base class's recycle handling runs first, then the cleanup specific to the holder.
        super.onViewRecycled(holder);
        if (holder instanceof GameViewHolder) {
            ((GameViewHolder) holder).recycle();
        } else if (holder instanceof DateViewHolder) {
            ((DateViewHolder) holder).recycle();
        }
    }

    /**
     * 更新数据
     */
    public void setData(List<SportsTopicItemBean> data) {
        mDataList.clear();
        if (data != null) {
            mDataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 通过坐标获取赛事
     */
    public SportsTopicItemBean getItemAt(int index) {
        if (mDataList.size() > index && index >= 0) {
            return (SportsTopicItemBean) mDataList.get(index);
        }
        return null;
    }

    /**
     * 更新某一个赛事
     */
    public void updateGame(int index, SportGameBean bean) {
        // An out-of-range index is ignored. The item at that index must be non-null, since only
        // its bean is replaced before that one row is rebound.
        if (index >= 0 && mDataList.size() > index) {
            ((SportsTopicItemBean) mDataList.get(index)).setBean(bean);
            notifyItemChanged(index);
        }
    }

    /**
     * GameViewHolder
     */
    class GameViewHolder extends BaseViewHolder {
        private GameItemView gameView;

        public GameViewHolder(View itemView) {
            super(itemView);
            gameView = (GameItemView) itemView;
        }

        @Override
        public void focusIn() {
            // getAdapterPosition may be -1 during layout changes; getItemAt then returns null and
            // appoint is disabled.
            int position = getAdapterPosition();
            SportsTopicItemBean item = getItemAt(position);
            // Appoint is enabled only when the item and its bean exist and isAppointable() returns
            // true.
            boolean appointable = item != null && item.getBean() != null ? item.getBean().isAppointable() : false;
            gameView.setAppointEnabled(appointable);
        }

        @Override
        public void focusOut() {
            gameView.disableAppoint();
        }

        /**
         * 回收
         */
        public void recycle() {
            if (gameView == null) {
                return;
            }
            // The view's own content is cleared before the image loader releases its loads on the
            // view.
            gameView.clear();
            try {
                ImageLoader2.getInstance().clearView(gameView.getContext(), gameView);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * DateViewHolder
     */
    class DateViewHolder extends BaseViewHolder {
        private TextView dateView;

        public DateViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.channel_sports_game_item_date_title);
            // Date headers are never focus targets, and the bind method sets this again on each
            // bind.
            itemView.setFocusable(false);
        }

        @Override
        public void focusIn() {

        }

        @Override
        public void focusOut() {

        }

        /**
         * 回收
         */
        public void recycle() {
        }
    }
}
