package com.cyvenor.tv.app;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.cyvenor.tv.adapter.config.CHHomeKeyChecker;
import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.adapter.config.api.ConfigManager;
import com.cyvenor.tv.adapter.config.player.PlayerBroadcastReceiver;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.activity.manager.handler.BackHandlerManager;
import com.cyvenor.tv.base.core.receiver.HomeWatcherReceiver;
import com.cyvenor.tv.hotfix.HotfixManager;
import com.cyvenor.tv.jump.lifecycle.AppExitHandler;
import com.cyvenor.tv.jump.lifecycle.BackToHomeHandler;
import com.cyvenor.tv.jump.uri.PageDispatcher;
import com.cyvenor.tv.lib.coreplayer.broadcast.ConfigReceiverRegistrar;
import com.cyvenor.tv.lib.reporter.CrashHandler;
import com.cyvenor.tv.ott.feedback.activity.CrashFeedbackActivity;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.sdk.voice.base.VoiceServiceManager;
import com.cyvenor.tv.upgrade.download.UpgradeChecker;

/**
 * The app's set-up. The application creates it and sets the app up (initApp, done once; the start
 * task asks again before its first request); the start task hands it the start work once the
 * server config is in (initAppOnAppStart).
 */
public class AppInitManager {

    private static AppInitManager instance;

    private final Application application;
    private boolean initialized;

    private AppInitManager(Application application) {
        this.application = application;
    }

    /**
     * Called by the application when it is created.
     */
    public static void init(Application application) {
        instance = new AppInitManager(application);
        AppContext.init(application);
    }

    /**
     * Null before the application is created.
     */
    public static AppInitManager getInstance() {
        return instance;
    }

    public synchronized void initApp() {
        if (initialized) {
            return;
        }
        initialized = true;
        // A release build: no debug, test or simulate mode.
        GlobalConfig.setModes(false, false, false);
        // The app's version, which the user centre's and other requests carry.
        ConfigManager.getInstance().getAppConfigInfo().setAppVerName(AppUtils.getVersionName(application, true));
        // A crash opens the crash page, which offers to upload the app's log (the crash is in it).
        CrashHandler.getInstance().initWithCallback(application, new CrashHandler.CrashCallback() {
            @Override
            public void onCrash() {
                Intent intent = new Intent(application, CrashFeedbackActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            }
        });
        // Routes on, purchases intercepted.
        JumperConfig.configure(0, true);
        // The account and pay SDK of the box's pay type: sign-in state, sign-out and purchases.
        UserPayManager.getInstance().initPayMode(UserPayManager.getInstance().getPayType());
        loadPageDispatcher();
        BackHandlerManager.getInstance().setBackHandler(new BackToHomeHandler());
        BackHandlerManager.getInstance().setExitHandler(new AppExitHandler());
        // The app's player settings and the player core's follow each other (local broadcasts).
        ConfigReceiverRegistrar.register();
        LocalBroadcastManager.getInstance(application).registerReceiver(new PlayerBroadcastReceiver(),
                new IntentFilter("com.cyvenor.tv.action.FROM_CORE_PLAYER_CONFIG_EVENT"));
        // Binds the box's voice service, when the flavour has one.
        VoiceServiceManager.init();
        // The CH boxes send their home and HDMI keys as broadcasts; the pages ask whether HDMI was
        // pressed last.
        if (FlavorUtil.isCHFlavor()) {
            new HomeWatcherReceiver(new CHHomeKeyChecker(), null).register(application);
        }
    }

    public void initAppOnAppStart() {
        UpgradeChecker.getInstance().checkUpdate();
        HotfixManager.getInstance().checkNewPatches();
    }

    /**
     * Loading the class registers it as the handler of jumps from outside the app.
     */
    private static void loadPageDispatcher() {
        try {
            Class.forName(PageDispatcher.class.getName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
