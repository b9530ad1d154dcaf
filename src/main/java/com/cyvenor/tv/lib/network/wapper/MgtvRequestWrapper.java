package com.cyvenor.tv.lib.network.wapper;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.config.net.model.ApiPathInfo;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A request to one of the app's APIs: the server config maps its API type (module) to the
 * module's address list, and the API name is the path under it. The first address is asked first,
 * the others are the retry paths. Without a parseData of its own, the body is parsed into the
 * type argument the subclass gives.
 */
public abstract class MgtvRequestWrapper<T> extends NetWorkTask<T> {

    private ApiPathInfo mPathInfo;

    public MgtvRequestWrapper(NetworkCallback<T> callback, RequestParams params) {
        super(callback, params);
    }

    /**
     * 接口名称, the path under the module's address
     */
    public abstract String getApiName();

    /**
     * 接口模块, the key of the address in the server config
     */
    public abstract String getApiType();

    /**
     * Whether the server config marks the API's module as encrypted.
     */
    public boolean isNeedEncrypt() {
        ApiPathInfo info = getPathInfo();
        return info != null && "1".equals(info.getIsEncrypt());
    }

    /**
     * Looks up the API's address now, for a subclass whose type and path are only known once its
     * own constructor has set them.
     */
    protected void initial() {
        mPathInfo = null;
        getPathInfo();
    }

    private ApiPathInfo getPathInfo() {
        if (mPathInfo == null) {
            mPathInfo = ServerSideConfigs.getPathInfo(getApiType(), getApiName());
        }
        return mPathInfo;
    }

    private List<String> getUrls() {
        ApiPathInfo info = getPathInfo();
        List<String> urls = new ArrayList<String>();
        if (info != null && info.getUrl() != null) {
            for (String url : info.getUrl()) {
                if (url != null && url.length() > 0) {
                    urls.add(url + getApiName());
                }
            }
        }
        return urls;
    }

    @Override
    public String getRequestPath() {
        List<String> urls = getUrls();
        return urls.isEmpty() ? null : urls.get(0);
    }

    @Override
    public List<String> getRetryPaths() {
        List<String> urls = getUrls();
        return urls.size() > 1 ? urls.subList(1, urls.size()) : null;
    }

    @Override
    public T parseData(String data) {
        Type type = getResultType();
        return type == null ? null : JSON.<T>parseObject(data, type);
    }

    private Type getResultType() {
        Class<?> clazz = getClass();
        while (clazz != null && clazz.getSuperclass() != MgtvRequestWrapper.class) {
            clazz = clazz.getSuperclass();
        }
        if (clazz == null || !(clazz.getGenericSuperclass() instanceof ParameterizedType)) {
            return null;
        }
        Type type = ((ParameterizedType) clazz.getGenericSuperclass()).getActualTypeArguments()[0];
        return type instanceof Class || type instanceof ParameterizedType ? type : null;
    }
}
