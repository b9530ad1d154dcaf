/*
 * Plain holder of error-page data: two error descriptions kept as Strings, the related uri kept as
 * text rather than a Uri, and a burrow-error flag that reads false until set. There is no logic
 * beyond getters and setters.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.params;

import com.cyvenor.tv.base.core.activity.params.JumpParams2;

public class ErrorPageJumpParams extends JumpParams2 {

    private String errorObject;

    private String serverErrorObject;

    private String uri;

    private boolean isBurrowError;

    public String getErrorObject() {
        return errorObject;
    }

    public void setErrorObject(String errorObject) {
        this.errorObject = errorObject;
    }

    public String getServerErrorObject() {
        return serverErrorObject;
    }

    public void setServerErrorObject(String serverErrorObject) {
        this.serverErrorObject = serverErrorObject;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public boolean isBurrowError() {
        return isBurrowError;
    }

    /**
     * The setter is named setIsBurrowError while the getter is isBurrowError; there is no
     * setBurrowError.
     */
    public void setIsBurrowError(boolean isBurrowError) {
        this.isBurrowError = isBurrowError;
    }
}
