package com.cyvenor.tvos.middle.deviceadapter.impl;

import android.content.Context;

/**
 * <p>
 * Description：YP3设备跳转. This box's own setting pages are not known here: it opens the pages of
 * YPJumpAdapter.
 */
public class YP3JumpAdapter extends YPJumpAdapter {

    public YP3JumpAdapter(Context context) {
        super(context);
    }
}
