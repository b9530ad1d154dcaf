/*
 * Turns the patch strategy JSON text into a PatchsBean by reading each field by name with opt
 * methods, so absent keys give empty strings instead of errors. The only failure it handles is
 * JSONException, for example a malformed top-level object or an array item that is not an object,
 * and that case returns null with nothing partly built.
 */
package com.cyvenor.nunai.hotfix.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析补丁策略文件
 */
public class PatchsJsonParseUtil {

    /**
     * Returns null when the text is not a JSON object.
     */
    public static PatchsBean parseJsonStr(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            PatchsBean patchsBean = new PatchsBean();
            // optString returns an empty string for a missing key, so a strategy with no rollback
            // ids yields empty strings, not null.
            patchsBean.rollBackBaseId = json.optString("rollBackBaseId");
            patchsBean.rollBackToId = json.optString("rollBackToId");
            JSONArray patchs = json.optJSONArray("patchs");
            // A missing or non-array patchs key leaves the list empty; the null check sits in the
            // loop condition.
            for (int i = 0; patchs != null && i < patchs.length(); i++) {
                // getJSONObject throws when an item is not an object, which abandons the whole
                // parse and returns null instead of skipping that item.
                JSONObject item = patchs.getJSONObject(i);
                PatchBean patchBean = new PatchBean();
                patchBean.basePatchId = item.optString("basePatchId");
                patchBean.curPatchId = item.optString("curPatchId");
                patchBean.version = item.optString("version");
                patchBean.patchName = item.optString("patchName");
                patchBean.md5 = item.optString("md5");
                patchBean.downloadUrl = item.optString("downloadUrl");
                patchBean.fileSize = item.optString("fileSize");
                JSONArray notes = item.optJSONArray("releaseNotes");
                for (int k = 0; notes != null && k < notes.length(); k++) {
                    PatchBean.PatchReleaseNote note = new PatchBean.PatchReleaseNote();
                    // The note is looked up twice by index; a note that is not an object fails the
                    // whole parse the same way.
                    note.picUrl = notes.getJSONObject(k).optString("picUrl");
                    note.picMd5 = notes.getJSONObject(k).optString("picMd5");
                    patchBean.releaseNotes.add(note);
                }
                patchsBean.patchs.add(patchBean);
            }
            return patchsBean;
        } catch (JSONException e) {
            return null;
        }
    }
}
