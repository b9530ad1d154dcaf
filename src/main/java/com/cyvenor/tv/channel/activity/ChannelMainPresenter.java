/*
 * Builds and drives the channel home screen inside a host activity's container. initialize
 * installs a cross-fade window background, inflates the layout and creates a HomeController. It
 * then picks the controller's starting channel and wires the controller to the shared
 * HugeAdManager. The two anonymous objects bridge the two sides: inputDelegate passes page events
 * to the ad manager, and channelPageListener turns ad start, end and focus-block events back into
 * page calls. Key events go first to the ad scroll helper and then to the page; destroy resets
 * shared singletons and drops the page.
 */
package com.cyvenor.tv.channel.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.tv.TVBaseFragmentActivity;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.controller.HomeController;
import com.cyvenor.tv.channel.data.provider.AbtInfoProvider;
import com.cyvenor.tv.channel.data.provider.RecycledViewPoolManager;
import com.cyvenor.tv.channel.helper.TemplatePreloader;
import com.cyvenor.tv.channel.hugead.AdAnimationCallback;
import com.cyvenor.tv.channel.hugead.ChannelAdCallback;
import com.cyvenor.tv.channel.hugead.HugeAdInputDelegate;
import com.cyvenor.tv.channel.hugead.HugeAdManager;
import com.cyvenor.tv.channel.hugead.RecyclerScrollHelper;
import com.cyvenor.tv.channel.views.CrossFadeDrawable;
import com.cyvenor.tv.loft.channel.data.HotActivityDataController;
import com.cyvenor.tv.loft.channel.helper.ChannelIdHelper;
import com.cyvenor.tv.loft.channel.helper.ChannelJumpUtils;
import com.cyvenor.tv.loft.channel.report.ChannelReportController;
import com.cyvenor.tv.loft.channel.report.ChannelReportManager;
import com.cyvenor.tv.sdk.burrow.tvapp.params.ChannelJumpParams;
import com.cyvenor.tv.sdk.templateview.TemplateConfig;

/**
 * 频道主页面Presenter
 */
public class ChannelMainPresenter {

    private static final String TAG = "ChannelModule";

    private TVBaseFragmentActivity activity;
    private FrameLayout container;
    private View contentView;

    private boolean destroyed = false;

    /**
     * Obtained from getInstance(), so the callback set in setupFragment and the destroy() call
     * both act on that shared instance.
     */
    private final HugeAdManager focusManager = HugeAdManager.getInstance();

    /**
     * Created anew for each enter animation and consulted first by dispatchKey; null until the
     * first startEnterAnim.
     */
    private RecyclerScrollHelper recyclerScrollHelper;
    private HomeController channelPage;
    /**
     * Forwards each page-side event unchanged to the ad manager; handed to
     * HomeController.initialize as its input delegate.
     */
    private final HugeAdInputDelegate inputDelegate = new HugeAdInputDelegate() {
        @Override
        public void onChannelLoaded(RecyclerView rv) {
            focusManager.onChannelLoaded(rv);
        }

        @Override
        public void onChannelPageVisible(boolean isVisible) {
            focusManager.onChannelPageVisible(isVisible);
        }

        @Override
        public void setContainer(ViewGroup container) {
            focusManager.setContainer(container);
        }

        @Override
        public boolean handleKeyEvent(KeyEvent event) {
            return focusManager.handleKeyEvent(event);
        }
    };
    /**
     * Registered with the ad manager in setupFragment; every page call is guarded because
     * channelPage is null before initialize and after destroy.
     */
    private final ChannelAdCallback channelPageListener = new ChannelAdCallback() {
        @Override
        public void onHugeAdEnd() {
            if (channelPage != null) {
                channelPage.onFocusEnterTop();
            }
        }

        @Override
        public void onHugeAdStart() {
            if (channelPage != null) {
                channelPage.onFocusLeaveTop();
            }
        }

        @Override
        public void setAdBlockFocus(boolean hugeAdForcedFocus) {
            if (channelPage != null) {
                channelPage.setForcedFocusMode(hugeAdForcedFocus);
            }
        }

        @Override
        public void startEnterAnim(RecyclerView rv, AdAnimationCallback animationCallback) {
            // Any helper from an earlier animation is released first, so at most one helper is
            // attached at a time.
            if (recyclerScrollHelper != null) {
                recyclerScrollHelper.release();
            }
            recyclerScrollHelper = new RecyclerScrollHelper(rv);
            recyclerScrollHelper.attach(animationCallback);
        }

        @Override
        public void startExitAnim(RecyclerView rv, AdAnimationCallback animationCallback) {
            // The helper is only detached here and stays referenced, so dispatchKey keeps
            // consulting it until the next enter animation replaces it.
            if (recyclerScrollHelper != null) {
                recyclerScrollHelper.detach(animationCallback);
            }
        }
    };

    public ChannelMainPresenter(TVBaseFragmentActivity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }

    public void initialize() {
        TemplatePreloader.getInstance().preloadViews(activity);
        CrossFadeDrawable bgDrawable = new CrossFadeDrawable(activity);
        activity.getWindow().setBackgroundDrawable(bgDrawable);
        View rootView = LayoutInflater.from(activity)
                .inflate(R.layout.channel_main_layout, container, false);
        // Index 0 puts the channel layout beneath any children the container already has, so those
        // draw on top of it.
        container.addView(rootView, 0);
        // The controller must exist before resolveStartChannel runs, because that method calls
        // setChannelId on it.
        channelPage = new HomeController();
        resolveStartChannel();
        setupFragment(bgDrawable);
    }

