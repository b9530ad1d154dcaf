/*
 * Keeps, under the store SP_NAME, the date each message was last shown, keyed by message id, plus
 * the current day under KEY_DATE; updateDate wipes the store whenever a new non-null date differs
 * from the saved one, so message dates only last for one day.
 */
package com.cyvenor.tv.storage;

import com.cyvenor.tv.base.core.SharedPreferenceUtils2;

/**
 * 应用消息的展示日期：每条消息记录当天展示过的日期（yyyy-MM-dd）
 */
public class MessageShowDateStore {
    private static final String SP_NAME = "app_message_show_date";
    private static final String KEY_DATE = "current_date";

    /**
     * On a new day the entries of the days before are dropped.
     */
    public static void updateDate(String date) {
        if (date != null && !date.equals(SharedPreferenceUtils2.getString2(SP_NAME, KEY_DATE, null))) {
            // Clearing also removes KEY_DATE, so the new date is written back right after; a null
            // date leaves everything untouched.
            SharedPreferenceUtils2.clear2(SP_NAME);
            SharedPreferenceUtils2.put(SP_NAME, KEY_DATE, date);
        }
    }

    public static String getShowDate(String messageId) {
        // Gives null when the message has no entry, such as after the day changed.
        return SharedPreferenceUtils2.getString2(SP_NAME, messageId, null);
    }

    public static void saveShowDate(String messageId, String date) {
        SharedPreferenceUtils2.put(SP_NAME, messageId, date);
    }
}
