package com.cyvenor.tvos.middle.deviceadapter.impl;

import android.content.Context;

/**
 * <p>
 * Description：DZ设备跳转. This box's own setting pages are not known here: it opens the pages of
 * AndroidJumpAdapter.
 */
public class DZJumpAdapter extends AndroidJumpAdapter {

    public DZJumpAdapter(Context context) {
        super(context);
    }
}
