package com.cyvenor.tv.ott.feedback.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.ott.feedback.R;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import server.StubServer;

/**
 * The feedback menu (route ottfeedback/feedback_s1) lists the server's feedback types; a type opens
 * the submit page with that type's questions, whose submit uploads the chosen one (OTT/report) and
 * opens the result page (route ottfeedback/feedback_result) with the server's entry number.
 */
@RunWith(RobolectricTestRunner.class)
public class OttFeedbackS1ActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        JumperConfig.configure(0, true);
        server = StubServer.start(new File("stubs/server/data"));
        System.setProperty("cyvenor.api.host", server.getHost());
    }

    @After
    public void tearDown() {
        System.clearProperty("cyvenor.api.host");
        server.stop();
    }

    @Test
    public void listsTheTypesOpensTheQuestionsOfOneAndSubmitsOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TvAppJumper.openFeedback(null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OttFeedbackS1Activity.class.getName(), intent.getComponent().getClassName());

        OttFeedbackS1Activity menu = Robolectric.buildActivity(OttFeedbackS1Activity.class, intent).setup().get();
        RecyclerView types = menu.findViewById(R.id.ott_feedback_fragment_trv);
        for (int i = 0; i < 500 && count(types) < 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, count(types));

        menu.onItemClicked(0);
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(OttFeedbackS2Activity.class.getName(), next.getComponent().getClassName());
        OttFeedbackS2Activity submit = Robolectric.buildActivity(OttFeedbackS2Activity.class, next).setup().get();
        assertEquals(2, count((RecyclerView) submit.findViewById(R.id.ott_feedback_s2_tvrv)));
        assertEquals("Playback", ((TextView) submit.findViewById(R.id.ott_feedback_s2_type_stv)).getText().toString());

        submit.onItemClicked(0);
        submit.findViewById(R.id.ott_feedback_s2_submit_stv).performClick();
        Intent result = null;
        for (int i = 0; i < 500 && result == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            result = shadowOf(submit).getNextStartedActivity();
        }
        assertEquals(OttFeedbackResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getStringExtra("page_jump_params").contains("FB20261216001"));
        assertTrue(submit.isFinishing());
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
