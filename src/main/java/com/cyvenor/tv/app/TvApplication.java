package com.cyvenor.tv.app;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The app's Application: Tinker loads any patch first, then HotFixApplicationLike runs the app,
 * and the app's set-up follows.
 */
public class TvApplication extends TinkerApplication {

    public TvApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.cyvenor.nunai.hotfix.app.HotFixApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitManager.init(this);
        AppInitManager.getInstance().initApp();
    }
}
