/*
 * Forwards each received broadcast's long "Time" extra, or 0 when absent, to every listener in a
 * static list shared by all receiver instances.
 */
package com.dalnorix.hunan.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class RefreshReceiver extends BroadcastReceiver {

    public interface ReceiveListerner {
        public void onReceive(long index);
    }

    /**
     * Static, so listeners stay referenced until removed; adding one twice notifies it twice, and
     * remove drops one occurrence.
     */
    private static List<ReceiveListerner> listerners = new ArrayList<ReceiveListerner>();

    public static void addReceiveListerner(ReceiveListerner listerner) {
        if (listerner != null) {
            listerners.add(listerner);
        }
    }

    public static void removeReceiveListerner(ReceiveListerner listerner) {
        if (listerner != null) {
            listerners.remove(listerner);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long index = intent.getLongExtra("Time", 0);
        for (ReceiveListerner listerner : listerners) {
            if (listerner != null) {
                listerner.onReceive(index);
            }
        }
    }
}
