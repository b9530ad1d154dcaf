/*
 * Stand-in for RePlugin's entry class (RePlugin, the plug-in framework that runs other APKs inside the
 * host, is served by no registry and is not rebuilt here). It keeps a registry of installed plug-ins
 * read from their APK files (through the host's AppContext) and starts their activities as ordinary intents; it loads no foreign code.
 */
package com.qihoo360.replugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import com.cyvenor.tv.base.core.AppContext;
import com.qihoo360.replugin.model.PluginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RePlugin {
    private static final Map<String, PluginInfo> PLUGINS = new LinkedHashMap<>();
    private static final Map<String, IBinder> GLOBAL_BINDERS = new HashMap<>();

    public static synchronized List<PluginInfo> getPluginInfoList() {
        return new ArrayList<>(PLUGINS.values());
    }

    public static synchronized PluginInfo getPluginInfo(String name) {
        return name == null ? null : PLUGINS.get(name);
    }

    /** Registers the APK at path as a plug-in named after its package; null if it is no readable APK. */
    public static synchronized PluginInfo install(String path) {
        Context host = AppContext.getContext();
        if (host == null || path == null) {
            return null;
        }
        PackageInfo pkg = host.getPackageManager().getPackageArchiveInfo(path, 0);
        if (pkg == null) {
            return null;
        }
        PluginInfo info = new PluginInfo(pkg.packageName, pkg.packageName, pkg.versionCode, path);
        PLUGINS.put(info.getName(), info);
        return info;
    }

    public static synchronized boolean uninstall(String name) {
        return name != null && PLUGINS.remove(name) != null;
    }

    public static synchronized boolean preload(String name) {
        PluginInfo info = getPluginInfo(name);
        if (info == null) {
            return false;
        }
        info.setDexExtracted(true);
        return true;
    }

    public static Intent createIntent(String pluginName, String className) {
        Intent intent = new Intent();
        if (pluginName != null && className != null) {
            intent.setComponent(new ComponentName(pluginName, className));
        }
        return intent;
    }

    /** Starts the plug-in's activity; false when the plug-in is not installed. */
    public static boolean startActivity(Context context, Intent intent) {
        ComponentName component = intent.getComponent();
        PluginInfo info = component == null ? null : getPluginInfo(component.getPackageName());
        if (info == null) {
            return false;
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        info.setUsed(true);
        return true;
    }

    public static synchronized IBinder getGlobalBinder(String key) {
        return GLOBAL_BINDERS.get(key);
    }

    public static synchronized boolean registerGlobalBinder(String key, IBinder binder) {
        if (key == null || binder == null) {
            return false;
        }
        GLOBAL_BINDERS.put(key, binder);
        return true;
    }
}
