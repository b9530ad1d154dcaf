/*
 * Runs the app start and then the channel home inside one activity. onCreate gives the ad
 * container to an AppStartManager and starts it. The manager reports back through StartNavigator:
 * showHomePage builds the home presenter hidden in the frame, showNextPage makes it visible, and
 * onStartFailed finishes the activity. Lifecycle callbacks go to the start manager, the home
 * presenter, or both, and reach the presenter only once it exists. Keys go to the start manager
 * first.
 */
package com.cyvenor.tv.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.cyvenor.tv.R;
import com.cyvenor.tv.base.core.activity.tv.TVBaseFragmentActivity;
import com.cyvenor.tv.channel.activity.ChannelMainPresenter;

/**
 * The app's launcher: runs the start (config, boot ad, login guide) and then holds the channel
 * home, which is laid behind the boot ad as soon as the ad shows.
 */
public class LauncherActivity extends TVBaseFragmentActivity implements StartNavigator {

    private FrameLayout frame;
    private AppStartManager startManager;
    private ChannelMainPresenter homePresenter;
    /**
     * True between onResume and onPause, so showHomePage can tell whether the activity is already
     * resumed.
     */
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        frame = findViewById(R.id.launcher_frame);
        FrameLayout adContainer = findViewById(R.id.launcher_ad_container);
        // The activity serves as both the context and the StartNavigator that the manager calls
        // back.
        startManager = new AppStartManager(this, adContainer, this);
        startManager.start(savedInstanceState);
    }

    @Override
    public void showHomePage() {
        // Guarded so that repeated calls build the home only once.
        if (homePresenter == null) {
            homePresenter = new ChannelMainPresenter(this, frame);
            homePresenter.initialize();
            // Built hidden, so it stays behind the boot ad until showNextPage shows it.
            homePresenter.setPageVisible(false);
            // Made after the first onResume: the home gets the resume it missed.
            if (resumed) {
                homePresenter.resumeChannel();
            }
        }
    }

    @Override
    public void showNextPage() {
        if (homePresenter != null) {
            homePresenter.setPageVisible(true);
        }
    }

    @Override
    public void onStartFailed() {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it instead of the starting
        // one.
        setIntent(intent);
        if (homePresenter != null) {
            homePresenter.handleNewIntent(intent);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (homePresenter != null) {
            // After a restart, the home gets resume() here and then resumeChannel() in the
            // onResume that follows.
            homePresenter.resume();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        startManager.onResume();
        if (homePresenter != null) {
            homePresenter.resumeChannel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        startManager.onPause();
        if (homePresenter != null) {
            homePresenter.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        startManager.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        startManager.onDestroy();
        if (homePresenter != null) {
            homePresenter.destroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (homePresenter != null) {
            homePresenter.clearDataCache();
        }
    }

    @Override
    protected boolean handleKeyEvent(KeyEvent event) {
        // The start manager sees each key first. The home gets the key only if the manager did not
        // consume it and the home exists.
        return startManager.dispatchKeyEvent(event)
                || (homePresenter != null && homePresenter.dispatchKey(event));
    }
}
