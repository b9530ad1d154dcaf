/*
 * Invokes a method by route URI through reflection. registerAll must be called with provider class
 * names first; it replaces the table with the maps that each provider's getJMethodNames returns.
 * Each key has the form uri##className##methodName. Its value lists parameter class names, and
 * only their count is checked against the call's arguments.
 */
package com.cyvenor.tv.lib.jumper.router;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.jumper.util.CommonConstants;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 方法路由器
 */
public class MethodRouter {

    private static final String TAG = "Jumper/MethodRouter";
    private static MethodRouter instance;
    private Map<String, List<String>> mRouterTable = new HashMap<String, List<String>>();

    /**
     * A key must split into exactly three parts, read at the URI, class and method indexes below.
     */
    private final int STR_LEN = 3;

    private final int STR_URL_INDEX = 0;

    private final int STR_PKG_INDEX = 1;

    private final int STR_METHOD_INDEX = 2;

    private MethodRouter() {
    }

    public static MethodRouter getInstance() {
        if (instance == null) {
            instance = new MethodRouter();
        }
        return instance;
    }

    public void registerAll(List<String> classnames) {
        mRouterTable.clear();
        if (classnames == null) {
            return;
        }
        for (String classname : classnames) {
            try {
                Class<?> cls = Class.forName(classname);
                Object provider = cls.newInstance();
                Method method = cls.getDeclaredMethod(CommonConstants.METHOD_GET_JMETHOD_NAMES);
                Map<String, List<String>> result = (Map<String, List<String>>) method.invoke(provider);
                mRouterTable.putAll(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 打开对象反射相应的方法
     */
    public void open(String uri, Object... args) {
        if (StringUtils2.isEmpty(uri)) {
            return;
        }
        // Keys are scanned one by one because the URI is only the first part of each key. Blank
        // keys and keys that do not split into three parts are skipped.
        for (String tempRoute : mRouterTable.keySet()) {
            if (StringUtils2.isEmpty(tempRoute)) {
                continue;
            }
            String[] routeParts = tempRoute.split(CommonConstants.NAME_SPLITS);
            if (routeParts.length != STR_LEN) {
                continue;
            }
            if (uri.equals(routeParts[STR_URL_INDEX])) {
                try {
                    Class<?> cls = Class.forName(routeParts[STR_PKG_INDEX]);
                    // A new target object is created on every call, so the target class needs a
                    // no-argument constructor.
                    Object target = cls.newInstance();
                    List<String> pramClasses = mRouterTable.get(tempRoute);

                    // The route matches when the parameter list and args are both null, or both
                    // present with equal length; otherwise the scan moves on to the next key.
                    boolean valid = false;
                    if (pramClasses == null && args == null) {
                        valid = true;
                    } else if (pramClasses != null && args != null && pramClasses.size() == args.length) {
                        valid = true;
                    }

                    if (!valid) {
                        continue;
                    }

                    Method[] methods = cls.getDeclaredMethods();
                    for (Method method : methods) {
                        if (method.getName().equals(routeParts[STR_METHOD_INDEX])) {
                            method.invoke(target, args);
                            break;
                        }
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
