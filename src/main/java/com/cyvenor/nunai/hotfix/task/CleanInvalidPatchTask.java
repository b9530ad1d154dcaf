/*
 * Removes files left by a previous patch once a different patch is loaded. The previous patch is
 * read from shared preferences as "patchId&&md5". If that text does not contain the current Tinker
 * id, the md5 part becomes the key for deleting matching Tinker patch directories. The patch id
 * part locates that patch's update-note pictures and its own directory under
 * FileUtil.getPatchsDir. Nothing is deleted when Tinker is not loaded or either id is empty.
 */
package com.cyvenor.nunai.hotfix.task;

import android.content.Context;
import android.text.TextUtils;

import com.cyvenor.nunai.hotfix.HotfixSdkManager;
import com.cyvenor.nunai.hotfix.app.HotfixSharePref;
import com.cyvenor.nunai.hotfix.model.PatchVersionUtil;
import com.cyvenor.nunai.hotfix.model.UpdateNotes;
import com.cyvenor.nunai.hotfix.util.FileUtil;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;

public class CleanInvalidPatchTask extends Task
{
    private final String TAG = "Tinker.CleanInvalidPatch";
    /**
     * 记录删除旧版本产生的文件的的md5fileId
     */
    private String deleteDirSubStr = "";

    private Context mContext;

    public CleanInvalidPatchTask(Context context)
    {
        mContext = context;
    }

    @Override
    protected void onExecute() throws Exception
    {

        if (HotfixSdkManager.isTinkerLoad())
        {
            // 获取当前运行的补丁的id
            String curTinkerId = HotfixSdkManager.getNewTinkerId();

            //  从sp中获取上一个补丁的 patchId&&md5
            String preMd5Id = HotfixSharePref.getPrePatchIdAndMd5(mContext);
            if (!TextUtils.isEmpty(preMd5Id) && !TextUtils.isEmpty(curTinkerId))
            {
                //如果preMd5Id不包含当前补丁id,就剔除这个补丁
                if (!preMd5Id.contains(curTinkerId))
                {
                    // This follows a substring test. With preMd5Id "p1&&abc" and current id "p2",
                    // deleteDirSubStr becomes "abc". With current id "abc", it stays empty and the
                    // deletion block below is skipped.
                    String key = getMd5formStr(preMd5Id);
                    if (!TextUtils.isEmpty(key))
                    {
                        deleteDirSubStr = key;
                    }
                }
            }

            TinkerLog.d(TAG, "preMd5Id = " + preMd5Id + " curTinkerId = " + curTinkerId +
                    " deleteDirSubStr = " + deleteDirSubStr);

            // deleteDirSubStr不为空时，删除旧补丁相关的文件
            if (!TextUtils.isEmpty(deleteDirSubStr))
            {

                // 删除tinker补丁目录中名称包含于deleteDirSubStr的补丁目录
                File patchDir = SharePatchFileUtil.getPatchDirectory(mContext);
                if (null != patchDir && patchDir.isDirectory())
                {
                    File[] files = patchDir.listFiles();
                    // Directories are only scanned when the patch directory holds more than one
                    // entry.
                    if (null != files && files.length > 1)
                    {
                        for (File file : files)
                        {
                            // A directory is removed when its whole name occurs inside the key, so
                            // key "abc" matches a directory named "abc" but not one named "abcd".
                            if (file.isDirectory() && deleteDirSubStr.contains(file.getName()))
                            {
                                SharePatchFileUtil.deleteDir(file);
                            }
                        }
                    }
                }

                //删除旧补丁升级弹框读取的图片等资源，及旧补丁目录。
                String patchId = getPatchIdformStr(preMd5Id);
                // The patch id comes from the same stored string, e.g. "p1" from "p1&&abc".
                // Pictures listed in that patch's update notes are deleted before its directory.
                UpdateNotes notes = PatchVersionUtil.getUpdateNote(mContext, patchId);
                if (null != notes)
                {
                    for (String path : notes.picPaths)
                    {
                        TinkerLog.d(TAG, "delete pic = " + path);
                        SharePatchFileUtil.deleteDir(path);
                    }
                }

                File oldPatchDir = new File(FileUtil.getPatchsDir(mContext), patchId);
                TinkerLog.d(TAG, "delete oldPatchDir  = " + oldPatchDir.getAbsolutePath());
                SharePatchFileUtil.deleteDir(oldPatchDir);
            }
        }
        else
        {
            TinkerLog.d(TAG, "Tinker not Loaded  ");
        }
    }

    /**
     * Returns the second "&&"-separated part ("p1&&abc" gives "abc"), or an empty string when the
     * input is empty or holds no "&&".
     */
    private String getMd5formStr(String patchIdAndMd5)
    {
        String md5Id = "";
        if (!TextUtils.isEmpty(patchIdAndMd5))
        {
            String[] strings = patchIdAndMd5.split("&&");
            if (null != strings && strings.length > 1)
            {
                md5Id = strings[1];
            }
        }
        return md5Id;
    }

    /**
     * Returns the first part under the same rule, so a plain "p1" yields an empty string rather
     * than "p1".
     */
    private String getPatchIdformStr(String patchIdAndMd5)
    {
        String patchId = "";
        if (!TextUtils.isEmpty(patchIdAndMd5))
        {
            String[] strings = patchIdAndMd5.split("&&");
            if (null != strings && strings.length > 1)
            {
                patchId = strings[0];
            }
        }
        return patchId;
    }
}
