/*
 * Turns module descriptions into list cards. createSection returns ChannelViewFactory's card and
 * otherwise null, while createCategorySection maps a category's show type to a vertical,
 * horizontal or episode adapter.
 */
package com.cyvenor.tv.vod.dynamic.recycle.section;

import android.content.Context;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.loft.channel.adapter.ChannelViewFactory;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoCategoryModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.templateview.adapter.CardItem;
import com.cyvenor.tv.vod.player.rect.listener.PlayerEventListener;
import com.cyvenor.tv.vod.player.setting.data.EpisodeSettingItem;

public class SectionFactory {
    /**
     * ChannelViewFactory gets the first try even with a null bean or context. After that, null
     * input or an empty ott module type returns null, and a non-empty type gets its fpa assigned
     * on the bean before reaching the default branch, which also returns null.
     */
    public static CardItem createSection(ChannelModuleListBean moduleBean, Context context, String path) {
        CardItem section = ChannelViewFactory.createView(moduleBean, context, path, null);
        if (section != null) {
            return section;
        }
        if (moduleBean == null || context == null) {
            return null;
        }
        String type = moduleBean.getOttModuleType();
        if (StringUtils2.isStringEmpty(type)) {
            return null;
        }

        ChannelViewFactory.assignFpa(moduleBean);
        switch (type) {
            default:
                return null;
        }
    }

    /**
     * model must be non-null. Show type 1 gives a VerVideoAdapter and 12 a HorVideoAdapter. Show
     * type 2 gives an EpisodeAdapter driven by an EpisodeSettingItem with recommendations shown.
     * Any other show type returns null.
     */
    public static CardItem createCategorySection(Context context,
                                                 VideoInfoCategoryModel model,
                                                 PlayerEventListener playerEventListener,
                                                 VideoInfoDataModel videoInfoDataModel) {
        switch (model.getShowtype()) {
            case 1:
                return new VerVideoAdapter(context, model.getTitle(), model.getDataType(), playerEventListener);
            case 12:
                return new HorVideoAdapter(context, model.getTitle(), model.getDataType(), playerEventListener);
            case 2:
                EpisodeSettingItem episodeSettingItem = new EpisodeSettingItem(model,
                        1002, 0,
                        videoInfoDataModel, 1, model.getShowtype(), 0);
                episodeSettingItem.setShowRecommend(true);
                return new EpisodeAdapter(context, model.getTitle(), episodeSettingItem, playerEventListener,
                        model.getDataType());
            default:
                return null;
        }
    }
}
