/*
 * Starts CHVideoPlayerActivity with one chvoice command url and index 0. It checks that setup
 * leaves the component finishing and that the next activity started is DetailActivity.
 */
package com.sydevan.tv.voiceSearch.syvovio.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalnorix.hunan.App;
import com.dalnorix.hunan.DetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The CH box's voice search starts the app's component with the chosen result's urls: its command runs and the component closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CHVideoPlayerActivityTest {
    @Test
    public void theResultsUrlOpensItsVideosDetailPage() {
        // Index 0 selects the only url in the array.
        Intent result = new Intent(RuntimeEnvironment.getApplication(), CHVideoPlayerActivity.class)
                .putExtra("index", 0)
                .putExtra("urls", new String[]{"chvoice://show_video_detail?video_id=1001&video_type=0"});
        CHVideoPlayerActivity component = Robolectric.buildActivity(CHVideoPlayerActivity.class, result).setup().get();
        // Read right after setup, so the component finished during its own start.
        assertTrue(component.isFinishing());
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), page.getComponent().getClassName());
    }
}
