package com.dalnorix.core.exception;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.report.Column.ErrorColumn;

import java.util.HashMap;

/**
 * An error of the app by its code: start() logs it, sends its error report when it has one and,
 * when asked to, shows its message (from appExceptionMap) in a dialog over the activity it was
 * raised in.
 */
public class ApplicationException {
	private static final String TAG = ApplicationException.class.getSimpleName();
	public static final HashMap<String, String> appExceptionMap = new HashMap<String, String>();

	private final Context context;
	private final String errorCode;
	private boolean showDialog = true;
	private int dialogType;
	private boolean report;
	private boolean isLiveReport;
	private String curPageName;
	private ErrorColumn errorColumn;

	public ApplicationException(Context context, String errorCode) {
		this.context = context;
		this.errorCode = errorCode;
	}

	/** The message for the code; the code itself when none is known. */
	public static String getErrorDiscrib(String errorCode) {
		String msg = appExceptionMap.get(errorCode);
		return msg == null ? errorCode : msg;
	}

	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}

	public void setDialogType(int dialogType) {
		this.dialogType = dialogType;
	}

	public void setReport(boolean report) {
		this.report = report;
	}

	public void setIsLiveReport(boolean isLiveReport) {
		this.isLiveReport = isLiveReport;
	}

	public void setCurPageName(String curPageName) {
		this.curPageName = curPageName;
	}

	/** The error report of the play the error came in; start() sends it. */
	public void setErrorColumn(ErrorColumn errorColumn) {
		this.errorColumn = errorColumn;
	}

	public void start() {
		Logger.e(TAG, "error " + errorCode + " (" + getErrorDiscrib(errorCode) + ") page " + curPageName
				+ " dialog " + dialogType + " report " + report + " live " + isLiveReport);
		if (errorColumn != null) {
			errorColumn.report();
		}
		if (showDialog && context instanceof Activity && !((Activity) context).isFinishing()) {
			new AlertDialog.Builder(context)
					.setMessage(getErrorDiscrib(errorCode) + " (" + errorCode + ")")
					.setPositiveButton(android.R.string.ok, null)
					.show();
		}
	}
}
