/*
 * Shows KeyFrame objects in a RecyclerView, each on a KeyFrameHorView held by a
 * KeyFrameViewHolder. setFrames swaps the list and refreshes every row. getFrame gives a
 * bounds-checked lookup that both binding and item ids use. findIndex maps a playback position to
 * a list index, and getLastPosition reports the last frame's position. One callback is shared with
 * every holder and is checked each time a frame is bound.
 */
package com.cyvenor.tv.vod.dynamic.recycle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cyvenor.tv.loft.vod.data.model.auth.KeyFrame;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.vod.dynamic.recycle.view.KeyFrameHorView;
import com.cyvenor.tv.vod.util.PlayerUtils;

import java.util.List;

public class KeyFrameAdapter extends TvRecyclerAdapter {

    private KeyFrameCallback callback;

    /**
     * When isEnabled returns true, holders skip creating an image loader for the frame.
     */
    public interface KeyFrameCallback{
        boolean isEnabled();
    }

    public KeyFrameAdapter(Context context,KeyFrameCallback callback) {
        super(context, null);
        this.callback = callback;
    }

    public KeyFrameViewHolder createHolder(ViewGroup parent, int viewType) {
        return new KeyFrameViewHolder(new KeyFrameHorView(parent.getContext()),callback);
    }

    protected void bindHolder(KeyFrameViewHolder holder, int position) {
        KeyFrame frame = getFrame(position);
        if (frame != null) {
            holder.bindFrame(frame);
        }
    }

    public KeyFrame getFrame(int position) {
        // A negative position, a null list or a position past the end gives null, and binding then
        // leaves the holder as it is.
        if (position < 0 || mDataList == null || mDataList.size() <= position) {
            return null;
        }
        return (KeyFrame) mDataList.get(position);
    }

    public void recycleHolder(BaseViewHolder holder) {
        // Calls the base onViewRecycled directly, because the override below calls recycleHolder
        // and would otherwise recurse.
        super.onViewRecycled(holder);
        if (holder instanceof KeyFrameViewHolder) {
            ((KeyFrameViewHolder)holder).release();
        }
    }

    @Override
    public long getItemId(int position) {
        KeyFrame frame = getFrame(position);
        // Uses the frame's hashCode as a stable id, or the position when there is no frame.
        return frame != null ? frame.hashCode() : position;
    }

    @Override
    protected void onBindBaseViewHolder(BaseViewHolder holder, int position) {
        bindHolder((KeyFrameViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((BaseViewHolder) holder);
    }

    public void setFrames(List<KeyFrame> frames) {
        // Keeps the caller's list object itself, so changes the caller makes later show up only at
        // the next refresh.
        mDataList = frames;
        notifyDataSetChanged();
    }

    public int findIndex(int position) {
        // Delegates to the PlayerUtils binary search over the current list.
        return PlayerUtils.binarySearchKeyFrame(mDataList,position);
    }

    public int getLastPosition() {
        if(mDataList!=null&&mDataList.size()>0){
            // Returns the position of the last list entry, or -1 when the list is null or empty.
            return ((KeyFrame) mDataList.get(mDataList.size() - 1)).getPosition();
        }
        return -1;
    }

}
