/*
 * Adds the data-operation overrides to AbstractContentProvider. insert, query, update, delete and
 * getType return 0 or null, so device values are reachable only through call, which passes each
 * request unchanged to the parent's key lookup.
 */
package com.cyvenor.setting.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

public abstract class MGTVDeviceInfoAbstractContentProvider extends AbstractContentProvider {
  private final String TAG = MGTVDeviceInfoAbstractContentProvider.class.getSimpleName();

  @Override
  public Bundle call(String method, String arg, Bundle extras) {
    return super.call(method,arg,extras);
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
  public Uri insert(Uri uri, ContentValues contentValues) {
    return null;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    return null;
  }

  @Override
  public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
    return 0;
  }
}
