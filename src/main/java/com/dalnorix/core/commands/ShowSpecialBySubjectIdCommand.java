/*
 * Opens the special-topic screen. The constructor adds flags, a show_special_top Cmd and the
 * external mark. It targets SpecialActivity if GlobalLogic reports the app interface ready, or
 * SplashActivity with isbroadcast otherwise. execute starts the result.
 */
package com.dalnorix.core.commands;

import android.content.Context;
import android.content.Intent;

import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.hunan.SpecialActivity;
import com.dalnorix.hunan.SplashActivity;

public class ShowSpecialBySubjectIdCommand extends Command {
    private static final String TAG = ShowSpecialBySubjectIdCommand.class.getSimpleName();
    private Context context;
    private Intent intent;

    public ShowSpecialBySubjectIdCommand(Context context, Intent intent) {
        super(new String[]{TAG});
        this.context = context;
        this.intent = bindIntent(intent);
    }

    private Intent bindIntent(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.show_special_top");
        intent.putExtra("cmd_is_from_out", "cmd_is_from_out");
        // Readiness is checked once, at construction, and only the not-ready path calls
        // setIsToSplash("1"). A command built before the interface is ready keeps routing through
        // SplashActivity.
        if (GlobalLogic.getInstance().isAppInterfaceReady()) {
            intent.setClass(this.context, SpecialActivity.class);
        } else {
            intent.setClass(this.context, SplashActivity.class);
            intent.putExtra("isbroadcast", true);
            this.setIsToSplash("1");
        }
        return intent;
    }

    @Override
    public void execute(Object params) {
        if (this.intent != null && this.context != null) {
            this.context.startActivity(this.intent);
        }
    }
}
