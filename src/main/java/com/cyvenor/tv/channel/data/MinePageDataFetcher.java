/*
 * Builds the channel data for this page in two stages. A run of refreshTask first hands a default
 * channel model to the listener, then requests a VIP entry list and, when the user is logged in,
 * the user's assets. Once no request is pending and at least one of them returned usable data,
 * notifyIfReady passes the listener the model with both results injected. load() either runs the
 * refresh at once or posts it with a delay of up to 300 ms after recordRefreshTime(). Each
 * request's callback is kept in a field, and a response only counts while its callback is still
 * that field.
 */
package com.cyvenor.tv.channel.data;

import android.support.v7.widget.RecyclerView;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.channel.data.provider.RecycledViewPoolManager;
import com.cyvenor.tv.channel.helper.ChannelDataFactory;
import com.cyvenor.tv.loft.channel.data.bean.ChannelDataModel;
import com.cyvenor.tv.loft.channel.listener.ChannelListener;
import com.cyvenor.tv.loft.channel.report.ChannelReportController;
import com.cyvenor.tv.sdk.usercenter.common.ResultCallback;
import com.cyvenor.tv.sdk.usercenter.common.UserCenter;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserAssetsBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryBean;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetUserAssetsParams;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetVipDynamicEntryParams;
import com.cyvenor.tv.sdk.usercenter.system.session.UserLoginHelper;

public class MinePageDataFetcher {
    private ChannelDataModel channelData;
    private VipDynamicEntryBean vipBean;
    private UserAssetsBean assetsBean;
    private ResultCallback<VipDynamicEntryBean> vipRequest;
    private ResultCallback<UserAssetsBean> assetsRequest;
    /**
     * Set to true when either response carries usable data; notifyIfReady sends nothing while it
     * is false.
     */
    private boolean hasData;
    private ChannelListener listener;
    private boolean forceRefresh;
    /**
     * Passed as the source parameter of the VIP entry request only.
     */
    private final String source = "ott_profile_banner";
    /**
     * Starts at 0 and is only changed by recordRefreshTime(); load() measures the delayed refresh
     * from it.
     */
    private long lastRefreshTime;
    /**
     * Publishes the default model first, so the listener has something to show before any response
     * arrives. It then resets all results and callback fields, so a callback from an earlier round
     * fails its identity check and is dropped.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // 使用默认配置刷新
            channelData = ChannelDataFactory.buildDefaultChannelData();
            if (listener != null) {
                listener.onCacheDataFine(channelData, forceRefresh);
            }
            // 清理现场
            vipBean = null;
            assetsBean = null;
            vipRequest = null;
            assetsRequest = null;
            hasData = false;
            // fetchVipEntry runs first so that vipRequest is already set when a logged-out
            // fetchAssets calls notifyIfReady; that call then returns and waits for the VIP
            // response.
            fetchVipEntry();
            fetchAssets();
        }
    };

    public void recordRefreshTime() {
        lastRefreshTime = TimeUtils2.getCurrentTime2();
    }

    public void load(ChannelListener l, boolean refresh) {
        this.listener = l;
        this.forceRefresh = refresh;

        // Drops any still-pending delayed run, so repeated load() calls lead to a single refresh.
        MainHandler.getInstance().removeCallbacks(refreshTask);

        if (!refresh && !hasCachedBanner()) {
            // 延迟刷新，距上次记录时间最多300ms
            int delay = (int) Math.max(0, 300 - (TimeUtils2.getCurrentTime2() - lastRefreshTime));
            MainHandler.getInstance().postDelayed(refreshTask, delay);
        } else {
            // 走正常流程
            refreshTask.run();
        }
    }

    // 缓存池中已有1002类型的view时不延迟
    private boolean hasCachedBanner() {
        RecyclerView.RecycledViewPool pool = RecycledViewPoolManager.getInstance().getPool();
        // A null pool, meaning none attached yet or cleared, counts as no cached view, so load()
        // takes the delayed path.
        return pool != null && pool.getRecycledViewCount(1002) > 0;
    }

    /**
     * Nulls the listener and both callback fields, so any response that arrives later fails the
     * identity check or stops at notifyIfReady, and nothing is delivered.
     */
    public void release() {
        listener = null;
        assetsRequest = null;
        vipRequest = null;
        vipBean = null;
        assetsBean = null;
    }

