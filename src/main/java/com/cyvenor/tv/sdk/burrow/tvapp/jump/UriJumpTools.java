/*
 * Routes a Uri to a TV app page. Callers enter through jumpWithMode, jumpWithCallback or jump. The
 * first two can stop early for the user agreement check, or hand the Uri to a router instead.
 * dealJump builds a route value from the host and path, and picks one TvAppJumper call per route.
 * Each page helper copies the Uri's query parameters into its own Uri model through buildParams,
 * which yields the typed jump params. Two instant video routes wait for login first, keeping at
 * most one pending login observer in shared static state.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.jump;

import android.net.Uri;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.BaseObserver;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.base.core.IntentUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.UriUtils;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.sdk.burrow.tvapp.callback.JumpCallback;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.userpay.UserPayRouterJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.userpay.UserPayUriJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.ChannelJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UserAgreementParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UserLoginJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.BaseUriModel;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.CardExchangeUriModel;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.ChannelUriModel;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.DefaultUriModel;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.H5PageUriModel;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.InstantVideoUriModel;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.LiveUriModel;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.PayUriModel;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.PiankuUriModel;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.PlayHistoryUriModel;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.PluginNavigateUriModel;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.RankUriModel;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.SearchInputUriModel;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.SearchVoiceUriModel;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.ShortVideoUriModel;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.SportsTopicUriModel;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.UPDetailUriModel;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.UserAgreementUriModel;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.UserLoginUriModel;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.VodUriModel;

import java.util.Observable;
import java.util.Set;

/**
 * Uri跳转页面类
 */
public class UriJumpTools {

    //等待登录结果的监听，同一时间只保留一个
    private static BaseObserver sPendingLoginObserver;

    /**
     * 模式跳转
     */
    public static void jumpWithMode(Uri uri, boolean isUseRouter) {
        // Passes a null callback, so nothing is reported back to the caller.
        jumpWithCallback(uri, isUseRouter, null);
    }

    /**
     * 模式+回调跳转
     */
    public static void jumpWithCallback(Uri uri, boolean isUseRouter, JumpCallback callback) {
        if (uri == null) {
            return;
        }
        // A true result means the agreement step took over this Uri, so nothing below runs and it
        // is not opened here.
        if (UserPayRouterJumper.jumpAgreementIfNeeded(uri.toString(), isUseRouter, callback)) {
            return;
        }
        // Rewrites h5/full before either branch, so both the router path and dealJump see
        // app/full.
        Uri formatUri = normalizeUri(uri);
        // In router mode the callback is only given to the agreement check above and is never
        // reported here.
        if (isUseRouter) {
            // With routing off, Uris that JumperConfig recognises go to the pay Uri jumper. With
            // routing on, or for any other Uri, the Uri is opened as an intent.
            if (!JumperConfig.isRouteEnabled() && JumperConfig.isJumpUri(formatUri)) {
                UserPayUriJumper.gotoPageByUri(formatUri);
            } else {
                IntentUtils.openUri(formatUri);
            }
        } else {
            // dealJump normalises again, but the second pass finds no h5/full value left to
            // replace.
            dealJump(formatUri, callback);
        }
    }

    /**
     * 无回调跳转
     */
    public static void jump(Uri uri) {
        // Skips the agreement check and the router choice of jumpWithCallback and goes straight to
        // in-app routing, which still normalises the Uri.
        dealJump(uri, null);
    }

