/*
 * Routes each key event to one of two static handlers, picked per call by AppUtils.isNunaiBuild().
 * A true result means the event was consumed, and callers then skip their default dispatch.
 */
package com.cyvenor.tv.base.core.activity.keyevent;

import android.content.Context;
import android.view.KeyEvent;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tvos.middle.databiz.DeviceInfoManager;

public class KeyEventHelper {
    public final static boolean dispatch(KeyEvent event) {
        if(AppUtils.isNunaiBuild()) {
            return DeviceKeyHandler.dispatch(event);
        } else {
            return FallbackKeyHandler.dispatch(event);
        }
    }

    static class DeviceKeyHandler {
        static boolean dispatch(KeyEvent event) {
            Context ctx = AppContext.getContext();
            // Any exception from the device-info manager is printed and reported as not handled,
            // so the caller's normal key dispatch still runs.
            try {
                return DeviceInfoManager.getInstance(ctx).handleKeyEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    static class FallbackKeyHandler {
        static boolean dispatch(KeyEvent event) {
            // Never consumes the event, so the activity's own dispatch always handles it.
            return false;
        }
    }
}
