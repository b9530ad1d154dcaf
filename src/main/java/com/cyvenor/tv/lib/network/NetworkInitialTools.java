/*
 * Runs the system-config request and, on success, merges its apiConfig, sysConfig and appConfig
 * sections into ConfigManager, then sets initSuc and tells the callback. The optional app-init
 * listener runs first, before the request is created. The optional reporter hears each failure
 * before the callback does. A response counts as success only with code "0" and a non-null data
 * object. Anything else becomes a ServerErrorObject and goes to onStartTaskFailure, while a failed
 * request goes to onRequestFailure.
 */
package com.cyvenor.tv.lib.network;

import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.adapter.config.api.ConfigManager;
import com.cyvenor.tv.adapter.config.bean.AppConfigInfo;
import com.cyvenor.tv.adapter.config.bean.SysConfigInfo;
import com.cyvenor.tv.adapter.config.net.ApiConfigDataProvider;
import com.cyvenor.tv.adapter.config.net.model.ApiConfigModel;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;

/**
 * The first start-up task: loads the server's system configuration (API addresses and keys,
 * system and app settings) into ConfigManager. Nothing else may request before it succeeds.
 */
public class NetworkInitialTools {

    private static final String TAG = "NetworkInitialTools";
    private static final String API_SYS_CONFIG = "config/sysConfig";

    /**
     * Static, so one flag serves the whole process. Only a successful init sets it, and only
     * resetStartTaskState clears it.
     */
    private static boolean initSuc;

    public static boolean isInitSuc() {
        return initSuc;
    }

    /**
     * A failed init never clears the flag, so clearing it happens only here.
     */
    public static void resetStartTaskState() {
        initSuc = false;
    }

    /** The start-up task for a caller that neither reports its errors nor sets the app up. */
    public static void init(StartTaskCallback callback) {
        init(callback, null, null);
    }

    /**
     * Every outcome calls callback without a null check, so it must not be null. reporter and
     * appInitListener may be null.
     */
    public static void init(final StartTaskCallback callback, final IStartTaskErrorReporter reporter,
                            OnAppInitListener appInitListener) {
        if (appInitListener != null) {
            // Runs synchronously, before the request is created and executed.
            appInitListener.initAppIfNotInitialized();
        }
        new StartConfigRequest(API_SYS_CONFIG, new NetworkCallback<JSONObject>() {
            @Override
            public void onSuccess(NetworkResponse<JSONObject> response) {
                JSONObject data = response.getResult();
                // The code is compared as a string from the "0" side. Code "0" with null data
                // fails, and so does code "1" with data. A null code also fails, without a
                // NullPointerException.
                if (!"0".equals(response.getCode()) || data == null) {
                    ServerErrorObject serverError = toServerError(response);
                    Logger.e(TAG, "sys config failed, code " + response.getCode());
                    if (reporter != null) {
                        reporter.onReportServerError(serverError);
                    }
                    callback.onStartTaskFailure(serverError);
                    return;
                }
                // The config is applied before initSuc and onSuccess, so a caller that reads
                // ConfigManager in onSuccess already sees the new values.
                applyConfig(data);
                initSuc = true;
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(ErrorObject errorObject, String errorMsg) {
                Logger.e(TAG, "sys config request failed: " + errorMsg);
                if (reporter != null) {
                    reporter.onReportError(errorObject);
                }
                // On either failure, initSuc keeps the value it had before.
                callback.onRequestFailure(errorObject, errorMsg);
            }
        }).execute();
    }

    private static void applyConfig(JSONObject data) {
        ConfigManager configManager = ConfigManager.getInstance();
        ApiConfigModel apiConfig = data.getObject("apiConfig", ApiConfigModel.class);
        if (apiConfig != null) {
            // What the server leaves out stays as configured so far.
            ApiConfigModel current = configManager.getApiConfigInfo().getApiConfigModel();
            // For example, a response with commonApiConfig but no apiAddr keeps the current
            // apiAddr and takes the new commonApiConfig.
            if (apiConfig.getApiAddr() == null) {
                apiConfig.setApiAddr(current.getApiAddr());
            }
            if (apiConfig.getCommonApiConfig() == null) {
                apiConfig.setCommonApiConfig(current.getCommonApiConfig());
            }
            if (apiConfig.getSysPlayer() == null) {
                apiConfig.setSysPlayer(current.getSysPlayer());
            }
            ApiConfigDataProvider provider = configManager.getApiConfigInfo();
            provider.initData(apiConfig, false);
        }
        // Each section is optional. A missing key leaves that part of ConfigManager untouched.
        SysConfigInfo sysConfig = data.getObject("sysConfig", SysConfigInfo.class);
        if (sysConfig != null) {
            configManager.initNetSysConfig(sysConfig);
        }
        AppConfigInfo appConfig = data.getObject("appConfig", AppConfigInfo.class);
        if (appConfig != null) {
            configManager.initAppConfig(appConfig);
        }
    }

    /**
     * Copies the code, message, URL, method, params, raw body and trace id of any response into
     * one error object.
     */
    public static ServerErrorObject toServerError(NetworkResponse<?> response) {
        return new ServerErrorObject.Builder2()
                .serverCode(response.getCode())
                .errorMessage(response.getMsg())
                .requestUrl(response.getRequestUrl())
                .requestMethod(response.getRequestMethod())
                .requestParam(response.getRequestParam())
                .response(response.getResponse())
                .traceId(response.getTraceId())
                .build();
    }
}
