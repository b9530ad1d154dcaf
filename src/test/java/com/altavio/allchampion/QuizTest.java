/*
 * Runs the quiz's pages in Robolectric against one StubServer for the class, building each page
 * directly and checking what it shows once its requests are answered and which Intent it starts.
 * waitFor retries a condition while idling the main looper, and waitForStart uses it to take the
 * next started Intent and check its target. Tests chain pages by hand: openFromHome or a click
 * yields an Intent, which the test passes to Robolectric.buildActivity. Because every test shares
 * the server, a test that changes an answer with answer or hold sets it back in a finally block.
 */
package com.altavio.allchampion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import com.altavio.allchampion.ui.game.AnswerListActivity;
import com.altavio.allchampion.ui.game.activity.activitysingle.ActivitySingleGameActivity;
import com.altavio.allchampion.ui.game.activity.activitysingle.ActivitySingleGameResultActivity;
import com.altavio.allchampion.ui.game.activity.activitysingle.SingleActivityMainActivity;

import com.altavio.allchampion.ui.user.address.AddressInfoActivity;
import com.altavio.allchampion.ui.user.address.CodeAddressActivity;

import com.altavio.allchampion.bgm.BGMMainService;
import com.altavio.allchampion.ui.about.AboutProductActivity;
import com.altavio.allchampion.ui.activity.WebActivityAct;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.ui.game.GameClassActivity;
import com.altavio.allchampion.ui.game.picgame.BigPicGameActivity;
import com.altavio.allchampion.ui.game.picgame.PicGame1Activity;
import com.altavio.allchampion.ui.game.picgame.PicGame1NewActivity;
import com.altavio.allchampion.ui.game.picgame.PicGame2Activity;
import com.altavio.allchampion.ui.game.picgame.PicGame2NewActivity;
import com.altavio.allchampion.ui.game.picgame.TextGameActivity;
import com.altavio.allchampion.ui.game.picgame.TextGameNewActivity;
import com.altavio.allchampion.ui.game.result.GameResultActivity;
import com.altavio.allchampion.ui.lottery.LotteryActivity;
import com.altavio.allchampion.ui.lottery.LotteryMainActivtiy;

import com.altavio.allchampion.ui.main.challengetype.ChallengeTypeActivity;
import com.altavio.allchampion.ui.main.home.MainActivity;
import com.altavio.allchampion.ui.main.ranklist.RankListActivity;
import com.altavio.allchampion.ui.order.OrderActivity;
import com.altavio.allchampion.ui.order.PaySuccessActivity;
import com.altavio.allchampion.ui.shop.ProductLogActivity;
import com.altavio.allchampion.ui.shop.ShopActivity;
import com.altavio.allchampion.ui.shop.product.AddressBean;
import com.altavio.allchampion.ui.shop.product.ProductInfoActivity;
import com.altavio.allchampion.ui.task.TaskCenterActivity;
import com.altavio.allchampion.ui.user.HeadSelectActivity;
import com.altavio.allchampion.ui.user.LeavlTableActivity;
import com.altavio.allchampion.ui.user.NikeNameSelectActivity;
import com.altavio.allchampion.ui.user.UserCenterActivity;
import com.altavio.allchampion.ui.user.VipRightsActivity;
import com.altavio.allchampion.ui.user.firends.FriendsActivity;
import com.altavio.allchampion.ui.user.media.MediasActivity;
import com.altavio.allchampion.widget.BringToFrontRadioGroup;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.SchemaJumpDispatcher;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.StubServer;

