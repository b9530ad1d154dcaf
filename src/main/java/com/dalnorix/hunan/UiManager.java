/*
 * Keeps a static registry that maps page ids to a XUL layout file, a behavior name and, for some
 * pages, an activity class, and turns page ids or action strings into activity launches. openPage
 * finds the registry entry for an id, and openUiPage builds an Intent that carries the page id,
 * layout, behavior and a parameter Bundle, using CommonActivity when no class is registered.
 * openUiPageByAction maps action strings to pages and rebuilds the incoming XulDataNode into the
 * keys each target page gets. For several actions it goes to the login page first when the user
 * has no web token. initUiManager creates the presenter list and registers the subscriber that
 * fills and prunes it from activity lifecycle events, while the registry itself is filled at class
 * load.
 */
package com.dalnorix.hunan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalnorix.behavior.AboutPageBehavior;
import com.dalnorix.behavior.CompatibleBehavior;
import com.dalnorix.behavior.ConsumptionHistoryBehavior;
import com.dalnorix.behavior.CouponCardBehavior;
import com.dalnorix.behavior.DeviceAuthFailBehavior;
import com.dalnorix.behavior.DeviceInfoBehavior;
import com.dalnorix.behavior.DownloadBehavior;
import com.dalnorix.behavior.ExtWebBehavior;
import com.dalnorix.behavior.FilmLibraryBehavior;
import com.dalnorix.behavior.ListPageBehavior;
import com.dalnorix.behavior.LoginBehavior;
import com.dalnorix.behavior.MessagePageBehavior;
import com.dalnorix.behavior.MovieCouponBehavior;
import com.dalnorix.behavior.PageLoadingBehavior;
import com.dalnorix.behavior.PaySuccessBehavior;
import com.dalnorix.behavior.PlayHistoryBehavior;
import com.dalnorix.behavior.QrCodePayBehavior;
import com.dalnorix.behavior.StartUpFailBehavior;
import com.dalnorix.behavior.ThirdPurchaseBehavior;
import com.dalnorix.behavior.UpgradeBehavior;
import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.AppKiller;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.helper.BuyHelper;
import com.dalnorix.helper.XulDataNodeHelper;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.provider.ProviderCacheManager;
import com.dalnorix.report.newreport.umeng.UmengReport;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xulapp.XulPresenter;
import com.dalnorix.xulapp.message.XulMessageCenter;
import com.dalnorix.xulapp.message.XulSubscriber;
import com.dalnorix.xulapp.utils.XulLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Only static members, so the registry and presenter list are shared by every caller in the
 * process.
 */
public class UiManager {
    private static final String TAG = UiManager.class.getSimpleName();

    /**
     * One registry entry. The two-argument constructor leaves behavior null, and only the
     * four-argument one sets pageClass; a null pageClass makes openUiPage launch CommonActivity.
     */
    public static class UiPageInfo {
        public String pageId;
        public String xulFile;
        public String behavior;
        public Class<?> pageClass;

        public UiPageInfo(String pageId, String xulFile) {
            this.pageId = pageId;
            this.xulFile = xulFile;
            this.behavior = null;
        }

        public UiPageInfo(String pageId, String xulFile, String behavior) {
            this.pageId = pageId;
            this.xulFile = xulFile;
            this.behavior = behavior;
        }

        public UiPageInfo(String pageId, String xulFile, String behavior, Class<?> pageClass) {
            this.pageId = pageId;
            this.xulFile = xulFile;
            this.behavior = behavior;
            this.pageClass = pageClass;
        }
    }

    /**
     * Registry searched linearly by getUiPageInfo and openPage, both of which stop at the first
     * matching id, so an entry added later with a duplicate id is never returned.
     */
    static private ArrayList<UiPageInfo> _uiPages = new ArrayList<UiPageInfo>();

    /**
     * Weak references to the presenters of created activities, so this list does not keep finished
     * activities in memory; it stays null until initUiManager runs.
     */
    static private ArrayList<WeakReference<XulPresenter>> activities;

