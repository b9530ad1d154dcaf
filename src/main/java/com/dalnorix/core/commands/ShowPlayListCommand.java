/*
 * Opens the play list. The constructor fills the caller's Intent with a show_play_list Cmd, task
 * flags, the external mark and the my-media activity class, and execute starts it. The favorites
 * command uses the same activity, flags and mark, so only the Cmd extra tells the two apart.
 */
package com.dalnorix.core.commands;

import android.content.Context;
import android.content.Intent;

import com.dalnorix.hunan.uilogic.ActivityAdapter;

public class ShowPlayListCommand extends Command {
    private static final String TAG = ShowPlayListCommand.class.getSimpleName();
    private Context context;
    private Intent intent;

    public ShowPlayListCommand(Context context, Intent intent) {
        super(new String[]{TAG});
        this.context = context;
        // context must already be set here, since BindIntent passes it to setClass.
        this.intent = BindIntent(intent);
    }

    private Intent BindIntent(Intent intent) {
        intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.show_play_list");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("cmd_is_from_out", "cmd_is_from_out");
        intent.setClass(this.context, ActivityAdapter.getInstance().getMyMediaActivity());
        return intent;
    }

    @Override
    public void execute(Object params) {
        if (this.context != null && this.intent != null) {
            this.context.startActivity(intent);
        }
    }


}
