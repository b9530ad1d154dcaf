package com.cyvenor.tv.ott.instantvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.cyvenor.tv.adapter.config.api.ConfigManager;
import com.cyvenor.tv.adapter.config.net.ApiConfigDataProvider;
import com.cyvenor.tv.adapter.config.net.model.ApiConfigModel;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.network.NetworkInitialTools;
import com.cyvenor.tv.lib.network.StartTaskCallback;
import com.cyvenor.tv.ott.instantvideo.ui.activity.AttentionListActivity;
import com.cyvenor.tv.ott.instantvideo.ui.activity.VideoLikeListActivity;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import server.StubServer;

/**
 * The signed-in user's followed uploaders (route instantvideo/attention) and liked videos (route
 * instantvideo/videoLike) come from the attention and like APIs, whose addresses the start-up
 * config gives.
 */
// A sandbox of its own: signing a user in and out reaches every user observer the process holds.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.cyvenor.tv.sdk.attention")
public class FollowAndLikeListsTest {
    private StubServer server;
    private ApiConfigModel savedConfig;

    @Before
    public void setUp() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        JumperConfig.configure(0, true);
        server = StubServer.start(new File("stubs/server/data"));
        System.setProperty("cyvenor.api.host", server.getHost());
        savedConfig = ConfigManager.getInstance().getApiConfigInfo().getApiConfigModel();
        final boolean[] done = new boolean[1];
        NetworkInitialTools.init(new StartTaskCallback<JSONObject>() {
            @Override
            public void onSuccess(NetworkResponse<JSONObject> response) {
                done[0] = true;
            }

            @Override
            public void onStartTaskFailure(ServerErrorObject error) {
            }

            @Override
            public void onRequestFailure(ErrorObject error, String msg) {
            }
        });
        idleUntil(done);
        assertTrue(done[0]);
        UserPayManager.getInstance().setUserInfo(JSON.parseObject("{\"ticket\":\"T1\"}", UserInfo.class,
                Feature.SupportNonPublicField));
    }

    @After
    public void tearDown() {
        UserPayManager.getInstance().setUserInfo(null);
        ApiConfigDataProvider provider = ConfigManager.getInstance().getApiConfigInfo();
        provider.initData(savedConfig, false);
        NetworkInitialTools.resetStartTaskState();
        System.clearProperty("cyvenor.api.host");
        server.stop();
    }

    @Test
    public void followedUploadersAreListed() throws Exception {
        TvAppJumper.jumpAttentionList(null);
        RecyclerView list = open(AttentionListActivity.class).findViewById(R.id.attention_content_rv);
        waitForItems(list, 2);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void likedVideosAreListed() throws Exception {
        TvAppJumper.jumpVideoLikePage(null);
        RecyclerView list = open(VideoLikeListActivity.class).findViewById(R.id.video_like_content_rv);
        waitForItems(list, 2);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    private static <T extends Activity> T open(Class<T> page) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static void waitForItems(RecyclerView list, int count) throws InterruptedException {
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getItemCount() < count); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    private static void idleUntil(boolean[] done) throws InterruptedException {
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }
}
