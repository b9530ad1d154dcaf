/*
 * The constructor rewrites the caller's Intent in place, adding NEW_TASK, the external mark and
 * TimeSearchActivity as the target. getIntent returns that same object, so any change made to it
 * later affects what execute starts.
 */
package com.dalnorix.core.commands;

import android.content.Context;
import android.content.Intent;

import com.dalnorix.hunan.TimeSearchActivity;

/**
 * <p>Description: 打开搜索页面，并且带上传入的参数</p>
 */
public class ShowSearchCommand extends Command {
    private static final String TAG = ShowSearchCommand.class.getSimpleName();
    private Context context;
    private Intent intent;

    /**
     * 构造函数
     */
    public ShowSearchCommand(Context context, Intent intent) {
        super(new String[]{TAG});
        this.context = context;
        // setClass in BindIntent needs context, which is assigned on the line above.
        this.intent = BindIntent(intent);
    }

    /**
     * 绑定Intent和参数
     */
    private Intent BindIntent(Intent intent) {
        intent.putExtras(intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("cmd_is_from_out", "cmd_is_from_out");
        intent.setClass(this.context, TimeSearchActivity.class);
        return intent;
    }

    /**
     * 执行页面打开命令
     *
     * @param params 无
     */
    @Override
    public void execute(Object params) {
        if (this.context != null && this.intent != null) {
            this.context.startActivity(intent);
        }
    }

    /**
     * 获取Intent
     *
     * @return Intent
     */
    public Intent getIntent() {
        return this.intent;
    }
}
