/*
 * Exposes the play-history table of the shared history database through a content provider with
 * one path, history, under an authority built from the package name. onCreate builds the URI
 * matcher and opens a writable database once, and the ready flag records whether that worked;
 * delete, insert and update return -1 or null while it is false. Insert first removes any row with
 * the same pid and pType, so each pair keeps only its newest record. Every write then notifies
 * observers of the URI it was called with.
 */
package com.cyvenor.tv.history.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.sdk.history.db.HistoryDatabase;

public class PlayHistoryProvider extends ContentProvider {
    private static final String TAG = "PlayHistoryProvider";
    private static final String HISTORY_TABLE = "tb_playhistory";

    private static final String URI_METHOD_ALL = "history";
    /**
     * Set in initUriMatcher during onCreate; static, so shared by every instance in the process.
     */
    private static String authority;
    private static String baseUri;
    private static UriMatcher uriMatcher;
    private static final int HISTORY_ALL = 1;//表示操作所有

    /**
     * False until onCreate gets a writable database; the write methods return early while it is
     * false.
     */
    private boolean ready = false;
    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        // The matcher has to exist before any call reaches match, and onCreate runs before the
        // other provider methods.
        initUriMatcher();
        HistoryDatabase playHistoryDatabase = HistoryDatabase.getInstance(getContext());
        if (null != playHistoryDatabase) {
            database = playHistoryDatabase.getWritableDatabase();
        }
        ready = database != null;
        // Returns true even when no database could be opened, so the provider still loads and the
        // ready flag decides instead.
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (uri == null || !ready) {
            return -1;
        }
        Logger.d(TAG, "--->delete: " + uri.toString());
        // -1 stays as the result for a URI the matcher does not recognize.
        int count = -1;
        int uriType = uriMatcher.match(uri);
        switch (uriType) {
            case HISTORY_ALL:
                count = database.delete(HISTORY_TABLE, selection, selectionArgs);
                break;
            default:
                break;
        }

        // Observers are notified even when the URI did not match and nothing was deleted.
        notifyUriChanged(uri);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uri == null || !ready) {
            return null;
        }
        Logger.d(TAG, "--->insert: " + uri.toString());
        int uriType = uriMatcher.match(uri);
        switch (uriType) {
            case HISTORY_ALL:
                // Example: values with pid 12 and pType 1 first delete any stored row with pid 12
                // and pType 1, then insert the new one, so replaying a title replaces its entry
                // rather than adding a second.
                String pId = values.getAsString("pid");
                String pType = values.getAsString("pType");
                if (!StringUtils2.isEmpty(pId) && !StringUtils2.isEmpty(pType)) {
                    //pId和pType相同，则不进行重复添加
                    String sql = "pid=? and pType=? ";
                    database.delete(HISTORY_TABLE, sql, new String[]{pId, pType});
                }
                // Inserted even when pid or pType is empty, in which case no earlier row is
                // removed.
                database.insert(HISTORY_TABLE, null, values);
                break;
            default:
                break;
        }

        notifyUriChanged(uri);
        // Returns the request URI rather than a row URI, and does so for unmatched URIs too.
        return uri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        if (uri == null) {
            return null;
        }
        Logger.d(TAG, "--->query: " + uri.toString());
        Cursor cursor = null;

        int uriType = uriMatcher.match(uri);
        switch (uriType) {
            case HISTORY_ALL:
                // An unmatched URI leaves the cursor null.
                cursor = database.query(HISTORY_TABLE, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            default:
                break;
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        if (uri == null || !ready) {
            return -1;
        }
        Logger.d(TAG, "--->update: " + uri.toString());
        // No URI matching happens here: the selection is applied to the history table for any URI
        // that passes the null check.
        int count = database.update(HISTORY_TABLE, values, selection, selectionArgs);
        notifyUriChanged(uri);
        return count;
    }

    private void initUriMatcher() {
        // A request matches only when its authority equals this string and its path is history.
        authority = AppUtils.getPackageName(getContext()) + ".playhistory";
        baseUri = "content://" + authority + "/" + URI_METHOD_ALL;
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, URI_METHOD_ALL, HISTORY_ALL);
    }

    private void notifyUriChanged(Uri uri) {
        Context context = getContext();
        if (null != context) {
            ContentResolver resolver = context.getContentResolver();
            if (null != resolver) {
                // A null observer argument means no observer is left out of the notification.
                resolver.notifyChange(uri, null);
            }
        }
    }

}
