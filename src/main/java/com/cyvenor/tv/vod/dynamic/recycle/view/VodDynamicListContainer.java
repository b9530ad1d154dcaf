/*
 * Wraps one sub list in a frame with an inflated title and selected-icon layout, paints a
 * per-position gradient behind its children, and takes part in single selection through a
 * FocusHelper. bindData picks one of four colors from the position and rebuilds the gradient, and
 * dispatchDraw paints it before the children. The container asks its helper to select it in two
 * cases: when focus first enters it, or when it is attached at the index the helper remembers
 * while the helper has no current container. The helper then clears the previous container's
 * selected state. Item lookups go to the sub list when it implements ItemViewProvider.
 */
package com.cyvenor.tv.vod.dynamic.recycle.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.dynamic.recycle.contract.ItemViewProvider;
import com.cyvenor.tv.vod.player.setting.EpisodeItemView;

public class VodDynamicListContainer extends ScaleFrameLayout implements ItemViewProvider {
    private View subList;
    private TextView titleView;
    private View selectedIcon;
    private int bgLeftOffset = 0; // 背景偏移
    private int bgTopOffset = 0;
    /**
     * Set through setFocusHelper; while null, focus and attach events select nothing.
     */
    private FocusHelper focusHelper;
    /**
     * Null until bindData runs, and dispatchDraw skips the background while it is null.
     */
    private Drawable bgDrawable;
    private Paint paint;
    /**
     * The last state passed to setSelectState; only a change triggers a redraw.
     */
    private boolean selected = false;

