/*
 * Image view that plays a frame animation while a connection check runs and then replaces it with
 * a static success or failure image. The animation is loaded once at construction and reused by
 * each call to show.
 */
package com.cyvenor.tv.network.check.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;

import com.cyvenor.tv.lib.baseview.ScaleImageView;
import com.cyvenor.tv.network.check.R;

/**
 * The view for display connecting.
 */

public class ConnectingView extends ScaleImageView {

    private AnimationDrawable animation;

    public ConnectingView(Context context) {
        this(context, null);
    }

    public ConnectingView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ConnectingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAnimation();
    }

    private void loadAnimation() {
        // The cast assumes the drawable resource is a frame animation; any other drawable type
        // throws ClassCastException.
        animation = (AnimationDrawable) getContext().getResources().getDrawable(R.drawable.anim_netwrok_connecting);
    }

    /**
     * 显示动画
     */
    public void show() {
        setVisibility(VISIBLE);
        // The drawable must be attached before start, because showSuccess and showFailure replace
        // it with a static image.
        setImageDrawable(animation);
        animation.start();
    }

    public void showFailure() {
        // The running check stops the animation frames before the static failure image replaces
        // them; the view stays visible.
        if(animation.isRunning()){
            animation.stop();
        }
        setImageResource(R.drawable.network_connect_fail);
    }

    public void showSuccess() {
        if(animation.isRunning()){
            animation.stop();
        }
        setImageResource(R.drawable.network_connect_ok);
    }
}
