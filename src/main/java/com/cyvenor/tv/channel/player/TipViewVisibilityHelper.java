/*
 * Shows and hides a view according to the player's view type. In texture-view mode it switches
 * alpha between 1 and 0 and keeps the view VISIBLE; otherwise it switches between VISIBLE and
 * INVISIBLE.
 */
package com.cyvenor.tv.channel.player;

import android.view.View;

import com.cyvenor.tv.lib.coreplayer.event.PlayerInfo;

public class TipViewVisibilityHelper {
    private View view;
    private PlayerProvider playerProvider;


    public TipViewVisibilityHelper(View view, PlayerProvider provider) {
        this.view = view;
        this.playerProvider = provider;
    }

    public void show() {

        if (isTextureMode()) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1f);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (isTextureMode()) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(0f);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * In texture mode visibility stays VISIBLE, so only alpha reflects the state.
     */
    public boolean isShown() {
        if (isTextureMode()) {
            return view.getAlpha() != 0;
        } else {
            return view.getVisibility() == View.VISIBLE;
        }
    }

    /**
     * Checked on every call, so a change of player changes the mode; a null PlayerInfo counts as
     * non-texture.
     */
    private boolean isTextureMode() {
        PlayerInfo playerInfo = playerProvider.getPlayer();
        if (playerInfo == null) return false;
        return PlayerInfo.ViewType.TYPE_TEXTURE_VIEW == playerInfo.getViewType();
    }



    public interface PlayerProvider {
        PlayerInfo getPlayer();
    }
}
