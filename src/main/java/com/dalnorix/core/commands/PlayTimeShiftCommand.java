/*
 * Opens the time-shift list for a package id taken from the Intent, or "timeshift" when none is
 * given. The constructor readies the Intent for SplashActivity, but execute never starts it. It
 * reads only packet_id and hands it to CommonMethod.startTimeShiftActivity.
 */
package com.dalnorix.core.commands;

import android.content.Context;
import android.content.Intent;

import com.dalnorix.hunan.SplashActivity;
import com.dalnorix.hunan.uilogic.CommonMethod;

public class PlayTimeShiftCommand extends Command {
    private static final String TAG = PlayTimeShiftCommand.class.getSimpleName();
    /**
     * Default package id, used when the Intent has no packet_id extra. A value read from the extra
     * replaces it, and later execute calls keep that value.
     */
    private String packet_id = "timeshift";
    private Context context;
    private Intent intent;

    public PlayTimeShiftCommand(Context context, Intent intent) {
        super(new String[]{TAG});
        this.context = context;
        this.intent = BindIntent(intent);
    }

    private Intent BindIntent(Intent intent) {
        intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.show_timeshift_list");
        intent.setClass(this.context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isbroadcast", true);
        this.setIsToSplash("1");
        return intent;
    }

    @Override
    public void execute(Object params) {
        if (this.context != null && this.intent != null) {
            if (this.intent.hasExtra("packet_id")) {
                this.packet_id = this.intent.getStringExtra("packet_id");
            }

            CommonMethod.startTimeShiftActivity(this.packet_id);
        }
    }
}
