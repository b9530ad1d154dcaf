/*
 * Turns a page request into a route string plus a JumpParams2 and hands both to ClassRouter
 * through the single private open method, which logs the route first. Every public method is
 * static, and the class holds only constants, so calls share no state. Most methods just pick a
 * fixed route constant, and many differently named methods pick the same one, which makes them
 * interchangeable. Only jump(JumpParams2) takes its route from the parameters themselves. Only
 * jumpMine builds its own parameters, and only jumpByUri changes the caller's parameters before
 * opening.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.jump;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.jumper.router.ClassRouter;
import com.cyvenor.tv.sdk.burrow.tvapp.params.ChannelJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.ErrorPageJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.InstantVideoJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.LiveJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.PayJumperParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UPDetailJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UserAgreementParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.VodJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UserLoginJumpParams;

/**
 * Opens the app's pages: each page has a route ("module/page", as in the app's mgtvapp:// links)
 * that ClassRouter maps to its activity. The parameters travel as JSON in "page_jump_params".
 */
public class TvAppJumper {

    private static final String TAG = "TvAppJumper";

    /**
     * Each value is the key handed to ClassRouter; most are used by several methods below, so
     * changing one value retargets all of them at once.
     */
    public static final String ROUTE_LAUNCHER = "app/launcher";
    public static final String ROUTE_H5 = "app/full";
    public static final String ROUTE_PLUGIN_NAVIGATE = "app/ott/pluginNavigate";
    public static final String ROUTE_ERROR_PAGE = "app/errorPage";
    public static final String ROUTE_APP_MESSAGE = "app/appMessage";
    public static final String ROUTE_CHANNEL_HOME = "channel/home";
    public static final String ROUTE_CHANNEL_DETAIL = "channel/detail";
    public static final String ROUTE_SPORTS_TOPIC = "channel/sports";
    public static final String ROUTE_YOUTH_MODE = "channel/youthMode";
    public static final String ROUTE_ABOUT = "channel/about";
    public static final String ROUTE_SETTING = "channel/setting";
    public static final String ROUTE_MG_LAB = "channel/mgLab";
    public static final String ROUTE_VOD_PLAYER = "vod/player";
    public static final String ROUTE_LIVE_PLAYER = "live/carousel/player/full";
    public static final String ROUTE_PIANKU = "pianku/ott/pianku";
    public static final String ROUTE_RANK = "pianku/ott/rank";
    public static final String ROUTE_SEARCH_INPUT = "search/ott/searchInput";
    public static final String ROUTE_SEARCH_VOICE = "search/ott/searchVoice";
    /**
     * jumpHistory, openPlayHistory and jumpFavorite all open this route.
     */
    public static final String ROUTE_PLAY_HISTORY = "playhistory/ott/playhistory";
    public static final String ROUTE_FEEDBACK = "ottfeedback/feedback_s1";
    public static final String ROUTE_SHORT_VIDEO = "shortvideo/ott/shortVideoContent";
    public static final String ROUTE_INSTANT_VIDEO = "instantvideo/instantVideo";
    public static final String ROUTE_UP_DETAIL = "instantvideo/upDetail";
    public static final String ROUTE_ATTENTION = "instantvideo/attention";
    public static final String ROUTE_VIDEO_LIKE = "instantvideo/videoLike";
    public static final String ROUTE_USER_LOGIN = "user/login";
    public static final String ROUTE_USER_AGREEMENT = "user/useragreement";
    public static final String ROUTE_CARD_EXCHANGE = "user/vipcardexchange";
    public static final String ROUTE_TICKET_REMAIN = "user/ticketremain";
    public static final String ROUTE_TICKET_RECORD = "user/ticketrecord";
    public static final String ROUTE_PURCHASE = "user/purchase";
    public static final String ROUTE_VOUCHER = "user/voucher";
    /**
     * Opened by jump(PayJumperParams), jumpPay, gotoPay, jumpToPay, openQrCodePay, jumpToVipCenter
     * and jumpByUri.
     */
    public static final String ROUTE_PAY = "pay/qrcodepay";
    public static final String ROUTE_HOTFIX_INTRO = "hotfix/hotfixIntro";
    public static final String ROUTE_NETWORK_CHECK = "networkcheck/networkCheck";
    public static final String ROUTE_BANNER_AD = "ad/bannerAd";

