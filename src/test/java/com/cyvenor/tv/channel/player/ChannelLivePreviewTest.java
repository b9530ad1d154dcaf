package com.cyvenor.tv.channel.player;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.channel.activity.SettingActivity;
import com.cyvenor.tv.channel.controller.ChannelPlayerController;
import com.cyvenor.tv.channel.views.ChannelRootView;
import com.cyvenor.tv.loft.channel.views.ChannelPlayAnchorView;
import com.cyvenor.tv.loft.channel.views.OneAddFourView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The home's live preview: an anchor card that has come to rest starts its live activity (the
 * activity id and its TV channel, as the anchor's scroll listener passes them) in the card's small
 * player, which plays it on the live view, not the VOD one.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelLivePreviewTest {

    @Test
    public void aRestingAnchorCardPlaysItsLiveActivity() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        ActivityController<SettingActivity> page = Robolectric.buildActivity(SettingActivity.class).setup();
        ChannelRootView root = new ChannelRootView(page.get());
        OneAddFourView card = new OneAddFourView(page.get());
        root.addView(card);
        page.get().setContentView(root);
        ChannelPlayAnchorView anchor = null;
        for (int i = 0; i < card.getChildCount(); i++) {
            if (card.getChildAt(i) instanceof ChannelPlayAnchorView) {
                anchor = (ChannelPlayAnchorView) card.getChildAt(i);
            }
        }

        ChannelPlayerController controller = new ChannelPlayerController(root, null);
        controller.onPageSelected(-1, 0, "page");
        controller.enterPage("page");
        controller.startPlayer(anchor, null, "4001", "3001", "page");
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);

        FlashPlayLayout layer = null;
        for (int i = 0; i < card.getChildCount(); i++) {
            if (card.getChildAt(i) instanceof FlashPlayLayout) {
                layer = (FlashPlayLayout) card.getChildAt(i);
            }
        }
        View video = layer.getPlayerView().getChildAt(0);
        assertTrue(String.valueOf(video), video instanceof ChannelLiveVideoView);
        controller.release();
        page.pause().stop().destroy();
    }
}
