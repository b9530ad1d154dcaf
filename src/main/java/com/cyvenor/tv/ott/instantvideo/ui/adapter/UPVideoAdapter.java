/*
 * Binds UP主 video models to VideoLikeModuleView rows. Title, formatted duration and like count are
 * set directly, and the poster is loaded as the row's background through ViewHelper2.
 */
package com.cyvenor.tv.ott.instantvideo.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.ParseUtils;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.ott.instantvideo.entity.UPVideoModel;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.item.VideoLikeModuleView;

import java.util.List;

/**
 * UP主视频列表adapter：每项为一个短视频（海报、标题、时长、点赞数）
 */
public class UPVideoAdapter extends TvRecyclerAdapter<BaseViewHolder, UPVideoModel> {

    public UPVideoAdapter(Context context, List<UPVideoModel> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(new VideoLikeModuleView(mContext));
    }

    @Override
    protected void onBindBaseViewHolder(BaseViewHolder holder, int position) {
        UPVideoModel model = getModel(position);
        if (model == null) {
            // A null model leaves the reused row showing its earlier content.
            return;
        }
        VideoLikeModuleView item = (VideoLikeModuleView) holder.itemView;
        item.setTitle(model.getTitle());
        // The duration arrives as a string and is parsed to an int before formatting. Text that
        // does not parse becomes 0; for example, "abc" is formatted as a duration of 0.
        item.setDurationText(TimeUtils2.formatDuration(ParseUtils.parseIntOrDefault(model.getDuration(), 0)));
        // Unlike the liked-video list, the model's like number is shown as it stands, with no
        // fallback.
        item.setLikeCountText(model.getLikeNum());
        ViewHelper2.loadBackground(mContext, item, model.getImgurl());
    }
}
