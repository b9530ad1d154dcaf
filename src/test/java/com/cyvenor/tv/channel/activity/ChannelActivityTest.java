/*
 * Builds a channel tile and lets the app's jump helper start the channel page, which then loads
 * from a stub server read from stubs/server/data. It walks every fragment's view tree to collect
 * the card titles and video names the page rendered. The collected list must match the stub data
 * in order, and the title view must be laid out inside the screen. The server address reaches the
 * app through the cyvenor.api.host system property, which tearDown clears before stopping the
 * server.
 */
package com.cyvenor.tv.channel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.loft.channel.adapter2.ModuleAdapter;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.helper.ChannelJumpUtils;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.sdk.templateview.adapter.CardAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.StubServer;

/**
 * A channel as a page of its own (route channel/detail, a channel-detail tile's jump): it shows
 * the server's content for the channel.
 */
@RunWith(RobolectricTestRunner.class)
// The channel views' pools and preloader are process singletons: a sandbox of its own.
@Config(qualifiers = "w960dp-h540dp-land-tvdpi", instrumentedPackages = "com.cyvenor.tv.channel.activity")
public class ChannelActivityTest {
    /**
     * Assigned by the test so that tearDown can stop it.
     */
    private StubServer server;

    @After
    public void tearDown() {
        System.clearProperty("cyvenor.api.host");
        server.stop();
    }

    @Test
    public void aChannelDetailTileOpensTheChannelsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        JumperConfig.configure(0, true);
        server = StubServer.start(new File("stubs/server/data"));
        // The property is set only after the server starts, because the server's host is known
        // only then.
        System.setProperty("cyvenor.api.host", server.getHost());

        ChannelVideoModel tile = new ChannelVideoModel();
        tile.setName("Movies");
        tile.setJumpKind("7");
        tile.setJumpId("1003");
        ChannelJumpUtils.jumpToVodPlayer(tile, app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), intent.getComponent().getClassName());
        ChannelActivity page = Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();

        List<String> cards = new ArrayList<>();
        // Content arrives asynchronously, so each pass sleeps 10 ms and idles the main looper for
        // 50 ms. The loop stops at the first pass that finds any card, or after 500 passes (at
        // least 5 s of sleeping).
        for (int i = 0; i < 500 && cards.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
                collectCards(fragment.getView(), cards);
            }
        }
        assertEquals("[In cinemas, Night Train, Paper Kites, The Last Ferry, Snow Valley, Cup Week]", cards.toString());
        // The channel's title stands at the page's top left, inside the screen's margins.
        View title = page.findViewById(com.cyvenor.tv.channel.R.id.channel_title);
        assertTrue(title.getLeft() > 0 && title.getTop() > 0 && title.getHeight() > 20);
    }

    private static void collectCards(View view, List<String> cards) {
        // A RecyclerView counts only when its adapter is a CardAdapter and it already has child
        // views. A list not yet laid out falls through to the ViewGroup branch, finds no children,
        // and adds nothing, so the polling goes on.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof CardAdapter
                && ((RecyclerView) view).getChildCount() > 0) {
            CardAdapter adapter = (CardAdapter) ((RecyclerView) view).getAdapter();
            for (int c = 0; c < adapter.getCardCount(); c++) {
                // Every card is cast to ModuleAdapter and every item to ChannelVideoModel. The
                // list therefore reads each module's title followed by its videos' names, card by
                // card.
                ModuleAdapter<?> module = (ModuleAdapter<?>) adapter.getCard(c);
                cards.add(module.getModuleTitle());
                for (Object video : module.getDataList()) {
                    cards.add(((ChannelVideoModel) video).getName());
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectCards(((ViewGroup) view).getChildAt(i), cards);
            }
        }
    }
}
