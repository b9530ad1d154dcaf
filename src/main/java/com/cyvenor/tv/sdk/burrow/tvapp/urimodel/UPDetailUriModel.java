/*
 * Turns an uploader uri into UPDetailJumpParams, taking the uploader's id from the key artistId.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.urimodel;

import com.cyvenor.tv.sdk.burrow.tvapp.params.UPDetailJumpParams;

/**
 * The uri of an uploader's page: the uploader's id.
 */
public class UPDetailUriModel extends BaseUriModel<UPDetailJumpParams> {
    public static final String KEY = "artistId";

    private String artistId;

    @Override
    public void setValue(String key, String value) {
        if (KEY.equals(key)) {
            this.artistId = value;
        }
        // Every key, artistId included, still goes to the base map, so getParams can fill in the
        // shared keys.
        super.setValue(key, value);
    }

    @Override
    UPDetailJumpParams onGetParams() {
        UPDetailJumpParams params = new UPDetailJumpParams();
        // Stays null when the uri had no artistId key.
        params.setArtistId(artistId);
        return params;
    }
}
