package com.cyvenor.tvos.middle.deviceadapter.impl;

import android.content.Context;

/**
 * <p>
 * Description：FZSuper设备跳转. This box's own setting pages are not known here: it opens the pages of
 * AndroidJumpAdapter.
 */
public class FZSuperJumpAdapter extends AndroidJumpAdapter {

    public FZSuperJumpAdapter(Context context) {
        super(context);
    }
}
