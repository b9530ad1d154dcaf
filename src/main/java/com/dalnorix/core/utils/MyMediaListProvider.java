/*
 * Serves three user lists from UserCPLLogic as read-only cursors, chosen by the URI path under
 * AUTOHORITY: play records, collections and the trace-play list. query maps the URI to a list
 * name. PrepareMyMediaData then copies each item into a new MatrixCursor held in a shared field,
 * which query returns. query is synchronized so two calls cannot swap that field between building
 * and returning it. insert, update and delete change nothing.
 */
package com.dalnorix.core.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import com.dalnorix.core.domain.CollectListItem;
import com.dalnorix.core.logic.UserCPLLogic;

import java.util.List;

public class MyMediaListProvider extends ContentProvider {

	public static final String TAG = MyMediaListProvider.class
			.getSimpleName();

	public static final String AUTOHORITY = "com.rallerel.market.core.domain.CollectListItem";
	public static final int MEDIA_PLAYLIST_TYPE = 0;
	public static final int MEDIA_COLLECTLIST_TYPE = 1;
	public static final int MEDIA_AFTERPLAY_TYPE = 2;

	/**
	 * The codes equal the MEDIA_* constants that getType and query compare against, and unknown
	 * URIs match -1.
	 */
	public static UriMatcher mmatcher = new UriMatcher(-1);
	static {

		mmatcher.addURI(AUTOHORITY, "playlist", 0);
		mmatcher.addURI(AUTOHORITY, "collectlist", 1);
		mmatcher.addURI(AUTOHORITY, "afterplaylist", 2);

	}

	/**
	 * Rebuilt by every query, and null when the data is not ready or the URI is unknown.
	 */
	private MatrixCursor cursor;

	private void PrepareMyMediaData(String matchType) {
		// All three lists must be ready, not only the requested one; otherwise query returns null.
		if (UserCPLLogic.getInstance().isPlayRecordListReady()
				&& UserCPLLogic.getInstance().isCollectListReady()
				&& UserCPLLogic.getInstance().isTracePlayListReady()) {
			Log.i(TAG, "Data isn't null!!!!!!");
			// Column order must match the order of values passed to addRow below.
			String[] colums = {
							"id", "video_id", "video_type", "video_name",
							"media_assets_id", "media_assets_name",
							"category_id", "type", "video_index", "add_time",
							"ts_begin", "ts_day", "ts_time_len", "played_time",
							"duration", "uiStyle", "videoIndexName",
							"add_local_time","online" 
					};
			cursor = new MatrixCursor(colums);
			List<CollectListItem> Collects = null;
			if ("playlist".equals(matchType)) {
				Collects =  UserCPLLogic
						.getInstance().getPlayRecordList();
			} else if ("collectlist".equals(matchType)) {
				Collects = UserCPLLogic.getInstance().getCollectList();
			} else if ("afterplaylist".equals(matchType)) {
				Collects = UserCPLLogic
						.getInstance().getTracePlayList();
			}
			Logger.i(TAG, ""+Collects.size());
			for (int i = 0; i < Collects.size(); i++) {

				String id = Collects.get(i).id;
				String video_id = Collects.get(i).video_id;
				int video_type = Collects.get(i).video_type;
				String video_name = Collects.get(i).video_name;
				String media_assets_id = Collects.get(i).media_assets_id;
				String media_assets_name = Collects.get(i).category_id;// FIXME:if
																		// there
																		// is
																		// media_assets_name
																		// add
																		// media_assets_name
																		// to
																		// CollectListItem
				String category_id = Collects.get(i).category_id;
				int video_index = Collects.get(i).video_index;
				String add_time = Collects.get(i).add_time;
				String ts_begin = Collects.get(i).ts_begin;
				String ts_day = Collects.get(i).ts_day;
				String ts_time_len = Collects.get(i).ts_time_len;
				int played_time = Collects.get(i).played_time;
				int duration = Collects.get(i).duration;
				int uiStyle = Collects.get(i).uiStyle;
				String videoIndexName = Collects.get(i).videoIndexName;

				long add_local_time = Collects.get(i).add_local_time;
				int online = Collects.get(i).online;

				// The type column holds the list name, such as "collectlist", not the item's
				// video_type.
				cursor.addRow(new Object[] {
						id, video_id, video_type, video_name, media_assets_id,
						media_assets_name, category_id, matchType, video_index,
						add_time, ts_begin, ts_day, ts_time_len, played_time,
						duration, uiStyle, videoIndexName, add_local_time ,online});
			}

		} else {
			cursor = null;
			Log.i(TAG, "Data is null!!!!!!");
		}

	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		String type = null;
		switch (mmatcher.match(uri)) {
		case MEDIA_PLAYLIST_TYPE:
			type = "vnd.android.cursor.dir/playlist";
			break;
		case MEDIA_COLLECTLIST_TYPE:
			type = "vnd.android.cursor.dir/collectlist";
			break;
		case MEDIA_AFTERPLAY_TYPE:
			type = "vnd.android.cursor.dir/afterplaylist";
			break;
		default:
			break;
		}

		return type;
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
	public synchronized Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		if (mmatcher.match(uri) == MEDIA_PLAYLIST_TYPE) {
			PrepareMyMediaData("playlist");
		} else if (mmatcher.match(uri) == MEDIA_COLLECTLIST_TYPE) {
			PrepareMyMediaData("collectlist");
		} else if (mmatcher.match(uri) == MEDIA_AFTERPLAY_TYPE) {
			PrepareMyMediaData("afterplaylist");
		} else {
			cursor = null;
		}
		// Observers of the URI are notified on every query, even when the returned cursor is null.
		getContext().getContentResolver().notifyChange(uri, null);
		return cursor;

	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
