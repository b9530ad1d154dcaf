package com.dalnorix.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalnorix.core.utils.AppKiller;
import com.dalnorix.hunan.ExternalDiaLogActivity;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.message.XulMessageCenter;

/**
 * The alarm of an operation message (set by OutsideMessageManager for its open time): it shows the
 * message, as an event to the page in front (tag 4147), or in the message pop-up page when no
 * normal page is in front.
 */
public class AlarmReceiver extends BroadcastReceiver {
    public static final int TAG_OUTSIDE_MESSAGE = 4147;
    private static final String[] KEYS = {"id", "x", "y", "ratio", "url", "openTime", "messageId", "messageOrder", "jumpKindValue", "srcData", "abt"};

    /** The action source id that the message's reports carry. */
    public static String getSourceId(String abt) {
        return TextUtils.isEmpty(abt) ? AppKiller.getActionSourceId() : abt;
    }

    public static void sendEvent(boolean fromAlarm, XulDataNode data) {
        data.appendChild("fromAlarm", String.valueOf(fromAlarm));
        XulMessageCenter.buildMessage().setTag(TAG_OUTSIDE_MESSAGE).setData(data).post();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"show_outside_message".equals(intent.getStringExtra("action"))) {
            return;
        }
        XulDataNode data = XulDataNode.obtainDataNode("message");
        for (String key : KEYS) {
            data.appendChild(key, intent.getStringExtra(key));
        }
        data.appendChild("asid", getSourceId(intent.getStringExtra("abt")));
        Activity top = AppKiller.getInstance().getTopActivity();
        if (top != null && !(top instanceof ExternalDiaLogActivity)) {
            sendEvent(true, data);
        } else {
            UiManager.openUiPage(context, "page_outside_message", data);
        }
    }
}
