/*
 * Supplies the fallback data for the channel home screen: a fixed list of tabs, a default list of
 * "mine" modules, and the menu items for the mine page. Modules are built through createModule and
 * createModuleWithTitle, which turn a string resource into a title and pass it to newModule to
 * fill the bean. buildDefaultChannelData puts the user-info module first, and injectUserModules
 * relies on that order. It attaches user assets to index 0 and inserts the activity module at
 * index 1. Server config, login state and flavor are read at call time, so they decide which
 * modules and which logout label appear.
 */
package com.cyvenor.tv.channel.helper;

import android.content.Context;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.data.bean.SimpleItemModel;
import com.cyvenor.tv.loft.channel.data.bean.ChannelDataModel;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.TitleDataModel;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserAssetsBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道默认数据默认数据
 */
public class ChannelDataFactory {
    /**
     * 默认频道置顶数据
     */
    public static List<TitleDataModel> buildDefaultTabs() {
        // Builds twelve tabs in display order, each with a title from a string resource and a
        // fixed vclass id string. Unlike createModuleWithTitle, this path does not check
        // AppContext.getContext() for null, so the app context must be set before it is called.
        List<TitleDataModel> tabData = new ArrayList<>();
        TitleDataModel tabMain = new TitleDataModel();
        tabMain.setTitle(AppContext.getContext().getApplicationContext().getResources().getString(R.string.channel_home_default_tab_mgtv));
        tabMain.setVclassId("58");
        tabData.add(tabMain);

        TitleDataModel tabPreference = new TitleDataModel();
        tabPreference.setTitle(AppContext.getContext().getApplicationContext().getResources().getString(R.string.channel_home_default_tab_choice));
        tabPreference.setVclassId("52");
        tabData.add(tabPreference);

        TitleDataModel tabSeries = new TitleDataModel();
        tabSeries.setTitle(AppContext.getContext().getApplicationContext().getResources().getString(R.string.channel_home_default_tab_episode));
        tabSeries.setVclassId("102");
        tabData.add(tabSeries);

        TitleDataModel tabVariety = new TitleDataModel();
        tabVariety.setTitle(AppContext.getContext().getApplicationContext().getResources().getString(R.string.channel_home_default_tab_variety));
        tabVariety.setVclassId("61");
        tabData.add(tabVariety);

        TitleDataModel tabVip = new TitleDataModel();
        tabVip.setTitle(AppContext.getContext().getApplicationContext().getResources().getString(R.string.channel_home_default_tab_vip));
        tabVip.setVclassId("150");
        tabData.add(tabVip);

        TitleDataModel tabFilm = new TitleDataModel();
        tabFilm.setTitle(AppContext.getContext().getApplicationContext().getResources().getString(R.string.channel_home_default_tab_film));
        tabFilm.setVclassId("53");
        tabData.add(tabFilm);

        TitleDataModel tabChildren = new TitleDataModel();
        tabChildren.setTitle(AppContext.getContext().getApplicationContext().getResources().getString(R.string.channel_home_default_tab_child));
        tabChildren.setVclassId("149");
        tabData.add(tabChildren);

        TitleDataModel tabCartoon = new TitleDataModel();
        tabCartoon.setTitle(AppContext.getContext().getApplicationContext().getResources().getString(R.string.channel_home_default_tab_anime));
        tabCartoon.setVclassId("160");
        tabData.add(tabCartoon);

        TitleDataModel tabMusic = new TitleDataModel();
        tabMusic.setTitle(AppContext.getContext().getApplicationContext().getResources().getString(R.string.channel_home_default_tab_music));
        tabMusic.setVclassId("78");
        tabData.add(tabMusic);

        TitleDataModel tabTopThousand = new TitleDataModel();
        tabTopThousand.setTitle(AppContext.getContext().getApplicationContext().getResources().getString(R.string.channel_home_default_tab_all));
        tabTopThousand.setVclassId("57");
        tabData.add(tabTopThousand);

        TitleDataModel tabMine = new TitleDataModel();
        tabMine.setTitle(AppContext.getContext().getApplicationContext().getResources().getString(R.string.channel_home_default_tab_mine));
        tabMine.setVclassId("55");
        tabData.add(tabMine);

        TitleDataModel tabSetting = new TitleDataModel();
        tabSetting.setTitle(AppContext.getContext().getApplicationContext().getResources().getString(R.string.channel_home_default_tab_setting));
        tabSetting.setVclassId("56");
        tabData.add(tabSetting);
        return tabData;
    }


    /**
     * 默认频道推荐列表数据
     */
    public static ChannelDataModel buildDefaultChannelData() {
        // Module order is user info, history, optional like, optional attention, then more. With
        // both server flags on the list has 5 modules; with both off it has 3.
        ChannelDataModel channelData = new ChannelDataModel();
        List<ChannelModuleListBean> moduleList = new ArrayList<>();
        moduleList.add(mineUserInfoModule());
        // Passing true here makes the history module's needWrapper false, since historyModule
        // inverts its argument.
        moduleList.add(historyModule(true));
        if (ServerSideConfigs.isVideoLikeListEnable()) {
            moduleList.add(likeModule());
        }
        if (ServerSideConfigs.isAttentionListEnable()) {
            moduleList.add(attentionModule());
        }
        moduleList.add(moreModule());
        channelData.setModuleList(moduleList);
        return channelData;
    }

