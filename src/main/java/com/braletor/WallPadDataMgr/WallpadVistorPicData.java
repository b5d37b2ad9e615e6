/*
 * Keeps visitor pictures waiting for FTP upload in VistorPicTBL, each row found by its file and
 * time pair. The table has no key, so inserting the same pair twice adds a second row. The updates
 * and the delete then act on every matching row, and the lookup returns the first one only. Rows
 * start at status 0, StatusUpdate and UpdateFTPInfo change them in place, and DeletePic removes
 * them.
 */
package com.braletor.WallPadDataMgr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Visitor pictures waiting for upload, keyed by file and time. status: 0 new, 1 uploading,
 * 2 upload failed.
 */
public class WallpadVistorPicData extends wallpaddbmgr {
	String TAG = "WallpadVistorPicData";

	public WallpadVistorPicData(Context ctx) {
		super(ctx);

		if(!CheckTableExist("VistorPicTBL")) {
			wdb.execSQL("create table VistorPicTBL (file text, time text, status INTEGER, dest text, user text, passwd text, ftppath text);");
		}
	}

	/**
	 * The distinct argument is stored in the dest column.
	 */
	public void InsertPicInfo(String time, String user, String passwd, String ftpPath, String file, String distinct) {
		ContentValues values = new ContentValues();
		values.put("file", file);
		values.put("time", time);
		values.put("status", 0);
		values.put("dest", distinct);
		values.put("user", user);
		values.put("passwd", passwd);
		values.put("ftppath", ftpPath);
		wdb.insert("VistorPicTBL", null, values);
	}

	public void StatusUpdate(int status, String file, String time) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		// Matches both file and time; when no row matches, the table is left unchanged.
		wdb.update("VistorPicTBL", values, "file = ? AND time = ?", new String[] { file, time });
	}

	public void UpdateFTPInfo(String file, String time, String user, String passwd, String ftpPath) {
		ContentValues values = new ContentValues();
		values.put("user", user);
		values.put("passwd", passwd);
		values.put("ftppath", ftpPath);
		wdb.update("VistorPicTBL", values, "file = ? AND time = ?", new String[] { file, time });
	}

	/** The row as { file, time, status, distinct, user, passwd, ftpPath }, or null. */
	public String[] GetVistorPicData(String file, String time) {
		String[] row = null;
		Cursor cursor = wdb.rawQuery("select file, time, status, dest, user, passwd, ftppath from VistorPicTBL where file = ? AND time = ?;", new String[] { file, time });
		if (cursor.moveToNext()) {
			// The seven slots follow the seven selected columns in order; status comes back as
			// text, e.g. "2".
			row = new String[7];
			for (int i = 0; i < row.length; i++) {
				row[i] = cursor.getString(i);
			}
		}
		cursor.close();
		return row;
	}

	public void DeletePic(String file, String time) {
		wdb.delete("VistorPicTBL", "file = ? AND time = ?", new String[] { file, time });
	}
}
