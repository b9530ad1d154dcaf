/*
 * Turns incoming broadcasts into a Command and runs it, gated by app configuration flags. When the
 * factory interface is on, the intent must also come from the app itself or external control must
 * be allowed. The builder from BroadcastFactoryManager then makes a Command from the received
 * context and intent. If a command is built, entry data may be reported first, and then
 * execute(null) runs it. The context is kept in mContext only for that build step.
 */
package com.dalnorix.hunan.tcl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.broadcastutils.BroadcastFactoryManager;
import com.dalnorix.core.broadcastutils.IFactoryBroadcastCommandBuilder;
import com.dalnorix.core.commands.Command;
import com.dalnorix.core.domain.TimeMapList;
import com.dalnorix.core.statistics.collectors.EntranceDataCollector;
import com.dalnorix.core.statistics.collectors.MangoReportManager;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.uilogic.CommonRecevier;

public class TCLRecevier extends BroadcastReceiver {

	private static String TAG = TCLRecevier.class.getSimpleName();

	private Context mContext;
	private TimeMapList timeMapList;

	@Override
	public void onReceive(Context context, Intent intent) {

		Logger.i(TAG, "GeneralUtils.isFromApp(intent)=" +
				GeneralUtils.isFromApp(intent) + "," +
				"AppFuncCfg.FUNCTION_ENABLE_EXTERNAL_CONTROL=" + AppFuncCfg.FUNCTION_ENABLE_EXTERNAL_CONTROL);

		// Both parts are required: the factory interface flag, plus either an in-app origin or
		// external control enabled. Otherwise the broadcast is only logged and nothing runs.
		if (AppFuncCfg.FUNCTION_ENABLE_FACTORY_INTERFACE &&
				(GeneralUtils.isFromApp(intent)
						|| AppFuncCfg.FUNCTION_ENABLE_EXTERNAL_CONTROL)) {
			mContext = context;
			String key = CommonRecevier.buildIntentExtraToString(intent);
			String action = intent.getAction();
			Logger.i(TAG, "TCLRecevier onReceive:" + key + "  action:" + action);


			IFactoryBroadcastCommandBuilder instance = BroadcastFactoryManager.getInstance(1);

			Command command = instance.buildCommand(mContext, intent);

			// A null result from buildCommand means the intent is ignored, with no report and no
			// execution.
			if (command != null) {
				if (AppFuncCfg.FUNCTION_ENABLE_REPORT_41) {
					EntranceDataCollector collector = EntranceDataCollector.getInstance();
					// Entrance number and param are turned into strings by concatenation, so a
					// null value becomes the text "null".
					collector.setEntrance_Number("" + command.getEntrance_num());
					collector.setEntrance_Param("" + command.getEntrance_param());
					collector.reportServer();
					// Only an isToSplash value of exactly "0" adds the device and online report.
					// Null or any other value skips it.
					if ("0".equals(command.getIsToSplash())) {
						MangoReportManager.getInstance().mangoDeviceAndonlineReport();
					}
				}
				// Runs after any reporting, with a null argument.
				command.execute(null);
			}
		} else {
			Logger.i(TAG, "FUNCTION_ENABLE_FACTORY_INTERFACE = false||不是内部发的广播且AppFuncCfg.FUNCTION_ENABLE_EXTERNAL_CONTROL=false");
		}
	}
}
