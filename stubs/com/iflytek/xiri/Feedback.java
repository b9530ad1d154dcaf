package com.iflytek.xiri;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the iFlytek Xiri voice SDK (not served): the answer the voice service speaks for a
 * command. Here the answer is logged and kept as the last one given.
 */
public class Feedback {
    private static final String TAG = "XiriFeedback";
    private final Context context;
    private Intent command;
    private String lastText;

    public Feedback(Context context) {
        this.context = context;
    }

    /** Starts the answer to this command. */
    public void begin(Intent intent) {
        command = intent;
    }

    /** Gives the answer's text; type 2 is a spoken and shown answer. */
    public void feedback(String text, int type) {
        lastText = text;
        Log.i(TAG, "feedback(" + type + "): " + text + " for " + command);
    }

    public String getLastText() {
        return lastText;
    }
}
