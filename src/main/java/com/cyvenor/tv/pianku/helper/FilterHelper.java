/*
 * Restores a filter selection from a query string of "|"-separated "id:value" pairs, matched
 * against the config tree of first-layer items, their groups and their tags. applyFilterSelection
 * first resolves the first-layer item named by the fstlvlId pair and hands it to the FilterBean.
 * It then resolves every other pair to a group and tag inside that same item and adds each result.
 * The lookups only search, except that findFilterItem writes the group's EName onto the matched
 * tag; setupView just forwards a background URL to ViewHelper2.
 */
package com.cyvenor.tv.pianku.helper;

import android.content.Context;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.pianku.http.bean.FLayerItem;
import com.cyvenor.tv.pianku.http.bean.FLayerItemWrapper;
import com.cyvenor.tv.pianku.http.bean.PiankuConfigBean;
import com.cyvenor.tv.pianku.http.bean.SLayerItem;
import com.cyvenor.tv.pianku.http.bean.TLayerItem;
import com.cyvenor.tv.pianku.presenter.bean.FilterBean;
import com.cyvenor.tv.pianku.presenter.bean.FilterItem;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;

import java.util.List;

/**
 * 筛选工具类
 */

public class FilterHelper {

    // 加载背景图
    public static void setupView(Context context, SimpleView v, String url) {
        // 加载背景图
        ViewHelper2.loadBackground(context, v, url);
    }

    // 回显左侧默认筛选项
    public static void applyFilterSelection(String queryString, PiankuConfigBean configBean, FilterBean mFilter) {
        // An empty query or a missing config leaves mFilter untouched; mFilter itself is
        // dereferenced further down, so it must not be null.
        if (StringUtils2.isStringEmpty(queryString) || configBean == null) {
            return;
        }
        // 一级筛选条件需要提前应用，后续选中项在其下解析
        FLayerItemWrapper firstLayer = findFirstLayerWrapper(queryString, configBean);
        // The lookup returns null only when the config has no first-layer items; a null entry at
        // the chosen index also stops here.
        if (firstLayer == null || firstLayer.getFLayerItem() == null) {
            return;
        }
        FLayerItem fLayerItem = firstLayer.getFLayerItem();
        mFilter.updateFirstItem(fLayerItem, firstLayer.getPosition());
        // The query is split again here, e.g. "fstlvlId:3|area:12|year:2020" gives three pairs,
        // the first of which was already used to pick the first layer.
        String[] firstSplit = queryString.split("\\|");
        // A query made only of separators, such as "|", splits to an empty array because Java
        // drops trailing empty parts.
        if (firstSplit.length <= 0) {
            return;
        }
        for (String key : firstSplit) {
            if (StringUtils2.isStringEmpty(key)) {
                continue;
            }
            // A pair must split into exactly two parts: "a:b:c" gives three and "a:" gives one, so
            // both are skipped, while ":b" gives two but fails the empty check below.
            String[] second = key.split(":");
            if (second.length != 2) {
                continue;
            }
            String id = second[0];
            String value = second[1];
            if (StringUtils2.isStringEmpty(id) || StringUtils2.isStringEmpty(value)) {
                continue;
            }
            // fstlvlId已作为一级筛选条件处理，这里跳过
            if ("fstlvlId".equals(id)) {
                continue;
            }
            // findFilterItem returns null when nothing under the chosen first-layer item matches,
            // and that value is passed to addFilterItem as is.
            mFilter.addFilterItem(findFilterItem(id, value, fLayerItem));
        }
    }

    // 根据queryString中的fstlvlId找到相匹配的第一层级数据，找不到时使用第一项
    private static FLayerItemWrapper findFirstLayerWrapper(String queryString, PiankuConfigBean configBean) {
        // Only the first fstlvlId pair counts, since the loop breaks on it; malformed pairs are
        // ignored with the same rules as in applyFilterSelection.
        String[] firstSplit = queryString.split("\\|");
        String keyFstId = null;
        FLayerItemWrapper wrapper = new FLayerItemWrapper();
        for (String s : firstSplit) {
            if (StringUtils2.isStringEmpty(s)) {
                continue;
            }

            String[] second = s.split(":");
            if (second.length != 2) {
                continue;
            }
            String id = second[0];
            String value = second[1];
            if ("fstlvlId".equals(id)) {
                keyFstId = value;
                break;
            }
        }
        List<FLayerItem> items = configBean.getItems();
        // If the query has no fstlvlId, or no item's getFstlvlId equals it, item 0 at position 0
        // is chosen, e.g. fstlvlId:9 against items with ids 3 and 5 yields item 0.
        if (items != null && items.size() > 0) {
            if (StringUtils2.isStringEmpty(keyFstId)) {
                wrapper.setFLayerItem(items.get(0));
                wrapper.setPosition(0);
                return wrapper;
            }
            int size = items.size();
            for (int j = 0; j < size; j++) {
                FLayerItem item = items.get(j);
                if (item != null && keyFstId != null && keyFstId.equals(item.getFstlvlId())) {
                    wrapper.setFLayerItem(item);
                    wrapper.setPosition(j);
                    return wrapper;
                }
            }
            wrapper.setFLayerItem(items.get(0));
            wrapper.setPosition(0);
            return wrapper;
        }
        // Reached only for a null or empty item list.
        return null;
    }

    // 根据获取的筛选子项id、value来查找筛选数据
    private static FilterItem findFilterItem(String id, String value, FLayerItem data) {
        // Groups are scanned in list order, skipping null groups, groups with a null or empty tag
        // list and groups whose getTypeId differs from id; the first such group holding a tag
        // whose getTagId equals value wins.
        List<SLayerItem> groups = data.getItems();
        if (groups == null) {
            return null;
        }
        int size = groups.size();
        if (size <= 0) {
            return null;
        }
        for (int i = 0; i < size; i++) {
            SLayerItem group = groups.get(i);
            if (group == null) {
                continue;
            }
            if (group.getItems() == null) {
                continue;
            }
            List<TLayerItem> tLayerItems = group.getItems();
            int tSize = tLayerItems.size();
            if (tSize <= 0) {
                continue;
            }
            if (!id.equals(group.getTypeId())) {
                continue;
            }
            for (int j = 0; j < tSize; j++) {
                TLayerItem tagItem = tLayerItems.get(j);
                if (tagItem == null) {
                    continue;
                }
                if (!value.equals(tagItem.getTagId())) {
                    continue;
                }
                // Index is the tag's position j in its group and ParentIndex the group's position
                // i in the first-layer item, e.g. the third tag of the second group gives index 2
                // and parentIndex 1.
                FilterItem filterItem = new FilterItem();
                // This writes into the config's own tag object, so the tag keeps the group's EName
                // after the call.
                tagItem.setParentEName(group.getEName());
                filterItem.setParent(group);
                filterItem.setItem(tagItem);
                filterItem.setIndex(j);
                filterItem.setParentIndex(i);
                return filterItem;
            }
        }
        // No group with typeId id holds a tag with tagId value.
        return null;
    }
}
