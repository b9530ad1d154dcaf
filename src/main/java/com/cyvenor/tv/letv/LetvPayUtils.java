/*
 * Converts a payment error code into a PayDetailInfo for the pay adapter, reading a localized
 * message from string resources through the application context.
 */
package com.cyvenor.tv.letv;

import android.content.Context;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.adapter.userpay.pay.model.PayDetailInfo;

public class LetvPayUtils {


    /**
     * Fills a fixed product code, the localized message as productType and the raw code as
     * productName. For example, "20103" gives the text of letv_error_msg_20103 and the name
     * "20103".
     */
    public static PayDetailInfo createPayRequest(String errorCode) {
        PayDetailInfo mPayDetailInfo = new PayDetailInfo();
        // The same product code is used for every error.
        mPayDetailInfo.setProductCode("2010211");
        String errorMessage = getErrorMessage(errorCode);
        mPayDetailInfo.setProductType(errorMessage);
        mPayDetailInfo.setProductName(errorCode);
        return mPayDetailInfo;
    }

    /**
     * 状态码
     *
     * @param errorCode
     */
    public static String getErrorMessage(String errorCode) {
        // An empty code gives an empty message without touching resources, so createPayRequest
        // still builds a bean.
        if (StringUtils2.isStringEmpty(errorCode)) {
            return "";
        }
        String errorMessage;
        Context context = AppContext.getContext();
        // Matching is on the exact string. "201099" has its own message, while any unlisted code,
        // such as "20110", falls through to the unknown message.
        switch (errorCode) {
            case "20101":
                errorMessage = context.getResources().getString(R.string.letv_error_msg_20101);
                break;
            case "20102":
                errorMessage = context.getResources().getString(R.string.letv_error_msg_20102);
                break;
            case "20103":
                errorMessage = context.getResources().getString(R.string.letv_error_msg_20103);
                break;
            case "20104":
                errorMessage = context.getResources().getString(R.string.letv_error_msg_20104);
                break;
            case "20105":
                errorMessage = context.getResources().getString(R.string.letv_error_msg_20105);
                break;
            case "20106":
                errorMessage = context.getResources().getString(R.string.letv_error_msg_20106);
                break;
            case "20107":
                errorMessage = context.getResources().getString(R.string.letv_error_msg_20107);
                break;
            case "20108":
                errorMessage = context.getResources().getString(R.string.letv_error_msg_20108);
                break;
            case "20109":
                errorMessage = context.getResources().getString(R.string.letv_error_msg_20109);
                break;
            case "201099":
                errorMessage = context.getResources().getString(R.string.letv_error_msg_201099);
                break;
            default:
                errorMessage = context.getResources().getString(R.string.letv_error_msg_unknown);
                break;
        }
        return errorMessage;
    }

}
