/*
 * Item decoration for LinearLayoutManager-based lists, grids included, that puts spacing along the
 * orientation axis. With spacingOnBothSides, the first item gets spacing before and after it and
 * every other item only after it, so both list ends and every gap get exactly one spacing. Without
 * it, only the items after the first get spacing before them, so spacing appears only between
 * items. A reversed layout mirrors the result.
 */
package com.cyvenor.tv.sdk.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvenor.tv.lib.baseview.ScaleManager;

/**
 * RecyclerView 的分割线
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private boolean spacingOnBothSides;

    public SpaceItemDecoration() {
        this(0);
    }

    /**
     * @param spacing SpaceItemDecoration 的spacing属性值，位置由其spacingOnBothSides决定。此值会根据当前设备宽度进行适配。
     */
    public SpaceItemDecoration(int spacing) {
        this(spacing, true);
    }

    /**
     * @param spacing            SpaceItemDecoration 的spacing属性值，此值会根据当前设备宽度进行适配。
     * @param spacingOnBothSides true：spacing位置为尾部，false：spacing位置为头部
     */
    public SpaceItemDecoration(int spacing, boolean spacingOnBothSides) {
        this(spacing, spacingOnBothSides, true);
    }

    /**
     * @param spacing            SpaceItemDecoration 的spacing属性值
     * @param spacingOnBothSides true：spacing位置为尾部，false：spacing位置为头部
     * @param forScreenFit       是否根据当前设备宽度进行适配，true：spacing属性值会根据当前设备宽度进行适配。false：spacing属性值为当前实际使用值。
     */
    public SpaceItemDecoration(int spacing, boolean spacingOnBothSides, boolean forScreenFit) {
        // Example: with forScreenFit false, 10 stays 10 pixels, and with it true the value goes
        // through ScaleManager.scaleWidth.
        this.spacing = forScreenFit ? ScaleManager.getInstance().scaleWidth(spacing) : spacing;
        this.spacingOnBothSides = spacingOnBothSides;
    }

    /**
     * @param outRect 目标item的所占空间的范围
     * @param view    目标item
     * @param parent  RecyclerView对象
     * @param state   状态
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any other layout manager, or a null parent, leaves outRect untouched, so no spacing is
        // added.
        if (parent == null || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        boolean isVertical = (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL);
        // A view with no adapter position, reported as -1, counts as not first.
        boolean isFirst = parent.getChildAdapterPosition(view) == 0;
        boolean reverseLayout = layoutManager.getReverseLayout();
        if (isVertical) {
            if (spacingOnBothSides) {
                if (isFirst) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else if (!isFirst) {
                outRect.top = spacing;
            }
        } else { // horizontal
            if (spacingOnBothSides) {
                if (isFirst) {
                    outRect.left = spacing;
                }
                outRect.right = spacing;
            } else if (!isFirst) {
                outRect.left = spacing;
            }
        }

        if (reverseLayout) { // reverse left and right, top and bottom.
            // Swaps both axes in one set call. For example, a non-first vertical item with top 0
            // and bottom s becomes top s and bottom 0, which follows the reversed order.
            outRect.set(outRect.right, outRect.bottom, outRect.left, outRect.top);
        }
    }
}
