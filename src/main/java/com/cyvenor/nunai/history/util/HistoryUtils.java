/*
 * Converts a HistoryItem2 into ContentValues for the history provider and looks up package details
 * of the host app. On first use, the conversion scans HistoryItem2's declared fields for
 * ColumnName annotations and caches each column name with its accessible Field. Later calls reuse
 * that list, write every non-null field as a string, and add the registered app id under uniCpId.
 * The package helpers return null or -1 instead of throwing when a lookup fails.
 */
package com.cyvenor.nunai.history.util;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.cyvenor.nunai.history.core.HistoryOperatorManager;
import com.cyvenor.nunai.history.core.annotation.ColumnName;
import com.cyvenor.nunai.history.core.bean.HistoryItem2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放历史工具类
 */
public final class HistoryUtils {

    /**
     * Built once, on the first conversion, under the class lock and only read afterwards; its
     * order follows getDeclaredFields.
     */
    private static List<Pair<String, Field>> columnFields;

    public static ContentValues toContentValues(HistoryItem2 info) {
        if (info == null) return null;
        ContentValues values = new ContentValues();

        //若未初始化过column name字段，则先初始化一遍，提高下次拼装效率
        //synchronized 保证多线程情况下 仅初始化一次
        synchronized (HistoryUtils.class) {
            // Checking inside the lock makes racing first calls build the list only once.
            if (columnFields == null) {
                columnFields = new ArrayList<>();
                Class<?> clazz = HistoryItem2.class;
                for (Field field : clazz.getDeclaredFields()) {
                    ColumnName columnName = findColumnAnnotation(field);
                    if (columnName != null) {
                        // Needed because the fields are private; it is done once here instead of
                        // on every conversion.
                        field.setAccessible(true);
                        Pair<String, Field> pair = new Pair<>(columnName.columnName(), field);
                        columnFields.add(pair);
                    }
                }
            }
        }

        //拼装ContentValues
        for (Pair<String, Field> pair : columnFields) {
            Field field = pair.second;
            try {
                Object value = field.get(info);
                // A null field adds no key at all, so an unset duration, for example, is absent
                // rather than stored.
                if (value == null) continue;

                // Every value is stored as text: a watchTime of 120L becomes "120" and a playType
                // of 1 becomes "1".
                values.put(pair.first, value.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //添加cp标识
        values.put("uniCpId", HistoryOperatorManager.getAppId());
        // uniCpId is added even when every field is null; before init its value is null.
        return values;
    }

    private static ColumnName findColumnAnnotation(Field field) {
        if (field == null) return null;
        Annotation[] annotations = field.getAnnotations();
        for (Annotation annotation : annotations) {
            // Only ColumnName counts; any other annotations on the field are ignored.
            if (annotation instanceof ColumnName) {
                return (ColumnName) annotation;
            }
        }
        return null;
    }

    public static String getPackageName(Context context) {
        return context != null ? context.getPackageName() : null;
    }

    public static int getVersionCode(Context context) {
        // -1 stays the result when the lookup throws, for example for a null context or an unknown
        // package.
        int vc = -1;
        try {
            vc = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vc;
    }

    /**
     * 通过包名获取应用名称.
     */
    public static String getAppLabel(Context context, String pkgName) {
        // A null or empty package name returns null without touching the context.
        if (TextUtils.isEmpty(pkgName)) return null;

        String appName = null;
        try {
            appName = context.getPackageManager().getApplicationLabel(context.getPackageManager().getPackageInfo(pkgName, 0).applicationInfo).toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }
}
