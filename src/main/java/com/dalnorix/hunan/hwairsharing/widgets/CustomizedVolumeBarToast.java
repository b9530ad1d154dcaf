/*
 * Shows short messages through one shared static Toast, so a new message replaces the one on
 * screen instead of queueing behind it. Each show posts a runnable on a static Handler that
 * cancels the toast 2000 ms later. The text overload first removes any pending cancel, so repeated
 * calls keep pushing the cancel back. The view overload shows only while the mHasShown flag is
 * clear, and the cancel runnable clears that flag again.
 */
package com.dalnorix.hunan.hwairsharing.widgets;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.huawei.iptv.remote.framework.Logger;

/**
 * 自定义一个不会导致提示堆叠的toast。
 */
public class CustomizedVolumeBarToast {
    private static final String TAG = "CustomizedVolumeBarToast";
    private static final int CANCEL_TOAST_INTERVAL = 2000;
    private static Toast mToast;

    /**
     * Created by the no-argument constructor during class initialization, so it binds to the
     * Looper of whichever thread first touches this class; that thread must have a Looper,
     * normally the main thread.
     */
    private static Handler mhandler = new Handler();
    private static boolean mHasShown = false;

    /**
     * 取消Toast
     */
    private static Runnable cancelToastRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.i(TAG, "mToast.cancel()");
            mHasShown = false;
            // mToast is not null here, because both overloads that post this runnable assign
            // mToast before posting it.
            mToast.cancel();
        }
    };

    private View mToastView = null;

    public static void setToastView(View view) {
        if (null != mToast) {
            mToast.setView(view);
        }
    }

    public static void showToast(Context mContext, int resId, int duration) {
        // Resolves the resource id to its string and takes the text path, so it shares that path's
        // cancel timing.
        showToast(mContext, mContext.getString(resId), duration);
    }

    public static void showToast(Context mContext, View view, int gravity, int xOffset, int yOffset, int duration) {
        if (null == mToast) {
            Logger.i(TAG, "null == mToast");
            mToast = new Toast(mContext);
        }
        mToast.setGravity(gravity, xOffset, yOffset);
        mToast.setView(view);
        mToast.setDuration(duration);
        Logger.i(TAG, "mHasShown =" + mHasShown);
        // While a shown toast is still pending cancellation, later calls only update gravity, view
        // and duration and do not call show() or re-arm the timer.
        if (!mHasShown) {
            mhandler.removeCallbacks(cancelToastRunnable);
            mhandler.postDelayed(cancelToastRunnable, CANCEL_TOAST_INTERVAL);
            mToast.show();
            mHasShown = true;
        }
    }

    /**
     * Shows the given text, reusing the existing toast if there is one.
     *
     * @param context the Context object
     * @param mText   the text to display
     * @param duration the duration time for display the toast.
     */
    public static void showToast(Context context, String mText, int duration) {
        mhandler.removeCallbacks(cancelToastRunnable);
        if (null != mToast) {
            try {
                // setText throws a RuntimeException on a toast not built by makeText, such as one
                // created by the view overload; the catch then replaces it with a text toast.
                mToast.setText(mText);
            } catch (RuntimeException e) {
                mToast.cancel();
                mToast = Toast.makeText(context, mText, duration);
            }
        } else {
            mToast = Toast.makeText(context, mText, duration);
        }
        // Re-armed on every call: calls at 0 ms and 1500 ms leave a single cancel, at 3500 ms.
        mhandler.postDelayed(cancelToastRunnable, CANCEL_TOAST_INTERVAL);
        mToast.show();
    }

}
