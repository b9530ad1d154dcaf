/*
 * Handles an incoming broadcast by checking config switches, turning the intent into a Command
 * through the broadcast factory, optionally reporting entrance statistics, and then executing the
 * command. Processing continues only when the HMD interface switch is on and the intent either
 * comes from the app itself or external control is enabled; otherwise the intent is only logged.
 */
package com.dalnorix.hunan.hmd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.broadcastutils.BroadcastFactoryManager;
import com.dalnorix.core.commands.Command;
import com.dalnorix.core.statistics.collectors.EntranceDataCollector;
import com.dalnorix.core.statistics.collectors.MangoReportManager;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.uilogic.CommonRecevier;

public class HMDReceivier extends BroadcastReceiver {
    private static final String TAG = "HMDReceivier";

    /**
     * Set from the current broadcast's context before the command is built, and it keeps the last
     * accepted context after onReceive returns.
     */
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i(TAG, "onReceive" + intent.toString() + " data:" + CommonRecevier.buildIntentExtraToString(intent));
        //当等于AppFuncCfg.FUNCTION_ENABLE_HMD_INTERFACE 并且是内部发广播或者等于外部发广播的开关时继续往下走
        Logger.i(TAG, "GeneralUtils.isFromApp(intent)=" + GeneralUtils.isFromApp(intent) + ",AppFuncCfg.FUNCTION_ENABLE_EXTERNAL_CONTROL=" + AppFuncCfg.FUNCTION_ENABLE_EXTERNAL_CONTROL);
        if (AppFuncCfg.FUNCTION_ENABLE_HMD_INTERFACE && (GeneralUtils.isFromApp(intent) || AppFuncCfg.FUNCTION_ENABLE_EXTERNAL_CONTROL)) {
            mContext = context;
            if (mContext != null) {
                // Factory index 2 selects the builder used by this receiver; a null command skips
                // both reporting and execution.
                Command command = BroadcastFactoryManager.getInstance(2).buildCommand(mContext, intent);
                Logger.i(TAG, "start report");
                if (command != null) {
                    if (AppFuncCfg.FUNCTION_ENABLE_REPORT_41) {
                        EntranceDataCollector entranceDataCollector = EntranceDataCollector.getInstance();
                        entranceDataCollector.setEntrance_Number(command.getEntrance_num());
                        entranceDataCollector.setEntrance_Param(command.getEntrance_param());
                        entranceDataCollector.reportServer();
                        // The device-and-online report is sent only when isToSplash is exactly the
                        // string "0"; a null value skips it.
                        if ("0".equals(command.getIsToSplash())) {
                            MangoReportManager.getInstance().mangoDeviceAndonlineReport();
                        }
                    }
                    // Reporting runs before execution, so statistics are sent even if the command
                    // fails afterwards; execute receives null.
                    command.execute(null);
                }
            }
        } else {
            Logger.i("HMDReceiver", "FUNCTION_ENABLE_HMD_INTERFACE = false||不是内部发的广播且AppFuncCfg.FUNCTION_ENABLE_EXTERNAL_CONTROL=false");
        }
    }
}
