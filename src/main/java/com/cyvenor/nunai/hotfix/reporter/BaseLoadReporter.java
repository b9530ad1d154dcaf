/*
 * Keeps Tinker's default load reporting and forwards each load result and each load exception to
 * BaseTinkerReport under its own key.
 */
package com.cyvenor.nunai.hotfix.reporter;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;

/**
 * Tinker load reporter that also reports load results.
 */
public class BaseLoadReporter extends DefaultLoadReporter {
    public BaseLoadReporter(Context context) {
        super(context);
    }

    @Override
    public void onLoadResult(java.io.File patchDirectory, int loadCode, long cost) {
        // The superclass runs first, so Tinker's own handling is done before the event is
        // forwarded.
        super.onLoadResult(patchDirectory, loadCode, cost);
        BaseTinkerReport.report(BaseTinkerReport.KEY_LOADED, String.valueOf(loadCode));
    }

    @Override
    public void onLoadException(Throwable e, int errorCode) {
        super.onLoadException(e, errorCode);
        // The message joins the code and the throwable's toString, so code 3 gives 3: followed by
        // the exception text.
        BaseTinkerReport.report(BaseTinkerReport.KEY_LOADED_EXCEPTION, errorCode + ":" + e);
    }
}
