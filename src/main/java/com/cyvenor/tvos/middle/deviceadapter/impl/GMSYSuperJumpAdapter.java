package com.cyvenor.tvos.middle.deviceadapter.impl;

import android.content.Context;

/**
 * <p>
 * Description：GMSYSuper设备跳转. This box's own setting pages are not known here: it opens the pages of
 * AndroidJumpAdapter.
 */
public class GMSYSuperJumpAdapter extends AndroidJumpAdapter {

    public GMSYSuperJumpAdapter(Context context) {
        super(context);
    }
}
