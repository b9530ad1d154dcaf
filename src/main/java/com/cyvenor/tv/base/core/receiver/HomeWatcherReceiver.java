package com.cyvenor.tv.base.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;

/**
 * Watches the broadcasts a device sends for its home key; the listener names the actions and
 * tells which broadcast is the home key.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

    public interface HomeKeyListener {
        boolean isHomeKey(Intent intent);

        List<String> getHomeKeyActions();
    }

    private final HomeKeyListener mListener;
    private final Runnable mOnHome;

    public HomeWatcherReceiver(HomeKeyListener listener, Runnable onHome) {
        mListener = listener;
        mOnHome = onHome;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        for (String action : mListener.getHomeKeyActions()) {
            filter.addAction(action);
        }
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener.isHomeKey(intent) && mOnHome != null) {
            mOnHome.run();
        }
    }
}
