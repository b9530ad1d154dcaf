/*
 * Holds the current filter selection: one first-level choice plus a list of tag choices, one per
 * group where groups are matched by parent name. Changing the first-level index through
 * updateFirstItem empties the tag list, so the first item must be set before tags for that
 * category are added. addFilterItem replaces an earlier entry that has the same non-empty parent
 * name. getFilterItemList hands out the live list, so callers that change it change this state.
 */
package com.cyvenor.tv.pianku.presenter.bean;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.pianku.http.bean.FLayerItem;
import com.cyvenor.tv.pianku.http.bean.TLayerItem;

import java.util.ArrayList;
import java.util.List;

public class FilterBean {
    private FilterFirstItem mFilterFirstItem = new FilterFirstItem();
    private List<FilterItem> mFilterItemList = new ArrayList<FilterItem>();

    /**
     * Passing the same index again does nothing and keeps the tags. Any other index stores the
     * item and drops every tag selection. The first call always counts as a change, because the
     * index starts at -1.
     */
    public void updateFirstItem(FLayerItem fLayerItem, int index) {
        if (index == mFilterFirstItem.getIndex()) {
            return;
        } else {
            mFilterFirstItem.mFLayerItem = fLayerItem;
            mFilterFirstItem.setIndex(index);
            getFilterItemList().clear();
        }
    }

    /**
     * Does nothing when the item or its TLayerItem is null. Otherwise it removes the first entry
     * whose non-empty parent name equals the new item's, then appends the new one, so choosing
     * again within a group moves that group to the end. Entries with a null or empty parent name
     * are never replaced, so they build up.
     */
    public void addFilterItem(FilterItem filterItem) {
        if (null == filterItem || null == filterItem.getItem()) {
            return;
        }
        for (int i = 0; i < mFilterItemList.size(); i++) {
            FilterItem removeItem = mFilterItemList.get(i);
            if (removeItem != null && removeItem.getItem() != null) {
                TLayerItem item = removeItem.getItem();
                if (item != null && !StringUtils2.isNullOrEmpty(item.getParentEName())) {
                    if (item.getParentEName().equals(filterItem.getItem().getParentEName())) {
                        mFilterItemList.remove(i);
                        break;
                    }
                }
            }
        }
        mFilterItemList.add(filterItem);
    }

    public void clear() {
        mFilterItemList.clear();
    }

    public FilterFirstItem getFirstItem() {
        return mFilterFirstItem;
    }


    public List<FilterItem> getFilterItemList() {
        return mFilterItemList;
    }

    public static class FilterFirstItem {
        FLayerItem mFLayerItem;
        /**
         * -1 means no first-level choice has been saved; PiankuConfigTagPopWindow.restoreFilter
         * ignores negative indexes.
         */
        int index = -1;

        public FLayerItem getFLayerItem() {
            return mFLayerItem;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
