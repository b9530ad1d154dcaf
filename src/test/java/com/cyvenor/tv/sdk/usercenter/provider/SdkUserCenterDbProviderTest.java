/*
 * Inserts three user rows through the application's ContentResolver at the provider's insert path,
 * then queries the user path for one uuid. A repeated uuid must leave a single row carrying the
 * later name.
 */
package com.cyvenor.tv.sdk.usercenter.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The shared user record: the address its writers (PayUserSync, UserInfoFetcher) insert at reaches
 * the provider, and a second login of the same user replaces the first.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkUserCenterDbProviderTest {
    private static final String BASE = "content://com.cyvenor.tv.userpaycenter.SDK_USERCENTER_PROVIDER";

    @Test
    public void writersInsertTheUserThatReadersSee() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Writes go to BASE/user/sdk_usercenter_insert and reads to BASE/user: two paths under one
        // authority.
        Uri insert = Uri.parse(BASE + "/user/sdk_usercenter_insert");
        resolver.insert(insert, user("u1", "first"));
        resolver.insert(insert, user("u1", "renamed"));
        // u2 is another user, so the where clause must filter it out; the count of 1 is about u1
        // alone.
        resolver.insert(insert, user("u2", "other"));

        Cursor cursor = resolver.query(Uri.parse(BASE + "/user"), new String[]{"uuid", "nickName"},
                "uuid=?", new String[]{"u1"}, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        // Column 1 is nickName, second in the projection; "renamed" comes from the second insert
        // for u1.
        assertEquals("renamed", cursor.getString(1));
        cursor.close();
    }

    private static ContentValues user(String uuid, String nickName) {
        ContentValues values = new ContentValues();
        values.put("uuid", uuid);
        values.put("nickname", nickName);
        return values;
    }
}
