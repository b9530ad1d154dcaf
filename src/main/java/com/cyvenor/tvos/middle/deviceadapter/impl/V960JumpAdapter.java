package com.cyvenor.tvos.middle.deviceadapter.impl;

import android.content.Context;

/**
 * <p>
 * Description：V960设备跳转. This box's own setting pages are not known here: it opens the pages of
 * NunaiJumpAdapter.
 */
public class V960JumpAdapter extends NunaiJumpAdapter {

    public V960JumpAdapter(Context context) {
        super(context);
    }
}
