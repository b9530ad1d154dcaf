/*
 * Maps a module's ottModuleType string to a CardItem. The result is either a dedicated grid
 * adapter or, when module.isNeedWrapper() is true, a generic ChannelModuleAdapter paired with a
 * type-specific presenter. Before choosing, createView stamps the module id onto every non-null
 * item of the module's four lists through assignFpa. It also reads the player, immersive and
 * auto-play controllers from the host when one is given. The horizontal-style types share
 * createHorizontalView, and in every focus-handler branch the auto-play controller is passed on
 * only when ChannelUtils.isModuleClickable approves the module. A null module or context, an empty
 * or unknown type, or too little data for notice and rank yields null.
 */
package com.cyvenor.tv.loft.channel.adapter;

import android.content.Context;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.presenter.ChannelClassifyPresenter;
import com.cyvenor.tv.loft.channel.presenter.ChannelModuleAdapter;
import com.cyvenor.tv.loft.channel.presenter.ChildCirclePresenter;
import com.cyvenor.tv.loft.channel.presenter.NoticePresenter;
import com.cyvenor.tv.loft.channel.presenter.RankListPresenter;
import com.cyvenor.tv.loft.channel.presenter.TitleHorPresenter;
import com.cyvenor.tv.loft.channel.presenter.TitleOutCirclePresenter;
import com.cyvenor.tv.loft.channel.presenter.TitleOutHorNewPresenter;
import com.cyvenor.tv.loft.channel.presenter.TitleVerPresenter;
import com.cyvenor.tv.loft.channel.presenter.WatchHistoryItemPresenter;
import com.cyvenor.tv.loft.channel.controller.AutoPlayController;
import com.cyvenor.tv.loft.channel.controller.ChannelHost;
import com.cyvenor.tv.loft.channel.controller.ImmersiveController;
import com.cyvenor.tv.loft.channel.controller.PlayerController;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.data.bean.TagModel;
import com.cyvenor.tv.loft.channel.data.bean.VideoClipsWrapperModel;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.PearVideoItem;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.VideoListItemModel;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.loft.channel.helper.ShortVideoGrouper;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;
import com.cyvenor.tv.sdk.history.manager.PlayHistoryDataManager;
import com.cyvenor.tv.sdk.templateview.adapter.CardItem;

import java.util.ArrayList;
import java.util.List;

/**
 *自模版小卡片视图的工厂
 */
public class ChannelViewFactory {

