/*
 * Builds the player's title bar, a scaled view showing the video title and an HH:mm clock, and
 * attaches it to the player container. The constructor inflates and scales the layout and looks up
 * its text views. buildPlayBackView moves the layout into the given container, fixes its height
 * and starts a clock handler that refreshes the time every minute until cancel removes its
 * messages. The other UiFunction builders add no view.
 */
package com.cyvenor.tv.video.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.sdk.playerframework.function.UiFunction;
import com.cyvenor.tv.video.R;

public class PlayerTitleInfoController implements UiFunction {
    private static final String TAG = "PlayerTitleInfoController";
    private View mTitleLayout;
    private ScaleTextView mTitleView;
    private ScaleTextView mClockText;

    private Context mContext;
    private Handler mHandler;

    /**
     * Scaled height set on the layout's params in buildPlayBackView.
     */
    private int mTitleLayoutHeight;

    private static final String TIME_STYLE = "HH:mm";
    private static final int TIME_INTERVAL = 60000;
    private static final int TITLE_MAX_EMS = 21;
    /**
     * Overriding dispatchMessage means every message, and any posted Runnable, is handled here
     * instead of by normal dispatch. Each one updates the clock and schedules the next, so the
     * loop lasts until messages are removed.
     */
    private class ClockHandler extends Handler {

        @Override
        public void dispatchMessage(Message msg) {
            if (mClockText != null) {
                mClockText.setText(
                        TimeUtils2.formatTime(TimeUtils2.getCurrentTime2(), TIME_STYLE));
            }
            sendEmptyMessageDelayed(0, TIME_INTERVAL);
        }
    }


    public PlayerTitleInfoController(Context context) {
        mContext = context;
        mTitleLayout = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.briefvodplayer_title_layout, null);
        ScaleManager.getInstance().scaleView(mTitleLayout);
        // Built on the constructor thread's Looper, so the constructor must run on a thread that
        // has one, such as the main thread.
        mHandler = new ClockHandler();
        initDimens();
        initView();
        Logger.d(TAG, "PlayerTitleInfoController init");
    }

    public void updateTitle(String name) {
        // Empty names are ignored, leaving the previous title and clock text in place.
        if (StringUtils2.isStringEmpty(name)) {
            Logger.d(TAG, "updateTitle data is null -----");
            return;
        }
        if (mTitleView != null) {
            mTitleView.setText(name);
        }
        if(mClockText != null){
            mClockText.setText(TimeUtils2.formatTime(TimeUtils2.getCurrentTime2(), TIME_STYLE));
        }
    }

    private void initDimens() {
        // The dimension is scaled through ScaleManager, like the layout itself.
        mTitleLayoutHeight = ScaleManager.getInstance().scaleHeight(mContext.getResources()
                .getDimensionPixelSize(R.dimen.sdkplayer_seek_title_area_height));
    }

    private void initView() {
        if (mTitleLayout != null) {
            Logger.d(TAG, "initView");
            mTitleView = (ScaleTextView) mTitleLayout.findViewById(R.id.vod_player_title);
            // Titles longer than 21 ems are cut with a trailing ellipsis.
            mTitleView.setMaxEms(TITLE_MAX_EMS);
            mTitleView.setEllipsize(TextUtils.TruncateAt.END);
            mClockText = (ScaleTextView) mTitleLayout.findViewById(R.id.vod_player_title_clock);
        } else {
            Logger.e(TAG, "initView error : mTitleLayout is null");
        }
    }

    public Context getContext() {
        return mContext;
    }

    public void cancel() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public boolean isCancelled() {
        // Always false; cancel does not change it.
        return false;
    }

    @Override
    public View buildPlayBackView(RelativeLayout playerContainer) {
        // Returns the container unchanged, possibly null, when either view is missing.
        if (playerContainer == null || mTitleLayout == null) {
            Logger.e(TAG, "buildPlayBackView view is null");
            return playerContainer;
        }
        Logger.d(TAG, "buildPlayBackView");
        // A view can have only one parent, so it is removed first; this lets the layout move
        // between containers without addView throwing.
        if (mTitleLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) mTitleLayout.getParent()).removeView(mTitleLayout);
        }
        playerContainer.addView( mTitleLayout);
        // Read after addView, which gives the child RelativeLayout params, because the layout was
        // inflated without a parent.
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) mTitleLayout.getLayoutParams();
        layoutParams.height = mTitleLayoutHeight;
        mTitleLayout.setLayoutParams(layoutParams);
        if(mClockText != null){
            mClockText.setText(TimeUtils2.formatTime(TimeUtils2.getCurrentTime2(), TIME_STYLE));
        }
        // Clearing pending messages first keeps a single tick chain when this is called again. The
        // first refresh comes 60000 ms after this call, not on a minute boundary.
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(0 , TIME_INTERVAL);
        }
        return playerContainer;
    }

    @Override
    public View buildLoadingView(RelativeLayout playerContainer) {
        // No loading view is built; the menu and buffer builders return the container unchanged.
        return null;
    }

    @Override
    public View buildMenuView(RelativeLayout playerContainer) {
        return playerContainer;
    }

    @Override
    public View buildBufferView(RelativeLayout playerContainer) {
        return playerContainer;
    }
}
