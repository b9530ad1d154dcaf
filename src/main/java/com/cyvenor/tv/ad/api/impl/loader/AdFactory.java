package com.cyvenor.tv.ad.api.impl.loader;

import android.content.Context;

import com.cyvenor.tv.ad.api.impl.util.UserDataProvider;
import com.cyvenor.tv.ad.http.config.ApiDataProvider;
import com.cyvenor.tv.ad.library.baseutil.ContextProvider;

/**
 * Entry of the ad SDK: init hands it the context and the app's data provider; until then every
 * loader reports the SDK as invalid.
 */
public class AdFactory {
    private static final AdFactory INSTANCE = new AdFactory();
    private boolean inited;

    private AdFactory() {
    }

    public static AdFactory getInstance() {
        return INSTANCE;
    }

    public void init(Context context, UserDataProvider userDataProvider) {
        ContextProvider.initIfNotInited(context);
        ApiDataProvider.getInstance().setUserDataProvider(userDataProvider);
        inited = ContextProvider.getApplicationContext() != null && userDataProvider != null;
    }

    public boolean checkSdkValid() {
        return inited && ContextProvider.getApplicationContext() != null;
    }
}
