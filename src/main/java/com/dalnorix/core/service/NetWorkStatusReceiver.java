/*
 * Turns a broadcast into an ApplicationException run. It reads the error code, a dialog flag
 * (default false) and a dialog type (default 8) from the intent extras, logs the mapped message
 * and the type, configures the exception and calls start(). A null intent is ignored.
 */
package com.dalnorix.core.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalnorix.core.exception.ApplicationException;
import com.dalnorix.core.utils.Logger;

public class NetWorkStatusReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent != null)
		{
			String error_code = intent
					.getStringExtra("error_code");
			boolean isShowDialog = intent.getBooleanExtra(
					"isShowDialog", false);
			int dialogType = intent.getIntExtra("type", 8);
			Logger.i("exit_test",
					"from networkservice: "+ApplicationException.appExceptionMap.get(error_code));
			Logger.i("exit_test",
					"from networkservice: "+dialogType);
			ApplicationException appException = new ApplicationException(
					context, error_code);
			appException.setShowDialog(isShowDialog);
			appException.setDialogType(dialogType);
			appException.start();
		}
		
	}

}
