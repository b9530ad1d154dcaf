/*
 * Opens the app list by calling JiuShiKeyAction.startManGoApp. The constructor adds NEW_TASK and
 * EXCLUDE_FROM_RECENTS to the caller's Intent. execute only checks that the Intent is not null and
 * never starts it.
 */
package com.dalnorix.core.commands;

import android.content.Context;
import android.content.Intent;

import com.dalnorix.hunan.jiushi.JiuShiKeyAction;

public class ShowAppListCommand extends Command {
    private static final String TAG = ShowAppListCommand.class.getSimpleName();
    private Context mContext;
    private Intent mIntent;

    public ShowAppListCommand(Context context, Intent intent) {
        super(new String[]{TAG});
        this.mContext = context;
        this.mIntent = bindIntent(intent);
    }

    private Intent bindIntent(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        return intent;
    }

    @Override
    public void execute(Object params) {
        if (mContext != null && mIntent != null) {
            JiuShiKeyAction.startManGoApp();
        }
    }
}
