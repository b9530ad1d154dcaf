package com.cyvenor.tvos.middle.deviceadapter.impl;

import android.content.Context;

/**
 * <p>
 * Description：Suma设备跳转. This box's own setting pages are not known here: it opens the pages of
 * AndroidJumpAdapter.
 */
public class SumaJumpAdapter extends AndroidJumpAdapter {

    public SumaJumpAdapter(Context context) {
        super(context);
    }
}
