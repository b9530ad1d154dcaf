/*
 * Builds the adapter for a channel-page module from its OTT module type. createModule first asks
 * ChannelViewFactory and returns its result when there is one. Otherwise it refreshes user,
 * attention and like data on the host and builds one of five kinds: a menu grid, a member-info
 * card, a capped attention list, a capped liked-videos list or an activity banner, with null for
 * any other type. createAdapter builds only the two auto-play content templates and attaches the
 * caller's focus listener; both methods call ChannelViewFactory.assignFpa before building.
 */
package com.cyvenor.tv.channel.views.adapters;

import android.content.Context;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.channel.data.bean.SimpleItemModel;
import com.cyvenor.tv.channel.helper.ChannelDataFactory;
import com.cyvenor.tv.channel.views.mine.MineActBannerAdapter;
import com.cyvenor.tv.channel.views.mine.MineAttentionAdapter;
import com.cyvenor.tv.channel.views.mine.MineVideoLikeAdapter;
import com.cyvenor.tv.loft.channel.adapter.ChannelViewFactory;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.presenter.BaseChannelPresenter;
import com.cyvenor.tv.loft.channel.presenter.ChannelModuleAdapter;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.controller.ChannelHost;
import com.cyvenor.tv.sdk.attention.controller.AttentionManager;
import com.cyvenor.tv.sdk.like.b.LikeManager;
import com.cyvenor.tv.sdk.templateview.adapter.CardItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道页适配器工厂
 */
public class ModuleAdapterFactory {

    /**
     * Local codes for the module types this factory builds itself; TYPE_DEFAULT marks a type with
     * no builder here.
     */
    private static final int TYPE_DEFAULT = -1;
    private static final int TYPE_MINE_INFO = 0;
    private static final int TYPE_USER_INFO = 1;
    private static final int TYPE_ACT_INFO = 2;
    private static final int TYPE_ATTENTION = 3;
    private static final int TYPE_PRAISE = 4;

