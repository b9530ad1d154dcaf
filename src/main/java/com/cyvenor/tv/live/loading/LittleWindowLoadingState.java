/*
 * Small-window loading state. Applying it asks the player callback to restore the screen from full
 * mode, and updating focus takes focus away from the player. Its bounds come from four dimension
 * resources scaled through the shared ScaleManager. The rectangle is computed on first request and
 * cached.
 */
package com.cyvenor.tv.live.loading;

import android.content.Context;
import android.graphics.Rect;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.live.activity.LiveFragment;

public class LittleWindowLoadingState extends LoadingState {

    private Rect littleWindowBounds;

    public LittleWindowLoadingState(LiveFragment.PlayerCallback playerCallback) {
        super(playerCallback);
    }

    @Override
    void applyWindow() {
        if (playerCallback != null) {
            playerCallback.onScreenRestore();
        }
    }

    @Override
    String getLoadingTip(Context context) {
        if (context == null) {
            return null;
        }
        if (GlobalConfig.getDebugMode()) {
            return context.getString(R.string.ottlive_little_window_loading_tips_for_touch);
        }
        return context.getString(R.string.ottlive_little_window_loading_tips);
    }

    @Override
    Rect getBounds() {
        if (littleWindowBounds == null) {
            // Horizontal values (left, width) go through width scaling and vertical values (top,
            // height) through height scaling, so the window follows the screen's aspect.
            int left = getScaledWidth(R.dimen.ottlive_player_left_margin);
            int top = getScaledHeight(R.dimen.ottlive_player_top_margin);
            int width = getScaledWidth(R.dimen.ottlive_player_width);
            int height = getScaledHeight(R.dimen.ottlive_player_height);
            // The resources give an origin and a size, but Rect takes edges. For example, left 100
            // and width 800 give right 900.
            int right = left + width;
            int bottom = top + height;

            littleWindowBounds = new Rect(left, top, right, bottom);
        }
        return littleWindowBounds;
    }

    @Override
    void updateFocus() {
        if (playerCallback != null) {
            playerCallback.onPlayerFocus(false);
        }
    }

    /**
     * Reads the dimension as whole pixels with getDimensionPixelOffset, then applies horizontal
     * scaling. getScaledHeight does the same with vertical scaling.
     */
    private int getScaledWidth(int res) {
        int value = AppContext.getContext().getResources().getDimensionPixelOffset(res);
        return ScaleManager.getInstance().scaleWidth(value);
    }

    private int getScaledHeight(int res) {
        int value = AppContext.getContext().getResources().getDimensionPixelOffset(res);
        return ScaleManager.getInstance().scaleHeight(value);
    }

}
