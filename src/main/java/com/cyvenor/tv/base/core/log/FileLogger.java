package com.cyvenor.tv.base.core.log;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.FileUtils2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Appends log text to log/app.log in the app's cache directory; the file is opened on the first
 * write and kept open until close.
 */
public class FileLogger {

    private static final String TAG = "FileLogger";
    private static FileLogger sInstance;

    private Writer mWriter;

    private FileLogger() {
    }

    public static synchronized FileLogger getInstance() {
        if (sInstance == null) {
            sInstance = new FileLogger();
        }
        return sInstance;
    }

    /**
     * The file the log is written to; a feedback submission attaches it.
     */
    public String getLogFilePath() {
        return getLogFile().getAbsolutePath();
    }

    private File getLogFile() {
        return new File(FileUtils2.getCacheDir(AppContext.getContext()), "log" + File.separator + "app.log");
    }

    public synchronized void write(String text) {
        try {
            if (mWriter == null) {
                File file = getLogFile();
                FileUtils2.ensureParentDir(file);
                mWriter = new FileWriter(file, true);
            }
            mWriter.write(text);
            mWriter.flush();
        } catch (Exception e) {
            Logger.e(TAG, "write failed: " + e);
        }
    }

    public synchronized void close() {
        if (mWriter != null) {
            try {
                mWriter.close();
            } catch (IOException ignored) {
            }
            mWriter = null;
        }
    }
}
