package com.cyvenor.tvos.middle.deviceadapter.impl;

import android.content.Context;

/**
 * <p>
 * Description：GMSYCNCSuper设备跳转. This box's own setting pages are not known here: it opens the pages of
 * GMSYSuperJumpAdapter.
 */
public class GMSYCNCSuperJumpAdapter extends GMSYSuperJumpAdapter {

    public GMSYCNCSuperJumpAdapter(Context context) {
        super(context);
    }
}
