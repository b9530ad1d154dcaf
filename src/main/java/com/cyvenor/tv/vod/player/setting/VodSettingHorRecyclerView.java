/*
 * Horizontal RecyclerView base for episode rows. Every constructor runs initView, which adds
 * spacing between items, a horizontal layout manager, a DynamicAdapter and a border listener.
 * Subclasses feed items through setData, appendItems and prependItems, which forward to the
 * adapter, and can replace the sizing by overriding applyLayout. Focus changes are reported as
 * adapter positions through OnItemSelectedListener.
 */
package com.cyvenor.tv.vod.player.setting;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;
import com.cyvenor.tv.vod.data.model.EPG.VideoInfoRelatedPlayModel;
import com.cyvenor.tv.vod.dynamic.recycle.SpacingItemDecoration;
import com.cyvenor.tv.vod.dynamic.recycle.VodChildRecyclerView;
import com.cyvenor.tv.vod.dynamic.recycle.adapter.DynamicAdapter;
import com.cyvenor.tv.vod.player.rect.listener.PlayerEventListener;
import com.cyvenor.tv.vod.player.setting.listener.EpisodeClickListener;
import com.cyvenor.tv.vod.util.PlayerUtils;

import java.util.List;

public class VodSettingHorRecyclerView extends VodChildRecyclerView {
    /**
     * Unscaled row height that applyLayout passes to ViewHelper2.scaleHeight; subclasses that
     * override applyLayout do not use it.
     */
    private final int itemHeight = 397;
    private OnItemSelectedListener itemSelectedListener;

    private DynamicAdapter recycleAdapter;
    private Context context;

    public VodSettingHorRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public VodSettingHorRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VodSettingHorRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    /**
     * Sets the adapter's episode listener instead of a view click listener.
     */
    public void setOnClickListener(EpisodeClickListener listener) {
        if (recycleAdapter != null) {
            recycleAdapter.setEpisodeListener(listener);
        }
    }

    /**
     * applyLayout runs before the adapter is created, so an override must not touch
     * recycleAdapter. The spacing comes from a dimension resource and is applied as horizontal
     * spacing only.
     */
    private void initView(Context context) {
        this.context = context;
        applyLayout(context);
        //添加分割线
        Resources res = context.getResources();
        int scale =
                res.getDimensionPixelOffset(R.dimen.vod_epg_recycler_view_hor_item_space);
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(scale, 0);
        addItemDecoration(spacingItemDecoration);

        // The layout manager is the prefetch-tolerant subclass defined below, not a plain
        // LinearLayoutManager.
        setLayoutManager(new PrefetchLinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        recycleAdapter = new DynamicAdapter(context);
        setAdapter(recycleAdapter);

        setBorderListener(new BorderListener() {
            @Override
            public boolean onBottomBorder() {
                return false;
            }

            @Override
            public boolean onLeftBorder() {
                return true;
            }

            @Override
            public boolean onRightBorder() {
                return true;
            }

            @Override
            public boolean onTopBorder() {
                return false;
            }
        });
    }

    /**
     * Fixed scaled height with top and bottom margins from dimension resources. The top and bottom
     * padding are set to the negated margins, and the left and right padding come from scaled
     * dimensions.
     */
    protected void applyLayout(final Context context) {
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewHelper2.scaleHeight(itemHeight));
        layoutParams.topMargin = DisplayUtils.toScaledHeight(context, R.dimen.vod_epg_recycler_view_margin_top);
        layoutParams.bottomMargin = DisplayUtils.toScaledHeight(context, R.dimen.vod_epg_recycler_view_margin_bottom);
        setLayoutParams(layoutParams);
        setPadding(DisplayUtils.toScaledWidth(context, R.dimen.vod_epg_recycler_view_padding_left), -layoutParams.topMargin, ViewHelper2.getScaledDimen(context, R.dimen.vod_epg_recycler_view_padding_right), -layoutParams.bottomMargin);
    }


    /**
     * A list that isListEmpty reports as empty leaves the adapter's current content unchanged.
     */
    public void setData(List<IVodEpgBaseItem> datas, VideoInfoRelatedPlayModel relatedPlay, int showType, PlayerEventListener listener) {
        if (PlayerUtils.isListEmpty(datas)) {
            return;
        }
        recycleAdapter.setData(datas, relatedPlay, showType, listener);

    }

    /**
     * Passes a chunk loaded after the held items to the adapter's load-more update.
     */
    public void appendItems(List<IVodEpgBaseItem> items) {
        recycleAdapter.updateLoadingMore(items);
    }

    /**
     * Passes a chunk loaded before the held items to the adapter's update for the start of the
     * list.
     */
    public void prependItems(List<IVodEpgBaseItem> items) {
        recycleAdapter.updateLoadingMoreLast(items);
    }

    /**
     * Clears the adapter's items and detaches every child view.
     */
    @Override
    public void resetFocus() {
        recycleAdapter.clearItems();
        removeAllViews();
    }

    /**
     * Reports the adapter position of the focused child. Position -1 means the child has no
     * adapter position and is not reported.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (itemSelectedListener != null) {
            int position = getChildAdapterPosition(child);
            if (position != -1) {
                itemSelectedListener.onItemSelected(position);
            }
        }
    }

    /**
     * Sets the adapter's touch mode; the adapter must exist, so this works only after initView.
     */
    protected void setBigMode(boolean bigMode) {
        recycleAdapter.setTouchMode(bigMode);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    /**
     * Catches IllegalArgumentException while collecting prefetch positions and logs it, so that
     * prefetch pass is skipped instead of failing.
     */
    private static class PrefetchLinearLayoutManager extends LinearLayoutManager {

        public PrefetchLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry layoutPrefetchRegistry) {
            try {
                super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
            } catch (IllegalArgumentException e) {
                Logger.d("collectAdjacentPrefetchPositions catch exception.");
            }

        }
    }
}
