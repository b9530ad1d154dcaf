/*
 * Opens a category screen from ids carried in the Intent. The constructor marks the Intent as
 * external, adds task flags and a show_category Cmd, and calls setIsToSplash("1"). execute reads
 * five string extras and passes them to CommonMethod.startCategoryActivity, without starting the
 * Intent itself.
 */
package com.dalnorix.core.commands;

import android.content.Context;
import android.content.Intent;

import com.dalnorix.hunan.uilogic.CommonMethod;

public class ShowCategoryByIdCommand extends Command {
    private static final String TAG = ShowCategoryByIdCommand.class.getSimpleName();
    private Context context;
    private Intent intent;

    public ShowCategoryByIdCommand(Context context, Intent intent) {
        super(new String[]{TAG});
        this.context = context;
        this.intent = BindIntent(intent);
    }

    private Intent BindIntent(Intent intent) {
        intent.putExtra("cmd_is_from_out", "cmd_is_from_out");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.common.show_category");
        this.setIsToSplash("1");
        return intent;
    }

    @Override
    public void execute(Object params) {
        if (this.context != null && this.intent != null) {
            // A missing extra comes back null and is passed on as null. The call takes category_id
            // before packet_id, the reverse of the reading order.
            String packet_id = intent.getStringExtra("packet_id");
            String category_id = intent.getStringExtra("category_id");
            String video_id = intent.getStringExtra("video_id");
            String date = intent.getStringExtra("date");
            String begin_time = intent.getStringExtra("begin_time");
            CommonMethod.startCategoryActivity(category_id, packet_id, video_id, date, begin_time);
        }
    }
}
