package com.cyvenor.tvos.middle.deviceadapter.impl;

import android.content.Context;

/**
 * <p>
 * Description：CVTE设备跳转. This box's own setting pages are not known here: it opens the pages of
 * Android3JumpAdapter.
 */
public class CVTEJumpAdapter extends Android3JumpAdapter {

    public CVTEJumpAdapter(Context context) {
        super(context);
    }
}