    /**
     * The tab of the channel home that shows the user's own page.
     */
    private static final String VCLASS_MINE = "55";

    /**
     * Every opening passes through here. The route is logged before ClassRouter is called, and the
     * context passed is always AppContext.getContext() rather than a caller's activity, so callers
     * need no context of their own.
     */
    private static void open(String route, JumpParams2 params) {
        Logger.i(TAG, "open " + route);
        ClassRouter.getInstance().open(route, params, AppContext.getContext());
    }

    /**
     * Opens the page whose route the parameters' data names.
     */
    public static void jump(JumpParams2 params) {
        // A null params does nothing at all, not even a log line, because the route comes from
        // params.getData(). For example, params whose data is "vod/player" open the same page as
        // jumpVod.
        if (params != null) {
            open(params.getData(), params);
        }
    }

    /**
     * Java picks among these overloads by the argument's compile-time type. A VodJumpParams held
     * in a JumpParams2 variable goes to jump(JumpParams2) and uses getData() as its route instead
     * of ROUTE_VOD_PLAYER.
     */
    public static void jump(VodJumpParams params) {
        // The typed overloads do not check for null; a null params is passed on to ClassRouter
        // with the fixed route.
        open(ROUTE_VOD_PLAYER, params);
    }

    public static void jump(LiveJumpParams params) {
        open(ROUTE_LIVE_PLAYER, params);
    }

    public static void jump(ChannelJumpParams params) {
        open(ROUTE_CHANNEL_HOME, params);
    }

    public static void jump(PayJumperParams params) {
        open(ROUTE_PAY, params);
    }

    public static void jump(UserLoginJumpParams params) {
        open(ROUTE_USER_LOGIN, params);
    }

    public static void jump(UserAgreementParams params) {
        open(ROUTE_USER_AGREEMENT, params);
    }

    public static void jump(InstantVideoJumpParams params) {
        open(ROUTE_INSTANT_VIDEO, params);
    }

    public static void jump(UPDetailJumpParams params) {
        open(ROUTE_UP_DETAIL, params);
    }

    // 启动页与首页
    public static void openLauncher(JumpParams2 params) {
        // openLauncher, gotoDefaultPage, jumpToTvApp and jumpTvAppPage all open the launcher route
        // and differ only in name and arguments.
        open(ROUTE_LAUNCHER, params);
    }

    public static void gotoDefaultPage(JumpParams2 params) {
        open(ROUTE_LAUNCHER, params);
    }

    public static void jumpToTvApp() {
        // Passes null parameters to ClassRouter along with the launcher route.
        open(ROUTE_LAUNCHER, null);
    }

    public static void jumpTvAppPage(JumpParams2 params) {
        open(ROUTE_LAUNCHER, params);
    }

    public static void openHome(JumpParams2 params) {
        // openHome, openChannelHome, jumpToChannel, jumpChannel and gotoChannel all open the
        // channel home with the caller's parameters unchanged.
        open(ROUTE_CHANNEL_HOME, params);
    }

    public static void openChannelHome(JumpParams2 params) {
        open(ROUTE_CHANNEL_HOME, params);
    }

    public static void jumpToChannel(JumpParams2 params) {
        open(ROUTE_CHANNEL_HOME, params);
    }

    public static void jumpChannel(JumpParams2 params) {
        open(ROUTE_CHANNEL_HOME, params);
    }

    public static void gotoChannel(JumpParams2 params) {
        open(ROUTE_CHANNEL_HOME, params);
    }

    public static void jumpMine() {
        // A fresh ChannelJumpParams is made on each call and only its vclass id is set, so nothing
        // from earlier jumps is carried along.
        ChannelJumpParams params = new ChannelJumpParams();
        params.setVclassId(VCLASS_MINE);
        open(ROUTE_CHANNEL_HOME, params);
    }

    public static void openChannelDetail(JumpParams2 params) {
        // openChannelDetail, jumpChannelDetail and gotoChannelPage share the detail route;
        // gotoChannelPage does not open the channel home.
        open(ROUTE_CHANNEL_DETAIL, params);
    }

