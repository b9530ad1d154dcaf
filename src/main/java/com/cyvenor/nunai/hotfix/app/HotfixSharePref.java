/*
 * Static accessors over a private SharedPreferences file that keeps the current patch id, the
 * current and previous id-and-md5 pairs, a rollback flag and the patch id to roll back. Each
 * setter uses apply, so writes reach disk asynchronously while reads in the same process see them
 * at once. Tinker's switch lives in a separate file, which is written with commit in multi-process
 * mode.
 */
package com.cyvenor.nunai.hotfix.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

/**
 * 热修复 SDK 的本地存储
 */
public class HotfixSharePref {
    private static final String SP_NAME = "hotfix_sdk_config";
    private static final String KEY_PATCH_ID = "patch_id";
    private static final String KEY_PATCH_ID_MD5 = "patch_id_md5";
    private static final String KEY_PRE_PATCH_ID_MD5 = "pre_patch_id_md5";
    private static final String KEY_NEED_ROLLBACK = "need_rollback";
    private static final String KEY_ROLLBACK_PATCH_ID = "rollback_patch_id";
    /** Tinker's own switch store, the one ShareTinkerInternals.isTinkerEnableWithSharedPreferences reads. */
    private static final String TINKER_SP_NAME = "tinker_share_config";
    private static final String TINKER_SWITCH_PREFIX = "tinker_enable_1.9.14_";

    /**
     * Looked up again on each call; Android caches the instance per file name, so repeated lookups
     * return the same object.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getPatchId(Context context) {
        // An empty string means that no patch id has been saved.
        return sp(context).getString(KEY_PATCH_ID, "");
    }

    public static void setPatchId(Context context, String patchId) {
        sp(context).edit().putString(KEY_PATCH_ID, patchId).apply();
    }

    /**
     * The pair is kept as "id&&md5".
     */
    public static String getPatchIdAndMd5(Context context) {
        return sp(context).getString(KEY_PATCH_ID_MD5, "");
    }

    public static void setPatchIdAndMd5(Context context, String patchId, String md5) {
        // For example, id 12 with md5 ab is stored as "12&&ab"; a null id or md5 is stored as the
        // text "null".
        sp(context).edit().putString(KEY_PATCH_ID_MD5, patchId + "&&" + md5).apply();
    }

    public static String getPrePatchIdAndMd5(Context context) {
        return sp(context).getString(KEY_PRE_PATCH_ID_MD5, "");
    }

    public static void setPrePatchIdAndMd5(Context context, String patchId, String md5) {
        sp(context).edit().putString(KEY_PRE_PATCH_ID_MD5, patchId + "&&" + md5).apply();
    }

    public static boolean isNeedRollBack(Context context) {
        // Defaults to false when the flag has never been set.
        return sp(context).getBoolean(KEY_NEED_ROLLBACK, false);
    }

    public static void setNeedRollBack(Context context, boolean needRollBack) {
        sp(context).edit().putBoolean(KEY_NEED_ROLLBACK, needRollBack).apply();
    }

    public static void setRollBackPatchId(Context context, String patchId) {
        sp(context).edit().putString(KEY_ROLLBACK_PATCH_ID, patchId).apply();
    }

    /**
     * Turns Tinker's switch back on, the opposite of
     * ShareTinkerInternals.setTinkerDisableWithSharedPreferences.
     */
    public static void setTinkerEnableWithSharedPreferences(Context context) {
        String tinkerId = ShareTinkerInternals.getManifestTinkerID(context);
        // The key is the prefix followed by the manifest Tinker id, or by "@@" when that id is
        // null or nil, so each Tinker id has its own switch.
        String key = TINKER_SWITCH_PREFIX + (ShareTinkerInternals.isNullOrNil(tinkerId) ? "@@" : tinkerId);
        // commit writes synchronously, unlike the setters above, so the switch is on disk before
        // this returns; MODE_MULTI_PROCESS makes other processes reload the file when they next
        // open it.
        context.getSharedPreferences(TINKER_SP_NAME, Context.MODE_MULTI_PROCESS).edit().putBoolean(key, true).commit();
    }
}
