package com.cyvenor.tvos.middle.deviceadapter.impl;

import android.content.Context;

/**
 * <p>
 * Description：HK设备跳转. This box's own setting pages are not known here: it opens the pages of
 * AndroidJumpAdapter.
 */
public class HKJumpAdapter extends AndroidJumpAdapter {

    public HKJumpAdapter(Context context) {
        super(context);
    }
}
