/*
 * OkHttp interceptor that logs the calling thread's name, blocks that thread for ten seconds, then
 * passes the request on unchanged and returns the real response.
 */
package com.altavio.allchampion.http;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class TestMockIntercept implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Log.e("tttttttt", Thread.currentThread().getName());
        try {
            Thread.currentThread().sleep(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Response proceed = chain.proceed(chain.request());
        return proceed;
    }
}
