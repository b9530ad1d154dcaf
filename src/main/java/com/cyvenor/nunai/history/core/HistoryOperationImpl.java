/*
 * Writes play-history records to a shared content provider under one fixed authority, using
 * separate URIs for insert, delete, update and query. Each record is keyed by two values: the
 * registered app id, read from HistoryOperatorManager at call time, and the item's clip id. These
 * match the uniCpId and importClipId columns. insert and update first reject items that fail
 * isValid. insert then queries for an existing row and turns into an update if it finds one.
 * Provider errors are caught and printed, so none of the operations reports failure to its caller.
 */
package com.cyvenor.nunai.history.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.cyvenor.nunai.history.core.bean.HistoryItem2;
import com.cyvenor.nunai.history.core.operation.HistoryOperation;
import com.cyvenor.nunai.history.util.HistoryLogger;
import com.cyvenor.nunai.history.util.HistoryUtils;

public class HistoryOperationImpl implements HistoryOperation {

    /**
     * 共享域名
     */
    private static final String AUTHORITY = "com.cyvenor.nunai.history";

    /**
     * 共享的Uri插入动作
     */
    private static Uri insertUri = Uri.parse("content://" + AUTHORITY + "/insert");

    /**
     * 共享的Uri删除动作
     */
    private static Uri deleteUri = Uri.parse("content://" + AUTHORITY + "/delete");

    /**
     * 共享的Uri更新动作
     */
    private static Uri updateUri = Uri.parse("content://" + AUTHORITY + "/update");

    /**
     * 共享的Uri查询动作
     */
    private static Uri queryUri = Uri.parse("content://" + AUTHORITY + "/query");

    /**
     * 应用上下文
     */
    private Context context;

    /**
     * Protected, so only this package or subclasses create it. HistoryOperatorManager builds one
     * with the application context it stored in init.
     */
    protected HistoryOperationImpl(Context context) {
        this.context = context;
    }

    /**
     * 添加播放记录
     *
     * @param info 历史相关实体bean
     */
    @Override
    public void insert(HistoryItem2 info) {
        HistoryLogger.log("HistoryOperationImpl","prepared to insert");
        // Checked before the existence query, so a null item never reaches info.getClipId() inside
        // exists.
        if (!isValid(info)) {
            HistoryLogger.log("HistoryOperationImpl","history item is invalid");
            return;
        }

        //若该条记录在库中已存在，则直接更新
        if (exists(info)) {
            // A row with the same app id and clip id is already stored, so its fields are
            // overwritten rather than a second row being added.
            update(info);
        } else {
            ContentResolver cr = context.getContentResolver();
            ContentValues values = HistoryUtils.toContentValues(info);
            // toContentValues returns null only for a null item, which isValid has already
            // excluded; the check keeps null values from reaching the provider.
            if (values == null) return;
            try {
                cr.insert(insertUri, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除播放记录
     *
     * @param info 历史相关实体bean
     */
    @Override
    public void delete(HistoryItem2 info) {
        HistoryLogger.log("HistoryOperationImpl","prepared to delete");
        // Unlike insert and update, deletion needs only a non-empty clip id; watch time and
        // localUri are not checked.
        if (info == null || TextUtils.isEmpty(info.getClipId())) {
            HistoryLogger.log("HistoryOperationImpl","history item is invalid");
            return;
        }

        HistoryLogger.log("HistoryOperationImpl","prepared to delete");
        ContentResolver cr = context.getContentResolver();
        String selection = "uniCpId=? AND importClipId=?";
        try {
            // The selection asks for rows carrying both this app's id and this clip id, the same
            // pair that insert and update match on.
            cr.delete(deleteUri, selection, new String[]{HistoryOperatorManager.getAppId(), info.getClipId()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新播放记录
     *
     * @param info 历史相关实体bean
     */
    @Override
    public void update(HistoryItem2 info) {
        HistoryLogger.log("HistoryOperationImpl","prepared to update");
        // update applies the same rules as insert, so an item whose watch time is under 60 is
        // ignored here too.
        if (!isValid(info)) {
            HistoryLogger.log("HistoryOperationImpl","history item is null");
            return;
        }

        ContentResolver cr = context.getContentResolver();
        // The values also carry uniCpId, so the row keeps the same app id it is matched on.
        ContentValues values = HistoryUtils.toContentValues(info);
        String where = "uniCpId=? AND importClipId=?";
        try {
            cr.update(updateUri, values, where, new String[]{HistoryOperatorManager.getAppId(), info.getClipId()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询该记录是否存在
     *
     * @param info 个人历史bean
     * @return 布尔值，结果存在与否
     */
    private boolean exists(HistoryItem2 info) {
        // A failed query or a null cursor counts as not found, which makes insert fall back to a
        // fresh insert.
        ContentResolver cr = context.getContentResolver();
        boolean result = false;
        try {
            String where = "uniCpId=? AND importClipId=?";
            // Only the row count is read, so a null projection and null sort order are passed.
            Cursor cursor = cr.query(queryUri, null, where, new String[]{HistoryOperatorManager.getAppId(), info.getClipId()}, null);
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
            }
            // The cursor is closed on both the found and not-found paths before the result is
            // returned.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HistoryLogger.log("HistoryOperationImpl","checkIfExist result:" + result);
        return result;
    }

    /**
     * 判断属性是否合法
     *
     * @param info 个人历史bean
     * @return 布尔值，判断是否属性合法
     */
    private boolean isValid(HistoryItem2 info) {
        boolean result = false;
        if (info == null) {
            return result;
        } else {
            HistoryLogger.logDetail("HistoryOperationImpl","data is invalidate,watchTime:" + info.getWatchTime() + ",uri:" + info.getLocalUri() + ",albumId:" + info.getClipId());
            // Valid means a non-null watch time of at least 60 plus a non-empty localUri and clip
            // id. For example, watchTime 45 fails even when both strings are set. getWatchTime is
            // null-checked first, so unboxing cannot throw.
            result = info.getWatchTime() != null && !TextUtils.isEmpty(info.getLocalUri()) && info.getWatchTime() >= 60 && !TextUtils.isEmpty(info.getClipId());
        }
        return result;
    }
}