    /**
     * Each call replaces the presenter list with an empty one and registers a newly created
     * subscriber object with the default message center.
     */
    public static void initUiManager() {
        activities = new ArrayList<WeakReference<XulPresenter>>();
        // The methods carrying XulSubscriber are the handlers, and each tag is the message id it
        // is delivered for; only the created and destroyed handlers change state, the rest only
        // log.
        messageMonitor = new Object() {
            @XulSubscriber(tag = 2097153)
            public void onActivityCreated(CommonActivity.PageEventInfo ev) {
                XulLog.i("EVENT/Activity/Created", ev);
                // Stores the event's WeakReference itself, so the entry is the same reference the
                // event carries.
                activities.add(ev.presenter);
            }

            @XulSubscriber(tag = 2097156)
            public void onActivityDestroyed(CommonActivity.PageEventInfo ev) {
                XulLog.i("EVENT/Activity/Destroyed", ev);
                // Matches on the referenced presenter's identity rather than the reference object.
                // The break right after remove is required, because continuing a for-each over an
                // ArrayList after removing from it throws ConcurrentModificationException.
                for (WeakReference<XulPresenter> ref : activities) {
                    if (ref.get() == ev.presenter.get()) {
                        activities.remove(ref);
                        break;
                    }
                }
            }

            @XulSubscriber(tag = 2097158)
            public void onActivityStarted(CommonActivity.PageEventInfo ev) {
                XulLog.i("EVENT/Activity/Started", ev);
            }

            @XulSubscriber(tag = 2097161)
            public void onActivityRestarted(CommonActivity.PageEventInfo ev) {
                XulLog.i("EVENT/Activity/Restarted", ev);
            }

            @XulSubscriber(tag = 2097162)
            public void onActivityNewIntent(CommonActivity.PageEventInfo ev) {
                XulLog.i("EVENT/Activity/NewIntent", ev);
            }

            @XulSubscriber(tag = 2097154)
            public void onActivityResumed(CommonActivity.PageEventInfo ev) {
                XulLog.i("EVENT/Activity/Resumed", ev);
            }

            @XulSubscriber(tag = 2097159)
            public void onActivityPaused(CommonActivity.PageEventInfo ev) {
                XulLog.i("EVENT/Activity/Paused", ev);
            }

            @XulSubscriber(tag = 2097155)
            public void onActivityStopped(CommonActivity.PageEventInfo ev) {
                XulLog.i("EVENT/Activity/Stopped", ev);
            }
        };
        XulMessageCenter.getDefault().register(messageMonitor);
    }

    /**
     * Entries added without a class open in CommonActivity, which reads the layout and behavior
     * from the Intent extras.
     */
    static void addUiPage(String pageId, String xulFile, String behaviorName) {
        _uiPages.add(new UiPageInfo(pageId, xulFile, behaviorName));
    }

    static void addUiPage(String pageId, String xulFile) {
        _uiPages.add(new UiPageInfo(pageId, xulFile));
    }

    /**
     * Returns null for a null or empty id or when no entry matches. For example, "page_about"
     * yields the entry with AboutPageBehavior.NAME and a null pageClass.
     */
    public static UiPageInfo getUiPageInfo(String pageId) {
        if (_uiPages == null || TextUtils.isEmpty(pageId)) {
            return null;
        }

        for (UiPageInfo info : _uiPages) {
            if (pageId.equals(info.pageId)) {
                return info;
            }
        }
        return null;
    }

    /**
     * The only overload that sets pageClass; it is private, so entries with their own activity
     * come only from the static initializer below.
     */
    static private void addUiPage(String pageId, String xulFile, String behaviorName, Class<?> pageClass) {
        _uiPages.add(new UiPageInfo(pageId, xulFile, behaviorName, pageClass));
    }

    /**
     * Strong reference to the subscriber object registered in initUiManager.
     */
    static private Object messageMonitor;

