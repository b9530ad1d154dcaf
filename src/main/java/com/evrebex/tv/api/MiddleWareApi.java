/*
 * Keeps one process-wide registry that maps each function interface to an implementation object
 * and a dynamic proxy, and passes events on to two kinds of listeners. registerFunction creates
 * one implementation and one proxy per class and stores them under every interface that class
 * declares directly. getTvApi hands out the proxy, so every call runs through FunctionHandler. For
 * @NotifyAction methods, FunctionHandler turns the @NotifyParams arguments into a Bundle for the
 * notify listeners, then forwards the call to the implementation. invokeAllResetMethod walks the
 * same map to run the reset methods named by @ResetAction, and invokeGlobalKeyListener offers a
 * key event to each key listener in turn.
 */
package com.evrebex.tv.api;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.INotifyListener;
import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MiddleWareApi {
    /**
     * Holds the remote listeners whose onNotify threw RemoteException during the current
     * invokeListener pass; they are dropped from listeners after the loop and this list is emptied
     * again.
     */
    private List<INotifyListener> illegalListeners = new ArrayList<INotifyListener>();
    /**
     * One Bundle reused by invokeNotify for every notification; it is cleared before it is filled
     * and again after delivery, so keys from one action never carry into the next.
     */
    Bundle bundle = new Bundle();

    class NotifyParam {
        /**
         * Holds the declared type, not the runtime class, so an int parameter gives int.class and
         * takes the primitive branch in invokeNotify.
         */
        Class<?> type;
        String name;
        Object value;
    }

    private List<GlobalKeyEventListener> globalKeyEventListenerList = new ArrayList<GlobalKeyEventListener>();

    /**
     * Registry entry for one interface: implObj receives the forwarded calls and proxyObj is what
     * getTvApi returns. Interfaces registered by the same class share both objects.
     */
    class ApiElement<TImpl> {
        TImpl implObj = null;
        Object proxyObj = null;
    }

    private class FunctionHandler implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // equals is answered by identity with the proxy; other Object methods such as hashCode
            // and toString run on this handler object.
            if (method.getDeclaringClass() == Object.class) {
                if ("equals".equals(method.getName())) {
                    return proxy == args[0];
                }
                return method.invoke(this, args);
            }

            // Example: a @NotifyAction method with parameters (@NotifyParams("vol") int v, boolean
            // b), called with (30, true), yields one NotifyParam named vol with type int and value
            // 30; b has no tag and is skipped.
            if (method.isAnnotationPresent(NotifyAction.class)) {
                int i = 0;
                List<NotifyParam> params = new ArrayList<NotifyParam>();

                for (Annotation[] annotations : method.getParameterAnnotations()) {
                    for (Annotation annotation : annotations) {
                        if (annotation.annotationType() == NotifyParams.class) {
                            NotifyParam notifyParam = new NotifyParam();
                            notifyParam.name = ((NotifyParams)annotation).value();
                            // i advances once per parameter, so it is always the parameter
                            // position.
                            notifyParam.type = method.getParameterTypes()[i];
                            notifyParam.value = args[i];
                            params.add(notifyParam);
                        }
                    }
                    i++;
                }
                // The method name is the action string that listeners receive.
                invokeNotify(method.getName(), params);
            }
            try {
                // The implementation is found by the interface that declares the method, which is
                // the key registerFunction stored it under.
                return method.invoke(mapApi.get(method.getDeclaringClass()).implObj, args);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so the caller gets the implementation's own
                // exception.
                throw e.getCause();
            }
        }
    }

    /**
     * Set on each getInstance(Context) call; the last context passed is the one kept.
     */
    private static Context mContext = null;
    private static Gson gson = new Gson();
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile MiddleWareApi instance = null;
    /**
     * Static and shared by all callers; a listener added twice is kept twice and notified twice.
     */
    private static List<INotifyListener> listeners = new ArrayList<INotifyListener>();
    /**
     * Key is a function interface, value its ApiElement; null until the constructor runs.
     */
    private static Map<Class<?>, ApiElement> mapApi = null;
    /**
     * Static; the constructor sets it to /etc once and setCVTEConfigPath replaces it afterwards.
     */
    private static String         CONFIG_FILE_PATH;

    /**
     * Runs once, from the first getInstance call, so the default path and the empty map are set
     * only then.
     */
    private MiddleWareApi() {
        CONFIG_FILE_PATH = "/etc";
        // Synchronized, so lookups never race with a registration; iterating still locks the map.
        mapApi = Collections.synchronizedMap(new HashMap<Class<?>, ApiElement>());
        mapApi.clear();
    }

    /**
     * Records the context, then returns the same singleton as getInstance(); the log line is
     * written on every call.
     */
    public static MiddleWareApi getInstance(Context ctx) {
        mContext = ctx;
        Log.i("service", "Service tv-api-library VerName:1.0 VerCode:1439013062");
        return getInstance();
    }

    public static MiddleWareApi getInstance() {
        // The unlocked test skips the lock once the instance exists; the locked test stops two
        // threads from both constructing it.
        if (instance == null) {
            synchronized (MiddleWareApi.class) {
                if (instance == null) {
                    instance = new MiddleWareApi();
                }
            }
        }

        return instance;
    }

    /*
     * GetContext.
     */
    public Context getContext() {
        return mContext;
    }

    public String getCVTEConfigPath() {
        Log.d("Alder", "TVAPI Get Config Path=" + CONFIG_FILE_PATH);
        return CONFIG_FILE_PATH;
    }

    /**
     * Stores any string, null included, without checks; the result is always true.
     */
    public boolean setCVTEConfigPath(String strPath) {
        CONFIG_FILE_PATH = strPath;
        Log.d("Alder", "TVAPI Set Config Path=" + CONFIG_FILE_PATH);
        return true;
    }

    // Invoke the ResetAction Method.
    public boolean invokeAllResetMethod(EnumResetLevel resetLevel) {
        // Holds the map lock for the whole walk, so registrations wait until every reset has run.
        // For each registered interface annotated @ResetAction, every named method is looked up
        // with a single EnumResetLevel parameter and called on the implementation. The first
        // failure throws IllegalAccessError and ends the walk, so later interfaces are not reset.
        synchronized(mapApi) {
            Iterator iter = mapApi.entrySet().iterator();
            while(iter.hasNext()) {
                Map.Entry entry = (Map.Entry)iter.next();
                Class<?> func = (Class<?>)entry.getKey();
                for (Annotation annotation : func.getDeclaredAnnotations()) {
                    Class c = annotation.annotationType();
                    if (ResetAction.class == c) {
                        ResetAction resetAction = (ResetAction)annotation;
                        final String[] methodNames = resetAction.reset();
                        // An annotation with no method names is treated as an error, not as
                        // nothing to do.
                        if (null == methodNames || methodNames.length < 1) {
                            throw new IllegalAccessError("Must add one or more reset action method at interface:#<" + func.getName() + ">");
                        }
                        for (String methodName : methodNames) {
                            try {
                                // getDeclaredMethod finds only methods declared on this interface
                                // itself, so a name inherited from a superinterface ends in
                                // NoSuchMethodException.
                                Method method = func.getDeclaredMethod(methodName, EnumResetLevel.class);
                                if (null != method) {
                                    // The call goes to implObj directly, not through the proxy, so
                                    // reset methods never trigger notifications.
                                    method.invoke(((ApiElement)entry.getValue()).implObj, resetLevel);
                                }
                            } catch (NoSuchMethodException e) {
                                throw new IllegalAccessError("NoSuchMethodException:not found method at interface:#<" + func.getName() + ">");
                            } catch (InvocationTargetException e) {
                                // The implementation's own exception is replaced by this error and
                                // is not attached as its cause.
                                throw new IllegalAccessError("InvocationTargetException:invoke error at interface:#<" + func.getName() + ">");
                            } catch (IllegalAccessException e) {
                                throw new IllegalAccessError("IllegalAccessException:invoke error at at interface:#<" + func.getName() + ">");
                            }
                        }
                    }
                }
            }
        }
        // Reached only when every reset call succeeded; failures throw instead of returning false.
        return true;
    }

    /*
	 * Invoke GlobalKeyEvent Listeners.
	 */
    public boolean invokeGlobalKeyListener(int iKeyCode, boolean isPress, int nRepeatCount) {
        // The result is the OR of all listener results. Every listener is called, since |= does
        // not short-circuit, and the event counts as handled if any listener returned true. A
        // listener that throws is logged and counts as false.
        boolean bRet = false;
        synchronized (globalKeyEventListenerList) {
            if (null == globalKeyEventListenerList || globalKeyEventListenerList.isEmpty() || !(globalKeyEventListenerList.size() > 0)) {
                return bRet;
            }
            for (GlobalKeyEventListener listener : globalKeyEventListenerList) {
                try {
                    Log.d("Alder", "invokeGlobalKeyListener");
                    bRet |= listener.onGlobalKeyEvent(iKeyCode, isPress, nRepeatCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return bRet;
        }
    }

	/*
	 * Register for Global Key Event Listener.
	 * 
	 * Press/longPress/Up... Invoke Implements.
	 */
    public void addGlobalKeyEventListener(GlobalKeyEventListener listener) {
        // Null is refused with IllegalAccessError; duplicates are not checked, so one listener
        // added twice is called twice per key event.
        synchronized (globalKeyEventListenerList) {
            if (listener != null) {
                globalKeyEventListenerList.add(listener);
            } else {
                throw new IllegalAccessError("global Key Listenter parameter must be not null!");
            }
        }
    }

	/*
	 * Unregister global Key Event Listener.
	 */
    public void removeGlobalKeyEventListener(GlobalKeyEventListener listener) {
        // Removes one occurrence, matched by equals; removing a listener that is not in the list
        // does nothing.
        synchronized (globalKeyEventListenerList) {
            if (listener != null) {
                globalKeyEventListenerList.remove(listener);
            } else {
                throw new IllegalAccessError("global Key Listenter parameter must be not null!");
            }
        }
    }

	/**
	 * Register Function implements.
	 * 
	 * <T>,   Interface Type.
	 * @param implClz, Implements Class.
	 */
    public <T> void registerFunction(Class<T> implClz) {
        // Creates one implementation object and one proxy, then stores them under every interface
        // implClz declares directly. Interfaces reached only through a superclass are not
        // registered.
        if (null == implClz) {
            throw new IllegalAccessError("implClz must not null!");
        }
        Class<?>[] funcApis = implClz.getInterfaces();
        if (null == funcApis || funcApis.length < 1) {
            throw new IllegalAccessError("must implement one or more function api!");
        }

        /**
		 * Dynamic Proxy Implements.
		 */
        Object tvApiProxy = Proxy.newProxyInstance(implClz.getClassLoader(), funcApis, new FunctionHandler());
        Object clzImpl = null;
        try {
            // Needs an accessible no-arg constructor. On failure registration stops with an
            // IllegalAccessError and no entries are stored.
            clzImpl = implClz.newInstance();
        } catch (InstantiationException e) {
            throw new IllegalAccessError("InstantiationException:cannot create #<" + implClz.getName() + ">");
        } catch (IllegalAccessException e) {
            throw new IllegalAccessError("IllegalAccessException:cannot create #<" + implClz.getName() + ">");
        }

        // Registering another class that implements the same interface replaces the earlier entry,
        // because put overwrites by key.
        for (Class<?> api: funcApis) {
            ApiElement<T> apiElement = new ApiElement<T>();
            apiElement.implObj = (T)clzImpl;
            apiElement.proxyObj = tvApiProxy;
            synchronized(mapApi) {
                mapApi.put(api, apiElement);
            }
        }
    }

	/**
	 * Notify the registered listener action.
	 * 
	 * @param action, setting key name.
	 * @param bundle, parameters.
	 */
    public synchronized void invokeListener(String action, Bundle bundle) {
        // Locks both this object and the listener list. Listeners receive the same Bundle
        // reference, or null when the action has no tagged parameters. A RemoteException marks the
        // listener for removal; removal waits until after the loop, so the list does not change
        // while the for-each walks it. Any other exception is only printed and the listener stays.
        synchronized (listeners) {
            if (null == listeners || !(listeners.size() > 0)) {
                return;
            }
            for (INotifyListener listener : listeners) {
                if (listener != null) {
                    try {
                        listener.onNotify(action, bundle);
                    } catch (RemoteException e) {
                        illegalListeners.add(listener);
                        e.printStackTrace();
                    } catch (Exception e) {
                    	//The implemented non-defined Exception, Eat directly.
                        e.printStackTrace();
                    }
                }
            }
            listeners.removeAll(illegalListeners);
            if (!illegalListeners.isEmpty()) {
                illegalListeners.clear();
            }
        }
    }

	/**
	 * Add remote notify action Listener.
	 * 
	 * @param listener
	 */
    public void addNotifyListener(INotifyListener listener) {
        // Null is refused with IllegalAccessError.
        synchronized (listeners) {
            if (listener != null) {
                listeners.add(listener);
            } else {
                throw new IllegalAccessError("Action or Listenter parameter must be not null!");
            }
        }
    }

	/**
	 * Remove remote notify listener.
	 * 
	 * @param listener
	 */
    public void removeNotifyListener(INotifyListener listener) {
        // Removes one equal occurrence; null is refused with IllegalAccessError.
        synchronized (listeners) {
            if (listener != null) {
                listeners.remove(listener);
            } else {
                throw new IllegalAccessError("Action or Listenter parameter must be not null!");
            }
        }
    }

	/**
	 * Test for function interface support?
	 * 
	 * @param clz, type of function api.
	 */
    public boolean checkSupportable(Class<?> clz) {
        // True only for interfaces that registerFunction used as keys, that is, the direct
        // interfaces of a registered class.
        return mapApi.containsKey(clz);
    }

	/**
	 * Get TV Function Api interface.
	 * 
	 * <T>,   Interface Type.
	 * return Function API Instance, or null if it is not registered.
	 */
    @SuppressWarnings("unchecked")
	public <T> T getTvApi(Class<T> clz) {
        // Returns the proxy, not the implementation, so calls made through it pass through
        // FunctionHandler.
        ApiElement element = mapApi.get(clz);
        if (element == null) {
            return null;
        }
        return (T)element.proxyObj;
    }

    /**
     * Called from FunctionHandler with the tagged arguments of one call. With no tagged arguments,
     * listeners get a null Bundle. Otherwise each argument is stored under its tag name by type:
     * primitives with the matching typed put, String and enum values as their toString text, null
     * as a null string, anything else as Gson JSON.
     */
    private synchronized void invokeNotify(String action, List<NotifyParam> params) {
        if (params.size() == 0) {
            invokeListener(action, null);
        } else {
            bundle.clear();
            for (NotifyParam param: params) {
                // Null can come only from reference parameters, since primitive arguments arrive
                // boxed and non-null.
                if (null == param.value) {
                    bundle.putString(param.name, null);
                } else {
                    String typeName = param.type.getSimpleName();
                    //Common Basic Type.
                    if (param.type.isPrimitive()) {
                        // The boxed value is printed and parsed back. For example, an int 30
                        // becomes "30" and then putInt(name, 30); a char keeps its single
                        // character.
                        String value = param.value.toString();
                        if ("boolean".equals(typeName)) {
                            bundle.putBoolean(param.name, Boolean.parseBoolean(value));
                        } else if ("char".equals(typeName)) {
                            bundle.putChar(param.name, value.charAt(0));
                        } else if ("byte".equals(typeName)) {
                            bundle.putByte(param.name, Byte.parseByte(value));
                        } else if ("short".equals(typeName)) {
                            bundle.putShort(param.name, Short.parseShort(value));
                        } else if ("int".equals(typeName)) {
                            bundle.putInt(param.name, Integer.parseInt(value));
                        } else if ("long".equals(typeName)) {
                            bundle.putLong(param.name, Long.parseLong(value));
                        } else if ("float".equals(typeName)) {
                            bundle.putFloat(param.name, Float.parseFloat(value));
                        } else if ("double".equals(typeName)) {
                            bundle.putDouble(param.name, Double.parseDouble(value));
                        }
                        //String Type.
                    } else if ("String".equals(typeName) || param.value instanceof Enum) {
                        bundle.putString(param.name, param.value.toString());
                    } else {
                        // Other types are sent as JSON.
                        try {
                            // For example, a List holding 1 and 2 is stored as the string [1,2].
                            bundle.putString(param.name, gson.toJson(param.value));
                        } catch (Exception e) {
                            // A Gson failure becomes an IllegalArgumentException such as "No
                            // support Foo type parameter:<cfg> (parameter)" and ends the proxied
                            // call before the implementation runs.
                            throw parameterError("No support %s type parameter:<%s>", typeName, param.name);
                        }
                    }
                }
            }

            invokeListener(action, bundle);
            bundle.clear();
        }
    }

    /**
     * Formats only when args are given, so a message containing % but no args is used as it is.
     */
    private RuntimeException methodError(String message, Object... args) {
        if (args.length > 0) {
            message = String.format(message, args);
        }
        return new IllegalArgumentException(message);
    }

    /**
     * Appends the suffix before formatting, so the placeholders still line up with args.
     */
    private RuntimeException parameterError(String message, Object... args) {
        return methodError(message + " (parameter)", args);
    }
}