    /**
     * 处理Uri跳转
     *
     * @param uri  跳转Uri
     * @param callback  跳转回调
     */
    public static void dealJump(Uri uri, JumpCallback callback) {
        // A null host also covers opaque Uris, so buildParams only ever reads query names from
        // Uris that have a host. The callback is not called on this exit.
        if (uri == null || uri.getHost() == null) {
            Logger.e("JumpModule", "---> dealJump failed, uri is null.");
            return;
        }
        Uri formatUri = normalizeUri(uri);
        Logger.i("UriPageBurrowTools", "---> dealJump, uri: " + formatUri.toString());
        /** 拼接host与path得到路由值 **/
        StringBuilder stringBuilder = new StringBuilder(formatUri.getHost());
        if (!StringUtils2.isEmpty(formatUri.getPath())) {
            stringBuilder.append(formatUri.getPath());
        }
        String routeValue = stringBuilder.toString();
        if ("vod/player".equals(routeValue)) {
            jumpVodPlayer(formatUri);
        } else if ("live/carousel/player/full".equals(routeValue)) {
            jumpLivePlayer(formatUri);
        } else if ("pianku/ott/pianku".equals(routeValue)) {
            jumpPianku(formatUri);
        } else if ("pianku/ott/rank".equals(routeValue)) {
            jumpPiankuRank(formatUri);
        } else if ("channel/home".equals(routeValue)) {
            jumpChannelHome(formatUri);
        } else if ("channel/detail".equals(routeValue)) {
            jumpChannelDetail(formatUri);
        } else if ("app/full".equals(routeValue)) {
            jumpFullApp(formatUri);
        } else if ("search/ott/searchInput".equals(routeValue)) {
            jumpSearchInput(formatUri);
        } else if ("search/ott/searchVoice".equals(routeValue)) {
            jumpSearchVoice(formatUri);
        } else if ("playhistory/ott/playhistory".equals(routeValue)) {
            jumpPlayHistory(formatUri);
        } else if ("user/vipcardexchange".equals(routeValue)) {
            jumpCardExchange(formatUri);
        } else if ("pay/qrcodepay".equals(routeValue)) {
            jumpQrCodePay(formatUri);
        } else if ("user/login".equals(routeValue)) {
            jumpUserLogin(formatUri);
        } else if ("user/ticketremain".equals(routeValue)) {
            jumpTicketRemain(formatUri);
        } else if ("user/purchase".equals(routeValue)) {
            jumpPurchase(formatUri);
        } else if ("user/ticketrecord".equals(routeValue)) {
            jumpTicketRecord(formatUri);
        } else if ("app/launcher".equals(routeValue)) {
            jumpLauncher(formatUri);
        } else if ("ottfeedback/feedback_s1".equals(routeValue)) {
            jumpFeedback(formatUri);
        } else if ("shortvideo/ott/shortVideoContent".equals(routeValue)) {
            jumpShortVideo(formatUri);
        } else if ("user/useragreement".equals(routeValue)) {
            jumpUserAgreement(formatUri);
        } else if ("channel/sports".equals(routeValue)) {
            jumpSportsTopic(formatUri);
        } else if ("app/ott/pluginNavigate".equals(routeValue)) {
            jumpPluginNavigate(formatUri);
        }else if ("channel/youthMode".equals(routeValue)) {
            jumpYouthMode(formatUri);
        }else if ("instantvideo/instantVideo".equals(routeValue)) {
            jumpInstantVideo(formatUri);
        }else if ("instantvideo/upDetail".equals(routeValue)) {
            jumpUpDetail(formatUri);
        }else if ("instantvideo/attention".equals(routeValue)
                || "instantvideo/videoLike".equals(routeValue)) {
            // Both routes share one login gate, and the callback below still reports true even
            // when the jump is only waiting for login.
            jumpAfterLogin(routeValue, formatUri);
        } else {
            // Any route not listed, such as vod/detail, falls back to the channel home.
            jumpDefault();
        }
        // Reached for every routed Uri, so onResult(true) means the Uri was dispatched, not that a
        // page actually opened.
        if (callback != null) {
            callback.onResult(true);
        }
    }

