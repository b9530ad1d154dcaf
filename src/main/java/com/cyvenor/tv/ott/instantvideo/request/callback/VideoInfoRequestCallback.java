/*
 * Wraps a NetworkCallback so that subclasses get two richer calls. A success is handed on together
 * with the caller's tag, and a failure is handed on with a report code worked out from the error
 * type.
 */
package com.cyvenor.tv.ott.instantvideo.request.callback;

import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.lib.reporter.ReportCodes;

/**
 * A video info request's callback that hands back the tag of the caller that asked.
 */
public abstract class VideoInfoRequestCallback<T> implements NetworkCallback<T> {
    private final String tag;

    public VideoInfoRequestCallback(String tag) {
        this.tag = tag;
    }

    @Override
    public void onSuccess(NetworkResponse<T> response) {
        // The tag given at construction rides along, so one callback class can serve several
        // callers and tell their answers apart.
        onSuccess(response, tag);
    }

    @Override
    public void onFailure(ErrorObject errorObject, String errorMsg) {
        // The tag is not passed on failure. The error object must not be null here, because its
        // error type is read directly to look up the report code in ReportCodes.
        onFailure(errorObject, ReportCodes.getReportCode(errorObject.getErrorType()), errorMsg);
    }

    public abstract void onSuccess(NetworkResponse<T> response, String tag);

    public abstract void onFailure(ErrorObject errorObject, String errCode, String errMsg);
}
