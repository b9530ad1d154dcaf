/*
 * Reads the device model through reflection on the hidden SystemProperties class and reports
 * whether it equals one fixed model name, ignoring case; any reflection failure is logged and
 * treated as no match.
 */
package com.dalnorix.hunan.konka;

import android.text.TextUtils;

import com.dalnorix.core.utils.Logger;

import java.lang.reflect.Method;

public class KonkaTools {
    public static boolean isKonKaRT2995() {
        String model = "";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            model = (String) (get.invoke(c, "ro.product.model", ""));
            Logger.d("Tools", "getModelFromSystemProperties model:" + model);
        } catch (Exception e) {
            Logger.e("Tools", "getModelFromSystemProperties exception:" + e.getLocalizedMessage());
        }
        return !TextUtils.isEmpty(model) && "Konka Android TV 2992".equalsIgnoreCase(model);
    }
}