    /**
     * 外部跳转兼容内部跳转，h5/full中关于地址拼接的改造
     */
    private static Uri normalizeUri(Uri uri) {
        try {
            // Only a Uri whose host and path give h5/full is rewritten; every other Uri is
            // returned as it came in.
            String routeValue = UriUtils.getHostAndPath(uri);
            if ("h5/full".equals(routeValue)) {
                uri = Uri.parse(uri.toString().replace(routeValue, "app/full"));
            }
        } catch (Exception e) {
            // On any failure the original Uri is returned unchanged, so the jump still goes ahead.
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * 用户协议处理
     */
    private static void jumpUserAgreement(Uri uri) {
        UserAgreementParams params = buildParams(uri, new UserAgreementUriModel());
        // The server agreement URL and the acceptance flag are filled in only when params were
        // built, but openUserAgreement is called either way.
        if (params != null) {
            params.setUserAgreementUrl(ServerSideConfigs.getUserAgreementUrl());
            params.setUserApproveAgreement(UserPayRouterJumper.isAgreementAccepted());
        }
        TvAppJumper.openUserAgreement(params);
    }

    /**
     * 处理启动Launcher
     */
    private static void jumpLauncher(Uri uri) {
        // The launcher, ticket, feedback, youth mode, attention and like pages all use
        // DefaultUriModel to carry their query parameters.
        TvAppJumper.openLauncher(buildParams(uri, new DefaultUriModel()));
    }

    /**
     * 处理点播跳转
     */
    private static void jumpVodPlayer(Uri uri) {
        TvAppJumper.openVodPlayer(buildParams(uri, new VodUriModel()));
    }

    /**
     * 处理直播跳转
     */
    private static void jumpLivePlayer(Uri uri) {
        TvAppJumper.openLivePlayer(buildParams(uri, new LiveUriModel()));
    }

    /**
     * 处理默认首页，跳转到渠道页
     */
    private static void jumpDefault() {
        // No Uri parameters are used here. The cast gives the null the ChannelJumpParams type that
        // the call expects.
        TvAppJumper.openChannelHome((ChannelJumpParams) null);
    }

    /**
     * 跳转频道页
     *
     * @param uri uri
     */
    private static void jumpChannelHome(Uri uri) {
        // Channel home and channel detail both use ChannelUriModel; only the TvAppJumper target
        // differs.
        TvAppJumper.openChannelHome(buildParams(uri, new ChannelUriModel()));
    }

    /**
     * 跳转频道详情页
     *
     * @param uri uri
     */
    private static void jumpChannelDetail(Uri uri) {
        TvAppJumper.openChannelDetail(buildParams(uri, new ChannelUriModel()));
    }

    /**
     * 跳转H5Page
     *
     * @param uri uri
     */
    private static void jumpFullApp(Uri uri) {
        // Reached for app/full Uris and, after normalizeUri, for h5/full Uris too.
        TvAppJumper.openH5Page(buildParams(uri, new H5PageUriModel()));
    }

    /**
     * 跳转片库
     */
    private static void jumpPianku(Uri uri) {
        TvAppJumper.openPianku(buildParams(uri, new PiankuUriModel()));
    }

    /**
     * 跳转片库榜单页
     */
    private static void jumpPiankuRank(Uri uri) {
        TvAppJumper.openPiankuRank(buildParams(uri, new RankUriModel()));
    }

    /**
     * 打开键盘搜索页
     */
    private static void jumpSearchInput(Uri uri) {
        TvAppJumper.openSearchInput(buildParams(uri, new SearchInputUriModel()));
    }

    /**
     * 打开语音搜索页
     */
    private static void jumpSearchVoice(Uri uri) {
        TvAppJumper.openSearchVoice(buildParams(uri, new SearchVoiceUriModel()));
    }

    /**
     * 打开体育
     */
    private static void jumpSportsTopic(Uri uri) {
        TvAppJumper.openSportsTopic(buildParams(uri, new SportsTopicUriModel()));
    }

    /**
     * 打开播放历史
     */
    private static void jumpPlayHistory(Uri uri) {
        TvAppJumper.openPlayHistory(buildParams(uri, new PlayHistoryUriModel()));
    }

    /**
     * 打开会员卡兑换
     */
    private static void jumpCardExchange(Uri uri) {
        TvAppJumper.openCardExchange(buildParams(uri, new CardExchangeUriModel()));
    }

    /**
     * 打开扫码支付
     */
    private static void jumpQrCodePay(Uri uri) {
        // Query parameters of pay/qrcodepay go through PayUriModel before the QR code pay page
        // opens.
        TvAppJumper.openQrCodePay(buildParams(uri, new PayUriModel()));
    }

    /**
     * 打开登录
     */
    private static void jumpUserLogin(Uri uri) {
        // This route builds login params from the Uri's query, unlike the login page opened by
        // jumpAfterLogin, which gets empty params.
        TvAppJumper.openUserLogin(buildParams(uri, new UserLoginUriModel()));
    }

    /**
     * 打开优惠券剩余列表页面
     */
    private static void jumpTicketRemain(Uri uri) {
        TvAppJumper.openTicketRemain(buildParams(uri, new DefaultUriModel()));
    }

    /**
     * 打开优惠券购买页面
     */
    private static void jumpPurchase(Uri uri) {
        TvAppJumper.openPurchase(buildParams(uri, new DefaultUriModel()));
    }

    /**
     * 打开优惠券使用记录列表页面
     */
    private static void jumpTicketRecord(Uri uri) {
        TvAppJumper.openTicketRecord(buildParams(uri, new DefaultUriModel()));
    }

    /**
     * 反馈页
     */
    private static void jumpFeedback(Uri uri) {
        TvAppJumper.openFeedback(buildParams(uri, new DefaultUriModel()));
    }

    /**
     *短视频跳转
     */
    private static void jumpShortVideo(Uri uri) {
        TvAppJumper.openShortVideo(buildParams(uri, new ShortVideoUriModel()));
    }

    /**
     *插件中心跳转
     */
    private static void jumpPluginNavigate(Uri uri) {
        TvAppJumper.openPluginNavigate(buildParams(uri, new PluginNavigateUriModel()));
    }

    /**
     * 青少年模式开关页
     */
    private static void jumpYouthMode(Uri uri) {
        TvAppJumper.openYouthMode(buildParams(uri, new DefaultUriModel()));
    }

    /**
     * 即时视频信息流
     */
    private static void jumpInstantVideo(Uri uri) {
        TvAppJumper.openInstantVideo(buildParams(uri, new InstantVideoUriModel()));
    }

    /**
     * 登录后跳转
     */
    private static void jumpAfterLogin(final String routeValue, final Uri uri) {
        // When the user is already logged in, the target page opens at once and no login page is
        // shown.
        if (UserPayManager.getInstance().isLoggedIn()) {
            dispatchPendingJump(routeValue, uri);
        } else {
            //注册监听
            BaseObserver observer = new BaseObserver() {
                @Override
                public void onUpdate(Observable observable, Object data) {
                    handleUserInfo(observable, (UserInfo) data);
                }

                public void handleUserInfo(Observable observable, UserInfo userInfo) {
                    // Removes itself on the first update, so a single user info change ends the
                    // wait whether or not the login succeeded.
                    UserPayManager.getInstance().removeUserObserver(this);
                    // Clears the shared slot only if a newer gated jump has not already replaced
                    // this observer.
                    if (sPendingLoginObserver == this) {
                        sPendingLoginObserver = null;
                    }
                    // Login state is read from the manager rather than from the UserInfo passed
                    // in.
                    if (UserPayManager.getInstance().isLoggedIn()) {
                        dispatchPendingJump(routeValue, uri);
                    }
                }
            };
            // Unregisters any earlier waiting observer, so only the latest gated jump runs after
            // login and the earlier one is dropped.
            if (sPendingLoginObserver != null) {
                UserPayManager.getInstance().removeUserObserver(sPendingLoginObserver);
            }
            sPendingLoginObserver = observer;
            // Registered before the login page opens, so an update raised from that page reaches
            // this observer.
            UserPayManager.getInstance().addUserObserver(observer);
            UserLoginJumpParams loginJumpParams = new UserLoginJumpParams();
            // The login params are left empty; the original Uri is held only by the observer for
            // the later jump.
            TvAppJumper.openUserLogin(loginJumpParams);
        }
    }

    /**
     * 跳转登录后操作
     */
    private static void dispatchPendingJump(String routeValue, Uri uri) {
        // Only the two gated routes are handled; any other value does nothing.
        if ("instantvideo/attention".equals(routeValue)) {
            //跳转我的关注
            jumpAttention(uri);
        } else if ("instantvideo/videoLike".equals(routeValue)) {
            //跳转视频点赞列表
            jumpVideoLike(uri);
        }
    }

    /**
     * 即时视频UP主详情页
     */
    private static void jumpUpDetail(Uri uri) {
        TvAppJumper.openUpDetail(buildParams(uri, new UPDetailUriModel()));
    }

    /**
     * 即时视频我的关注
     */
    private static void jumpAttention(Uri uri) {
        // Receives the same Uri that was gated by login, so its query parameters still apply after
        // the wait.
        TvAppJumper.openAttention(buildParams(uri, new DefaultUriModel()));
    }

    /**
     * 即时视频我的点赞
     */
    private static void jumpVideoLike(Uri uri) {
        TvAppJumper.openVideoLike(buildParams(uri, new DefaultUriModel()));
    }


    //用uri的query参数构建跳转参数
    private static <T extends JumpParams2> T buildParams(Uri uri, BaseUriModel<T> model) {
        // Android returns each name once. For a repeated name, getQueryParameter gives the first
        // decoded value, so ?tag=a&tag=b sets tag to a.
        Set<String> queryParameterSet = uri.getQueryParameterNames();
        if (!queryParameterSet.isEmpty()) {
            for (String queryParameterName : queryParameterSet) {
                model.setValue(queryParameterName, uri.getQueryParameter(queryParameterName));
            }
        }
        // The model turns the collected name and value pairs into the typed params. A Uri with no
        // query still reaches this line, with no setValue calls made.
        return model.getParams();
    }

}