    static {

/*
      ===================================核心页面===============================================================
 */
        addUiPage("page_splash", "xul_layouts/pages/xul_splash_page.xml", "SplashBehavior", LaunchActivity.class);
        // The static initializer runs at class load, so page lookups and launches work even if
        // initUiManager was never called.
        addUiPage("page_main", "xul_layouts/pages/xul_5.0_main_page.xml", "MainPageBehavior", MainPageActivity.class);
        addUiPage("page_detail", "xul_layouts/pages/xul_detail_page.xml", "DetailPlayerBehavior", DetailActivity.class);
        //通用列表页面
        addUiPage("page_list", "xul_layouts/pages/xul_list_page.xml", ListPageBehavior.NAME);
        //关于页面
        addUiPage("page_about", "xul_layouts/pages/xul_about_page.xml", AboutPageBehavior.NAME);
        addUiPage("page_film_library", "xul_layouts/pages/xul_film_library_page.xml", FilmLibraryBehavior.NAME);
        addUiPage("page_compatible", "xul_layouts/pages/xul_compatible_page.xml", CompatibleBehavior.NAME);
        // Reuses the layout of page_compatible with a different behavior, so both ids open the
        // same XML driven by different logic.
        addUiPage("page_loading_splash", "xul_layouts/pages/xul_compatible_page.xml", PageLoadingBehavior.NAME);
        addUiPage("page_play_history", "xul_layouts/pages/xul_play_history_page.xml", PlayHistoryBehavior.NAME);
        addUiPage("page_deviceinfo", "xul_layouts/pages/xul_deviceinfo_page.xml", DeviceInfoBehavior.NAME);
        addUiPage("page_device_auth_fail", "xul_layouts/pages/xul_device_auth_fail_page.xml", DeviceAuthFailBehavior.NAME);
        addUiPage("page_start_up_fail", "xul_layouts/pages/xul_start_up_fail_page.xml", StartUpFailBehavior.NAME, StartUpFailActivity.class);
        /*
      ===================================播控相关===============================================================
      */
        addUiPage("media_player", "xul_layouts/player/media_player.xml", "media_player_behavior", MediaPlayerActivity.class);
        /*
      ===================================明星助阵===============================================================
 */
        addUiPage("artist_player", "xul_layouts/pages/xul_artist_player_page.xml", "ArtistPlayerBehavior");
        addUiPage("page_ext_web", "xul_layouts/pages/xul_web_page.xml", ExtWebBehavior.NAME);
        addUiPage("page_single_channel", "xul_layouts/pages/xul_single_channel.xml", "SingleChannelBehavior");
        /*
      ===================================收银台   ===============================================================
 */
        addUiPage("page_cashier_desk", "xul_layouts/pages/xul_new_cashier_desk_page.xml", "new_cashier_desk_behavior");
        // Opened by the m_open_search_page action after a click event is reported.
        addUiPage("page_search_v2", "xul_layouts/pages/xul_search_page.xml", "SearchBehavior", TimeSearchActivity.class);
        addUiPage("page_upgrade", "xul_layouts/pages/xul_upgrade_page.xml", UpgradeBehavior.NAME);
        addUiPage("page_login", "xul_layouts/pages/xul_user_login.xml", LoginBehavior.NAME);

        addUiPage("page_coupon_card", "xul_layouts/pages/xul_coupon_card_page.xml", CouponCardBehavior.NAME);
        addUiPage("page_movie_coupon", "xul_layouts/pages/xul_movie_coupon_page.xml", MovieCouponBehavior.NAME);
        addUiPage("page_consumption_history", "xul_layouts/pages/xul_consumption_history_page.xml", ConsumptionHistoryBehavior.NAME);

        addUiPage("page_download", "xul_layouts/pages/xul_download_page.xml", DownloadBehavior.NAME);

        addUiPage("page_third_purchase", "xul_layouts/pages/xul_third_purchase_page.xml", ThirdPurchaseBehavior.NAME);
        addUiPage("page_qrcode_pay", "xul_layouts/pages/xul_qrcode_pay.xml", QrCodePayBehavior.NAME);
        addUiPage("page_pay_success", "xul_layouts/pages/xul_pay_success.xml", PaySuccessBehavior.NAME);

        addUiPage("page_message", "xul_layouts/pages/xul_message_page.xml", MessagePageBehavior.NAME, ServerMessageSystemActivity.class);
        addUiPage("page_outside_message", "xul_layouts/pages/xul_outside_message.xml", "OutsideMessageBehavior", ExternalDiaLogActivity.class);
        /*
         ===================================反馈页面===============================================================
       */
        addUiPage("page_user_feedback", "xul_layouts/pages/xul_user_feedback_page.xml", "UserFeedbackBehavior");
        addUiPage("page_network_diagnose", "xul_layouts/pages/xul_network_diagnose_page.xml", "NetWorkDiagnoseBehavior");
        // Opened by openShortVideoPlayer with subjectPlay set to "true".
        addUiPage("page_subject", "xul_layouts/pages/xul_subject_container.xml", "SubjectBehavior");
        addUiPage("page_voucher", "xul_layouts/pages/xul_voucher_page.xml", "MyVoucherBehavior");
        addUiPage("system_setting", "xul_layouts/pages/xul_system_setting.xml", "SystemSettingBehavior");
    }

    /**
     * Activity flags can ride in the bundle as a string under "dalnorix_activity_flags". They are
     * parsed here and removed from the caller's bundle so they do not reach the page as a
     * parameter. When there is no bundle, flags stay 0.
     */
    private static void openUiPage(Context context, UiPageInfo info, Bundle bundle) {
        int flags = 0;
        if (bundle != null) {
            flags = XulUtils.tryParseInt(bundle.getString("dalnorix_activity_flags"));
            bundle.remove("dalnorix_activity_flags");
        }
        openUiPage(context, flags, info, bundle);
    }

