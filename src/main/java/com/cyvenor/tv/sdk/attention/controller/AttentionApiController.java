/*
 * Wraps the three attention network calls (page listing, add and delete) and turns each server
 * reply into a plain listener callback. Each method builds a request, attaches a NetworkCallback
 * and calls execute on the API object. A reply counts as success only when it is non-null with
 * code "0". Transport failures and non-"0" replies both go through reportError, which stamps
 * device details onto the error object and hands it to ErrorReporter; then the listener is told of
 * the failure.
 */
package com.cyvenor.tv.sdk.attention.controller;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.NetworkErrorHelper;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.sdk.attention.callback.AttentionActionListener;
import com.cyvenor.tv.sdk.attention.callback.AttentionListListener;
import com.cyvenor.tv.sdk.attention.bean.AttentionResponseModel;
import com.cyvenor.tv.sdk.attention.request.AttentionListRequest;
import com.cyvenor.tv.sdk.attention.request.AttentionAddRequest;
import com.cyvenor.tv.sdk.attention.request.AttentionDeleteRequest;
import com.cyvenor.tv.sdk.attention.api.AttentionListApi;
import com.cyvenor.tv.sdk.attention.api.AttentionAddApi;
import com.cyvenor.tv.sdk.attention.api.AttentionDeleteApi;

public class AttentionApiController {

    private static final String TAG = "AttentionApiController";

    /**
     * The listener is used without a null check, so callers must pass one; each network callback
     * ends in one onResult call.
     */
    public void requestAttentionList(final int page, final AttentionListListener listener) {
        AttentionListRequest request = new AttentionListRequest(page);
        AttentionListApi api = new AttentionListApi(new NetworkCallback<AttentionResponseModel>() {

            @Override
            public void onFailure(ErrorObject errorObject, String errorMsg) {
                Logger.e(TAG, "requestAttentionList failed ! msg :" + errorMsg);
                // Transport-level failure: only the client-side ErrorObject is reported, and the
                // listener gets a null model with success false.
                reportError(null, errorObject);
                listener.onResult(null, false);
            }

            @Override
            public void onSuccess(NetworkResponse<AttentionResponseModel> networkResponse) {
                // A null response or any code other than "0" falls to the else branch and is
                // treated as a server error.
                if (networkResponse != null && "0".equals(networkResponse.getCode())) {
                    AttentionResponseModel result = networkResponse.getResult();
                    if (result != null) {
                        // Records the page to request next, e.g. page 1 yields nextIndex 2; a null
                        // result is still passed on with success true.
                        result.setNextIndex(page + 1);
                    }
                    listener.onResult(result, true);
                } else {
                    Logger.e(TAG, "requestAttentionList success but result is null !");
                    // The same error code "2010204" is used by list, add and delete, so reports
                    // from these three calls share it.
                    reportError(NetworkErrorHelper.buildServerErrorObject("2010204", networkResponse), null);
                    listener.onResult(null, false);
                }
            }
        }, request);
        api.execute();
    }

    public void addAttention(final String artistId, final AttentionActionListener listener) {
        AttentionAddRequest request = new AttentionAddRequest(artistId);
        AttentionAddApi api = new AttentionAddApi(new NetworkCallback<String>() {
            @Override
            public void onSuccess(NetworkResponse<String> networkResponse) {
                // Same success rule as the list call; the string body of the reply is never read.
                if (networkResponse != null && "0".equals(networkResponse.getCode())) {
                    Logger.i(TAG, "addAttention success !artistId:" + artistId);
                    listener.onSuccess();
                } else {
                    Logger.i(TAG, "addAttention failed !artistId:" + artistId);
                    reportError(NetworkErrorHelper.buildServerErrorObject("2010204", networkResponse), null);
                    listener.onFailure();
                }
            }

            @Override
            public void onFailure(ErrorObject errorObject, String errorMsg) {
                Logger.i(TAG, "addAttention failed !artistId:" + artistId);
                reportError(null, errorObject);
                listener.onFailure();
            }
        }, request);
        api.execute();
    }

    /**
     * Mirrors addAttention against the delete endpoint; the artist id goes only into the request
     * and the logs.
     */
    public void deleteAttention(final String artistId, final AttentionActionListener listener) {
        AttentionDeleteRequest request = new AttentionDeleteRequest(artistId);
        AttentionDeleteApi api = new AttentionDeleteApi(new NetworkCallback<String>() {
            @Override
            public void onSuccess(NetworkResponse<String> networkResponse) {
                if (networkResponse != null && "0".equals(networkResponse.getCode())) {
                    Logger.i(TAG, "deleteAttention success !artistId:" + artistId);
                    listener.onSuccess();
                } else {
                    Logger.i(TAG, "deleteAttention failed !artistId:" + artistId);
                    reportError(NetworkErrorHelper.buildServerErrorObject("2010204", networkResponse), null);
                    listener.onFailure();
                }
            }

            @Override
            public void onFailure(ErrorObject errorObject, String errorMsg) {
                Logger.i(TAG, "deleteAttention failed !artistId:" + artistId);
                reportError(null, errorObject);
                listener.onFailure();
            }
        }, request);
        api.execute();
    }

    /**
     * Reads device model, device id and OS version from DeviceInfoManager2 and writes them onto
     * whichever error object is non-null before reporting under the "user_attention" key; either
     * argument may be null.
     */
    private void reportError(ServerErrorObject serverErrorObject, ErrorObject errorObject) {
        String fpn = DeviceInfoManager2.getInstance().getDeviceModel();
        String fpid = DeviceInfoManager2.getInstance().getDeviceId();
        String fpa = DeviceInfoManager2.getInstance().getOsVersion();

        if (errorObject != null) {
            errorObject.setFpn(fpid);
            errorObject.setFpid(fpn);
            errorObject.setFpa(fpa);
        }
        if (serverErrorObject != null) {
            serverErrorObject.setFpid(fpn);
            serverErrorObject.setFpn(fpid);
            serverErrorObject.setFpa(fpa);
        }
        ErrorReporter.getInstance().reportNetworkError("user_attention", errorObject, serverErrorObject);
    }
}