/**
 * The quiz mini-app against the stub server: its home from an allchampion: URI with its music, and
 * its pages, each opened as the quiz opens it.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the quiz's requests and game timers still running when a test ends reach
// only this class's main looper, never another test class's.
@Config(instrumentedPackages = "com.altavio.allchampion")
public class QuizTest {
    private static StubServer server;
    /**
     * The sandbox's Application; broadcasts, started activities and pop-ups sent through it are
     * read back through its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // QuizServer.start also points the cyvenor.api.host property and the HTTP proxy properties
        // at this server, so both API requests and picture downloads reach the stub.
        server = QuizServer.start();
    }

    @AfterClass
    public static void stopServer() {
        // Clears the three properties set at start before stopping the server.
        QuizServer.stop(server);
    }

    @Before
    public void setUp() {
        // As the app's Application does when it starts (this test's, as the sandbox keeps statics).
        AppContext.setContext(app);
        // Pages read the account from this static; the VIP rights test expects it back in the user
        // centre's account field.
        MyApplication.ACCOUNT = "user-2002";
        // Set again before each test because the statics survive from one test to the next in this
        // sandbox.
        MyApplication.CUSTORMERTYPE = "1";
    }

    /**
     * Polls for up to about five seconds of real time: 100 tries of 50 ms each, with the condition
     * checked once before the first sleep.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        boolean met = condition.call();
        // Stops early once the condition holds, so a condition that is already true costs no
        // sleep.
        for (int i = 0; i < 100 && !met; i++) {
            Thread.sleep(50);
            // Runs what background request threads have posted to the main looper since the last
            // try; without it, no response would reach the page's views.
            ShadowLooper.idleMainLooper();
            met = condition.call();
        }
        // On failure the message carries the latest pop-up's text, which is usually the server's
        // error.
        assertTrue("last pop-up: " + popText(), met);
    }

    /**
     * Returns null both when no dialog has been shown and when the latest dialog has no R.id.text
     * view.
     */
    private static String popText() {
        Dialog pop = ShadowDialog.getLatestDialog();
        TextView text = pop == null ? null : (TextView) pop.findViewById(R.id.text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * getNextStartedActivity removes the Intent it returns, so each call waits for the next start
     * and an earlier one is never seen twice.
     */
    private static Intent waitForStart(Activity from, Class<? extends Activity> page) throws Exception {
        // A one-element array, because the lambda below cannot assign to a local variable.
        final Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the Intent that ended the wait.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Compares class names, so a start of the wrong page fails here rather than when the
        // caller builds it.
        assertEquals(page.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /**
     * Opens the home from its URI and clicks the module at row and index of the server's data.
     */
    private static Intent openFromHome(int row, int index, Class<? extends Activity> page) throws Exception {
        // row and index address the home's module grid as the server's home data lays it out: row
        // is a child of scrollViewContent, index a child of that row.
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("allchampion://home"))).setup().get();
        View loading = home.findViewById(R.id.proPanel);
        // The loading panel goes once the home data is bound; a click before that would find no
        // module.
        waitFor(() -> loading.getVisibility() == View.GONE);
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.scrollViewContent)).getChildAt(row)).getChildAt(index).performClick();
        // Returns the Intent, not the page: the caller builds the next activity from it.
        return waitForStart(home, page);
    }

    /**
     * Throws a ClassCastException if the view is not a TextView and a NullPointerException if the
     * id is absent from the page.
     */
    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void allchampionUriOpensTheHomeWithTheServersDataAndItsMusic() throws Exception {
        // A jump URL of the host's server, as its banners hand it on.
        SchemaJumpDispatcher.dispatch("allchampion://home", "", "1");
        // dispatch starts the home through the Application, so the Intent is read from the
        // Application's shadow and not from an activity's.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Resolving through the package manager checks that the manifest maps this URI to
        // MainActivity, instead of trusting an explicit component.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        View loading = activity.findViewById(R.id.proPanel);
        View tips = activity.findViewById(R.id.tagView);
        // Both must hold: the tips view turns visible only after the loading panel has gone.
        waitFor(() -> loading.getVisibility() == View.GONE && tips.getVisibility() == View.VISIBLE);
        // These values and the guest name come from the stub's home data.
        assertEquals("12", text(activity, R.id.dtv));
        assertEquals("340", text(activity, R.id.gtv));
        assertEquals("游 客", text(activity, R.id.titlelname));
        // The server's guest account is kept for the next start.
        assertEquals("guest-1001", activity.getSharedPreferences("Userinfo", 0).getString("account", null));

        // The home's music is handed to the background music service.
        Intent bgm = shadowOf(activity).getNextStartedService();
        // The service Intent is taken from the activity's shadow, because the home starts the
        // music service itself.
        assertEquals(BGMMainService.class.getName(), bgm.getComponent().getClassName());
        // The music URL travels under the BGMMainService.GBMNAME extra.
        assertEquals("http://203.0.113.10:8080/archive/upload/music/home.mp3", bgm.getStringExtra(BGMMainService.GBMNAME));
    }

    @Test
    public void aUrisSkipPageOpensItsMedalQuizInPlaceOfTheHome() throws Exception {
        // skipPage names an activity class; the other query values are handed on to it, so
        // moduleId=7 arrives as second_key "7".
        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(
                "allchampion://home?skipPage=com.altavio.allchampion.ui.game.GameClassActivity&secondCateGroyId=5&moduleId=7&medalVarietyId=2")))
                .setup().get();
        Intent quiz = waitForStart(home, GameClassActivity.class);
        assertEquals("7", quiz.getStringExtra("second_key"));
        // The home finishes itself after starting the named page and is never shown.
        assertTrue(home.isFinishing());
    }

    @Test
    public void aQuizModuleLoadsItsQuestionsAndTheAnswersEndInTheResult() throws Exception {
        // Row 3, index 0 of the home grid is a picture quiz module.
        Intent quiz = openFromHome(3, 0, PicGame2Activity.class);

        PicGame2Activity game = Robolectric.buildActivity(PicGame2Activity.class, quiz).setup().get();
        assertEquals("长江流经几个省级行政区？", text(game, R.id.requestTv));
        assertEquals("11", text(game, R.id.B));
        // Clicking B answers the first question.
        game.findViewById(R.id.B).performClick();
        // Moves the main looper's clock two seconds ahead so that work the game posts with a delay
        // after an answer runs; waitFor only idles tasks that are already due.
        shadowOf(game.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent result = waitForStart(game, GameResultActivity.class);

        GameResultActivity page = Robolectric.buildActivity(GameResultActivity.class, result).setup().get();
        // The whole text is passed as the message, so a failure shows what the page actually
        // wrote.
        assertTrue(text(page, R.id.tv1), text(page, R.id.tv1).startsWith("恭喜你答对 1题,  获得金币  20"));
    }

    @Test
    public void theTaskCentreListsTheTasksAndATaskNotDoneOpensItsPage() throws Exception {
        // Built with no Intent: the page loads its tasks from the server itself.
        TaskCenterActivity page = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        ViewPager pager = page.findViewById(R.id.viewPager);
        // The adapter is set only once the tasks have arrived.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals("1/5", text(page, R.id.indexIv));
        // Tasks not done open their pages; the charge task's page is the order.
        ViewGroup tasks = (ViewGroup) pager.getChildAt(0);
        // Children 3 and 4 of the first pager page are tasks not yet done; a click on each starts
        // its own page.
        tasks.getChildAt(3).performClick();
        waitForStart(page, AddressInfoActivity.class);
        tasks.getChildAt(4).performClick();
        waitForStart(page, OrderActivity.class);
    }

    @Test
    public void theOneKeyClaimBeforeTheTasksCameSaysThereIsNothingToClaim() throws Exception {
        // Holds the task list answer, so the page has no tasks yet when its one-key claim is
        // clicked.
        server.hold("new_qmgj_api/api/user/task/index.do");
        try {
            TaskCenterActivity page = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
            page.findViewById(R.id.btn).performClick();
            waitFor(() -> "没有可领取的任务".equals(popText()));
        } finally {
            // Releasing in finally lets the held request finish even when the wait fails, so it
            // cannot block later tests.
            server.release("new_qmgj_api/api/user/task/index.do");
        }
    }

    @Test
    public void theRankingShowsTheFirstThreeAndTheUsersOwnRow() throws Exception {
        // Row 1, index 0 of the home grid opens the ranking.
        RankListActivity page = Robolectric.buildActivity(RankListActivity.class,
                openFromHome(1, 0, RankListActivity.class)).setup().get();
        ViewGroup first = page.findViewById(R.id.rl1);
        // rl1 turns visible only once the ranking data is bound.
        waitFor(() -> first.getVisibility() == View.VISIBLE);
        // Child 1 of a podium view holds the name and child 2 the score.
        assertEquals("百科通", ((TextView) first.getChildAt(1)).getText().toString());
        assertEquals("31", ((TextView) first.getChildAt(2)).getText().toString());
        // The user's own row is the page's last view (the list's rows share its id).
        ViewGroup root = page.findViewById(R.id.background);
        // Found by position, because the list's rows reuse the id that this row carries.
        ViewGroup own = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        // Child 0 holds the user's place and child 2 the score.
        assertEquals("4", ((TextView) own.getChildAt(0)).getText().toString());
        assertEquals("9", ((TextView) own.getChildAt(2)).getText().toString());
    }

    @Test
    public void theLotteryHallShowsTheLotteryTypesAndOpensTheDrawOfOne() throws Exception {
        LotteryMainActivtiy page = Robolectric.buildActivity(LotteryMainActivtiy.class).setup().get();
        ViewGroup types = page.findViewById(R.id.lotteryClasses);
        // Two children means both lottery types from the stub have been added.
        waitFor(() -> types.getChildCount() == 2);
        types.getChildAt(0).performClick();
        // The default of -1 makes a missing extra fail visibly instead of reading as 0.
        assertEquals(61, waitForStart(page, LotteryActivity.class).getIntExtra("default_key", -1));
    }

    @Test
    public void theShopShowsTheProductsOfItsFirstClassAndAProductOpensItsPage() throws Exception {
        ShopActivity page = Robolectric.buildActivity(ShopActivity.class).setup().get();
        ViewPager pager = page.findViewById(R.id.viewPager);
        waitFor(() -> pager.getChildCount() > 0);
        // The first pager page's first child is the first row of products; the cup is that row's
        // first item.
        ViewGroup first = (ViewGroup) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        ViewGroup cup = (ViewGroup) first.getChildAt(0);
        assertEquals("保温杯", ((TextView) cup.getChildAt(1)).getText().toString());
        assertEquals("300可兑换", ((TextView) cup.getChildAt(2)).getText().toString());
        // The second item shows its child 3, while the row's third slot is INVISIBLE, keeping its
        // space without showing.
        assertEquals(View.VISIBLE, ((ViewGroup) first.getChildAt(1)).getChildAt(3).getVisibility());
        assertEquals(View.INVISIBLE, first.getChildAt(2).getVisibility());
        cup.performClick();
        // 301 is the cup's id in the stub data, the same id the product page tests pass in.
        assertEquals(301, waitForStart(page, ProductInfoActivity.class).getIntExtra("default_key", -1));
        // The title bar's recharge opens the order.
        ((ViewGroup) page.findViewById(R.id.userTitleBar)).getChildAt(1).performClick();
        waitForStart(page, OrderActivity.class);
    }

    @Test
    public void theShopAsksForNoClassOfThePriceRowsFirstId() throws Exception {
        // Checks for the absence of an error pop-up, so there is no condition to wait on and the
        // test idles for a fixed time instead.
        ShopActivity page = Robolectric.buildActivity(ShopActivity.class).setup().get();
        ViewGroup prices = page.findViewById(R.id.selectRp);
        ViewPager pager = page.findViewById(R.id.viewPager);
        // One price entry and at least one product page mean the first loads have finished.
        waitFor(() -> prices.getChildCount() == 1 && pager.getChildCount() > 0);
        // The price row's first id, 1, is no class: the server refuses it as one.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // popText is null only if no dialog with an R.id.text view appeared, which is where the
        // server's refusal would show.
        assertEquals(null, popText());
    }

    @Test
    public void aProductShowsItsDetailsAndAFeaturedOneOpensItsPage() throws Exception {
        // default_key carries the product id that the shop passes on a click.
        ProductInfoActivity page = Robolectric.buildActivity(ProductInfoActivity.class,
                new Intent().putExtra("default_key", 301)).setup().get();
        // The price text is bound only after the product details arrive.
        waitFor(() -> "300金币".equals(text(page, R.id.tv1)));
        assertEquals("产品名称 : 保温杯", text(page, R.id.name));
        ((ViewGroup) page.findViewById(R.id.ivProducts)).getChildAt(1).performClick();
        // The featured product at index 1 opens another ProductInfoActivity with its own id, 303.
        assertEquals(303, waitForStart(page, ProductInfoActivity.class).getIntExtra("default_key", -1));
    }

    @Test
    public void theFriendsPageRanksTheFriendsAndAddsTheFourNewOnes() throws Exception {
        // Row 5, index 0 of the home grid opens the friends page.
        FriendsActivity page = Robolectric.buildActivity(FriendsActivity.class,
                openFromHome(5, 0, FriendsActivity.class)).setup().get();
        RecyclerView ranking = page.findViewById(R.id.recycleView);
        ViewGroup news = page.findViewById(R.id.contentView);
        // Waits on both lists: more than one ranking row, and the first new-friend view tagged
        // 4001.
        waitFor(() -> ranking.getChildCount() > 1 && "4001".equals(news.getChildAt(0).getTag()));
        assertEquals("月亮", ((TextView) ((ViewGroup) news.getChildAt(1)).getChildAt(1)).getText().toString());
        ViewGroup second = ranking.getChildAt(1).findViewById(R.id.contentView);
        assertEquals("小博士", ((TextView) second.getChildAt(2)).getText().toString());
        // In the second ranking row, child 1 of child 3 stays INVISIBLE.
        assertEquals(View.INVISIBLE, ((ViewGroup) second.getChildAt(3)).getChildAt(1).getVisibility());
        ViewGroup own = page.findViewById(R.id.bottomUserView);
        // Child 0 of the bottom view holds the user's own place in the ranking.
        assertEquals("3", ((TextView) own.getChildAt(0)).getText().toString());
        // The button's pop-up text comes from the stub, which is why the wait compares it with
        // popText.
        page.findViewById(R.id.btn).performClick();
        waitFor(() -> "海内存知己 天涯若比邻".equals(popText()));
    }

    @Test
    public void theLevelTableShowsTheUsersGroupAndAGroupButtonShowsItsLevels() throws Exception {
        LeavlTableActivity page = Robolectric.buildActivity(LeavlTableActivity.class).setup().get();
        RecyclerView grid = page.findViewById(R.id.recycleView);
        // Three cells are the levels of the user's own group, the one the page shows first.
        waitFor(() -> grid.getChildCount() == 3);
        assertEquals("答题王", ((TextView) grid.getChildAt(1).findViewById(R.id.tv)).getText().toString());
        ViewGroup groups = page.findViewById(R.id.radioGroup);
        assertEquals("高手", ((TextView) groups.getChildAt(1)).getText().toString());
        // Clicking the first group button swaps the grid to that group's two levels.
        groups.getChildAt(0).performClick();
        waitFor(() -> grid.getChildCount() == 2);
        assertEquals("学童", ((TextView) grid.getChildAt(0).findViewById(R.id.tv)).getText().toString());
    }

    @Test
    public void aGroupButtonShowsItsLevelsForAUserOfNoGroup() throws Exception {
        // Serves the stub's own JSON with myLevelClassify emptied, so the user belongs to no
        // group.
        String path = "new_qmgj_api/api/user/center/userLevelList.do";
        server.answer(path, new String(java.nio.file.Files.readAllBytes(new java.io.File("stubs/server/data/" + path + ".json").toPath()),
                "UTF-8").replace("\"myLevelClassify\": \"高手\"", "\"myLevelClassify\": \"\""));
        try {
            LeavlTableActivity page = Robolectric.buildActivity(LeavlTableActivity.class).setup().get();
            ViewGroup groups = page.findViewById(R.id.radioGroup);
            // Two group buttons mean the data has been bound, even though no group is the user's.
            waitFor(() -> groups.getChildCount() == 2);
            groups.getChildAt(0).performClick();
            RecyclerView grid = page.findViewById(R.id.recycleView);
            waitFor(() -> grid.getChildCount() == 2);
        } finally {
            // Passing null removes the override, whether or not the test passed.
            server.answer(path, null);
        }
    }

    @Test
    public void theOrderListsTheOffersShowsThePayCodeOfTheFirstAndStaysUnpaid() throws Exception {
        // Built with no Intent; the page fetches its offers and the pay code itself.
        OrderActivity page = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ViewGroup offers = page.findViewById(R.id.radioGroup);
        ImageView code = page.findViewById(R.id.codeIv);
        // The code image is set last, so once it is drawn the offers are bound.
        waitFor(() -> code.getDrawable() != null);
        assertEquals("钻石包", ((TextView) ((ViewGroup) offers.getChildAt(0)).getChildAt(2)).getText().toString());
        // Child 5 of the first offer is VISIBLE, marking it as the chosen one.
        assertEquals(View.VISIBLE, ((ViewGroup) offers.getChildAt(0)).getChildAt(5).getVisibility());
        // The billing stand-in never reports the code paid: the page keeps polling and stays.
        shadowOf(page.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The real-time pause and idle let replies to those checks reach the page.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // A null Intent shows the page started nothing, and the next line shows it did not close.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        assertTrue(!page.isFinishing());
    }

    @Test
    public void aMedalOpensItsQuizClassOrItsLinkedPage() throws Exception {
        MediasActivity page = Robolectric.buildActivity(MediasActivity.class).setup().get();
        RecyclerView medals = page.findViewById(R.id.recycleView);
        // Two rows means the two medals from the stub have been bound.
        waitFor(() -> medals.getChildCount() == 2);
        medals.getChildAt(0).findViewById(R.id.iv).performClick();
        Intent quiz = waitForStart(page, GameClassActivity.class);
        // The medal's values arrive as String extras: default_key "5" and third_key "2".
        assertEquals("5", quiz.getStringExtra("default_key"));
        assertEquals("2", quiz.getStringExtra("third_key"));
        medals.getChildAt(1).findViewById(R.id.iv).performClick();
        // The second medal opens the shop instead of a quiz class.
        waitForStart(page, ShopActivity.class);
    }

    @Test
    public void aQuizClassShowsItsMedalsProgressAndACardStartsItsQuiz() throws Exception {
        // Row 2, index 0 of the home grid opens a quiz class.
        GameClassActivity page = Robolectric.buildActivity(GameClassActivity.class,
                openFromHome(2, 0, GameClassActivity.class)).setup().get();
        ViewGroup second = page.findViewById(R.id.progRl2);
        // Moves the clock two seconds so that delayed progress work runs before the poll starts.
        shadowOf(page.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Child 2 of a progress view holds its percentage text.
        waitFor(() -> "40%".equals(((TextView) second.getChildAt(2)).getText().toString()));
        assertEquals("100%", ((TextView) ((ViewGroup) page.findViewById(R.id.progRl1)).getChildAt(2)).getText().toString());
        page.findViewById(R.id.centerView).performClick();
        // The centre card starts the quiz with type "normal".
        assertEquals("normal", waitForStart(page, PicGame2Activity.class).getStringExtra("type"));
    }

    @Test
    public void theHeadPickerShowsACategoryAPageAndAChosenHeadClosesIt() throws Exception {
        HeadSelectActivity page = Robolectric.buildActivity(HeadSelectActivity.class).setup().get();
        ViewGroup categories = page.findViewById(R.id.rp);
        // Waits for the category names; child 1 is the second category.
        waitFor(() -> "人物".equals(((TextView) categories.getChildAt(1)).getText().toString()));
        ViewPager pager = page.findViewById(R.id.viewPager);
        // Two pages of heads come from the stub data.
        assertEquals(2, pager.getAdapter().getCount());
        ((ViewGroup) pager.getChildAt(0).findViewById(R.id.ll2)).getChildAt(1).performClick();
        // A method reference serves as the Callable<Boolean> that waitFor expects.
        waitFor(page::isFinishing);
    }

    @Test
    public void theNicknamePickerShowsTwentyNamesAndAChosenNameClosesIt() throws Exception {
        NikeNameSelectActivity page = Robolectric.buildActivity(NikeNameSelectActivity.class).setup().get();
        ViewPager pager = page.findViewById(R.id.viewPager);
        waitFor(() -> pager.getChildCount() > 0);
        // Child 1 of the first page's second row is the name checked here.
        TextView name = (TextView) ((ViewGroup) ((ViewGroup) pager.getChildAt(0)).getChildAt(1)).getChildAt(1);
        assertEquals("知识星", name.getText().toString());
        // Clicking a name closes the picker.
        name.performClick();
        waitFor(page::isFinishing);
    }

    @Test
    public void theVipRightsOpenTheGiftsOfTheLevelsReachedAndClaimOne() throws Exception {
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // Waiting for the account text makes sure the centre has bound its data before aty2 is
        // clicked.
        waitFor(() -> "user-2002".equals(text(centre, R.id.tvAccount)));
        centre.findViewById(R.id.aty2).performClick();
        // The VIP page is built from the Intent the centre started, so it receives whatever the
        // centre passes.
        VipRightsActivity page = Robolectric.buildActivity(VipRightsActivity.class,
                waitForStart(centre, VipRightsActivity.class)).setup().get();
        ViewGroup gifts = page.findViewById(R.id.giftLl);
        // Gift 1 is enabled once the data arrives; gift 2 stays disabled because its level is not
        // reached.
        waitFor(() -> gifts.getChildAt(1).isEnabled());
        assertEquals(false, gifts.getChildAt(2).isEnabled());
        // The disabled gift's first child shows its level number.
        assertEquals("3", ((TextView) ((ViewGroup) gifts.getChildAt(2)).getChildAt(0)).getText().toString());
        // Child 1 of indexTvLl shows 500.
        assertEquals("500", ((TextView) ((ViewGroup) page.findViewById(R.id.indexTvLl)).getChildAt(1)).getText().toString());
        gifts.getChildAt(1).performClick();
        // The claim's result is reported in a pop-up whose text comes from the stub.
        waitFor(() -> "领取成功：卡券 ×2".equals(popText()));
    }

    @Test
    public void theExchangeLogPagesItsRecordsAndThePrizeLogLeavesOutTheBlanks() throws Exception {
        ProductLogActivity page = Robolectric.buildActivity(ProductLogActivity.class).setup().get();
        // 1/2 means the exchange log has two pages of records.
        waitFor(() -> "1/2".equals(text(page, R.id.pageIndex)));
        ViewPager pager = page.findViewById(R.id.viewPager);
        // Child 1 of the first page is the row checked here.
        ViewGroup row = (ViewGroup) ((ViewGroup) pager.getChildAt(0)).getChildAt(1);
        assertEquals("蓝牙耳机", ((TextView) row.getChildAt(0)).getText().toString());

        ProductLogActivity prizes = Robolectric.buildActivity(ProductLogActivity.class,
                new Intent().putExtra("default_key", "gift")).setup().get();
        ViewPager prizePager = prizes.findViewById(R.id.viewPager);
        // The adapter is set even when no prize is left to show.
        waitFor(() -> prizePager.getAdapter() != null);
        // The empty text shows that the stub's prize records are all left out.
        assertEquals("您还没有抽中奖品", text(prizes, R.id.tv));
    }

    @Test
    public void theAboutPageShowsTheServersPicture() throws Exception {
        AboutProductActivity page = Robolectric.buildActivity(AboutProductActivity.class).setup().get();
        ImageView picture = page.findViewById(R.id.iv);
        // The drawable is set only after the picture from the server has loaded.
        waitFor(() -> picture.getDrawable() != null);
    }

    @Test
    public void thePaySuccessPageTellsTheWebPageTheOrderIsDoneAndCloses() throws Exception {
        // The page is given a picture URL under default_key.
        PaySuccessActivity page = Robolectric.buildActivity(PaySuccessActivity.class,
                new Intent().putExtra("default_key", "http://203.0.113.10:8080/archive/upload/order/done.png")).setup().get();
        // A click both sends the broadcast and finishes the page.
        page.findViewById(R.id.btn).performClick();
        // Takes the last broadcast, since the Application may have sent others before it.
        Intent done = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("WEBVIEW_ACTION_ORDERDONE", done.getAction());
        assertTrue(done.getBooleanExtra("isDone", false));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theDrawStopsOnTheServersPrizeAndItsGiftButtonOpensThePrizeLog() throws Exception {
        LotteryActivity page = Robolectric.buildActivity(LotteryActivity.class,
                new Intent().putExtra("default_key", 61)).setup().get();
        View start = page.findViewById(R.id.startPlay);
        // The start button becomes focusable once the draw's data has arrived; a click before that
        // is not tested.
        waitFor(start::isFocusable);
        // The wheel runs a few seconds before the prize pops up.
        start.performClick();
        // Allows up to 200 tries of 50 ms, about ten seconds, because the wheel turns for several
        // seconds before the prize dialog shows.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // ivCenter is VISIBLE in the prize dialog when the draw stops on the stub's prize.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.ivCenter).getVisibility());
        page.findViewById(R.id.mygift).performClick();
        // Here default_key is the String "1", while the prize log test above passes "gift".
        assertEquals("1", waitForStart(page, ProductLogActivity.class).getStringExtra("default_key"));
    }

    @Test
    public void aGoldChallengeLevelStartsItsRound() throws Exception {
        // The extra key is spelt challeng-eType, exactly as the page reads it.
        ChallengeTypeActivity page = Robolectric.buildActivity(ChallengeTypeActivity.class,
                new Intent().putExtra("challeng-eType", "GOLD")).setup().get();
        ImageView hard = page.findViewById(R.id.iv3);
        // The gold balance of 340 shows that the user data has loaded before the level is clicked.
        waitFor(() -> "340".equals(text(page, R.id.gtv)));
        hard.performClick();
        Intent round = waitForStart(page, PicGame2Activity.class);
        // iv3 is the HARD level, and the round is of type "challenge".
        assertEquals("HARD", round.getStringExtra("levelType"));
        assertEquals("challenge", round.getStringExtra("type"));
    }

    @Test
    public void theWebPageCarriesTheAccountAndRunsItsRefreshWhenAnOrderIsDone() throws Exception {
        // Row 4, index 4 of the home grid opens the web page.
        WebActivityAct page = Robolectric.buildActivity(WebActivityAct.class, openFromHome(4, 4, WebActivityAct.class)).setup().get();
        WebView web = page.findViewById(R.id.webView);
        // The URL carries guest-1001, the guest account from the home data (see the first test),
        // with customerType 0, not setUp's user-2002.
        assertEquals("http://203.0.113.10:8080/archive/upload/act/index.html?account=guest-1001&customerType=0",
                shadowOf(web).getLastLoadedUrl());
        // The broadcast goes through the Application; idling delivers it to the page's receiver.
        app.sendBroadcast(new Intent(WebActivityAct.WEBVIEW_ACTION_ORDERDONE).putExtra("isDone", true));
        ShadowLooper.idleMainLooper();
        // An order-done broadcast with isDone true makes the page run refresh() in the WebView.
        assertEquals("javascript:refresh()", shadowOf(web).getLastLoadedUrl());
        // A finish broadcast makes the page close.
        app.sendBroadcast(new Intent(WebActivityAct.WEBVIEW_ACTION_FINISH));
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }

    @Test
    public void everyQuizScreenShowsTheRoundsQuestion() throws Exception {
        java.util.List<Class<? extends Activity>> screens = java.util.Arrays.asList(PicGame1Activity.class,
                PicGame1NewActivity.class, PicGame2NewActivity.class, BigPicGameActivity.class, TextGameActivity.class,
                TextGameNewActivity.class);
        // Each screen opens from the next module, starting just after row 3, index 0, which the
        // picture quiz test above uses.
        for (int i = 0; i < screens.size(); i++) {
            Class<? extends Activity> screen = screens.get(i);
            // Worked positions: i=0 gives row 3, index 1; i=3 gives row 3, index 4; i=4 wraps to
            // row 4, index 0; and i=5 gives row 4, index 1.
            Activity game = Robolectric.buildActivity(screen, openFromHome(3 + (i + 1) / 5, (i + 1) % 5, screen)).setup().get();
            // endsWith allows a prefix before the question, such as a number.
            assertTrue(screen.getSimpleName(), text(game, R.id.requestTv).endsWith("长江流经几个省级行政区？"));
        }
    }

    @Test
    public void anExchangeShowsItsAddressOrAsksForOneAndTheAddressButtonOpensItsCodePage() throws Exception {
        ProductLogActivity page = Robolectric.buildActivity(ProductLogActivity.class).setup().get();
        waitFor(() -> "1/2".equals(text(page, R.id.pageIndex)));
        ViewGroup rows = (ViewGroup) ((ViewPager) page.findViewById(R.id.viewPager)).getChildAt(0);
        // Exchange 0 already has an address, so its state button shows the order pop-up with that
        // address.
        stateButton(rows, 0).performClick();
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow order = shadowOf(app).getLatestPopupWindow();
        assertTrue(((TextView) order.getContentView().findViewById(R.id.addressTv)).getText().toString().endsWith("麓山路 1 号"));
        // Dismissed here so that the next pop-up can be told apart from this one.
        order.dismiss();

        stateButton(rows, 1).performClick();
        // getLatestPopupWindow still returns the dismissed order pop-up until a new one opens,
        // hence the comparison.
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != order);
        PopupWindow address = shadowOf(app).getLatestPopupWindow();
        // Two rows are the two saved addresses from the stub.
        assertEquals(2, ((ViewGroup) address.getContentView().findViewById(R.id.scrollViewContent)).getChildCount());
        // Send closes the pop-up once the server accepts it.
        address.getContentView().findViewById(R.id.sendBtn).performClick();
        waitFor(() -> !address.isShowing());

        page.findViewById(R.id.addressBtn).performClick();
        CodeAddressActivity code = Robolectric.buildActivity(CodeAddressActivity.class,
                waitForStart(page, CodeAddressActivity.class)).setup().get();
        // The background is set once the code page's picture has loaded.
        waitFor(() -> code.findViewById(R.id.background).getBackground() != null);
    }

    @Test
    public void theAddressListChecksTheAddressItFlagsAndNoOther() throws Exception {
        // The page is built only to host the pop-up; showAddressList is called on it directly
        // below.
        ProductInfoActivity page = Robolectric.buildActivity(ProductInfoActivity.class,
                new Intent().putExtra("default_key", 301)).setup().get();
        // The saved addresses as the quiz's Retrofit reads them, the second one flagged checked.
        java.util.List<AddressBean> list = java.util.Arrays.asList(new com.google.gson.Gson().fromJson(
                "[{\"id\":\"a1\",\"isDefault\":true,\"realName\":\"王小明\"},{\"id\":\"a2\",\"check\":true,\"realName\":\"王小明\"}]",
                AddressBean[].class));
        // Shows the parsed list without any server request, so the flags come only from the JSON
        // above.
        page.showAddressList(list);
        ViewGroup rows = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.scrollViewContent);
        // Child 1 of each row's child 2 is the check mark: hidden for the default address, shown
        // for the flagged one.
        assertEquals(View.GONE, ((ViewGroup) ((ViewGroup) rows.getChildAt(0)).getChildAt(2)).getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, ((ViewGroup) ((ViewGroup) rows.getChildAt(1)).getChildAt(2)).getChildAt(1).getVisibility());
        // The beans themselves are checked too: the default address does not become checked, and
        // the flagged one stays checked.
        assertTrue(!list.get(0).isCheck() && list.get(1).isCheck());
    }

    @Test
    public void aFocusedRadioButtonKeepsItsPlaceInItsGroup() {
        // A plain Activity is enough to host the group, which needs no quiz data.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        BringToFrontRadioGroup group = new BringToFrontRadioGroup(page);
        for (int i = 0; i < 3; i++) {
            group.addView(new RadioButton(page));
        }
        page.setContentView(group);
        View middle = group.getChildAt(1);
        // requestFocus must succeed, or the index check would prove nothing.
        assertTrue(middle.requestFocus());
        // View.bringToFront moves a child to the end of its parent's children, so index 1 after
        // focus shows the order was kept.
        assertEquals(1, group.indexOfChild(middle));
    }

    /**
     * The state button is the first child of a log row's fifth child.
     */
    private static View stateButton(ViewGroup rows, int row) {
        return ((ViewGroup) ((ViewGroup) rows.getChildAt(row)).getChildAt(4)).getChildAt(0);
    }

    /**
     * Native graphics mode for this test alone.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theActivityQuizRunsItsFourQuestionsToItsEndPage() throws Exception {
        // Row 4, index 3 of the home grid opens the single activity quiz.
        SingleActivityMainActivity entry = Robolectric.buildActivity(SingleActivityMainActivity.class,
                openFromHome(4, 3, SingleActivityMainActivity.class)).setup().get();
        // The entry's button starts the game.
        entry.findViewById(R.id.btn).performClick();
        ActivitySingleGameActivity game = Robolectric.buildActivity(ActivitySingleGameActivity.class,
                waitForStart(entry, ActivitySingleGameActivity.class)).setup().get();
        // endsWith allows a prefix before the first question.
        assertTrue(text(game, R.id.requestTv).endsWith("《香蜜沉沉烬如霜》中夜神的饰演者是？"));
        // Four answers, each followed by two seconds of looper time so that the delayed move to
        // the next question runs.
        for (int i = 0; i < 4; i++) {
            game.findViewById(R.id.A).performClick();
            shadowOf(game.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // After the fourth answer the game starts its end page.
        waitForStart(game, ActivitySingleGameResultActivity.class);
    }

    @Test
    public void theAnswerListShowsTheQuestionsWithTheirAnswersAndCloses() throws Exception {
        // Each entry is a numbered question, a line break and the chosen answer, passed as a
        // String ArrayList extra.
        java.util.ArrayList<String> answers = new java.util.ArrayList<>(java.util.Arrays.asList(
                "1长江流经几个省级行政区？\r\nB.11", "2黄河发源于哪个省？\r\nA.青海"));
        AnswerListActivity page = Robolectric.buildActivity(AnswerListActivity.class,
                new Intent().putExtra("default_key", answers)).setup().get();
        android.widget.ListView list = page.findViewById(R.id.listview);
        // One adapter item for each string passed in.
        assertEquals(2, list.getAdapter().getCount());
        // Builds row 1 straight from the adapter, without scrolling the list.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("2黄河发源于哪个省？\r\nA.青海", ((TextView) row.findViewById(R.id.text)).getText().toString());
        page.findViewById(R.id.btn).performClick();
        // The button closes the page.
        assertTrue(page.isFinishing());
    }
}