    public static void jumpChannelDetail(JumpParams2 params) {
        open(ROUTE_CHANNEL_DETAIL, params);
    }

    public static void gotoChannelPage(JumpParams2 params) {
        open(ROUTE_CHANNEL_DETAIL, params);
    }

    public static void openSportsTopic(JumpParams2 params) {
        open(ROUTE_SPORTS_TOPIC, params);
    }

    public static void jumpSportsTopic(JumpParams2 params) {
        open(ROUTE_SPORTS_TOPIC, params);
    }

    public static void openYouthMode(JumpParams2 params) {
        open(ROUTE_YOUTH_MODE, params);
    }

    public static void gotoYouthModePage(JumpParams2 params) {
        open(ROUTE_YOUTH_MODE, params);
    }

    public static void gotoAboutPage(JumpParams2 params) {
        open(ROUTE_ABOUT, params);
    }

    public static void gotoSettingsPage(JumpParams2 params) {
        open(ROUTE_SETTING, params);
    }

    public static void jumpMgLab(JumpParams2 params) {
        open(ROUTE_MG_LAB, params);
    }

    // 播放
    public static void jumpVod(VodJumpParams params) {
        // jumpVod, jumpVodPlay and jumpVodPlayer require VodJumpParams, while gotoVodPlayer and
        // openVodPlayer accept any JumpParams2 for the same player route.
        open(ROUTE_VOD_PLAYER, params);
    }

    public static void jumpVodPlay(VodJumpParams params) {
        open(ROUTE_VOD_PLAYER, params);
    }

    public static void jumpVodPlayer(VodJumpParams params) {
        open(ROUTE_VOD_PLAYER, params);
    }

    public static void gotoVodPlayer(JumpParams2 params) {
        open(ROUTE_VOD_PLAYER, params);
    }

    public static void openVodPlayer(JumpParams2 params) {
        open(ROUTE_VOD_PLAYER, params);
    }

    public static void jumpLive(LiveJumpParams params) {
        // jumpLive requires LiveJumpParams, while gotoLivePlayer and openLivePlayer accept any
        // JumpParams2 for the same live route.
        open(ROUTE_LIVE_PLAYER, params);
    }

    public static void gotoLivePlayer(JumpParams2 params) {
        open(ROUTE_LIVE_PLAYER, params);
    }

    public static void openLivePlayer(JumpParams2 params) {
        open(ROUTE_LIVE_PLAYER, params);
    }

    public static void jumpShortVideo(JumpParams2 params) {
        // jumpShortVideo and openShortVideo share the short video route.
        open(ROUTE_SHORT_VIDEO, params);
    }

    public static void openShortVideo(JumpParams2 params) {
        open(ROUTE_SHORT_VIDEO, params);
    }

    public static void jumpInstantVideo(JumpParams2 params) {
        // Three named methods and jump(InstantVideoJumpParams) all open the instant video route.
        open(ROUTE_INSTANT_VIDEO, params);
    }

    public static void gotoInstantVideo(JumpParams2 params) {
        open(ROUTE_INSTANT_VIDEO, params);
    }

    public static void openInstantVideo(JumpParams2 params) {
        open(ROUTE_INSTANT_VIDEO, params);
    }

    public static void jumpUpDetail(JumpParams2 params) {
        open(ROUTE_UP_DETAIL, params);
    }

    public static void openUpDetail(JumpParams2 params) {
        open(ROUTE_UP_DETAIL, params);
    }

    public static void jumpAttentionPage(JumpParams2 params) {
        // The three attention methods share one route, as do the three video-like methods below.
        open(ROUTE_ATTENTION, params);
    }

    public static void jumpAttentionList(JumpParams2 params) {
        open(ROUTE_ATTENTION, params);
    }

    public static void openAttention(JumpParams2 params) {
        open(ROUTE_ATTENTION, params);
    }

    public static void jumpVideoLikePage(JumpParams2 params) {
        open(ROUTE_VIDEO_LIKE, params);
    }

    public static void jumpVideoLikeList(JumpParams2 params) {
        open(ROUTE_VIDEO_LIKE, params);
    }

    public static void openVideoLike(JumpParams2 params) {
        open(ROUTE_VIDEO_LIKE, params);
    }

