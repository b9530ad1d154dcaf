/*
 * Keeps Tinker's default patch reporting and adds one BaseTinkerReport event per patch result:
 * KEY_APPLIED on success, KEY_APPLIED_FAIL otherwise.
 */
package com.cyvenor.nunai.hotfix.reporter;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;

/**
 * Tinker patch reporter that also reports the patch result.
 */
public class BasePatchReporter extends DefaultPatchReporter {
    public BasePatchReporter(Context context) {
        super(context);
    }

    @Override
    public void onPatchResult(java.io.File patchFile, boolean success, long cost) {
        super.onPatchResult(patchFile, success, cost);
        // Sent without a message; the patch file and the cost are not forwarded.
        BaseTinkerReport.report(success ? BaseTinkerReport.KEY_APPLIED : BaseTinkerReport.KEY_APPLIED_FAIL);
    }
}
