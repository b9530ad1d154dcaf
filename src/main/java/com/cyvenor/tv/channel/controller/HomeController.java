/*
 * Runs the channel home screen: it loads channel titles, builds the navigation tabs and the view
 * pager over them, and keeps the selected page, its fragment, three player controllers, the
 * background and the top status bar in step. initialize finds the views and starts an asynchronous
 * title load whose callback calls setupChannels, which creates the adapter and posts the first
 * onPageChanged; each later tab switch goes through the tab row's onPageSelected listener into
 * onPageChanged. Remote-control keys enter through dispatchKeyEvent and are routed by where focus
 * sits, as tracked by a global focus listener. currentPage, currentFragment, resumed and the two
 * focus fields are read by most of these paths, and release has to be the last call because it
 * nulls the views and unregisters from buses and singletons.
 */
package com.cyvenor.tv.channel.controller;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.shortvideo.data.provider.SourceProvider;
import com.cyvenor.tv.adapter.config.CHHomeKeyChecker;
import com.cyvenor.tv.adapter.config.FlavorFilter;
import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.config.setting.SettingConfigManager;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.sdk.attention.controller.AttentionManager;
import com.cyvenor.tv.sdk.like.b.LikeManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.BaseObserver;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.base.core.AnimHelper;
import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.EventBusUtils;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.SequenceMatcher;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.activity.manager.handler.BackHandlerManager;
import com.cyvenor.tv.base.core.fragment.ChannelBaseFragment;
import com.cyvenor.tv.base.core.fragment.PageCallback;
import com.cyvenor.tv.base.core.fragment.ViewEventListener;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.adapter.NavigatePagerAdapter;
import com.cyvenor.tv.channel.data.bean.TopTitleModel;
import com.cyvenor.tv.channel.data.dailytasks.bean.DailyTaskState;
import com.cyvenor.tv.channel.data.provider.ChannelIdGenerator;
import com.cyvenor.tv.channel.data.provider.ChannelPromotionProvider;
import com.cyvenor.tv.channel.data.provider.ChannelTitleProvider;
import com.cyvenor.tv.channel.data.provider.TopStatusManager;
import com.cyvenor.tv.channel.fragment.ChannelFragment;
import com.cyvenor.tv.channel.helper.ExitHelper;
import com.cyvenor.tv.channel.helper.HomepageUriBuilder;
import com.cyvenor.tv.channel.hugead.HugeAdManager;
import com.cyvenor.tv.channel.hugead.HugeAdInputDelegate;
import com.cyvenor.tv.channel.player.PlayerEventListener;
import com.cyvenor.tv.channel.views.ChannelRootView;
import com.cyvenor.tv.channel.views.ChannelViewPager;
import com.cyvenor.tv.channel.views.CrossFadeDrawable;
import com.cyvenor.tv.channel.views.DurationScroller;
import com.cyvenor.tv.channel.views.HomeNavigateTabView;
import com.cyvenor.tv.channel.views.NavigateTabItemView;
import com.cyvenor.tv.channel.views.topstatus.TopStatusView;
import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.baseview.ScaleImageView;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.element.manager.ElementCacheManager;
import com.cyvenor.tv.lib.baseview.gray.GrayModeManager;
import com.cyvenor.tv.lib.function.view.GradientToast;
import com.cyvenor.tv.lib.function.view.MgtvLoadingView;
import com.cyvenor.tv.lib.reporter.CollectReporter;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.live.activity.LiveStateListener;
import com.cyvenor.tv.live.data.LiveDataProvider;
import com.cyvenor.tv.live.data.model.eventModel.ExitFullPlayerEvent;
import com.cyvenor.tv.loft.channel.controller.AutoPlayController;
import com.cyvenor.tv.loft.channel.controller.ChannelHost;
import com.cyvenor.tv.loft.channel.controller.ImmersiveController;
import com.cyvenor.tv.loft.channel.controller.PlayerController;
import com.cyvenor.tv.loft.channel.data.bean.ChannelDataModel;
import com.cyvenor.tv.loft.channel.data.bean.TitleDataModel;
import com.cyvenor.tv.loft.channel.helper.ChannelIdHelper;
import com.cyvenor.tv.loft.channel.helper.LiveSupportHelper;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.loft.channel.report.ChannelReportController;
import com.cyvenor.tv.loft.channel.report.ServerErrorFactory;
import com.cyvenor.tv.loft.channel.voice.ChannelPageVoiceListener;
import com.cyvenor.tv.sdk.ad.engine.AdEngine;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.LiveJumpParams;
import com.cyvenor.tv.sdk.plugin.PluginManager;
import com.cyvenor.tv.sdk.plugin.PluginRequestCallback;
import com.cyvenor.tv.sdk.templateview.ColorBackgroundDrawable;
import com.cyvenor.tv.sdk.templateview.LogoWaterMarkView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.listener.BitmapCallback;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBeanWrapper;
import com.cyvenor.tv.sdk.usercenter.system.session.PhoneBindPrompt;
import com.cyvenor.tv.sdk.usercenter.vipmsg.VipMsgProxy;
import com.cyvenor.tv.sdk.usercenter.youth.YouthModeManager;
import com.cyvenor.tv.sdk.usercenter.youth.model.YouthModeEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import org.greenrobot.eventbus.Subscribe;

/**
 * Besides observing youth mode through BaseObserver, the controller is handed to the pager adapter
 * (page, channel data, live, fragment and setting callbacks), the top status view, the background
 * controller and VipMsgProxy, so those objects call back into the methods below.
 */
