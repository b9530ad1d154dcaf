package com.cyvenor.tv.sdk.playerframework.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.sdk.playerframework.player.PlaybackController;

/**
 * Base player page inside another screen, the fragment form of BasePlayerActivity: the subclass
 * builds its view in onCreateContentView and sets playbackController; the page's start, resume,
 * pause and stop reach the player while it is set.
 */
public abstract class BasePlayerFragment extends Fragment {

    protected PlaybackController playbackController;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateContentView(inflater, container, savedInstanceState);
    }

    public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState);

    @Override
    public void onStart() {
        super.onStart();
        if (playbackController != null) {
            playbackController.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playbackController != null) {
            playbackController.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playbackController != null) {
            playbackController.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (playbackController != null) {
            playbackController.stop();
        }
    }
}