    /**
     * If no context is given, the application instance is used.
     */
    private static void openUiPage(Context context, int flags, UiPageInfo info, Bundle bundle) {
        if (context == null) {
            context = App.getAppInstance();
        }
        Class<?> pageClass = info.pageClass;
        if (pageClass == null) {
            pageClass = CommonActivity.class;
        }
        Intent intent = new Intent(context, pageClass);
        // Starting an activity from a non-Activity context fails on Android unless
        // FLAG_ACTIVITY_NEW_TASK is set, so it is added for application or service contexts.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // A parsed value of zero or less adds no extra flags.
        if (flags > 0) {
            intent.addFlags(flags);
        }

        // The receiving activity gets the page id, layout path and behavior name (possibly null)
        // as string extras.
        intent.putExtra("xul_page_id", info.pageId);
        intent.putExtra("xul_layout_file", info.xulFile);
        intent.putExtra("xul_page_behavior", info.behavior);
        // A non-null but empty bundle is still attached here, unlike _buildBehaviorParams, which
        // skips empty ones.
        if (bundle != null) {
            intent.putExtra("xul_behavior_params", bundle);
        }
        Logger.d(TAG, "_openUiPage page: " + info.pageId + ", from " + context.getClass().getSimpleName() + ", intent: " + intent + ", data: " + bundle);
        context.startActivity(intent);
    }

    /**
     * Attaches the node's converted Bundle only when it exists and has at least one entry.
     */
    private static void _buildBehaviorParams(XulDataNode extNode, Intent intent) {
        Bundle bundle = XulDataNodeHelper.toBundle(extNode);
        if (bundle != null && !bundle.isEmpty()) {
            intent.putExtra("xul_behavior_params", bundle);
        }
    }

    @Deprecated
    public static void openUiPage(String pageId) {
        openUiPage(pageId, null);
    }

    public static void openUiPage(Context context, String pageId) {
        openUiPage(context, pageId, null);
    }

    /**
     * Looks up the id with a linear scan and opens the first match; an id that is not registered
     * launches nothing and logs nothing.
     */
    public static void openPage(Context context, String pageId, Bundle bundle) {
        for (UiPageInfo info : _uiPages) {
            if (info.pageId.equals(pageId)) {
                openUiPage(context, info, bundle);
                break;
            }
        }

    }

    @Deprecated
    public static void openUiPage(String pageId, XulDataNode extNode) {
        Context context = getDefaultContext();
        openUiPage(context, pageId, extNode);
    }

    /**
     * The node is flattened into a Bundle by XulDataNodeHelper.toBundle before the lookup.
     */
    public static void openUiPage(Context context, String pageId, XulDataNode extNode) {
        Bundle bundle = XulDataNodeHelper.toBundle(extNode);
        openPage(context, pageId, bundle);
    }

    /**
     * Prefers the top activity AppKiller reports so the new page stacks on it, and falls back to
     * App.getInstance() when there is none.
     */
    private static Context getDefaultContext() {
        Context context = AppKiller.getInstance().getTopActivity();
        if (context == null) {
            context = App.getInstance();
        }
        return context;
    }

    @Deprecated
    public static void openUiPageByAction(String action, XulDataNode extNode) {
        Context context = getDefaultContext();
        openUiPageByAction(context, action, extNode);
    }

    public static void openUiPageByAction(Context context, String action) {
        openUiPageByAction(context, action, null);
    }