public class HomeController extends BaseObserver implements ViewEventListener, PageCallback,
        BackgroundController.BackgroundListener, ChannelDataView, LiveStateListener,
        ChannelHost, BitmapCallback, VipMsgProxy.PopCallback {

    private Activity activity;
    /**
     * Gets each key event first in dispatchKeyEvent and uses the root view as its container;
     * release drops the reference.
     */
    private HugeAdInputDelegate hugeAdManager;
    private View containerView;
    private ScaleFrameLayout topBarView;
    private FragmentManager fragmentManager;
    private TopStatusView topStatusView;
    private ScaleFrameLayout topStatusArea;
    private HomeNavigateTabView navigateTabView;
    private MgtvLoadingView loadingView;
    /**
     * Built in setupChannels only outside youth mode, so every use is null-checked; youth-mode
     * switches hide and drop it.
     */
    private MenuRecommendController channelGuide;
    private NavigatePagerAdapter pagerAdapter;
    private ChannelViewPager viewPager;
    /**
     * Updated by focusChangeListener; dispatchKeyEvent reads it to learn which view focus just
     * left when a DPAD_DOWN key comes up.
     */
    private View previousFocus = null;
    /**
     * Last view reported as focused; key routing, isTabFocused and isDefaultTabFocused all compare
     * against it.
     */
    private View currentFocus = null;
    private ChannelBaseFragment currentFragment;
    /**
     * Index of the selected page: -1 until titles load, and again after release or a youth-mode
     * reload, then clamped to at least 0 in onTitlesLoaded.
     */
    private int currentPage = -1;
    private Handler mainHandler;
    private BackgroundController backgroundController;
    private SequenceMatcher inactivityTimer;
    /**
     * Five KEYCODE_MENU values, handed to the SequenceMatcher in initSettingsTimer as the key
     * sequence whose match opens the home screen.
     */
    private Integer[] pageColors = {
            KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_MENU,
            KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_MENU
    };
    private ObjectAnimator translateAnimator;
    /**
     * Kept so the fragment created later in setupChannels gets the same suppression, and read by
     * updateTabFocus before it hands focus to the fragment.
     */
    private boolean forcedFocusMode;
    private ChannelTipsController focusHelper;
    /**
     * Set by onHomeKeyPressed and consumed once by onPageChangedKey, which then re-enters the
     * current page.
     */
    private boolean homeKeyPressed;
    /**
     * True between onShow and onHide2; each returns early when the flag already has the value it
     * would set, so the animation and background swaps run once per transition.
     */
    private boolean bgShown = false;
    private ExitRecommendController homeKeyHandler = new ExitRecommendController();
    private KeyEventFilter focusBorderHelper = new KeyEventFilter();
    private ChannelRootView rootView;
    /**
     * Channel id the title load tries to open; setChannelId may replace it, and null means no
     * preferred channel.
     */
    private String defaultChannelId = ChannelIdHelper.resolveChannelId("52");
    /**
     * Field initializers run in declaration order, so this copies currentPage's -1; onTitlesLoaded
     * sets it to the page actually opened, which back-key handling treats as the default tab.
     */
    private int initialTabIndex = currentPage;
    /**
     * Set by onResume and cleared by onPause and release; fragment activation, guide updates, VIP
     * messages and the youth tip all wait for it.
     */
    private boolean resumed;
    /**
     * Becomes true in the runnable posted by setupChannels, right before the first onPageChanged;
     * onResume activates the fragment only once it is set.
     */
    private boolean pageLoaded;
    /**
     * Lets onYouthModeEvent tell whether titles have already arrived and need a reload; loadData
     * clears it and onTitlesLoaded sets it.
     */
    private boolean channelLoaded = false;
    private ScaleImageView logoImageView;
    /**
     * Last color reported by onColorChanged; onShow paints the navigation area, status area and
     * watermark with it.
     */
    private int backgroundColor;
    private ColorBackgroundDrawable bgDrawable;
    /**
     * Both are resource dimensions scaled by ScaleManager in initViews; the height sizes the
     * background drawable and the offset is how far onShow lifts the top bar.
     */
    private int navigateHeight;
    private int topStatusScrollOffset;
    /**
     * Cleared by initialize and set by release; a title callback arriving after release stops
     * early because of it.
     */
    private boolean destroyed;
    /**
     * Set by the delayed runnable in setupChannels; updateTabFocus does nothing before that.
     */
    private boolean delayedInitDone;
    private LogoWaterMarkView waterMarkView;
    private ChannelPageVoiceListener dataCollector;
    /**
     * Holds a youth-mode tip that arrived while not resumed, so onResume can show it once.
     */
    private boolean pendingYouthTip;
    private VipMsgProxy vipMsgManager;
    /**
     * The three controllers are created together in initPlayerCallbacks, exposed to fragments
     * through getPlayerController, getImmersiveController and getAutoPlayController, and told
     * about page switches in onPageChanged.
     */
    private ChannelPlayerController topController;
    private ImmersivePlayerController2 bottomController;
    private ImmersivePlayerController rightController;
    /**
     * Registered on the top bar's ViewTreeObserver, which reports focus changes anywhere in the
     * view tree, not only inside the top bar.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener =
            new ViewTreeObserver.OnGlobalFocusChangeListener() {
                @Override
                public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                    // Null arguments are skipped, so both fields keep the last real view instead
                    // of being cleared when focus leaves the window.
                    if (oldFocus != null) {
                        previousFocus = oldFocus;
                    }
                    if (newFocus != null) {
                        currentFocus = newFocus;
                    }
                }
            };

    @Override
    public void onUpdate(Observable observable, Object data) {
        // data must be a YouthModeEvent or null; any other type fails the cast.
        onYouthModeEvent(observable, (YouthModeEvent) data);
    }

    public void onYouthModeEvent(Observable observable, YouthModeEvent dataEvent) {
        // Events without an action are ignored.
        if (dataEvent == null || dataEvent.getAction() == null) {
            return;
        }
        String action = dataEvent.getAction();

        // Opening or closing youth mode drops cached live and channel data, picks a new default
        // channel and, if titles were already shown, reloads them.
        if ("ACTION_FROM_YOUTH_MODE_OPEN".equals(action)
                || "ACTION_FROM_YOUTH_MODE_CLOSE".equals(action)) {

            LiveDataProvider.getInstance().reset();
            ChannelDataController.getInstance().clearAll();
            // Opening passes null, which setChannelId turns into the first youth-mode channel when
            // youth mode is enabled; closing goes back to the boot channel from the server config.
            String channelId = dataEvent.getAction().equals("ACTION_FROM_YOUTH_MODE_OPEN") ? null
                    : ChannelIdHelper.resolveChannelId(ServerSideConfigs.getBootChannelId());
            setChannelId(channelId);
            // The channel guide is hidden and dropped; setupChannels builds a new one only outside
            // youth mode.
            if (channelGuide != null) {
                channelGuide.hideRecommend();
                channelGuide = null;
            }
            // Resetting currentPage to -1 lets the new default channel choose the page; if titles
            // are still loading, the pending callback reads the new defaultChannelId anyway.
            if (channelLoaded) {
                currentPage = -1;
                loadData(null);
            }
        } else if ("ACTION_FROM_YOUTH_MODE_TIP".equals(action)) {
            // A tip that arrives while not resumed is stored for onResume instead of being shown
            // now.
            if (resumed) {
                YouthModeManager.getInstance().showYouthModeTipDialog(activity);
            } else {
                pendingYouthTip = true;
            }

        }
    }


    public void setChannelId(String channelId) {
        // In youth mode the id is kept only if it is one of the configured youth channels, else
        // the first configured id is used. Example: ids [a, b] with channelId b gives b; channelId
        // x or null gives a; a missing config or empty list leaves null.
        if (YouthModeManager.getInstance().isYouthModeEnabled()) {
            defaultChannelId = null;
            if (ServerSideConfigs.getData().getYouthModeConfig() != null) {
                List<String> ids = ServerSideConfigs.getData().getYouthModeConfig().getChannelIds();
                if (ids != null && ids.size() > 0) {
                    if (channelId != null) {
                        for (String id : ids) {
                            if (id.equals(channelId)) {
                                defaultChannelId = channelId;
                                break;
                            }
                        }
                    }
                    if (null == defaultChannelId) {
                        defaultChannelId = ids.get(0);
                    }
                }
            }
        } else {
            // Outside youth mode the id is taken as it is, null included.
            defaultChannelId = channelId;
        }
    }

    public void initialize(Activity activity, View viewContainer,
                           FragmentManager fragmentManager, HugeAdInputDelegate hugeAdManager, CrossFadeDrawable crossFadeDrawable) {
        // Order matters below: the main handler must exist before initBackgroundController passes
        // it on, and the views must be found before fixPagerScroller and loadData use the pager,
        // tabs and loading view.
        this.activity = activity;
        this.hugeAdManager = hugeAdManager;
        // Created once; a repeated initialize keeps the existing collector.
        if (null == dataCollector)
            dataCollector = HomepageUriBuilder.createChannelProvider(2, this.activity);
        if (FlavorFilter.isSupportYouthMode()) {
            registerYouthMode();
        }
        containerView = viewContainer;
        this.fragmentManager = fragmentManager;
        mainHandler = new Handler(Looper.getMainLooper());
        // Registration lets the @Subscribe methods updatePromtion and updateTaskInfo receive
        // posted events.
        EventBusUtils.registerEventBus(this);
        GrayModeManager.getInstance().addActivity(this.activity);
        // Gray mode is applied for the default channel at once, before any title has loaded.
        GrayModeManager.getInstance().switchChannel(defaultChannelId, this.activity);
        initBackgroundController(crossFadeDrawable);
        initImageLoaderCallbacks();
        initViews();
        fixPagerScroller();
        loadData(hugeAdManager);
        registerPluginErrorReporter();
        initSettingsTimer();
        // Cleared here so a fresh initialize after release accepts title callbacks again.
        destroyed = false;
        vipMsgManager = new VipMsgProxy(this.activity, this);
    }

    private void initBackgroundController(final CrossFadeDrawable crossFadeDrawable) {
        // Without an activity the background controller stays null, and every later use checks for
        // that.
        if (activity == null) {
            return;
        }
        backgroundController = new BackgroundController(crossFadeDrawable, mainHandler, this, activity);
        backgroundController.resetBackground(true);
    }

    private void initImageLoaderCallbacks() {
        // Image requests are paused while the element cache attaches to a context or fragment and
        // resumed when it detaches.
        ElementCacheManager.getInstance().setCallback(new ElementCacheManager.ElementCacheCallback() {
            @Override
            public void onAttachContext(Context context) {
                ImageLoader2.getInstance().pauseRequests2(context);
            }

            @Override
            public void onDetachContext(Context context) {
                ImageLoader2.getInstance().resumeRequests2(context);
            }

            @Override
            public void onAttachFragment(Fragment fragment) {
                ImageLoader2.getInstance().pauseFragmentRequests(fragment);
            }

            @Override
            public void onDetachFragment(Fragment fragment) {
                ImageLoader2.getInstance().resumeFragmentRequests(fragment);
            }
        });
    }

    private void initViews() {
        // All views come from the container given to initialize; the casts assume the layout holds
        // these exact view types.
        rootView = (ChannelRootView) containerView.findViewById(R.id.home_root_id);
        topBarView = (ScaleFrameLayout) containerView.findViewById(R.id.top_barview);
        navigateContainer = (ScaleFrameLayout) containerView.findViewById(R.id.channel_navigate_container);
        topStatusArea = (ScaleFrameLayout) containerView.findViewById(R.id.channel_home_top_status_area);
        logoImageView = (ScaleImageView) containerView.findViewById(R.id.channel_home_mgtv_logo_siv);
        waterMarkView = (LogoWaterMarkView) containerView.findViewById(R.id.channel_home_mgtv_logo_water_mark_sv);
        // Debug mode replaces the normal logo with a tinted debug logo sized from debug
        // dimensions.
        ViewHelper2.setBackground(logoImageView, ViewHelper2.getLogoDrawable(activity));
        if (SettingConfigManager.getInstance().isDebugMode()) {
            ViewHelper2.setBackground(logoImageView, ViewHelper2.tintDrawable(ViewHelper2
                    .getDrawable2(activity, R.drawable.channel_mgtv_logo_debug), activity));
            ViewGroup.LayoutParams lp = logoImageView.getLayoutParams();
            if (lp == null) {
                return;
            }
            Resources res = activity.getResources();
            lp.width = res.getDimensionPixelSize(R.dimen.channel_mgtv_logo_debug_width);
            lp.height = res.getDimensionPixelSize(R.dimen.channel_mgtv_logo_debug_height);
            logoImageView.invalidate();
        }
        // The logo takes focus first so focus has a holder before any tab exists; updateTabFocus
        // and onFocusEnterTop later make it non-focusable again.
        logoImageView.setFocusable(true);
        logoImageView.requestFocus();
        // Pixel sizes are scaled for the screen before use.
        topStatusScrollOffset = ScaleManager.getInstance().scaleHeight(activity.getResources().getDimensionPixelSize(R.dimen.channel_home_top_status_scroll_offset));
        navigateHeight = ScaleManager.getInstance().scaleHeight(activity.getResources().getDimensionPixelSize(R.dimen.channel_home_navigate_height));
        topStatusView = (TopStatusView) containerView.findViewById(R.id.topstatusView);
        navigateTabView = (HomeNavigateTabView) containerView.findViewById(R.id.channel_navigate_view_id);
        loadingView = (MgtvLoadingView) containerView.findViewById(R.id.channel_loading_view);
        viewPager = (ChannelViewPager) containerView.findViewById(R.id.channel_home_view_pager);
        // Keeps one page on each side of the current one alive in the pager.
        viewPager.setOffscreenPageLimit(1);
        topBarView.getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);
        topStatusView.setHomeUIController(this);
        // The tips helper shares the main handler, and the huge-ad delegate uses the root view as
        // its container.
        focusHelper = new ChannelTipsController(rootView, mainHandler);
        if (hugeAdManager != null) {
            hugeAdManager.setContainer(rootView);
        }
    }


    public void fixPagerScroller() {
        // Replaces ViewPager's private mScroller by reflection with a DurationScroller set to 300
        // ms and an accelerate-decelerate interpolator, so page changes run with that duration.
        // Each of the three checked failures is logged and the pager keeps its own scroller.
        try {
            Class viewPager = Class.forName("android.support.v4.view.ViewPager");
            Field scroller = viewPager.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            DurationScroller mScroller = new DurationScroller(
                    this.viewPager.getContext(), new AccelerateDecelerateInterpolator());
            mScroller.setDuration(300);
            scroller.set(this.viewPager, mScroller);
        } catch (ClassNotFoundException e) {
            Logger.warning(TAG, "FixedSpeedScroller set failed:" + e.toString());
        } catch (NoSuchFieldException e) {
            Logger.warning(TAG, "FixedSpeedScroller set failed:" + e.toString());
        } catch (IllegalAccessException e) {
            Logger.warning(TAG, "FixedSpeedScroller set failed:" + e.toString());
        }
    }

    public void refreshBackground(String url) {
        // With a background controller the URL is stored, but it is shown at once only while the
        // live tab is current; onPageSelected applies it when that tab is reached.
        if (backgroundController == null) {
            return;
        }
        backgroundController.setPendingImage(url);
        if (currentPage == getTabPosition()) {
            backgroundController.applyPendingImage();
        }
    }

    private void registerYouthMode() {
        // The home page marks itself open to YouthModeManager; release clears the flag and removes
        // this observer.
        YouthModeManager.getInstance().addObserver(this);
        YouthModeManager.getInstance().setHomePageOpen(true);
    }

    private void setupEmptyAdapter() {
        // Used when no title survives filtering: tabs and pager get an empty list and no fragment
        // is current.
        ArrayList<TitleDataModel> titleDataModels = new ArrayList<>();
        navigateTabView.setTitles(titleDataModels);
        pagerAdapter = new NavigatePagerAdapter(fragmentManager, titleDataModels);
        viewPager.setAdapter(pagerAdapter);
        currentFragment = null;
    }


    private void loadData(final HugeAdInputDelegate hugeAdManager) {
        // The loading view stays up until onTitlesLoaded hides it, whether or not any title
        // arrives.
        Logger.debug(TAG, "loadData");
        channelLoaded = false;
        showLoading();
        ChannelTitleProvider.getInstance().setListener(new ChannelCallbacks.TitleCallback() {
            @Override
            public void onTopTitlesLoaded(List<TopTitleModel> titleModels) {
                // Top titles go to TopStatusManager even when the view is gone; the view is
                // refreshed only if it still exists.
                TopStatusManager.getInstance().updateItems(titleModels, activity);
                if (null == topStatusView) {
                    return;
                }
                topStatusView.refreshData();
            }

            @Override
            public void onTitlesLoaded(List<TitleDataModel> titleDataModels) {
                // Loading is hidden and channelLoaded set before the destroyed check, so both
                // happen even after release.
                hideLoading();
                channelLoaded = true;
                if (destroyed){
                    return;
                }
                if (ChannelUtils.isEmptyList(titleDataModels)) {
                    Logger.warning("ChannelModule", "loadData setChannelList lists is null-----");
                    return;
                }
                // The copy is filtered, leaving the provider's list untouched.
                final List<TitleDataModel> titleItems = new ArrayList<>(titleDataModels);
                // In youth mode only titles whose vclassId is in the configured list remain; with
                // no list configured, an empty adapter is shown instead.
                if (YouthModeManager.getInstance().isYouthModeEnabled()) {
                    if (ServerSideConfigs.getData().getYouthModeConfig() != null
                            && ServerSideConfigs.getData().getYouthModeConfig().getChannelIds() != null &&
                            ServerSideConfigs.getData().getYouthModeConfig().getChannelIds().size() != 0) {
                        List<String> ids = ServerSideConfigs.getData().getYouthModeConfig().getChannelIds();
                        Iterator<TitleDataModel> iterator = titleItems.iterator();
                        while (iterator.hasNext()) {
                            TitleDataModel v = iterator.next();
                            if (!ids.contains(v.getVclassId())) {
                                iterator.remove();
                            }
                        }
                    } else {
                        Logger.warning("ChannelModule", "youth mode channel lists is null-----");
                        setupEmptyAdapter();
                        return;
                    }
                }

                if (ChannelUtils.isEmptyList(titleItems)) {
                    Logger.warning("ChannelModule", "loadData setChannelList lists is null-----");
                    setupEmptyAdapter();
                    return;
                }

                // Example: titles with ids [A, B, C] and default id B give currentPage 1 and
                // target B. With no match currentPage keeps its earlier value, and -1 becomes 0
                // below.
                String targetChannelId = null;
                if (!StringUtils2.isEmpty(defaultChannelId)) {
                    for (int i = 0; i < titleItems.size(); i++) {
                        if (defaultChannelId.equals(titleItems.get(i).getVclassId())) {
                            currentPage = i;
                            targetChannelId = titleItems.get(i).getVclassId();
                            break;
                        }
                    }
                }

                currentPage = Math.max(0, currentPage);
                initialTabIndex = currentPage;
                // Page 0 targets the first channel whether or not the default id matched.
                if (currentPage == 0) {
                    targetChannelId = titleItems.get(0).getVclassId();
                }

                // The huge ad is requested for the opened channel; targetChannelId is null when
                // the default id did not match and the page is not 0.
                HugeAdManager.getInstance().requestAd(targetChannelId);
                Logger.debug(TAG, "loadData setChannelList lists size : "
                        + titleItems.size() + " mCurPage" + currentPage);


                // The background is picked first, then the pager is built, then the collector gets
                // the titles and is told the page was entered.
                applyBackgroundFromChannel(titleItems);
                setupChannels(titleItems, hugeAdManager);
                if (dataCollector != null) {
                    dataCollector.setTitleList(titleItems);
                    dataCollector.onPageEnter();
                }
            }
        });
    }

    private void registerPluginErrorReporter() {
        PluginManager.getInstance().setReporter(new PluginRequestCallback() {
            @Override
            public void onError(String message) {
                // Both callbacks report through ChannelReportController; in onResult a null
                // response reports a null server error object.
                ChannelReportController.getInstance().reportCommonError("A", null,
                        ServerErrorFactory.buildServerError(null, message, null, null, null, "2010608", null));
            }

            @Override
            public void onResult(NetworkResponse response, ErrorObject errorObject) {
                ServerErrorObject serverErrorObject = response == null ? null
                        : ServerErrorFactory.buildServerError(response.getErrorCode(),
                        response.getErrorMsg(), response, "2010204");
                ChannelReportController.getInstance().reportCommonError("A", null, serverErrorObject);
            }
        });
    }

    private void requestUserPay() {
        UserPayRequester.getInstance().request(null, activity);
    }

    private void initSettingsTimer() {
        // dispatchKeyEvent feeds each key-down to this matcher; a match opens the home screen
        // through TvAppJumper.
        inactivityTimer = new SequenceMatcher(pageColors);
        inactivityTimer.setListener(new SequenceMatcher.OnMatchListener() {
            @Override
            public void onMatched() {
                TvAppJumper.openHome(null);
            }
        });
    }


    public int getCurrentPage() {
        return currentPage;
    }

    public int getTabPosition() {
        // Returns -1 before any adapter exists, which no page index equals.
        return pagerAdapter != null ? pagerAdapter.getLiveTabIndex() : -1;
    }

    /**
     * true targets currentPage - 1 and false currentPage + 1; an index outside 0..count-1 leaves
     * the pager alone and returns false. Example: currentPage 0 with forward true targets -1 and
     * returns false.
     */
    public boolean scrollToAdjacentPage(boolean forward) {
        if (viewPager == null || pagerAdapter == null) {
            return false;
        }
        int targetIndex = forward ? currentPage - 1 : currentPage + 1;
        if (targetIndex >= 0 && targetIndex < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(targetIndex);
            return true;
        }
        return false;
    }

    public void restoreDefaultTab() {
        // Pager and tabs both move to the adapter's mine-tab index; onHide calls this.
        if (pagerAdapter == null) {
            return;
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(pagerAdapter.getMineTabIndex());
        }
        if (navigateTabView != null) {
            navigateTabView.selectPosition(pagerAdapter.getMineTabIndex());
        }
    }

    public void selectChannelById(String channelId) {
        if (pagerAdapter == null) {
            return;
        }
        // Ids not in the adapter are ignored.
        int pos = pagerAdapter.indexOfVclassId(channelId);
        if (pos < 0) {
            return;
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(pos);
            // The posted handleBack runs on a later message-loop pass, on whichever fragment is
            // current by then.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (currentFragment != null) {
                        currentFragment.handleBack();
                    }
                }
            });
        }
        if (navigateTabView != null) {
            // Focus goes to the tab row first and the channel's tab is then selected; the
            // fragment's onReady is posted the same way as in updateTabFocus.
            navigateTabView.requestFirstFocus();
            navigateTabView.selectPosition(pos);
            navigateTabView.post(new Runnable() {
                @Override
                public void run() {
                    if (currentFragment != null) {
                        currentFragment.onReady();
                    }
                }
            });
        }
    }

    private void applyBackgroundFromChannel(List<TitleDataModel> titleItems) {
        // The last non-null title with vclassId "58" supplies the URL; an empty or missing URL
        // leaves the background alone.
        String bgUrl = null;
        for (TitleDataModel item : titleItems) {
            if (item != null && "58".equals(item.getVclassId())) {
                bgUrl = item.getBgImgUrl();
            }
        }
        if (!StringUtils2.isEmpty(bgUrl)) {
            refreshBackground(bgUrl);
        }
    }

    private void setupChannels(final List<TitleDataModel> titleItems, HugeAdInputDelegate hugeAdManager) {
        // Titles are registered with the data controller before the adapter is built from the same
        // list.
        ChannelDataController.getInstance().addTitles(titleItems);
        if (!YouthModeManager.getInstance().isYouthModeEnabled()) {
            channelGuide = new MenuRecommendController(rootView, titleItems);
        }
        // Player controllers are created before the adapter, so they exist when pages are built.
        initPlayerCallbacks();
        pagerAdapter = new NavigatePagerAdapter(fragmentManager, titleItems);
        pagerAdapter.setPageListener(this);
        pagerAdapter.setChannelData(this, hugeAdManager, initialTabIndex);
        pagerAdapter.setLiveCallback(this);
        pagerAdapter.setFragmentCallback(this);
        pagerAdapter.setFragmentSetting(this);
        viewPager.setAdapter(pagerAdapter);
        navigateTabView.bindViewPager(viewPager, titleItems);
        // The pager never opens on the live tab unless live plays in the tab; it moves to the
        // neighbouring page instead.
        if (currentPage == getTabPosition() && !LiveSupportHelper.isLiveSupported()) {
            currentPage = computeNextPage();
        }
        // The pager and the adapter's fragment setup both use the final currentPage, after the
        // live-tab adjustment above.
        viewPager.setCurrentItem(currentPage);
        navigateTabView.setVisibility(View.VISIBLE);
        currentFragment = pagerAdapter.initFragment(viewPager, currentPage);
        // A forcedFocusMode set before titles arrived reaches the first fragment here.
        if (currentFragment instanceof ChannelFragment) {
            ((ChannelFragment) currentFragment).setFocusSuppressed(forcedFocusMode);
        }
        // Posted so the first onPageChanged runs after the pager has been set up; -1 as the
        // previous page makes it count as a page change.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                pageLoaded = true;
                onPageChanged(-1, currentPage);
            }
        });
        // Sign-in for the opened channel is shown now and again on each selection.
        updateTaskChannel(currentPage, titleItems);
        navigateTabView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                Logger.info(TAG, "onPageSelected :from " + currentPage + "  to " + position);
                // Order matters: the old fragment is deselected before currentFragment is
                // replaced, onPageChanged sees the old currentPage as previous page, and
                // currentPage is updated only afterwards so updateTopStatus and the task update
                // see the new one.
                notifyPageScrolled(currentPage, position);
                if (pagerAdapter != null) {
                    currentFragment = pagerAdapter.initFragment(viewPager, position);
                }
                onPageChanged(currentPage, position);
                // Entering the live tab shows a background URL stored earlier by
                // refreshBackground.
                if (pagerAdapter != null && position == pagerAdapter.getLiveTabIndex()
                        && backgroundController != null) {
                    backgroundController.applyPendingImage();
                }
                if (navigateTabView != null) {
                    // Posted so the top status view reads the tab view after the tab row has
                    // updated.
                    navigateTabView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != topStatusView && null != navigateTabView) {
                                topStatusView.setFromFocusView(navigateTabView.getViewAtPosition(position));
                            }
                        }
                    });
                }
                if (null != viewPager) {
                    // Focus moving up from the pager goes to the view id ChannelIdGenerator gives
                    // for this page.
                    viewPager.setNextFocusUpId(ChannelIdGenerator.getInstance().getFocusUpId(position));
                }
                currentPage = position;
                updateTopStatus();
                updateTaskChannel(position, titleItems);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Half a second after setup the top status and focus-up target are set for the current
        // page, delayedInitDone is set, and focus moves to the tabs if resumed.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (navigateTabView == null) {
                    return;
                }
                if (null != topStatusView) {
                    topStatusView.setFromFocusView(navigateTabView.getViewAtPosition((currentPage)));
                }
                if (null != viewPager) {
                    viewPager.setNextFocusUpId(ChannelIdGenerator.getInstance().getFocusUpId(currentPage));
                }
                delayedInitDone = true;
                updateTabFocus();
            }
        }, 500L);
        // The user observer added here is removed in release; requestUserPay then asks for the
        // user's pay info.
        UserPayManager.getInstance().addUserObserver(userInfoObserver);
        requestUserPay();
    }


    private void initPlayerCallbacks() {
        // When a player reports ready through this shared callback, the top player resumes, the
        // bottom one is released if paused and the right one is paused.
        PlayerEventListener callback = new PlayerEventListener() {
            @Override
            public void onPlayerReady() {
                if (topController != null) {
                    topController.resumePlayer();
                }
                if (bottomController != null) {
                    bottomController.releaseIfPaused();
                }
                if (rightController != null) {
                    rightController.pause();
                }
            }
        };
        topController = new ChannelPlayerController(rootView, callback);
        bottomController = new ImmersivePlayerController2(rootView, callback);
        rightController = new ImmersivePlayerController(rootView, callback, backgroundController, focusHelper);
    }

    /**
     * Example with five pages: live tab 2 gives 3; live tab 4 gives 3; a single page, or no live
     * tab (-1), gives 0.
     */
    private int computeNextPage() {
        int livePage = getTabPosition();
        int pageCount = pagerAdapter == null ? 0 : pagerAdapter.getCount();
        if (livePage < 0 || pageCount <= 0) {
            return 0;
        }
        if (livePage < pageCount - 1) {
            return livePage + 1;
        }
        if (livePage > 0 && livePage == pageCount - 1) {
            return livePage - 1;
        }
        return 0;
    }

    public boolean dispatchKeyEvent(KeyEvent ev) {
        // The huge ad, the channel guide and the key filter each see the key first and consume it
        // by returning true.
        if (hugeAdManager != null && hugeAdManager.handleKeyEvent(ev)) {
            return true;
        }
        if (channelGuide != null && channelGuide.onKeyEvent(ev)) {
            return true;
        }
        if (focusBorderHelper != null && focusBorderHelper.filterKeyEvent(ev)) {
            return true;
        }

        boolean keyHandled = false;
        // Only key-downs feed the sequence matcher, so each press counts once.
        if (ev.getAction() == KeyEvent.ACTION_DOWN) {
            inactivityTimer.addKey(ev.getKeyCode());
        }
        boolean isFromTab = false;
        // On key-down focus still sits on the tab; by key-up it may have moved down, so the view
        // focus left tells whether the press started on a tab.
        if (ev.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (ev.getAction() == KeyEvent.ACTION_DOWN) {
                isFromTab = currentFocus instanceof NavigateTabItemView;
            } else if (ev.getAction() == KeyEvent.ACTION_UP) {
                isFromTab = previousFocus instanceof NavigateTabItemView;
            }
        }
        Logger.debug(TAG, "dispatchKeyEvent:" + ev.toString()
                + ",curPage=" + currentPage + ",MGTV_TAB_POS=" + getTabPosition()
                + ",curActor=" + currentFragment + ", isFromTab = " + isFromTab);

        boolean isTabKeyEvent = false;
        // Keys other than BACK pressed with focus inside the top bar, and not coming down from a
        // tab, return false so normal view handling moves focus.
        if (ViewHelper2.isDescendantOf(topBarView, currentFocus) && !isFromTab) {
            if (ev.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                return false;
            }
        }
        // The live-tab page gets every key action; other pages are handled only on key-down.
        if (currentPage == getTabPosition() && currentFragment != null) {
            keyHandled = handlePageKey(ev, isFromTab);
        } else if (ev.getAction() == KeyEvent.ACTION_DOWN && currentFragment != null) {
            isTabKeyEvent = handleTabKey(ev, isFromTab);
        }
        return keyHandled || isTabKeyEvent;
    }

    private boolean handlePageKey(KeyEvent ev, boolean isFromTab) {
        // With focus in the top status bar only BACK continues.
        if (ViewHelper2.isDescendantOf(topStatusView, currentFocus) /* focus at top status bar */
                && ev.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            // return directly without further dispatching
            return false;
        }

        // With focus on a navigation tab only DPAD_DOWN and BACK continue.
        if (currentFocus instanceof NavigateTabItemView /* focus at top navigate menu */
                && ev.getKeyCode() != KeyEvent.KEYCODE_DPAD_DOWN
                && ev.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return false;
        }

        // The fragment sees the key first, then back-to-default-tab or exit handling, then a first
        // BACK press refocuses the current tab.
        if (currentFragment.onKeyEvent(ev, isFromTab)) {
            return true;
        }

        if (handleBackKey(ev)) {
            return true;
        }

        // focus current tab if necessary
        if (ev.getKeyCode() == KeyEvent.KEYCODE_BACK && ev.getRepeatCount() == 0
                && ev.getAction() == KeyEvent.ACTION_DOWN) {
            focusCurrentTab();
            return true;
        }

        return false;
    }

    private boolean handleTabKey(KeyEvent ev, boolean isFromTab) {
        // Exit handling comes first; then up, down and BACK go to the fragment; a first BACK on a
        // page other than the live tab refocuses its tab.
        if (handleBackKey(ev)) {
            return true;
        }
        if ((ev.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                || ev.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                || ev.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            if (currentFragment.onKeyEvent(ev, isFromTab)) {
                return true;
            }
        }
        if (ev.getKeyCode() == KeyEvent.KEYCODE_BACK && ev.getRepeatCount() == 0
                && currentPage != getTabPosition()) {
            focusCurrentTab();
            return true;
        }
        return false;
    }

    private boolean handleBackKey(KeyEvent ev) {
        // Applies only in debug mode or with focus in the top bar. A BACK away from the default
        // tab moves there; on it, or in debug mode, the app exits if a back handler exists, else
        // the exit dialog opens. Each BACK key-down here is consumed, key-up is not.
        if (GlobalConfig.getDebugMode() || isTabFocused()) {
            if (ev.getKeyCode() == KeyEvent.KEYCODE_BACK && ev.getAction() == KeyEvent.ACTION_DOWN) {
                if (!isDefaultTabFocused() && !GlobalConfig.getDebugMode()) {
                    focusDefaultTab();
                } else if (BackHandlerManager.getInstance().hasBackHandler()) {
                    ExitHelper.exitApp(activity);
                } else if (homeKeyHandler != null) {
                    homeKeyHandler.showExitDialog(activity);
                }

                return true;
            }
        }
        return false;
    }

    private boolean isTabFocused() {
        // True when the last focused view lies inside the top bar view.
        return ViewHelper2.isDescendantOf(topBarView, currentFocus);
    }

    private void focusCurrentTab() {
        // Nothing happens if the tab row is gone or the tab already has focus.
        if (navigateTabView == null) {
            return;
        }
        View v = navigateTabView.getViewAtPosition(currentPage);
        if (v != null && !v.hasFocus()) {
            v.requestFocus();
        }
    }

    private void focusDefaultTab() {
        // Does nothing before titles load or while initialTabIndex is still -1.
        if (pagerAdapter == null || initialTabIndex < 0) {
            return;
        }
        if (navigateTabView != null && logoImageView != null) {
            // If the default tab has no view yet, focus is parked on the logo while the tab is
            // selected, and the logo turns non-focusable again on a later message-loop pass.
            boolean isTabEmpty = navigateTabView.getViewAtPosition(initialTabIndex) == null;
            if (isTabEmpty) {
                logoImageView.setFocusable(true);
                logoImageView.requestFocus();
            }
            navigateTabView.selectPosition(initialTabIndex);
            if (isTabEmpty) {
                navigateTabView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (logoImageView != null) {
                            logoImageView.setFocusable(false);
                        }
                    }
                });
            }
        }
    }

    private boolean isDefaultTabFocused() {
        if (navigateTabView == null) {
            return false;
        }
        View defaultTab = navigateTabView.getViewAtPosition(initialTabIndex);
        // Compares identity with the tracked focus; a missing tab view counts as not focused.
        return defaultTab != null && defaultTab == currentFocus;
    }


    @Override
    public void onStart() {
        // Back-to-top tips are shown in onStart and hidden in onStop.
        if (focusHelper != null) {
            focusHelper.showBackTopTips();
        }
    }

    @Override
    public void onStop() {
        if (focusHelper != null) {
            focusHelper.hideBackTopTips();
        }
    }


    @Override
    public void setChannelData(ChannelDataModel dataModel) {
        // The channel's background URL is scheduled on the background controller; null models are
        // ignored.
        if (dataModel != null && backgroundController != null) {
            backgroundController.scheduleImage(dataModel.getBgImgUrl());
        }
    }

    public View getTabView(int position) {
        return navigateTabView != null ? navigateTabView.getViewAtPosition(position) : null;
    }


    @Override
    public void onHide() {
        restoreDefaultTab();
    }


    @Override
    public void onShow() {
        // Runs once per transition and needs the top bar to exist.
        if (topBarView == null || bgShown) {
            return;
        }
        // The bottom immersive player is exited first.
        if (bottomController != null) {
            bottomController.exit();
        }
        // The drawable is built on first show with the navigation height and the container's right
        // and bottom edges at that moment as bounds.
        if (bgDrawable == null) {
            bgDrawable = new ColorBackgroundDrawable(navigateHeight);
            bgDrawable.setBounds(0, 0, navigateContainer.getRight(), navigateContainer.getBottom());
        }
        bgDrawable.setColor(backgroundColor, false);

        ViewHelper2.setBackground(navigateContainer, bgDrawable);
        topStatusArea.setBackgroundColor(backgroundColor);
        // The animator is built once and moves the top bar up by topStatusScrollOffset over 50 ms;
        // onHide2 cancels it and puts the bar back at 0.
        if (translateAnimator == null) {
            translateAnimator = ObjectAnimator.ofFloat(topBarView, "translationY",
                    new float[]{0, -topStatusScrollOffset});
            translateAnimator.setDuration(50L);
        }
        translateAnimator.start();
        // Tabs are made active and the watermark is brought to the front, colored and faded in.
        navigateTabView.setItemsActive(true);
        waterMarkView.bringToFront();
        waterMarkView.setColor(backgroundColor, false);
        waterMarkView.setVisibility(View.VISIBLE);
        AnimHelper.fadeIn(waterMarkView);
        bgShown = true;
    }

    @Override
    public void onShow2() {
        onShow();
    }

    /**
     * The channel list is back at its top: the navigation background goes as in onHide2.
     */
    @Override
    public void onDestroy() {
        onHide2();
    }

    @Override
    public void onHide2() {
        // Undoes onShow only when it ran; setting translationY directly skips whatever is left of
        // the animation.
        if (topBarView == null || !bgShown) {
            return;
        }
        if (translateAnimator != null) {
            translateAnimator.cancel();
        }
        topBarView.setTranslationY(0);
        topStatusArea.setBackgroundColor(Color.TRANSPARENT);
        navigateContainer.setBackgroundColor(Color.TRANSPARENT);
        navigateTabView.setItemsActive(false);
        AnimHelper.fadeOut(waterMarkView, true);
        bgShown = false;
    }

    public void onPageChangedKey() {
        // On the live tab without in-tab live, the neighbour page from computeNextPage is selected
        // in the tab row; the pager itself moves only in debug mode.
        if (currentPage == getTabPosition() && !LiveSupportHelper.isLiveSupported()) {
            int nextPage = computeNextPage();
            if (GlobalConfig.getDebugMode() && viewPager != null) {
                viewPager.setCurrentItem(nextPage);
            }
            if (navigateTabView != null) {
                navigateTabView.selectPosition(nextPage);
            }
        } else if (homeKeyPressed) {
            // After a home key press the current page is re-entered once and the collector told of
            // entry again.
            homeKeyPressed = false;
            refreshCurrentPage();
            if (null != dataCollector) {
                dataCollector.onPageEnter();
            }
        }
        // Promotion, daily task and top status are refreshed on every call.
        updatePromtion(null);
        updateTaskInfo(DailyTaskController.INSTANCE.getSignState());
        updateTopStatus();
    }

    @Subscribe
    public void updatePromtion(ExitFullPlayerEvent event) {
        // Called both from the event bus and directly with null; the event itself is not read.
        Logger.debug(TAG, "updatePromtion ");
        // The load is keyed by the current page index as a string; the result is applied on the
        // main thread after checking that the handler and status view still exist.
        ChannelPromotionProvider.getInstance().loadPromotion(new ChannelCallbacks.PromotionCallback() {
            @Override
            public void onPromotionLoaded(final VipDynamicEntryNewBeanWrapper vipDynamicEntryNewBeanWrapper) {
                if (null == mainHandler) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null == topStatusView) {
                            return;
                        }
                        // Entries are dispatched by place: "1" and "2" update the status view,
                        // "10" saves the login guide. Example: places [1, 10] update the user ad
                        // and save entry 10; places [2] update the bubble and then clear the
                        // guide, as does an empty list.
                        List<VipDynamicEntryNewBean> datas = vipDynamicEntryNewBeanWrapper.getData();
                        if (null != datas && datas.size() != 0) {
                            boolean sourceBg = false;
                            for (VipDynamicEntryNewBean m : datas) {
                                String place = m.getPlace();
                                if (StringUtils2.isEmpty(place)) {
                                    continue;
                                }
                                switch (place) {
                                    case "1":
                                        topStatusView.updateUserAdInfo(m);
                                        break;
                                    case "2":
                                        topStatusView.updateVipBubbleInfo(m);
                                        break;
                                    case "10":
                                        saveLoginGuide(m);
                                        sourceBg = true;
                                        break;
                                }
                            }
                            if (!sourceBg) {
                                saveLoginGuide(null);
                            }
                        } else {
                            saveLoginGuide(null);
                        }
                    }
                });
            }
        }, currentPage + "");
    }

    @Subscribe
    public void updateTaskInfo(DailyTaskState taskState) {
        // Subscribed on the event bus and also called directly with the task controller's current
        // sign state.
        Logger.info(TAG, "updateTaskInfo ");
        if (null != topStatusView) {
            topStatusView.updateTaskState(taskState);
        }
    }

    private void refreshCurrentPage() {
        // Equal indices skip the page-switch work in onPageChanged, so only the fragment's
        // onPageSelected and activation run again.
        onPageChanged(currentPage, currentPage);
    }

    /**
     * The parameter currentPage shadows the field; here it is the page being entered, while the
     * field may still hold the old one.
     */
    private void onPageChanged(int previousPage, int currentPage) {
        if (currentPage == getTabPosition()) {
            // On the live tab the pager is raised above the top bar; leaving it, the top bar is
            // raised back, each only when the child order is the other way round.
            if (rootView.indexOfChild(viewPager) < rootView.indexOfChild(topBarView)) {
                viewPager.bringToFront();
            }
            // Without in-tab live support, entering the live tab opens the live player through
            // TvAppJumper.
            if (!LiveSupportHelper.isLiveSupported()) {
                TvAppJumper.jumpLive((LiveJumpParams) null);
            }
        } else if (previousPage == getTabPosition()
                && rootView.indexOfChild(viewPager) > rootView.indexOfChild(topBarView)) {
            topBarView.bringToFront();
        }

        // The remaining work needs a fragment and an attached window.
        if (currentFragment == null || activity == null || activity.getWindow() == null) {
            return;
        }

        // Gray mode follows the channel id of the page being entered.
        String vclassId = pagerAdapter.getVclassId(currentPage);
        GrayModeManager.getInstance().switchChannel(vclassId, this.activity);

        if (previousPage != currentPage) {
            // A real switch resets the background and disables the fragment's keys; onImageChanged
            // enables them again when the new background arrives.
            if (backgroundController != null) {
                backgroundController.resetBackground(false);
            }
            currentFragment.setKeyEnabled(false);
            // Guide updates and VIP messages wait for resumed; otherwise onResume sends them
            // later.
            if (channelGuide != null && pagerAdapter != null && resumed) {
                channelGuide.onPageSelected(vclassId);
            }
            if (topController != null) {
                topController.onPageSelected(previousPage, currentPage, vclassId);
            }
            if (bottomController != null) {
                bottomController.onPageSelected(previousPage, currentPage, vclassId);
            }
            if (rightController != null) {
                rightController.onDetach(previousPage, currentPage);
            }
            if (FlavorUtil.isCHFlavor()) {
                if (pagerAdapter != null) {
                    CollectReporter.reportMenu(String.valueOf(pagerAdapter.getPageTitle(currentPage)));
                }
            }
        }
        // Runs on every call, including the first with previous page -1 and refreshes with equal
        // indices.
        currentFragment.onPageSelected(previousPage, currentPage);

        if (resumed) {
            currentFragment.activate();
        }
        if (previousPage != currentPage
                && currentFragment instanceof VipMsgProxy.PageIdProvider
                && vipMsgManager != null && resumed) {
            vipMsgManager.onPageSelected(((VipMsgProxy.PageIdProvider) currentFragment).getPageId());
        }

    }

    private void updateTopStatus() {
        // No check runs before a page is selected or on the live tab; otherwise the phone-binding
        // prompt check runs.
        if (pagerAdapter == null || currentPage < 0) {
            return;
        }
        if (pagerAdapter.getLiveTabIndex() == currentPage) {
            return;
        }
        PhoneBindPrompt.checkAndPromptBindPhone();
    }


    /**
     * Added in setupChannels and removed in release; each user info update is passed to the top
     * status view.
     */
    private BaseObserver userInfoObserver = new BaseObserver() {
        @Override
        public void onUpdate(Observable o, Object data) {
            // data must be a UserInfo or null.
            onUserInfo(o, (UserInfo) data);
        }

        public void onUserInfo(Observable o, UserInfo data) {
            Logger.debug("LoginTest", "onUpdate time: " + TimeUtils2.getCurrentTime2());
            topStatusView.setUserInfo(data);
        }
    };

    public void notifyPageScrolled(int previousPage, int currentPage) {
        // The fragment gets both indices; a fragment that supplies a VIP page id also triggers
        // onDestroy on the VIP message proxy.
        if (currentFragment != null) {
            currentFragment.onPageDeselected(previousPage, currentPage);
            if (currentFragment instanceof VipMsgProxy.PageIdProvider && vipMsgManager != null) {
                vipMsgManager.onDestroy();
            }
        }
    }

    public void onHomeKeyPressed() {
        // The flag waits for onPageChangedKey; the current page is deselected with the same index
        // on both sides and its fragment reloads data.
        homeKeyPressed = true;
        notifyPageScrolled(currentPage, currentPage);
        if (currentFragment != null) {
            currentFragment.initData();
        }
        // On the CH flavor, when the HDMI key check reports a press, the bottom player is stopped.
        if (FlavorUtil.isCHFlavor() && CHHomeKeyChecker.isHDMIKeyPressed() && bottomController != null) {
            bottomController.stopPlayer(true);
        }
    }

    @Override
    public void onLiveStart() {
        // While live plays the top bar is hidden and the pager passes tab touch events on with
        // interception off; onLiveStop reverses both.
        if (topBarView != null) {
            topBarView.setVisibility(View.GONE);
        }
        if (viewPager != null) {
            viewPager.setDispatchTabTouchEvent(true);
            viewPager.setInterceptEnabled(false);
        }
    }

    @Override
    public void onLiveStop() {
        if (topBarView != null) {
            topBarView.setVisibility(View.VISIBLE);
        }
        if (viewPager != null) {
            viewPager.setDispatchTabTouchEvent(false);
            viewPager.setInterceptEnabled(true);
        }
    }

    public DeviceInfoManager2.DeviceInfo getCurrentListener() {
        // Null when no fragment is current.
        if (currentFragment == null) {
            return null;
        }
        return currentFragment.createEventListener();
    }

    public void release() {
        // Pending main-handler posts, such as the delayed focus setup and promotion results, are
        // dropped first so they do not run after release.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        // Observers and listeners are removed before the fields they use are nulled.
        UserPayManager.getInstance().removeUserObserver(userInfoObserver);
        if (inactivityTimer != null) {
            inactivityTimer.reset();
        }
        if (topBarView != null) {
            topBarView.getViewTreeObserver().removeOnGlobalFocusChangeListener(focusChangeListener);
        }
        if (null != vipMsgManager) {
            vipMsgManager.release();
            vipMsgManager = null;
        }
        hugeAdManager = null;
        homeKeyPressed = false;
        topBarView = null;
        logoImageView = null;
        resumed = false;
        pageLoaded = false;
        topStatusView = null;
        navigateTabView = null;
        loadingView = null;
        pagerAdapter = null;
        viewPager = null;
        currentFragment = null;
        fragmentManager = null;
        activity = null;
        containerView = null;
        previousFocus = null;
        currentFocus = null;
        focusChangeListener = null;
        mainHandler = null;
        currentPage = -1;

        // Stops a late title callback from building pages after release.
        destroyed = true;
        if (focusBorderHelper != null) {
            focusBorderHelper.reset();
            focusBorderHelper = null;
        }
        if (homeKeyHandler != null) {
            homeKeyHandler = null;
        }
        if (channelGuide != null) {
            channelGuide.reset();
            channelGuide = null;
        }
        // Each player controller is released and dropped; then shared singletons and the event bus
        // are cleared and the youth-mode registration undone.
        if (topController != null) {
            topController.release();
            topController = null;
        }
        if (bottomController != null) {
            bottomController.destroy();
            bottomController = null;
        }
        if (rightController != null) {
            rightController.release();
            rightController = null;
        }
        if (dataCollector != null) {
            dataCollector.releaseViews();
            dataCollector = null;
        }
        if (focusHelper != null) {
            focusHelper.reset();
        }
        if (backgroundController != null) {
            backgroundController.clearAll();
        }
        GrayModeManager.getInstance().reset();
        UserPayRequester.getInstance().release();
        ElementCacheManager.getInstance().clear();
        FocusUtils.resetTypeface();
        ChannelDataController.getInstance().clearAll();
        EventBusUtils.unregisterEventBus(this);
        YouthModeManager.getInstance().setHomePageOpen(false);
        YouthModeManager.getInstance().deleteObserver(this);
        SourceProvider.getInstance().clear();
        AdEngine.INSTANCE.release();
    }


    @Override
    public void showLoading() {
        // Both loading methods do nothing once release has nulled the view.
        if (loadingView != null) {
            loadingView.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    public void setBusyState(boolean isBusy) {
        // The busy flag reaches the VIP message proxy as a window focus change.
        if (null != vipMsgManager) {
            vipMsgManager.onWindowFocusChanged(isBusy);
        }
    }

    @Override
    public void onError(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
        // Network errors from data loading go to ErrorReporter together with the server error
        // object.
        ErrorReporter.getInstance().reportNetworkError("A",
                errorObject, serverErrorObject);
    }

    public void onPause() {
        // Status-bar popups are disabled while paused and enabled again in onResume.
        resumed = false;
        if (null != topStatusView) {
            topStatusView.setPopEnable(false);
        }
    }

    public void onResume() {
        resumed = true;
        if (null != topStatusView) {
            topStatusView.setPopEnable(true);
        }
        if (currentFragment != null) {
            // Activation waits for the first posted onPageChanged, which itself activates the
            // fragment if already resumed, so a resume before the pager is ready does not activate
            // it early.
            if (pageLoaded) {
                currentFragment.activate();
            }
            if (currentFragment instanceof VipMsgProxy.PageIdProvider && vipMsgManager != null) {
                vipMsgManager.onPageSelected(((VipMsgProxy.PageIdProvider) currentFragment).getPageId());
            }
            if (channelGuide != null && pagerAdapter != null) {
                channelGuide.onPageSelected(pagerAdapter.getVclassId(currentPage));
            }
        }
        // A tip stored while paused is shown once now.
        if (pendingYouthTip) {
            YouthModeManager.getInstance().showYouthModeTipDialog(activity);
            pendingYouthTip = false;
        }
        // Focus returns to the tabs once delayed setup has run, and promotions and tasks are
        // refreshed.
        updateTabFocus();
        updatePromtion(null);
        updateTaskInfo(DailyTaskController.INSTANCE.getSignState());
    }


    //frame layouts
    private ScaleFrameLayout navigateContainer;

    public void onFocusLeaveTop() {
        // Top and bottom players are disabled, focus is parked on the logo and the channel
        // fragment is marked busy; onFocusEnterTop reverses this while resumed.
        if (topController != null) {
            topController.setPlayerEnable(false);
        }
        if (bottomController != null) {
            bottomController.setPlayerEnable(false);
        }
        if (logoImageView != null) {
            logoImageView.setFocusable(true);
            logoImageView.requestFocus();
        }
        if (currentFragment instanceof ChannelFragment) {
            ((ChannelFragment) currentFragment).setBusy(true);
        }
    }

    public void setForcedFocusMode(boolean forcedFocusMode) {
        // Applied to the current fragment now and to the first fragment in setupChannels.
        this.forcedFocusMode = forcedFocusMode;
        if (currentFragment instanceof ChannelFragment) {
            ((ChannelFragment) currentFragment).setFocusSuppressed(forcedFocusMode);
        }
    }

    public void onFocusEnterTop() {
        // Ignored while not resumed; otherwise the fragment leaves busy state, both players are
        // enabled, the logo stops being focusable and the root view takes focus.
        if (!resumed) {
            return;
        }
        if (currentFragment instanceof ChannelFragment) {
            ((ChannelFragment) currentFragment).setBusy(false);
        }
        if (topController != null) {
            topController.setPlayerEnable(true);
        }
        if (bottomController != null) {
            bottomController.setPlayerEnable(true);
        }
        logoImageView.setFocusable(false);
        rootView.requestFocus();
    }

    private View[] appendTopView(View... keyViews) {
        // Example: keyViews [a, b] with player view p found for a give [a, b, p]; null, empty or
        // no player view returns the input unchanged.
        if (keyViews == null || keyViews.length == 0) {
            return keyViews;
        }

        View topOne = topController == null ? null : topController.findPlayerViewFor(keyViews[0]);
        if (topOne != null) {
            View[] extendViews = new View[keyViews.length + 1];
            System.arraycopy(keyViews, 0, extendViews, 0, keyViews.length);
            extendViews[extendViews.length - 1] = topOne;
            keyViews = extendViews;
        }
        return keyViews;
    }

    private boolean hasPreviousPage() {
        // With five pages, page 0 has no previous page and page 4 no next.
        return currentPage - 1 >= 0;
    }

    private boolean hasNextPage() {
        return pagerAdapter != null && currentPage < pagerAdapter.getCount() - 1;
    }

    private void updateTaskChannel(int position, List<TitleDataModel> titleItems) {
        // Positions at or past the list end are skipped; three titles and position 3 show nothing.
        if (titleItems != null && titleItems.size() > position) {
            String vclassId = titleItems.get(position).getVclassId();
            DailyTaskController.INSTANCE.showChannelSignIn(vclassId);
        }
    }

    private void updateTabFocus() {
        // Needs delayed setup done, resumed and tabs present. Unless focus is forced, the
        // fragment's onReady runs and the logo stops being focusable on a later pass.
        if (delayedInitDone && resumed && navigateTabView != null) {
            navigateTabView.requestFirstFocus();
            navigateTabView.selectPosition(currentPage);
            if (!forcedFocusMode) {
                navigateTabView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (currentFragment != null) {
                            currentFragment.onReady();
                        }
                        if (logoImageView == null) {
                            return;
                        }
                        logoImageView.setFocusable(false);
                    }
                });
            }
        }
    }

    @Override
    public void showViews(View... keyViews) {
        // Needs both helpers; once release has dropped them this does nothing.
        if (focusBorderHelper == null || focusHelper == null) {
            return;
        }
        keyViews = appendTopView(keyViews);

        // flags[1] moves to currentPage - 1 through scrollToAdjacentPage(true) and hides the
        // switch tips; otherwise flags[0] with a previous page shows switch tips with true.
        boolean[] flags = focusBorderHelper.onViewsKeyDown(keyViews);
        if (flags[1]) {
            if (scrollToAdjacentPage(true)) {
                focusHelper.hideSwitchTips(false);
            }
        } else if (hasPreviousPage() && flags[0]) {
            focusHelper.showSwitchTips(true);
        }
    }

    @Override
    public void hideViews(View... keyViews) {
        // Focus returns to the current page's tab whatever views were passed.
        View selected = getTabView(getCurrentPage());
        if (selected != null) {
            selected.requestFocus();
        }
    }

    @Override
    public void focusViews(View... keyViews) {
        if (focusBorderHelper == null || focusHelper == null) {
            return;
        }
        keyViews = appendTopView(keyViews);
        // Mirrors showViews for key-up: flags[1] moves to currentPage + 1, and flags[0] with a
        // next page shows switch tips with false.
        boolean[] flags = focusBorderHelper.onViewsKeyUp(keyViews);
        if (flags[1]) {
            if (scrollToAdjacentPage(false)) {
                focusHelper.hideSwitchTips(false);
            }
        } else if (hasNextPage() && flags[0]) {
            focusHelper.showSwitchTips(false);
        }
    }

    @Override
    public void enableViews(View... keyViews) {
        if (focusBorderHelper != null && activity != null) {
            // When the filter reports the views animating, the bottom-border toast with its icon
            // is shown.
            if (focusBorderHelper.checkViewsAnimating(keyViews)) {
                GradientToast toast = GradientToast.makeToast(activity,
                        activity.getString(R.string.sdk_templateview_botttom_border_tips),
                        0);
                toast.setIcon(ViewHelper2.getDrawableOrDefault(activity, R.drawable.sdk_templateview_toast_icon));
                toast.show();
            }
        }
    }


    @Override
    public void onImageChanged(Drawable layer, String url) {
        // A changed background enables the keys disabled in onPageChanged and clears the top bar
        // color.
        if (currentFragment != null) {
            currentFragment.setKeyEnabled(true);
        }
        if (topBarView != null) {
            topBarView.setBackgroundColor(ViewHelper2.getColor2(activity, R.color.channel_transeparent));
        }
    }

    private void saveLoginGuide(VipDynamicEntryNewBean entry) {
        // null clears the whole login-guide preference file; otherwise the entry's background URL
        // and QR type are stored.
        if (entry == null) {
            SharedPreferenceUtils2.clear2("SP_FILE_LOGIN_GUIDE");
            return;
        }
        SharedPreferenceUtils2.put("SP_FILE_LOGIN_GUIDE", "SP_KEY_LOGIN_GUIDE_BG", (Object) entry.getImgBgUrl());
        SharedPreferenceUtils2.put("SP_FILE_LOGIN_GUIDE", "SP_KEY_LOGIN_GUIDE_QR_TYPE", (Object) entry.getQrcodeType());
    }

    @Override
    public void onColorChanged(int color) {
        // The color is stored for the next onShow; the drawable and watermark change at once only
        // while shown.
        backgroundColor = color;
        if (bgShown && bgDrawable != null) {
            bgDrawable.setColor(backgroundColor, true);
        }
        if (waterMarkView != null && waterMarkView.getVisibility() == View.VISIBLE) {
            waterMarkView.setColor(backgroundColor, true);
        }
    }


    @Override
    public PlayerController getPlayerController() {
        // Fragments reach the three player controllers through these getters; each is null before
        // initPlayerCallbacks and after release.
        return topController;
    }

    @Override
    public ImmersiveController getImmersiveController() {
        return bottomController;
    }

    /**
     * The signed-in user's info is handed to the observers again.
     */
    @Override
    public void refreshUserInfo() {
        UserPayManager.getInstance().setUserInfo(UserPayManager.getInstance().getUserInfo());
    }

    @Override
    public void refreshAttention() {
        // Attention and like data are refreshed with null arguments.
        AttentionManager.getInstance().refreshAttentions(null);
    }

    @Override
    public void refreshLike() {
        LikeManager.getInstance().refresh(null);
    }

    @Override
    public AutoPlayController getAutoPlayController() {
        return rightController;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, View view) {

    }

    @Override
    public void onViewReady(View view) {

    }


    private static final String TAG = "HomeController";

}
