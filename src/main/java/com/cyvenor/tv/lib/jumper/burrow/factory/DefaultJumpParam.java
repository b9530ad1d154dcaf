package com.cyvenor.tv.lib.jumper.burrow.factory;

import android.net.Uri;
import android.os.Bundle;

/**
 * 默认出入参: each query parameter of the URI as a string extra.
 */
public class DefaultJumpParam implements IJumpParam {
    @Override
    public Bundle getBundle(Uri uri) {
        Bundle bundle = new Bundle();
        for (String key : uri.getQueryParameterNames()) {
            bundle.putString(key, uri.getQueryParameter(key));
        }
        return bundle;
    }
}
