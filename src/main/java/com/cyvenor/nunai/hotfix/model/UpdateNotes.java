/*
 * Holds one patch's update notes: picture paths, version, ids, message and name. It converts them
 * to and from a JSON object whose keys match the field names. PatchVersionUtil writes the JSON
 * text to a file and reads it back, so toJsonString and jsonStrToObj must stay in step on key
 * names.
 */
package com.cyvenor.nunai.hotfix.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateNotes implements Serializable {
    /**
     * A fixed value keeps Java-serialized copies readable after the class changes.
     */
    private static final long serialVersionUID = -2005472276133386205L;
    public List<String> picPaths;
    public String patchVersion;
    public String basePatchId;
    public String fromPatchId;
    public String curPatchId;
    public String patchMessage;
    public String patchName;

    /**
     * Starts every field non-null, so fields always hold an empty value rather than null.
     */
    public UpdateNotes() {
        picPaths = new ArrayList<>(2);
        patchVersion = "";
        basePatchId = "";
        fromPatchId = "";
        curPatchId = "";
        patchMessage = "";
        patchName = "";
    }

    /**
     * Returns null for a null argument. Otherwise it writes every field, with picPaths as a JSON
     * array in list order.
     */
    public static String toJsonString(UpdateNotes updateNotes) throws JSONException {
        if (updateNotes == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();

        JSONArray picPathArray = new JSONArray();
        for (String picPath : updateNotes.picPaths) {
            picPathArray.put(picPath);
        }
        jsonObject.put("picPaths", picPathArray);
        jsonObject.put("patchVersion", updateNotes.patchVersion);
        jsonObject.put("basePatchId", updateNotes.basePatchId);
        jsonObject.put("fromPatchId", updateNotes.fromPatchId);
        jsonObject.put("curPatchId", updateNotes.curPatchId);
        jsonObject.put("patchMessage", updateNotes.patchMessage);
        jsonObject.put("patchName", updateNotes.patchName);

        return jsonObject.toString();
    }

    /**
     * Returns null for null or empty text. Every key except patchName must be present, or
     * getString throws JSONException.
     */
    public static UpdateNotes jsonStrToObj(String jsonOfUpdateNote) throws JSONException {
        if (TextUtils.isEmpty(jsonOfUpdateNote)) {
            return null;
        }

        UpdateNotes updateNotes = new UpdateNotes();
        JSONObject jsonObject = new JSONObject(jsonOfUpdateNote);
        // getString turns the array into its JSON text, which is then parsed again into a
        // JSONArray.
        String picPathsString = jsonObject.getString("picPaths");
        if (!TextUtils.isEmpty(picPathsString)) {
            JSONArray picPathArray = new JSONArray(picPathsString);
            String picPath;
            for (int index = 0; index < picPathArray.length(); index++) {
                picPath = picPathArray.getString(index);
                updateNotes.picPaths.add(picPath);
            }
        }
        updateNotes.patchVersion = jsonObject.getString("patchVersion");
        updateNotes.basePatchId = jsonObject.getString("basePatchId");
        updateNotes.fromPatchId = jsonObject.getString("fromPatchId");
        updateNotes.curPatchId = jsonObject.getString("curPatchId");
        updateNotes.patchMessage = jsonObject.getString("patchMessage");
        // Notes with no patchName, or a JSON null there, get "" so the field is never null.
        if (jsonObject.isNull("patchName")){
            updateNotes.patchName = "";
        } else {
            updateNotes.patchName = jsonObject.getString("patchName");
        }

        return updateNotes;
    }

    @Override
    public String toString() {
        return "UpdateNotes{" +
                "picPaths=" + picPaths +
                ", patchVersion='" + patchVersion + '\'' +
                ", patchName='" + patchName + '\'' +
                ", basePatchId='" + basePatchId + '\'' +
                ", curPatchId='" + curPatchId + '\'' +
                ", patchMessage='" + patchMessage + '\'' +
                '}';
    }
}
