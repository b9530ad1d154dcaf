/*
 * Drives a first-level category menu: each non-null FLayerItem gets a name row, and null entries
 * get a blank holder. setItems selects the first entry, storing it and telling the
 * LayerItemListener. A later click marks the old and new rows changed around selectItem so both
 * are redrawn. Row colors use three colors read once in the constructor: orange for the selected
 * row, the focus color with an orange gradient while focused, and the normal color otherwise.
 */
package com.cyvenor.tv.pianku.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.pianku.R;
import com.cyvenor.tv.pianku.callback.LayerItemListener;
import com.cyvenor.tv.pianku.http.bean.FLayerItem;
import com.cyvenor.tv.pianku.viewholder.BaseViewHolder;
import com.cyvenor.tv.pianku.viewholder.BlankViewHolder;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.ArrayList;
import java.util.List;

public class FLayerMenuAdapter extends BaseHolderAdapter {
    private LayoutInflater inflater;
    private Resources resources;
    private LayerItemListener selectListener;
    private int orangeColor, focusColor, normalColor;
    /**
     * Set by selectItem; bind compares it by first-level ID, and the blur handler compares it by
     * name.
     */
    protected FLayerItem selectedItem;

    private List<FLayerItem> items = new ArrayList<>();

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public FLayerMenuAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.resources = context.getResources();
        loadColors();
    }

    public void setSelectListener(LayerItemListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Selects entry 0 immediately, so the listener fires during setItems. An empty or null list
     * leaves the previous selectedItem in place. No change notification is sent.
     */
    public void setItems(List<FLayerItem> items) {
        this.items.clear();
        if (items == null) {
            return;
        }
        this.items.addAll(items);
        if (this.items.size() > 0) {
            selectItem(this.items.get(0), 0);
        }
    }

    /**
     * Returns null for negative or out-of-range positions instead of throwing.
     */
    public FLayerItem getItem(int position) {
        if (items != null && position >= 0 && items.size() > position) {
            return items.get(position);
        } else {
            return null;
        }
    }

    /**
     * Resources.getColor with a theme argument exists only from API 23 (M); older releases use the
     * one-argument form.
     */
    private void loadColors() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            orangeColor = resources.getColor(R.color.sdk_templeteview_orange, null);
        } else {
            orangeColor = resources.getColor(R.color.sdk_templeteview_orange);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            focusColor = resources.getColor(R.color.pianku_text_focus_color, null);
        } else {
            focusColor = resources.getColor(R.color.pianku_text_focus_color);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            normalColor = resources.getColor(R.color.pianku_tag_menu_item_normal_color, null);
        } else {
            normalColor = resources.getColor(R.color.pianku_tag_menu_item_normal_color);
        }
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // Type 1 comes from getItemViewType for non-null entries; type -1, for null entries, gets
        // the blank default layout.
        if (1 == viewType) {
            View itemView = inflater.inflate(R.layout.pianku_tag_menu_category_item, parent, false);
            return new FLayerViewHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.pianku_default_item, parent, false);
            return new BlankViewHolder(itemView);
        }
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        // The cast selects FLayerViewHolder's typed bind; other holders receive the item through
        // the base bind.
        if (holder instanceof FLayerViewHolder) {
            ((FLayerViewHolder)holder).bind(items.get(position), position);
        } else {
            holder.bind(items.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (items == null || position >= items.size() || position < 0) {
            return -1;
        }
        FLayerItem item = items.get(position);
        // Null entries get -1, so the name holder is only created and recycled for non-null items.
        return item != null ? 1 : -1;
    }

    public FLayerItem getSelectedItem() {
        return selectedItem;
    }

    public int getSelectedIndex() {
        if (items != null && items.size() > 0) {
            // indexOf uses equals, so this returns -1 when nothing is selected or the selected
            // item is no longer in the list.
            return items.indexOf(getSelectedItem());
        }
        return -1;
    }

    /**
     * Stores and reports the selection but sends no notification; the click handler marks the rows
     * changed itself.
     */
    public void selectItem(FLayerItem item, int position) {
        selectedItem = item;
        if (selectListener != null) {
            selectListener.onItemSelected(item, position);
        }
    }

    public class FLayerViewHolder extends BaseViewHolder<FLayerItem> {
        public TextView nameView;

        public FLayerViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.pianku_tag_config_name);
        }

        @Override
        public void bind(final FLayerItem item, final int position) {
            if (item != null && !StringUtils2.isEmpty(item.getFstlvlName())) {
                nameView.setText(item.getFstlvlName());
            } else {
                nameView.setText("");
            }
            // A color is set only when a selection with a non-null ID exists; otherwise the
            // recycled view keeps its previous color. Example: with entry b selected, row b is
            // orange, or the focus color if it has focus, and every other row uses the normal
            // color.
            if (getSelectedItem() != null && getSelectedItem().getFstlvlId() != null && item != null) {
                if (getSelectedItem().getFstlvlId().equals(item.getFstlvlId())) {
                    nameView.setTextColor(nameView.hasFocus() ? focusColor : orangeColor);
                } else {
                    nameView.setTextColor(normalColor);
                }
            }
            setupFocusListener();
            setupClick(item, position);
        }

        private void setupFocusListener() {
            if (nameView == null) {
                return;
            }
            nameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Focus gives an orange gradient built from half the scaled row height,
                        // plus the focus color.
                        nameView.setBackgroundDrawable(ViewHelper2.createOrangeGradient(nameView.getContext(),
                                DisplayUtils.toScaledHeight(nameView.getContext(), R.dimen.pianku_tag_menu_item_height) / 2));
                        nameView.setTextColor(focusColor);
                    } else {
                        nameView.setBackgroundResource(android.R.color.transparent);
                        // On blur the row is matched by its displayed name, not its ID, and keeps
                        // its color when there is no selection or the selection has no name.
                        if (getSelectedItem() != null && getSelectedItem().getFstlvlName() != null) {
                            if (getSelectedItem().getFstlvlName().equals(nameView.getText())) {
                                nameView.setTextColor(orangeColor);
                            } else {
                                nameView.setTextColor(normalColor);
                            }
                        }
                    }
                }
            });
        }

        private void setupClick(final FLayerItem item, final int position) {
            if (item == null || position < 0) {
                return;
            }
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing until an item is selected; setItems with any entries selects
                    // one first. The old row's index is looked up before selectItem replaces
                    // selectedItem, so the old and new rows are both rebound.
                    if (getSelectedItem() != null) {
                        int oldPosition = items.indexOf(getSelectedItem());
                        notifyItemChanged(oldPosition);
                        selectItem(item, position);
                        notifyItemChanged(position);
                    }
                }
            });
        }
    }
}
