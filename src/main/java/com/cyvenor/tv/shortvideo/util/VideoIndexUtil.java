/*
 * Turns a video model's index into an episode index, flipping it when the episode list is in
 * descending order and flipping it again when a non-UI index is wanted. The sort order comes from
 * the sort query parameter of a category URL. A missing URL, query or parameter counts as
 * ascending.
 */
package com.cyvenor.tv.shortvideo.util;

import android.net.Uri;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoCategoryModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 视频索引工具
 * 
 */


public class VideoIndexUtil {

    /**
     * 获取正确的集数索引
     */
    public static int getEpisodeIndex(VideoInfoDataModel videoModel, boolean fromCategoList,
            boolean isUIIndex) {
        if (videoModel == null) {
            return 0;
        }
        boolean isAsc = false;
        int currentIndex = 0;
        int totalSize = videoModel.getTotalSize();

        // When categories are not consulted, isAsc stays false and the index is treated as
        // descending.
        if (fromCategoList) {
            List<VideoInfoCategoryModel> categoryList = videoModel.getCategoryList();
            if (categoryList == null || categoryList.size() <= 0) {
                return 0;
            }
            for (VideoInfoCategoryModel category : categoryList) {
                if (category == null) {
                    continue;
                }
                // Every category with data type 1 is checked, so the last such category decides
                // the order.
                if (category.getDataType() == 1) {
                    String categoryUrl = category.getUrl();
                    isAsc = isAscendingOrder(categoryUrl);
                }
            }
        }
        /**
         * 升序，索引是正确的就用返回值，降序就要减下
         */
        if (isAsc) {
            currentIndex = videoModel.getIndex();
        } else {
            // With totalSize 10 and index 3, ascending gives 3 and descending gives 7; when
            // isUIIndex is false the result is flipped again, to 7 or 3.
            currentIndex = totalSize - videoModel.getIndex();
        }
        if (!isUIIndex) {
            currentIndex = totalSize - currentIndex;
        }
        return currentIndex;
    }

    /**
     * 判断排序是否为升序
     */
    private static boolean isAscendingOrder(String url) {
        if (StringUtils2.isEmpty(url)) {
            return true;
        }
        try {
            Uri uri = Uri.parse(url);
            if (uri == null) {
                return true;
            }
            Set<String> paramsSet = uri.getQueryParameterNames();
            if (paramsSet.isEmpty()) {
                return true;
            }
            
            Iterator<String> iterator = paramsSet.iterator();
            while (iterator.hasNext()) {
                String param = iterator.next();
                if ("sort".equals(param)) {
                    // Only the exact value "asc" counts as ascending; any other sort value, such
                    // as "desc" or an empty one, gives false.
                    return "asc".equals(uri.getQueryParameter(param));
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return true;
    }
}
