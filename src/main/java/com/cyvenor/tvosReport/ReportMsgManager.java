/*
 * Keeps queued report URLs in the msg table. add removes a stored URL before inserting once size
 * reaches 1000 or the data partition runs low. size is read from the row count once at
 * construction and then tracked by add and delete, so rows changed elsewhere are not reflected.
 */
package com.cyvenor.tvosReport;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

public class ReportMsgManager {
	private  ReportMsgManager$DBHelper dbHelper;
	private SQLiteDatabase database;
	private int size;
	public ReportMsgManager(Context context) {
		dbHelper = new ReportMsgManager$DBHelper(this,context);
		database = dbHelper.getWritableDatabase();
		Cursor  cursor= database.rawQuery("SELECT * FROM msg", null);
		size = cursor.getCount();
		cursor.close();
	}
	

	public void add(String url) {
		Log.i("ReportMsgManager", "add  url:"+url);
  		// At 1000 or more rows, or under 5 MiB (5242880 bytes) free on the data partition, the
  		// first row returned by query is deleted before inserting; an empty table deletes nothing.
  		if(size < 1000)
		{
		    StatFs s=new StatFs(Environment.getDataDirectory().getPath());
		    long bl=s.getBlockSize();
		    long ava=s.getAvailableBlocks();
		    long cap=(bl*ava);
		    if(cap < 5*1024*1024)	//剩余空间小于5M时删除一条
		    {
		    	delete(query());
		    }
		}else
		{
	    	delete(query());
		}
		
		database.beginTransaction();
		try {
			database.execSQL("INSERT INTO msg VALUES(null, ?)", 	new Object[] { url });
			database.setTransactionSuccessful();
			// size grows only after the insert succeeds; an exception skips it and ends the
			// transaction without committing.
			size++;
		} finally {
			database.endTransaction();
		}
	}

	public void closeDB() {
		database.close();
	}
	
	public void delete(String url) {
		if(url != null)
		{
			// Every row with this URL is deleted and size drops by that count, which can exceed
			// one for duplicates.
			size -= database.delete("msg",  "url=?",	new String[] { String.valueOf(url) });
		}
	}
	
	public int  getSize(){	
		return size;
	}	
	
	public String query() {
		String url = null;  
		Cursor	c = queryTheCursor();
		if(c.getCount() <= 0)
		{
			c.close();
			return null;
		}
		c.moveToFirst();
		url = c.getString(c.getColumnIndex("url"));
		c.close();
		return url;
	}
	public void queryAll() {
		Cursor	c = database.rawQuery("SELECT * FROM msg", null);	
		while(c.moveToNext())
		{
			Log.i("ReportMsgManager", "id :" + c.getInt(c.getColumnIndex("_id"))+" url:"+
					c.getString(c.getColumnIndex("url")));
		}		
		c.close();
	}
	
	public Cursor queryTheCursor() {
		return database.rawQuery("SELECT * FROM msg", null);
	}

}
