package com.cyvenor.tv.sdk.burrow.tvapp.params;

import com.cyvenor.tv.base.core.activity.params.JumpParams2;

/**
<<<<<<< HEAD
 * Jump parameters of an uploader's detail page.
 */
public class UPDetailJumpParams extends JumpParams2 {
=======
 * Parameters of the uploader detail page.
 */
public class UPDetailJumpParams extends JumpParams2 {

>>>>>>> ba8da27 (Start path, first part: TvAppJumper and the route tables, BackHandlerManager, AppStateManager, TV base activities, FlavorUtil, start helpers)
    private String artistId;

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }
}
