/*
 * Sends a single artistId parameter taken from the constructor, then lets RequestParams combine
 * the collected values.
 */
package com.cyvenor.tv.live.http.parameter;

import com.cyvenor.tv.base.network.RequestParams;

public class GiftParameter extends RequestParams {
    private final String ARTIST_ID = "artistId";
    private String mArtistId;


    public GiftParameter(String artistId) {
        mArtistId = artistId;

    }


    @Override
    public RequestParams combineParams() {
        put(ARTIST_ID, mArtistId);

        return super.combineParams();
    }
}
