/*
 * Presenter for the liked-videos row, which holds one entry per liked video plus a trailing "all"
 * entry. The count and view-type logic match the attention row: items plus one, capped by limit,
 * with the last slot reserved for the "all" entry. A video entry shows its title, duration, like
 * count and cover image, and a click opens the video player. The "all" entry opens the full like
 * list. VideoLikeWatcher subscribes to LikeManager when constructed and pushes the full
 * liked-video list to its CardItem on each change, until onRelease removes it.
 */
package com.cyvenor.tv.channel.views.mine;

import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.ParseUtils;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.lib.baseview.element.manager.ElementCacheManager;
import com.cyvenor.tv.loft.channel.exposure.ExposureReportController;
import com.cyvenor.tv.loft.channel.presenter.ChannelModuleAdapter;
import com.cyvenor.tv.loft.channel.presenter.BaseChannelPresenter;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.InstantVideoJumpParams;
import com.cyvenor.tv.sdk.like.a.LikeObserver;
import com.cyvenor.tv.sdk.like.b.LikeManager;
import com.cyvenor.tv.sdk.like.bean.VideoLikeModel;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.adapter.CardItem;
import com.cyvenor.tv.sdk.templateview.adapter.OnReleaseListener;
import com.cyvenor.tv.sdk.templateview.adapter.SimpleViewHolder;
import com.cyvenor.tv.sdk.templateview.item.HeadHorView;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;
import com.cyvenor.tv.sdk.templateview.item.VideoLikeModuleView;

/**
 * 我的-赞
 */
public class MineVideoLikeAdapter extends BaseChannelPresenter {
    private int itemSpace;
    private String allTitle;
    private String likeLabel;

    public MineVideoLikeAdapter(ChannelModuleAdapter adapter) {
        super(adapter);
        listAdapter = adapter;
        // Gap between items in the row, returned as-is by getSpace.
        itemSpace = ViewHelper2.getScaledDimen(adapter.getContext(), R.dimen.channel_home_hor_item_space);
        allTitle = adapter.getContext().getResources().getString(R.string.channel_mine_video_like_all);
        likeLabel = adapter.getContext().getString(R.string.channel_mine_video_like);
    }

    @Override
    public int getLayoutType() {
        return 1010;
    }

    @Override
    public int getItemViewType3(int position) {
        int viewType;
        // With 2 liked videos and no limit the count is 3, so positions 0–1 get 1011 and position
        // 2 gets the "all" header 1012.
        if(position<getItemCount2()-1){
            viewType = 1011;
        }else{
            viewType = 1012;
        }
        return viewType;
    }

    @Override
    public SimpleViewHolder createHolder(ViewGroup parent, int viewType3) {
        SimpleView view;
        // Any type other than 1011 produces the horizontal "all" view.
        if(viewType3 == 1011){
            view = new VideoLikeModuleView(parent.getContext());
        }else{
            view = new HeadHorView(parent.getContext());
        }
        ViewHelper2.setViewEnabled(view,true);
        return new SimpleViewHolder(view);
    }

    @Override
    public void bindHolder(SimpleViewHolder holder, int layoutPos, Object model3) {
        if(holder.view instanceof VideoLikeModuleView){
            if(!(model3 instanceof VideoLikeModel)){
                return;
            }
            VideoLikeModel model = (VideoLikeModel) model3;
            VideoLikeModuleView item = (VideoLikeModuleView) holder.view;
            // The delete state is cleared on every bind, so a reused view never keeps one from a
            // previous video.
            item.updateDeleteState(false);

            item.setTitle(model.getTitle());
            // The duration string is parsed as an int and falls back to 0 when it is not a number,
            // so a bad value is formatted as a zero duration.
            item.setDurationText(TimeUtils2.formatDuration(ParseUtils.parseIntOrDefault(model.getDuration(), 0)));
            // The preformatted like string is preferred; the raw like number is used only when
            // that string is empty.
            item.setLikeCountText(StringUtils2.isEmpty(model.getLikeNumStr()) ? model.getLikeNum() : model.getLikeNumStr());
            ChannelUtils.loadImage(listAdapter.getFragment(),item,model.getImgurl());
            ElementCacheManager.getInstance().attachToFragment(item, listAdapter.getFragment());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InstantVideoJumpParams params = new InstantVideoJumpParams();
                    params.setJumpRoot(2);
                    params.setUploaderId(model.getArtistId());
                    params.setVideoId(model.getPartId());
                    // Besides the uploader and video ids, the row position is passed along with a
                    // fixed jump root value of 2.
                    params.setVideoPosition(layoutPos);
                    TvAppJumper.jump(params);

                    // The event is sent after the jump is dispatched, using the "praise" key and
                    // the localized like label.
                    ExposureReportController.reportEvent("praise", layoutPos, likeLabel, model3, "A", "55");
                }
            });
        }else if(holder.view instanceof HeadHorView){
            HeadHorView item = (HeadHorView) holder.view;
            item.setTitle(allTitle);
            // The "all" entry gets both a title and an icon, unlike the attention row's "all"
            // entry, which gets only a title.
            item.setIcon(ViewHelper2.getDrawable2(listAdapter.getContext(), R.drawable.sdk_templateview_video_like_shape));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TvAppJumper.jumpVideoLikeList(null);

                    // As in the video branch, model3 is reported without a type check.
                    ExposureReportController.reportEvent("praise", layoutPos, likeLabel, model3, "A", "55");
                }
            });
        }
    }


    @Override
    public void onHolderRecycled(SimpleViewHolder holder) {
        super.onHolderRecycled(holder);
    }

    @Override
    public int getSpace() {
        return itemSpace;
    }

    @Override
    public int getItemCount2() {
        // A missing data adapter yields zero items, which also hides the "all" entry.
        if (dataAdapter == null) {
            return 0;
        }

        // A non-positive limit leaves the count uncapped at items plus one.
        return limit > 0 ? Math.min(limit, dataAdapter.getItems().size() + 1) : dataAdapter.getItems().size() + 1;
    }

    @Override
    public void releaseHolder() {
        super.releaseHolder();
    }

    public static class VideoLikeWatcher implements OnReleaseListener {

        private CardItem callback;

        public VideoLikeWatcher(CardItem callback) {
            this.callback = callback;
            // Subscribes immediately, so the watcher must be released through onRelease to stop
            // receiving changes.
            register();
        }

        public void register() {
            LikeManager.getInstance().addLikeObserver(updateListener);
        }

        /**
         * 点赞状态
         */
        private LikeObserver updateListener = new LikeObserver() {
            /**
             * 点赞状态发生变化后回调
             */
            @Override
            protected void onChanged() {
                // Changes are dropped when no callback was given.
                if (callback == null) {
                    return;
                }
                // The whole current liked-video list is delivered on each change, not just the
                // changed entry.
                callback.onDataChanged(LikeManager.getInstance().getLikeVideos());
            }
        };

        @Override
        public void onRelease() {
            // Removes the same listener instance that register added.
            LikeManager.getInstance().removeLikeObserver(updateListener);
        }
    }
}
