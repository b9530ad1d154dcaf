package com.cyvenor.tv.sdk.burrow.tvapp.urimodel;

import com.cyvenor.tv.sdk.burrow.tvapp.params.HistoryJumpParams;

/**
 * The uri of the play history page.
 */
public class PlayHistoryUriModel extends BaseUriModel<HistoryJumpParams> {

    @Override
    HistoryJumpParams onGetParams() {
        return new HistoryJumpParams();
    }
}
