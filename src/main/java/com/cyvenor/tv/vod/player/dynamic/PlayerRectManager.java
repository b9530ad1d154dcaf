/*
 * Supplies screen rectangles for the full-screen, little-window, ad and default player layouts,
 * selected by an int type code. A single eagerly created instance builds each rectangle once and
 * caches it for later calls. The player, ad and little rectangles come from dimension resources
 * scaled by ScaleManager: widths and left edges by scaleWidth, heights and tops by scaleHeight.
 * The full-screen rectangle uses the display metrics, or a scaled 1920x1080 when those are
 * unavailable.
 */
package com.cyvenor.tv.vod.player.dynamic;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.vod.R;

public class PlayerRectManager {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final PlayerRectManager instance = new PlayerRectManager();

    /**
     * Each rectangle is null until its first request, then reused for the life of the process.
     */
    private Rect playerRect;
    private Rect adRect;
    private Rect littleRect;
    private Rect fullScreenRect;

    private PlayerRectManager() {
    }

    public static PlayerRectManager getInstance() {
        return instance;
    }

    // 101: 全屏, 103: 小窗, 104: 广告, 其他: 播放窗
    public Rect getRect(int type) {
        // The cached Rect object itself is returned, so a caller that changes it also changes what
        // later callers receive.
        Rect ret;
        switch (type) {
            case 101:
                ret = buildFullScreenRect();
                break;
            case 103:
                ret = buildLittleRect();
                break;
            case 104:
                ret = buildAdRect();
                break;
            default:
                ret = buildPlayerRect();
                break;
        }
        return ret;
    }

    private Rect buildPlayerRect() {
        // If the context is null on the first call, an empty Rect is cached and never rebuilt,
        // even once a context exists.
        if (playerRect == null) {
            playerRect = new Rect();
            Context context = AppContext.getContext();
            if (context != null) {
                int playerW = context.getResources().getDimensionPixelSize(R.dimen.vod_dynamic_player_w);
                playerW = ScaleManager.getInstance().scaleWidth(playerW);
                int playerH = context.getResources().getDimensionPixelSize(R.dimen.vod_dynamic_player_h);
                playerH = ScaleManager.getInstance().scaleHeight(playerH);
                int left = context.getResources().getDimensionPixelSize(R.dimen.vod_dynamic_player_left);
                left = ScaleManager.getInstance().scaleWidth(left);
                // The player rectangle is anchored at the top edge; only its left offset comes
                // from resources.
                int top = 0;
                playerRect.set(left, top, left + playerW, top + playerH);
            }
        }
        return playerRect;
    }

    private Rect buildAdRect() {
        // As with the player rectangle, a missing context on the first call leaves an empty Rect
        // cached.
        if (adRect == null) {
            adRect = new Rect();
            Context context = AppContext.getContext();
            if (context != null) {
                int adW = context.getResources().getDimensionPixelSize(R.dimen.vod_dynamic_player_ad_w);
                adW = ScaleManager.getInstance().scaleWidth(adW);
                int adH = context.getResources().getDimensionPixelSize(R.dimen.vod_dynamic_player_ad_h);
                adH = ScaleManager.getInstance().scaleHeight(adH);
                int left = context.getResources().getDimensionPixelSize(R.dimen.vod_dynamic_player_ad_left);
                left = ScaleManager.getInstance().scaleWidth(left);
                // The ad rectangle is also anchored at the top edge.
                int top = 0;
                adRect.set(left, top, left + adW, top + adH);
            }
        }
        return adRect;
    }

    private Rect buildLittleRect() {
        if (littleRect == null) {
            littleRect = new Rect();
            Context context = AppContext.getContext();
            if (context != null) {
                int littleW = context.getResources().getDimensionPixelSize(R.dimen.vod_dynamic_player_little_w);
                littleW = ScaleManager.getInstance().scaleWidth(littleW);
                int littleH = context.getResources().getDimensionPixelSize(R.dimen.vod_dynamic_player_little_h);
                littleH = ScaleManager.getInstance().scaleHeight(littleH);
                int littleLeft = context.getResources().getDimensionPixelSize(R.dimen.vod_dynamic_player_little_left);
                littleLeft = ScaleManager.getInstance().scaleWidth(littleLeft);
                // Unlike the player and ad rectangles, the little window reads its top offset from
                // resources as well.
                int littleTop = context.getResources().getDimensionPixelSize(R.dimen.vod_dynamic_player_little_top);
                littleTop = ScaleManager.getInstance().scaleHeight(littleTop);
                // A new Rect replaces the empty one cached above; with a null context that empty
                // Rect stays cached.
                littleRect = new Rect(littleLeft, littleTop, littleLeft + littleW, littleTop + littleH);
            }
        }
        return littleRect;
    }

    private Rect buildFullScreenRect() {
        if (fullScreenRect == null) {
            // The display metrics are read only once, so later screen changes are not reflected in
            // the cached rectangle.
            DisplayMetrics dm = ChannelUtils.getDisplayMetrics(AppContext.getContext());
            if (dm == null) {
                // Example: a long-side scale of 0.5 and a short-side scale of 0.5 give 960x540,
                // truncated to int.
                int w = (int) (1920 * ScaleManager.getInstance().getLongSideScale());
                int h = (int) (1080 * ScaleManager.getInstance().getShortSideScale());
                fullScreenRect = new Rect(0, 0, w, h);
            } else {
                fullScreenRect = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
            }
        }
        return fullScreenRect;
    }
}
