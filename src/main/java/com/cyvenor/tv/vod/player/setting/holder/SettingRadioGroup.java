/*
 * A horizontal single-choice row of SettingRadioItemView children, one per item, with one checked
 * index. setItems rebuilds every child and sizes the row to the item count. Each child reports
 * clicks and focus back to this group. A click moves the check mark and is forwarded to an outer
 * listener. Focus scrolls the row so the focused item stays visible, and the drawing order puts
 * the focused item on top so its scale animation is not covered.
 */
package com.cyvenor.tv.vod.player.setting.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.player.setting.data.ISettingRadioItem;

import java.util.List;

/**
 * <p>
 *     radio组容器，支持单选。
 * </p>
 */

public class SettingRadioGroup<T extends ISettingRadioItem> extends ScaleLinearLayout
        implements SettingRadioItemView.ItemStateListener<T> {
    private int itemLeftMargin;
    /**
     * Defaults to 0, so the first item is checked when setItems runs before any selection.
     */
    private int checkedIndex;
    protected Context context;
    private List<T> items;
    private SettingRadioItemView.ItemStateListener<T> stateListener;

    public SettingRadioGroup(Context context) {
        this(context, null);
    }

    public SettingRadioGroup(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SettingRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * <p>
     * setItems 绑定item数据,并刷新UI
     * </p>
     *
     * @param itemList itemList
     */
    public void setItems(List<T> itemList) {
        // The width is items times the scaled item-plus-margin width. For example, 3 items at
        // 200px give 600px. It is set only when layout params exist.
        if(getLayoutParams() != null && itemList != null && itemList.size() > 0){
            int itemAndMarginWidth = ViewHelper2.getScaledDimen(context,
                    R.dimen.vodplayer_dynamic_setting_radio_item_container_width_with_margin);
            getLayoutParams().width =
                    itemList.size() * itemAndMarginWidth;
        }

        // Null or empty input returns here and leaves the existing children in place.
        if (itemList == null || itemList.size() <= 0 || context == null) {
            return;
        }

        removeAllViews();

        for (int i = 0, size = itemList.size(); i < size; i++) {
            T itemData = itemList.get(i);
            SettingRadioItemView item = (SettingRadioItemView)createItemView();
            item.setStateListener(this);
            LayoutParams params = createItemParams(i);
            item.setLayoutParams(params);

            // The check state is applied before bind, using the index kept from any earlier
            // selection.
            if (i == checkedIndex) {
                item.setChecked(true);
            } else {
                item.setChecked(false);
            }

            addView(item);
            item.bind(itemData);
        }
        items = itemList;
    }

    /**
     * 设置已选项（从0开始计数）
     *
     * @param index index
     */
    public void setCheckedItem(int index) {
        // Ignores -1 and indexes with no child view.
        if (index == -1 || index >= getChildCount() || checkedIndex == -1) {
            return;
        }
        setItemChecked(index);
    }

    /**
     * Called by a child on click. The item is found with indexOf, which uses equals, and is
     * forwarded only if it is in the current list and has a child view.
     */
    @Override
    public void onItemSelected(T itemData, int index) {
        // 找出选中项，并判断是否可选中
        int selectedIndex = -1;
        if (items != null) {
            selectedIndex = items.indexOf(itemData);
        }

        if (selectedIndex != -1) {
            int count = getChildCount();
            if (selectedIndex < count) {
                setItemChecked(selectedIndex);
                if (stateListener != null) {
                    stateListener.onItemSelected(itemData, index);
                }
            }
        }
    }

    @Override
    public void onItemFocused(SettingRadioItemView view) {
        if (stateListener != null) {
            stateListener.onItemFocused(view);
        }
        // Redraws so that getChildDrawingOrder moves the newly focused child to the top.
        invalidate();

        if(view != null) {
            int itemAndMarginWidth = ViewHelper2.getScaledDimen(context,
                    R.dimen.vodplayer_dynamic_setting_radio_item_container_width_with_margin);
            // The distance the focused item's right side, plus a scaled 50 margin, reaches past
            // the parent's width. For example, left 600, item width 200, margin 50 and parent 700
            // give a scroll of 150. Otherwise the row returns to 0.
            int scrollPx = view.getLeft() + itemAndMarginWidth + ViewHelper2.scaleWidth(50) - ((View)getParent()).getWidth();
            if(scrollPx > 0){
                scrollTo(scrollPx, 0);
            }else{
                if(getScrollX() != 0){
                    scrollTo(0, 0);
                }
            }
        }
    }

    /**
     * The focused view's parent is looked up among the children and swapped with the last drawing
     * slot. For example, with 4 children and child 1 focused, slots 0 to 3 draw children 0, 3, 2
     * and 1.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        View parentFocus = findFocus();
        if (parentFocus != null) {
            parentFocus = (View) parentFocus.getParent();
        }
        if (parentFocus != null) {
            int focusedChild = indexOfChild(parentFocus);
            if (focusedChild >= 0) {
                if (i == childCount - 1) {
                    return focusedChild;
                } else if (i == focusedChild) {
                    return childCount - 1;
                }
            }
        }
        return i;
    }

    public void setStateListener(SettingRadioItemView.ItemStateListener<T> listener) {
        this.stateListener = listener;
    }

    /**
     * 创建radio item view
     *
     * @return 新建一个radio item view.
     */
    protected View createItemView() {
        // Overridable factory. setItems casts the result to SettingRadioItemView, so an override
        // must return that type.
        return new SettingRadioItemView<T>(context);
    }

    private void setItemChecked(int selectedIndex) {
        if (selectedIndex > getChildCount()) {
            return;
        }

        // The previous check is cleared only when checkedIndex still has a child, which guards
        // against a list that has shrunk.
        if (getChildCount() > checkedIndex) {
            SettingRadioItemView lastItem = (SettingRadioItemView)getChildAt(checkedIndex);
            lastItem.setChecked(false);
        }

        checkedIndex = selectedIndex;
        SettingRadioItemView item = (SettingRadioItemView)getChildAt(checkedIndex);
        item.setChecked(true);
    }

    private void init(Context context) {
        // Required for getChildDrawingOrder to be consulted at all.
        setChildrenDrawingOrderEnabled(true);
        setOrientation(LinearLayout.HORIZONTAL);

        this.context = context;

        itemLeftMargin = ViewHelper2.getScaledDimen(context, R.dimen.vodplayer_dynamic_setting_radio_item_left_margin);
        // Lets a focused child scale beyond the group's bounds.
        setClipChildren(false);
    }

    private LinearLayout.LayoutParams createItemParams(int index) {
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        boolean isFirst = (index == 0);
        // Only items after the first get the left gap, so the row starts flush.
        if (!isFirst) {
            params.leftMargin = itemLeftMargin;
        }
        return params;
    }


}
