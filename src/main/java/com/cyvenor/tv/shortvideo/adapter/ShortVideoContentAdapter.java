/*
 * Binds a list of IShortVideoContentItem entries into ShortVideoContentView cells and turns focus
 * moves into delayed "settled" events. Binding draws the image scaled and leaves the title empty.
 * Titles and shadows appear only when setVisibleItemsSelected marks the attached items as
 * selected. The adapter registers itself as its own focus listener and passes each focused
 * position to an optional FocusDelayHandler, which reports it at once and again once focus stops
 * moving. Recycled holders go through releaseHolder, which runs the base recycle and then unbinds
 * the view.
 */
package com.cyvenor.tv.shortvideo.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.shortvideo.data.model.IShortVideoContentItem;
import com.cyvenor.tv.shortvideo.util.VoiceInfoUtil;
import com.cyvenor.tv.shortvideo.view.ShortVideoContentView;

import java.util.List;

/**
 * 热区类Item视图排版适配器
 */
public class ShortVideoContentAdapter extends TvRecyclerAdapter implements TvRecyclerAdapter.OnItemFocusedListener{

    /**
     * Optional; while null, onItemFocused drops every focus event.
     */
    private FocusDelayHandler focusListener;
    public ShortVideoContentAdapter(Context context, List dataList) {
        super(context, dataList);
        // Registers this adapter with the base class so that its focus callbacks reach
        // onItemFocused.
        setItemFocusedChangeListener(this);
    }
    @Override
    protected void onBindBaseViewHolder(BaseViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always builds a ContentViewHolder.
        bindContentItem((ContentViewHolder) holder, position);
    }

