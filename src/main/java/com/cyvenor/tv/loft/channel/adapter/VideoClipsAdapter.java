/*
 * Lays out short-video groups in a three-column grid, where each group's type value also serves as
 * its span. bindViewHolder sends a group either to a single ShortVideoContentView, which shows
 * only its first item with a click-through jump and a corner number, or to a list view that
 * receives all of its items. The constructor counts placeholders (null groups or type 12), and
 * getSlotCount returns that count. getReportItemsInRange flattens the groups in a clamped index
 * range into the shared report list.
 */
package com.cyvenor.tv.loft.channel.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvenor.tv.lib.reporter.ReportData;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.callback.ChannelClickCallback;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.VideoClipsWrapperModel;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.IShortVideoContent;
import com.cyvenor.tv.loft.channel.helper.ChannelJumpUtils;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.loft.channel.views.VideoClipsContentListView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.adapter.UnionElementHolder;
import com.cyvenor.tv.sdk.templateview.item.ShortVideoContentView;

import java.util.List;

/**
 * 短视频列表
 */
public class VideoClipsAdapter extends GridModuleAdapter<VideoClipsWrapperModel> {

    /**
     * Returned by getColumnCount.
     */
    private final int spanCount = 3;
    private String moduleTitle2;
    /**
     * Set only by countPlaceholders, which runs from the constructor.
     */
    private int placeholderCount;

    private int itemWidth;

    public VideoClipsAdapter(Context context, List<VideoClipsWrapperModel> videoList, ChannelModuleListBean module) {
        super(context, videoList, module);
        if (module != null) {
            // Stays null when module is null; it is passed both to the jump and to the content
            // list views.
            moduleTitle2 = module.getModuleTitle();
        }
        countPlaceholders();
        itemWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_video_clips_topic_width);
    }

    private void countPlaceholders() {
        //计算占位符的个数
        if (dataList != null && dataList.size() > 0) {
            int len = dataList.size();
            for (int i = 0; i < len; ++i) {
                // Null groups count as placeholders, matching getItemSpan's 12 for null. For
                // example, [null, type 11, type 12] gives 2.
                if (getItem(i) == null || getItem(i).getType() == 12) {
                    placeholderCount++;
                }
            }
        }
    }

    @Override
    protected int getItemWidth() {
        return itemWidth;
    }


    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoClipsWrapperModel data = getItem(position);
        if (data == null) {
            return;
        }
        if (holder instanceof ShortVideoHolder) {
            bindContent((ShortVideoHolder) holder, data, position);
        } else if (holder instanceof VideoClipsContentHolder) {
            bindContentList((VideoClipsContentHolder) holder, data);
        }
    }

    private void bindContent(ShortVideoHolder holder, VideoClipsWrapperModel wrapperModel, final int position) {
        List<IShortVideoContent> bean = wrapperModel.getModelList();
        if (bean == null || bean.size() <= 0) {
            return;
        }
        // Only the first content of the group is shown and made clickable.
        final IShortVideoContent content = bean.get(0);
        ChannelUtils.loadImage(this, holder.shortVideoView, content.getShowImage());
        holder.shortVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // handleClick receives a callback that performs the short-video jump with the
                // module title.
                ChannelUtils.handleClick(content, VideoClipsAdapter.this, new ChannelClickCallback() {
                    @Override
                    public boolean onClick(Context ctx) {
                        return ChannelJumpUtils.jumpShortVideoContent(content, moduleTitle2, ctx);
                    }
                });
            }
        });
        holder.shortVideoView.setTitle(content.getShowName());
        // The proxy index and the corner number share the same module-wide value: position 1 with
        // start 3 gives 4.
        ViewHelper2.setProxyIndex(position + getStartPosition(), holder.shortVideoView);
        wrapperModel.setCornerNumber(position + getStartPosition());
    }

    private void bindContentList(VideoClipsContentHolder holder, VideoClipsWrapperModel wrapperModel) {
        List<IShortVideoContent> bean = wrapperModel.getModelList();
        if (bean == null || bean.size() <= 0) {
            return;
        }
        // The whole group, together with the module title, goes to the list view.
        holder.contentView.bindContents(bean, moduleTitle2, this);
    }

    @Override
    public int getItemSpan(int position) {
        if (getItem(position) == null) {
            // A missing group spans 12, the same value counted as a placeholder.
            return 12;
        }
        return getItem(position).getType();
    }

    @Override
    protected int getSlotCount() {
        return placeholderCount;
    }

    @Override
    public List<ReportData> getReportItemsInRange(int start, int end, boolean fromTop) {
        if (dataList == null) {
            return null;
        }
        resetReportItems();
        // Clamps the range to existing indices. With 5 groups, start -3 and end 10 iterate 0..4.
        // With an empty list, end becomes -1 and the loop is skipped.
        start = Math.max(0, start);
        end = Math.min(dataList.size() - 1, end);
        for (int i = start; i <= end; ++i) {
            VideoClipsWrapperModel item = getItem(i);
            List<IShortVideoContent> bean = item == null ? null : item.getModelList();
            if (bean != null) {
                // Adds every content of each group, so the result can be longer than the index
                // range.
                reportItems.addAll(bean);
            }
        }
        return reportItems;
    }

    @Override
    public int getColumnCount() {
        return spanCount;
    }

    public static class ShortVideoHolder extends UnionElementHolder {
        private ShortVideoContentView shortVideoView;

        public ShortVideoHolder(ShortVideoContentView itemView) {
            super(itemView);
            this.shortVideoView = itemView;
            // Proxying starts disabled here; bindContent later sets the proxy index.
            ViewHelper2.enableProxyElement(shortVideoView, false);
        }

        @Override
        public void bindFragment(Fragment fragment) {
            bindUnionView(shortVideoView, fragment);
        }
    }

    public static class VideoClipsContentHolder extends UnionElementHolder {
        private VideoClipsContentListView contentView;

        public VideoClipsContentHolder(VideoClipsContentListView itemView) {
            super(itemView);
            this.contentView = itemView;
        }

        @Override
        public void bindFragment(Fragment fragment) {
            contentView.detachFragment(fragment);
        }
    }
}
