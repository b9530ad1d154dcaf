/*
 * Exposes the USER and USER_ROLE tables of the user database to other components through a content
 * provider. Its authority is built from the package name. Reads use the bare "user" and "role"
 * paths, and each write kind has its own path. Every successful write sends a change notice
 * through UserDataNotifier, and role inserts and updates also sync the current role's home page.
 */
package com.cyvenor.tv.sdk.usercenter.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.sdk.usercenter.database.UserDatabase;

public class SdkUserCenterDbProvider extends ContentProvider {
    /**
     * Static and set only in initUriMatcher, which runs from onCreate. UserDataNotifier reads it
     * to build its URIs, so those URIs depend on this provider having been created.
     */
    public static String authority;
    private static UriMatcher uriMatcher;
    private SQLiteDatabase database;

    /**
     * Maps each path to a match code. The insert, delete, update and query codes each pick both
     * the table and the operation in the methods below, so a code must match the case labels
     * there.
     */
    private void initUriMatcher() {
        authority = AppUtils.getPackageName(getContext()) + ".userpaycenter.SDK_USERCENTER_PROVIDER";
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        uriMatcher.addURI(authority, "user/sdk_usercenter_insert", 1000);
        uriMatcher.addURI(authority, "user/sdk_usercenter_delete", 10001);
        uriMatcher.addURI(authority, "user/sdk_usercenter_update", 10002);
        uriMatcher.addURI(authority, "user", 10003);

        uriMatcher.addURI(authority, "role/sdk_role_insert", 10004);
        uriMatcher.addURI(authority, "role/sdk_role_delete", 10005);
        uriMatcher.addURI(authority, "role/sdk_role_update", 10006);
        uriMatcher.addURI(authority, "role", 10007);
    }

    @Override
    public boolean onCreate() {
        Logger.info("SdkUserCenterDbProvider onCreate");
        initUriMatcher();
        database = UserDatabase.getInstance(getContext()).getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int code = uriMatcher.match(uri);
        switch (code) {
            case 10003:
                return database.query("USER", projection, selection, selectionArgs, null,
                        null, sortOrder);
            case 10007:
                return database.query("USER_ROLE", projection, selection, selectionArgs, null,
                        null, sortOrder);
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (values == null) {
            return null;
        }
        int matchCode = uriMatcher.match(uri);
        switch (matchCode) {
            case 1000:
                String uuid = values.getAsString("uuid");
                if (!StringUtils2.isStringEmpty(uuid)) {
                    database.delete("USER", "uuid=?", new String[]{uuid});
                }
                database.insert("USER", null, values);
                UserDataNotifier.notifyUserChanged(getContext());
                return uri;
            // A role insert replaces the row with the same roleCode. It then lets
            // syncSystemProperty act on the values before the role observers are notified.
            case 10004:
                String roleCode = values.getAsString("roleCode");
                database.delete("USER_ROLE", "roleCode=?", new String[]{roleCode});
                database.insert("USER_ROLE", null, values);
                UserDataNotifier.syncSystemProperty(values);
                UserDataNotifier.notifyRoleChanged(getContext());
                return uri;
        }
        return null;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        if (values == null || values.length == 0) {
            return -1;
        }
        int matchCode = uriMatcher.match(uri);
        switch (matchCode) {
            case 10004:
                for (int i = 0; i < values.length; i++) {
                    String roleCode = values[i].getAsString("roleCode");
                    database.delete("USER_ROLE", "roleCode=?", new String[]{roleCode});
                    database.insert("USER_ROLE", null, values[i]);
                    UserDataNotifier.syncSystemProperty(values[i]);
                }
                UserDataNotifier.notifyRoleChanged(getContext());
        }
        return values.length;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int i;
        int matchCode = uriMatcher.match(uri);
        switch (matchCode) {
            case 10001:
                i = database.delete("USER", selection, selectionArgs);
                UserDataNotifier.notifyUserChanged(getContext());
                return i;
            case 10005:
                i = database.delete("USER_ROLE", selection, selectionArgs);
                UserDataNotifier.notifyRoleChanged(getContext());
                return i;
        }
        return -1;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int i;
        if (values == null) {
            return -1;
        }
        int matchCode = uriMatcher.match(uri);
        switch (matchCode) {
            case 10002:
                i = database.update("USER", values, selection, selectionArgs);
                UserDataNotifier.notifyUserChanged(getContext());
                return i;
            case 10006:
                i = database.update("USER_ROLE", values, selection, selectionArgs);
                UserDataNotifier.syncSystemProperty(values);
                UserDataNotifier.notifyRoleChanged(getContext());
                return i;
        }
        return -1;
    }
}