    /**
     * create CardItem by module data
     * 小卡片的实例化逻辑
     */
    public static CardItem createView(ChannelModuleListBean module, Context context,
                                      String sourceTag, ChannelHost controllerHolder) {
        // The null checks come first because assignFpa dereferences module without checking it.
        if (module == null || context == null) {
            return null;
        }
        String type = module.getOttModuleType();
        if (StringUtils2.isEmpty(type)) {
            return null;
        }
        PlayerController playerController = null;
        AutoPlayController autoPlayController = null;
        ImmersiveController immersiveController = null;
        // Without a host, all three controllers stay null and are passed to the adapters as null.
        if (controllerHolder != null) {
            playerController = controllerHolder.getPlayerController();
            immersiveController = controllerHolder.getImmersiveController();
            autoPlayController = controllerHolder.getAutoPlayController();
        }
        // Runs before any adapter is built, so adapters receive items already tagged with the
        // module id. Items are tagged even when the type turns out to be unknown and null is
        // returned.
        assignFpa(module);
        switch (type) {
            // Three names share one adapter. Only the GridModuleAdapter results in this switch
            // (head, newhead3, calendar, viphead) get setSourceTag here.
            case "head1":
            case "newhead1":
            case "head1_rec": {
                GridModuleAdapter<ChannelVideoModel> view = new HistoryChannelAdapter(context,
                        module.getVideoList(), module, playerController);
                view.setSourceTag(sourceTag);
                return view;
            }
            case "head2":
            case "newhead2":
            case "head2_rec":
            case "new_head1+4": {
                GridModuleAdapter<ChannelVideoModel> view = new GridChannelAdapter(context,
                        module.getVideoList(), module, playerController);
                view.setSourceTag(sourceTag);
                return view;
            }

            case "newhead3": {
                GridModuleAdapter<ChannelVideoModel> view = new FlashChannelAdapter(context,
                        module.getVideoList(), module, immersiveController);
                view.setSourceTag(sourceTag);
                return view;
            }

            case "hypsog": {
                // A non-empty locker title takes priority over isNeedWrapper and always yields
                // LockerChannelAdapter.
                if (StringUtils2.isEmpty(module.getLockerTitle())) {
                    boolean clickable = ChannelUtils.isModuleClickable(module);
                    if (module.isNeedWrapper()) {
                        ChannelModuleAdapter view = new ChannelModuleAdapter(context,
                                module.getVideoList(), module);
                        TitleVerPresenter verPresenter = new TitleVerPresenter(view);
                        // Non-clickable modules get a null focus handler, so no auto-play
                        // controller reaches the presenter.
                        verPresenter.setFocusHandler(clickable ? autoPlayController : null);
                        view.setPresenter(verPresenter);
                        return view;
                    } else {
                        return new TitleOutVerAdapter(context,
                                module.getVideoList(), module, clickable ? autoPlayController : null);
                    }
                } else {
                    return new LockerChannelAdapter(context, module);
                }
            }

            case "Horizontal": {
                if (StringUtils2.isEmpty(module.getLockerTitle())) {
                    return createHorizontalView(module, context, autoPlayController);
                } else {
                    return new LockerChannelAdapter(context, module);
                }
            }

            // Unlike Horizontal, this type ignores the locker title.
            case "Horizontal_rec":
                return createHorizontalView(module, context, autoPlayController);

            case "star": {
                return new StarAdapter(context, module.getVideoList(),
                        module);
            }

            case "library": {
                // Built from the module's library tags instead of its video list.
                return new ClassifyAdapter(context, module.getLibTags(),
                        module);
            }

            case "newlibrary": {
                if (module.isNeedWrapper()) {
                    ChannelModuleAdapter view = new ChannelModuleAdapter(context, module.getVideoList(),
                            module);
                    ChannelClassifyPresenter verPresenter = new ChannelClassifyPresenter(view);
                    view.setPresenter(verPresenter);
                    return view;
                } else {
                    return new ClassifyNewAdapter(context, module.getVideoList(),
                            module);
                }
            }

            case "allchannel": {
                return new AllChannelAdapter(context, module.getVideoList(),
                        module);
            }

            case "ottadvert": {
                return new ChannelAdAdapter(context, module.getVideoList(),
                        module);
            }

            case "circle": {
                if (module.isNeedWrapper()) {
                    ChannelModuleAdapter view = new ChannelModuleAdapter(context, module.getVideoList(),
                            module);
                    TitleOutCirclePresenter verPresenter = new TitleOutCirclePresenter(view);
                    view.setPresenter(verPresenter);
                    return view;
                } else {
                    return new TitleOutCircleAdapter(context, module.getVideoList(),
                            module);
                }
            }

            case "secircle": {
                if (module.isNeedWrapper()) {
                    ChannelModuleAdapter view = new ChannelModuleAdapter(context, module.getVideoList(),
                            module);
                    ChildCirclePresenter verPresenter = new ChildCirclePresenter(view);
                    view.setPresenter(verPresenter);
                    return view;
                } else {
                    return new ChildCircleAdapter(context, module.getVideoList(),
                            module);
                }
            }

            case "news_2": {
                boolean clickable = ChannelUtils.isModuleClickable(module);
                if (module.isNeedWrapper()) {
                    ChannelModuleAdapter view = new ChannelModuleAdapter(context,
                            module.getVideoList(), module);
                    TitleOutHorNewPresenter titleOutHorNewPresenter = new TitleOutHorNewPresenter(view);
                    titleOutHorNewPresenter.setFocusHandler(clickable ? autoPlayController : null);
                    view.setPresenter(titleOutHorNewPresenter);
                    return view;
                } else {
                    return new TitleOutHorNewAdapter(context,
                            module.getVideoList(), module, clickable ? autoPlayController : null);
                }
            }

            case "stopic": {
                return new VideoTopicAdapter(context,
                        module.getVideoList(), module);
            }
            case "svideo": {
                // svideo and svideotj both build VideoClipsAdapter from clip groups; they differ
                // only in which source list is grouped.
                return new VideoClipsAdapter(context,
                        ShortVideoGrouper.buildClipGroups(module.getVideoClipsContentList()), module);
            }
            case "svideotj": {
                return new VideoClipsAdapter(context,
                        ShortVideoGrouper.buildClipGroups(module.getPearVideoItemList()), module);
            }
            case "newHorizontal1": {
                return new OneBigAdChannelAdapter(context,
                        module.getVideoList(), module);
            }
            case "newHorizontal11": {
                return new TitleInAdapter(context,
                        module.getVideoList(), module);
            }
            case "newHorizontal12": {
                return new TwoBigHorChannelAdapter(context,
                        module.getVideoList(), module);
            }

            case "notice": {
                // Notice needs at least six videos; five or fewer yields null.
                if (module.getVideoList() == null || module.getVideoList().size() < 6) {
                    return null;
                }
                boolean clickable = ChannelUtils.isModuleClickable(module);
                List<ChannelVideoModel> list = module.getVideoList();
                ChannelModuleAdapter view = new ChannelModuleAdapter(context, list, module);
                NoticePresenter noticePresenter = new NoticePresenter(view);
                noticePresenter.setFocusHandler(clickable ? autoPlayController : null);
                view.setPresenter(noticePresenter);
                return view;
            }

            case "history":
                // Recommended history data is shown as a horizontal row. Otherwise the module
                // shows the local play history instead of its own video list.
                if (module.isRecData2()) {
                    return createHorizontalView(module, context, autoPlayController);
                } else {
                    List<PlayHistoryModel> list = PlayHistoryDataManager.getInstance().getLocalList();
                    if (list == null) {
                        // A null history becomes an empty list, so the adapter and the size check
                        // below always get a list.
                        list = new ArrayList<>();
                    }
                    ChannelModuleAdapter view = new ChannelModuleAdapter(context, list, module);
                    WatchHistoryItemPresenter watchHistoryItemPresenter = new WatchHistoryItemPresenter(view);
                    view.setPresenter(watchHistoryItemPresenter);//设置item的Presenter
                    view.setRestorable(true);
                    // An empty history marks the adapter as pending.
                    view.setPending(list.size() <= 0 ? true : false);
                    WatchHistoryItemPresenter.HistoryDataObserver observer = new WatchHistoryItemPresenter.HistoryDataObserver(view);
                    // The observer is registered through the release listener hook.
                    view.setReleaseListener(observer);//设置数据和界面间处理的Observer
                    // Source tag "55" limits history to 4 items. Any other tag, null included,
                    // allows 11.
                    if ("55".equals(sourceTag)) {
                        watchHistoryItemPresenter.setLimit(4);
                    } else {
                        watchHistoryItemPresenter.setLimit(11);
                    }
                    return view;
                }
            case "rank":
                // Rank needs a non-null, non-empty list.
                if (module.getVideoList() == null || module.getVideoList().size() == 0) {
                    return null;
                }
                // From here on, cases declare locals without braces, so they share the switch
                // scope; new names must not clash with list, rankAdapter, view, vipHead1 or
                // vipHead2.
                List<ChannelVideoModel> list = module.getVideoList();
                ChannelModuleAdapter rankAdapter = new ChannelModuleAdapter(context, list, module);
                RankListPresenter rankListPresenter = new RankListPresenter(rankAdapter);
                rankAdapter.setPresenter(rankListPresenter);
                return rankAdapter;
            case "calendar":
                // Calendar is the only type here that receives the player controller besides the
                // head types.
                GridModuleAdapter<ChannelVideoModel> view = new CalendarAdapter(context,
                        module.getVideoList(), module, playerController);
                view.setSourceTag(sourceTag);
                return view;
            case "viphead1":
                // Same adapter as newhead3, plus the extra true flag.
                GridModuleAdapter<ChannelVideoModel> vipHead1 = new FlashChannelAdapter(context,
                        module.getVideoList(), module, immersiveController, true);
                vipHead1.setSourceTag(sourceTag);
                return vipHead1;
            case "viphead2":
                GridModuleAdapter<ChannelVideoModel> vipHead2 = new VipAdapter(context,
                        module.getVideoList(), module);
                vipHead2.setSourceTag(sourceTag);
                return vipHead2;
            default:
                // Unknown types fall through to the null return below.
                break;
        }
        return null;
    }

