/*
 * Binds VideoListItemModel entries into ShortVideoTopicView cells, setting the image and both
 * title lines from each model. Holders come from createTopicViewHolder, and recycled ones are
 * unbound through releaseHolder.
 */
package com.cyvenor.tv.shortvideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.templateview.item.ShortVideoTopicView;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.VideoListItemModel;
import com.cyvenor.tv.shortvideo.util.VoiceInfoUtil;

import java.util.List;

/**
 * 专辑排版适配器
 */
public class ShortVideoTopicAdapter extends TvRecyclerAdapter{

    public ShortVideoTopicAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected void onBindBaseViewHolder(BaseViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always builds a TopicViewHolder.
        bindTopicItem((TopicViewHolder) holder, position);
    }

    protected void bindTopicItem(TopicViewHolder holder, int position) {
        List<VideoListItemModel> dataList = (List<VideoListItemModel>) getDataList();
        // A null list or an out-of-range position leaves the view as it was.
        if (dataList != null && position >= 0 && dataList.size() > position) {
            VideoListItemModel model = dataList.get(position);
            // Loads the model's image into the topic view without scaling.
            VoiceInfoUtil.showTemplateView(mContext, holder.topicView, model.getImage());
            holder.topicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.topicView.setMainTitle(model.getName());
            holder.topicView.setSubTitle(model.getName());
        }
    }

    /**
     * Ignores parent and viewType, because every item uses the same view.
     */
    public BaseViewHolder createTopicViewHolder(ViewGroup parent, int viewType) {
        return new TopicViewHolder(new ShortVideoTopicView(mContext));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Each recycled holder goes through releaseHolder so that its view is unbound.
        releaseHolder((BaseViewHolder) holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTopicViewHolder(parent, viewType);
    }
    /**
     * The base recycle runs first, then the holder's own release.
     */
    public void releaseHolder(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof ShortVideoViewHolder) {
            ((ShortVideoViewHolder) holder).release();
        }
    }
    /**
     * Topic 视图Holder
     */
    public static class TopicViewHolder extends ShortVideoViewHolder {

        private ShortVideoTopicView topicView;

        public TopicViewHolder(ShortVideoTopicView itemView) {
            super(itemView);
            topicView = itemView;
        }

        @Override
        public void release() {
            // Unbinds the topic view held since construction.
            unbindView(topicView);
        }
    }
}
