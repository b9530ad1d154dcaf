/*
 * Binds liked video models to VideoLikeModuleView rows and shows each row's delete state from one
 * shared edit flag. The like count prefers the model's preformatted string and falls back to the
 * raw number.
 */
package com.cyvenor.tv.ott.instantvideo.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.ParseUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.sdk.like.bean.VideoLikeModel;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.item.VideoLikeModuleView;

import java.util.List;

/**
 * 点赞视频列表adapter：每项为一个点赞的短视频（海报、标题、时长、点赞数），编辑状态下显示删除状态
 */
public class VideoLikeAdapter extends TvRecyclerAdapter<BaseViewHolder, VideoLikeModel> {
    private boolean editMode;

    public VideoLikeAdapter(Context context, List<VideoLikeModel> list) {
        super(context, list);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Every row is rebound so that each one picks up the new delete state.
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(new VideoLikeModuleView(mContext));
    }

    @Override
    protected void onBindBaseViewHolder(BaseViewHolder holder, int position) {
        VideoLikeModel model = getModel(position);
        if (model == null) {
            return;
        }
        VideoLikeModuleView item = (VideoLikeModuleView) holder.itemView;
        // The delete state is set on every bind, including rows that are reused from before the
        // mode changed.
        item.updateDeleteState(editMode);
        item.setTitle(model.getTitle());
        // The duration string is parsed to an int, and anything that does not parse counts as 0
        // before formatting.
        item.setDurationText(TimeUtils2.formatDuration(ParseUtils.parseIntOrDefault(model.getDuration(), 0)));
        // An empty or missing likeNumStr falls back to getLikeNum; otherwise the string is shown
        // as it stands.
        item.setLikeCountText(StringUtils2.isEmpty(model.getLikeNumStr()) ? model.getLikeNum() : model.getLikeNumStr());
        ViewHelper2.loadBackground(mContext, item, model.getImgurl());
    }
}
