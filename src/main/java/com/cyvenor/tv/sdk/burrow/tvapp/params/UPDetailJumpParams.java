/*
 * Carries an artistId, beside the inherited jump fields; UPDetailUriModel fills it from the uri
 * key artistId.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.params;

import com.cyvenor.tv.base.core.activity.params.JumpParams2;

/**
 * Jump parameters of an uploader's detail page.
 */
public class UPDetailJumpParams extends JumpParams2 {
    private String artistId;

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }
}
