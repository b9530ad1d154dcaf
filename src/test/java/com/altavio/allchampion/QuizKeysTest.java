package com.altavio.allchampion;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.altavio.allchampion.ui.game.GameClassActivity;
import com.altavio.allchampion.ui.game.picgame.PicGame2Activity;
import com.altavio.allchampion.ui.game.result.GameResultActivity;
import com.altavio.allchampion.ui.game.picgame.TextGameActivity;
import com.altavio.allchampion.ui.game.videogame.VideoGameActvitiy;
import com.altavio.allchampion.ui.lottery.LotteryMainActivtiy;
import com.altavio.allchampion.ui.main.challenge.ChallengeActivity;
import com.altavio.allchampion.ui.main.home.MainActivity;
import com.altavio.allchampion.ui.main.ranklist.RankListActivity;
import com.altavio.allchampion.ui.order.OrderActivity;
import com.altavio.allchampion.ui.shop.ProductLogActivity;
import com.altavio.allchampion.ui.shop.ShopActivity;
import com.altavio.allchampion.ui.shop.product.ProductInfoActivity;
import com.altavio.allchampion.ui.task.TaskCenterActivity;
import com.altavio.allchampion.ui.taskresult.GameTaskResultActivity;
import com.altavio.allchampion.ui.user.UserCenterActivity;
import com.altavio.allchampion.ui.user.VipRightsActivity;
import com.altavio.allchampion.ui.user.firends.FriendsActivity;
import com.altavio.allchampion.ui.user.media.MediasActivity;
import com.altavio.allchampion.ui.user.sign.SignActivity;
import com.cyvenor.tv.Remote;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The quiz as a signed-in user of the host reaches it: the allchampion://home intent the Mine page
 * sends, then the remote's keys through the window's input path, out of touch mode, against the stub
 * quiz server (whose task answers after a sign-in or a claim know only that user's account).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A sandbox of its own (not QuizTest's): the host's signed-in user stays in this class.
@Config(qualifiers = "w960dp-h540dp-land-tvdpi", instrumentedPackages = "com.altavio.allchampion.ui.main",
        shadows = Remote.TvResources.class)
public class QuizKeysTest {
    private static StubServer server;
    private Remote remote;

    @BeforeClass
    public static void startServer() throws Exception {
        server = QuizServer.start();
    }

    @AfterClass
    public static void stopServer() {
        QuizServer.stop(server);
    }

