/*
 * Builds the parameters of a live control config request: artistId is passed through as given, and
 * room joins the room flag and room key with a hyphen.
 */
package com.cyvenor.tv.live.http.parameter;

import com.cyvenor.tv.base.network.RequestParams;

public class LiveControlConfigFetchParameter extends RequestParams {
    private final String ARTISTID = "artistId";
    private final String ROOM = "room";

    private String mArtistId;
    private String mRoomFlag;
    private String mRoomKey;


    public LiveControlConfigFetchParameter(String artistId, String roomFlag, String roomKey) {
        mArtistId = artistId;
        mRoomFlag = roomFlag;
        mRoomKey = roomKey;
    }


    @Override
    public RequestParams combineParams() {
        put(ARTISTID, mArtistId);
        // Example: flag "a" and key "42" give room "a-42".
        put(ROOM, mRoomFlag + "-" + mRoomKey);

        return super.combineParams();
    }
}