    /**
     * Builds one Intent that is launched only by the m_jump_to_kumiao and m_system_setting
     * branches; every other branch goes through openUiPage, which builds its own Intent, so the
     * flags set here do not apply to those pages. An action that matches no case does nothing.
     */
    public static void  openUiPageByAction(Context context, String action, XulDataNode extNode) {
        Logger.d(TAG, "openUiPageByAction: " + action);
        if (context == null) {
            context = App.getInstance();
        }

        Intent intent = new Intent();

        // A null node is replaced with an empty one so later branches can append children and read
        // values without checking for null.
        if (extNode == null) {
            extNode = XulDataNode.obtainDataNode("ext_info");
        }

        if (!(context instanceof Activity)) {
            // setFlags runs before addFlags so that FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS is added on
            // top of NEW_TASK rather than replacing it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        switch (action) {
            case "act_play_video_part":
            case "act_play_video_playlist":
            case "act_play_video_collection":
                // All three VOD actions share openVodPlayer, which derives the asset type from the
                // action string.
                openVodPlayer(context, extNode, action);
                break;
            case "act_play_live_channel":
            case "act_play_live_activity":
            case "act_play_live_carousel":
                openLivePlayer(context, extNode, action);
                break;
            case "m_open_film_library":
                openFilmLibrary(context, extNode);
                break;
            case "m_open_play_history_page":
                openUiPage(context, "page_play_history");
                break;
            case "act_open_web":
                // The web page gets a new node holding only the URL under "ex_url", so other
                // fields of the incoming node are dropped.
                XulDataNode webExtNode = XulDataNode.obtainDataNode("root");
                webExtNode.appendChild("ex_url", extNode.getChildNodeValue("webUrl"));
                openUiPage(context, "page_ext_web", webExtNode);
                break;
            case "m_jump_to_kumiao":
                // Expects a JSON string in jumpKindValue whose parsed node has a "uri" attribute;
                // an empty string, unparsable JSON or a missing uri ends the call without starting
                // anything.
                String value = extNode.getChildNodeValue("jumpKindValue");
                if (TextUtils.isEmpty(value)) {
                    return;
                }
                XulDataNode valueNode = XulDataNode.buildFromJson(value);
                if (valueNode == null) {
                    Logger.e(TAG, "kumiao value == null");
                    return;
                }
                String uriStr = valueNode.getAttributeValue("uri");
                if (TextUtils.isEmpty(uriStr)) {
                    Logger.e(TAG, "kumiao uri == null");
                    return;
                } else {
                    Logger.i(TAG, "kumiao uri = " + uriStr);
                    Uri uri = Uri.parse(uriStr);
                    String jsKey = uri.getQueryParameter("from");
                    if (TextUtils.isEmpty(jsKey)) {
                        uri = uri.buildUpon().appendQueryParameter("from", App.getInstance().getPackageName()).build();
                        uriStr = uri.toString();
                    }
                    Logger.i(TAG, "new kumiao uri = " + uriStr);
                    // The Intent has no component, so the system resolves the target activity from
                    // the data URI alone.
                    intent.setData(uri);
                    context.startActivity(intent);
                }
                break;
            case "m_system_setting":
                // This string is the platform action for the system settings screen
                // (Settings.ACTION_SETTINGS).
                intent.setAction("android.settings.SETTINGS");
                context.startActivity(intent);
                break;

            case "m_open_search_page":
                umengClickEventCount(context, "SearchPage");
                openUiPage(context, "page_search_v2");
                break;

            case "uri_open_main_channel":
                openUiPage(context, "page_main", extNode);
                break;

            case "act_open_artist_play":
                // This action only logs an error and opens nothing.
                Logger.e(TAG,"5.6.1已经删除个人明星模块 无法打开");
                break;
            case "act_open_single_channel":
                openSingleChannelPage(context, extNode);
                break;

            case "m_open_user_center":

                // Without a web token the user is sent to login, with xulAutoJumpPage naming the
                // page to continue to. With a token the main page opens with channelType "6" added
                // to the incoming node.
                if (TextUtils.isEmpty(GlobalLogic.getInstance().getUserInfo().getWebToken())) {
                    extNode.appendChild("xulAutoJumpPage", "page_user_center");
                    openUiPage(context, "page_login", extNode);
                } else {
                     extNode.appendChild("channelType", "6");
                     openUiPage(context, "page_main", extNode);
                }

                break;

            case "m_open_rank_list_page":
                // The rank list reuses the generic list page, marked by is_ranklist_page "1", and
                // carries only page_type from the incoming node.
                XulDataNode rankExtNode = XulDataNode.obtainDataNode("root");
                rankExtNode.appendChild("page_type", extNode.getChildNodeValue("page_type"));
                rankExtNode.appendChild("is_ranklist_page", "1");
                openUiPage(context, "page_list", rankExtNode);
                break;

            case "m_jump_to_short_video_player":
                openShortVideoPlayer(context, extNode);
                break;

            case "m_open_about_page":
                XulDataNode aboutExtNode = XulDataNode.obtainDataNode("root");
                // The about page gets whatever the local persistent cache holds for these four
                // keys.
                aboutExtNode.appendChild("about_page_desc", ProviderCacheManager.getLocalPersistentString("about_page_desc"));
                aboutExtNode.appendChild("video_network_licence", ProviderCacheManager.getLocalPersistentString("video_network_licence"));
                aboutExtNode.appendChild("about_page_phonenumber", ProviderCacheManager.getLocalPersistentString("about_page_phonenumber"));
                aboutExtNode.appendChild("about_page_qq", ProviderCacheManager.getLocalPersistentString("about_page_qq"));
                openUiPage(context, "page_about", aboutExtNode);
                break;
            case "m_open_login_and_register_page":
                // The reset runs whether or not the user is logged in; when a token already
                // exists, nothing is opened.
                BuyHelper.reset();
                if (TextUtils.isEmpty(GlobalLogic.getInstance().getUserInfo().getWebToken())) {
                    openUiPage(context, "page_login", extNode);
                }
                break;
            case "m_open_cashier_desk":
                openCashierDesk(context, extNode);
                break;
            case "m_open_page_movie_coupon":
                // Same login gate as the next three cases: without a token the incoming node goes
                // to login tagged with the target page, and with a token the target opens without
                // the incoming node.
                if (TextUtils.isEmpty(GlobalLogic.getInstance().getUserInfo().getWebToken())) {
                    extNode.appendChild("xulAutoJumpPage", "page_movie_coupon");
                    openUiPage(context, "page_login",extNode);
                } else {
                    openUiPage(context, "page_movie_coupon");
                }
                break;
            case "m_open_page_voucher":
                if (TextUtils.isEmpty(GlobalLogic.getInstance().getUserInfo().getWebToken())) {
                    extNode.appendChild("xulAutoJumpPage", "page_voucher");
                    openUiPage(context, "page_login",extNode);
                } else {
                    openUiPage(context, "page_voucher");
                }
                break;
            case "m_open_page_consumption_history":
                if (TextUtils.isEmpty(GlobalLogic.getInstance().getUserInfo().getWebToken())) {
                    extNode.appendChild("xulAutoJumpPage", "page_consumption_history");
                    openUiPage(context, "page_login", extNode);
                } else {
                    openUiPage(context, "page_consumption_history");
                }
                break;
            case "m_open_page_coupon_card":
                if (TextUtils.isEmpty(GlobalLogic.getInstance().getUserInfo().getWebToken())) {
                    extNode.appendChild("xulAutoJumpPage", "page_coupon_card");
                    openUiPage(context, "page_login", extNode);
                } else {
                    openUiPage(context, "page_coupon_card");
                }
                break;
            case "m_open_brand_ad":
                // The brand ad plays in the media player, with a media id built from empty asset
                // and child ids and the type "brand_ad".
                extNode.appendChild("mediaId", DataModelUtils.buildMgtvMediaId("", "", "brand_ad"));
                openUiPage(context, "media_player", extNode);
                break;
            case "m_open_message_system":
                // The incoming node is discarded; per the registry this page opens in
                // ServerMessageSystemActivity.
                openUiPage(context, "page_message", null);
                break;
            case "m_open_system_setting_page":
                openUiPage(context, "system_setting");
                break;
            case "m_open_user_backfeed_page":
                // Adds a page id and an empty data value to the incoming node before opening the
                // feedback page.
                extNode.appendChild("xulPageId","UserFeedbackPage");
                extNode.appendChild("xulData","");
                openUiPage(context,"page_user_feedback",extNode);
                break;
            default:
                break;
        }
    }