    protected void setupFragment(CrossFadeDrawable bgDrawable) {
        focusManager.setCallback(channelPageListener);
        channelPage.initialize(activity, getContentView(), activity.getSupportFragmentManager(),
                inputDelegate, bgDrawable);

        AbtInfoProvider.getInstance().loadAbtConfig();
    }

    private View getContentView() {
        // Looks up the window's android.R.id.content view once and caches it for later calls.
        if (contentView == null) {
            contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }
        return contentView;
    }

    private void resolveStartChannel() {
        ChannelJumpParams channelJumParams = activity.getParam(ChannelJumpParams.class);

        // Falls back to the server's boot channel when no jump params arrive or when they carry an
        // empty vclass id.
        if (channelJumParams == null || StringUtils2.isEmpty(channelJumParams.getVclassId())) {
            String vClassId = ServerSideConfigs.getBootChannelId();
            Logger.info(TAG,
                    "channelJumParams or vClassId is null,use default channel id from sys/config,vClassId:" + vClassId);
            // The boot id is used only when it is non-empty and numerically positive: "0" leaves
            // the controller's default channel, while "12" goes through
            // ChannelIdHelper.resolveChannelId. An id from the jump params is passed on without
            // that resolution.
            if (StringUtils2.isNotEmpty(vClassId) && Integer.parseInt(vClassId) > 0) {
                channelPage.setChannelId(ChannelIdHelper.resolveChannelId(vClassId));
            }
        } else {
            Logger.info(TAG, "get vClassId from jumpParams !vClassId is:" + channelJumParams.getVclassId());
            channelPage.setChannelId(channelJumParams.getVclassId());
        }

        // 配置频道页pageid 等信息
        ChannelReportController.getInstance().setPageTitle("");
        ChannelReportController.getInstance().setPageId("");
        ChannelReportController.getInstance().setPageType("");

    }

    /**
     * Marks the page busy right after resuming it; setPageVisible sets the same flag from its
     * argument.
     */
    public void resumeChannel() {
        if (channelPage != null) {
            channelPage.onResume();
            channelPage.setBusyState(true);
        }
    }

    /**
     * The channel id is read through activity.getParam rather than from the intent argument;
     * nothing happens when there are no params or the page has been destroyed.
     */
    public void handleNewIntent(Intent intent) {
        ChannelJumpParams channelJumParams = activity.getParam(ChannelJumpParams.class);
        if (channelJumParams != null && channelPage != null) {
            channelPage.selectChannelById(channelJumParams.getVclassId());
            Logger.info(TAG,
                    "onNewIntent !switchTab from vClassId:" + channelJumParams.getVclassId());
        }
    }

    /**
     * Short-circuit order: when the scroll helper's consumeKey returns true, the page never sees
     * the event. Otherwise the page's dispatchKeyEvent result is returned, and the result is false
     * when neither object exists.
     */
    public boolean dispatchKey(KeyEvent event) {
        return (recyclerScrollHelper != null && recyclerScrollHelper.consumeKey())
                || (channelPage != null && channelPage.dispatchKeyEvent(event));
    }

    /**
     * Drops the template config and empties the shared recycled view pool; page and ad state are
     * left untouched.
     */
    public void clearDataCache() {
        TemplateConfig.release();
        RecycledViewPoolManager.getInstance().clearPool();
    }

    /**
     * Resets the shared preloader, hot-activity, ABT and jump-history singletons before tearing
     * down the ad manager, the page and the scroll helper.
     */
    public void destroy() {
        TemplatePreloader.getInstance().reset();
        HotActivityDataController.getInstance().reset();
        AbtInfoProvider.getInstance().reset();
        ChannelJumpUtils.releaseHistoryObserver();

        if (focusManager != null) {
            focusManager.destroy();
        }
        if (channelPage != null) {
            channelPage.release();
            // Nulling the page turns later ad callbacks, key dispatch to the page, and lifecycle
            // calls on this presenter into no-ops.
            channelPage = null;
        }
        if (recyclerScrollHelper != null) {
            recyclerScrollHelper.release();
        }
        destroyed = true;
        // Clears the image loader's memory cache for this activity as the final step.
        ImageLoader2.getInstance().clearMemory2(activity);
    }

    /**
     * Pause and resume both reach the page first and the ad manager second.
     */
    public void pause() {
        if (channelPage != null) {
            channelPage.onPause();
        }
        if (focusManager != null) {
            focusManager.onActivityPause();
        }
    }

    public void resume() {
        if (channelPage != null) {
            channelPage.onHomeKeyPressed();
            // The event dispatch and the reset of the last jump's report info happen only while the page exists.
            activity.dispatchEvent(channelPage.getCurrentListener());
            ChannelReportManager.INSTANCE.getReporter().clear();
        }
        if (focusManager != null) {
            focusManager.onActivityResume();
        }
    }

    public void setPageVisible(boolean onCreate) {
        if (channelPage != null) {
            channelPage.setBusyState(onCreate);
        }
    }
}
