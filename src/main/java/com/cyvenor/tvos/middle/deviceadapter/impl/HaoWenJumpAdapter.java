package com.cyvenor.tvos.middle.deviceadapter.impl;

import android.content.Context;

/**
 * <p>
 * Description：HaoWen设备跳转. This box's own setting pages are not known here: it opens the pages of
 * AndroidJumpAdapter.
 */
public class HaoWenJumpAdapter extends AndroidJumpAdapter {

    public HaoWenJumpAdapter(Context context) {
        super(context);
    }
}
