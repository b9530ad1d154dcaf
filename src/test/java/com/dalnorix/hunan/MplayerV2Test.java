/*
 * Robolectric tests that build MplayerV2 directly from an Intent carrying a PlayerIntentParams,
 * then check its dialogs, its menu rows and whether the MediaPlayerCore in its window plays. setUp
 * enters behind the licence check and registers one stream with the shadow player; tearDown clears
 * the interface-ready flag. Each test builds its params with video, starts the activity through
 * open, which also gives the render view its surface, and then runs the main looper through
 * waitFor until the expected state shows. text flattens a view tree so assertions can search it.
 */
package com.dalnorix.hunan;

import static com.cyvenor.tv.live.activity.LiveFullModeActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnorix.behavior.player.LegacyLiveTest;
import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.domain.MediaInfo;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.hunan.widget.MplayerDialog;
import com.dalnorix.hunan.widget.TokenDialog;
import com.dalnorix.media.player.MediaPlayerCore;
import com.dalnorix.media.player.MplayerMenuView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The legacy VOD player (MplayerV2), opened with the video under "PINTENT" as the detail page opens
 * it (NewDetailedPageActivityTest plays from the detail page): the branches of the server's play
 * answer and of its menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MplayerV2Test {
    @ClassRule
    public static final TestRule SERVER = BehindTheLicenceCheck.SERVER;

    @Before
    public void setUp() throws Exception {
        BehindTheLicenceCheck.enter();
        // Only v201's stream is registered: 3,600,000 ms long (one hour) with a preparation delay
        // of 0, so it is ready at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BehindTheLicenceCheck.host() + "/media/v201.m3u8"),
                new ShadowMediaPlayer.MediaInfo(3600000, 0));
    }

    @After
    public void tearDown() {
        // GlobalLogic is a process-wide instance, so without this reset the flag would carry into
        // the next test.
        GlobalLogic.getInstance().setAppInterfaceReady(false);
    }

    @Test
    public void aPlayAddressAnswerWithAnErrorStateShowsTheErrorDialogAndPlaysNothing() throws Exception {
        MplayerV2 player = open(video("v202"));
        // waitFor returns quietly on timeout, so a dialog that never comes fails on the assertion
        // below rather than here.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MplayerDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MplayerDialog && dialog.isShowing());
        // The code in parentheses may sit in any child view, so the whole decor view is flattened
        // and searched.
        assertTrue(text(dialog.getWindow().getDecorView()).contains("(1003002)"));
        assertFalse(core(player).isPlaying());
        player.finish();
    }

    @Test
    public void aVideoTheUserHasNotBoughtOffersThePurchaseAndPlaysNothing() throws Exception {
        MplayerV2 player = open(video("v203"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TokenDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TokenDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(core(player).isPlaying());
        player.finish();
    }

    @Test
    public void aScreenRatioChosenInTheMenuMarksTheRatioRowNotTheDefinitionRow() throws Exception {
        // This is a static switch, so the finally block sets it back to false even when an
        // assertion fails.
        AppFuncCfg.FUNCTION_CHANGE_SCREEN_RATIO = true;
        try {
            MplayerV2 player = open(video("v201"));
            MplayerMenuView menu = find(player.getWindow().getDecorView(), MplayerMenuView.class);
            // Menu rows are added after the activity starts; the test reads row 2 as the
            // definition row and row 1 as the ratio row.
            waitFor(() -> menu.getChildCount() >= 3);
            String definition = text(menu.getChildAt(2));
            assertTrue(definition.contains("清晰度"));
            // Each key goes as DOWN then UP, as a remote sends it, straight to the activity
            // without the looper running between keys.
            for (int key : new int[] {KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT}) {
                player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
                player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            }
            assertTrue(text(menu.getChildAt(1)).contains("原始比例"));
            // The definition row's text stays as it was before the keys, so only the ratio row
            // took the choice.
            assertEquals(definition, text(menu.getChildAt(2)));
            player.finish();
        } finally {
            AppFuncCfg.FUNCTION_CHANGE_SCREEN_RATIO = false;
        }
    }

    @Test
    public void aVideoOfAnotherTypeOpenedWithoutItsEpisodesFetchesThemAndPlays() throws Exception {
        PlayerIntentParams params = video("v201");
        // Type 1, an empty episode list and no episode id leave the player nothing to play until
        // it fetches the episodes.
        params.nns_videoInfo.videoType = 1;
        params.nns_mediaIndexList = new ArrayList<>();
        params.nns_video_index_id = null;
        MplayerV2 player = open(params);
        // The render view shows once the episodes are in; the screen then gives it its surface.
        waitFor(() -> {
            // The surface is given again on each poll because the render view only shows once the
            // episodes arrive.
            LegacyLiveTest.showSurface(LegacyLiveTest.findRender(core(player)));
            return core(player).isPlaying();
        });
        assertTrue(core(player).isPlaying());
        player.finish();
    }

    @Test
    public void thePlayerOpenedWithoutAVideoFinishes() {
        // Without a "PINTENT" extra, setup alone is enough for the activity to finish itself.
        MplayerV2 player = Robolectric.buildActivity(MplayerV2.class, new Intent(App.getInstance(), MplayerV2.class))
                .setup().get();
        assertTrue(player.isFinishing());
    }

    /** A video as a detail page puts it under "PINTENT": its episode in two definitions. */
    private static PlayerIntentParams video(String id) {
        PlayerIntentParams params = new PlayerIntentParams();
        params.nns_videoInfo = new VideoInfo();
        params.nns_videoInfo.videoId = id;
        // "hd" matches the first of the two media entries built below.
        params.mediaQuality = "hd";
        VideoIndex episode = new VideoIndex();
        // For example, video("v201") gives the episode id "v201_0", and nns_video_index_id points
        // at that episode.
        episode.id = id + "_0";
        episode.index = 0;
        episode.mediaInfo = new ArrayList<>();
        for (String type : new String[] {"hd", "std"}) {
            MediaInfo media = new MediaInfo();
            media.type = type;
            episode.mediaInfo.add(media);
        }
        params.nns_mediaIndexList = Collections.singletonList(episode);
        params.nns_video_index_id = episode.id;
        return params;
    }

    private static MplayerV2 open(PlayerIntentParams params) {
        return open(new Intent(App.getInstance(), MplayerV2.class).putExtra("PINTENT", params));
    }

    /** Opens the player and makes its engine's surface. */
    private static MplayerV2 open(Intent intent) {
        MplayerV2 player = Robolectric.buildActivity(MplayerV2.class, intent).setup().get();
        MediaPlayerCore core = core(player);
        // The engine starts only after its render view has a surface, so open provides it before
        // returning.
        LegacyLiveTest.showSurface(LegacyLiveTest.findRender(core));
        return player;
    }

    private static MediaPlayerCore core(MplayerV2 player) {
        return find(player.getWindow().getDecorView(), MediaPlayerCore.class);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, so the loop ends at once if it already
        // holds; otherwise it idles the main looper and sleeps 20 ms, for at most 20 s of
        // wall-clock time.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && !done.getAsBoolean(); Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The texts a view shows, one after another. */
    private static String text(View view) {
        // Texts are joined depth-first with no separator, so a title "A" above a message "(1)"
        // gives "A(1)".
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
