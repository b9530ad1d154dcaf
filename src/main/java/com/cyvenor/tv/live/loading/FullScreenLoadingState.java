/*
 * Full-screen loading state. Applying it asks the player callback to go full screen, and updating
 * focus gives focus to the player. Its bounds cover the whole display and are computed once from
 * the display metrics, then cached.
 */
package com.cyvenor.tv.live.loading;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.live.activity.LiveFragment;

public class FullScreenLoadingState extends LoadingState {

    /**
     * Built on the first getBounds call and reused afterwards, so it keeps the display size read
     * at that moment.
     */
    private Rect fullScreenBounds;

    public FullScreenLoadingState(LiveFragment.PlayerCallback playerCallback) {
        super(playerCallback);
    }

    @Override
    void applyWindow() {
        if (playerCallback != null) {
            playerCallback.onScreenFull();
        }
    }

    @Override
    String getLoadingTip(Context context) {
        if (context == null) {
            return null;
        }
        // Debug mode selects the touch variant of the tip string instead of the normal one.
        if (GlobalConfig.getDebugMode()) {
            return context.getString(R.string.ottlive_loading_tips_for_touch);
        }
        return context.getString(R.string.ottlive_loading_tips);
    }

    @Override
    Rect getBounds() {
        if (fullScreenBounds == null) {
            DisplayMetrics dm = ChannelUtils.getDisplayMetrics(AppContext.getContext());
            int dialogPlayerWidth = dm.widthPixels;
            int dialogPlayerHeight = dm.heightPixels;
            // Example: a 1920x1080 display yields Rect(0, 0, 1920, 1080).
            fullScreenBounds = new Rect(0, 0, dialogPlayerWidth, dialogPlayerHeight);
        }
        return fullScreenBounds;
    }

    @Override
    void updateFocus() {
        if (playerCallback != null) {
            playerCallback.onPlayerFocus(true);
        }
    }
}
