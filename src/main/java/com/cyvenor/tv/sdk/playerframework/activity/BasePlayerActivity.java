/*
 * Abstract player activity that fills the window with a FrameLayout container and forwards
 * lifecycle, window focus and new-intent events to a PlaybackController that subclasses may
 * assign. onCreate restores any saved launch extras into the intent, then runs initViews, then
 * checkIntent, and finishes if the intent is rejected. The player is destroyed at most once, in
 * whichever of finish or onDestroy runs first with a player set, guarded by the released flag. Key
 * events from the base class pass through interceptKeyEvent so subclasses can claim them first.
 */
package com.cyvenor.tv.sdk.playerframework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvenor.tv.base.core.activity.tv.TVBaseFragmentActivity;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.sdk.playerframework.player.PlaybackController;

public abstract class BasePlayerActivity extends TVBaseFragmentActivity {

    private static final String TAG = BasePlayerActivity.class.getSimpleName();

    protected PlaybackController player;

    protected ViewGroup container;

    private boolean released = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // getExtras may be null when the intent carried no extras, so onCreate checks the restored
        // bundle before merging it.
        outState.putBundle("KEY_BUNDLE", getIntent().getExtras());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            Bundle bundle = savedInstanceState.getBundle("KEY_BUNDLE");
            if (bundle != null) {
                // 将保存的 extras 恢复到 intent 中
                getIntent().putExtras(bundle);
            }
            Logger.i(TAG, "onCreate init frome savedInsatceState");
        }

        // 创建一个容器
        container = new FrameLayout(this);

        // The container is the whole content view, so views that subclasses build in initViews go
        // inside it.
        setContentView(container);

        initViews();

        // checkIntent runs after initViews and sees the intent with any restored extras already
        // merged in.
        if (!checkIntent(getIntent())) {
            Logger.e(TAG, "onCreate init error");

            // The overridden finish below also destroys the player at once, before onDestroy.
            finish();
        }
    }

    public abstract void initViews();

    public abstract boolean checkIntent(Intent intent);

    @Override
    protected void onStart() {
        super.onStart();

        if (player != null) {
            player.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (player != null) {
            player.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            player.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // finish may already have destroyed the player; the flag keeps destroy from being called
        // twice.
        if (!released && player != null) {
            player.destroy();
            player = null;
        }

        released = true;
    }

    @Override
    protected boolean handleKeyEvent(KeyEvent event) {
        // Routes the base class's key handling through an overridable hook.
        return interceptKeyEvent(event);
    }

    protected boolean interceptKeyEvent(KeyEvent event) {
        Logger.d(TAG, "interceptKeyEvent : " + event.toString());
        // The default defers to the base class, so an override that falls back to this method
        // keeps the normal handling.
        return super.handleKeyEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (player != null) {
            player.windowFocusChanged(hasFocus);
        }
    }

    @Override
    public void finish() {
        super.finish();

        // released is set only when a player was actually destroyed here, so a player assigned
        // after this call is still destroyed in onDestroy.
        if (!released && player != null) {
            player.destroy();
            player = null;

            released = true;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (player != null) {
            player.newIntent(intent);
        }
    }
}
