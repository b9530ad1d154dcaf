/*
 * Stores server messages in a content-provider table and keeps two preference values: the last
 * poll time and an all-read flag. Each database method opens its own DBProvider against
 * ServerMessageColumns.CONTENT_URI, so no connection is held between calls. Read state lives in
 * the readFlag column, where 1 means read and 0 means unread. getUnreadMessageCount, UpdateMessage
 * and setAllMessageReadFlag work only on that column. GetMessageTask reads and writes the run date
 * so that each poll can pass the previous poll time to the server.
 */
package com.dalnorix.hunan.message;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.dalnorix.core.domain.ServerMessage;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.db.DBProvider;
import com.dalnorix.hunan.db.ServerMessageColumns;

import java.util.ArrayList;
import java.util.List;

public class MessageDataManager {

	/**
	 * Preference file names; each file holds a single key, runDate or isAllRead respectively.
	 */
	public static final String SHARED_MESSAGE_DATE = "SHARED_MESSAGE_DATE";
	public static final String SHARED_MESSAGE_STATE = "SHARED_MESSAGE_STATE";

	private Context mContext = null;
	private String TAG = "MessageDataManager";

	public MessageDataManager(Context context) {
		mContext = context;
	}

	//获取未读消息个数	
	public static int getUnreadMessageCount(Context context){
		
		DBProvider provider = new DBProvider(context);
		String selection = "readFlag=?";
		String[] selectionArgs = new String[]{"0"};
		// Counts only rows whose readFlag is exactly 0; rows with any other value are not counted
		// as unread.
		Cursor c = provider.query(ServerMessageColumns.CONTENT_URI, null, selection, selectionArgs,null);
		int count = c.getCount();
		c.close();
		return count;
	}
	
	// 设置单条消息已读
	public void UpdateMessage(String id) {
		DBProvider provider = new DBProvider(mContext);
		ContentValues values = new ContentValues();
		String selection = "id=?";
		// String concatenation turns a null id into the text "null" instead of failing.
		String[] selectionArgs = new String[] { "" + id };
		values.put("readFlag", 1);
		provider.update(ServerMessageColumns.CONTENT_URI, values, selection,
				selectionArgs);
	}

	public void addMessage(ServerMessage message) {

		Logger.i(TAG, "addMessage");

		if (message != null) {
			DBProvider provider = new DBProvider(mContext);
			ContentValues values = new ContentValues();
			values.put("title", message.title);
			values.put("type", message.type);
			values.put("id", message.id);
			values.put("content", message.content);
			// Read state is copied from the message object rather than defaulted to unread.
			values.put("readFlag", message.isRead);
			values.put("date", message.date);
			// params is always written empty; getMessageList projects it but never reads it back.
			values.put("params", "");
			provider.insert(ServerMessageColumns.CONTENT_URI, values);
		}
	}

	// 删除所有消息
	public void deleteAllMessage() {

		DBProvider provider = new DBProvider(mContext);
		provider.delete(ServerMessageColumns.CONTENT_URI, null, null);
	}

	public int deleteMessage(String id) {
		String where = "id=?";
		String[] whereArgs = new String[] { "" + id };

		DBProvider provider = new DBProvider(mContext);
		int effect = provider.delete(ServerMessageColumns.CONTENT_URI, where, whereArgs);

		// Number of rows the provider reports as deleted, 0 when no row has that id.
		return effect;
	}

	public List<ServerMessage> getMessageList() {
		DBProvider provider = new DBProvider(mContext);
		List<ServerMessage> messageList = new ArrayList<ServerMessage>();

		String[] projection = new String[] { "title",
				"type",
				"id",
				"readFlag",
				"content",
				"date",
				"params" };
		Cursor cursor = provider.query(ServerMessageColumns.CONTENT_URI, projection,
				null, null, null);
		if (cursor != null && cursor.moveToFirst()) {

			do {
				ServerMessage message = new ServerMessage();
				message.title = cursor.getString(cursor
						.getColumnIndexOrThrow("title"));
				message.type = cursor.getString(cursor
						.getColumnIndexOrThrow("type"));
				message.id = cursor.getString(cursor
						.getColumnIndexOrThrow("id"));
				// Only a stored value of 1 counts as read; 0 or any other value yields unread.
				if (cursor.getInt(cursor
						.getColumnIndexOrThrow("readFlag")) == 1) {
					message.isRead = true;
				} else {
					message.isRead = false;
				}
				message.content = cursor
						.getString(cursor
								.getColumnIndexOrThrow("content"));
				message.date = cursor.getString(cursor
						.getColumnIndexOrThrow("date"));

				Logger.i("ServerMessage:" + message.title + "," + message.type
						+ "," + message.date+","+message.content);

				if (message != null) {
					// Inserting at index 0 reverses cursor order: rows returned as A, B, C end up
					// in the list as C, B, A.
					messageList.add(0, message);
				}

			} while (cursor.moveToNext());
		} else {
			// An empty table or a null cursor still returns an empty list, not null.
			Logger.e("error !!!!");
		}
		if (cursor != null) {
			cursor.close();
		}
		return messageList;
	}

	public String getMessageRunDate() {
		SharedPreferences preference = mContext.getSharedPreferences(
				SHARED_MESSAGE_DATE, Context.MODE_PRIVATE);
		// Empty string when no poll has been recorded yet.
		return preference.getString("runDate", "");
	}

	public boolean getMessageState() {
		SharedPreferences preference = mContext.getSharedPreferences(
				SHARED_MESSAGE_STATE, Context.MODE_PRIVATE);
		return preference.getBoolean("isAllRead", false);
	}

	public void setAllMessageReadFlag(boolean flag) {

		DBProvider provider = new DBProvider(mContext);
		ContentValues values = new ContentValues();
		// Every row gets readFlag 1 because no selection is passed to update.
		values.put("readFlag", 1);
		provider.update(ServerMessageColumns.CONTENT_URI, values, null, null);

	}

	public boolean setMessageRunDate(String date) {
		SharedPreferences preference = mContext.getSharedPreferences(
				SHARED_MESSAGE_DATE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString("runDate", date);
		// commit writes synchronously and returns false if the write failed.
		return editor.commit();
	}

	public boolean setSharedMessageState(boolean state) {
		SharedPreferences preference = mContext.getSharedPreferences(
				SHARED_MESSAGE_STATE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean("isAllRead", state);
		return editor.commit();
	}
}
