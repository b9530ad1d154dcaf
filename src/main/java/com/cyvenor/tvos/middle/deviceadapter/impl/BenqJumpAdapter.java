package com.cyvenor.tvos.middle.deviceadapter.impl;

import android.content.Context;

/**
 * <p>
 * Description：Benq设备跳转. This box's own setting pages are not known here: it opens the pages of
 * AndroidJumpAdapter.
 */
public class BenqJumpAdapter extends AndroidJumpAdapter {

    public BenqJumpAdapter(Context context) {
        super(context);
    }
}
