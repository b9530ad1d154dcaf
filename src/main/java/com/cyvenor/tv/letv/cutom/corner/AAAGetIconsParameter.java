/*
 * Turns a GetIconsParamModel into request parameters. The model, with its position list cleared,
 * is sent as JSON under "data", fixed "sign" and "invoker" values are added, and the parent's
 * combineParams builds the final RequestParams.
 */
package com.cyvenor.tv.letv.cutom.corner;

import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

public class AAAGetIconsParameter extends MgtvParameterWrapper {
    private static final String VALUE_INVOKER = "ott";
    private static final String VALUE_SIGN = "xxxxx";
    private static final String KEY_DATA = "data";
    private static final String KEY_SIGN = "sign";
    private static final String KEY_INVOKER = "invoker";
    private GetIconsParamModel mParamModel;

    public AAAGetIconsParameter(GetIconsParamModel paramModel) {
        mParamModel = paramModel;
    }

    @Override
    public RequestParams combineParams() {
        try {
            if (mParamModel != null) {
                // Nulls the list on the caller's own model, so the list is left out of the
                // fastjson output and is still null after this call returns.
                mParamModel.setPosList(null);
                put(KEY_DATA, JSONObject.toJSONString(mParamModel));
            }
            put(KEY_SIGN, VALUE_SIGN);
            put(KEY_INVOKER, VALUE_INVOKER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.combineParams();
    }

}
