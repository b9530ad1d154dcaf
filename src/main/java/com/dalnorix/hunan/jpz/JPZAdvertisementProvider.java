/*
 * Serves the boot advertisement list read-only through a content provider. A static UriMatcher
 * maps two paths: the meta path answers a one-row cursor whose duration column is 0, and the data
 * path answers one row per entry returned by JPZBootAdvertTools.i().getAllData(). Any other URI
 * yields a null cursor, and delete, insert and update change nothing and return 0 or null.
 */
package com.dalnorix.hunan.jpz;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;

public class JPZAdvertisementProvider extends ContentProvider {

    /**
     * Filled once by the static block below; the integer codes it returns select the branch in
     * query.
     */
    private static UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int QUERY_META = 1000;
    private static final int QUERY_DATA = 1001;
    static {
        String authority = "com.rallerel.market.provider";
        matcher.addURI(authority, "advertisement/boot/meta", QUERY_META);
        matcher.addURI(authority, "advertisement/boot/data", QUERY_DATA);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        return 0;
    }

    @Override
    public String getType(Uri uri) {

        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        return null;
    }

    @Override
    public boolean onCreate() {

        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        MatrixCursor cursor = null;

        if (matcher.match(uri) == QUERY_META) {
            cursor = new MatrixCursor(new String[] { "duration" });
            cursor.addRow(new Object[] { 0 });
        } else if (matcher.match(uri) == QUERY_DATA) {
            ArrayList<BootAdvertContentProviderEntity> list = JPZBootAdvertTools.i().getAllData();
            // A null list gives a null cursor, while an empty list gives a cursor with the nine
            // columns and no rows.
            if (list == null)
                return null;
            else {
                // The column order here must match the value order in the addRow call below, or
                // readers looking up a column by name get another field's value.
                cursor = new MatrixCursor(new String[] { "id", "name", "alpha", "scale", "type", "next",
                        "duration", "path", "text" });
                for (BootAdvertContentProviderEntity entity : list) {
                    cursor.addRow(new Object[] { entity.getId(), entity.getName(), entity.getAlpha(),
                            entity.getScale(), entity.getType(), entity.getNext(), entity.getDuration(),
                            entity.getPath(), entity.getText() });
                }
            }
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        
        return 0;
    }


}
