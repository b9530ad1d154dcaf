/*
 * Builds menu rows, each with a title, a left selection icon and a right icon, from MenuItemModel
 * entries. Colours, sizes and icons come from MenuStyle when it supplies them and from library
 * resources otherwise, and they are resolved once at construction. Clicks and focus changes both
 * go through bindItem, which shows the left icon only on the selected row and styles the text by
 * whether the row is disabled, focused or selected. One position can be made non-focusable and
 * unclickable.
 */
package com.cyvenor.tv.sdk.playerframework.ui.menu;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.sdk.playerframework.R;
import com.cyvenor.tv.sdk.playerframework.function.MenuStyle;
import com.cyvenor.tv.sdk.playerframework.ui.model.MenuItemModel;
import com.cyvenor.tv.sdk.playerframework.view.VerticalListView;

import java.util.List;

public class MenuItemAdapter extends BaseMenuAdapter {

    private int focusedTextColor;
    private int textColor;
    private int notFocusableTextColor;
    private int focusedTextSize;
    private int textSize;

    private List<MenuItemModel> items;

    /**
     * Index of the checked row; a value that matches no row leaves every left icon hidden.
     */
    private int selectedPosition;
    /**
     * Holder whose left icon is visible now, so the next selection can hide it without searching
     * the list.
     */
    private ItemViewHolder selectedHolder;

    private int focusedIconId;
    private int selectedIconId;

    private MenuStyle style;
    private final float disabledAlpha = 0.3f;
    private final float focusedAlpha = 1.0f;
    private final float normalAlpha = 0.6f;
    /**
     * -1 means no row is disabled, since positions start at 0.
     */
    private int notFocusablePosition = -1;

    public MenuItemAdapter(MenuStyle style, VerticalListView listView, int selectedPosition,
                    List<MenuItemModel> items) {
        super(listView);
        this.selectedPosition = selectedPosition;
        this.items = items;
        this.style = style;
        initResources();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        View view;

        Context ctx =
                        (parent == null) ? AppContext.getContext() : parent.getContext();
        ItemViewHolder holder;
        if (convertView == null) {
            holder = new ItemViewHolder();
            // A style id of 0 means the style names no layout, so the library default is used.
            int layId =
                    (style != null && style.getMenuItemViewIds() != 0) ? style.getMenuItemViewIds()
                            : R.layout.sdkplayer_menu_item_view;
            view = LayoutInflater.from(ctx).inflate(
                    layId, parent, false);
            holder.leftIcon = view.findViewById(R.id.sdkplayer_menu_item_left_icon);
            holder.rightIcon = view.findViewById(R.id.sdkplayer_menu_item_right_icon);
            holder.titleView = (TextView) view.findViewById(R.id.sdkplayer_menu_item_text_tv);
            FocusUtils.applyGrayscale(view.getBackground(), ctx);
            // The holder goes in the untagged slot while getView keeps the position under a keyed
            // tag, so both live on one view; onClick and onFocusChange cast this slot back to
            // ItemViewHolder.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ItemViewHolder) view.getTag();
        }
        MenuItemModel model = items.get(position);
        holder.titleView.setText(model.getName());
        holder.rightIcon.setBackgroundResource(model.getRightSourceId());
        // Both branches set focusability because recycled views keep their last state; a view once
        // used for the disabled row must become focusable again at other positions.
        if (position == notFocusablePosition) {
            view.setFocusable(false);
            view.setFocusableInTouchMode(false);
        }else{
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
        }
        bindItem(holder, position, false);
        FocusUtils.enableHoverFocus(view);
        return view;
    }

    public void setNotFocusablePosition(int notFocusablePosition) {
        this.notFocusablePosition = notFocusablePosition;
    }

    @Override
    public void onClick(View view) {
        int position = (int) view.getTag(R.id.sdkplayer_vertical_list_position);
        // The disabled row ignores clicks, including ones that arrive by touch.
        if (position == notFocusablePosition) {
        	return;
        }
        // A listener returning false keeps the old selection; with no listener set, every click
        // selects.
        if (clickListener != null && !clickListener.onItemClick(view, position)) {
            return;
        }
        selectedPosition = position;
        listView.setSelectedChild(position);
        ItemViewHolder holder = (ItemViewHolder) view.getTag();
        // updateSelection only hides the previous row's icon, so its title colour is reset to
        // normal here before the new row is bound as focused.
        if (selectedHolder != null) {
            selectedHolder.titleView.setTextColor(textColor);
        }
        bindItem(holder, position, true);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        super.onFocusChange(v, hasFocus);
        bindItem((ItemViewHolder) v.getTag(), (int) v.getTag(R.id.sdkplayer_vertical_list_position),
                hasFocus);
    }

