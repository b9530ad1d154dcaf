package com.cyvenor.tv.lib.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;
import android.view.View;

import com.cyvenor.tv.StartedApp;
import com.cyvenor.tv.base.core.FileUtils2;
import com.cyvenor.tv.base.core.log.FileLogger;
import com.cyvenor.tv.ott.feedback.R;
import com.cyvenor.tv.ott.feedback.activity.CrashFeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * A crash in the started app, which the app's handler (installed by the app's set-up) catches, is
 * saved as a file (reported on the next start) and written to the app's log, and the crash page
 * opens and offers to upload that log: both its buttons on the dialog, OK on the upload sends it.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the started app's singletons stay from test to test.
@Config(instrumentedPackages = {"com.cyvenor.tv.lib.reporter", "com.cyvenor.tv.ott.feedback"})
public class CrashHandlerTest extends StartedApp {

    @Test
    public void aCrashIsSavedLoggedAndOpensTheCrashPage() throws Exception {
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("player core gone");
        });
        crash.start();
        crash.join();

        Application app = RuntimeEnvironment.getApplication();
        File cache = FileUtils2.getExternalCacheDir(app);
        if (cache == null || !cache.exists()) {
            cache = FileUtils2.getCacheDir(app);
        }
        File[] saved = new File(cache, "crash-new").listFiles();
        assertNotNull(saved);
        assertEquals(1, saved.length);
        assertTrue(FileUtils2.readFile(saved[0].getAbsolutePath()).contains("player core gone"));
        assertTrue(FileUtils2.readFile(FileLogger.getInstance().getLogFilePath()).contains("player core gone"));

        assertTrue(remote.waitFor(() -> remote.top() instanceof CrashFeedbackActivity
                && remote.focused() != null && remote.focused().getId() == R.id.positive_btn, 10000));
        // The upload's loading view waits for the upload; RIGHT reaches the close button, whole on the dialog.
        assertFalse(remote.top().findViewById(R.id.ott_feedback_crash_loading_view).isShown());
        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        View close = remote.focused();
        int[] at = new int[2];
        close.getLocationInWindow(at);
        assertTrue(close.getId() == R.id.negative_btn && at[0] + close.getWidth() <= remote.focusedWindow().getWidth());
        remote.press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> !(remote.top() instanceof CrashFeedbackActivity), 10000));
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
