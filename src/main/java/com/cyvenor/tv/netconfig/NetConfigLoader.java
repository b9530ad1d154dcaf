/*
 * Runs one start-up request to config/netConfig and, when it answers with code "0" and a data
 * object, stores the guid and the net auth config in ConfigManager. A static flag remembers that
 * success for the whole process, so later loads skip the request and report success at once until
 * reset clears it. The per-instance loaded flag only tracks whether this instance's request has
 * ended, whatever its outcome.
 */
package com.cyvenor.tv.netconfig;

import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.adapter.config.api.ConfigManager;
import com.cyvenor.tv.adapter.config.bean.NetAuthConfigInfo;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.lib.network.NetworkInitialTools;
import com.cyvenor.tv.lib.network.StartConfigRequest;
import com.cyvenor.tv.lib.network.StartTaskCallback;

/**
 * Start-up task that loads the network identity (guid, net id, license, outer ip) into
 * ConfigManager. Loaded once a process, until reset.
 */
public class NetConfigLoader {

    private static final String API_NET_CONFIG = "config/netConfig";

    /**
     * Set only after the config is stored, so a failed load is tried again on the next call.
     */
    private static boolean configLoaded;

    private boolean loaded;

    public static void reset() {
        configLoaded = false;
    }

    /**
     * True once the request has ended, whatever its outcome.
     */
    public boolean isLoaded() {
        return loaded;
    }

    public void load(final StartTaskCallback callback) {
        if (configLoaded) {
            // The empty response carries no result; a caller cannot read the config from it, only
            // from ConfigManager.
            loaded = true;
            callback.onSuccess(new NetworkResponse());
            return;
        }
        new StartConfigRequest(API_NET_CONFIG, new NetworkCallback<JSONObject>() {
            @Override
            public void onSuccess(NetworkResponse<JSONObject> response) {
                loaded = true;
                JSONObject data = response.getResult();
                // A bad code and a missing data object both count as a server error, not as a
                // request failure.
                if (!"0".equals(response.getCode()) || data == null) {
                    callback.onStartTaskFailure(NetworkInitialTools.toServerError(response));
                    return;
                }
                ConfigManager.getInstance().initNetGuid(data.getString("guid"));
                ConfigManager.getInstance().initNetAuthConfig(data.toJavaObject(NetAuthConfigInfo.class));
                configLoaded = true;
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(ErrorObject errorObject, String errorMsg) {
                loaded = true;
                callback.onRequestFailure(errorObject, errorMsg);
            }
        }).execute();
    }
}
