package com.cyvenor.tvos.middle.deviceadapter.impl;

import android.content.Context;

/**
 * <p>
 * Description：YP设备跳转. This box's own setting pages are not known here: it opens the pages of
 * AndroidJumpAdapter.
 */
public class YPJumpAdapter extends AndroidJumpAdapter {

    public YPJumpAdapter(Context context) {
        super(context);
    }
}
