/*
 * Listens for the player event broadcast and, when its "type" extra is "exit", posts an
 * ExitActivityEvent on the event bus; any other action or type is only logged.
 */
package com.cyvenor.video.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvenor.tv.base.core.EventBusUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.video.data.ExitActivityEvent;

public class ExitReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent pIntent) {
        String intentAction = pIntent.getAction();
        Logger.i("ExitReceiver", "intentAction =" + intentAction);
        // The empty checks guard both the action and the extra, since either may be missing from
        // the intent.
        if (!StringUtils2.isStringEmpty(intentAction) && intentAction.equals("com.cyvenor.video.receive.player.event")) {
            String type = pIntent.getStringExtra("type");
            if (!StringUtils2.isStringEmpty(type) && type.equals("exit")) {
                Logger.i("ExitReceiver", "onReceive exit");
                EventBusUtils.postEvent(new ExitActivityEvent());
            }
        }
    }
}
