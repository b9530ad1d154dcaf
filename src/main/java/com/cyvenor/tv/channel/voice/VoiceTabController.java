/*
 * Registers voice commands for the channel page. These are tab-switch words built from the
 * inherited titleList, and top shortcut entries for search, renew and VIP info, plus login while
 * logged out. onPageEnter registers the shortcut entries first and then the tabs, each under its
 * own listener id and UI controller slot ("2" and "0"). A voice tab switch stores its tag in
 * pendingTab. The jump callback maps tags 50, 51 and 52 to the login, search and payment pages.
 * releaseViews unregisters the voice ids before the parent releases its views.
 */
package com.cyvenor.tv.channel.voice;

import android.content.Context;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.helper.HomepageUriBuilder;
import com.cyvenor.tv.loft.channel.data.bean.TitleDataModel;
import com.cyvenor.tv.loft.channel.helper.ChannelJumpUtils;
import com.cyvenor.tv.loft.channel.voice.ChannelPageVoiceListener;
import com.cyvenor.tv.sdk.voice.base.SdkVoiceUtils;
import com.cyvenor.tv.sdk.voice.base.VoiceServiceManager;

import java.util.ArrayList;

public class VoiceTabController extends ChannelPageVoiceListener {

    private String pendingTab;
    private ArrayList<String> tabVoiceList = new ArrayList<>();
    /**
     * Null until the first registerCenterVoice call builds it, and reused after that.
     */
    private ArrayList<String> topMenuVoiceList;
    private ArrayList<String> centerVoiceList = new ArrayList<>();
    private String addTabLabel;

    public VoiceTabController(Context context) {
        super(context);
        addTabLabel = AppContext.getContext().getResources().getString(R.string.channel_tab_add);
    }

    /**
     * 构建顶部快捷入口列表
     */
    private void buildTopMenu() {
        // Renew and VIP info are both tagged "52", so either phrase leads to jumpPayDefault in
        // onJumpChannelByVoice, while search uses "51".
        topMenuVoiceList = new ArrayList<>();
        Context context = AppContext.getContext();

        String topSearchLabel = context.getResources().getString(R.string.channel_top_search_text);
        String finalTopSearchLabel = HomepageUriBuilder.buildVoiceSelectUri(topSearchLabel,
                "51");
        topMenuVoiceList.add(finalTopSearchLabel);

        String topRenewLabel = context.getResources().getString(R.string.channel_top_renew_text);
        String finalTopRenewLabel = HomepageUriBuilder.buildVoiceSelectUri(topRenewLabel,
                "52");
        topMenuVoiceList.add(finalTopRenewLabel);

        String topVipInfoLabel = context.getResources().getString(R.string.channel_top_vip_text);
        String finalTopVipInfoLabel = HomepageUriBuilder.buildVoiceSelectUri(topVipInfoLabel,
                "52");
        topMenuVoiceList.add(finalTopVipInfoLabel);
    }

    /**
     * 注册 tab 唤醒词（给语音中心）
     */
    private void registerTabVoice() {
        if (titleList == null || titleList.size() < 0) {
            return;
        }
        // Tab labels are rebuilt from titleList on every page enter.
        // Titles are lowercased before being put in the voice URL.
        tabVoiceList.clear();
        if (tabVoiceList.size() <= 0) {
            for (TitleDataModel model : titleList) {
                String title = model.getTitle();
                if (!StringUtils2.isNullOrEmpty(title)) {
                    title = title.toLowerCase();
                }
                // Each label carries the model's vclass id and the same "1001"/"100102" ids used
                // in the registration below. A null or empty title is passed through unchanged.
                String finalVoiceLabel = SdkVoiceUtils.getInstance().appendSwitchTabVoiceUrl(model.getVclassId(), title, "1001", "100102");
                tabVoiceList.add(finalVoiceLabel);
            }
        }
        VoiceServiceManager.registerVoiceListener("1001",
                "100102", this);// 缓存id
        VoiceServiceManager.updateUIController("0",
                tabVoiceList, true, false);// 语音适配添加内容
    }

    /**
     * 注册顶部快捷入口唤醒词（给语音中心）
     */
    private void registerCenterVoice() {
        // Built only while still null, so the top menu strings are read once per controller.
        if (topMenuVoiceList == null || topMenuVoiceList.size() < 0) {
            buildTopMenu();
        }
        // Rebuilt on every page entry so that the login entry ("50") follows the current login
        // state.
        centerVoiceList.clear();
        centerVoiceList.addAll(topMenuVoiceList);
        if (!UserPayManager.getInstance().isLoggedIn()) {
            // 未登录时显示登录，已登录时不显示
            String topMyCenterLabel = AppContext.getContext().getResources()
                    .getString(R.string.channel_top_center_text);
            String finalTopMyCenterLabel = HomepageUriBuilder.buildVoiceSelectUri(topMyCenterLabel,
                    "50");
            centerVoiceList.add(finalTopMyCenterLabel);
        }

        VoiceServiceManager.registerVoiceListener("1001",
                "100103", this); // 缓存
        // id
        VoiceServiceManager.updateUIController(
                "2", centerVoiceList, true,
                false);// 语音适配添加内容
    }

    @Override
    public void onPageEnter() {
        registerCenterVoice();
        registerTabVoice();
    }

    @Override
    public boolean onSwitchTabByVoice(String tag) {
        if (StringUtils2.isNullOrEmpty(tag)) {
            return false;
        }

        pendingTab = tag;
        return true;
    }

    @Override
    public boolean onJumpChannelByVoice(String tag) {
        int c;
        // Example: "51" sets c to 1 and opens search. Any tag other than 50, 51 or 52 gives -1,
        // and the method returns false without jumping.
        switch (tag) {
        case "50":
            c = 0;
            break;
        case "51":
            c = 1;
            break;
        case "52":
            c = 2;
            break;
        default:
            c = -1;
            break;
        }
        switch (c) {
        case 0:
            ChannelJumpUtils.jumpLogin(context);
            break;
        case 1:
            ChannelJumpUtils.jumpSearch(context);
            break;
        case 2:
            ChannelJumpUtils.jumpPayDefault(context);
            break;
        default:
            return false;
        }
        return true;
    }

    @Override
    public void releaseViews() {
        // Unregisters "1001" and "100102" through "100104", which covers the ids passed to
        // registerVoiceListener in this class, plus "100104", which VoiceHistoryController
        // registers.
        VoiceServiceManager.unregisterVoiceListener("1001");
        VoiceServiceManager
                .unregisterVoiceListener("100102");
        VoiceServiceManager.unregisterVoiceListener("100103");
        VoiceServiceManager
                .unregisterVoiceListener("100104");
        super.releaseViews();
    }
}
