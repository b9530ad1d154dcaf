package com.cyvenor.tv.loft.channel.observer;

import com.cyvenor.tv.base.core.SharedPreferenceUtils2;

/**
 * 4K 检测相关.
 */
public class FourKDetectUtils {

    /**
     * 判断是否进行过 4K 检测.
     */
    public static boolean hasFourKDetectResult() {
        // The stored int is -1 when absent (never detected), 1 for passed and 0 for failed. Any
        // stored value counts as a result.
        return SharedPreferenceUtils2.getInt2("SP_MG_LAB_FILE", "SP_MG_LAB_KEY_IS_4K_DETECT_PASS",
                -1) != -1;
    }

    /**
     * 是否是通过 4K 检测的.
     */
    public static boolean isFourKDetectPass() {
        // Only 1 counts as passed; an absent entry reads as not passed.
        return SharedPreferenceUtils2.getInt2("SP_MG_LAB_FILE", "SP_MG_LAB_KEY_IS_4K_DETECT_PASS",
                -1) == 1;
    }

    /**
     * 设置 4K detect result.
     */
    public static void setFourKDetectPass(boolean pass) {
        SharedPreferenceUtils2.put("SP_MG_LAB_FILE", "SP_MG_LAB_KEY_IS_4K_DETECT_PASS",
                Integer.valueOf(pass ? 1 : 0));
    }
}
