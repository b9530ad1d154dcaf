/*
 * Checks that the content provider registered under the market authority returns no cursor before
 * any boot advert is stored, and one row per advert once JPZBootAdvertTools has been given one
 * through addData and serializeList. The single test runs in a fixed order: register the provider,
 * query, store the advert, then query again.
 */
package com.dalnorix.hunan.jpz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import com.dalnorix.hunan.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The JPZ launcher reads the app's boot adverts through JPZAdvertisementProvider: the adverts the
 * app wrote come back as rows, in their chain order; before any were written there is nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class JPZAdvertisementProviderTest {
    private static final Uri DATA = Uri.parse("content://com.rallerel.market.provider/advertisement/boot/data");

    @Test
    public void theLauncherReadsTheWrittenBootAdverts() {
        // The authority passed here must match the one in DATA, or the resolver finds no provider
        // to answer the query.
        Robolectric.setupContentProvider(JPZAdvertisementProvider.class, "com.rallerel.market.provider");
        // With nothing stored yet, the query returns null rather than an empty cursor.
        assertNull(RuntimeEnvironment.getApplication().getContentResolver().query(DATA, null, null, null, null));

        // One advert with next 1, type 1 and a path; the same three values are read back from the
        // cursor's columns below.
        BootAdvertContentProviderEntity image = new BootAdvertContentProviderEntity();
        image.setId(0);
        image.setNext(1);
        image.setType(1);
        image.setDuration(5);
        image.setPath("/data/boot.png");
        JPZBootAdvertTools.i().addData(image);
        JPZBootAdvertTools.i().serializeList();

        // This query runs after serializeList, so its single row reflects the list as serialized.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(DATA, null, null, null, null);
        assertEquals(1, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        assertEquals(1, cursor.getInt(cursor.getColumnIndex("next")));
        assertEquals(1, cursor.getInt(cursor.getColumnIndex("type")));
        assertEquals("/data/boot.png", cursor.getString(cursor.getColumnIndex("path")));
    }
}
