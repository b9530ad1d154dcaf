package com.cyvenor.tv.launcher;

import android.app.Application;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.cyvenor.tv.R;
import com.cyvenor.tv.Remote;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.activity.tv.state.SignInType;
import com.cyvenor.tv.channel.controller.DailyTaskController;
import com.cyvenor.tv.errorpage.ErrorPageActivity;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.baseview.element.UnionElementView;
import com.cyvenor.tv.live.activity.LiveFullModeActivityTest;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.ChannelJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.PayJumperParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.VodJumpParams;

import server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The texts users read, from the app's start against the stub server: the home, its Mine and
 * Settings tabs, the pay, search, login, history and daily task pages, the VOD play bar and the
 * error page of a start without the server show texts, never a string resource's own name or an
 * unformatted placeholder; the formatted lines carry their values (the price, the award's day, the
 * playing episode).
 */
@RunWith(RobolectricTestRunner.class)
// The whole app starts and plays here: a sandbox of its own keeps its singletons from other tests.
@Config(qualifiers = "w960dp-h540dp-land-tvdpi",
        instrumentedPackages = {"com.cyvenor.tv.launcher", "com.cyvenor.tv.base.core.activity.tv.state"})
public class ScreenTextsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> shown = new ArrayList<>();
    private StubServer server;
    private Remote remote;

    @Before
    public void setUp() throws Exception {
        AppContext.setContext(app);
        server = StubServer.start(new File("stubs/server/data"));
        System.setProperty("cyvenor.api.host", server.getHost());
    }

    @After
    public void tearDown() throws Exception {
        if (remote != null) {
            remote.close();
        }
        System.clearProperty("cyvenor.api.host");
        server.stop();
    }

    @Test
    public void theScreensShowTextsNotResourceNames() throws Exception {
        remote = Remote.start(LauncherActivity.class);
        read(app.getString(R.string.channel_menu_recommend_tips));
        TvAppJumper.jumpMine();
        read(app.getString(R.string.channel_mine_login_desc));
        ChannelJumpParams settings = new ChannelJumpParams();
        settings.setVclassId("56");
        TvAppJumper.jumpToChannel(settings);
        read(app.getString(R.string.channel_youth_mode));
        // The stub's first product costs 1500 cents.
        TvAppJumper.jumpToPay(new PayJumperParams.PayJumperParamsBuilder().build());
        read(app.getString(R.string.ott_pay_type_vip_scan_price, "15"));
        TvAppJumper.jumpSearch(new JumpParams2());
        read(app.getString(R.string.ott_search_switch_btn_text_t9));
        TvAppJumper.openUserLogin(new JumpParams2());
        read(app.getString(R.string.ott_personal_login_by_wechat));
        TvAppJumper.jumpHistory(new JumpParams2());
        read(app.getString(R.string.ott_history_title_all));
        // The stub's task gives its award on the third day.
        DailyTaskController.INSTANCE.reload();
        remote.waitFor(() -> DailyTaskController.INSTANCE.getSignState().isHasTask(), 20000);
        DailyTaskController.INSTANCE.showTask(SignInType.AppSignIn);
        read("3" + app.getString(R.string.channel_daily_task_award_day));

        // The VOD page plays the stub's first episode full screen on a TV; OK pauses it under the play bar.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, false);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getHost() + "/media/vod.mp4"),
                new ShadowMediaPlayer.MediaInfo(120000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
        VodJumpParams vod = new VodJumpParams();
        vod.setPartId(1001);
        vod.setClipId(2001);
        vod.setFullPlay(true);
        TvAppJumper.jumpVodPlayer(vod);
        remote.step();
        LiveFullModeActivityTest.waitForPlayback(remote.top().getWindow().getDecorView(), players);
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        read(app.getString(R.string.index_episodes, "1"));
        assertNoResourceNames();
    }

    @Test
    public void theErrorPageOfAStartWithoutTheServerShowsItsMessage() throws Exception {
        server.stop();
        remote = Remote.start(LauncherActivity.class);
        remote.waitFor(() -> remote.top() instanceof ErrorPageActivity, 20000);
        read(app.getString(R.string.lib_baseView_retry));
        assertNoResourceNames();
    }

    /** Steps until the focused window shows the text (in a text of its own), then keeps what it shows. */
    private void read(String expected) throws Exception {
        List<String> texts = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 20000; !contains(texts, expected) && System.currentTimeMillis() < end; ) {
            remote.step();
            texts.clear();
            collectTexts(remote.focusedWindow(), texts);
        }
        assertTrue(remote.top() + " shows " + expected + ": " + texts, contains(texts, expected));
        shown.addAll(texts);
    }

    private static boolean contains(List<String> texts, String expected) {
        for (String text : texts) {
            if (text.contains(expected)) {
                return true;
            }
        }
        return false;
    }

    /** No shown text holds a string resource's name of two words or more ('_' read as ' ') or a placeholder. */
    private void assertNoResourceNames() {
        for (Field field : R.string.class.getFields()) {
            String name = field.getName().replace('_', ' ');
            for (String text : shown) {
                assertTrue(text, !name.contains(" ") || !text.contains(name));
            }
        }
        for (String text : shown) {
            assertTrue(text, !text.matches("(?s).*%(\\d\\$)?[sd].*"));
        }
    }

    /** The texts of the shown TextViews and of the text elements the cards draw. */
    private static void collectTexts(View view, List<String> texts) throws Exception {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof UnionElementView) {
            Field elements = UnionElementView.class.getDeclaredField("mElements");
            elements.setAccessible(true);
            for (Object element : new ArrayList<>((Collection<?>) elements.get(view))) {
                if (element instanceof TextElement2 && ((TextElement2) element).isEnable()
                        && ((TextElement2) element).getText() != null) {
                    texts.add(((TextElement2) element).getText());
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
