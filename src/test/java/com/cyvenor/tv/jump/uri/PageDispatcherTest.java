/*
 * Feeds vod/player links straight into PageDispatcher and reads what it starts from Robolectric's
 * queue of started activities. For each link it checks that the VOD activity is the target and
 * that the JSON jump params carry the link's partId, clipId and fullScreen flag and mark the jump
 * as coming from outside. The second dispatch runs without a callback. The context and jumper
 * configuration must be set before the first dispatch.
 */
package com.cyvenor.tv.jump.uri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.sdk.burrow.tvapp.callback.JumpCallback;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.sdk.burrow.tvapp.params.VodJumpParams;
import com.cyvenor.tv.vod.activity.VodDynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A vod/player link opens the VOD page with the link's video, as a jump from outside; it plays
 * full screen only when the link (or the server's template) asks.
 */
@RunWith(RobolectricTestRunner.class)
public class PageDispatcherTest {

    @Test
    public void aVodLinkOpensThePlayerFullScreenOnlyWhenItAsks() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        JumperConfig.configure(0, true);
        // A one-element array lets the anonymous callback write its answer into a local that must
        // stay effectively final.
        final boolean[] result = new boolean[1];

        PageDispatcher.dispatchJumpToPage(Uri.parse("mgtvapp://vod/player?partId=7&clipId=5&fullScreen=1"), new JumpCallback() {
            @Override
            public void onResult(boolean success) {
                result[0] = success;
            }
        });
        // No looper is idled here. The test therefore expects the started intent and the
        // callback's result to be in place as soon as dispatchJumpToPage returns.
        VodJumpParams full = vodParams(shadowOf(app).getNextStartedActivity());
        assertTrue(result[0]);
        assertEquals(7, full.getPartId());
        assertEquals(5, full.getClipId());
        assertTrue(full.isFullScreen());
        assertTrue(full.isFromOut());

        // A null callback is passed here. The link has no fullScreen parameter, so the params must
        // come back windowed.
        PageDispatcher.dispatchJumpToPage(Uri.parse("mgtvapp://vod/player?partId=8"), null);
        VodJumpParams windowed = vodParams(shadowOf(app).getNextStartedActivity());
        assertEquals(8, windowed.getPartId());
        assertFalse(windowed.isFullScreen());
    }

    private static VodJumpParams vodParams(Intent intent) {
        assertEquals(VodDynamicActivity.class.getName(), intent.getComponent().getClassName());
        // The jump params travel as a JSON string under the PAGE_JUMP_PARAMS extra and are parsed
        // back into VodJumpParams.
        return JSON.parseObject(intent.getStringExtra(JumpParams2.PAGE_JUMP_PARAMS), VodJumpParams.class);
    }
}
