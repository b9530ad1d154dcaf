package com.cyvenor.tv.channel.controller;

import com.cyvenor.tv.channel.data.bean.TopTitleModel;
import com.cyvenor.tv.loft.channel.data.bean.TitleDataModel;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBeanWrapper;

import java.util.List;

/**
 * The answers of the home page's own requests: the channel tabs with the top bar buttons, and the
 * VIP promotion.
 */
public class ChannelCallbacks {
    public interface TitleCallback {
        void onTitlesLoaded(List<TitleDataModel> titleDataModels);

        void onTopTitlesLoaded(List<TopTitleModel> titleModels);
    }

    public interface PromotionCallback {
        void onPromotionLoaded(VipDynamicEntryNewBeanWrapper vipDynamicEntryNewBeanWrapper);
    }
}
