package com.cyvenor.tv.lib.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.FileUtils2;
import com.cyvenor.tv.base.core.log.FileLogger;
import com.cyvenor.tv.ott.feedback.activity.CrashFeedbackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * A crash that the app's handler (installed by the app's set-up) catches is saved as a file
 * (reported on the next start) and written to the app's log, and the crash page opens and offers
 * to upload that log.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    private Thread.UncaughtExceptionHandler previous;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    @Test
    public void aCrashIsSavedLoggedAndOpensTheCrashPage() {
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("player core gone"));

        File cache = FileUtils2.getExternalCacheDir(app);
        if (cache == null || !cache.exists()) {
            cache = FileUtils2.getCacheDir(app);
        }
        File[] saved = new File(cache, "crash-new").listFiles();
        assertNotNull(saved);
        assertEquals(1, saved.length);
        assertTrue(FileUtils2.readFile(saved[0].getAbsolutePath()).contains("player core gone"));
        assertTrue(FileUtils2.readFile(FileLogger.getInstance().getLogFilePath()).contains("player core gone"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashFeedbackActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(CrashFeedbackActivity.class, started).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
