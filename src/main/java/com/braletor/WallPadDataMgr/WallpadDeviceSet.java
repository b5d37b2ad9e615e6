package com.braletor.WallPadDataMgr;

import android.content.Context;
import android.database.Cursor;

/**
 * The wall-pad's settings, one row a setting in SettingTBL, written by the settings app.
 */
public class WallpadDeviceSet extends wallpaddbmgr {
	/**
	 * The tag string is kept as a field, but nothing in this class logs with it.
	 */
	String TAG = "WallpadDeviceSet";

	public WallpadDeviceSet(Context ctx) {
		super(ctx);

		// The table is created only when missing, so a row the settings app already wrote is kept.
		if(!CheckTableExist("SettingTBL")) {
			wdb.execSQL("create table SettingTBL (name text primary key, value text);");
		}
	}

	/** The setting's row as { name, value }, or null when it is not set. */
	public String[] GetSettingData(String name) {
		String[] row = null;
		Cursor cursor = wdb.rawQuery("select name, value from SettingTBL where name = ?;", new String[] { name });
		// name is the primary key, so at most one row can match.
		if (cursor.moveToNext()) {
			row = new String[] { cursor.getString(0), cursor.getString(1) };
		}
		cursor.close();
		return row;
	}

	/** Whether the complex runs the new server generation: the setting "NewDanjiServer" is "true". */
	public boolean GetNewDanjiServer() {
		String[] row = GetSettingData("NewDanjiServer");
		// Case is ignored, so "TRUE" counts as set. An unset setting reads as false.
		return row != null && "true".equalsIgnoreCase(row[1]);
	}
}
