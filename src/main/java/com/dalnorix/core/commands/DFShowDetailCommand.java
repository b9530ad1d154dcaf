/*
 * Wraps a caller-supplied Intent and, when executed, tags it as an external "show_video_detail"
 * request and launches it in a fresh task. If either the intent or the context is null, execute
 * logs the problem and returns without launching.
 */
package com.dalnorix.core.commands;

import android.content.Context;
import android.content.Intent;

import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;

public class DFShowDetailCommand extends Command {
    static private final String TAG = DFShowDetailCommand.class.getSimpleName();
    private Intent mIntent;
    private Context mContext;

    public DFShowDetailCommand(Context context, Intent intent) {
        super(new String[]{TAG});
        mIntent = intent;
        mContext = context;
    }

    @Override
    public void execute(Object scene) {
        if (mIntent == null) {
            Logger.i(TAG, "execute mIntent is null");
            return;
        }

        if (mContext == null) {
            Logger.i(TAG, "execute mContext is null");
            return;
        }

        Logger.i(TAG, "DFShowDetailCommand execute");

        // NEW_TASK is required because the launch uses an application context rather than an
        // Activity, and CLEAR_TASK clears any existing task first.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra("cmd_is_from_out", "cmd_is_from_out");
        mIntent.putExtra("cmd_ex", "show_video_detail");
        mIntent.setAction(GeneralUtils.getIntentAction(mContext));

        mIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // mContext only supplies the action; the launch itself goes through App's application
        // context.
        App.getAppContext().startActivity(mIntent);
    }
}