    /**
     * 默认我的推荐数据数据
     */
    public static ChannelDataModel injectUserModules(ChannelDataModel channelData,
                                                     VipDynamicEntryBean activityModel,
                                                     UserAssetsBean userAssetsBean) {
        // Null data, a null module list or an empty module list is returned as is, with nothing
        // attached or inserted.
        if (channelData != null && channelData.getModuleList() != null && channelData.getModuleList().size() > 0) {
            ChannelModuleListBean firstModule = channelData.getModuleList().get(0);
            if (firstModule != null) {
                // Index 0 is expected to be the user-info module that buildDefaultChannelData adds
                // first.
                firstModule.setUserAssetsModel(userAssetsBean);
            }

            // Inserting at index 1 shifts the rest right, so [userInfo, history, more] becomes
            // [userInfo, act, history, more]. The insert happens even when the first module is
            // null, and calling this twice inserts two activity modules.
            channelData.getModuleList().add(1, mineActModule(activityModel));
        }

        return channelData;
    }

    public static ChannelModuleListBean mineUserInfoModule() {
        // No title and needWrapper false; module id stays null.
        return newModule(null, "mine_user_info", null, false);
    }

    public static ChannelModuleListBean mineActModule(VipDynamicEntryBean activityModel) {
        // createModule always sets needWrapper to true; the activity bean is attached after the
        // module is built.
        ChannelModuleListBean mineActModule = createModule(R.string.channel_mine_act, "mine_act_info", null);
        mineActModule.setVipDynamicModel(activityModel);
        return mineActModule;
    }

    public static ChannelModuleListBean moreModule() {
        return createModule(R.string.channel_home_more, "mine_more_info", null);
    }

    public static ChannelModuleListBean historyModule(boolean disableTitleBackground) {
        // The flag is inverted: true gives needWrapper false, false gives needWrapper true.
        return createModuleWithTitle(R.string.channel_mine_history, "history", null, !disableTitleBackground);
    }

    public static ChannelModuleListBean attentionModule() {
        // Module id and module type are the same string here, as in likeModule.
        return createModule(R.string.channel_mine_attention, "attention", "attention");
    }

    public static ChannelModuleListBean likeModule() {
        return createModule(R.string.channel_mine_video_like, "praise", "praise");
    }

    private static ChannelModuleListBean createModule(int titleTextResId, String templateMode, String moduleId) {
        return createModuleWithTitle(titleTextResId, templateMode, moduleId, true);
    }

    private static ChannelModuleListBean createModuleWithTitle(int titleTextResId, String templateMode, String moduleId, boolean needWrapper) {
        Context context = AppContext.getContext();
        // A missing context or a resource id of 0 yields a null title. newModule then leaves the
        // module title unset rather than writing null.
        String title = context == null || titleTextResId == 0 ? null : context.getString(titleTextResId);
        return newModule(title, templateMode, moduleId, needWrapper);
    }

    private static ChannelModuleListBean newModule(String title, String templateMode, String moduleId, boolean needWrapper) {
        ChannelModuleListBean module = new ChannelModuleListBean();
        // A null or empty title leaves whatever title the new bean already has.
        if (!StringUtils2.isStringEmpty(title)) {
            module.setModuleTitle(title);
        }
        // Every module built by this class gets display "0".
        module.setDisplay("0");
        module.setOttModuleType(templateMode);
        module.setNeedWrapper(needWrapper);
        module.setModuleId(moduleId);
        return module;
    }


    /**
     * 我的页面的菜单项数据
     */
    public static List<SimpleItemModel> buildMineMenuItems() {
        // The three base items always appear in this order. The logout item is added last, and
        // only for a logged-in user. Both flavors give it the same type "login_out" and differ
        // only in the label resource.
        List<SimpleItemModel> menuItems = new ArrayList<>();
        menuItems.add(buildMenuItem(R.string.channel_mine_settings, null, "setting"));
        menuItems.add(buildMenuItem(R.string.channel_setup_feedback, null, "feedback"));
        menuItems.add(buildMenuItem(R.string.channel_about, null, "about"));
        if (UserPayManager.getInstance().isLoggedIn()) {
            if (AppUtils.isSharpFlavor()) {
                menuItems.add(buildMenuItem(R.string.channel_mine_logout_account, null, "login_out"));
            } else {
                menuItems.add(buildMenuItem(R.string.channel_mine_logout, null, "login_out"));
            }
        }
        return menuItems;
    }

    private static SimpleItemModel buildMenuItem(int titleTextResId, String secondTitleText, String itemId) {
        Context context = AppContext.getContext();
        // A null context yields a null main title. Unlike createModuleWithTitle, there is no check
        // for a resource id of 0.
        String title = context == null ? null : context.getString(titleTextResId);
        SimpleItemModel itemModel = new SimpleItemModel();
        itemModel.setMainTitle(title);
        itemModel.setSubTitle(secondTitleText);
        itemModel.setType(itemId);
        return itemModel;
    }
}
