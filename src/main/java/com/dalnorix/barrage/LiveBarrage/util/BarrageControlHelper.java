package com.dalnorix.barrage.LiveBarrage.util;

import android.view.View;

import com.dalnorix.barrage.LiveBarrage.api.LiveOpts;
import com.dalnorix.behavior.player.Player;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.helper.GlobalProperty;

/**
 * The live player's barrage: shown or hidden by the user's switch (where barrages are shown at
 * all and the room has a chat), its transparency, and hidden while the play is paused or stopped.
 */
public class BarrageControlHelper {
    private static final String TAG = BarrageControlHelper.class.getSimpleName();
    private final Player player;
    private LiveOpts opts;
    private boolean on;

    public BarrageControlHelper(Player player) {
        this.player = player;
    }

    /** The chat of the room now playing. */
    public void setBarrageOpts(LiveOpts opts) {
        this.opts = opts;
    }

    /** The user's switch, where barrages are shown. */
    public boolean getBarrageSwitch() {
        return GlobalProperty.showBarrageEnable() && GlobalProperty.barrageEnable();
    }

    public void switchBarrage(boolean enable) {
        on = enable && opts != null;
        Logger.i(TAG, "switchBarrage " + on + (opts == null ? "" : " " + opts.getScene() + "/" + opts.getTag()));
        show(on);
    }

    public void setBarrageTransparency(float alpha) {
        View view = getView();
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public void pause() {
        show(false);
    }

    public void resume() {
        show(on);
    }

    /** The room's play ended: its chat is left. */
    public void stop() {
        opts = null;
        on = false;
        show(false);
    }

    public void destroy() {
        stop();
    }

    private void show(boolean show) {
        View view = getView();
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private View getView() {
        return player.getBarrageView() instanceof View ? (View) player.getBarrageView() : null;
    }
}
