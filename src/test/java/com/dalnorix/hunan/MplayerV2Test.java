package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.media.player.MediaPlayerCore;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.StubServer;

/**
 * The legacy VOD player (MplayerV2): the detail page's play opens it with the video under
 * "PINTENT"; its MplayerVODView asks the server for the play address and its core plays it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MplayerV2Test {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs/server/data"));
        AppInfo.URL_n3_a_i[0] = server.getHost() + "/legacy/n3_a_i";
        GlobalLogic.getInstance().setAppInterfaceReady(true);
    }

    @After
    public void tearDown() {
        GlobalLogic.getInstance().setAppInterfaceReady(false);
        AppInfo.URL_n3_a_i[0] = "";
        server.stop();
    }

    @Test
    public void theDetailPagesPlayOpensThePlayerWhichPlaysTheVideosAddress() throws Exception {
        Intent intent = new Intent(App.getInstance(), NewDetailedPageActivity.class)
                .putExtra("videoId", "v201").putExtra("videoType", 0);
        NewDetailedPageActivity page = Robolectric.buildActivity(NewDetailedPageActivity.class, intent).setup().get();
        View play = page.findViewById(R.id.btn_play);
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && play.getVisibility() != View.VISIBLE; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        page.onClick(play);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MplayerV2.class.getName(), started.getComponent().getClassName());

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getHost() + "/media/v201.m3u8"),
                new ShadowMediaPlayer.MediaInfo(3600000, 0));
        MplayerV2 player = Robolectric.buildActivity(MplayerV2.class, started).setup().get();
        View decor = player.getWindow().getDecorView();
        MediaPlayerCore core = (MediaPlayerCore) find(decor, MediaPlayerCore.class);
        showSurface(find(core, TextureView.class) != null ? find(core, TextureView.class) : find(core, SurfaceView.class));
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && !core.isPlaying(); Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(core.isPlaying());
        player.finish();
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The engine's surface is made as the window would make it. */
    private static void showSurface(View render) {
        if (render instanceof TextureView) {
            ((TextureView) render).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 720);
        } else {
            SurfaceHolder holder = ((SurfaceView) render).getHolder();
            for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) render).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, 0, 1280, 720);
            }
        }
    }
}