    private void fetchVipEntry() {
        vipRequest = new ResultCallback<VipDynamicEntryBean>() {
            @Override
            public void onSuccess(VipDynamicEntryBean bean) {
                // Ignores the response unless this callback is still the current one; a newer
                // refresh or release() has replaced or cleared it.
                if (vipRequest != this) {
                    return;
                }
                vipRequest = null;
                // The VIP endpoint uses "200" as its success code, while the assets branch below
                // uses "0".
                if ("200".equals(bean.getMgtvUserCenterErrorCode())) {
                    vipBean = bean;
                    // A successful but empty element list is still stored, but it does not mark
                    // hasData.
                    if (vipBean.getElements() != null && vipBean.getElements().size() > 0) {
                        hasData = true;
                    }
                } else {
                    Logger.warn("MinePageDataFetcher",
                            "fetchActList errorcode=" + bean.getMgtvUserCenterErrorCode() +
                                    "--errormsg=" + bean.getMgtvUserCenterErrorMsg());
                    ChannelReportController.getInstance().reportCommonError(
                            "A", null,
                            UserLoginHelper.buildServerError(bean, "2010204"));
                }
                // Called on both branches, so a failed VIP request still lets a successful assets
                // result through.
                notifyIfReady();
            }

            @Override
            public void onError(ErrorObject errorObject, String errorMsg) {
                if (vipRequest != this) {
                    return;
                }
                vipRequest = null;
                ChannelReportController.getInstance().reportCommonError("A", errorObject, null);
                notifyIfReady();
            }
        };
        UserCenter.getInstance().fetchUserRelateInfo(
                vipRequest,
                new GetVipDynamicEntryParams.Builder().source(source).build());
    }

    private void fetchAssets() {
        // Logged out: no assets request is made and assetsRequest stays null, so readiness depends
        // only on the VIP response.
        if (!UserPayManager.getInstance().isLoggedIn()) {
            notifyIfReady();
            return;
        }

        UserPayManager.getInstance().setSecure(false);

        assetsRequest = new ResultCallback<UserAssetsBean>() {
            @Override
            public void onSuccess(UserAssetsBean bean) {
                if (assetsRequest != this) {
                    return;
                }
                assetsRequest = null;
                // Any success here marks hasData, with no check on the bean's content.
                if ("0".equals(bean.getMgtvUserCenterErrorCode())) {
                    assetsBean = bean;
                    hasData = true;
                } else {
                    Logger.warn("MinePageDataFetcher",
                            "fetchMineAssets errorcode=" + bean.getMgtvUserCenterErrorCode() +
                                    "--errormsg=" + bean.getMgtvUserCenterErrorMsg());
                    // A ret of "2003" is only logged and is kept out of the error report.
                    if (!"2003".equals(bean.getRet())) {
                        ChannelReportController.getInstance().reportCommonError(
                                "A", null,
                                UserLoginHelper.buildServerError(bean, "2010204"));
                    }
                }
                notifyIfReady();
            }

            @Override
            public void onError(ErrorObject errorObject, String errorMsg) {
                if (assetsRequest != this) {
                    return;
                }
                assetsRequest = null;
                ChannelReportController.getInstance().reportCommonError("A", errorObject, null);
                notifyIfReady();
            }
        };
        UserCenter.getInstance().fetchUserRelateInfo(
                assetsRequest,
                new GetUserAssetsParams.Builder().build()
        );
    }

    private void notifyIfReady() {
        // Waits until both requests are done. If both failed or brought no data, hasData stays
        // false and the listener keeps only the default model from refreshTask.
        if (assetsRequest != null || vipRequest != null || listener == null || !hasData) {
            return;
        }
        // 注入用户数据
        listener.onServerDataFine(ChannelDataFactory.injectUserModules(channelData, vipBean, assetsBean), hasData);
    }


}
