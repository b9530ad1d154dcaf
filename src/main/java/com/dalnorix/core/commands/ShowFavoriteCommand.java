/*
 * Opens the favorites list. The constructor gives the caller's Intent an external mark, a
 * show_collect_list Cmd, task flags and the my-media activity class from ActivityAdapter. execute
 * starts that Intent when both the context and the Intent are set.
 */
package com.dalnorix.core.commands;

import android.content.Context;
import android.content.Intent;

import com.dalnorix.hunan.uilogic.ActivityAdapter;

public class ShowFavoriteCommand extends Command {
    private static final String TAG = ShowFavoriteCommand.class.getSimpleName();
    private Context context;
    private Intent intent;

    public ShowFavoriteCommand(Context context, Intent intent) {
        super(new String[]{TAG});
        this.context = context;
        // context is assigned first because BindIntent passes it to setClass.
        this.intent = BindIntent(intent);
    }

    private Intent BindIntent(Intent intent) {
        intent.putExtra("cmd_is_from_out", "cmd_is_from_out");
        intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.show_collect_list");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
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
