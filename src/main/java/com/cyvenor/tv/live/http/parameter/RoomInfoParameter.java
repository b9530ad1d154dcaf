/*
 * Sends lid as a string and type as an int through the int overload of put, both fixed at
 * construction, then combines them with the inherited RequestParams values.
 */
package com.cyvenor.tv.live.http.parameter;

import com.cyvenor.tv.base.network.RequestParams;

public class RoomInfoParameter extends RequestParams {
    private final String LID = "lid";
    private final String TYPE = "type";
    private String mLid;
    private int mType;


    public RoomInfoParameter(String lid,int type) {
        mLid = lid;
        mType = type;

    }


    @Override
    public RequestParams combineParams() {
        put(LID, mLid);
        put(TYPE, mType);
        return super.combineParams();
    }
}
