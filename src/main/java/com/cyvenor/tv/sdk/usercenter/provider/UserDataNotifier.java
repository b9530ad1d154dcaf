/*
 * Builds the user and role content URIs under the provider's authority and broadcasts changes on
 * them. It also applies a role's home page when the written values mark that role as current.
 */
package com.cyvenor.tv.sdk.usercenter.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.sdk.usercenter.system.session.UserLoginHelper;

public class UserDataNotifier {
    /**
     * Matches the provider's queryable "user" path, so observers registered on that URI receive
     * the notices sent below.
     */
    public static Uri getUserUri() {
        return Uri.parse("content://" + SdkUserCenterDbProvider.authority + "/user");
    }

    /**
     * Does nothing when the context or its resolver is null.
     */
    public static void notifyUserChanged(Context context) {
        if (context != null) {
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver != null) {
                contentResolver.notifyChange(getUserUri(), null);
            }
        }
    }

    public static Uri getRoleUri() {
        return Uri.parse("content://" + SdkUserCenterDbProvider.authority + "/role");
    }

    public static void notifyRoleChanged(Context context) {
        if (context != null) {
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver != null) {
                contentResolver.notifyChange(getRoleUri(), null);
            }
        }
    }

    /**
     * Acts only when isCurRole is present and equals 1. The roleCode, which may be null, is then
     * passed to UserLoginHelper.setHomeActivityForRole. All other values are only logged.
     */
    public static void syncSystemProperty(ContentValues contentValues) {
        if (contentValues == null) {
            return;
        }
        String roleCode = contentValues.getAsString("roleCode");
        Integer isCurRole = contentValues.getAsInteger("isCurRole");
        Logger.info("setSystemPropertyByContentValues roleCode=" + roleCode + "--isCurRole=" + isCurRole);
        if (isCurRole != null && isCurRole == 1) {
            UserLoginHelper.setHomeActivityForRole(roleCode);
        }
    }
}
