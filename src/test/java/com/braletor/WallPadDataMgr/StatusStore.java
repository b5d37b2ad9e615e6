/*
 * Test helper that writes rows straight into the tables other wall-pad apps fill; each call opens
 * its own manager and closes the database afterwards.
 */
package com.braletor.WallPadDataMgr;

import android.content.Context;

/** Writes what the other wall-pad apps write: status values, the address and settings. */
public class StatusStore {
	public static void put(Context ctx, String name, String value) {
		WallpadStatusData status = new WallpadStatusData(ctx);
		// "insert or replace" overwrites any row with the same name, since name is the primary
		// key.
		status.wdb.execSQL("insert or replace into StatusTBL (name, value) values (?, ?);", new Object[] { name, value });
		status.closeDB();
	}

	public static void setting(Context ctx, String name, String value) {
		WallpadDeviceSet settings = new WallpadDeviceSet(ctx);
		settings.wdb.execSQL("insert or replace into SettingTBL (name, value) values (?, ?);", new Object[] { name, value });
		settings.closeDB();
	}

	public static void address(Context ctx, String dong, String ho, String ip) {
		wallpaddbmgr db = new wallpaddbmgr(ctx);
		db.wdb.execSQL("delete from AddressTBL;");
		// Deleting first leaves exactly one address row, which getAddressMGR then reads as the
		// first.
		db.wdb.execSQL("insert into AddressTBL (Dong, Ho, IPAddress) values (?, ?, ?);", new Object[] { dong, ho, ip });
		db.closeDB();
	}
}
