/*
 * Opens the user center, choosing the target at construction. With the app interface ready, a
 * logged-in user goes to the user center activity and a user not logged in goes to the main
 * activity. Before the interface is ready, the Intent goes to SplashActivity with isbroadcast set
 * and setIsToSplash("1") is called. execute starts the chosen Intent.
 */
package com.dalnorix.core.commands;

import android.content.Context;
import android.content.Intent;

import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.hunan.SplashActivity;
import com.dalnorix.hunan.uilogic.ActivityAdapter;

public class ShowUserCenterCommand extends Command {
    private static final String TAG = ShowUserCenterCommand.class.getSimpleName();
    private Context context;
    private Intent intent;

    public ShowUserCenterCommand(Context context, Intent intent) {
        super(new String[]{TAG});
        this.context = context;
        this.intent = BindIntent(intent);
    }

    private Intent BindIntent(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.show_user_center");
        intent.putExtra("cmd_is_from_out", "cmd_is_from_out");
        if (GlobalLogic.getInstance().isAppInterfaceReady()) {
            // Login state is read only on the ready branch. Example: ready and not logged in gives
            // the main activity, still carrying the show_user_center Cmd.
            if (!GlobalLogic.getInstance().isUserLogined()) {
                intent.setClass(this.context, ActivityAdapter.getInstance().getMainActivity());
            } else {
                intent.setClass(this.context, ActivityAdapter.getInstance().getUserCenterActivity());
            }
        } else {
            intent.setClass(this.context, SplashActivity.class);
            intent.putExtra("isbroadcast", true);
            this.setIsToSplash("1");
        }
        return intent;
    }

    @Override
    public void execute(Object params) {
        if (this.context != null && this.intent != null) {
            this.context.startActivity(intent);
        }
    }
}
