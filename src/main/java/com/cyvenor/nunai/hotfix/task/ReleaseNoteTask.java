/*
 * Downloads the pictures listed in a patch bean's release notes in parallel and waits for them. It
 * builds update notes from the patch apk's embedded metadata and the downloaded picture paths,
 * writes those notes, updates the stored patch id/MD5 records, and finally reports the patch file
 * as downloaded. onExecute is the single entry point and runs inside Task.run. The download
 * callbacks may run on other threads and share guidePicMap and the latch with it, so the map is
 * locked on itself. The latch is sized to the note count, so the wait ends once every download has
 * finished or the timeout passes.
 */
package com.cyvenor.nunai.hotfix.task;

import android.content.Context;
import android.text.TextUtils;

import com.cyvenor.nunai.hotfix.HotfixSdkManager;
import com.cyvenor.nunai.hotfix.app.HotfixSharePref;
import com.cyvenor.nunai.hotfix.download.DownloadCallback;
import com.cyvenor.nunai.hotfix.download.DownloadRequest;
import com.cyvenor.nunai.hotfix.download.DownloadResponse;
import com.cyvenor.nunai.hotfix.download.DownloadTask;
import com.cyvenor.nunai.hotfix.model.PatchBean;
import com.cyvenor.nunai.hotfix.model.PatchVersionUtil;
import com.cyvenor.nunai.hotfix.model.UpdateNotes;
import com.cyvenor.nunai.hotfix.util.FileUtil;
import com.tencent.tinker.lib.util.TinkerLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ReleaseNoteTask extends Task {
    public final static String TAG = "Tinker.ReleaseNoteTask";
    /**
     * Maps each picture URL, as echoed back in the download response, to the local path of the
     * downloaded picture; written by callbacks and read after the wait, always under its own lock.
     */
    private HashMap<String, String> guidePicMap = null;
    private PatchBean bean;
    /**
     * Notes assembled here and written to file under the new patch id; picPaths is filled in the
     * order of bean.releaseNotes.
     */
    private UpdateNotes updateNotes;
    /**
     * Counted down once per finished download, success or failure, so it reaches zero when every
     * note's download has ended.
     */
    private CountDownLatch mCountDownLatch;
    private Context context;

    public ReleaseNoteTask(Context context, PatchBean task) {
        this.bean = task;
        this.context = context;
        guidePicMap = new HashMap<>(4);
        updateNotes = new UpdateNotes();
    }

    @SuppressWarnings("JcodeMesslocalDoNotUse")
    @Override
    protected void onExecute() throws Exception {
        // The latch count must equal the number of downloads started below; with zero notes it
        // starts at zero and the await returns at once.
        final int noteSize = bean.releaseNotes.size();
        TinkerLog.d(TAG, "start  ReleaseNoteTask noteSize = " + noteSize);
        mCountDownLatch = new CountDownLatch(noteSize);
        for (PatchBean.PatchReleaseNote note : bean.releaseNotes) {
            DownloadRequest request = new DownloadRequest();
            request.downloadUrl = note.picUrl;
            request.md5 = note.picMd5;
            request.downloadType = 2;
            DownloadTask downloadTask = new DownloadTask(context, request);
            downloadTask.addDownloadCallback(new DownloadCallback() {
                @Override
                public void onSuccess(DownloadResponse response) {
                    TinkerLog.d(TAG, "onSuccess ：" + response.toString());
                    synchronized (guidePicMap) { guidePicMap.put(response.downloadUrl, response.filePath); }
                    // Counting down after the map insert means the waiting thread finds this path
                    // once the latch releases.
                    mCountDownLatch.countDown();
                }

                @Override
                public void onFail(DownloadResponse response) {
                    TinkerLog.d(TAG, "onFail ：" + response.toString());
                    // A failed download still counts down so the wait does not run to the timeout;
                    // its URL just stays absent from the map.
                    mCountDownLatch.countDown();
                }
            });
            // The download is handed off and not awaited here; its result arrives through the
            // callback.
            TaskManager.runOnDownloadThread(downloadTask);
        }

        // Metadata is read while the pictures download; a null result leaves the id, version,
        // message and name fields at their defaults.
        UpdateNotes noteFromPatch = getNoteFromPatch(context, bean.curPatchId);
        if (bean != null && noteFromPatch != null) {
            // Null metadata values become empty strings so these fields are never written as null.
            updateNotes.basePatchId = noteFromPatch.basePatchId != null ? noteFromPatch.basePatchId : "";
            updateNotes.patchVersion = noteFromPatch.patchVersion != null ? noteFromPatch.patchVersion : "";
            updateNotes.curPatchId = noteFromPatch.curPatchId != null ? noteFromPatch.curPatchId : "";
            updateNotes.patchMessage = noteFromPatch.patchMessage != null ? noteFromPatch.patchMessage : "";
            updateNotes.patchName = bean.patchName != null ? bean.patchName : "";
        }
        updateNotes.fromPatchId = HotfixSdkManager.getNewTinkerId();
        // Waits at most 50 seconds; the boolean result is ignored, so after a timeout the code
        // goes on with whatever pictures have arrived.
        mCountDownLatch.await(50, TimeUnit.SECONDS);
        synchronized (guidePicMap) {
        // Pictures are kept only if every note got one: with 3 notes and 2 successes the map size
        // is 2, not 3, so no paths are added; duplicate URLs also collapse to one key and end the
        // same way.
        if (!guidePicMap.isEmpty() && guidePicMap.size() == noteSize) {
            // Iterating the notes rather than the map keeps picPaths in note order.
            for (PatchBean.PatchReleaseNote note : bean.releaseNotes) {
                String value = guidePicMap.get(note.picUrl);
                if (!TextUtils.isEmpty(value)) {
                    updateNotes.picPaths.add(value);
                }
            }
        } else {
            TinkerLog.d(TAG, " download pic  fail!!!  map size  =  " + guidePicMap.size() );
        }
        }
        PatchVersionUtil.writeUpdateNoteToFile(context, bean.curPatchId, updateNotes);
        TinkerLog.d(TAG, " onDownloadSuccess patch id  =  " + bean.curPatchId);
        String newTinkerId = HotfixSdkManager.getNewTinkerId();
        String md5AndId = HotfixSharePref.getPatchIdAndMd5(context);
        TinkerLog.d(TAG, "md5AndId = " + md5AndId + " curPatchId = " + newTinkerId);
        if (!TextUtils.isEmpty(md5AndId)) {
            String[] idMd5Array = md5AndId.split("&&");
            // Only when the stored id matches the loaded id, ignoring case, is its MD5 saved as
            // the previous record: stored "abc&&123" with loaded id "ABC" saves id "ABC" with MD5
            // "123".
            if (idMd5Array != null && idMd5Array.length > 1 && idMd5Array[0].equalsIgnoreCase(newTinkerId)) {
                HotfixSharePref.setPrePatchIdAndMd5(context, newTinkerId, idMd5Array[1]);
            }
        }
        // Overwrites the current record with the downloaded patch's id and MD5, after the previous
        // one was saved above.
        HotfixSharePref.setPatchIdAndMd5(context, bean.curPatchId, bean.md5);
        HotfixSdkManager.getInstance().onDownloadSuccess(FileUtil.getPatchFile(context, bean.curPatchId).getAbsolutePath(), bean.curPatchId, true);
    }

    /**
     * Parses assets/package_meta.txt from the stored patch apk as a properties file. It returns
     * null if the apk or the entry can't be read. If parsing throws, the returned notes keep any
     * fields set before the failure.
     */
    private static UpdateNotes getNoteFromPatch(Context context, String curPatchId) {
        String patchPath = FileUtil.getFileStorePath(context, FileUtil.TYPE_APK, curPatchId) + "/" + FileUtil.PATCH_FILE_NAME;
        File apkFile = new File(patchPath);
        UpdateNotes updateNotes = null;
        if (apkFile.exists()) {
            byte[] notesBytes = FileUtil.readJarEntry(apkFile, "assets/package_meta.txt");
            if (notesBytes == null) {
                return null;
            }
            updateNotes = new UpdateNotes();
            TinkerLog.d(TAG, "######### package_meta.txt =" + new String(notesBytes));
            ByteArrayInputStream stream = new ByteArrayInputStream(notesBytes);
            try {
                Properties properties = new Properties();
                properties.load(stream);
                String basePathId = properties.getProperty("TINKER_ID");
                basePathId = PatchVersionUtil.getSubTinkerIdStr(basePathId);
                String curPathId = properties.getProperty("NEW_TINKER_ID");
                curPathId = PatchVersionUtil.getSubTinkerIdStr(curPathId);
                String patchMessage = properties.getProperty("patchMessage");
                String patchVersion = properties.getProperty("patchVersion");
                updateNotes.basePatchId = basePathId;
                updateNotes.curPatchId = curPathId;
                updateNotes.patchMessage = patchMessage;
                updateNotes.patchVersion = patchVersion;
            } catch (Exception e) {
                TinkerLog.e(TAG, "get properties failed");
            }
        }
        return updateNotes;
    }
}
