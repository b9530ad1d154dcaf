/*
 * Registers MyMediaListProvider under its authority, fills the lists of the UserCPLLogic
 * singleton, and queries the collect list through the ContentResolver as another app would. The
 * provider's rows follow the logic's collect list: two items give two rows with v1 first, and a
 * deletion through the logic leaves one row on the next query. The collect list is set to null at
 * the end because the singleton's lists outlive the test.
 */
package com.dalnorix.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.dalnorix.core.domain.CollectListItem;
import com.dalnorix.core.logic.UserCPLLogic;
import com.dalnorix.hunan.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * Other apps read the user's lists through MyMediaListProvider: the favourites the server gave,
 * as rows; a favourite the server deleted is gone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MyMediaListProviderTest {
    /**
     * This must equal the provider's authority, both for setupContentProvider and for the content
     * URI to reach it.
     */
    private static final String AUTHORITY = "com.rallerel.market.core.domain.CollectListItem";
    private static final Uri COLLECTS = Uri.parse("content://" + AUTHORITY + "/collectlist");

    @Test
    public void otherAppsReadTheFavouritesTheServerGave() {
        Robolectric.setupContentProvider(MyMediaListProvider.class, AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ArrayList<CollectListItem> collects = new ArrayList<>();
        collects.add(item("c1", "v1", "Film one"));
        collects.add(item("c2", "v2", "Film two"));
        UserCPLLogic.getInstance().refreshPlayRecordList(new ArrayList<CollectListItem>());
        UserCPLLogic.getInstance().refreshTracePlayList(null);
        UserCPLLogic.getInstance().refreshCollectList(collects);

        Cursor cursor = resolver.query(COLLECTS, null, null, null, null);
        assertEquals(2, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        assertEquals("v1", cursor.getString(cursor.getColumnIndex("video_id")));
        assertEquals("Film one", cursor.getString(cursor.getColumnIndex("video_name")));
        assertEquals("collectlist", cursor.getString(cursor.getColumnIndex("type")));
        cursor.close();

        UserCPLLogic.getInstance().delectCollect("c1", true);
        cursor = resolver.query(COLLECTS, null, null, null, null);
        // The deletion names the item's id c1, and the row that goes is the one whose video_id was
        // v1.
        assertEquals(1, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        assertEquals("v2", cursor.getString(cursor.getColumnIndex("video_id")));
        cursor.close();
        UserCPLLogic.getInstance().refreshCollectList(null);
    }

    /**
     * Sets only the fields that the provider's columns are checked against; the others keep
     * CollectListItem's defaults.
     */
    private static CollectListItem item(String id, String videoId, String name) {
        CollectListItem item = new CollectListItem();
        item.id = id;
        item.video_id = videoId;
        item.video_name = name;
        return item;
    }
}
