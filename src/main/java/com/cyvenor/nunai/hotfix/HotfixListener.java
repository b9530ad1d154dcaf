/*
 * Callback contract for patch work: the download result, the start of patching, the apply result
 * with its update notes, and rollback.
 */
package com.cyvenor.nunai.hotfix;

import com.cyvenor.nunai.hotfix.model.UpdateNotes;

/**
 * 补丁下载、合成与回滚的回调
 */
public interface HotfixListener {
    void onDownloadSuccess(String newPatchPath);

    void onDownloadFailure(String msg);

    void onPatchStart();

    void onApplySuccess(UpdateNotes notes);

    void onApplyFailure(String msg);

    void onPatchRollback();
}
