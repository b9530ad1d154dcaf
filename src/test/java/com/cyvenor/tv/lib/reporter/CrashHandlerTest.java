package com.cyvenor.tv.lib.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.FileUtils2;
import com.cyvenor.tv.base.core.log.FileLogger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * A crash the set-up's handler catches is saved as a file (reported on the next start) and
 * written to the app's log, and the app's crash callback runs.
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
    public void aCrashIsSavedLoggedAndHandedToTheCallback() {
        final int[] calls = {0};
        CrashHandler.getInstance().initWithCallback(app, new CrashHandler.CrashCallback() {
            @Override
            public void onCrash() {
                calls[0]++;
            }
        });

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("player core gone"));

        assertEquals(1, calls[0]);
        File cache = FileUtils2.getExternalCacheDir(app);
        if (cache == null || !cache.exists()) {
            cache = FileUtils2.getCacheDir(app);
        }
        File[] saved = new File(cache, "crash-new").listFiles();
        assertNotNull(saved);
        assertEquals(1, saved.length);
        assertTrue(FileUtils2.readFile(saved[0].getAbsolutePath()).contains("player core gone"));
        assertTrue(FileUtils2.readFile(FileLogger.getInstance().getLogFilePath()).contains("player core gone"));
    }
}