    /**
     * Reports the click event through UmengReport.
     */
    private static void umengClickEventCount(Context context, String eventId) {
        UmengReport.umengClickEventCount(context, eventId);
    }

    /**
     * Sends the user to login only when there is no web token and FUNCTION_ENABLE_THIRD_PAY_CHECK
     * is on. Otherwise the cashier desk opens directly, even without a token. The login branch
     * appends to extNode, so it needs a non-null node.
     */
    public static void openCashierDesk(Context context, XulDataNode extNode) {
        if (context == null) {
            context = getDefaultContext();
        }
        String token = GlobalLogic.getInstance().getUserInfo().getWebToken();
        if (TextUtils.isEmpty(token) && AppFuncCfg.FUNCTION_ENABLE_THIRD_PAY_CHECK) {
            extNode.appendChild("xulAutoJumpPage", "page_cashier_desk");
            UiManager.openUiPage(context, "page_login", extNode);
        } else {
            UiManager.openUiPage(context, "page_cashier_desk", extNode);
        }
    }

    /**
     * The incoming assetId becomes the page's channelId, and the two action-source values are
     * copied over. A null node opens the page with an empty root node.
     */
    private static void openSingleChannelPage(Context context, XulDataNode extNode) {
        XulDataNode extInfo = XulDataNode.obtainDataNode("root");
        if (extNode != null) {//extNode为空判断
            String assetId = extNode.getChildNodeValue("assetId");
            extInfo.appendChild("channelId", assetId);
            extInfo.appendChild("dalnorix_action_source", XulDataNodeHelper.getAttributeValue(extNode, "dalnorix_action_source"));
            extInfo.appendChild("action_source_id", XulDataNodeHelper.getAttributeValue(extNode, "action_source_id"));
            Logger.d(TAG, "openSingleChannelPage: assetId=" + assetId);
        }
        UiManager.openUiPage(context, "page_single_channel", extInfo);
    }