    /**
     * Shared by Horizontal, Horizontal_rec and recommended history. The module must be non-null,
     * which createView already guarantees.
     */
    private static CardItem createHorizontalView(ChannelModuleListBean module, Context context, AutoPlayController autoPlayController) {
        boolean clickable = ChannelUtils.isModuleClickable(module);
        if (module.isNeedWrapper()) {
            ChannelModuleAdapter view = new ChannelModuleAdapter(context,
                    module.getVideoList(), module);
            TitleHorPresenter horSnapPresenter = new TitleHorPresenter(view);
            horSnapPresenter.setFocusHandler(clickable ? autoPlayController : null);
            view.setPresenter(horSnapPresenter);
            return view;
        } else {
            return new TitleOutHorAdapter(context,
                    module.getVideoList(), module, clickable ? autoPlayController : null);
        }
    }


    /**
     * 给模块内的各数据项带入fpa（模块id）
     */
    public static void assignFpa(ChannelModuleListBean module) {
        // Expects a non-null module. Each list is checked for null on its own, null entries are
        // skipped, and every other item gets the same module id.
        if (module.getVideoList() != null) {
            for (ChannelVideoModel video : module.getVideoList()) {
                if (video == null) {
                    continue;
                }
                video.setFpa(module.getModuleId());
            }
        }
        if (module.getLibTags() != null) {
            for (TagModel tagModel : module.getLibTags()) {
                if (tagModel == null) {
                    continue;
                }
                tagModel.setFpa(module.getModuleId());
            }
        }
        if (module.getVideoClipsContentList()
                != null) {
            for (VideoListItemModel videoListItemModel : module
                    .getVideoClipsContentList()) {
                if (videoListItemModel == null) {
                    continue;
                }
                videoListItemModel.setFpa(module.getModuleId());
            }
        }
        if (module.getPearVideoItemList() != null) {
            for (PearVideoItem videoItem : module.getPearVideoItemList()) {
                if (videoItem == null) {
                    continue;
                }
                videoItem.setFpa(module.getModuleId());
            }
        }
    }
}
