package com.cyvenor.tvos.middle.deviceadapter.impl;

import android.content.Context;

/**
 * <p>
 * Description：YP2设备跳转. This box's own setting pages are not known here: it opens the pages of
 * YPJumpAdapter.
 */
public class YP2JumpAdapter extends YPJumpAdapter {

    public YP2JumpAdapter(Context context) {
        super(context);
    }
}
