package com.dalnorix.hunan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.xulapp.model.XulDataProvider;
import com.dalnorix.xulapp.model.XulDataService;
import com.sydevan.tv.voiceSearch.syvovio.component.CHVideoPlayerActivity;

import java.io.File;
import java.io.IOException;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * Where the legacy client's tests begin: behind its start's licence check, which the stub server
 * always refuses (the start ends on the failure page, LegacyStartTest). No licence is made: the
 * pages, providers and renders are registered as SplashActivity registers them, but no start-up
 * provider answers a page's start-up query, which the pages take as a start-up error that is
 * neither the licence's nor the network's (they go on); the app's interface is marked ready, as
 * the start-up marks it, and the main page is opened as SplashBehavior opens it.
 */
public final class BehindTheLicenceCheck {
    private static StubServer server;

    /**
     * The stub server for a test class, started before the app is made (the app reads the setting
     * when it starts, App.initApp): {@code @ClassRule public static final TestRule SERVER = BehindTheLicenceCheck.SERVER;}
     */
    public static final TestRule SERVER = new ExternalResource() {
        @Override
        protected void before() throws IOException {
            server = startServer();
        }

        @Override
        protected void after() {
            stopServer(server);
        }
    };

    private BehindTheLicenceCheck() {
    }

    /** The address of the stub server that SERVER started. */
    public static String host() {
        return server.getHost();
    }

    /** The stub server that SERVER started. */
    public static StubServer server() {
        return server;
    }

    /**
     * Starts the stub server and points the setting dalnorix.api.host at it. Called before the app
     * is made (SERVER, a class rule), since the app reads the setting when it starts (App.initApp).
     */
    private static StubServer startServer() throws IOException {
        StubServer server = StubServer.start(new File("stubs/server/data"));
        System.setProperty(MgtvApiSDK.HOST_SETTING, server.getHost());
        return server;
    }

    private static void stopServer(StubServer server) {
        server.stop();
        System.clearProperty(MgtvApiSDK.HOST_SETTING);
    }

    /**
     * The user's start from the launcher entry (SplashActivity registers the pages, providers and
     * renders and opens the start page, whose start-up the licence check ends: that page is left
     * out), then the start-up query left unanswered and the app's interface marked ready.
     */
    public static void enter() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        XulDataService.registerDataProvider(TestProvider.DP_STARTUP, 1, new XulDataProvider() {
        });
        GlobalLogic.getInstance().setAppInterfaceReady(true);
    }

    /** The main page's intent, as SplashBehavior opens it once the start-up is through. */
    public static Intent mainPage() {
        return mainPage(null);
    }

    /**
     * The main page's intent, as SplashBehavior opens it for a start whose extras (an outside app's
     * jump to the launcher entry: channelType, mediaId, ...) it hands on.
     */
    public static Intent mainPage(Bundle startExtras) {
        enter();
        UiManager.openPage(RuntimeEnvironment.getApplication(), "page_main", startExtras);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The CH box's voice program hands the app a chosen result, whose url names an outside command
     * (host = the command, query = its extras): it starts the app's exported component with it.
     */
    public static void voiceResult(String url) {
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(),
                CHVideoPlayerActivity.class).putExtra("urls", new String[] {url}).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
