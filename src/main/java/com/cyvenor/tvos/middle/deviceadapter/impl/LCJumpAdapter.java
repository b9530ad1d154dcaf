package com.cyvenor.tvos.middle.deviceadapter.impl;

import android.content.Context;

/**
 * <p>
 * Description：LC设备跳转. This box's own setting pages are not known here: it opens the pages of
 * AndroidJumpAdapter.
 */
public class LCJumpAdapter extends AndroidJumpAdapter {

    public LCJumpAdapter(Context context) {
        super(context);
    }
}
