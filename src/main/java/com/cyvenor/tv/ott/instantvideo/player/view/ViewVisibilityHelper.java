/*
 * Shows or hides a player view. When the player reports a TextureView view type, the view stays
 * VISIBLE and only its alpha switches between 1 and 0; otherwise visibility switches between
 * VISIBLE and INVISIBLE. The view type is read from the PlayerInfoProvider on every call, so it
 * may differ between calls.
 */
package com.cyvenor.tv.ott.instantvideo.player.view;

import android.view.View;

import com.cyvenor.tv.lib.coreplayer.event.PlayerInfo;

/**
 * 播放View的显示/隐藏辅助类：
 * TextureView类型时保持可见，仅通过透明度切换显示和隐藏
 */

public class ViewVisibilityHelper {
    private final View view;
    private final PlayerInfoProvider playerInfoProvider;

    public ViewVisibilityHelper(View view, PlayerInfoProvider playerInfoProvider) {
        this.view = view;
        this.playerInfoProvider = playerInfoProvider;
    }

    public void show() {
        if (isTextureViewType()) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1.0f);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (isTextureViewType()) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(0.0f);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null PlayerInfo counts as not TextureView, so visibility is switched instead of alpha.
     */
    private boolean isTextureViewType() {
        PlayerInfo playerInfo = playerInfoProvider.getPlayerInfo();
        if (playerInfo == null) {
            return false;
        }
        return PlayerInfo.ViewType.TYPE_TEXTURE_VIEW == playerInfo.getViewType();
    }

    public interface PlayerInfoProvider {
        PlayerInfo getPlayerInfo();
    }
}
