/*
 * Hosts the player menu, whose tabs, options and input handling all live in a MenuViewController
 * made by init. Until init runs, setEventListener and the touch and hover hooks do nothing. Every
 * touch and hover event is shown to the controller before the normal dispatch to child views, and
 * the controller's handling does not change what the dispatch returns. A scaling choice reaches
 * the player through APPLY_SCALING, which the controller is given.
 */
package com.cyvenor.tv.sdk.playerframework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.sdk.playerframework.control.PlayerEventListener;
import com.cyvenor.tv.sdk.playerframework.control.PlayerSettings;
import com.cyvenor.tv.sdk.playerframework.function.InfoModelFactory;
import com.cyvenor.tv.sdk.playerframework.function.MenuStyle;
import com.cyvenor.tv.sdk.playerframework.ui.MenuViewController;

/**
 * The player's menu (root of sdkplayer_menu_layout): the tabs and their options, built and run by
 * a MenuViewController. A scaling choice is applied to the player at once.
 */
public class PlayMenuView extends RelativeLayout {

    /**
     * Told of the scaling mode the user picks for the player.
     */
    public interface ScalingListener {
        void onScalingChanged(PlayerControl player, AdjustType adjustType);
    }

    /**
     * This listener is stateless and shared by every menu. It sets the picked mode on whichever
     * player the controller passes in.
     */
    private static final ScalingListener APPLY_SCALING = new ScalingListener() {
        @Override
        public void onScalingChanged(PlayerControl player, AdjustType adjustType) {
            player.setAdjustType(adjustType);
        }
    };

    private MenuViewController controller;

    public PlayMenuView(Context context) {
        super(context);
    }

    public PlayMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call this before setEventListener. A second call replaces the controller and drops the
     * listeners set on the old one.
     */
    public void init(PlayerControl player, MenuStyle menuStyle, InfoModelFactory infoModelFactory,
                     PlayerSettings playerSettings) {
        controller = new MenuViewController(this, player, playerSettings, menuStyle, infoModelFactory,
                APPLY_SCALING);
    }

    public void setEventListener(PlayerEventListener eventListener,
                                 PlayerEventListener.ConditionChecker checker) {
        if (controller != null) {
            controller.setEventListeners(eventListener, checker);
        }
    }

    /**
     * The controller observes the event and does not consume it, so child views still receive the
     * whole gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (controller != null) {
            controller.handleTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        if (controller != null) {
            controller.handleHover(event);
        }
        return super.dispatchHoverEvent(event);
    }
}
