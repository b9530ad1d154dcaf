/*
 * Shows a floating XUL page with a clock driven by the server time, and hides it after a fixed
 * period. show() opens the page once, then posts an immediate update message and a delayed cancel
 * message to the same handler. Each update message refreshes the "clock" view and reposts itself
 * 500 ms later, forming one repeating chain. The cancel message arrives after 30 seconds, stops
 * the chain and calls cancel(). cancel() also clears both pending messages, so an earlier manual
 * cancel stops everything too.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.service.SystemTimeManager;
import com.dalnorix.xul.XulView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AdClock extends XULFloatView {

    /**
     * Milliseconds from show() until the clock hides itself.
     */
    private static final int CANCEL_TIEM = 30000;

    private static final String PAGE_ID = "AdClock";
    private static final String TAG = "AdClock";

    private static final int MESSAGE_UPDATE = 256;

    private static final int MESSAGE_CANCEL = 257;

    /**
     * Refresh period in milliseconds between clock updates.
     */
    private static final int UPDATE_TIEM = 500;

    /**
     * Keeps a second show() call while visible from starting a second update chain and a second
     * timeout.
     */
    private boolean isShowing = false;
    private XulView _view_clock = null;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_UPDATE:
                    refreshTime();
                    handler.sendEmptyMessageDelayed(MESSAGE_UPDATE, UPDATE_TIEM);
                    break;

                case MESSAGE_CANCEL:
                    handler.removeMessages(MESSAGE_UPDATE);
                    cancel();
                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }

    };

    public AdClock(Context context) {
        super(context);
    }

    @Override
    public void cancel() {
        Logger.i(TAG, "cancel");
        // Both message types are cleared so no update or late cancel runs after hiding.
        handler.removeMessages(MESSAGE_UPDATE);
        handler.removeMessages(MESSAGE_CANCEL);
        refreshTime();

        isShowing = false;

        super.cancel();
    }

    public void refreshTime() {
        Logger.i(TAG, "refreshTime");
        _view_clock = xulFindViewById("clock");

        if (_view_clock != null) {
            // Formats with the device's default time zone.
            SimpleDateFormat simpleformat = new SimpleDateFormat("HH:mm:ss");
            long time = SystemTimeManager.getCurrentServerTime();

            String timeString = simpleformat.format(new Date(time));
            String oldTimeString = _view_clock.getAttrString("text");

            // Writes and re-renders only when the text changed. With 500 ms ticks and a seconds
            // display, about every other tick is skipped.
            if (TextUtils.isEmpty(oldTimeString) || !oldTimeString.equals(timeString)) {
                _view_clock.setAttr("text", timeString);
                _view_clock.resetRender();
            }
        }
    }

    public void show() {
        if (!isShowing) {
            Logger.i(TAG, "show");
            show(PAGE_ID);

            isShowing = true;

            // The first update runs right away, and the cancel is scheduled 30000 ms later.
            handler.sendEmptyMessage(MESSAGE_UPDATE);
            handler.sendEmptyMessageDelayed(MESSAGE_CANCEL, CANCEL_TIEM);
        }
    }
}
