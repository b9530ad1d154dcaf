/*
 * Asks the EPG server's Transform.jsp endpoint to map one content code and type to a TransformID,
 * and reports the result to a listener. The code and type are fixed at construction. The base task
 * builds the request from getUrl, getReqHeaders and getPostBody and hands the response to perform,
 * which decodes it with Gson.
 */
package com.dalnorix.huawei.api;

import com.google.gson.Gson;
import com.dalnorix.core.domain.TransformID;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.server.api.manage.ServerApiCachedTask;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class HWApiTransformIDTask extends ServerApiCachedTask {

    private static final String TAG = HWApiTransformIDTask.class.getSimpleName();
    private String id;
    /**
     * Sent unchanged as ContentType in the request body.
     */
    private int type;

    public HWApiTransformIDTask(String id, int type) {
        super();
        this.id = id;
        this.type = type;
        mGson = new Gson();
    }

    public interface HWApiTransformIDTaskListener {
        public void onSuccess(ServerApiTaskInfo taskInfo, TransformID transformID);

        public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);
    }

    /**
     * Must be set before the response arrives, because perform calls it with no null check.
     */
    private HWApiTransformIDTaskListener lsr;

    public void setListener(HWApiTransformIDTaskListener listener) {
        this.lsr = listener;
    }

    @Override
    public HttpEntity getPostBody() {
        try {
            // Builds {"Count":1,"TransformList":{"ContentCode":id,"ContentType":type}}, where
            // TransformList is a single nested object. For example, id "A1" and type 5 give
            // ContentCode "A1" and ContentType 5.
            JSONObject jo = new JSONObject();
            jo.put("Count", 1);
            JSONObject sib = new JSONObject();
            sib.put("ContentCode", id);
            sib.put("ContentType", type);
            jo.put("TransformList", sib);
            Logger.i(TAG, "获取华为ID请求参数：" + jo.toString());
            // Encoded as UTF-8 to match the charset named in the Content-Type header.
            return new StringEntity(jo.toString(), "UTF-8");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when building the JSON throws, in which case the base task gets a null
        // entity.
        return null;
    }

    private Gson mGson;

    @Override
    public List<Header> getReqHeaders() {
        List<Header> headerList = new ArrayList<Header>();
        headerList.add(ServerApiTools.buildHttpHeader("Authorization", GlobalLogic.getInstance().getCheckWebToken()));
        headerList.add(ServerApiTools.buildHttpHeader("Content-Type", "application/json;charset=utf-8"));
        return headerList;
    }

    @Override
    public int getRequestMethod() {
        return 1;
    }

    @Override
    public String getTaskName() {
        return TAG;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(GlobalLogic.getInstance().getFJYDEpgServer());
        sb.append("/EPG/jsp/Transform.jsp");
        return sb.toString();
    }

    @Override
    public void perform(SCResponse response) {
        // Error responses are reported once and return here, so no parsing is attempted.
        if (ServerApiTools.isSCResponseError(response)) {
            lsr.onError(new ServerApiTaskInfo(this.getTaskId(), response), ServerApiTools.buildCommonError(response));
            return;
        }
        TransformID transformid;
        try {
            final String body = new String(response.getContents());
            Logger.i("TransformIDTask" + body.toString());
            transformid = mGson.fromJson(body, TransformID.class);
        } catch (final Exception e) {
            e.printStackTrace();
            lsr.onError(new ServerApiTaskInfo(this.getTaskId(), response), ServerApiTools.buildParseError(response, e.getMessage()));
            return;
        }
        // Called outside the try, so an exception thrown by the listener propagates to the caller
        // rather than being reported as a parse error.
        lsr.onSuccess(new ServerApiTaskInfo(this.getTaskId(), response), transformid);
    }

}
