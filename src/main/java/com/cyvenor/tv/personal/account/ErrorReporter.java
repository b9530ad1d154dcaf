package com.cyvenor.tv.personal.account;

import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;

/**
 * Error reports of the user pages, handed to the app's ErrorReporter under the page's name.
 */
public class ErrorReporter {

    public static void reportErrorObject(ErrorObject errorObject, String pageName) {
        com.cyvenor.tv.lib.reporter.ErrorReporter.getInstance().reportNetworkError(pageName, errorObject, null);
    }

    /**
     * A user centre answer whose code is not "0".
     */
    public static void reportServerErrorObject(UserCenterBaseBean result, String pageName) {
        ServerErrorObject.Builder2 builder = new ServerErrorObject.Builder2();
        if (result != null) {
            builder.serverCode(result.getMgtvUserCenterErrorCode());
            builder.errorCode(result.getMgtvUserCenterErrorCode());
            builder.errorMessage(result.getMgtvUserCenterErrorMsg());
        }
        com.cyvenor.tv.lib.reporter.ErrorReporter.getInstance().reportNetworkError(pageName, null, builder.build());
    }

    /**
     * A failure outside a request, such as a QR code that cannot be drawn.
     */
    public static void report(String api, String event, long cost, String errorCode, String errorMsg, String pageName) {
        ServerErrorObject.Builder2 builder = new ServerErrorObject.Builder2();
        builder.requestUrl(api);
        builder.errorCode(errorCode);
        builder.errorMessage(event + (errorMsg == null || errorMsg.isEmpty() ? "" : ": " + errorMsg));
        com.cyvenor.tv.lib.reporter.ErrorReporter.getInstance().reportNetworkError(pageName, null, builder.build());
    }
}
