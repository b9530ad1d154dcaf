/*
 * Wraps three like requests (list, add and delete); each builds its params object, executes at
 * once and translates the network callback into the caller's like callback. A response counts as
 * success only when it is non-null and its code equals the string "0". Any other code, or a
 * transport failure, is logged, passed to reportError and surfaced to the caller as failure. Every
 * path invokes the caller's callback, so callers must pass a non-null one.
 */
package com.cyvenor.tv.sdk.like.b;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.NetworkErrorHelper;
import com.cyvenor.tv.sdk.like.a.LikeActionCallback;
import com.cyvenor.tv.sdk.like.a.LikeResultCallback;
import com.cyvenor.tv.sdk.like.bean.LikeResponseModel;
import com.cyvenor.tv.sdk.like.params.PartIdParams;
import com.cyvenor.tv.sdk.like.params.PartLikeParams;
import com.cyvenor.tv.sdk.like.params.LikeListParams;
import com.cyvenor.tv.sdk.like.e.AddLikeRequest;
import com.cyvenor.tv.sdk.like.e.DeleteLikeRequest;
import com.cyvenor.tv.sdk.like.e.LikeListRequest;

public class VideoLikeApiController {

    /**
     * The category is passed straight into LikeListParams; LikeManager uses 0 to request all
     * likes.
     */
    public void requestLikeVideoList(int category, final LikeResultCallback callback) {
        LikeListParams params = new LikeListParams(category);
        new LikeListRequest(new NetworkCallback<LikeResponseModel>() {
            @Override
            public void onSuccess(NetworkResponse<LikeResponseModel> response) {
                // A code of "0" is treated as success even if the data is null; the model is
                // passed through as received.
                if (response != null && "0".equals(response.getCode())) {
                    LikeResponseModel model = response.getData();
                    callback.onResult(model, true);
                } else {
                    Logger.e("VideoLikeApiController", "requestLikeVideoList success but result is null !");
                    // Server-side rejections are reported as a ServerErrorObject built from the
                    // response, using the same code string as add and delete.
                    ServerErrorObject errorObject = NetworkErrorHelper.buildServerErrorObject("2010204", response);
                    reportError(errorObject, null);
                    callback.onResult(null, false);
                }
            }

            @Override
            public void onFailure(ErrorObject error, String msg) {
                Logger.e("VideoLikeApiController", "requestLikeVideoList failed ! msg :" + msg);
                // Transport failures are reported with the network ErrorObject, and the server
                // error slot is left null.
                reportError(null, error);
                callback.onResult(null, false);
            }
        }, params).execute();
    }

    public void addLikeVideo(final String partId, final LikeActionCallback callback){
        // Adding uses PartLikeParams while deleting uses PartIdParams, although both take only the
        // partId.
        PartLikeParams params = new PartLikeParams(partId);
        new AddLikeRequest(new NetworkCallback<String>(){
            @Override
            public void onSuccess(NetworkResponse<String> response) {
                if(response !=null && "0".equals(response.getCode())){
                    Logger.i("VideoLikeApiController","addLikeVideo success !partId:"+partId);
                    callback.onSuccess();
                }
                else{
                    Logger.i("VideoLikeApiController","addLikeVideo failed !partId:"+partId);
                    ServerErrorObject errorObject = NetworkErrorHelper.buildServerErrorObject("2010204", response);
                    reportError(errorObject, null);
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(ErrorObject error, String msg) {
                Logger.i("VideoLikeApiController","addLikeVideo failed !partId:"+partId);
                reportError(null, error);
                callback.onFailure();
            }

        },params).execute();
    }

    public void deleteLikeVideo(final String partId, final LikeActionCallback callback){
        PartIdParams params = new PartIdParams(partId);
        new DeleteLikeRequest(new NetworkCallback<String>(){
            @Override
            public void onSuccess(NetworkResponse<String> response) {
                if(response !=null && "0".equals(response.getCode())){
                    Logger.i("VideoLikeApiController","deleteLikeVideo success !partId:"+partId);
                    callback.onSuccess();
                }
                else{
                    Logger.i("VideoLikeApiController","deleteLikeVideo failed !partId:"+partId);
                    ServerErrorObject errorObject = NetworkErrorHelper.buildServerErrorObject("2010204", response);
                    reportError(errorObject,null);
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(ErrorObject error, String msg) {
                Logger.i("VideoLikeApiController","deleteLikeVideo failed !partId:"+partId);
                reportError(null, error);
                callback.onFailure();
            }
        },params).execute();
    }

    /**
     * Writes the device model into Fpid, the device id into Fpn and the OS version into Fpa on
     * whichever error object is non-null. Every call site here passes exactly one of the two.
     */
    private void reportError(ServerErrorObject serverErrorObject, ErrorObject errorObject){
        String fpid = DeviceInfoManager2.getInstance().getDeviceModel();
        String fpn = DeviceInfoManager2.getInstance().getDeviceId();
        String fpa = DeviceInfoManager2.getInstance().getOsVersion();
        if(errorObject !=null){
            errorObject.setFpn(fpn);
            errorObject.setFpid(fpid);
            errorObject.setFpa(fpa);
        }

        if(serverErrorObject !=null){
            serverErrorObject.setFpid(fpid);
            serverErrorObject.setFpn(fpn);
            serverErrorObject.setFpa(fpa);
        }
        // Both objects are passed under the fixed category user_praise, with the unused one left
        // null.
        ErrorReporter.getInstance().reportNetworkError("user_praise",errorObject,serverErrorObject);
    }
}
