package com.braletor.WallPadDataMgr;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Base of the wall-pad data managers: opens (creating when missing) the wall-pad's database in the
 * app's database folder. The wall-pad's own address lives in AddressTBL, written by the other
 * wall-pad apps.
 */
public class wallpaddbmgr {
	public SQLiteDatabase wdb;
	/** The database folder, ending in '/'. */
	public String dblocation;

	public static class AddressSet {
		public String Dong;
		public String Ho;
		public String IPAddress;
	}

	/**
	 * Every manager opens the same wallpad.db file, each with its own connection.
	 */
	public wallpaddbmgr(Context ctx) {
		File dbfile = ctx.getDatabasePath("wallpad.db");
		// openOrCreateDatabase does not create missing folders, so the database folder is made
		// first.
		dbfile.getParentFile().mkdirs();
		dblocation = dbfile.getParent() + "/";
		wdb = SQLiteDatabase.openOrCreateDatabase(dbfile, null);

		// Every manager creates AddressTBL, so any of them can call getAddressMGR().
		if(!CheckTableExist("AddressTBL")) {
			wdb.execSQL("create table AddressTBL (Dong text, Ho text, IPAddress text);");
		}
	}

	public boolean CheckTableExist(String TableName) {
		// The name is bound as an argument, so a table name containing quotes needs no escaping.
		Cursor cursor = wdb.rawQuery("select name from sqlite_master where type = 'table' and name = ?;", new String[] { TableName });
		boolean exist = cursor.moveToNext();
		cursor.close();
		return exist;
	}

	public void closeDB() {
		// After this the manager's wdb cannot be used again.
		wdb.close();
	}

	/** The first row of AddressTBL; "0", "0" and the loopback address while none is stored. */
	public AddressSet getAddressMGR() {
		// The defaults stay when the table has no row.
		AddressSet addr = new AddressSet();
		addr.Dong = "0";
		addr.Ho = "0";
		addr.IPAddress = "127.0.0.1";
		Cursor cursor = wdb.rawQuery("select Dong, Ho, IPAddress from AddressTBL limit 1;", null);
		if (cursor.moveToNext()) {
			addr.Dong = cursor.getString(0);
			addr.Ho = cursor.getString(1);
			addr.IPAddress = cursor.getString(2);
		}
		cursor.close();
		return addr;
	}
}
