package com.cyvenor.tvos.middle.deviceadapter.impl;

import android.content.Context;

/**
 * <p>
 * Description：Universal1设备跳转. This box's own setting pages are not known here: it opens the pages of
 * AndroidJumpAdapter.
 */
public class Universal1JumpAdapter extends AndroidJumpAdapter {

    public Universal1JumpAdapter(Context context) {
        super(context);
    }
}
