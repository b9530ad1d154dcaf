/*
 * Checks the play-history content provider the way another app would use it, through a
 * ContentResolver on its content URI. Each test inserts rows, reads them back through names() as
 * one "pid:name" string and deletes by pid, so a change in order or row count shows up in a single
 * string comparison.
 */
package com.cyvenor.tv.history.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.cyvenor.tv.sdk.history.db.HistoryDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The play history that other apps read and write through the manifest's provider.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayHistoryProviderTest {
    /**
     * The resolver routes this URI to the provider by its authority.
     */
    private static final Uri URI = Uri.parse("content://com.cyvenor.tv.playhistory/history");

    @After
    public void tearDown() {
        // The history database comes from a process-wide getInstance, so it is closed after each
        // test and not left open for the next one.
        HistoryDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
    }

    @Test
    public void insertReplacesTheSameTitleAndDeleteRemoves() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        resolver.insert(URI, record(7, "first"));
        resolver.insert(URI, record(8, "other"));
        // This is a second insert with pid 7. The expected "7:second,8:other" shows that it
        // replaced the row holding "first" rather than adding a third row.
        resolver.insert(URI, record(7, "second"));
        assertEquals("7:second,8:other", names(resolver));

        assertEquals(1, resolver.delete(URI, "pid=?", new String[]{"8"}));
        assertEquals("7:second", names(resolver));
    }

    private static ContentValues record(int pid, String name) {
        ContentValues values = new ContentValues();
        values.put("pid", pid);
        values.put("pType", 2);
        values.put("pName", name);
        return values;
    }

    private static String names(ContentResolver resolver) {
        StringBuilder sb = new StringBuilder();
        // Sorting by pid fixes the order of the joined string. The try-with-resources block closes
        // the cursor even when an append throws.
        try (Cursor cursor = resolver.query(URI, new String[]{"pid", "pName"}, null, null, "pid")) {
            while (cursor.moveToNext()) {
                // A comma goes in only once the builder holds text, so the rows for 7 and 8 read
                // "7:second,8:other" with no leading comma.
                sb.append(sb.length() > 0 ? "," : "").append(cursor.getInt(0)).append(':').append(cursor.getString(1));
            }
        }
        return sb.toString();
    }
}
