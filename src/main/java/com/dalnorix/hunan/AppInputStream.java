package com.dalnorix.hunan;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.provider.StartUpProvider;
import com.dalnorix.xulapp.http.XulHttpRequest;
import com.dalnorix.xulapp.http.XulHttpResponse;
import com.dalnorix.xulapp.http.XulHttpStack;

/**
 * What the app learns of its user after a sign-in or purchase: getUserInfo reads the signed-in
 * user again from the passport with the user's ticket (as the start does), so the account and its
 * rights the app holds are the server's.
 */
public class AppInputStream {
    private static final String TAG = AppInputStream.class.getSimpleName();
    private static AppInputStream instance;

    public static synchronized AppInputStream getInstance() {
        if (instance == null) {
            instance = new AppInputStream();
        }
        return instance;
    }

    public void getUserInfo() {
        StartUpProvider.verifyUserToken(new XulHttpStack.XulHttpResponseHandler() {
            @Override
            public int onResult(XulHttpStack.XulHttpTask task, XulHttpRequest request, XulHttpResponse response) {
                Logger.i(TAG, "user info read again");
                return 0;
            }
        });
    }
}
