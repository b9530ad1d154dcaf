package com.cyvenor.tv.launcher;

import android.os.Looper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.cyvenor.tv.R;
import com.cyvenor.tv.Remote;
import com.cyvenor.tv.errorpage.ErrorPageActivity;
import com.cyvenor.tv.loft.channel.adapter2.ModuleAdapter;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.sdk.templateview.adapter.CardAdapter;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as a TV starts it: the launcher activity against the stub server, until the
 * home page shows the server's channels and the first channel's content. It prints the screen's visible texts and writes
 * target/launcher.png, the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The whole app starts here (its Application, singletons, configs); a sandbox of its own keeps
// that state from the tests that run after it.
@Config(qualifiers = "w960dp-h540dp-land-tvdpi", instrumentedPackages = "com.cyvenor.tv.launcher")
public class LauncherStartTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs/server/data"));
        System.setProperty("cyvenor.api.host", server.getHost());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("cyvenor.api.host");
        server.stop();
        Remote.shutDownTheAppsThreads();
    }

    @Test
    public void startsIntoTheHomePageWithTheServersChannels() throws Exception {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        List<String> content = new ArrayList<>();
        boolean bootAdShown = false;
        // Network answers come on other threads; the boot advert's countdown runs on the clock,
        // until the home shows its first channel and the boot advert (its skip hint) has gone.
        for (int i = 0; i < 600 && !(content.size() > 0 && !texts.contains("OK键")); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // The screen gives the shown video views their surfaces (the boot advert's player).
            Remote.makeSurfaces(root);
            texts.clear();
            collectTexts(root, texts);
            content = shownChannelContent(root);
            bootAdShown |= texts.contains("OK键");
        }
        System.out.println("Visible texts: " + texts);
        System.out.println("First channel's cards: " + content);
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue("the boot advert showed", bootAdShown);
        assertTrue(texts.toString(), texts.contains("Featured") && texts.contains("Drama"));
        // The cards draw their texts as elements, not TextViews: the page on screen holds the
        // stub's first channel (vclassId=52), and its loading view has gone.
        assertEquals(java.util.Arrays.asList("Popular now", "示例剧集", "Old South Town",
                "Star River", "Home Far Away"), content);
        assertEquals(View.GONE, root.findViewById(R.id.channel_loading_view).getVisibility());
        // Then the huge advert (a creative of the design's whole screen) covers the home, its hint
        // reading 按返回键关闭广告 once: the layout's 按, then the hint with its countdown.
        View hugeAd = null;
        for (int i = 0; i < 300 && !(hugeAd != null && hugeAd.isShown() && String.join("", texts).contains("关闭广告")); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            texts.clear();
            collectTexts(root, texts);
            View logo = root.findViewById(com.cyvenor.ott_adsdk.R.id.tip_text);
            hugeAd = logo == null ? null : (View) logo.getParent().getParent();
        }
        assertEquals(root.getWidth() + "x" + root.getHeight(), hugeAd.getWidth() + "x" + hugeAd.getHeight());
        assertTrue(texts.toString(), String.join("", texts).contains("按返回键关闭广告（") && !String.join("", texts).contains("按按"));
    }

    @Test
    public void withTheServerDownTheStartOpensTheErrorPage() throws Exception {
        server.stop();
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        List<String> started = new ArrayList<>();
        for (int i = 0; i < 600 && !started.contains(ErrorPageActivity.class.getName()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                started.add(next.getComponent().getClassName());
            }
        }
        assertTrue(started.toString(), started.contains(ErrorPageActivity.class.getName()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withTheNetConfigRefusedTheStartStillOpensTheHome() throws Exception {
        server.answer("v1/config/netConfig", "{\"code\": \"500\", \"msg\": \"busy\", \"data\": null}");
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 600 && !texts.contains("Featured"); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Remote.makeSurfaces(root);
            texts.clear();
            collectTexts(root, texts);
        }
        assertTrue(texts.toString(), texts.contains("Featured") && texts.contains("Drama"));
    }

    /** The module titles and video names of the cards laid out on the channel page on screen. */
    private static List<String> shownChannelContent(View root) {
        List<String> content = new ArrayList<>();
        ViewGroup pager = (ViewGroup) root.findViewById(R.id.channel_home_view_pager);
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(i);
            if (page.getWidth() == 0 || page.getLeft() != pager.getScrollX()) {
                continue;
            }
            for (int j = 0; j < page.getChildCount(); j++) {
                View list = page.getChildAt(j);
                if (!(list instanceof RecyclerView) || ((RecyclerView) list).getChildCount() == 0) {
                    continue;
                }
                CardAdapter cards = (CardAdapter) ((RecyclerView) list).getAdapter();
                for (int c = 0; c < cards.getCardCount(); c++) {
                    ModuleAdapter<?> module = (ModuleAdapter<?>) cards.getCard(c);
                    content.add(module.getModuleTitle());
                    for (Object video : module.getDataList()) {
                        content.add(((ChannelVideoModel) video).getName());
                    }
                }
            }
        }
        return content;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
