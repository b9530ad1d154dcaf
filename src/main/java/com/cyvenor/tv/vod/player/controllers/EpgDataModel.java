/*
 * Holds an episode list that arrives in pages, in a fixed-size array sized from the first page's
 * totals, and fills slots as each page arrives. The constructor puts every expected page number
 * into a set. fillPage copies a page to its offset, removes that page number and merges the page's
 * list into the first model. While filling, it also points PlayingCache at the item with the
 * cached video id when no playing item is set. getItems and findItemByVideoId read the array, and
 * the other getters read the first model.
 */
package com.cyvenor.tv.vod.player.controllers;

import android.text.TextUtils;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.vod.data.model.EPG.BaseEpgModel;
import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;
import com.cyvenor.tv.vod.player.PlayingCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EpgDataModel {

    private String title;
    private BaseEpgModel model;
    private IVodEpgBaseItem[] items;
    private int currentPageNo;
    private Set<Integer> loadedPages;

    public EpgDataModel(BaseEpgModel model, String title) {
        int totalSize = model.getTotalSize();
        int pageSize = model.getPageSize();
        loadedPages = new HashSet<>();
        if (pageSize > 0) {
            // Pages are 1-based; for example, a total of 45 with a page size of 20 gives
            // ceil(2.25) = 3, so pages 1, 2 and 3 are added.
            for (int i = 1; i <= Math.ceil((float) totalSize / pageSize); i++) {
                loadedPages.add(i);
            }
        }
        // The array is at least as long as the first page's list, even when the reported total is
        // smaller.
        totalSize = model.getDataList() != null ? Math.max(totalSize, model.getDataList().size()) : totalSize;
        items = new IVodEpgBaseItem[totalSize];
        this.model = model;
        this.title = title;
        fillPage(model);
    }

    public void fillPage(BaseEpgModel model) {
        int pageNo = model.getPageNo();
        int pageSize = model.getPageSize();
        // The page's offset in the array; for example, page 3 with a page size of 20 starts at 40.
        int pageStart = (pageNo - 1) * pageSize;


        List<IVodEpgBaseItem> list = model.getDataList();

        // A start equal to the array length passes this check but then copies nothing.
        if (pageStart < 0 || pageStart > items.length || list == null) {
            return;
        }

        IVodEpgBaseItem playingItem = PlayingCache.Inst.getPlayingItem();

        String curVid = PlayingCache.Inst.getVideoId();

        boolean forceUpdateCurIndex = false;
        // The page is searched for the cached video id only when no playing item is cached but a
        // video id is.
        if (playingItem == null && !StringUtils2.isEmpty(curVid)) {
            forceUpdateCurIndex = true;
        }

        // Items past the array end are dropped, and at most 100 are taken. For example, length 45,
        // start 40 and a list of 20 copy 5 items.
        int size = Math.min(list.size(), items.length - pageStart);


        // at most 100 items are taken from one page
        if (size > 100) {
            size = 100;
        }

        for (int i = 0; i < size; i++) {
            IVodEpgBaseItem item = list.get(i);
            items[i + pageStart] = item;
            if (forceUpdateCurIndex) {
                if (TextUtils.equals(item.getVideoId(), curVid)) {
                    PlayingCache.Inst.setPlayingItem(item);
                }
            }
        }

        currentPageNo = model.getPageNo();

        loadedPages.remove(model.getPageNo());

        // The first model is the merge target; the constructor's own call skips the merge because
        // both are the same object.
        if (this.model != model) {
            mergePage(this.model, model);
        }

    }

    public boolean isPageMissing(int pNo) {
        // True when pNo is not in the set, that is for a page already filled or one outside the
        // pages counted by the constructor.
        return loadedPages.contains(pNo) == false;
    }

    public List<IVodEpgBaseItem> getItems(int start, int count) {
        List<IVodEpgBaseItem> list = new ArrayList<IVodEpgBaseItem>();
        // Empty slots of pages not yet filled are skipped, so the list can be shorter than count.
        if (start < items.length) {
            for (int i = 0; i < count; i++) {
                if (i < items.length - start) {
                    IVodEpgBaseItem item = items[i + start];
                    if (item != null) {
                        list.add(item);
                    }
                } else {
                    break;
                }
            }
        }
        return list;
    }

    public int getTotalSize() {
        return model != null ? model.getTotalSize() : 0;
    }

    public int getExtraCount() {
        return model != null ? model.getExtraCount() : 0;
    }

    public BaseEpgModel getModel() {
        return model;
    }

    public IVodEpgBaseItem findItemByVideoId(String vid) {
        if (items != null) {
            for (IVodEpgBaseItem item : items) {
                if (item != null && TextUtils.equals(vid, item.getVideoId())) {
                    return item;
                }
            }
        }
        return null;
    }

    public int getPlayerOrder() {
        return model != null ? model.getPlayerOrder() : -1;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 更新本地数据，如果有新数据则填补到目前的数据中
     *
     * @param m          原有的存储数据
     * @param newEPGData 新的数据
     */
    private void mergePage(BaseEpgModel m, BaseEpgModel newEPGData) {
        // Returns early if either side has no data or both have the same page number. Otherwise
        // the items of both lists are keyed by video id, so a new item replaces an old one with
        // the same id, and the result is sorted by play index and stored back in m.
        if (m == null) {
            Logger.e("EPGDataModel", "addList failed curModel is null");
            return;
        }
        if (newEPGData == null || newEPGData.getDataList() == null || newEPGData.getDataList().size() <= 0) {
            Logger.e("EPGDataModel", "addList failed list is null");
            return;
        }
        int curPageNo = m.getPageNo();
        int newPageNo = newEPGData.getPageNo();
        List<IVodEpgBaseItem> curList = m.getDataList();
        List<IVodEpgBaseItem> newList = newEPGData.getDataList();

        if (curList == null) {
            curList = new ArrayList<>();
        }

        if (newList == null) {
            newList = new ArrayList<>();
        }

        Logger.d("EPGDataModel", "addList curPageNo : " + curPageNo + ", newPageNo = " + newPageNo + ", curList size = " + curList.size() + ", newList size = " + newList.size());
        if (curPageNo == newPageNo) {
            return;
        }

        // A HashMap loses the list order, which is why the list is sorted below.
        Map<String, IVodEpgBaseItem> itemMap = new HashMap<>();
        for (IVodEpgBaseItem info : curList) {
            itemMap.put(info.getVideoId(), info);
        }

        for (IVodEpgBaseItem info : newList) {
            itemMap.put(info.getVideoId(), info);
        }

        List<IVodEpgBaseItem> list = new ArrayList<>(itemMap.values());

        //playIndex排序
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {

                return comparePlayIndex((IVodEpgBaseItem) o1, (IVodEpgBaseItem) o2);

            }

            public int comparePlayIndex(IVodEpgBaseItem item1, IVodEpgBaseItem item2) {
                if (item1 == null || item2 == null) {
                    // A null item sorts before a non-null one.
                    return item1 != null ? 1 : -1;
                }
                // Sorts by ascending play index; for example, 3 and 7 give -4, so 3 comes first.
                return item1.getPlayIndex() - item2.getPlayIndex();
            }
        });

        m.setDataList(list);

    }

    @Override
    public String toString() {
        return "EPGDataModel{" +
                "mTitle='" + title + '\'' +
                '}';
    }
}
