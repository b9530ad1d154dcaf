/*
 * Chooses which downloaded patch to apply or roll back to, and stores and reads each patch's
 * update notes on disk. The two selectors filter a PatchsBean list by the app's current Tinker id
 * from HotfixSdkManager and then match either a rollback id or the highest numeric version. The
 * note methods share one path layout, a store directory from FileUtil.getFileStorePath with type 2
 * plus a file named UpdateNotes. A note is therefore found only when the reader passes the same id
 * string the writer used.
 */
package com.cyvenor.nunai.hotfix.model;

import android.content.Context;
import android.text.TextUtils;

import com.cyvenor.nunai.hotfix.HotfixSdkManager;
import com.cyvenor.nunai.hotfix.util.FileUtil;
import com.tencent.tinker.lib.util.TinkerLog;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class PatchVersionUtil {
    public static final String TAG = "Tinker.PatchVersion";

    /**
     * Returns the first patch whose curPatchId equals rollBackToId and whose basePatchId exactly
     * matches the current Tinker id. Returns null when patchs is null, rollBackToId is empty, or
     * nothing matches.
     */
    public static PatchBean getPatchBeanByRollBackId(PatchsBean patchs) {
        if (patchs == null || TextUtils.isEmpty(patchs.rollBackToId)) {
            return null;
        }

        PatchBean patchBean = null;
        for (PatchBean patch : patchs.patchs) {
            if (patchs.rollBackToId.equals(patch.curPatchId) && HotfixSdkManager.getTinkerId().equals(patch.basePatchId)) {
                patchBean = patch;
                TinkerLog.d(TAG, " GET rollBack Patch Bean!!! ");
                break;
            }
        }

        if (patchBean != null) {
            TinkerLog.d(TAG, " getPatchBeanByRollBackId =   + rollBack = " + patchBean.curPatchId);
        } else {
            TinkerLog.d(TAG, " getPatchBeanByRollBackId =   + rollBack = " + null);
        }

        return patchBean;
    }

    /**
     * 获得最新版补丁版本
     *
     * @param patchs PatchsBean
     * @return PatchBean
     */
    public static PatchBean getLasterPatchBean(PatchsBean patchs) {
        if (patchs == null) {
            return null;
        }
        // Starts the threshold at the installed version, so only a strictly newer patch is picked.
        // For example, local 3 with versions 2, 5, 5 picks index 1, because the second 5 is not
        // greater.
        long localPatchVersion = HotfixSdkManager.getCurPatchVersion();
        //取patchs的最新补丁版本
        PatchBean topPatch = null;
        List<PatchBean> list = patchs.patchs;
        int topVersionItemIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            // Unlike the rollback lookup, the base id match here ignores case.
            if (HotfixSdkManager.getTinkerId().equalsIgnoreCase(list.get(i).basePatchId)) {
                long version = getVersionByPatchBean(list.get(i));
                if (version > localPatchVersion) {
                    localPatchVersion = version;
                    topVersionItemIndex = i;
                }
            }
        }
        if (topVersionItemIndex >= 0) {
            topPatch = list.get(topVersionItemIndex);
        }

        if (topPatch == null) {
            TinkerLog.d(TAG, " getLasterPatchBean =  null");
        } else {
            TinkerLog.d(TAG, " getLasterPatchBean =  " + topPatch.curPatchId);
        }
        return topPatch;
    }

    /**
     * A version that is null, not a number, or outside int range logs the error and counts as 0.
     */
    public static int getVersionByPatchBean(PatchBean patchBean) {
        int version = 0;
        try {
            version = Integer.valueOf(patchBean.version);
        } catch (NumberFormatException e) {
            TinkerLog.printErrStackTrace(TAG, e, "getLasterPatchBean");
        }
        return version;
    }

    /**
     * Removes every occurrence of the prefix, not just a leading one, so "tinker_id_42" becomes
     * "42". A null or empty id gives "".
     */
    public static String getSubTinkerIdStr(String tinkerId) {
        if (TextUtils.isEmpty(tinkerId)) {
            return "";
        }
        return tinkerId.replace("tinker_id_", "");
    }

    /**
     * 新建更新日志文件并写入json数据
     *
     * @param context     Context
     * @param tinkerIdStr String
     * @param notes       UpdateNotes
     * @throws IOException
     */
    public static void writeUpdateNoteToFile(Context context, String tinkerIdStr, UpdateNotes notes) throws IOException {
        // The id string names the folder, so getUpdateNote must be called with the same string to
        // find this file.
        String noteFilePath = FileUtil.getFileStorePath(context, 2, tinkerIdStr) + "/" + UpdateNotes.class.getSimpleName();
        File noteFile = new File(noteFilePath);
        if (!noteFile.getParentFile().exists()) {
            noteFile.getParentFile().mkdirs();
        }
        // Deleting and recreating empties any older note before the new JSON is written.
        if (noteFile.exists()) {
            noteFile.delete();
            noteFile.createNewFile();
        }
        String updateNotesJson = null;
        // A serialization failure is only logged, not thrown. Only file I/O errors reach the
        // caller.
        try {
            updateNotesJson = UpdateNotes.toJsonString(notes);
        } catch (JSONException e) {
            e.printStackTrace();
            TinkerLog.d(TAG, " writeUpdateNoteToFile  JSONException " + e.toString());
        }
        TinkerLog.d(TAG, " UpdateNotes.toJsonString  =  " + updateNotesJson);
        FileUtil.writeString(noteFilePath, updateNotesJson, "UTF-8");
    }

    /**
     * Returns null when the file is missing, is empty, holds bad JSON, or fails to read. Every
     * exception is caught and logged.
     */
    public static UpdateNotes getUpdateNote(Context context, String subTinkerIdStr) {
        UpdateNotes notes = null;
        try {
            String basePatchNoteFilePath = FileUtil.getFileStorePath(context, 2, subTinkerIdStr) + "/" + UpdateNotes.class.getSimpleName();
            File noteFile = new File(basePatchNoteFilePath);
            if (!noteFile.exists()) {
                TinkerLog.d(TAG, "getUpdateNote  file not exist !!! noteFilePath   =  " + basePatchNoteFilePath);
                return null;
            }
            String updatenotesString = FileUtil.readString(basePatchNoteFilePath, "UTF-8");
            notes = UpdateNotes.jsonStrToObj(updatenotesString);
        } catch (JSONException e) {
            TinkerLog.d(TAG, "getUpdateNote jsonStrToObj  JSONException  =  " + e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            TinkerLog.d(TAG, "getUpdateNote error =  " + e.getMessage());
            e.printStackTrace();
        }
        return notes;
    }
}
