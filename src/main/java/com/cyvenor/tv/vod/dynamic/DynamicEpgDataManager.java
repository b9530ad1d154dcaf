/*
 * Builds the ordered list of detail-page sections (CardItem) from category models. Sections are
 * cached by data type across calls to initCategoryModels. A category reuses its cached section
 * unless its refresh flag is 1 or no section exists yet for its type. Each call rebuilds the cache
 * from only the categories it was given, so sections for absent types are released. clearAll
 * empties both the category list and the cache.
 */
package com.cyvenor.tv.vod.dynamic;

import android.content.Context;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoCategoryModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.templateview.adapter.CardItem;
import com.cyvenor.tv.vod.dynamic.recycle.section.EpisodeAdapter;
import com.cyvenor.tv.vod.dynamic.recycle.section.SectionFactory;
import com.cyvenor.tv.vod.player.rect.listener.PlayerEventListener;
import com.cyvenor.tv.vod.util.PlayerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicEpgDataManager {
    /**
     * Sorted copy of the categories from the most recent non-empty call.
     */
    private ArrayList<VideoInfoCategoryModel> categoryModels = new ArrayList();
    /**
     * Section cache keyed by category data type; it is replaced wholesale at the end of each
     * non-empty call.
     */
    private Map<Integer, CardItem> sectionsByType = new HashMap<>();
    private VideoInfoDataModel dataModel = null;

    public List<CardItem> initCategoryModels(Context context, List<VideoInfoCategoryModel> models, VideoInfoDataModel videoInfoDataModel, PlayerEventListener playerEventListener) {
        ArrayList<CardItem> sections = new ArrayList<>();
        // An empty or null input returns an empty list and leaves the cache, the categories and
        // dataModel untouched.
        if (PlayerUtils.isListEmpty(models)) return sections;
        this.dataModel = videoInfoDataModel;

        categoryModels.clear();
        // PlayerUtils.sortCategories sets the order of the sections that are returned.
        categoryModels.addAll(PlayerUtils.sortCategories(models));
        // Only the types seen in this call go into the new map. A type that was cached before but
        // is missing now is dropped.
        Map<Integer, CardItem> newMap = new HashMap<>();
        if (categoryModels != null) {
            CardItem section;
            for (VideoInfoCategoryModel videoInfoCategoryModel : categoryModels) {
                // 刷新标志开启，或缓存中没有该数据类型对应的section，创建新的section
                if (videoInfoCategoryModel.getIsrefresh() == 1 || !sectionsByType.containsKey(videoInfoCategoryModel.getDataType())) {
                    section = SectionFactory.createCategorySection(context, videoInfoCategoryModel, playerEventListener, videoInfoDataModel);
                    Logger.d("DynamicEpgDataManager", "create new section:" + section);
                } else {
                    // 刷新标志未开启 且 缓存中已有对应的section，则复用
                    section = sectionsByType.get(videoInfoCategoryModel.getDataType());
                    // A reused EpisodeAdapter is told its data is empty before it is handed back.
                    if (section instanceof EpisodeAdapter)
                        ((EpisodeAdapter) section).notifyDataEmpty();
                    Logger.d("DynamicEpgDataManager", "use old section:" + section);
                }
                // If two categories share a data type, both sections are returned, but the map
                // keeps only the later one.
                newMap.put(videoInfoCategoryModel.getDataType(), section);
                sections.add(section);
            }
        }
        // The old cache is swapped for the new map only after the loop, so lookups during the loop
        // still see the previous call's sections.
        sectionsByType.clear();
        sectionsByType.putAll(newMap);
        Logger.i("DynamicEpgDataManager", "initCategoryModels finished.");
        return sections;
    }

    /**
     * After this call, the next initCategoryModels creates every section fresh.
     */
    public void clearAll() {
        categoryModels.clear();
        sectionsByType.clear();
    }
}
