/*
 * Marks the caller's Intent with a fixed action and a "Cmd" extra in the constructor, and execute
 * sends it through LocalBroadcastManager, so only receivers registered in this process get it.
 */
package com.dalnorix.core.commands;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class PageControlCommand extends Command {
    private static final String TAG = PageControlCommand.class.getSimpleName();
    private Context mContext;
    private Intent mIntent;

    public PageControlCommand(Context context, Intent intent) {
        super(new String[]{TAG});
        this.mContext = context;
        this.mIntent = bindIntent(intent);
    }

    private Intent bindIntent(Intent intent) {
        // The Intent is changed in place and the same object is kept, so the caller's Intent
        // carries this action too and getIntent returns that object.
        intent.setAction("com.dalnorix.hunan.logic_event.ctrl_in_current");
        intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.ctrl_in_current");
        return intent;
    }

    @Override
    public void execute(Object params) {
        // Nothing is sent when either reference is null.
        if (mContext != null && mIntent != null) {
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntent);
        }
    }

    public Intent getIntent() {
        return mIntent;
    }
}
