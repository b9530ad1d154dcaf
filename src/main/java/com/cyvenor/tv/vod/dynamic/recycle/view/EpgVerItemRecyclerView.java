/*
 * Shows a horizontally scrolling row of EPG items inside a parent vod list. initView sets up item
 * spacing, a horizontal TvLinearLayoutManager without fast scroll, and a DynamicAdapter. setData
 * then passes items and listeners to that adapter, and resetFocus empties it. The padding-offset
 * overrides decide where the left fading edge is drawn, and setPadding keeps the layout manager's
 * selected-item offset in step with the left padding.
 */
package com.cyvenor.tv.vod.dynamic.recycle.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.recyclerview.TvLinearLayoutManager;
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

public class EpgVerItemRecyclerView extends VodChildRecyclerView {
    /**
     * Scaled height by which the fading-edge area extends above the top padding; see
     * getTopPaddingOffset.
     */
    private int topPaddingOffset;
    private int selectedItemOffset;
    private Context context;
    private DynamicAdapter adapter;

    public EpgVerItemRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public EpgVerItemRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EpgVerItemRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        // 设置item space
        int itemSpace = context.getResources().
                getDimensionPixelOffset(R.dimen.vod_epg_recycler_view_ver_item_space);
        addItemDecoration(new SpacingItemDecoration(itemSpace, 0));

        TvLinearLayoutManager tvLinearLayoutManager = new TvLinearLayoutManager(context, TvLinearLayoutManager.HORIZONTAL, false);
        tvLinearLayoutManager.fastScrollEnable(false);
        setLayoutManager(tvLinearLayoutManager);
        adapter = new DynamicAdapter(context);
        setAdapter(adapter);
        // Returns true only for the left and right borders, which are the two ends of this
        // horizontal row, and false for top and bottom; the base view decides what the return
        // value does.
        setBorderListener(new BorderListener() {
            @Override
            public boolean onTopBorder() {
                return false;
            }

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
        });

        setHorizontalFadingEdgeEnabled(true);
        topPaddingOffset = ViewHelper2.getScaledDimenByHeight(context, R.dimen.vod_dynamic_list_top_padding_offset);
        setFadingEdgeLength(ViewHelper2.getScaledDimenByHeight(context, R.dimen.vod_dynamic_list_sub_container_shadow_width));
        selectedItemOffset = ViewHelper2.getScaledDimen(context, R.dimen.vod_dynamic_list_scroll_offset_end);
    }

    /**
     * Returning true makes Android apply the get*PaddingOffset overrides below when it computes
     * the fading-edge area.
     */
    @Override
    protected boolean isPaddingOffsetRequired() {
        return true;
    }

    @Override
    protected float getRightFadingEdgeStrength() {
        // Zero strength on the right means only the left horizontal edge fades.
        return 0;
    }

    @Override
    protected int getTopPaddingOffset() {
        // The value is negative, so the top of the fade area moves up by topPaddingOffset past the
        // top padding.
        return -topPaddingOffset;
    }

    @Override
    protected int getBottomPaddingOffset() {
        // Adding the bottom padding back makes the fade area reach the view's bottom edge.
        return getPaddingBottom();
    }

    @Override
    protected int getLeftPaddingOffset() {
        // Cancels the left padding, so the left fade starts at the view's own edge rather than
        // inside the padding.
        return -getPaddingLeft();
    }

    /**
     * 设置内容区域
     */
    public void setData(List<IVodEpgBaseItem> list, VideoInfoRelatedPlayModel model, int type, PlayerEventListener eventListener, EpisodeClickListener episodeListener) {
        // An empty list returns here, leaving the adapter's earlier content and its episode
        // listener unchanged.
        if (PlayerUtils.isListEmpty(list)) {
            return;
        }
        adapter.setData(list, model, type, eventListener);
        adapter.setEpisodeListener(episodeListener);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);

        // instanceof is false for a null layout manager, so padding set before initView installs
        // one changes only the view itself.
        if (getLayoutManager() instanceof TvLinearLayoutManager) {
            TvLinearLayoutManager tvLinearLayoutManager = (TvLinearLayoutManager) getLayoutManager();
            // The left padding becomes the first offset; after setPadding(40, 0, 0, 0) the manager
            // receives 40 and selectedItemOffset.
            tvLinearLayoutManager.setSelectedItemOffset(left, selectedItemOffset);
        }
    }


    /**
     * 清空列表内容
     */
    @Override
    public void resetFocus() {
        // Drops the adapter's items first, then detaches the current child views at once.
        adapter.clearItems();
        removeAllViews();
    }
}
