package com.cyvenor.tvos.middle.deviceadapter.impl;

import android.content.Context;
import android.util.Log;

/**
 * <p>
 * Description：DZ super models (toshiba MS638/RT2969). This box's own setting pages are not known
 * here: it opens the pages of DZJumpAdapter.
 */
public class DZSuperJumpAdapter extends DZJumpAdapter {

    private static final String TAG = DZSuperJumpAdapter.class.getSimpleName();

    public DZSuperJumpAdapter(Context context, String model) {
        super(context);
        Log.i(TAG, "model:" + model);
    }
}
