/*
 * Turns a custom navigation URI into a RePlugin launch Intent. isPluginNavigateUri checks the
 * scheme, host and path, and checks that the URI's pluginName parameter matches a given name.
 * createPluginIntent reads the plugin name, the target class from jumpClass and extras from a
 * jsonParams JSON object. buildIntent then passes these to RePlugin.createIntent.
 */
package com.cyvenor.tv.sdk.plugin;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.core.StringUtils2;
import com.qihoo360.replugin.RePlugin;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 插件挂载跳转工具类
 */
public class PluginNavigateUtils {

    /**
     * 获取插件名
     */
    public static String getPluginNameFromUri(Uri uri) {

        // Returns null when the parameter is missing or the query cannot be read; opaque URIs
        // throw from getQueryParameterNames and fall into the catch.
        String pluginName = null;
        try {
            Set<String> names = uri.getQueryParameterNames();
            if (!names.isEmpty()) {
                for (String name : names) {
                    if ("pluginName".equals(name)) {
                        pluginName = uri.getQueryParameter(name);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pluginName;
    }

    /**
     * 判断是否是插件跳转的类型
     */
    public static boolean isPluginNavigateUri(String uriStr, String pluginName) {
        if (StringUtils2.isEmpty(uriStr)) {
            return false;
        }
        // Scheme, host and path must each match exactly, or the result is false.
        Uri uri = Uri.parse(uriStr);
        if (!"mgtvapp".equals(uri.getScheme())) {
            return false;
        }

        String host = uri.getHost();
        if (!"app".equals(host)) {
            return false;
        }
        String path = uri.getPath();
        if (!"/ott/pluginNavigate".equals(path)) {
            return false;
        }

        String pluginName_uri = getPluginNameFromUri(uri);

        // A URI without pluginName gives null here, so the result is false for any given name.
        return pluginName.equals(pluginName_uri);
    }


    /**
     * 创建启动插件的intent
     *
     * @param pluginName 优先从外部获取，无法获取的情况下才从uri中获取
     */
    public static Intent createPluginIntent(String pluginName, String uriStr) {
        Uri uri = Uri.parse(uriStr);

        //提取uri中相应的参数，转换成intent进行跳转
        Map<String, String> intentParams = new HashMap<String, String>();
        String className = null;
        try {
            Set<String> names = uri.getQueryParameterNames();
            if (!names.isEmpty()) {
                for (String name : names) {
                    // A non-empty pluginName argument takes priority over the one in the URI.
                    if ("pluginName".equals(name) && StringUtils2.isEmpty(pluginName)) {
                        pluginName = uri.getQueryParameter(name);
                    } else if ("jumpClass".equals(name)) {
                        className = uri.getQueryParameter(name);
                    } else if ("jsonParams".equals(name)) {
                        try {
                            String pStr = uri.getQueryParameter(name);
                            // Each JSON value becomes a string through String.valueOf, so numbers
                            // and nested objects become their text; malformed JSON is logged and
                            // the other parameters still apply.
                            Map<String, Object> pMap = (Map<String, Object>) JSON.parse(pStr);
                            for (String key : pMap.keySet()) {
                                String value = String.valueOf(pMap.get(key));
                                intentParams.put(key, value);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without jumpClass there is no target, so null is returned.
        if (StringUtils2.isEmpty(className)) {
            return null;
        }
        Intent intent = buildIntent(pluginName, className, intentParams);
        return intent;
    }

    /**
     * 构造启动intent
     *
     * @param pluginName    插件名
     * @param jumpClass     跳转的目标类
     * @param intentParams  数据
     */
    private static Intent buildIntent(String pluginName, String jumpClass, Map<String, String> intentParams) {
        Intent intent = RePlugin.createIntent(pluginName, jumpClass);
        // Every extra is a string, one per JSON key.
        if (intentParams != null && intentParams.size() > 0) {
            for (String key : intentParams.keySet()) {
                String value = intentParams.get(key);
                intent.putExtra(key, value);
            }
        }
        return intent;
    }

}