    /**
     * The incoming assetId becomes pageType and childId becomes tagId. With a null node both
     * pageType and filter stay empty, so the check below stops the launch.
     */
    private static void openFilmLibrary(Context context, XulDataNode extNode) {
        XulDataNode extInfo = XulDataNode.obtainDataNode("root");
        String pageType = "";
        String filter = "";
        if (extNode != null) {//extNode为空判断
            pageType = extNode.getChildNodeValue("assetId");
            String childId = extNode.getChildNodeValue("childId");
            filter = extNode.getChildNodeValue("filter");
            extInfo.appendChild("pageType", pageType);
            extInfo.appendChild("tagId", childId);
            extInfo.appendChild("filter", filter);
            extInfo.appendChild("dalnorix_action_source", XulDataNodeHelper.getAttributeValue(extNode, "dalnorix_action_source"));
            extInfo.appendChild("action_source_id", XulDataNodeHelper.getAttributeValue(extNode, "action_source_id"));
            Logger.d(TAG, "openFilmLibrary: pageType=" + pageType + ", childId" + childId + ",filter=" + filter);
        }
        if (isAllowOpenFilmLibrary(pageType, filter)) {
            UiManager.openUiPage(context, "page_film_library", extInfo);
        }
    }

    /**
     * Returns false when pageType and filter are both empty, and false for pageType "0", "11",
     * "12", "13" or "15". Everything else passes. For example, pageType "" with filter "x" reaches
     * the default case and returns true, while pageType "12" returns false whatever the filter.
     */
    private static boolean isAllowOpenFilmLibrary(String pageType, String filter) {
        if (!TextUtils.isEmpty(pageType) || !TextUtils.isEmpty(filter)) {
            switch (pageType) {
                case "0":
                case "11":
                case "12":
                case "13":
                case "15":
                    return false;
                default:
                    return true;
            }
        }
        return false;
    }

    /**
     * Channel and activity actions send assetId as activityId and childId as channelId and build a
     * media id of type live_channel or live_activity. The carousel action uses empty ids with the
     * type "live". The media id is added only when one of these three actions matched.
     */
    private static void openLivePlayer(Context context, XulDataNode extNode, String action) {
        XulDataNode extInfo = XulDataNode.obtainDataNode("root");
        String assetId = "";
        String childId = "";
        String finishPlayer = "";
        DataModelUtils.MgtvMediaId mdiaId = null;
        if (extNode != null) {//extNode为空判断
            assetId = extNode.getChildNodeValue("assetId");
            childId = extNode.getChildNodeValue("childId");
            finishPlayer =  extNode.getChildNodeValue("finishPlayer");
        }
        if (action.equals("act_play_live_channel")) {
            extInfo.appendChild("activityId", assetId);
            extInfo.appendChild("channelId", childId);
            mdiaId = new DataModelUtils.MgtvMediaId(assetId, childId, "live_channel");
        } else if (action.equals("act_play_live_activity")) {
            extInfo.appendChild("activityId", assetId);
            extInfo.appendChild("channelId", childId);
            mdiaId = new DataModelUtils.MgtvMediaId(assetId, childId, "live_activity");
        } else if (action.equals("act_play_live_carousel")) {
            mdiaId = new DataModelUtils.MgtvMediaId("", "", "live");
        }
        if (mdiaId != null) {
            extInfo.appendChild("mediaId", mdiaId.toString());
        }
        String dalnorix_action_source = XulDataNodeHelper.getAttributeValue(extNode, "dalnorix_action_source");
        // The current player is finished before the new launch when the request comes from an
        // external source or finishPlayer is "true", so the new player replaces it instead of
        // stacking on it.
        if ("from_external".equals(dalnorix_action_source) || "true".equals(finishPlayer)) {
            finishCurPlayer();
        }
        extInfo.appendChild("action_source_id", XulDataNodeHelper.getAttributeValue(extNode, "action_source_id"));
        extInfo.appendChild("dalnorix_action_source", dalnorix_action_source);
        UiManager.openUiPage(context, "media_player", extInfo);
    }

