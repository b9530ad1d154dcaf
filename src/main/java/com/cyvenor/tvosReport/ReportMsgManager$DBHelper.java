/*
 * Opens the msgSave.db SQLite database at schema version 1; its msg table stores one queued report
 * URL per row under an autoincrement id.
 */
package com.cyvenor.tvosReport;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ReportMsgManager$DBHelper extends SQLiteOpenHelper {
	public ReportMsgManager$DBHelper(ReportMsgManager reportMsgManager, Context context) {
		super(context, "msgSave.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS msg(_id INTEGER PRIMARY KEY AUTOINCREMENT, url VARCHAR )");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("ALTER TABLE msg ADD COLUMN other STRING");
	}
}