    private void bindItem(ItemViewHolder holder, int position, boolean focused) {
        updateSelection((position == selectedPosition), focused, holder);
        applyTextStyle(position == notFocusablePosition, focused, position == selectedPosition, holder);
    }

    /**
     * Example: row 2 is selected and row 5 is clicked. Row 2's icon is hidden, and row 5's holder
     * becomes selectedHolder and shows the focused icon. When row 5 loses focus it is rebound with
     * the selected icon instead.
     */
    private void updateSelection(boolean selected, boolean focused, ItemViewHolder holder) {
        if (selected) {
            if (selectedHolder != null) {
                selectedHolder.leftIcon.setVisibility(View.INVISIBLE);
            }
            selectedHolder = holder;
            holder.leftIcon.setVisibility(View.VISIBLE);
            if (focused) {
                holder.leftIcon.setBackgroundDrawable(
                        FocusUtils.getGrayscaleDrawable(holder.leftIcon.getContext(), focusedIconId));
            } else {
                holder.leftIcon.setBackgroundDrawable(FocusUtils
                        .getGrayscaleDrawable(holder.leftIcon.getContext(), selectedIconId));
            }
        } else {
            holder.leftIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void initResources() {
        Resources res = AppContext.getContext().getResources();
        if (style != null) {
            // Each style array needs at least two ids: index 0 for the focused state, and index 1
            // for the selected icon or the normal text colour; shorter arrays are ignored.
            int[] menuStyles = style.getMenuItemSelectIconIds();
            if (menuStyles != null && menuStyles.length > 1) {
                focusedIconId = menuStyles[0];
                selectedIconId = menuStyles[1];
            }
            menuStyles = style.getMenuItemTextColorIds();
            if (menuStyles != null && menuStyles.length > 1) {
                focusedTextColor = res.getColor(menuStyles[0]);
                textColor = res.getColor(menuStyles[1]);
            }
        }
        // Zero marks a value the style did not supply, so defaults fill in only what is still
        // unset.
        if (focusedIconId == 0) {
            focusedIconId = R.drawable.sdkplayer_menu_item_focused_icon;
        }
        if (selectedIconId == 0) {
            selectedIconId = R.drawable.sdkplayer_menu_item_selected_icon;
        }
        if (focusedTextColor == 0) {

            focusedTextColor = res.getColor(R.color.sdkplayer_seek_bar_time_text_color);
        }
        if (textColor == 0) {
            textColor = res.getColor(R.color.sdkplayer_menu_text_unfocus_color);
        }
        notFocusableTextColor = res.getColor(R.color.sdkplayer_menu_text_not_focusable_color);
        focusedTextSize = res.getDimensionPixelSize(R.dimen.sdkplayer_menu_text_size_focus);
        textSize = res.getDimensionPixelSize(R.dimen.sdkplayer_menu_text_size);
    }

    /**
     * Disabled outranks focused, and focused outranks selected. Example: a focused, selected row
     * gets focusedTextColor, focusedTextSize and full icon alpha; once unfocused it keeps
     * focusedTextColor but drops to textSize and 0.6 alpha.
     */
    private void applyTextStyle(boolean notFocusable, boolean focused, boolean selected,
            ItemViewHolder holder) {
        if(notFocusable){
            holder.rightIcon.setAlpha(disabledAlpha);
            holder.titleView
                    .setTextColor(notFocusableTextColor);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } else if (focused) {
            holder.rightIcon.setAlpha(focusedAlpha);
            holder.titleView.setTextColor(focusedTextColor);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, focusedTextSize);
        } else {
            if(selected){
                holder.rightIcon.setAlpha(normalAlpha);
                holder.titleView
                        .setTextColor(focusedTextColor);
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }else{
                holder.rightIcon.setAlpha(normalAlpha);
                holder.titleView.setTextColor(textColor);
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }
    }

    private final class ItemViewHolder {
        View leftIcon;
        View rightIcon;
        TextView titleView;
    }

}