    @Before
    public void setUp() throws Exception {
        // The host's user, signed in as its login page signs one in.
        UserPayManager.getInstance().setUserInfo(JSON.parseObject("{\"uuid\":\"user-2002\",\"ticket\":\"TICKET-8001\"}",
                UserInfo.class, Feature.SupportNonPublicField));
        remote = Remote.start(new Intent(Intent.ACTION_VIEW, Uri.parse("allchampion://home")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        await(() -> remote.top().findViewById(R.id.proPanel).getVisibility() == View.GONE);
    }

    @After
    public void tearDown() throws Exception {
        remote.close();
    }

    private void await(BooleanSupplier condition) {
        assertTrue("top " + remote.top() + ", focused " + remote.focused() + " in " + remote.focusedWindow(), remote.waitFor(condition, 15000));
    }

    /** Presses the keys, then waits until the page on top is the one given. */
    private void open(Class<? extends Activity> page, int... keys) {
        remote.press(keys);
        await(() -> remote.top().getClass() == page && remote.top().hasWindowFocus());
    }

    /** Waits for the pop-up that shows the text given, then OK closes it. */
    private void popUp(String text) {
        await(() -> {
            Dialog pop = ShadowDialog.getLatestDialog();
            return pop != null && pop.isShowing() && pop.findViewById(R.id.text) != null
                    && text.equals(((TextView) pop.findViewById(R.id.text)).getText().toString());
        });
        remote.press(KEYCODE_DPAD_CENTER);
    }

    /** BACK in a round asks first: OK quits it. */
    private void quitRound(Class<? extends Activity> to) {
        remote.press(KEYCODE_BACK);
        popUp("您确定要退出吗，退出后本轮将无法获得奖励哦！");
        await(() -> remote.top().getClass() == to && remote.top().hasWindowFocus());
    }

    private String text(int id) {
        return ((TextView) remote.top().findViewById(id)).getText().toString();
    }

    private int focusedId() {
        return remote.focused() == null ? View.NO_ID : remote.focused().getId();
    }

    private void shot(String name) throws Exception {
        View root = remote.top().getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        for (View window : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window.isShown()) {
                int[] at = new int[2];
                window.getLocationOnScreen(at);
                canvas.save();
                canvas.translate(at[0], at[1]);
                window.draw(canvas);
                canvas.restore();
            }
        }
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void everyHomeRowShowsItsPicturesOnScreenAndItsModuleOpensItsPage() throws Exception {
        Class<?>[] pages = {ChallengeActivity.class, RankListActivity.class, GameClassActivity.class,
                PicGame2Activity.class, TextGameActivity.class, FriendsActivity.class};
        Rect screen = new Rect();
        remote.top().getWindow().getDecorView().getWindowVisibleDisplayFrame(screen);
        for (int row = 0; row < pages.length; row++) {
            if (row > 0) {
                remote.press(KEYCODE_DPAD_DOWN);
            }
            // The module shows its picture, whole on the screen once the rows have scrolled.
            ImageView module = (ImageView) remote.focused();
            await(() -> {
                int[] at = new int[2];
                module.getLocationOnScreen(at);
                return module.getDrawable() != null && module.getHeight() > 0 && at[1] >= screen.top
                        && at[1] + module.getHeight() <= screen.bottom;
            });
            if (row == 5) {
                shot("quiz-home-last-row");
            }
            open((Class<? extends Activity>) pages[row], KEYCODE_DPAD_CENTER);
            if (row == 3 || row == 4) {
                quitRound(MainActivity.class);
            } else {
                open(MainActivity.class, KEYCODE_BACK);
            }
        }
    }

    @Test
    public void theUserCentreShowsItsTilesAndEachOpensItsPage() throws Exception {
        open(UserCenterActivity.class, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        await(() -> "user-2002".equals(text(R.id.tvAccount)) && ((ImageView) remote.top().findViewById(R.id.iv3)).getDrawable() != null
                && remote.top().findViewById(R.id.background).getBackground() != null);
        assertEquals("答题王", text(R.id.levName));
        assertEquals("75%", text(R.id.zhengquelv));
        shot("quiz-usercenter");
        // From the head, past the nickname, to the tiles.
        assertEquals(R.id.head, focusedId());
        remote.press(KEYCODE_DPAD_RIGHT);
        int[][] keys = {{KEYCODE_DPAD_RIGHT, R.id.atyiv}, {KEYCODE_DPAD_RIGHT, R.id.iv1}, {KEYCODE_DPAD_RIGHT, R.id.iv2},
                {KEYCODE_DPAD_RIGHT, R.id.iv3}, {KEYCODE_DPAD_DOWN, R.id.address}, {KEYCODE_DPAD_LEFT, R.id.friends},
                {KEYCODE_DPAD_LEFT, R.id.aty2}, {KEYCODE_DPAD_DOWN, R.id.levals}, {KEYCODE_DPAD_RIGHT, R.id.value}};
        Class<?>[] pages = {SignActivity.class, ShopActivity.class, TaskCenterActivity.class, LotteryMainActivtiy.class,
                TaskCenterActivity.class, ProductLogActivity.class, VipRightsActivity.class, MediasActivity.class,
                LotteryMainActivtiy.class};
        for (int i = 0; i < keys.length; i++) {
            remote.press(keys[i][0]);
            View tile = remote.focused();
            assertEquals(keys[i][1], tile.getId());
            assertTrue(tile.getWidth() > 0 && ((ImageView) tile).getDrawable() != null);
            open((Class<? extends Activity>) pages[i], KEYCODE_DPAD_CENTER);
            open(UserCenterActivity.class, KEYCODE_BACK);
        }
    }

    @Test
    public void signingInTodayTellsTheSignedInUserTheSignInTaskIsDone() {
        open(UserCenterActivity.class, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        open(SignActivity.class, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        await(() -> focusedId() == R.id.fday3);
        assertEquals("今天", ((TextView) ((ViewGroup) remote.focused()).getChildAt(2)).getText().toString());
        remote.press(KEYCODE_DPAD_CENTER);
        popUp("签到成功：金币 +10");
        popUp("任务完成：每日签到");
    }

    @Test
    public void theFourteenthSignDayIsTheWeeksSeventh() throws Exception {
        String path = "new_qmgj_api/api/user/sign/index.do";
        server.answer(path, new String(java.nio.file.Files.readAllBytes(new java.io.File("stubs/server/data/" + path + ".json").toPath()),
                "UTF-8").replace("\"todaySign\": 3", "\"todaySign\": 14"));
        try {
            open(UserCenterActivity.class, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
            open(SignActivity.class, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
            await(() -> focusedId() == R.id.fday7);
            assertEquals("今天", ((TextView) ((ViewGroup) remote.focused()).getChildAt(2)).getText().toString());
        } finally {
            server.answer(path, null);
        }
    }

    @Test
    public void theTaskCentreClaimsWithOneKeyAndTheTaskResultsButtonsClaimTheirs() throws Exception {
        open(UserCenterActivity.class, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        open(TaskCenterActivity.class, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT,
                KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        await(() -> "1/5".equals(text(R.id.indexIv)));
        remote.press(KEYCODE_DPAD_DOWN);
        assertEquals("focused " + remote.focused() + " in " + remote.focusedWindow(), R.id.btn, focusedId());
        ViewGroup pager = remote.top().findViewById(R.id.viewPager);
        View tasks = pager.getChildAt(0);
        remote.press(KEYCODE_DPAD_CENTER);
        popUp("领取成功：金币 +20");
        // The claim reloads the tasks.
        await(() -> pager.getChildCount() > 0 && pager.getChildAt(0) != tasks && pager.getChildAt(0).getWidth() > 0);
        // The answering task, not done yet, opens its result page.
        open(GameTaskResultActivity.class, KEYCODE_DPAD_UP, KEYCODE_DPAD_CENTER);
        await(() -> "5/5".equals(text(R.id.tv1)) && "20/20".equals(text(R.id.tv2)));
        shot("quiz-taskresult");
        // The first focus is the first button, or the title bar's recharge where the answer came
        // after the page's first frame: UP reaches the recharge either way, DOWN from it the button
        // below it, the month's.
        remote.press(KEYCODE_DPAD_UP, KEYCODE_DPAD_DOWN);
        assertEquals(R.id.btn3, focusedId());
        remote.press(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT);
        assertEquals(R.id.btn1, focusedId());
        remote.press(KEYCODE_DPAD_CENTER);
        popUp("领取成功：金币 +10");
        popUp("任务完成：本周答题 20 次");
        remote.press(KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.btn2, focusedId());
        remote.press(KEYCODE_DPAD_CENTER);
        popUp("领取成功：钻石 +2");
    }

    /**
     * OK on the home's first card: the challenges page, focus on the ultimate challenge, once the
     * server's challenge data is bound (an OK before it opens nothing).
     */
    private void openChallenges() {
        open(ChallengeActivity.class, KEYCODE_DPAD_CENTER);
        await(() -> focusedId() == R.id.iv1
                && "88".equals(((TextView) ((ViewGroup) remote.top().findViewById(R.id.iv3)).getChildAt(4)).getText().toString()));
    }

    @Test
    public void theChallengesOpenTheirRounds() throws Exception {
        openChallenges();
        open(PicGame2Activity.class, KEYCODE_DPAD_CENTER);
        assertEquals("珠穆朗玛峰在哪条山脉？", text(R.id.requestTv));
        assertEquals("ultmate", remote.top().getIntent().getStringExtra("type"));
        quitRound(ChallengeActivity.class);
        // The gold and diamond challenges ask for their stake first.
        int[] cards = {R.id.iv2, R.id.iv3};
        for (int i = 0; i < 2; i++) {
            String level = i == 0 ? "NORMAL" : "HARD";
            remote.press(KEYCODE_DPAD_RIGHT);
            assertEquals(cards[i], focusedId());
            remote.press(KEYCODE_DPAD_CENTER);
            await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                    && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
            open(PicGame2Activity.class, KEYCODE_DPAD_CENTER);
            assertEquals(level, remote.top().getIntent().getStringExtra("levelType"));
            assertEquals(i == 0 ? "300" : "30", remote.top().getIntent().getStringExtra("winVal"));
            quitRound(ChallengeActivity.class);
        }
    }

    @Test
    public void theGoldCardShowsTheGoldChampionsHead() {
        openChallenges();
        ImageView head = (ImageView) ((ViewGroup) remote.top().findViewById(R.id.iv2)).getChildAt(0);
        await(() -> head.getDrawable() != null);
        // The ground colour of the server's gold champion's head (/upload/head/4.png).
        assertEquals(0xff6e5a2c, ((android.graphics.drawable.BitmapDrawable) head.getDrawable()).getBitmap().getPixel(0, 0));
    }

    /** A wrong answer (B) in the ultimate challenge: the revive offer pops up, 确定 focused; its text. */
    private String wrongUltimateAnswer() {
        remote.press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && focusedId() == R.id.leftBtn);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void aWrongUltimateAnswerOffersTheReviveWhichSpendsTheUsersCard() throws Exception {
        openChallenges();
        open(PicGame2Activity.class, KEYCODE_DPAD_CENTER);
        String offer = wrongUltimateAnswer();
        shot("quiz-revive");
        assertEquals("正确答案A:喜马拉雅山脉本轮连续答对0题 ,历史最高答对58道题 。是否消耗钻石或复活卡继续挑战\r\n\r\n 1       20", offer);
        // 确定 spends the user's one revive card: the next question.
        remote.press(KEYCODE_DPAD_CENTER);
        await(() -> "2".equals(text(R.id.indexTv)) && focusedId() == R.id.A && !ShadowDialog.getLatestDialog().isShowing());
        // Without a card, nor diamonds enough, the server refuses: its message, and the order page.
        wrongUltimateAnswer();
        open(OrderActivity.class, KEYCODE_DPAD_CENTER);
        assertEquals("复活卡和钻石不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUltimateAnswerWhoseMoreQuestionsFailedIsRetriedWhenTheClockRunsOut() throws Exception {
        openChallenges();
        open(PicGame2Activity.class, KEYCODE_DPAD_CENTER);
        String path = "new_qmgj_api/api/user/answer/UltimateChallengeGetQuestions.do";
        server.answer(path, "{\"resultCode\": \"0001\", \"resultMsg\": \"服务器繁忙\"}");
        try {
            remote.press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
            popUp("服务器繁忙");
        } finally {
            server.answer(path, null);
        }
        // The clock runs on; at its end the focused answer (B, wrong) is sent again: the revive offer.
        assertTrue(remote.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && focusedId() == R.id.leftBtn, 30000));
    }

    @Test
    public void theVideoRoundPlaysItsQuestionsVideoThenShowsItsAnswers() {
        // The round's video view gets its surface as the screen gives it (Remote.step).
        open(VideoGameActvitiy.class, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN,
                KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        assertEquals("视频里的运动员参加的是哪个项目？", text(R.id.requestTv));
        assertEquals("http://203.0.113.10:8080/archive/upload/video/71.mp4",
                shadowOf((VideoView) remote.top().findViewById(R.id.videoView)).getVideoPath());
        assertEquals(View.GONE, remote.top().findViewById(R.id.A).getVisibility());
        // The answers show after the video's ten seconds, the first focused.
        await(() -> focusedId() == R.id.A);
        // OK answers; the result page opens (a pop-up of the tasks done stands over it).
        remote.press(KEYCODE_DPAD_CENTER);
        await(() -> remote.top() instanceof GameResultActivity);
    }

    /** Exchanges the shop's cup: the saved addresses pop up, the default one checked. */
    private PopupWindow exchangeTheCup() {
        open(ShopActivity.class, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        await(() -> ((android.support.v4.view.ViewPager) remote.top().findViewById(R.id.viewPager)).getChildCount() > 0);
        open(ProductInfoActivity.class, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        await(() -> focusedId() == R.id.btn1);
        remote.press(KEYCODE_DPAD_CENTER);
        popUp("兑换成功");
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void anExchangesAddressIsAffirmedWithItsExchangeId() throws Exception {
        PopupWindow address = exchangeTheCup();
        shot("quiz-address");
        // Past the two addresses, the buttons: send is left of add.
        remote.press(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_LEFT);
        assertEquals(R.id.sendBtn, focusedId());
        remote.press(KEYCODE_DPAD_CENTER);
        // The affirm carries the exchange's id (the stub knows only exchange 9001's): the pop-up closes.
        await(() -> !address.isShowing());
    }

    @Test
    public void theAddressCodeClosedWhileItAsksForTheAddressesAsksNoMore() throws Exception {
        PopupWindow address = exchangeTheCup();
        ViewGroup rows = address.getContentView().findViewById(R.id.scrollViewContent);
        String path = "new_qmgj_api/api/user/center/getUserAddress.do";
        remote.press(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
        assertEquals(R.id.addNewBtn, focusedId());
        // Add shows the code a phone adds an address by, and asks for the addresses (slowly); BACK closes it.
        server.hold(path);
        try {
            remote.press(KEYCODE_DPAD_CENTER, KEYCODE_BACK);
            await(() -> !address.isShowing());
            server.release(path);
            // The stub answers one request at a time: past this one, the slow one has had the same two addresses.
            new java.net.URL(server.getHost() + "/" + path).openStream().close();
            server.answer(path, new String(java.nio.file.Files.readAllBytes(new java.io.File("stubs/server/data/" + path + ".json").toPath()),
                    "UTF-8").replace("]}", ", {\"id\": \"a3\", \"realName\": \"王小明\", \"address\": \"橘子洲 3 号\"}]}"));
            for (int i = 0; i < 50; i++) {
                remote.step();
            }
            // Past the 2 s a shown code waits to ask again, the closed one has asked for no third address.
            assertFalse(remote.waitFor(() -> rows.getChildCount() != 2, 2000));
        } finally {
            server.release(path);
            server.answer(path, null);
        }
    }
}
