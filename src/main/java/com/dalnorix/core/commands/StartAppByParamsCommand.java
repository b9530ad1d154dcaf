/*
 * Sends the caller's Intent, with all its extras, to SplashActivity under a start_app_by_params
 * Cmd. The constructor adds task flags, the external mark and isbroadcast, and calls
 * setIsToSplash("1"). execute starts the Intent only when both the context and the Intent are
 * non-null.
 */
package com.dalnorix.core.commands;

import android.content.Context;
import android.content.Intent;

import com.dalnorix.hunan.SplashActivity;

public class StartAppByParamsCommand extends Command {
    private static final String TAG = StartAppByParamsCommand.class.getSimpleName();
    private Context context;
    private Intent intent;

    public StartAppByParamsCommand(Context context, Intent intent) {
        super(new String[]{TAG});
        this.context = context;
        this.intent = BindIntent(intent);
    }

    private Intent BindIntent(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("cmd_is_from_out", "cmd_is_from_out");
        intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.start_app_by_params");
        // setClass needs context, which the constructor assigns before calling BindIntent.
        intent.setClass(this.context, SplashActivity.class);
        intent.putExtra("isbroadcast", true);
        this.setIsToSplash("1");
        return intent;
    }

    @Override
    public void execute(Object params) {
        if (this.context != null && this.intent != null) {
            this.context.startActivity(intent);
        }
    }
}
