package com.cyvenor.nunai.hotfix.app;

import android.app.Application;
import android.content.Context;

/**
 * The Application and its context, set by HotFixApplicationLike before Tinker is installed.
 */
public class ApplicationHelper {
    public static Application application;
    public static Context context;
}
