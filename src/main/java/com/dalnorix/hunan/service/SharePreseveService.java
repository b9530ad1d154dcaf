/*
 * Tracks first launch with one boolean preference in the default SharedPreferences; both methods
 * read it and, when unset, write true with a synchronous commit.
 */
package com.dalnorix.hunan.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharePreseveService {
    public static final String Frist_Start_FLag = "FirstStart";

    /**
     * 读取是否是第一次启动，如果是启动就会储存下来
     * 
     * @param contex
     * @return false 表示首次启动
     */
    public static final boolean WriteFristStartFlag(Context contex) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(contex);
        boolean isFirst = sp.getBoolean(Frist_Start_FLag, false);
        if (!isFirst) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(Frist_Start_FLag, true);
            editor.commit();
        }
        // Returns the value read before the write, so false on the very first call and true on
        // every later one.
        return isFirst;
    }
    /**
     * 读取是否是第一次启动，如果是启动就会储存下来
     * 
     * @param contex
     * @return false 表示首次启动
     */
    public static final boolean getFristStartFlag(Context contex) {
        // Identical to WriteFristStartFlag, including the write, so whichever of the two runs
        // first consumes the first-launch state.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(contex);
        boolean isFirst = sp.getBoolean(Frist_Start_FLag, false);
        if (!isFirst) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(Frist_Start_FLag, true);
            editor.commit();
        }
        return isFirst;
    }
}
