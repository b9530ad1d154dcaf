/*
 * One shared instance holds the listener and two ad references: preparingAd, the ad last passed to
 * prepareFloatAd, and preparedAd, set only once that same ad's picture has loaded. Each prepare
 * call clears preparedAd first, so getPreparedAd returns null until the new ad is ready. Glide's
 * preload fetches the picture without a view, and its callbacks compare their ad with preparingAd
 * by identity before reporting anything.
 */
package com.dalnorix.media.player.ad;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.ads.VideoAd;
import com.dalnorix.report.ad.AdMonitorErrorCode;

/**
 * Loads a float ad's picture before its show time; the listener hears whether it can be shown,
 * and MplayerAdFloatView then shows the prepared ad.
 */
public class FloatAdHelper {
    private static final String TAG = FloatAdHelper.class.getSimpleName();
    /**
     * Created eagerly; every caller of getInstance shares its listener and ads.
     */
    private static final FloatAdHelper instance = new FloatAdHelper();

    public interface Listener {
        void onPrepareFinish(boolean success, String errorCode, String desc);
    }

    private Listener listener;
    private VideoAd preparingAd;
    private VideoAd preparedAd;

    public static FloatAdHelper getInstance() {
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The float ad whose picture is loaded, or null. */
    public VideoAd getPreparedAd() {
        return preparedAd;
    }

    public void prepareFloatAd(FloatAd floatAd) {
        final VideoAd ad = floatAd.getVideoAd();
        preparingAd = ad;
        // Cleared before loading, so an earlier ad cannot be shown while the new one loads.
        preparedAd = null;
        if (TextUtils.isEmpty(ad.getAdImage())) {
            // No picture fails at once, within this call, without starting a load.
            onPrepareFinish(false, AdMonitorErrorCode.DEFAULT_PIC_SHOW_ERROR.getValue(), "浮层广告没有图片");
            return;
        }
        Glide.with(App.getAppContext()).load(ad.getAdImage()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // A picture of an ad prepared before this one is dropped.
                if (preparingAd == ad) {
                    onPrepareFinish(false, AdMonitorErrorCode.LOAD_PIC_FAIL.getValue(), "浮层广告图片加载失败: " + e);
                }
                // Returning false lets Glide carry on with its own handling of the result.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Only the ad of the latest prepare call becomes prepared and is reported.
                if (preparingAd == ad) {
                    preparedAd = ad;
                    onPrepareFinish(true, "", "");
                }
                return false;
            }
        }).preload();
    }

    private void onPrepareFinish(boolean success, String errorCode, String desc) {
        Logger.d(TAG, "onPrepareFinish success: " + success + ", " + desc);
        if (listener != null) {
            listener.onPrepareFinish(success, errorCode, desc);
        }
    }

    public void destroy() {
        listener = null;
        // A load still running afterwards finds preparingAd null and reports nothing.
        preparingAd = null;
        preparedAd = null;
    }
}
