/*
 * Tests UserRecommendActivity against the shared server rule with the app interface flagged ready
 * on the GlobalLogic singleton. The test polls until the grid has received the server's list, then
 * expects three videos. A DPAD_CENTER down and up is sent straight to the grid's key handler. The
 * intent the app recorded as started must name DetailPageActivity and carry the MovieData of v301.
 */
package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.dalnorix.core.domain.MovieData;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.hunan.widget.UserRecommendView;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The videos recommended to the user (UserRecommendActivity): the server's list fills the grid,
 * and OK on a video opens its detail page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class UserRecommendActivityTest {
    @ClassRule
    public static final TestRule SERVER = BehindTheLicenceCheck.SERVER;

    @Before
    public void setUp() throws Exception {
        // Set before the activity is built and cleared after, since GlobalLogic's state outlives a
        // single test.
        GlobalLogic.getInstance().setAppInterfaceReady(true);
    }

    @After
    public void tearDown() {
        GlobalLogic.getInstance().setAppInterfaceReady(false);
    }

    @Test
    public void theServersRecommendationsFillTheGrid() throws Exception {
        ActivityController<UserRecommendActivity> controller = Robolectric.buildActivity(UserRecommendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserRecommendActivity.class)).setup();
        UserRecommendActivity page = controller.get();
        UserRecommendView grid = null;
        // The grid may not be found, or may still be empty, until the server's list arrives: the
        // looper is drained every 20 ms for up to ten seconds, stopping on the first non-empty
        // grid.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            grid = (UserRecommendView) page.findViewById(R.id.user_recommend_view);
            if (grid != null && grid.getItemCount() > 0) {
                break;
            }
        }
        assertEquals(3, grid.getItemCount());

        // Down and then up, as one remote press. No key has moved the selection, so the item acted
        // on is expected to be the first, v301.
        grid.onKey(grid, KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        grid.onKey(grid, KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // Robolectric records started activities without launching them, so the intent is read
        // back from the application's shadow.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailPageActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("v301", ((MovieData) detail.getSerializableExtra("movieData")).videoId);
        controller.destroy();
    }
}
