package com.dalnorix.hunan.ch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.broadcastutils.BroadcastFactoryManager;
import com.dalnorix.core.commands.Command;
import com.dalnorix.core.statistics.collectors.EntranceDataCollector;
import com.dalnorix.core.statistics.collectors.MangoReportManager;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;

/**
 * 长虹语音搜索结果跳转: the box's voice search starts CHVideoPlayerActivity with the urls of the
 * result it chose. Each url names one of the app's outside commands as the common builder reads
 * them: its host is the command ("cmd_ex", e.g. show_video_detail, play_video) and its query
 * parameters are the command's extras (e.g. ...://show_video_detail?video_id=1001&video_type=1).
 * The first url that makes a command runs it.
 */
public class CHRedirectHandle {
    private static final String TAG = "CHRedirectHandle";

    public static void processResult(String action, String[] urls) {
        Context context = App.getInstance();
        for (String url : urls) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(action);
            intent.putExtra("cmd_ex", uri.getHost());
            for (String name : uri.getQueryParameterNames()) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
            Command command = BroadcastFactoryManager.getInstance(
                    BroadcastFactoryManager.TYPE_COMMON_COMMAND_BUILDER).buildCommand(context, intent);
            Logger.i(TAG, "processResult action:" + action + " url:" + url + " command:" + command);
            if (command != null) {
                if (AppFuncCfg.FUNCTION_ENABLE_REPORT_41) {
                    EntranceDataCollector collector = EntranceDataCollector.getInstance();
                    collector.setEntrance_Number(command.getEntrance_num());
                    collector.setEntrance_Param(command.getEntrance_param());
                    collector.reportServer();
                    if ("0".equals(command.getIsToSplash())) {
                        MangoReportManager.getInstance().mangoDeviceAndonlineReport();
                    }
                }
                command.execute(null);
                return;
            }
        }
    }
}