    public static CardItem createModule(ChannelModuleListBean moduleBean, Context context, String sourcePage, ChannelHost dataSource) {
        CardItem adapter = ChannelViewFactory.createView(moduleBean, context, sourcePage, dataSource);
        // The shared factory takes priority: the local types below are reached only when it
        // returns null.
        if (adapter != null) {
            return adapter;
        }

        if (moduleBean == null || context == null) {
            return null;
        }

        String ottModuleType = moduleBean.getOttModuleType();
        if (StringUtils2.isStringEmpty(ottModuleType)) {
            return null;
        }
        // The host refresh runs for every non-empty module type that gets this far, even one that
        // ends with null below.
        if (null != dataSource) {
            dataSource.refreshUserInfo();
            dataSource.refreshAttention();
            dataSource.refreshLike();
        }

        ChannelViewFactory.assignFpa(moduleBean);

        int type = TYPE_DEFAULT;
        // A string that matches no case keeps TYPE_DEFAULT and reaches the final return null.
        switch (ottModuleType) {
            case "mine_more_info":
                type = TYPE_MINE_INFO;
                break;
            case "mine_user_info":
                type = TYPE_USER_INFO;
                break;
            case "mine_act_info":
                type = TYPE_ACT_INFO;
                break;
            case "attention":
                type = TYPE_ATTENTION;
                break;
            case "praise":
                type = TYPE_PRAISE;
                break;
        }

        ChannelModuleAdapter channelModuleAdapter;
        switch (type) {
            case TYPE_MINE_INFO:
                GridModuleAdapter<SimpleItemModel> mineAdapter = new MineSimpleAdapter(context, ChannelDataFactory.buildMineMenuItems(), moduleBean);
                mineAdapter.setSourceTag(sourcePage);
                return mineAdapter;
            case TYPE_USER_INFO:
                return new MineInfoAdapter(context, new ArrayList<>(), moduleBean);
            case TYPE_ATTENTION:
                List modelList = AttentionManager.getInstance().getAttentionList();
                // A null attention list is treated as empty, so the module is still created.
                if (null == modelList) {
                    modelList = new ArrayList<>();
                }

                int attentionWindowLimit = 6;
                // A list of six or more is cut with subList(0, 5), which keeps five entries: for
                // example, 8 entries become entries 0 to 4, while a list of 5 stays whole.
                if (modelList.size() >= attentionWindowLimit) {
                    modelList = modelList.subList(0, attentionWindowLimit - 1);
                }

                channelModuleAdapter = new ChannelModuleAdapter(context, modelList, moduleBean);
                BaseChannelPresenter presenter  = new MineAttentionAdapter(channelModuleAdapter);
                channelModuleAdapter.setPresenter(presenter);
                channelModuleAdapter.setRestorable(true);
                // An empty list marks the adapter as pending; the presenter still gets the limit
                // of 6.
                channelModuleAdapter.setPending(modelList.size() <= 0);
                channelModuleAdapter.setReleaseListener(new MineAttentionAdapter.AttentionWatcher(channelModuleAdapter));
                presenter.setLimit(attentionWindowLimit);
                return channelModuleAdapter;
            case TYPE_PRAISE:
                List likeModels = LikeManager.getInstance().getLikeVideos();
                if (null == likeModels) {
                    likeModels = new ArrayList<>();
                }

                int likeWindowLimit = 4;
                // Likes get the same cut with a limit of 4: four or more videos keep the first
                // three, so 10 become 3.
                if (likeModels.size() >= likeWindowLimit) {
                    likeModels = likeModels.subList(0, likeWindowLimit - 1);
                }

                channelModuleAdapter = new ChannelModuleAdapter(context, likeModels, moduleBean);
                BaseChannelPresenter videoLikePresenter  = new MineVideoLikeAdapter(channelModuleAdapter);
                channelModuleAdapter.setPresenter(videoLikePresenter);
                channelModuleAdapter.setRestorable(true);
                channelModuleAdapter.setPending(likeModels.size() <= 0);
                channelModuleAdapter.setReleaseListener(new MineVideoLikeAdapter.VideoLikeWatcher(channelModuleAdapter));
                videoLikePresenter.setLimit(likeWindowLimit);
                return channelModuleAdapter;
            case TYPE_ACT_INFO:
                // The activity banner needs element data; without it the case breaks out and the
                // method returns null.
                if (moduleBean.getVipDynamicModel() != null && moduleBean.getVipDynamicModel().getElements() != null) {
                    channelModuleAdapter = new ChannelModuleAdapter(context, moduleBean.getVipDynamicModel().getElements(), moduleBean);
                    channelModuleAdapter.setPresenter(new MineActBannerAdapter(channelModuleAdapter));
                    return channelModuleAdapter;
                }
                break;
        }
        return null;
    }

    public static GridModuleAdapter createAdapter(ChannelModuleListBean moduleBean, Context context,
                                                  AutoPlayBaseAdapter.FocusChangeListener focusChangeListener) {

        // A null module or context, or an empty module type, yields no adapter.
        if (moduleBean == null || context == null) {
            return null;
        }
        String ottModuleType = moduleBean.getOttModuleType();
        if (StringUtils2.isStringEmpty(ottModuleType)) {
            return null;
        }

        ChannelViewFactory.assignFpa(moduleBean);

        //内容模板
        switch (ottModuleType) {
            // Both templates take the module's video list as data, and the listener may be null.
            case "ztVertical":
                AutoPlayBaseAdapter vAdapter = new AutoPlayVerticalAdapter(context, moduleBean.getVideoList(), moduleBean);
                vAdapter.setFocusListener(focusChangeListener);
                return vAdapter;
            case "ztHorizontal":
                AutoPlayBaseAdapter hAdapter = new AutoPlayHorizontalAdapter(context, moduleBean.getVideoList(), moduleBean);
                hAdapter.setFocusListener(focusChangeListener);
                return hAdapter;
        }
        // Any other module type has no auto-play adapter.
        return null;
    }

}
