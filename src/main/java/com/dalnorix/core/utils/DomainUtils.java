/*
 * Converts a special-topic package entry into a film list item by copying its fields one to one.
 */
package com.dalnorix.core.utils;

import com.dalnorix.core.domain.FilmListItem;
import com.dalnorix.core.domain.SpecialTopicPkgCntLstStruct;

public class DomainUtils {

    private static final String TAG = DomainUtils.class.getSimpleName();

    /**
     * Returns null when orgItem is null, so callers must check the result.
     */
    public static FilmListItem specialTopicPkgCntLstStruct2FilmListItem(SpecialTopicPkgCntLstStruct orgItem) {
        FilmListItem item = null;
        if (orgItem != null) {
            item = new FilmListItem();
            item.big_img_url = orgItem.img0;
            item.video_id = orgItem.video_id;
            item.package_id = orgItem.packet_id;
            item.category_id = orgItem.packet_category_id;
            item.uiStyle = orgItem.ui_style;
            item.film_name = orgItem.name;
            try{
                // A video_type that is null or not an integer string is logged, and
                // item.video_type keeps its default value.
                item.video_type = Integer.valueOf(orgItem.video_type);
            }catch (Exception e){
                Logger.e(TAG, "video_type NumberFormatException video_type:"+orgItem.video_type);
            }
        }

        return item;
    }

}
