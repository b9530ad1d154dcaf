/*
 * Requests play authorization from the EPG server's authorize endpoint and passes the parsed
 * result to a listener. The caller fixes the ids and a type code at construction and sets a
 * listener. The base task then builds the request from getUrl, getReqHeaders and getPostBody and
 * calls perform with the response. The type code picks one of three JSON bodies, and perform
 * reports either a PlayAuthorization decoded by Gson or an error built by ServerApiTools.
 */
package com.dalnorix.huawei.api;

import com.google.gson.Gson;
import com.dalnorix.core.domain.PlayAuthorization;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.server.api.manage.ServerApiCachedTask;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class HWApiPlayAuthorizationTask extends ServerApiCachedTask {

    private static final String TAG = HWApiPlayAuthorizationTask.class.getSimpleName();
    private String cid;
    private String tid;
    private String superId;
    /**
     * Picks the request body in getPostBody: 0 builds vodJson, 1 liveJson, 2 playback.
     */
    private int type;

    public HWApiPlayAuthorizationTask(String cid, String tid, String superId, int type) {
        super();
        this.cid = cid;
        this.tid = tid;
        this.superId = superId;
        this.type = type;
        mGson = new Gson();
    }

    public interface HWApiPlayAuthorizationTaskListener {
        void onSuccess(ServerApiTaskInfo taskInfo, PlayAuthorization PlayAuthorization);

        void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);
    }

    /**
     * Must be set through setListener before the response arrives, since perform calls it with no
     * null check.
     */
    private HWApiPlayAuthorizationTaskListener lsr;

    public void setListener(HWApiPlayAuthorizationTaskListener listener) {
        this.lsr = listener;
    }

    /**
     * Live body: tid and cid plus fixed codes, with no supercid key, so superId is not sent.
     */
    private JSONObject liveJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tid", tid);
            jsonObject.put("cid", cid);
            jsonObject.put("contentType", 3);
            jsonObject.put("playType", 2);
            jsonObject.put("businessType", 6);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Has the same keys as liveJson but different fixed codes, plus a supercid key whose value is
     * the empty string rather than superId.
     */
    private JSONObject playback() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tid", tid);
            jsonObject.put("cid", cid);
            jsonObject.put("contentType", 300);
            jsonObject.put("playType", 4);
            jsonObject.put("businessType", 6);
            jsonObject.put("supercid", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The only builder that sends superId, as supercid; tid and cid are shared by all three
     * bodies.
     */
    private JSONObject vodJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tid", tid);
            jsonObject.put("cid", cid);
            jsonObject.put("contentType", 0);
            jsonObject.put("playType", 1);
            jsonObject.put("businessType", 1);
            jsonObject.put("supercid", superId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public HttpEntity getPostBody() {
        StringEntity entity = null;
        try {
            JSONObject requestData = null;

            switch (type) {
                case 0:
                    requestData = vodJson();
                    break;

                case 1:
                    requestData = liveJson();
                    break;

                case 2:
                    requestData = playback();
                    break;

                default:
                    break;
            }
            Logger.i(TAG, "获取华为ID请求参数：" + requestData.toString());
            // The entity carries exactly the JSON text that was logged on the line above.
            entity = new StringEntity(requestData.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Declared after the constructor but assigned in it; the declaration has no initializer, so it
     * does not reset the value, and one Gson serves every call to perform.
     */
    private Gson mGson;

    @Override
    public List<Header> getReqHeaders() {
        List<Header> headerList = new ArrayList<Header>();
        // The token is read from GlobalLogic each time getReqHeaders runs, so the request carries
        // the token that is current at that moment.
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
        sb.append("/EPG/interEpg/user/default/authorize");
        return sb.toString();
    }

    @Override
    public void perform(SCResponse response) {
        // Transport or status errors go to onError with the common error and return here, so
        // onSuccess is not reached for them.
        if (ServerApiTools.isSCResponseError(response)) {
            lsr.onError(new ServerApiTaskInfo(this.getTaskId(), response), ServerApiTools.buildCommonError(response));
            return;
        }
        try {
            // The bytes are decoded with the platform default charset.
            final String body = new String(response.getContents());
            Logger.i("返回的json" + body);
            PlayAuthorization PlayAuth = mGson.fromJson(body, PlayAuthorization.class);
            // Because onSuccess runs inside the try, an exception thrown by the listener is also
            // caught and reported through onError as a parse error.
            lsr.onSuccess(new ServerApiTaskInfo(this.getTaskId(), response), PlayAuth);
        } catch (final Exception e) {
            e.printStackTrace();
            lsr.onError(new ServerApiTaskInfo(this.getTaskId(), response), ServerApiTools.buildParseError(response, e.getMessage()));
        }
    }
}