    /**
     * Nothing opens for a null node or for an action outside the three VOD cases, because
     * assetType then stays empty.
     */
    private static void openVodPlayer(Context context, XulDataNode extNode, String action) {
        if (extNode != null) {//extNode为空判断
            XulDataNode extInfo = XulDataNode.obtainDataNode("root");
            String childId = extNode.getChildNodeValue("childId");
            String assetId = extNode.getChildNodeValue("assetId");
            String finishPlayer =  extNode.getChildNodeValue("finishPlayer");
            String actionSource = extNode.getAttributeValue("dalnorix_action_source");
            String assetType = "";
            if ("act_play_video_part".equals(action)) {
                assetType = "vod_singleVideo";
                // A single video with an empty or "0" childId plays the asset itself. For example,
                // assetId "A1" with childId "0" builds the media id from ("A1", "A1",
                // "vod_singleVideo").
                if (TextUtils.isEmpty(childId) || "0".equals(childId)) {
                    childId = assetId;
                }
            } else if ("act_play_video_playlist".equals(action)) {
                assetType = "vod_playList";
            } else if ("act_play_video_collection".equals(action)) {
                assetType = "vod_collVideo";
            }
            Logger.d(TAG, "openVodPlayer " + "assetId: " + assetId + ", childId: " + childId + ", assetType: " + assetType + ", actionSource: " + actionSource);
            if (!TextUtils.isEmpty(assetType)) {
                String mediaId = DataModelUtils.buildMgtvMediaId(assetId, childId, assetType);
                extInfo.appendChild("autoIn", extNode.getChildNodeValue("autoIn"));
                extInfo.appendChild("isMediasConPlay", extNode.getChildNodeValue("isMediasConPlay"));
                extInfo.appendChild("mediaId", mediaId);
                extInfo.appendChild("formType", extNode.getChildNodeValue("formType"));
                extInfo.appendChild("offset", extNode.getChildNodeValue("offset"));
                // Either trigger finishes a top media player, but only an external source also
                // finishes a top detail activity.
                if ("from_external".equals(actionSource) || "true".equals(finishPlayer)) {
                    finishCurPlayer();
                }
                if ("from_external".equals(actionSource)) {
                    finishDetailPlayer();
                }
                extInfo.appendChild("dalnorix_action_source", actionSource);
                extInfo.appendChild("action_source_id", XulDataNodeHelper.getAttributeValue(extNode, "action_source_id"));
                String detailUiType = extNode.getChildNodeValue("uiType");
                Logger.d(TAG, "openVodPlayer uiType: " + detailUiType + ", actionSource:" + actionSource);

                // uiType "2" routes to the detail page; any other value, including none, opens the
                // media player directly.
                if ("2".equals(detailUiType)) {
                    UiManager.openUiPage(context, "page_detail", extInfo);
                } else {
                    UiManager.openUiPage(context, "media_player", extInfo);
                }
            }
        }
    }

    /**
     * The asset type comes from the node's videoType rather than from the action, and an empty
     * videoType opens nothing. When a type is present, the target is the subject page with
     * subjectPlay "true", not the media player.
     */
    private static void openShortVideoPlayer(Context context, XulDataNode extNode) {
        if (extNode != null) {//extNode为空判断
            XulDataNode extInfo = XulDataNode.obtainDataNode("root");

            String childId = extNode.getChildNodeValue("childId");
            String assetId = extNode.getChildNodeValue("assetId");
            String moduleName = extNode.getChildNodeValue("moduleName");
            String finishPlayer = extNode.getChildNodeValue("finishPlayer");
            String actionSource = extNode.getAttributeValue("dalnorix_action_source");
            String assetType = extNode.getChildNodeValue("videoType");
            Logger.d(TAG, "openShortVideoPlayer " + "assetId: " + assetId + ", childId: " + childId + ", assetType: " + assetType + ", actionSource: " + actionSource);
            if (!TextUtils.isEmpty(assetType)) {
                String mediaId = DataModelUtils.buildMgtvMediaId(assetId, childId, assetType);
                extInfo.appendChild("moduleName", moduleName);
                extInfo.appendChild("autoIn", extNode.getChildNodeValue("autoIn"));
                extInfo.appendChild("isMediasConPlay", extNode.getChildNodeValue("isMediasConPlay"));
                extInfo.appendChild("mediaId", mediaId);
                extInfo.appendChild("formType", extNode.getChildNodeValue("formType"));
                extInfo.appendChild("offset", extNode.getChildNodeValue("offset"));
                if ("from_external".equals(actionSource) || "true".equals(finishPlayer)) {
                    finishCurPlayer();
                }
                extInfo.appendChild("dalnorix_action_source", actionSource);
                extInfo.appendChild("action_source_id", XulDataNodeHelper.getAttributeValue(extNode, "action_source_id"));
                String detailUiType = extNode.getChildNodeValue("uiType");
                Logger.d(TAG, "openShortVideoPlayer uiType: " + detailUiType + ", actionSource:" + actionSource);
                extInfo.appendChild("subjectPlay","true");
                UiManager.openUiPage(context, "page_subject", extInfo);
            }
        }
    }

    /**
     * Only acts when the top activity AppKiller reports is a MediaPlayerActivity; players deeper
     * in the stack are left running.
     */
    private static void finishCurPlayer() {
        Activity activity = AppKiller.getInstance().getTopActivity();
        if (activity instanceof MediaPlayerActivity) {
            activity.finish();
        }
    }

    /**
     * Same check as finishCurPlayer, but for DetailActivity; it is called only for requests from
     * an external source.
     */
    private static void finishDetailPlayer() {
        Activity activity = AppKiller.getInstance().getTopActivity();
        if (activity instanceof DetailActivity) {
            activity.finish();
        }
    }
}