    /**
     * subList may be null; then only the inflated layout is shown and getChildView returns null.
     */
    public VodDynamicListContainer(Context context,View subList){
        super(context, null, -1);
        initViews(context, subList);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The three margins are overwritten on every call, so margins the caller put in params are
        // replaced.
        super.setLayoutParams(params);
        if(params instanceof MarginLayoutParams){
            int bottomMarin = 0;
            if(subList instanceof EpgVerItemRecyclerView){
                bottomMarin = ViewHelper2.getScaledDimenByHeight(getContext(),R.dimen.vod_dynamic_list_ver_image_bottom_margin); // 竖向列表用单独的下边距
            }else{
                bottomMarin = ViewHelper2.getScaledDimenByHeight(getContext(),R.dimen.vod_dynamic_list_bottom_margin);
            }
            ((MarginLayoutParams) params).bottomMargin = bottomMarin; // 设置bottomMargin
            ((MarginLayoutParams) params).rightMargin = -ViewHelper2.getScaledDimen(getContext(),R.dimen.vod_dynamic_recycler_view_padding_r);// 处理padding 的 空缺
            ((MarginLayoutParams) params).leftMargin = ViewHelper2.getScaledDimen(getContext(),R.dimen.vod_dynamic_recycler_view_margin_l);;// 处理Margin 的 空缺
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Read before super, because afterwards this container holds focus; only the first entry
        // of focus selects it, and focus moving between its own children does not.
        boolean needDispatch = !hasFocus();
        super.requestChildFocus(child, focused);
        if(needDispatch && focusHelper != null){
            focusHelper.select(this); // 直接判定为选中
        }
    }

    @Override
    public View getChildView(int position) {
        if(subList instanceof ItemViewProvider){
            return ((ItemViewProvider) subList).getChildView(position);
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Assumes the parent is a ViewGroup; the child index is compared with the helper's
        // remembered index.
        ViewGroup parentView = (ViewGroup) getParent();
        int index = parentView.indexOfChild(this);
        // After reset the remembered index is 0, so the container attached as child 0 becomes
        // selected when no other container has been chosen.
        if(focusHelper != null && focusHelper.matchesIndex(index)){ // 重新选择对应下标
            focusHelper.select(this); // 直接判定为选中
        }
    }

    public void bindData(int position,String title){
        // Rebuilds the background drawable for this position before setting the title.
        setBg(position);
        titleView.setText(title);
    }

    public void setSelectState(boolean selectState){
        // Icon visibility is applied on every call, even when the state has not changed.
        selectedIcon.setVisibility(selectState ? View.VISIBLE : View.GONE);
        if(selectState != selected){
            this.selected = selectState;
            postInvalidate();
        }
        if(!GlobalConfig.getBuildCheckEnabled()){
            // When the build check is off, unselected containers are dimmed to 150/255, about 0.59
            // alpha.
            float alpha = selectState ? 1f : 150f / 255f;
            setAlpha(alpha);
        }
    }

    public void setFocusHelper(FocusHelper focusHelper) {
        this.focusHelper = focusHelper;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if(bgDrawable != null){
            // The background is drawn before super, so it sits under all children, starting at the
            // scaled offsets and reaching the full width and height.
            bgDrawable.setBounds(bgLeftOffset,bgTopOffset, getWidth(), getHeight());
            bgDrawable.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    private void initViews(Context context, View subList) {
        setClipToPadding(false);
        LayoutInflater.from(context).inflate(R.layout.vod_dynamic_sub_list_container,this,true);
        titleView = (TextView) findViewById(R.id.vod_dynamic_list_title);
        selectedIcon = findViewById(R.id.vod_dynamic_list_selected_icon);
        // Runs before the sub list is added. The sub list's padding and margin below use values
        // already scaled through ViewHelper2.
        ScaleManager.getInstance().scaleChildren(this);
        if(subList != null){
            // 添加子布局
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
            int realLeftMargin = ViewHelper2.getScaledDimen(context,R.dimen.vod_dynamic_list_left_margin);
            params.leftMargin = realLeftMargin;
            int listPaddingL = ViewHelper2.getScaledDimen(context,R.dimen.vod_dynamic_list_left_padding);
            subList.setPadding(listPaddingL,
                    ViewHelper2.getScaledDimenByHeight(context,R.dimen.vod_dynamic_list_top_padding),
                    listPaddingL,ViewHelper2.getScaledDimenByHeight(context,R.dimen.vod_dynamic_list_bottom_padding));
            // Gives the sub list a fixed id whatever id it arrived with.
            subList.setId(R.id.vod_dynamic_sub_list);
            this.subList = subList;
            // Index 0 puts the list first in drawing order, under the inflated title and icon.
            addView(subList,0,params);
            if(subList instanceof EpisodeItemView){
                // 剧集箭头位置
                View arrowView = findViewById(R.id.vod_dynamic_list_arrow);
                // The arrow margin changes only when the inflated layout contains the arrow and
                // its params carry margins.
                if(arrowView != null && arrowView.getLayoutParams() instanceof MarginLayoutParams){
                    ((MarginLayoutParams) arrowView.getLayoutParams()).bottomMargin =
                            ViewHelper2.getScaledDimenByHeight(context,R.dimen.vod_dynamic_list_arrow_bottom_short_margin);
                }
            }
        }

        bgLeftOffset = ViewHelper2.getScaledDimen(context,R.dimen.vod_dynamic_list_bg_left_offset);
        bgTopOffset = ViewHelper2.getScaledDimen(context,R.dimen.vod_dynamic_list_bg_top_offset);
        paint = DisplayUtils.createPaint();
        paint.setAlpha(150);
    }

    private void setBg(int position) {
        Resources resources = getContext().getResources();
        int bgDefaultColor = resources.getColor(R.color.vod_dynamic_list_bg_color_one);
        // Example: position 5 gives 1 and color two. A negative position gives a negative
        // remainder, such as -1, which falls to the default color four.
        position = position % 4; // 每四个循环一次
        int colorId = bgDefaultColor;
        switch (position){
            case 0:
                colorId = R.color.vod_dynamic_list_bg_color_one;
                break;
            case 1:
                colorId = R.color.vod_dynamic_list_bg_color_two;
                break;
            case 2:
                colorId = R.color.vod_dynamic_list_bg_color_three;
                break;
            default:
                colorId = R.color.vod_dynamic_list_bg_color_four;
                break;
        }
        int color = getContext().getResources().getColor(colorId);
        bgDrawable = createBgDrawable(color);
    }

    private GradientDrawable createBgDrawable(int rawColor) {
        // The AND keeps the RGB and limits alpha to the bits of 0x1A, so an opaque 0xFF3366CC
        // becomes 0x1A3366CC at the top; the bottom color 0x003366CC is fully transparent, and the
        // gradient fades from a faint tint to nothing.
        int backgroundColorAlpha = 0x1AFFFFFF & rawColor;
        int targetColor = rawColor & 0x00FFFFFF;
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,new int[]{backgroundColorAlpha,targetColor});
        int cornerRaidus = ViewHelper2.getScaledDimen(getContext(),R.dimen.sdk_template_normal_radius);
        // Radii come as x,y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners; only the top-left corner is rounded.
        float[] corners = new float[]{cornerRaidus,cornerRaidus,0,0,0,0,0,0};
        gradientDrawable.setCornerRadii(corners);
        return gradientDrawable;
    }

    /**
     * Holds the one container currently selected, plus an index that picks a container at attach
     * time while none is selected.
     */
    public static class FocusHelper{
        private VodDynamicListContainer container;
        private int index = 0;

        /**
         * Deselects the current container and goes back to the index-0 fallback.
         */
        public void reset(){
            index = 0; // 默认选择第一个
            if(container != null){
                container.setSelectState(false);
                container = null;
            }
        }

        public boolean matchesIndex(int index){
            // True only while nothing is selected, so an attach never takes selection away from a
            // chosen container.
            return container == null && this.index == index;
        }

        /**
         * Selecting the current container again does nothing; passing null clears the selection.
         */
        public void select(VodDynamicListContainer container){
            if(this.container != container){
                if(this.container != null){
                    this.container.setSelectState(false); // 恢复之前的选中
                }
                this.container = container;
                if(this.container != null){
                    this.container.setSelectState(true); // 标记选中
                }
            }
        }
    }
}
