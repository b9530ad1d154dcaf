package com.cyvenor.tv.ad.http;

import com.cyvenor.tv.ad.http.config.Config;
import com.cyvenor.tv.ad.library.network.basehttp.MgtvAbstractRequest;
import com.cyvenor.tv.ad.library.network.basehttp.MgtvBaseParameter;
import com.cyvenor.tv.ad.library.network.basehttp.TaskCallback;

/**
 * An ad server request: its path on the configured ad server.
 */
public abstract class MgtvRequestWrapper<V> extends MgtvAbstractRequest<V> {

    public MgtvRequestWrapper(TaskCallback<V> callback, MgtvBaseParameter parameter) {
        super(callback, parameter);
    }

    /**
     * The path of this request on the ad server, such as "/ad/boot".
     */
    public abstract String getApiPath();

    @Override
    public String getRequestPath() {
        String server = Config.getAdServer();
        if (server == null || server.length() == 0) {
            return null;
        }
        return server + getApiPath();
    }
}
