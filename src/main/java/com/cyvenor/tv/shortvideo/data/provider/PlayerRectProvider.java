/*
 * Computes and caches the screen rectangles that place the short-video player in the small, middle
 * and full-screen layouts, from one eagerly created shared instance. Each provide method builds
 * its Rect on the first call and returns that same object on every later call, so a caller that
 * changes the result changes it for every caller after it. The small and middle rectangles come
 * from scaled dimension resources. The full one comes from the display metrics, or from scale
 * factors when no metrics are available.
 */
package com.cyvenor.tv.shortvideo.data.provider;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.shortvideo.R;

/**
 * 播放器位置提供者
 */
public class PlayerRectProvider {

    private static final PlayerRectProvider sInstance = new PlayerRectProvider();

    // 小播放区域
    private Rect mSmallPlayerRect;
    // 中播放区域
    private Rect mMiddlePlayerRect;
    // 全屏播放区域
    private Rect mFullPlayerRect;

    private PlayerRectProvider() {
    }

    public static PlayerRectProvider getInstance() {
        return sInstance;
    }

    /**
     * 得到小播放窗口的范围
     */
    public Rect provideSmallPlayerRect() {
        // The rectangle is built once. If no application context exists on the first call, an
        // empty all-zero Rect is cached and returned from then on, because the field is no longer
        // null.
        if (mSmallPlayerRect == null) {
            mSmallPlayerRect = new Rect();
            Context context = AppContext.getContext();
            if (context != null) {
                int l = DisplayUtils.toScaledWidth(context, R.dimen.short_video_player_area_small_margin_l);
                int t = DisplayUtils.toScaledHeight(context, R.dimen.short_video_player_area_small_margin_t);
                // The right and bottom edges are the left or top margin plus the scaled width or
                // height; for example, a margin of 40 and a width of 400 give a span from 40 to
                // 440.
                int r = l + DisplayUtils.toScaledWidth(context, R.dimen.short_video_player_area_small_width);
                int b = t + DisplayUtils.toScaledHeight(context, R.dimen.short_video_player_area_small_height);

                mSmallPlayerRect.set(l, t, r, b);
            }
        }

        return mSmallPlayerRect;
    }

    /**
     * 中播放器样式
     *
     * @return Rect
     */
    public Rect provideMiddlePlayerRect() {
        // Follows the same caching rule as the small rectangle, including an all-zero Rect kept
        // for good when the context is missing, but reads the big-area dimension resources.
        if (mMiddlePlayerRect == null) {
            mMiddlePlayerRect = new Rect();
            Context context = AppContext.getContext();
            if (context != null) {

                int l = DisplayUtils.toScaledWidth(context, R.dimen.short_video_player_area_big_margin_l);
                int t = DisplayUtils.toScaledHeight(context, R.dimen.short_video_player_area_big_margin_t);
                int r = l + DisplayUtils.toScaledWidth(context, R.dimen.short_video_player_area_big_width);
                int b = t + DisplayUtils.toScaledHeight(context, R.dimen.short_video_player_area_big_height);

                mMiddlePlayerRect.set(l, t, r, b);
            }
        }
        return mMiddlePlayerRect;
    }


    /**
     * 得到播放窗口区域
     */
    public Rect provideFullPlayerRect() {
        if (mFullPlayerRect == null) {
            DisplayMetrics dm = ChannelUtils.getDisplayMetrics(AppContext.getContext());
            // Without display metrics the size is 1920 by 1080 multiplied by the long-side and
            // short-side scale factors, so scales of 1.0 give a 1920 x 1080 rectangle at the
            // origin.
            if (dm == null) {
                // 根据比例换算
                mFullPlayerRect = new Rect(0, 0, (int) (ScaleManager.getInstance().getLongSideScale() * 1920.0F), (int) (ScaleManager.getInstance().getShortSideScale() * 1080.0F));
            } else {
                mFullPlayerRect = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
            }
        }
        return mFullPlayerRect;
    }
}
