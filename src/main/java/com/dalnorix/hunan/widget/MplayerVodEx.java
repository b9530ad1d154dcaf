/*
 * Hosts a media core and a VOD overlay inside a relative layout and reports playback to an
 * optional outside listener. initPlayer builds and binds the two views before handing off to the
 * base class. start feeds PlayerIntentParams to the overlay, and stop, destroy, screen mode and
 * key events are also routed to it. Overlay callbacks return through an inner listener that
 * coordinates the pre-loading image, the loading indicator and the speed text. It also turns
 * errors into a dialog whose cancel leaves full screen and clears the overlay's error flag;
 * isShowPreLoading is the state shared between the pre-loading and loading callbacks.
 */
package com.dalnorix.hunan.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.media.player.MediaPlayerCore;
import com.dalnorix.media.player.MplayerVODView;

public class MplayerVodEx extends MplayerEx {
    private static final String TAG = MplayerVodEx.class.getSimpleName();
    private MediaPlayerCore mMediaPlayerCore;
    private MplayerVODView vodView;
    private IMplayerOutListener _listener = null;
    private boolean isShowPreLoading = false;
    private MplayerDialog mplayerDialog;
    /**
     * Attached to the dialog each time an error is shown. On cancel it first returns to half
     * screen if needed, then clears the error flag that was set when the dialog opened.
     */
    private MplayerDialog.MplayerDialogListener errorDialogListener = new MplayerDialog.MplayerDialogListener() {
        @Override
        public void onCancel(int type) {
            Logger.i(TAG, "errorDialogListener onCancel!");
            if (isFullScreen()) {
                setHalfScreen();
            }
            if (vodView != null) {
                vodView.setErrorNotice(false);
            }
        }
    };

    public MplayerVodEx(Context context) {
        super(context);
        // The dialog is created once here and reused for every later error.
        initDialog();
    }

    /**
     * Play info is bound before start so the overlay has the params to play; with no overlay yet,
     * the request is only logged.
     */
    public void start(PlayerIntentParams params) {
        if (vodView != null) {
            vodView.bindPlayInfo(params);
            vodView.start();
        } else {
            Logger.e(TAG, "不能播放:vodView is null!");
        }
    }

    public void stop() {
        if (vodView != null) {
            vodView.stop();
        }
    }

    public void destory() {
        if (vodView != null) {
            vodView.destroy();
        }
    }

    public void setPlayerListener(IMplayerOutListener lsr) {
        this._listener = lsr;
    }

    @Override
    protected void initPlayer() {
        Logger.i(TAG, "initPlayer!");
        mMediaPlayerCore = new MediaPlayerCore(mContext);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        this.addView(mMediaPlayerCore, 0, layoutParams);

        vodView = new MplayerVODView(mContext, new MplayerListener());
        vodView.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams vodViewlayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        vodViewlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.addView(vodView, vodViewlayoutParams);
        vodView.bringToFront();
        vodView.bindMediaPlayerCore(mMediaPlayerCore);
        // Base initialisation runs only after both views are added and bound.
        super.initPlayer();
    }

    private void initDialog() {
        Logger.i(TAG, "initDialog in!");
        mplayerDialog = new MplayerDialog(mContext);
    }

    @Override
    public void changeScreenMode(ScreenMode mode) {
        super.changeScreenMode(mode);
        if (vodView != null) {
            vodView.setScreenMode(mode);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logger.d(TAG, "dispatchKeyEvent event: " + event);
        boolean handled;
        if (vodView != null) {
            handled = vodView.dispatchKeyEvent(event);
        } else {
            Logger.e(TAG, "dispatchKeyEvent vodView is null!");
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    /**
     * Treats any context that is not an Activity as finishing, so error dialogs appear only when a
     * live Activity hosts this view.
     */
    private boolean isFinishing() {
        boolean finishing = true;
        if (mContext instanceof Activity) {
            finishing = ((Activity) mContext).isFinishing();
        }
        return finishing;
    }

    public interface IMplayerListener {
        void onDisplaySpeed(boolean show, String speed);

        void onStartPlay(PlayerIntentParams params);

        void onDisplayError(boolean show, final String errorCode);

        void onPreviewComplete(PlayerIntentParams params, VideoInfo videoInfo, int interceptorResult);

        void onAuthFail(PlayerIntentParams params, VideoInfo videoInfo, int interceptorResult);

        void onDisplayPreLoadingView(boolean show, String imgPath);

        void onDisplayLoading(boolean show);
    }

    public interface IMplayerOutListener {
        void onStartPlay(PlayerIntentParams params, int interceptorResult);

        void onStopPlay(PlayerIntentParams params, int interceptorResult);
    }

    private class MplayerListener implements IMplayerListener {

        @Override
        public void onDisplayPreLoadingView(boolean show, String imgPath) {
            // Recorded so that later loading callbacks can tell the pre-loading image is on
            // screen.
            if (show) {
                isShowPreLoading = true;
            } else {
                isShowPreLoading = false;
            }
            MplayerVodEx.this.displayPreLoadingView(show, imgPath);
        }

        @Override
        public void onDisplayLoading(boolean show) {
            // the loading indicator stays hidden while the pre-loading view is shown
            if (isShowPreLoading) {
                displayLoading(false);
            } else {
                displayLoading(show);
            }
        }

        @Override
        public void onDisplaySpeed(boolean show, String speed) {
            // Speed text is shown only alongside a loading image that is not INVISIBLE; otherwise
            // a show request becomes a hide with empty text. For example, show=true while
            // mLoadingIv is INVISIBLE yields displaySpeed(false, ""), while a GONE image fails
            // this check and the request passes through unchanged.
            if (show && mLoadingIv.getVisibility() == View.INVISIBLE) {
                displaySpeed(false, "");
            } else {
                MplayerVodEx.this.displaySpeed(show, speed);
            }
        }

        @Override
        public void onStartPlay(PlayerIntentParams params) {
            Logger.i(TAG, "onStartPlay!");
            if (_listener != null) {
                // The overlay supplies no interceptor result here, so 0 is passed on.
                _listener.onStartPlay(params, 0);
            }
        }

        @Override
        public void onDisplayError(boolean show, String errorCode) {
            if (show) {
                // No dialog is shown once the hosting Activity is finishing, or when the context
                // is not an Activity at all.
                if (mplayerDialog != null && !isFinishing()) {
                    Logger.e(TAG, "onDisplayError errorCode:" + errorCode);
                    mplayerDialog.setListener(errorDialogListener);
                    mplayerDialog.setErrorCode(errorCode);
                    mplayerDialog.show();
                    if (vodView != null) {
                        // Cleared again by the hide branch below or by the dialog's cancel
                        // listener.
                        vodView.setErrorNotice(true);
                    }
                } else {
                    Logger.e(TAG, "onDisplayError dialog is null or isFinishing: " + isFinishing());
                }
            } else {
                // Hiding keeps the dialog object for reuse by the next error.
                if (mplayerDialog != null) {
                    mplayerDialog.hide();
                }
                if (vodView != null) {
                    vodView.setErrorNotice(false);
                }
            }
        }

        @Override
        public void onPreviewComplete(PlayerIntentParams params, VideoInfo videoInfo, int interceptorResult) {
        }

        @Override
        public void onAuthFail(PlayerIntentParams params, VideoInfo videoInfo, int interceptorResult) {
        }

    }
}
