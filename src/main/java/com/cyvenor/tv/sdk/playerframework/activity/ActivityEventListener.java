/*
 * Declares the callbacks an activity's host can forward: attaching the activity, each lifecycle
 * stage, window focus changes, new intents, and a key event check that returns a boolean.
 */
package com.cyvenor.tv.sdk.playerframework.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

public interface ActivityEventListener {

    public void attach(Activity activity);

    public void start();

    public void resume();

    public void pause();

    public void stop();

    public void destroy();

    public void windowFocusChanged(boolean hasFocus);

    public void newIntent(Intent intent);

    public boolean interceptKeyEvent(KeyEvent event);

}
