package com.cyvenor.tv.ott.feedback.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cyvenor.tv.StartedApp;
import com.cyvenor.tv.ott.feedback.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback in the started app (route ottfeedback/feedback_s1): the menu lists the server's
 * feedback types; OK on one opens its questions; the submit refuses while no question is chosen,
 * and with one chosen sends the report and opens the result page with its number.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the started app's singletons stay from test to test.
@Config(instrumentedPackages = "com.cyvenor.tv.ott.feedback")
public class OttFeedbackS1ActivityTest extends StartedApp {

    @Test
    public void aChosenQuestionIsSubmittedAndNoneIsRefused() throws Exception {
        OttFeedbackS1Activity menu = open("mgtvapp://ottfeedback/feedback_s1", OttFeedbackS1Activity.class);
        RecyclerView types = menu.findViewById(R.id.ott_feedback_fragment_trv);
        assertTrue(remote.waitFor(() -> count(types) == 2, 20000));
        // Nothing has the focus until a key comes: the first one gives it to the first type.
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> remote.top() instanceof OttFeedbackS2Activity, 10000));
        OttFeedbackS2Activity questions = (OttFeedbackS2Activity) remote.top();
        assertEquals("Playback", ((TextView) questions.findViewById(R.id.ott_feedback_s2_type_stv)).getText().toString());
        assertEquals(2, count((RecyclerView) questions.findViewById(R.id.ott_feedback_s2_tvrv)));

        // Below the two questions, the submit without a question chosen tells to choose one and
        // sends nothing.
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.ott_feedback_s2_submit_stv, remote.focused().getId());
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        remote.waitFor(() -> false, 1000);
        assertSame(questions, remote.top());
        assertNotNull(ShadowToast.getLatestToast());

        remote.press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> remote.top() instanceof OttFeedbackResultActivity, 20000));
        assertTrue(remote.top().getIntent().getStringExtra("page_jump_params").contains("FB20261216001"));
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
