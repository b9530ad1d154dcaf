/*
 * Fetches config/terminalSettings at start-up and, on code "0" with data, maps the same data
 * object twice: into TerminalSettingsModel, kept in a static cache and returned to the caller, and
 * into TerminalSettingsInfo, handed to ConfigManager. Once cached, later loads answer from the
 * cache without a request until reset clears it. Failures split into server errors (bad code or no
 * data) and request failures.
 */
package com.cyvenor.tv.netconfig;

import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.adapter.config.api.ConfigManager;
import com.cyvenor.tv.adapter.config.bean.TerminalSettingsInfo;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.lib.network.NetworkInitialTools;
import com.cyvenor.tv.lib.network.StartConfigRequest;
import com.cyvenor.tv.lib.network.StartTaskCallback;
import com.cyvenor.tv.netconfig.bean.TerminalSettingsModel;

/**
 * Start-up task that loads the terminal's settings into ConfigManager. Loaded once a process,
 * until reset.
 */
public class TerminalSettingsLoader {

    private static final String API_TERMINAL_SETTINGS = "config/terminalSettings";

    /**
     * Null means not loaded. It is set only on success, so after reset or a failure the next load
     * asks the server again.
     */
    private static TerminalSettingsModel settings;

    private boolean loaded;

    public static void reset() {
        settings = null;
    }

    /**
     * True once the request has ended, whatever its outcome.
     */
    public boolean isLoaded() {
        return loaded;
    }

    public void load(final StartTaskCallback<TerminalSettingsModel> callback) {
        if (settings != null) {
            loaded = true;
            // A fresh response holding only the cached result, so callers get the same object as
            // the first success.
            NetworkResponse<TerminalSettingsModel> response = new NetworkResponse<>();
            response.setResult(settings);
            callback.onSuccess(response);
            return;
        }
        new StartConfigRequest(API_TERMINAL_SETTINGS, new NetworkCallback<JSONObject>() {
            @Override
            public void onSuccess(NetworkResponse<JSONObject> response) {
                loaded = true;
                JSONObject data = response.getResult();
                if (!"0".equals(response.getCode()) || data == null) {
                    callback.onStartTaskFailure(NetworkInitialTools.toServerError(response));
                    return;
                }
                settings = data.toJavaObject(TerminalSettingsModel.class);
                ConfigManager.getInstance().initTerminalSettingsInfo(data.toJavaObject(TerminalSettingsInfo.class));
                // Wraps the raw response together with the typed model, so the callback receives
                // TerminalSettingsModel and not JSON.
                NetworkResponse<TerminalSettingsModel> result = new NetworkResponse<>();
                result.setResponse(response.getResponse());
                result.setResult(settings);
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(ErrorObject errorObject, String errorMsg) {
                loaded = true;
                callback.onRequestFailure(errorObject, errorMsg);
            }
        }).execute();
    }
}
