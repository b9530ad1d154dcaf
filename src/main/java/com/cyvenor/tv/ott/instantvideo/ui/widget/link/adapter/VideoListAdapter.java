/*
 * Adapts a list of inner videos into poster items for a TV recycler view, choosing vertical,
 * horizontal or big horizontal item views by orientation and global configuration. Binding fills
 * in title, poster url, duration and corner mark, and highlights only the row at the inherited
 * special position. Lookups by part id or uuid return a row index that callers can pass to
 * setSpecialPosition to move the highlight. Stable ids come from each item's hash code, and
 * recycled item views are told through their own hook.
 */
package com.cyvenor.tv.ott.instantvideo.ui.widget.link.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.ott.instantvideo.config.InstantVideoConfig;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantListInnerVideoInfo;
import com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder.VideoListHorViewHolder;
import com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder.VideoListVerViewHolder;
import com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder.item.IVideoItemView;
import com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder.item.VideoItemHorBigView;
import com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder.item.VideoItemHorView;
import com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder.item.VideoItemVerView;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;

import java.util.List;

public class VideoListAdapter<VH extends BaseViewHolder> extends TvRecyclerAdapter<VH, InstantListInnerVideoInfo> {

    private Context mContext;
    private int mOrientation;

    public VideoListAdapter(int orientation, Context context, List<InstantListInnerVideoInfo> dataList) {
        super(context, dataList);
        // RecyclerView rejects this call once the adapter has observers, so it is made in the
        // constructor; getItemId supplies the ids.
        this.setHasStableIds(true);
        this.mContext = context;
        this.mOrientation = orientation;
    }


    /**
     * There is no same-position check here, so setting the current position again notifies that
     * row twice. The old and new rows are both refreshed so only one keeps the highlight.
     */
    public void setSpecialPosition(int position) {
        if (position < 0 || mDataList == null || position >= mDataList.size()) {
            return;
        }
        int lastPos = mSpecialPosition;
        mSpecialPosition = position;
        notifyItemChanged(mSpecialPosition);
        notifyItemChanged(lastPos);
    }

    /**
     * Returns the index of the first non-null video whose part id matches, or -1 for an empty id,
     * an empty list or no match.
     */
    public int findVideoPosition(String partId) {
        if (StringUtils2.isStringEmpty(partId) || getDataList() == null
                || getDataList().size() <= 0) {
            return -1;
        }
        int position = 0;
        for (InstantListInnerVideoInfo videoInfo : getDataList()) {
            if (videoInfo != null && videoInfo.getPartId().equals(partId)) {
                return position;
            }
            position++;
        }
        return -1;
    }

    /**
     * Same scan as findVideoPosition, matching on uuid instead.
     */
    public int findVideoPositionByUuid(String uuid) {
        if (StringUtils2.isStringEmpty(uuid) || getDataList() == null
                || getDataList().size() <= 0) {
            return -1;
        }
        int position = 0;
        for (InstantListInnerVideoInfo videoInfo : getDataList()) {
            if (videoInfo != null && videoInfo.getUuid().equals(uuid)) {
                return position;
            }
            position++;
        }
        return -1;
    }

    @Override
    public int getItemCount() {

        return super.getItemCount();
    }

    @Override
    public long getItemId(int postion) {
        // With no item at the position, the base adapter's id is used; otherwise the id is the
        // item's hashCode.
        InstantListInnerVideoInfo info = getItem(postion);
        return info == null ? super.getItemId(postion) : info.hashCode();
    }

    /**
     * Returns null for out-of-range positions instead of throwing; mDataList must be non-null.
     */
    public InstantListInnerVideoInfo getItem(int position) {
        InstantListInnerVideoInfo info = null;
        if (position >= 0 && position < mDataList.size()) {
            info = mDataList.get(position);
        }
        return info;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Orientation 0 gives the vertical item. Otherwise the config chooses between big and
        // normal horizontal items, and it is read each time a holder is created.
        if (mOrientation == 0) {
            return new VideoListVerViewHolder(new VideoItemVerView(mContext));
        }
        if (InstantVideoConfig.getInstance().useBigHorItem()){
            return new VideoListHorViewHolder(new VideoItemHorBigView(mContext));
        }
        return new VideoListHorViewHolder(new VideoItemHorView(mContext));
    }

    @Override
    protected void onBindBaseViewHolder(VH viewHoldview, int position) {
        if (mDataList == null || position < 0 || mDataList.size() <= position) {
            return;
        }

        InstantListInnerVideoInfo instantVideoInfo = mDataList.get(position);
        if (instantVideoInfo != null && viewHoldview.itemView instanceof IVideoItemView) {
            IVideoItemView currItem = (IVideoItemView) viewHoldview.itemView;
            currItem.setTitle(instantVideoInfo.getTitle());
            currItem.setPostUrl(instantVideoInfo.getImgurl());
            currItem.setVideoTime(instantVideoInfo.getDuration());
            // Only the special row is highlighted; focus plays no part here.
            currItem.setItemState(position == mSpecialPosition);
            currItem.setMark(instantVideoInfo.getCornerText(), instantVideoInfo.getCornerColor());
        }

    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Only views implementing IVideoItemView get the recycle callback.
        if (holder.itemView instanceof IVideoItemView) {
            ((IVideoItemView) holder.itemView).onViewRecycled();
        }
    }
}
