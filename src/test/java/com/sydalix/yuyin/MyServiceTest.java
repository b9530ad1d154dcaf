package com.sydalix.yuyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalnorix.hunan.App;
import com.dalnorix.hunan.TimeSearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The voice program's film search, handed to the app's voice service, opens the search page with it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MyServiceTest {
    @After
    public void tearDown() {
        MyService.setIsResponseVoiceSearch(true);
    }

    @Test
    public void aVoiceFilmSearchOpensTheSearchPageUnlessTurnedOff() {
        Intent search = new Intent("com.iflytek.xiri.video").putExtra("_type", "video").putExtra("keyword", "西游记");
        Robolectric.buildService(MyService.class, search).create().startCommand(0, 1);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TimeSearchActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("西游记", page.getStringExtra("keyword"));
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        MyService.setIsResponseVoiceSearch(false);
        Robolectric.buildService(MyService.class, search).create().startCommand(0, 2);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
