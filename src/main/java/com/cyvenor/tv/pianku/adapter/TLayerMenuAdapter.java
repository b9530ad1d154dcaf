/*
 * Drives a third-level tag menu for one second-level parent, which is given with its index at
 * construction. Clicking a row makes it the selected tag, copies the parent's EName onto it and
 * sends the select listener a FilterItem with the tag, its position, the parent and the parent
 * index. The rows before and after the change are marked changed so bind recolors them. The
 * selection is orange, as is row 0 while nothing is selected; a focused row uses the focus color
 * with an orange gradient, and other rows use the normal color.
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

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.pianku.R;
import com.cyvenor.tv.pianku.callback.ValueCallback;
import com.cyvenor.tv.pianku.http.bean.SLayerItem;
import com.cyvenor.tv.pianku.http.bean.TLayerItem;
import com.cyvenor.tv.pianku.presenter.bean.FilterItem;
import com.cyvenor.tv.pianku.viewholder.BaseViewHolder;
import com.cyvenor.tv.pianku.viewholder.BlankViewHolder;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.ArrayList;
import java.util.List;

public class TLayerMenuAdapter extends BaseHolderAdapter {
    /**
     * Null until a row is clicked or setSelectedTag is called; while it is null, row 0 is drawn as
     * the default choice.
     */
    private TLayerItem selectedTag;
    /**
     * Rebuilt on each selectItem call and handed to the listener.
     */
    private FilterItem filterItem;
    private int parentIndex = -1;
    /**
     * The second-level item this menu belongs to; it must be non-null, because selectItem reads
     * its EName.
     */
    private SLayerItem parentItem;

    private LayoutInflater inflater;
    private Resources resources;
    private ValueCallback selectListener;
    private List<TLayerItem> items = new ArrayList<>();
    private int orangeColor, focusColor, normalColor;

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Colors are read once here, and the parent item and its index stay fixed for the adapter's
     * life.
     */
    public TLayerMenuAdapter(Context context, SLayerItem layerItem, int parentIndex) {
        this.parentItem = layerItem;
        this.parentIndex = parentIndex;
        this.inflater = LayoutInflater.from(context);
        this.resources = context.getResources();
        loadColors();
    }

    public void setSelectListener(ValueCallback selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Unlike the first-level menu, loading items selects nothing, and no change notification is
     * sent.
     */
    public void setItems(List<TLayerItem> items) {
        this.items.clear();
        if (items == null) {
            return;
        }
        this.items.addAll(items);
    }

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
        if (1 == viewType) {
            View itemView = inflater.inflate(R.layout.pianku_tag_menu_category_item, parent, false);
            return new TLayerViewHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.pianku_default_item, parent, false);
            return new BlankViewHolder(itemView);
        }
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        // parentIndex is passed to every bind, and the holder hands it on to its focus listener
        // setup.
        if (holder instanceof TLayerViewHolder) {
            ((TLayerViewHolder)holder).bind(items.get(position), position, parentIndex);
        } else {
            holder.bind(items.get(position), position, parentIndex);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= items.size() || position < 0) {
            return -1;
        }
        TLayerItem item = items.get(position);
        // Null entries get -1 and the blank holder, so TLayerViewHolder.bind only receives
        // non-null tags.
        return item != null ? 1 : -1;
    }

    public TLayerItem getSelectedTag() {
        return selectedTag;
    }

    public int getSelectedIndex() {
        if (items != null && items.size() > 0) {
            // Returns -1 when nothing is selected or the selected tag is not in the list, since
            // indexOf uses equals.
            return items.indexOf(getSelectedTag());
        }
        return -1;
    }

    public void setSelectedTag(TLayerItem selectedTag) {
        // Stores the tag without notifying the listener or the RecyclerView.
        this.selectedTag = selectedTag;
    }

    public void selectItem(TLayerItem tag, int position) {
        selectedTag = tag;
        // Mutates the passed tag so it carries its parent's EName; a null tag or null parentItem
        // throws NullPointerException here.
        tag.setParentEName(parentItem.getEName());
        filterItem = new FilterItem();
        // Example: clicking row 2 of the menu at parent index 1 sends a FilterItem with index 2,
        // parent index 1, the tag and the parent item.
        filterItem.setIndex(position);
        filterItem.setParentIndex(parentIndex);
        filterItem.setItem(tag);
        filterItem.setParent(parentItem);
        if (selectListener != null) {
            selectListener.onValue(filterItem);
        }
    }

    class TLayerViewHolder extends BaseViewHolder<TLayerItem> {
        public TextView nameView;
        private boolean delayFocus = true;

        public TLayerViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.pianku_tag_config_name);
        }

        @Override
        public void bind(final TLayerItem item, final int position, int index) {
            nameView.setText(item.getTagName());
            // A selected row is matched by tag ID and uses the focus color while focused. With no
            // selection, row 0 is shown orange as the default, and other rows use the normal color.
            if (getSelectedTag() != null) {
                String tagId = getSelectedTag().getTagId();
                if (tagId != null && tagId.equals(item.getTagId())) {
                    nameView.setTextColor(nameView.hasFocus() ? focusColor : orangeColor);
                } else {
                    nameView.setTextColor(normalColor);
                }
            } else {
                if (position == 0) {
                    nameView.setTextColor(orangeColor);
                } else {
                    nameView.setTextColor(normalColor);
                }
            }
            setupFocusListener(index);
            setupClick(item, position);
        }

        private void setupFocusListener(final int index) {
            if (nameView == null) {
                return;
            }
            nameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Logger.info("item requestDelayFocus:" + hasFocus);
                    if (hasFocus) {
                        // Focus gives an orange gradient built from half the scaled row height,
                        // plus the focus color.
                        nameView.setBackgroundDrawable(ViewHelper2.createOrangeGradient(nameView.getContext(),
                                DisplayUtils.toScaledHeight(nameView.getContext(), R.dimen.pianku_tag_menu_item_height) / 2));
                        nameView.setTextColor(focusColor);
                        delayFocus = false;
                    } else {
                        nameView.setBackgroundResource(android.R.color.transparent);
                        // Unlike bind, blur matches the selection by displayed name, not by ID.
                        // With no selected tag, row 0 returns to orange and other rows to normal.
                        if (getSelectedTag() != null && getSelectedTag().getTagName() != null) {
                            if (getSelectedTag().getTagName().equals(nameView.getText())) {
                                nameView.setTextColor(orangeColor);
                            } else {
                                nameView.setTextColor(normalColor);
                            }
                        } else if (getSelectedTag() == null) {
                            // Uses getAdapterPosition rather than the bound position, so it
                            // matches row 0 as the row currently sits.
                            nameView.setTextColor(getAdapterPosition() == 0 ? orangeColor : normalColor);
                        }
                    }
                }
            });
        }

        private void setupClick(final TLayerItem item, final int position) {
            if (nameView == null || item == null || position < 0) {
                return;
            }
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a previous selection, its row is looked up before selectItem replaces
                    // it, so the old and new rows are both rebound.
                    if (getSelectedTag() != null) {
                        int oldPosition = items.indexOf(getSelectedTag());
                        notifyItemChanged(oldPosition);
                        selectItem(item, position);
                        notifyItemChanged(position);
                    } else {
                        // With no previous selection, row 0 was orange as the default, so it is
                        // rebound too. Example: clicking row 3 rebinds rows 3 and 0, leaving row 3
                        // orange (or the focus color) and row 0 normal.
                        selectItem(item, position);
                        notifyItemChanged(position);
                        notifyItemChanged(0);
                    }
                }
            });
        }
    }
}
