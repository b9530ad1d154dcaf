package com.cyvenor.tv.sdk.burrow.tvapp.urimodel;

import com.cyvenor.tv.base.core.activity.params.JumpParams2;

/**
 * The uri of the VIP card exchange page. Only the keys every page shares are read.
 */
public class CardExchangeUriModel extends BaseUriModel<JumpParams2> {

    @Override
    JumpParams2 onGetParams() {
        return new JumpParams2();
    }
}