    // 片库、搜索、历史、H5
    public static void jumpPianku(JumpParams2 params) {
        open(ROUTE_PIANKU, params);
    }

    public static void openPianku(JumpParams2 params) {
        open(ROUTE_PIANKU, params);
    }

    public static void jumpRanking(JumpParams2 params) {
        // jumpRanking and openPiankuRank open the rank route, which is separate from the library
        // route used by jumpPianku and openPianku.
        open(ROUTE_RANK, params);
    }

    public static void openPiankuRank(JumpParams2 params) {
        open(ROUTE_RANK, params);
    }

    public static void jumpSearch(JumpParams2 params) {
        // jumpSearch, gotoSearch and openSearchInput open text input; voice search is reached only
        // through openSearchVoice.
        open(ROUTE_SEARCH_INPUT, params);
    }

    public static void gotoSearch(JumpParams2 params) {
        open(ROUTE_SEARCH_INPUT, params);
    }

    public static void openSearchInput(JumpParams2 params) {
        open(ROUTE_SEARCH_INPUT, params);
    }

    public static void openSearchVoice(JumpParams2 params) {
        open(ROUTE_SEARCH_VOICE, params);
    }

    public static void jumpHistory(JumpParams2 params) {
        open(ROUTE_PLAY_HISTORY, params);
    }

    public static void openPlayHistory(JumpParams2 params) {
        open(ROUTE_PLAY_HISTORY, params);
    }

    public static void jumpFavorite(JumpParams2 params) {
        // Opens the play history route, the same page jumpHistory opens.
        open(ROUTE_PLAY_HISTORY, params);
    }

    public static void jumpH5(JumpParams2 params) {
        // jumpH5, gotoH5Page and openH5Page share the H5 route.
        open(ROUTE_H5, params);
    }

    public static void gotoH5Page(JumpParams2 params) {
        open(ROUTE_H5, params);
    }

    public static void openH5Page(JumpParams2 params) {
        open(ROUTE_H5, params);
    }

    public static void openPluginNavigate(JumpParams2 params) {
        open(ROUTE_PLUGIN_NAVIGATE, params);
    }

    public static void jumpBannerAd(JumpParams2 params) {
        // The banner ad route is reached only through this method.
        open(ROUTE_BANNER_AD, params);
    }

    // 用户与支付
    public static void gotoUserLogin(UserLoginJumpParams params) {
        // gotoUserLogin, startUserLogin, jumpLogin and jumpToLogin require UserLoginJumpParams,
        // while openUserLogin and jumpToUserLogin accept any JumpParams2.
        open(ROUTE_USER_LOGIN, params);
    }

    public static void openUserLogin(JumpParams2 params) {
        open(ROUTE_USER_LOGIN, params);
    }

    public static void startUserLogin(UserLoginJumpParams params) {
        open(ROUTE_USER_LOGIN, params);
    }

    public static void jumpLogin(UserLoginJumpParams params) {
        open(ROUTE_USER_LOGIN, params);
    }

    public static void jumpToLogin(UserLoginJumpParams params) {
        open(ROUTE_USER_LOGIN, params);
    }

    public static void jumpToUserLogin(JumpParams2 params) {
        open(ROUTE_USER_LOGIN, params);
    }

    public static void jumpFromErrorDialog(JumpParams2 params) {
        // The error dialog's jump goes to the login page, with the dialog's parameters passed
        // through unchanged.
        open(ROUTE_USER_LOGIN, params);
    }

    public static void gotoUserAgreement(JumpParams2 params) {
        // gotoUserAgreement, jumpToUserAgreement, openUserAgreement and jump(UserAgreementParams)
        // all open the agreement route.
        open(ROUTE_USER_AGREEMENT, params);
    }

    public static void jumpToUserAgreement(JumpParams2 params) {
        open(ROUTE_USER_AGREEMENT, params);
    }

    public static void openUserAgreement(JumpParams2 params) {
        open(ROUTE_USER_AGREEMENT, params);
    }

    public static void gotoVipCardPage(JumpParams2 params) {
        // gotoVipCardPage and openCardExchange both open the card exchange route.
        open(ROUTE_CARD_EXCHANGE, params);
    }

