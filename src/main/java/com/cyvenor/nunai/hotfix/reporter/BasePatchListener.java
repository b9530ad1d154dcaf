package com.cyvenor.nunai.hotfix.reporter;

import android.content.Context;

import com.tencent.tinker.lib.listener.DefaultPatchListener;

/**
 * Tinker's default checks before a patch is applied.
 */
public class BasePatchListener extends DefaultPatchListener {
    public BasePatchListener(Context context) {
        super(context);
    }
}
