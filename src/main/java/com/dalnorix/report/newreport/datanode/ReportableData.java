/*
 * Base of every report: it gathers key/value strings into one map and adds each @FieldMapping
 * field of the subclass chain by reflection. It then hands itself to DataReporter with a callback.
 * The subclasses shown here override report() to put their common entries first and then call this
 * report(). When sending fails and isPersistent() is true, the object is stored in one static
 * cache shared by all report types. That cache must first be set with setPersistentCache.
 */
package com.dalnorix.report.newreport.datanode;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.report.newreport.DataReporter;
import com.dalnorix.report.newreport.FieldMapping;
import com.dalnorix.report.newreport.ReportCallback;
import com.dalnorix.report.newreport.ReportMethod;
import com.dalnorix.xulapp.cache.XulCacheDomain;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 可上报的数据对象，所有上报数据都必须继承该对象。
 * 需要上报的成员添加 {@link FieldMapping} 注解，表示该成员需要打包上报。
 *
 * <pre>
 *     <code>
 *         public class TestReportData extends ReportableData {
 *             // 添加上报字段
 *             &#064;FieldMapping
 *             public String bid;
 *
 *             // getReportUrl、getReportMethod 为抽象方法，必须实现；getDesc 按需覆盖。
 *             public String getReportUrl() {
 *                 // 上报URL
 *                 return "test.report.url";
 *             }
 *
 *             public ReportMethod getReportMethod() {
 *                 return ReportMethod.GET;
 *             }
 *
 *             public String getDesc() {
 *                 return "TestReportData";
 *             }
 *         }
 *     </code>
 * </pre>
 */

public abstract class ReportableData {
    private static final int RETRY_COUNT = 2;
    /**
     * Taken from the runtime class, so log lines name the concrete report type.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Kept across calls: a second report() overwrites existing keys but never removes old ones.
     */
    protected Map<String, String> reportData;
    private static XulCacheDomain persistentCache;

    public ReportableData() {
        reportData = new HashMap<>(64);
    }

    public abstract String getReportUrl();

    public abstract ReportMethod getReportMethod();

    public String getDesc() {
        return "";
    }

    /** The event an automatic test of the reports waits for when this one is sent; none by default. */
    public String getAutoTestEvent() {
        return null;
    }

    protected boolean isPersistent() {
        return false;
    }

    public final Map<String, String> getReportData() {
        return reportData;
    }

    public static void setPersistentCache(XulCacheDomain cache) {
        persistentCache = cache;
    }

    public void report() {
        addCustomField();
        tryReport();
    }

    private void addCustomField() {
        Class cls = getClass();

        // getDeclaredFields returns only one class's own fields, so the loop climbs from the
        // runtime class through each superclass and stops before ReportableData itself.
        while (ReportableData.class != cls && ReportableData.class.isAssignableFrom(cls)) {

            Field[] fields = cls.getDeclaredFields();
            if (fields == null) {
                break;
            }

            for (Field field : fields) {
                try {
                    FieldMapping fieldMapping = field.getAnnotation(FieldMapping.class);
                    if (fieldMapping != null) {
                        String fieldName;
                        // An empty name in the annotation means the Java field name is the key.
                        if (fieldMapping.name().isEmpty()) {
                            fieldName = field.getName();
                        } else {
                            fieldName = fieldMapping.name();
                        }

                        field.setAccessible(true);
                        Object valueObj = field.get(this);
                        String value;
                        // Null values are skipped for optional fields and sent as empty strings
                        // otherwise.
                        if (valueObj == null) {
                            if (fieldMapping.optional()) {
                                continue;
                            } else {
                                value = "";
                            }
                        } else {
                            value = String.valueOf(valueObj);
                        }

                        put(fieldName, value);
                    }
                } catch (Exception e) {
                    Logger.w(TAG, "Add field failed.");
                }
            }

            cls = cls.getSuperclass();
        }
    }

    private void tryReport() {
        DataReporter.reportData(this, new ReportCallback() {
            @Override
            public void onSuccess(ReportableData reportData) {
            }

            @Override
            public void onFail(ReportableData reportData, int failCode, String msg) {
                Logger.w(TAG, "report data(" + reportData.getDesc() + ") failed, code: " + failCode + ", msg: " + msg);

                // Nothing is stored if setPersistentCache was never called; the key is the current
                // System.nanoTime() value as a decimal string.
                if (isPersistent() && persistentCache != null) {
                    persistentCache.put(Long.toString(System.nanoTime()), reportData);
                }
            }
        });
    }

    /**
     * Entries with a null name are dropped and null values become empty strings, so put never
     * stores a null.
     */
    protected void put(String name, String value) {
        if (name != null) {
            if (value == null) {
                value = "";
            }
            reportData.put(name, value);
        }
    }

}
