/*
 * Hosts a LiveFragment in full mode inside a container built in code. The player data comes from
 * the jump parameters, or, when they give none, from the last played channel. Key events go to the
 * fragment. The page finishes on two signals: the fragment's exit listener, or an
 * ExitFullPlayerEvent from the event bus, which is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.cyvenor.tv.live.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.cyvenor.tv.base.core.EventBusUtils;
import com.cyvenor.tv.base.core.activity.tv.TVBaseFragmentActivity;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.live.data.model.eventModel.ExitFullPlayerEvent;
import com.cyvenor.tv.live.player.LivePlayerData;
import com.cyvenor.tv.live.util.JumpUtils2;
import com.cyvenor.tv.live.util.LiveProgramUtils;
import com.cyvenor.tv.sdk.burrow.tvapp.params.LiveJumpParams;

import org.greenrobot.eventbus.Subscribe;

/**
 * 全屏直播 (route live/carousel/player/full): the live player in full mode for the channel or
 * activity the jump names, else the channel played last. Keys go to the player; the page closes
 * when the player leaves full screen.
 */
public class LiveFullModeActivity extends TVBaseFragmentActivity {
    private static final String TAG = "LiveFullModeActivity";

    private LiveFragment liveFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container is given the id that the fragment transaction below adds into; the two ids
        // must stay the same.
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.ottlive_player_content);
        setContentView(container);

        // A null result from the jump parameters switches to the last played data, which is then
        // logged and passed on.
        LivePlayerData playerData = JumpUtils2.buildParamsFromLive(getJumpParams(LiveJumpParams.class));
        if (playerData == null) {
            playerData = LiveProgramUtils.loadLastPlayedData();
        }
        Logger.i(TAG, "play " + playerData);
        Bundle bundle = new Bundle();
        // The fragment reads its data and its mode from these argument keys; true asks it for full
        // mode.
        bundle.putSerializable("LiveFragment_Data", playerData);
        bundle.putBoolean("LiveFragment_Mode", true);
        liveFragment = new LiveFragment();
        liveFragment.setArguments(bundle);
        // A leaving fragment closes the whole activity, because the page has nothing else to show.
        liveFragment.setExitListener(new LiveFragment.ExitListener() {
            @Override
            public void onExit() {
                finish();
            }
        });
        getSupportFragmentManager().beginTransaction()
                .add(R.id.ottlive_player_content, liveFragment).commit();
        // Registered after the fragment is added; onDestroy unregisters before super.onDestroy so
        // that no event reaches a destroyed page.
        EventBusUtils.registerEventBus(this);
    }

    @Override
    protected boolean handleKeyEvent(KeyEvent event) {
        // Returns false when the fragment is missing or does not consume the key.
        return liveFragment != null && liveFragment.dispatchKeyEvent(event);
    }

    @Subscribe
    public void onExitFullPlayer(ExitFullPlayerEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregisterEventBus(this);
        super.onDestroy();
    }
}
