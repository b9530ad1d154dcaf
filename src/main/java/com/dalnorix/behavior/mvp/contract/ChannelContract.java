/*
 * Declares, inside one contract interface, the view and player interfaces that the channel page's
 * modules are built on. Every module view extends BaseView and has a refresh callback, most of
 * which take a pair of XulDataNode values. The static module view also receives one notifyFetch
 * call per module kind, carrying its AssetModule and the original child node, and a bare
 * error-code callback. IPlayerModuleView builds on ISeamlessPlayerView, while ISeamlessPlayer is
 * the player side, with screen mode, page lifecycle, key and action hooks.
 */
package com.dalnorix.behavior.mvp.contract;

import android.graphics.Rect;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.dalnorix.behavior.BehaviorBuilder;
import com.dalnorix.behavior.mvp.BaseView;
import com.dalnorix.hunan.BehaviorContent;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.report.PageReportInfo;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.XulPresenter;

public interface ChannelContract {
    /**
     * seamlessPlayerView
     */
    interface ISeamlessPlayerView extends BaseView {
        BehaviorContent getParentBehavior();

        BehaviorBuilder getBehaviorBuilder();

        XulPresenter getPresenter();

        void notifyHideDetailModule();

        ViewGroup xulGetRootView();
    }

    /**
     * Player side of the seamless player. The screen mode switches between the rectangle given by
     * getSmallRect and full screen. Page lifecycle arrives through onPageStart, onPageStop and
     * onPageDestroy.
     */
    interface ISeamlessPlayer {
        Rect getSmallRect();

        boolean isFullScreen();

        void reset();

        void changeFullScreen();

        void changeSmallScreen();

        PageReportInfo getCurPageInfo();

        void createPlayer();

        boolean isComponentReady();

        /**
         * Takes the same view, type, id, attrs and user context that a XUL action carries, and
         * returns a boolean to the caller.
         */
        boolean xulDoAction(XulView view, String type, String id, String attrs, Object userContext);

        boolean doPlay(XulDataNode video);

        boolean xulOnDispatchKeyEvent(KeyEvent event);

        void onPageStart();

        void onPageStop(boolean stopPlay);

        void onPageDestroy();
    }

    /**
     * Because this extends ISeamlessPlayerView, implementers must also supply the parent behavior,
     * behavior builder, presenter and root view group. On top of that they add the page area, the
     * current channel node and returnMgtvFocus.
     */
    interface IPlayerModuleView extends ISeamlessPlayerView {
        XulArea getPageView();

        XulDataNode getCurChannelNode();

        void returnMgtvFocus();
    }

    //-----推荐模块V
    interface IRecommendModuleView extends BaseView {
        void refreshRecommendModuleView(Pair<XulDataNode, XulDataNode> pair);
    }
    //-----发现模块V
    interface IDiscoveryContentModuleView extends BaseView {
        void refreshDiscoveryContentModuleView(Pair<XulDataNode, XulDataNode> pair);
    }
    //-----用户模块V
    interface IUserModuleView extends BaseView {
        void updateUserChannelModuleArea(XulDataNode loginInfo);

        void refreshActivityBanner(XulDataNode bannerNode);

        void updateTopUserArea();
    }
    //-----搜索模块V
    interface ISearchModuleView extends BaseView {
        void refreshSearchModuleView(Pair<XulDataNode, XulDataNode> pair);
    }

    //----明星模块V
    interface IStarModuleView extends BaseView {
        void refreshStarModuleView(Pair<XulDataNode, XulDataNode> pair);
    }

    //-----vip消息模块V
    interface IVipMessageView extends BaseView {
        void showVipMessage(XulDataNode loginInfo);
    }

    //-----推广模块V
    interface IPromotionView extends BaseView {
        /**
         * Unlike the other module views, the promotion view is refreshed with a single node rather
         * than a pair. It also has its own error callback, which receives the data node alongside
         * the return code.
         */
        void refreshPromotionModuleView(XulDataNode loginInfo);
        void notifyFetchPromotionModuleError(XulDataNode data,int retCode);
    }

    //----播单模块V
    interface IPlayListModuleView extends BaseView {
        void refreshPlayListModuleView(Pair<XulDataNode, XulDataNode> pair);
    }

    //----推荐短视频模块V
    interface IRecommendationShortVideoModuleView extends BaseView {
        void refresheRcommendationShortVideoModuleView(Pair<XulDataNode, XulDataNode> pair);
    }

    //----频道上下文V
    interface IStaticModuleView extends BaseView {
        void notifyFetchPlayListModule(DataModelUtils.AssetModule module,XulDataNode orgChild);
        void notifyFetchDiscoveryModule(DataModelUtils.AssetModule module,XulDataNode orgChild);
        void notifyFetchRecommendModule(DataModelUtils.AssetModule module,XulDataNode orgChild);
        void notifyFetchRecommendShortModule(DataModelUtils.AssetModule module,XulDataNode orgChild);
        void notifyFetchBrandAdModule(DataModelUtils.AssetModule module,XulDataNode orgChild);
        void notifyFetchLibraryModule(DataModelUtils.AssetModule module,XulDataNode orgChild);
        void notifyFetchStarModule(DataModelUtils.AssetModule module,XulDataNode orgChild);
        /**
         * Receives only an int code, with no data node, unlike the promotion module's error
         * callback.
         */
        void notifyFetchStaticModuleError(int errorCode);
        void refreshStaticModuleView(Pair<XulDataNode,XulDataNode> pair);
        /**
         * Takes a data node and returns a XulDataNode, which lets the view supply the binding data
         * for the current channel.
         */
        XulDataNode getCurChannelBindingData(XulDataNode data);
    }

    //----频道库模块V
    interface ILibraryModuleView extends BaseView {
        void refreshLibraryModuleView(Pair<XulDataNode, XulDataNode> module);
    }
    //----品牌广告V
    interface IBrandAdModuleView extends BaseView {
        void refreshBrandAdModuleView(Pair<XulDataNode, XulDataNode> module);
    }

    //播放历史V
    interface IPlayRecordModuleView extends BaseView {
        /**
         * The play record view is refreshed with a single node. It also answers queries about
         * whether the page is stopped, which channel node is current, and whether a given record
         * should be filtered.
         */
        void refreshChannelPlayRecordView(XulDataNode data);
        boolean isPageStop();
        XulDataNode getCurChannelNode();
        boolean isFilterOnlinePlayRecord(XulDataNode data);
    }


}
