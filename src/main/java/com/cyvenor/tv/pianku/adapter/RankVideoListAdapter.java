/*
 * Shows a ranking list of RankVideo items as RankPosterView posters, each with its rank number and
 * a left badge, and opens playback on click. The constructor loads four badge drawables once and
 * all holders share them: ranks 1 to 3 each get their own, and every other rank gets a common one.
 * shouldLoadMore returns false for every position, which turns off the base adapter's load-more
 * for this list. releaseHolder clears recycled element views and asks ImageLoader2 to clear their
 * images.
 */
package com.cyvenor.tv.pianku.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.element.UnionElementView;
import com.cyvenor.tv.pianku.R;
import com.cyvenor.tv.pianku.helper.FilterHelper;
import com.cyvenor.tv.pianku.http.bean.RankVideo;
import com.cyvenor.tv.pianku.view.RankPosterView;
import com.cyvenor.tv.pianku.viewholder.BaseViewHolder;
import com.cyvenor.tv.pianku.viewholder.ClickableViewHolder;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.VodJumpParams;

public class RankVideoListAdapter extends BaseListAdapter<RankVideo> {

    /**
     * Log tag for this adapter's debug messages.
     */
    private static String tag = "RankVideoListAdapter";

    /**
     * Badges for ranks 1, 2 and 3; rankTopDrawable covers every other rank. They are loaded once
     * per adapter and reused by every holder it binds.
     */
    private Drawable rankTop1Drawable;
    private Drawable rankTop2Drawable;
    private Drawable rankTop3Drawable;
    private Drawable rankTopDrawable;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        releaseHolder((BaseViewHolder) holder);
    }

    public RankVideoListAdapter(Context context) {
        super(context);
        initTagDrawables();
    }

    private void initTagDrawables() {
        // Runs from the constructor right after super(context), using the theme-less
        // Resources.getDrawable(int).
        rankTop1Drawable = context.getResources().getDrawable(R.drawable.rank_left_tag_top1);
        rankTop2Drawable = context.getResources().getDrawable(R.drawable.rank_left_tag_top2);
        rankTop3Drawable = context.getResources().getDrawable(R.drawable.rank_left_tag_top3);
        rankTopDrawable = context.getResources().getDrawable(R.drawable.rank_left_tag_top);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        RankPosterView videoView = new RankPosterView(context);
        return new RankVideoHolder(videoView);
    }

    public void releaseHolder(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // A null holder or a view that is not a UnionElementView gets only base recycling; element
        // views are also cleared and their image cleared through ImageLoader2.
        if (holder != null && holder.itemView instanceof UnionElementView) {
            UnionElementView unionElementView = ((UnionElementView) holder.itemView);
            unionElementView.clear();
            // An IllegalArgumentException from clearView is printed and swallowed, so recycling
            // still completes.
            try {
                ImageLoader2.getInstance().clearView(unionElementView.getContext(), unionElementView);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected boolean shouldLoadMore(int position) {
        return false;
    }

    class RankVideoHolder extends ClickableViewHolder<RankVideo> {

        public RankVideoHolder(RankPosterView posterView) {
            super(posterView);
        }

        @Override
        protected void onItemClick(RankVideo data) {
            if (data == null) {
                return;
            }

            // The click is dropped only when neither id is positive.
            if (data.getCollection_id() <= 0 && data.getVideoid() <= 0) {
                Logger.d(tag, "RankVideoHolder gotoPlayPage collection_id and videoid is null");
                return;
            }

            VodJumpParams params = new VodJumpParams();
            int collectionId = data.getCollection_id();
            int videoId = data.getVideoid();
            // Type 1 jumps by videoid as the part id and any other type by collection_id as the
            // clip id; when that id is not positive, the other one is used.
            if (videoId > 0 && (data.getType() == 1 || collectionId <= 0)) {
                params.setPartId(videoId);
            } else {
                params.setClipId(collectionId);
            }

            params.setTitile(data.getVideo_subtile());
            TvAppJumper.jumpVod(params);
        }

        @Override
        public void bind(RankVideo data, int position) {
            // The base bind runs before the null check, so a null item gets only the base binding.
            super.bind(data, position);

            if (data == null) {
                return;
            }

            // Image, description and name are applied only when non-empty and are not reset here
            // when empty.
            if (!StringUtils2.isStringEmpty(data.getImage())) {
                FilterHelper.setupView(context, titleView, data.getImage());
            }
            if (!StringUtils2.isStringEmpty(data.getDesc())) {
                titleView.setBottomTag(data.getDesc());
            }
            if (!StringUtils2.isStringEmpty(data.getCollection_name())) {
                titleView.setTitle(data.getCollection_name());
            }

            // Only a RankPosterView can show the rank number and badge; createHolder always builds
            // one, so this return only matters for other view types.
            if (!(titleView instanceof RankPosterView)) {
                return;
            }

            ((RankPosterView)titleView).setText(String.valueOf(data.getIndex()));
            // Index 1, 2 or 3 picks its own badge; any other index, including 0 or negatives, gets
            // rankTopDrawable. For example, index 4 shows "4" on the common badge.
            switch (data.getIndex()){
                case 1:
                    ((RankPosterView)titleView).setLeftShapTagBackground(rankTop1Drawable);
                    break;

                case 2:
                    ((RankPosterView)titleView).setLeftShapTagBackground(rankTop2Drawable);
                    break;

                case 3:
                    ((RankPosterView)titleView).setLeftShapTagBackground(rankTop3Drawable);
                    break;

                default:
                    ((RankPosterView)titleView).setLeftShapTagBackground(rankTopDrawable);
                    break;
            }
        }
    }
}