    public static void openCardExchange(JumpParams2 params) {
        open(ROUTE_CARD_EXCHANGE, params);
    }

    public static void gotoTicketPage(JumpParams2 params) {
        // gotoTicketPage and openTicketRemain open the remaining-tickets route.
        open(ROUTE_TICKET_REMAIN, params);
    }

    public static void openTicketRemain(JumpParams2 params) {
        open(ROUTE_TICKET_REMAIN, params);
    }

    /** The Mine tab's list of the user's other tickets: the vouchers. */
    public static void gotoTicketListPage(JumpParams2 params) {
        open(ROUTE_VOUCHER, params);
    }

    public static void gotoTicketHistoryPage(JumpParams2 params) {
        // Ticket history opens the record route, while gotoTicketPage opens the remaining-tickets
        // route and gotoTicketListPage the voucher route.
        open(ROUTE_TICKET_RECORD, params);
    }

    public static void openTicketRecord(JumpParams2 params) {
        open(ROUTE_TICKET_RECORD, params);
    }

    public static void gotoPurchasePage(JumpParams2 params) {
        // gotoPurchasePage and openPurchase share the purchase route.
        open(ROUTE_PURCHASE, params);
    }

    public static void openPurchase(JumpParams2 params) {
        open(ROUTE_PURCHASE, params);
    }

    public static void gotoVoucherPage(JumpParams2 params) {
        // Opens the same voucher route as gotoTicketListPage.
        open(ROUTE_VOUCHER, params);
    }

    public static void jumpPay(JumpParams2 params) {
        open(ROUTE_PAY, params);
    }

    public static void gotoPay(JumpParams2 params) {
        open(ROUTE_PAY, params);
    }

    public static void jumpToPay(PayJumperParams params) {
        open(ROUTE_PAY, params);
    }

    public static void openQrCodePay(JumpParams2 params) {
        open(ROUTE_PAY, params);
    }

    public static void jumpToVipCenter(JumpParams2 params) {
        // The VIP center opens the QR code pay route, the same page jumpPay opens.
        open(ROUTE_PAY, params);
    }

    /**
     * Opens the pay page from a player's pay action, with the location and type the player
     * reports.
     */
    public static void jumpByUri(String action, String clocation, String ftype, PayJumperParams params,
                                 String sourcePage, String sourceArea) {
        // action, sourcePage and sourceArea only go to the log; they do not affect which page
        // opens or what that page receives.
        Logger.i(TAG, "jumpByUri " + action + ", page " + sourcePage + ", area " + sourceArea);
        // The caller's PayJumperParams is changed in place, with its clocation and ftype
        // overwritten before opening. params must not be null, or this line throws
        // NullPointerException.
        params.setClocation(clocation);
        params.setFtype(ftype);
        open(ROUTE_PAY, params);
    }

    // 应用页面
    public static void gotoErrorPage(ErrorPageJumpParams params) {
        // The error page route is opened only through this method, and only with
        // ErrorPageJumpParams.
        open(ROUTE_ERROR_PAGE, params);
    }

    public static void gotoNetworkCheck(JumpParams2 params) {
        // gotoNetworkCheck and gotoNetworkCheckPage share the network check route.
        open(ROUTE_NETWORK_CHECK, params);
    }

    public static void gotoNetworkCheckPage(JumpParams2 params) {
        open(ROUTE_NETWORK_CHECK, params);
    }

    public static void gotoFeedback(JumpParams2 params) {
        // gotoFeedback, gotoFeedbackPage and openFeedback share the feedback route.
        open(ROUTE_FEEDBACK, params);
    }

    public static void gotoFeedbackPage(JumpParams2 params) {
        open(ROUTE_FEEDBACK, params);
    }

    public static void openFeedback(JumpParams2 params) {
        open(ROUTE_FEEDBACK, params);
    }

    public static void gotoAppMessagePage(JumpParams2 params) {
        // The app message route is reached only through this method.
        open(ROUTE_APP_MESSAGE, params);
    }

    public static void jumpToHotfixIntro(JumpParams2 params) {
        // The hotfix intro route is reached only through this method.
        open(ROUTE_HOTFIX_INTRO, params);
    }
}
