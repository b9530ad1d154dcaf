/*
 * Maps route URI strings to activity classes and starts them. The table is filled once, in the
 * private constructor, from the provider classes listed in CommonConstants. CommonConstants.init
 * must therefore run before the first getInstance call, or the table stays empty for the life of
 * the singleton. Both open methods resolve the URI with getClass, serialise any JumpParams2 to
 * JSON under the page_jump_params extra, and catch failures to start.
 */
package com.cyvenor.tv.lib.jumper.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.jumper.util.CommonConstants;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类路由器
 */
public class ClassRouter {

    private static final String TAG = "Jumper/Router";

    private static ClassRouter instance;
    /**
     * Maps a route URI to a fully qualified activity class name, as returned by the providers.
     */
    private HashMap<String, String> mRouterTable = new HashMap<String, String>();

    private ClassRouter() {
        registerAll();
    }

    public static ClassRouter getInstance() {
        if (instance == null) {
            instance = new ClassRouter();
        }
        return instance;
    }

    private void registerAll() {
        mRouterTable.clear();
        List<String> classnames = CommonConstants.getClassNames();
        if (classnames == null) {
            return;
        }
        // Each provider needs a no-argument constructor and a declared getJUriNames method that
        // returns a map. A provider that fails any step is skipped while the rest still load, and
        // on a duplicate URI the later provider's entry wins.
        for (String classname : classnames) {
            try {
                Class<?> cls = Class.forName(classname);
                Object provider = cls.newInstance();
                Method method = cls.getDeclaredMethod(CommonConstants.METHOD_GET_JURI_NAMES);
                Map<String, String> result = (Map<String, String>) method.invoke(provider);
                mRouterTable.putAll(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开类进行跳转
     */
    public void open(String uri, JumpParams2 jumpParams, Context context) {
        Class<?> clazz = getClass(uri);
        if (clazz == null) {
            Logger.print(TAG, "open failed! class name is null. uri: " + uri);
            return;
        }
        if(context == null) {
            context = AppContext.getContext();
        }
        Intent intent = new Intent(context, clazz);

        if (jumpParams != null) {
            String jsonString = JSON.toJSONString(jumpParams);
            intent.putExtra("page_jump_params", jsonString);
        }
        // Starting an activity from a non-Activity context needs NEW_TASK; an Activity context
        // keeps the new page in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开类进行跳转，并等待返回结果
     */
    public void open(String uri, JumpParams2 jumpParams, int requestCode,Activity activity) {
        // startActivityForResult needs an Activity, so there is no application-context fallback
        // here; the result returns to this activity under requestCode.
        if(activity == null) {
            Logger.print(TAG, "open failed! activity is null. uri: " + uri + " , requestCode :" + requestCode);
            return;
        }
        Class<?> clazz = getClass(uri);
        if (clazz == null) {
            Logger.print(TAG, "open failed! class name is null. uri: " + uri + " , requestCode :" + requestCode);
            return;
        }
        Intent intent = new Intent(activity, clazz);

        if (jumpParams != null) {
            String jsonString = JSON.toJSONString(jumpParams);
            intent.putExtra("page_jump_params", jsonString);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null for an empty URI, a URI with no table entry, or a class name that cannot be
     * loaded.
     */
    private Class<?> getClass(String uri) {
        if (StringUtils2.isEmpty(uri)) {
            return null;
        }
        Class<?> clazz = null;
        try {
            String cls = mRouterTable.get(uri);
            if (StringUtils2.isEmpty(cls)) {
                return null;
            }
            clazz = Class.forName(cls);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return clazz;
    }

}
