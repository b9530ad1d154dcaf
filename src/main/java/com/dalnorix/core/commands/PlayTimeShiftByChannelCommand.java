/*
 * Launches the player activity that ActivityAdapter reports on a channel time-shift command. The
 * constructor fills the caller's Intent with two exit extras, the target class, the command extras
 * and task flags. execute then starts that Intent.
 */
package com.dalnorix.core.commands;

import android.content.Context;
import android.content.Intent;

import com.dalnorix.hunan.uilogic.ActivityAdapter;

public class PlayTimeShiftByChannelCommand extends Command {
    private static final String TAG = PlayTimeShiftByChannelCommand.class.getSimpleName();
    private Context context;
    private Intent intent;

    public PlayTimeShiftByChannelCommand(Context context, Intent intent) {
        super(new String[]{TAG});
        this.context = context;
        // context must be assigned before bindIntent runs, because setClass reads it.
        this.intent = bindIntent(intent);
    }

    private Intent bindIntent(Intent intent) {
        intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_EXITAPP_FLAG, true);
        intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_EXIT_APP, true);
        intent.setClass(this.context, ActivityAdapter.getInstance().getMPlayer());
        intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.show_timeshift_channel");
        intent.putExtra("cmd_is_from_out", "cmd_is_from_out");
        // NEW_TASK lets startActivity work when the context given is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        return intent;
    }

    @Override
    public void execute(Object params) {
        if (this.intent != null && this.context != null) {
            this.context.startActivity(this.intent);
        }
    }
}