    protected void bindContentItem(ContentViewHolder holder, int position) {
        List<IShortVideoContentItem> dataList = (List<IShortVideoContentItem>) getDataList();
        // A position past the end of the list, or a null list, skips binding and leaves the view
        // untouched.
        if (dataList != null && dataList.size() > position) {
            holder.contentView.setOnHoverListener(null);
            IShortVideoContentItem model = dataList.get(position);
            // Loads the item's show image into the view through VoiceInfoUtil with a scale factor
            // of 1.8.
            VoiceInfoUtil.showTemplateViewScaled(mContext, holder.contentView, model.getShowImage(), 1.8F);
            // The title starts empty on every bind; updateItemState fills it in only while the
            // item is selected.
            holder.contentView.setTitle("");
        }
    }
    public void setFocusListener(FocusDelayHandler focusListener) {
        this.focusListener = focusListener;
    }
    /**
     * Only views attached to the RecyclerView are updated. A view bound later gets its title
     * cleared again by bindContentItem.
     */
    public void setVisibleItemsSelected(RecyclerView recyclerView, boolean isSelected) {
        if (recyclerView == null) {
            return;
        }
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = recyclerView.getChildAt(i);
            // May be RecyclerView.NO_POSITION (-1) for a view that is being removed;
            // updateItemState ignores negative positions.
            int position = recyclerView.getChildAdapterPosition(childView);
            RecyclerView.ViewHolder viewItemHolder = null;
            viewItemHolder = recyclerView.findContainingViewHolder(recyclerView.getChildAt(i));
            if (viewItemHolder instanceof ContentViewHolder) {
                updateItemState((ContentViewHolder) viewItemHolder, position, isSelected);
            }
        }
    }

    /**
     * Focused items show getShowName and have the shadow element on. Unfocused items get an empty
     * title and no shadow.
     */
    private void updateItemState(ContentViewHolder holder, int position, boolean isFocused) {
        List<IShortVideoContentItem> dataList = (List<IShortVideoContentItem>) getDataList();
        if (dataList != null && position >= 0 && dataList.size() > position) {
            IShortVideoContentItem model = dataList.get(position);
            holder.contentView.setTitle(isFocused ? model.getShowName() : "");
            holder.contentView.setShadowElementEnable(isFocused);
        }
    }

    /**
     * findViewHolderForAdapterPosition returns null when that position is not laid out, and then
     * nothing is changed.
     */
    public void disableItemElements(RecyclerView recyclerView, int position) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.ViewHolder viewItemHolder = null;
        viewItemHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewItemHolder instanceof ContentViewHolder) {
            ((ContentViewHolder) viewItemHolder).contentView.setElementsEnable(false);
        }
    }

    /**
     * Turns the elements back on for every attached item that has them off. This undoes
     * disableItemElements for any item still on screen.
     */
    public void enableItemElements(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RecyclerView.ViewHolder viewItemHolder = recyclerView.findContainingViewHolder(recyclerView.getChildAt(i));
            if (viewItemHolder instanceof ContentViewHolder) {
                if (!((ContentViewHolder) viewItemHolder).contentView.isElementsEnabled()) {
                    ((ContentViewHolder) viewItemHolder).contentView.setElementsEnable(true);
                }
            }
        }
    }

    /**
     * Ignores parent and viewType, because every item uses the same view.
     */
    public BaseViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(new ShortVideoContentView(mContext));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Each recycled holder goes through releaseHolder so that its view is unbound.
        releaseHolder((BaseViewHolder) holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContentViewHolder(parent, viewType);
    }

    /**
     * The base recycle runs first, then the holder-specific release.
     */
    public void releaseHolder(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof ShortVideoViewHolder) {
            ((ShortVideoViewHolder) holder).release();
        }
    }
    /**
     * Called through the listener registered in the constructor.
     */
    @Override
    public void onItemFocused(int position) {
        if(focusListener != null){
            focusListener.scheduleFocus(position);
        }
    }

    @Override
    public Object getModel(int position) {
        return getContentItem(position);
    }

    /**
     * Returns null for a null list or a position outside 0..size-1, so callers of getModel must
     * handle null.
     */
    public IShortVideoContentItem getContentItem(int position) {
        List<IShortVideoContentItem> dataList = (List<IShortVideoContentItem>) getDataList();
        if (dataList != null && position >= 0 && dataList.size() > position) {
            return dataList.get(position);
        }
        return null;
    }

    /**
     * Content 视图Holder
     */
    public static class ContentViewHolder extends ShortVideoViewHolder {

        private ShortVideoContentView contentView;

        public ContentViewHolder(ShortVideoContentView itemView) {
            super(itemView);
            // Stroke shadow is turned off once, when the holder is created.
            itemView.setStrokeShadowEnable(false);
            contentView = itemView;
        }

        @Override
        public void release() {
            // Unbinds the content view held since construction.
            unbindView(contentView);
        }
    }
    /**
     * onFocusGained fires at once on each focus move. onFocusSettled fires only after focus has
     * stayed 600 ms with no further move, using the last position. Example: focus on 3, 4, 5 less
     * than 600 ms apart gives gained(3), gained(4), gained(5), then settled(5) 600 ms after the
     * last move.
     */
    public abstract static class FocusDelayHandler{
        private final int delayMillis = 600;
        private Handler handler;
        private boolean isFocusListenerEnable = true;
        /**
         * Overwritten on each scheduleFocus call. The runnable reads it when it fires, so the
         * settled event reports the latest position, not the one that posted it.
         */
        private int focusedPosition;
        /**
         * Set to true when a settled event is posted and back to false inside the runnable, just
         * before onFocusSettled.
         */
        private boolean focusPending;
        private Runnable delayedRunnable = new Runnable() {
            @Override
            public void run() {
                focusPending = false;
                onFocusSettled(focusedPosition);
            }
        };

        public FocusDelayHandler(){
            // Handler() binds to the Looper of the constructing thread, so build this on a thread
            // that has a Looper. Both callbacks then run on that thread.
            handler = new Handler();
        }

        /**
         * While disabled, scheduleFocus ignores positions, but a settled event that was already
         * posted still fires.
         */
        public void setEnabled(boolean enable){
            isFocusListenerEnable = enable;
        }
        /**
         * Fires gained and then settled right away. This skips the delay and the enabled flag and
         * leaves the pending state untouched.
         */
        public void notifyFocus(int position){
            //模拟获焦
            onFocusGained(position);
            onFocusSettled(position);
        }
        void scheduleFocus(int position) {
            if (!isFocusListenerEnable) {
                return;
            }
            focusedPosition = position;
            onFocusGained(position);
            // Removing the earlier post restarts the 600 ms window on every move. This is why a
            // quick run of moves ends in a single settled event.
            handler.removeCallbacks(delayedRunnable);
            focusPending = true;
            handler.postDelayed(delayedRunnable, delayMillis);
        }
        public boolean isFocusPending() {
            return focusPending;
        }
        /**
         * Removes a posted settled event without calling onFocusSettled.
         */
        public void cancelPending(){
            handler.removeCallbacks(delayedRunnable);
        }
        //触发事件
        protected abstract void onFocusGained(int focusedPosition);
        // called once the focus delay has elapsed
        protected abstract void onFocusSettled(int focusedPosition);
    }
}
