package com.cyvenor.tvos.middle.deviceadapter.impl;

import android.content.Context;

/**
 * <p>
 * Description：Android2设备跳转. This box's own setting pages are not known here: it opens the pages of
 * AndroidJumpAdapter.
 */
public class Android2JumpAdapter extends AndroidJumpAdapter {

    public Android2JumpAdapter(Context context) {
        super(context);
    }
}
