/*
 * Shows or hides a single playback-state icon in an ImageView. The four icon resource ids are
 * static and shared by all instances. The constructor replaces any of them that the MenuStyle
 * supplies as non-zero, and showIcon displays whatever resource id the caller passes.
 */
package com.cyvenor.tv.sdk.playerframework.ui;

import android.view.View;
import android.widget.ImageView;

import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.sdk.playerframework.R;
import com.cyvenor.tv.sdk.playerframework.control.PlayerEventListener;
import com.cyvenor.tv.sdk.playerframework.function.MenuStyle;

public class PlayIconController {
    public static int pauseIconRes = R.drawable.sdkplayer_playback_paused;
    public static int playIconRes = R.drawable.sdkplayer_playback_played;
    public static int forwardIconRes = R.drawable.sdkplayer_playback_fast_forward;
    public static int rewindIconRes = R.drawable.sdkplayer_playback_rewind;

    private PlayerEventListener eventDispatcher;
    private PlayerControl player;
    private ImageView iconView;
    private MenuStyle iconIds;

    public PlayIconController(MenuStyle iconFactory, PlayerControl player, ImageView playIcon) {
        this.player = player;
        this.iconView = playIcon;
        this.iconIds = iconFactory;

        // Without a MenuStyle, the current static resources are left as they are.
        if (null == iconIds) {
            return;
        }
        // Zero means not supplied; a non-zero id overwrites the static value for every instance,
        // including ones created earlier.
        if (0 != iconIds.getPauseId()) {
            pauseIconRes = iconIds.getPauseId();
        }
        if (0 != iconIds.getForwardId()) {
            forwardIconRes = iconIds.getForwardId();
        }
        if (0 != iconIds.getRewindId()) {
            rewindIconRes = iconIds.getRewindId();
        }
        if (0 != iconIds.getPlayId()) {
            playIconRes = iconIds.getPlayId();
        }
    }

    public void setEventDispatcher(PlayerEventListener listener) {
        this.eventDispatcher = listener;
    }

    /**
     * Does nothing when no ImageView was given.
     */
    public void showIcon(int iconId) {
        if (null == iconView) {
            return;
        }
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(iconId);
    }

    public void hideIcon() {
        if (null == iconView) {
            return;
        }
        // INVISIBLE keeps the icon's layout space, unlike GONE.
        iconView.setVisibility(View.INVISIBLE);
    }
}
