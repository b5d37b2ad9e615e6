/*
 * Keeps schedule entries in a ScheduleDB table on the inherited wdb connection and answers which
 * entries fall in a given month, on a given day, today and tomorrow, or at the coming hour.
 * Entries are marked sun or moon, and moon entries keep lunar dates, so the constructor also
 * builds LunaDB.db, a table mapping each solar day from 1950 through 2050 to its lunar date.
 * GetLunarDate and GetSolarDate open that file read-only on each call to convert 8-digit yyyymmdd
 * keys. GetScheduleData, GetTodaySchedule and GetThisTimeSchedule all clear and refill the one
 * ScData list and return that same object, so a list from an earlier call changes under the
 * caller; the two NewGetScheduleData methods, getScheduledInfoforMainActivity and
 * GetScheduleByCtype return fresh lists. GetScheduleData also writes each result's position into
 * inqnum, which the day and hour queries then sort by.
 */
package com.braletor.WallPadDataMgr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.icu.util.ULocale;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Relies on the superclass for wdb, CheckTableExist and dblocation; file names are appended to
 * dblocation directly, so it must end in a path separator for LunaDB.db to land inside that
 * directory.
 */
public class WallpadScheduleData extends wallpaddbmgr {
	String TAG = "WallpadScheduleData";

    /**
     * One ScheduleDB row in memory. The readers fill it from cursor columns, and AddSchedule and
     * UpdateSchedule write every field except seqnum back. For moon entries, the year, month and
     * day hold the stored lunar date, except where the NewGet and getScheduledInfo methods
     * overwrite them with the converted solar date on their loaded copies.
     */
    public static class ScheduleData{
    	/**
    	 * AUTOINCREMENT primary key assigned by SQLite on insert; UpdateSchedule matches on it,
    	 * and GetScheduleData writes inqnum back by it.
    	 */
    	public int seqnum;
    	/**
    	 * 1-based position in the last GetScheduleData result, stored back to the table and used
    	 * as the sort key by GetTodaySchedule and GetThisTimeSchedule; loaders that rebuild a list
    	 * set it to 0 on their copies.
    	 */
    	public int inqnum;
    	/**
    	 * Compared against "sun" and "moon"; moon rows hold lunar dates and go through the lunar
    	 * table before they can match a solar date.
    	 */
    	public String inqttype;
    	/**
    	 * Repeat rule: "year" matches on month and day, "month" on day alone, and any other value,
    	 * such as "no" in GetThisTimeSchedule, needs the full date.
    	 */
    	public String inqctype;
    	/**
    	 * Alert timing matched by GetThisTimeSchedule: "min" on the before10 pass, "intime" at the
    	 * hour itself, "hour" one hour ahead, "day" 24 hours ahead; GetTodaySchedule keeps
    	 * tomorrow's rows only when this is "day".
    	 */
    	public String inqatype;
    	public String inqitype;
    	public int inqyear;
    	public int inqmonth;
    	public int inqday;
    	/**
    	 * Compared with Calendar.HOUR_OF_DAY, so it holds an hour from 0 to 23.
    	 */
    	public int inqhour;
    	public String inqmsg;
    }

	/**
	 * Shared result list: GetScheduleData, GetTodaySchedule and GetThisTimeSchedule clear it,
	 * refill it and return it as is, and GetScheduleByCondition appends to it without clearing.
	 */
	protected List<ScheduleData> ScData = new ArrayList<ScheduleData>();

	public WallpadScheduleData(Context ctx) {
		super(ctx);

		// The table is created only when the superclass reports it missing; a failing create is
		// printed and construction goes on.
		if(!CheckTableExist("ScheduleDB")) {
			//생성
			{
		        try {
		        	// AUTOINCREMENT makes keys start at 1 and never reuse a deleted key; the date
		        	// parts are separate integer columns that every query compares field by field.
		        	wdb.execSQL("create table ScheduleDB (seqnum INTEGER PRIMARY KEY AUTOINCREMENT, inqnum INTEGER,  inqttype  text, inqctype  text, inqatype  text, inqitype  text, inqyear INTEGER, inqmonth INTEGER, inqday INTEGER, inqhour INTEGER, inqmsg text);");

		        } catch (Exception e) {
		            e.printStackTrace();
		        }
			}
		}
		// Runs on every construction but returns at once when LunaDB.db exists, so the cost of
		// building falls on the first construction that finds the file missing.
		MakeLunarTable(dblocation);
	}

	/**
	 * Makes LunaDB.db under dblocation when it is missing: one row a solar day from 1950 to 2050,
	 * the lunar date taken from the Korean lunisolar calendar. The lunar year is the solar year its
	 * new year falls in; a leap month's days carry the month's own number.
	 */
	private static synchronized void MakeLunarTable(String location) {
		// The final name appears only after a complete build has been renamed into place, so its
		// existence is the only check made; a half-written file carries the temp name.
		File lunaFile = new File(location + "LunaDB.db");
		if (lunaFile.exists())
			return;

		File tempFile = new File(location + "LunaDB.db.tmp");
		// Removes a temp file left by an interrupted run, so the create table below starts from an
		// empty database instead of failing on an existing table.
		tempFile.delete();
		SQLiteDatabase luna = SQLiteDatabase.openOrCreateDatabase(tempFile, null);
		luna.execSQL("create table LunarTBL (solar INTEGER, lunar INTEGER);");
		SQLiteStatement insert = luna.compileStatement("insert into LunarTBL (solar, lunar) values (?, ?);");
		// ICU calendar in the Korean dangi lunisolar system; set to the same instant as solarCal,
		// it reports the lunar fields for that day.
		android.icu.util.Calendar lunarCal = android.icu.util.Calendar.getInstance(new ULocale("ko_KR@calendar=dangi"));
		// Starts at noon, so adding one day still lands on the next date when a daylight-saving
		// change moves the clock by an hour.
		Calendar solarCal = new GregorianCalendar(1950, Calendar.JANUARY, 1, 12, 0);

		// A single transaction makes the whole build one commit; if an insert throws,
		// setTransactionSuccessful is skipped, endTransaction rolls everything back, and the
		// exception leaves before the rename.
		luna.beginTransaction();
		try {
			// Covers the first of January 1950 through the last day of 2050: 101 years with 25
			// leap days, which gives 36,890 rows.
			while (solarCal.get(Calendar.YEAR) <= 2050) {
				lunarCal.setTimeInMillis(solarCal.getTimeInMillis());
				// Solar key as yyyymmdd; Calendar.MONTH is 0-based, hence the +1. Example: the
				// first day gives 1950*10000 + 1*100 + 1 = 19500101.
				insert.bindLong(1, solarCal.get(Calendar.YEAR) * 10000L + (solarCal.get(Calendar.MONTH) + 1) * 100 + solarCal.get(Calendar.DAY_OF_MONTH));
				// Lunar key in the same yyyymmdd layout; subtracting 2333 puts the extended year
				// on the solar year count the method comment describes, and the ICU month is
				// 0-based too. Since leap-month days reuse their month's number, one lunar key can
				// appear on two rows.
				insert.bindLong(2, (lunarCal.get(android.icu.util.Calendar.EXTENDED_YEAR) - 2333) * 10000L
						+ (lunarCal.get(android.icu.util.Calendar.MONTH) + 1) * 100 + lunarCal.get(android.icu.util.Calendar.DAY_OF_MONTH));
				insert.executeInsert();
				solarCal.add(Calendar.DATE, 1);
			}
			luna.setTransactionSuccessful();
		} finally {
			luna.endTransaction();
			luna.close();
		}
		// Publishing under the final name is the last step; until then the readers below cannot
		// open LunaDB.db.
		tempFile.renameTo(lunaFile);
	}

	/**
	 * Returns true only when LunaDB.db opens and holds more than 8000 rows. Any exception, such as
	 * the open failure for a missing file, returns false. A full build has 36,890 rows, so true
	 * shows the file is present and largely filled, not that every date is there.
	 */
	public boolean CheckLunarTable() {
		int getCount = 0;
		String dbpath = dblocation+"LunaDB.db";
		SQLiteDatabase wdb_Luna = null;
		try {
			wdb_Luna = SQLiteDatabase.openDatabase(dbpath, null, SQLiteDatabase.OPEN_READONLY);
			if (wdb_Luna != null) {
				String query = "select * from LunarTBL;";
				// Counts rows by selecting all of them; only getCount is used from the cursor.
				Cursor cursor = wdb_Luna.rawQuery(query, null);
				if (cursor != null) {
					getCount = cursor.getCount();
				}
				Log.d(TAG, "LunarTable's Row Count : " + getCount);
				cursor.close();
				wdb_Luna.close();
				//클로즈도 해줘야지...
			} else {
				Log.e(TAG, "LunarTable's not exist");
				Log.e(TAG, "LunarTable's path: " + dbpath);
			}
		}
		catch(Exception e){
			e.printStackTrace();
			return false;
		}
		// Example: a table with 36,890 rows passes; one with exactly 8000 does not.
		if (getCount <= 8000) {
			return false;
		}

		return true;
	}

	/**
	 * Converts an 8-digit solar key to its lunar key, opening and closing the read-only database
	 * on every call. Returns null when no row matches, as for a date outside 1950 to 2050 or an
	 * impossible date, and when the file cannot be opened.
	 */
	public String GetLunarDate(String SolarDate){
		String ReturnTemp = null;
		String dbpath = dblocation+"LunaDB.db";
		SQLiteDatabase wdb_Luna = null;

		try{
			wdb_Luna = SQLiteDatabase.openDatabase(dbpath, null, SQLiteDatabase.OPEN_READONLY);

			if(wdb_Luna!=null){
				// The key is spliced into the SQL as a bare number, so it must be digits only;
				// anything else raises an SQL error, which this method does not catch.
				String query = "select  lunar from LunarTBL where solar = "+SolarDate+" ;";
				Cursor cursor = wdb_Luna.rawQuery(query, null);
				if (cursor.moveToNext()) {
					// Every stored key has a four-digit year, so the string is always eight
					// digits, which callers slice as yyyy, mm and dd.
					ReturnTemp = String.valueOf(cursor.getInt(0));
				}

				cursor.close();
				wdb_Luna.close();
				//클로즈도 해줘야지...
			}
			else{
				Log.e(TAG,"LunarTable's not exist");
				Log.e(TAG,"LunarTable's path: "+dbpath);
			}
		}catch (SQLiteCantOpenDatabaseException e) {
			if( wdb_Luna != null){
				wdb_Luna.close(); //클로즈도 해줘야지...
			}
			e.printStackTrace();
		}
		return ReturnTemp;
	}

	/**
	 * Reverse lookup from a lunar key to a solar key. Because leap-month days reuse their month's
	 * number, a lunar key can match two rows, and only the first row returned is used. Returns
	 * null when nothing matches, such as day 30 of a 29-day lunar month, or when the file cannot
	 * be opened.
	 */
	public String GetSolarDate(String LunarDate){
		String ReturnTemp = null;
		String dbpath = dblocation+"LunaDB.db";
		SQLiteDatabase wdb_Luna = null;

		try{
			wdb_Luna = SQLiteDatabase.openDatabase(dbpath, null, SQLiteDatabase.OPEN_READONLY);

			if(wdb_Luna!=null){
				// Same precondition as GetLunarDate: the key must be digits only, or the SQL error
				// propagates.
				String query = "select  solar from LunarTBL where lunar = "+LunarDate+" ;";
				Cursor cursor = wdb_Luna.rawQuery(query, null);
				if (cursor.moveToNext()) {
					ReturnTemp = String.valueOf(cursor.getInt(0));
				}

				cursor.close();
				wdb_Luna.close();
				//클로즈도 해줘야지...
			}
			else{
				Log.e(TAG,"LunarTable's not exist");
				Log.e(TAG,"LunarTable's path: "+dbpath);
			}
		}catch (SQLiteCantOpenDatabaseException e) {
			if( wdb_Luna != null){
				wdb_Luna.close();
			} //클로즈도 해줘야지...
			e.printStackTrace();

		}
		return ReturnTemp;
	}

	//날짜에 맞는 ScheduleData를 반환
	public List<ScheduleData> NewGetScheduleData(int year, int month) {
		// Returns the entries shown for one solar month, with moon entries moved onto solar dates.
		// Every row is loaded first, then each is kept or dropped by its inqttype and inqctype.
		// Any exception, including a null inqttype or inqctype or a lunar key that fails to parse,
		// returns null instead of a partial list. Nothing is written to the table.
		List<ScheduleData> DataList = new ArrayList<ScheduleData>();
		List<ScheduleData> ReturnList = new ArrayList<ScheduleData>();
		try {
			// Reads every row regardless of date, because moon and repeating entries can only be
			// matched after conversion or by rule; inqnum is set to 0 on each copy.
			String query = "select seqnum, inqnum, inqttype,  inqctype, inqatype, inqitype, inqyear, inqmonth, inqday, inqhour, inqmsg from ScheduleDB order by seqnum asc;";
			Cursor cursor = wdb.rawQuery(query, null);

			while (cursor.moveToNext()) {
				ScheduleData getdata = new ScheduleData();
				getdata.seqnum = cursor.getInt(0);
				getdata.inqnum = 0;
				getdata.inqttype = cursor.getString(2);
				getdata.inqctype = cursor.getString(3);
				getdata.inqatype = cursor.getString(4);
				getdata.inqitype = cursor.getString(5);
				getdata.inqyear = cursor.getInt(6);
				getdata.inqmonth = cursor.getInt(7);
				getdata.inqday = cursor.getInt(8);
				getdata.inqhour = cursor.getInt(9);
				getdata.inqmsg = cursor.getString(10);
				DataList.add(getdata);
			}
			cursor.close();

			for (int i = 0; i < DataList.size(); i++) {
				if (DataList.get(i).inqttype.equals("moon")) {
					if (DataList.get(i).inqctype.equals("month")) {
						// Monthly lunar entry: the requested year and month are read as a lunar
						// year and month, combined with the stored lunar day, and converted.
						// Example: year 2030, month 3 and inqday 15 look up lunar key 20300315;
						// the result is kept whichever solar month it lands in.
						String lunarDay = GetSolarDate(String.format("%04d%02d%02d",
								year,
								month, DataList.get(i).inqday));

						if (lunarDay == null) {
							Log.e("API",
									year + "."
											+ month + "."
											+ DataList.get(i).inqday
											+ " is not exist in Moon Table");
						} else {

							int Styear = 0, Stmonth = 0, Stday = 0;

							// The 8-digit solar key is sliced as yyyy, mm and dd.
							Styear = Integer.parseInt(lunarDay.substring(0, 4));
							Stmonth = Integer.parseInt(lunarDay.substring(4, 6));
							Stday = Integer.parseInt(lunarDay.substring(6, 8));


							// Overwrites the loaded copy's lunar date with the solar date, so
							// callers can place it on the solar calendar.
							DataList.get(i).inqyear = Styear;
							DataList.get(i).inqmonth = Stmonth;
							DataList.get(i).inqday = Stday;

							ReturnList.add(DataList.get(i));
						}
					}
					else if (DataList.get(i).inqctype.equals("year")) {
						// Yearly lunar entry: the stored lunar month and day in the requested year
						// are converted, and the entry is kept only if that solar date falls in
						// the requested month.
						String lunarDay = GetSolarDate(String.format("%04d%02d%02d",
								year,
								DataList.get(i).inqmonth, DataList.get(i).inqday));

						if (lunarDay == null) {
							Log.e("API",
									year + "."
											+ month + "."
											+ DataList.get(i).inqday
											+ " is not exist in Moon Table");
						} else {
							int Styear = 0, Stmonth = 0, Stday = 0;

							Styear = Integer.parseInt(lunarDay.substring(0, 4));
							Stmonth = Integer.parseInt(lunarDay.substring(4, 6));
							Stday = Integer.parseInt(lunarDay.substring(6, 8));


							if (month == Stmonth) {
								DataList.get(i).inqyear = Styear;
								DataList.get(i).inqmonth = Stmonth;
								DataList.get(i).inqday = Stday;

								ReturnList.add(DataList.get(i));
							}
						}
					}
					else {
						// One-off lunar entry, meaning any ctype other than month or year: its
						// full stored lunar date is converted, and the entry is kept when the
						// solar year and month both match.
						String lunarDay = GetSolarDate(String.format("%04d%02d%02d",
								DataList.get(i).inqyear,
								DataList.get(i).inqmonth, DataList.get(i).inqday));

						if (lunarDay == null) {
							Log.e("API",
									year + "."
											+ month + "."
											+ DataList.get(i).inqday
											+ " is not exist in Moon Table");
						} else {
							int Styear = 0, Stmonth = 0, Stday = 0;

							Styear = Integer.parseInt(lunarDay.substring(0, 4));
							Stmonth = Integer.parseInt(lunarDay.substring(4, 6));
							Stday = Integer.parseInt(lunarDay.substring(6, 8));


							if ((month == Stmonth) && (year == Styear)) {
								DataList.get(i).inqyear = Styear;
								DataList.get(i).inqmonth = Stmonth;
								DataList.get(i).inqday = Stday;

								ReturnList.add(DataList.get(i));
							}
						}
					}
				}
				else if (DataList.get(i).inqctype.equals("month")) {
					// Solar monthly entries appear in every month on their stored day.
					ReturnList.add(DataList.get(i));
				}
				else if (DataList.get(i).inqctype.equals("year"))
				{
					// Solar yearly entries appear whenever their stored month matches, in any
					// year.
					if (DataList.get(i).inqmonth == month) {
						ReturnList.add(DataList.get(i));
					}
				}
				else {

						// Solar one-off entries need both the stored year and month to match.
						if ((DataList.get(i).inqmonth == month) && (DataList.get(i).inqyear == year)) {
							ReturnList.add(DataList.get(i));
						}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure drops the whole result rather than returning the entries matched so far.
			return null;
		}
		return ReturnList;
	}

	//날짜에 맞는 ScheduleData를 반환
	public List<ScheduleData> NewGetScheduleDataForMainActivity(int year, int month, int day) {
		// Applies the same rules as NewGetScheduleData narrowed to one day: each branch also
		// requires the stored or converted day to equal the day argument. For monthly lunar
		// entries, only the converted solar day is compared with the argument. Returns null on any
		// exception.
		List<ScheduleData> DataList = new ArrayList<ScheduleData>();
		List<ScheduleData> ReturnList = new ArrayList<ScheduleData>();
		try {
			String query = "select seqnum, inqnum, inqttype,  inqctype, inqatype, inqitype, inqyear, inqmonth, inqday, inqhour, inqmsg from ScheduleDB order by seqnum asc;";
			Cursor cursor = wdb.rawQuery(query, null);

			while (cursor.moveToNext()) {
				ScheduleData getdata = new ScheduleData();
				getdata.seqnum = cursor.getInt(0);
				getdata.inqnum = 0;
				getdata.inqttype = cursor.getString(2);
				getdata.inqctype = cursor.getString(3);
				getdata.inqatype = cursor.getString(4);
				getdata.inqitype = cursor.getString(5);
				getdata.inqyear = cursor.getInt(6);
				getdata.inqmonth = cursor.getInt(7);
				getdata.inqday = cursor.getInt(8);
				getdata.inqhour = cursor.getInt(9);
				getdata.inqmsg = cursor.getString(10);
				DataList.add(getdata);
			}
			cursor.close();

			for (int i = 0; i < DataList.size(); i++) {
				if (DataList.get(i).inqttype.equals("moon")) {
					if (DataList.get(i).inqctype.equals("month")) {
						String lunarDay = GetSolarDate(String.format("%04d%02d%02d",
								year,
								month, DataList.get(i).inqday));

						if (lunarDay == null) {
							Log.e("API",
									year + "."
											+ month + "."
											+ DataList.get(i).inqday
											+ " is not exist in Moon Table");
						} else {

							int Styear = 0, Stmonth = 0, Stday = 0;

							Styear = Integer.parseInt(lunarDay.substring(0, 4));
							Stmonth = Integer.parseInt(lunarDay.substring(4, 6));
							Stday = Integer.parseInt(lunarDay.substring(6, 8));


							// Example: for year 2030, month 3 and day 24, a monthly moon entry on
							// lunar day 15 converts lunar key 20300315 and is kept only if the
							// solar day comes out as 24.
							if(day == Stday) {
								DataList.get(i).inqyear = Styear;
								DataList.get(i).inqmonth = Stmonth;
								DataList.get(i).inqday = Stday;

								ReturnList.add(DataList.get(i));
							}
						}
					}
					else if (DataList.get(i).inqctype.equals("year")) {
						String lunarDay = GetSolarDate(String.format("%04d%02d%02d",
								year,
								DataList.get(i).inqmonth, DataList.get(i).inqday));

						if (lunarDay == null) {
							Log.e("API",
									year + "."
											+ month + "."
											+ DataList.get(i).inqday
											+ " is not exist in Moon Table");
						} else {
							int Styear = 0, Stmonth = 0, Stday = 0;

							Styear = Integer.parseInt(lunarDay.substring(0, 4));
							Stmonth = Integer.parseInt(lunarDay.substring(4, 6));
							Stday = Integer.parseInt(lunarDay.substring(6, 8));


							if (month == Stmonth&&day==Stday) {
								DataList.get(i).inqyear = Styear;
								DataList.get(i).inqmonth = Stmonth;
								DataList.get(i).inqday = Stday;

								ReturnList.add(DataList.get(i));
							}
						}
					}
					else {
						String lunarDay = GetSolarDate(String.format("%04d%02d%02d",
								DataList.get(i).inqyear,
								DataList.get(i).inqmonth, DataList.get(i).inqday));

						if (lunarDay == null) {
							Log.e("API",
									year + "."
											+ month + "."
											+ DataList.get(i).inqday
											+ " is not exist in Moon Table");
						} else {
							int Styear = 0, Stmonth = 0, Stday = 0;

							Styear = Integer.parseInt(lunarDay.substring(0, 4));
							Stmonth = Integer.parseInt(lunarDay.substring(4, 6));
							Stday = Integer.parseInt(lunarDay.substring(6, 8));


							if ((month == Stmonth) && (year == Styear) && (day == Stday)) {
								DataList.get(i).inqyear = Styear;
								DataList.get(i).inqmonth = Stmonth;
								DataList.get(i).inqday = Stday;

								ReturnList.add(DataList.get(i));
							}
						}
					}
				}
				else if (DataList.get(i).inqctype.equals("month")) {
					// Solar monthly entries match on the day alone.
					if(day==DataList.get(i).inqday) {
						ReturnList.add(DataList.get(i));
					}
				}
				else if (DataList.get(i).inqctype.equals("year"))
				{
					if ((DataList.get(i).inqmonth == month)&&(day==DataList.get(i).inqday)) {
						ReturnList.add(DataList.get(i));
					}
				}
				else {

					if ((DataList.get(i).inqyear == year) && (DataList.get(i).inqmonth == month)&&(day==DataList.get(i).inqday)) {
						ReturnList.add(DataList.get(i));
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return ReturnList;
	}


	// 오늘과 내일의 일정을 반환
	public List<ScheduleData> getScheduledInfoforMainActivity() {
		// Collects today's and tomorrow's entries in one list, applying the rules of
		// NewGetScheduleDataForMainActivity once for each day. Returns null on any exception and
		// logs the method name.
		List<ScheduleData> DataList = new ArrayList<ScheduleData>();
		List<ScheduleData> ReturnList = new ArrayList<ScheduleData>();

		Calendar todayCal = Calendar.getInstance();
		Calendar tomorrowCal = Calendar.getInstance();
		// Adding a day through Calendar rolls the month and year over, which is why tomorrow keeps
		// its own year and month. Example: on the 31st of December, tomorrow is month 1, day 1 of
		// the next year.
		tomorrowCal.add(Calendar.DAY_OF_MONTH,1);

		int todayYear = todayCal.get(Calendar.YEAR);
		// The +1 turns Calendar's 0-based month into the 1-based month stored in the table.
		int todayMonth = todayCal.get(Calendar.MONTH)+1;
		int todayDay = todayCal.get(Calendar.DAY_OF_MONTH);

		int tomorrowYear = tomorrowCal.get(Calendar.YEAR);
		int tomorrowMonth = tomorrowCal.get(Calendar.MONTH)+1;
		int tomorrowDay = tomorrowCal.get(Calendar.DAY_OF_MONTH);

		try {
			String query = "select seqnum, inqnum, inqttype,  inqctype, inqatype, inqitype, inqyear, inqmonth, inqday, inqhour, inqmsg from ScheduleDB order by seqnum asc;";
			Cursor cursor = wdb.rawQuery(query, null);

			while (cursor.moveToNext()) {
				ScheduleData getdata = new ScheduleData();
				getdata.seqnum = cursor.getInt(0);
				getdata.inqnum = 0;
				getdata.inqttype = cursor.getString(2);
				getdata.inqctype = cursor.getString(3);
				getdata.inqatype = cursor.getString(4);
				getdata.inqitype = cursor.getString(5);
				getdata.inqyear = cursor.getInt(6);
				getdata.inqmonth = cursor.getInt(7);
				getdata.inqday = cursor.getInt(8);
				getdata.inqhour = cursor.getInt(9);
				getdata.inqmsg = cursor.getString(10);
				DataList.add(getdata);
			}
			cursor.close();

			for (int i = 0; i < DataList.size(); i++) {
				if (DataList.get(i).inqttype.equals("moon")) {
					if (DataList.get(i).inqctype.equals("month")) {
						// Monthly lunar entry for today: today's solar year and month are used as
						// a lunar year and month with the stored lunar day, and the entry is kept
						// when the converted solar day equals today's day.
						String lunarDay = GetSolarDate(String.format("%04d%02d%02d",
								todayYear,
								todayMonth, DataList.get(i).inqday));

						if (lunarDay == null) {
							Log.e(TAG,
									todayYear + "."
											+ todayMonth + "."
											+ DataList.get(i).inqday
											+ " is not exist in Moon Table");
						} else {

							int Styear = 0, Stmonth = 0, Stday = 0;

							Styear = Integer.parseInt(lunarDay.substring(0, 4));
							Stmonth = Integer.parseInt(lunarDay.substring(4, 6));
							Stday = Integer.parseInt(lunarDay.substring(6, 8));


							if(todayDay == Stday) {
								DataList.get(i).inqyear = Styear;
								DataList.get(i).inqmonth = Stmonth;
								DataList.get(i).inqday = Stday;

								ReturnList.add(DataList.get(i));
							}
						}
						// The same check against tomorrow's year, month and day.
						lunarDay = GetSolarDate(String.format("%04d%02d%02d",
								tomorrowYear,
								tomorrowMonth, DataList.get(i).inqday));

						if (lunarDay == null) {
							Log.e(TAG,
									tomorrowYear + "."
											+ tomorrowMonth + "."
											+ DataList.get(i).inqday
											+ " is not exist in Moon Table");
						} else {

							int Styear = 0, Stmonth = 0, Stday = 0;

							Styear = Integer.parseInt(lunarDay.substring(0, 4));
							Stmonth = Integer.parseInt(lunarDay.substring(4, 6));
							Stday = Integer.parseInt(lunarDay.substring(6, 8));


							if(tomorrowDay == Stday) {
								DataList.get(i).inqyear = Styear;
								DataList.get(i).inqmonth = Stmonth;
								DataList.get(i).inqday = Stday;

								ReturnList.add(DataList.get(i));
							}
						}
					}
					else if (DataList.get(i).inqctype.equals("year")) {
						// Yearly lunar entry: the stored lunar month and day in today's year are
						// converted, and the entry is kept when the solar month and day equal
						// today's; the block below repeats this for tomorrow.
						String lunarDay = GetSolarDate(String.format("%04d%02d%02d",
								todayYear,
								DataList.get(i).inqmonth, DataList.get(i).inqday));

						if (lunarDay == null) {
							Log.e(TAG,
									todayYear + "."
											+ todayMonth + "."
											+ DataList.get(i).inqday
											+ " is not exist in Moon Table");
						} else {
							int Styear = 0, Stmonth = 0, Stday = 0;

							Styear = Integer.parseInt(lunarDay.substring(0, 4));
							Stmonth = Integer.parseInt(lunarDay.substring(4, 6));
							Stday = Integer.parseInt(lunarDay.substring(6, 8));


							if (todayMonth == Stmonth&&todayDay==Stday) {
								DataList.get(i).inqyear = Styear;
								DataList.get(i).inqmonth = Stmonth;
								DataList.get(i).inqday = Stday;

								ReturnList.add(DataList.get(i));
							}
						}
						lunarDay = GetSolarDate(String.format("%04d%02d%02d",
								tomorrowYear,
								DataList.get(i).inqmonth, DataList.get(i).inqday));

						if (lunarDay == null) {
							Log.e(TAG,
									tomorrowYear + "."
											+ tomorrowMonth + "."
											+ DataList.get(i).inqday
											+ " is not exist in Moon Table");
						} else {
							int Styear = 0, Stmonth = 0, Stday = 0;

							Styear = Integer.parseInt(lunarDay.substring(0, 4));
							Stmonth = Integer.parseInt(lunarDay.substring(4, 6));
							Stday = Integer.parseInt(lunarDay.substring(6, 8));


							if (tomorrowMonth == Stmonth&&tomorrowDay==Stday) {
								DataList.get(i).inqyear = Styear;
								DataList.get(i).inqmonth = Stmonth;
								DataList.get(i).inqday = Stday;

								ReturnList.add(DataList.get(i));
							}
						}
					}
					else {
						// One-off lunar entry: its full lunar date is converted and compared with
						// today, then with tomorrow.
						String lunarDay = GetSolarDate(String.format("%04d%02d%02d",
								DataList.get(i).inqyear,
								DataList.get(i).inqmonth, DataList.get(i).inqday));

						if (lunarDay == null) {
							Log.e(TAG,
									todayYear + "."
											+ todayMonth + "."
											+ DataList.get(i).inqday
											+ " is not exist in Moon Table");
						} else {
							int Styear = 0, Stmonth = 0, Stday = 0;

							Styear = Integer.parseInt(lunarDay.substring(0, 4));
							Stmonth = Integer.parseInt(lunarDay.substring(4, 6));
							Stday = Integer.parseInt(lunarDay.substring(6, 8));


							if ((todayMonth == Stmonth) && (todayYear == Styear)&&(todayDay==Stday)) {
								DataList.get(i).inqyear = Styear;
								DataList.get(i).inqmonth = Stmonth;
								DataList.get(i).inqday = Stday;

								ReturnList.add(DataList.get(i));
							}
						}
						lunarDay = GetSolarDate(String.format("%04d%02d%02d",
								DataList.get(i).inqyear,
								DataList.get(i).inqmonth, DataList.get(i).inqday));

						if (lunarDay == null) {
							Log.e(TAG,
									tomorrowYear + "."
											+ tomorrowMonth + "."
											+ DataList.get(i).inqday
											+ " is not exist in Moon Table");
						} else {
							int Styear = 0, Stmonth = 0, Stday = 0;

							Styear = Integer.parseInt(lunarDay.substring(0, 4));
							Stmonth = Integer.parseInt(lunarDay.substring(4, 6));
							Stday = Integer.parseInt(lunarDay.substring(6, 8));


							if ((tomorrowMonth == Stmonth) && (tomorrowYear == Styear)&&(tomorrowDay==Stday)) {
								DataList.get(i).inqyear = Styear;
								DataList.get(i).inqmonth = Stmonth;
								DataList.get(i).inqday = Stday;

								ReturnList.add(DataList.get(i));
							}
						}
					}
				}
				else if (DataList.get(i).inqctype.equals("month")) {
					// Solar monthly entry: the day alone is checked, once for today and once for
					// tomorrow.
					if(todayDay==DataList.get(i).inqday) {
						ReturnList.add(DataList.get(i));
					}
					if(tomorrowDay==DataList.get(i).inqday) {
						ReturnList.add(DataList.get(i));
					}
				}
				else if (DataList.get(i).inqctype.equals("year"))
				{
					if ((DataList.get(i).inqmonth == todayMonth)&&(todayDay==DataList.get(i).inqday)) {
						ReturnList.add(DataList.get(i));
					}
					if ((DataList.get(i).inqmonth == tomorrowMonth)&&(tomorrowDay==DataList.get(i).inqday)) {
						ReturnList.add(DataList.get(i));
					}
				}
				else {

					// Solar one-off entry: the full date is checked, once for today and once for
					// tomorrow.
					if ((DataList.get(i).inqyear == todayYear)&&(DataList.get(i).inqmonth == todayMonth)&&(todayDay==DataList.get(i).inqday)) {
						ReturnList.add(DataList.get(i));
					}
					if ((DataList.get(i).inqyear == tomorrowYear)&&(DataList.get(i).inqmonth == tomorrowMonth)&&(tomorrowDay==DataList.get(i).inqday)) {
						ReturnList.add(DataList.get(i));
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "[Exception] getScheduledInfoforMainActivity(Calendar todayCal)");
			return null;
		}
		return ReturnList;
	}

	
	/**
	 * Builds the month view for a solar year and month in ScData in four passes, then numbers it.
	 * Pass one takes solar entries stored with exactly this year and month; pass two takes lunar
	 * entries whose stored date lies between the lunar dates of the month's first and last days;
	 * pass three adds solar yearly and monthly entries; pass four adds lunar yearly and monthly
	 * entries not yet listed. Lunar entries keep their lunar dates in the result.
	 */
	public List<ScheduleData> GetScheduleData(int year, int month){
		// 양력 일정
		String query = "select seqnum, inqnum, inqttype,  inqctype, inqatype, inqitype, inqday, inqhour, inqmsg from ScheduleDB where inqyear = "+year+" AND inqmonth = "+month+" order by seqnum asc;";
		// Not wrapped in a try, so a database error here propagates to the caller.
		Cursor cursor = wdb.rawQuery(query, null);
		// Clears the shared list, so a list returned by an earlier call is emptied here too.
		ScData.clear(); //초기화
  		
		while (cursor.moveToNext()) {
			ScheduleData getdata = new ScheduleData();
			// inqttype is read first, so moon rows are skipped before the other columns are read;
			// a null inqttype throws out of the method.
			getdata.inqttype = cursor.getString(2);

			// 음력만 걸러
			if(getdata.inqttype.equals("moon"))
				continue;

			getdata.seqnum = cursor.getInt(0);
			getdata.inqnum = 0;
			getdata.inqctype = cursor.getString(3);
			getdata.inqatype = cursor.getString(4);
			getdata.inqitype = cursor.getString(5);
			getdata.inqday = cursor.getInt(6);
			getdata.inqhour = cursor.getInt(7);
			getdata.inqmsg = cursor.getString(8);
			// Year and month come from the arguments, which equal the stored values because of the
			// WHERE clause.
			getdata.inqyear = year;
			getdata.inqmonth = month;
			ScData.add(getdata);
		}
		cursor.close();

	Calendar Cal = new GregorianCalendar();
	// Calendar.MONTH is 0-based, so setting it to the 1-based month selects the following month.
	// Day 1 minus one day then gives the last day of the requested month; for example, month 4
	// gives May 1, then April 30. The requested year is set too, so February ends on its own day.
	Cal.set(Calendar.YEAR, year);
	Cal.set(Calendar.MONTH, month);
	Cal.set(Calendar.DAY_OF_MONTH, 1);
	Cal.add(Calendar.DATE, -1);
	//  양력 -> 음력 taget

	String StartlunarDay = GetLunarDate(String.format("%04d%02d%02d",year,month,1));
	// The lunar keys of the month's first and last solar days bound the lunar range searched next.
	// Example: if day 1 maps to lunar 3/10 and the last day to lunar 4/11, then Stmonth is 3,
	// Stday 10, Edmonth 4 and Edday 11.
	String EndlunarDay = GetLunarDate(String.format("%04d%02d%02d",year,Cal.get(Calendar.MONTH)+1,Cal.get(Calendar.DAY_OF_MONTH)));
	
	int Styear = 0, Stmonth = 0, Stday = 0;
	int Edyear = 0, Edmonth = 0, Edday = 0;
	try {
		// A null lookup, such as for a year outside the table's 1950 to 2050 span, makes substring
		// throw here, which leads to the early return below.
		Styear = Integer.parseInt(StartlunarDay.substring(0, 4));
		Stmonth = Integer.parseInt(StartlunarDay.substring(4, 6));
		Stday = Integer.parseInt(StartlunarDay.substring(6, 8)); // 해당 음력  년, 월, 일을 파싱

		Edyear = Integer.parseInt(EndlunarDay.substring(0, 4));
		Edmonth = Integer.parseInt(EndlunarDay.substring(4, 6));
		Edday = Integer.parseInt(EndlunarDay.substring(6, 8)); // 해당 음력  년, 월, 일을 파싱
	} 
	catch (Exception e) 
	{
		e.printStackTrace();
		// num의 값을 업데이트 하고 끝낸다
		ContentValues values = new ContentValues();
		// Early return: only pass-one entries are listed, and each has inqnum stored as 0, the
		// value the loader gave every copy.
		for (int i = 0; i < ScData.size(); i++)
		{
			ScheduleData getdata = ScData.get(i);
			values.put("inqnum", getdata.inqnum);
			
		 	String condi = "seqnum = " + getdata.seqnum;
		 	@SuppressWarnings("unused")
			long ret = wdb.update("ScheduleDB",values,condi,null);
		}
		
		return ScData;
	}
	// Lunar range query: the stored year must be Styear or Edyear and the month Stmonth or
	// Edmonth; the day limits are applied in the loop.
	query = "select seqnum, inqnum, inqttype,  inqctype, inqatype, inqitype, inqday, inqhour, inqmsg, inqyear, inqmonth from ScheduleDB where ";
	
	//if yyer 와 Edyear가 다르면.. or 아니면
	if (Styear != Edyear)
		query += "(inqyear = " + Styear + " OR inqyear = " + Edyear + ") AND ";
	else
		query += "inqyear = " + Styear + " AND ";

	if (Stmonth != Edmonth)
		query += "(inqmonth = " + Stmonth + " OR inqmonth = " + Edmonth + " ) order by seqnum asc;";
	else
		query += "inqmonth = " + Stmonth + " order by seqnum asc;";

	Log.w("API","일정 음력 검색  Query : "+query);
	cursor = wdb.rawQuery(query, null);
		while (cursor.moveToNext()) {
			
			ScheduleData getdata = new ScheduleData();
			// Any ttype other than "sun" passes, so rows of every ctype with a stored date in
			// range are picked up.
			getdata.inqttype = cursor.getString(2);

			// 양력만 걸러
			if(getdata.inqttype.equals("sun"))
				continue;
			
			getdata.inqday = cursor.getInt(6);
			getdata.inqyear = cursor.getInt(9);
			getdata.inqmonth = cursor.getInt(10);
			
			// Drops days before the range start in the first lunar month and after the range end
			// in the last. With the example above, lunar 3/5 is dropped, 3/20 and 4/11 are kept,
			// and 4/12 is dropped. When both ends fall in one month, both limits apply to it.
			if ((getdata.inqmonth == Stmonth && getdata.inqday < Stday))
			{
				continue;
			}
			else if (getdata.inqmonth == Edmonth && getdata.inqday > Edday)
			{
				continue;
			}
			
			getdata.seqnum = cursor.getInt(0);
			getdata.inqnum = 0;
			getdata.inqctype = cursor.getString(3);
			getdata.inqatype = cursor.getString(4);
			getdata.inqitype = cursor.getString(5);
			getdata.inqhour = cursor.getInt(7);
			getdata.inqmsg = cursor.getString(8);

			ScData.add(getdata);
		}
	cursor.close();

	// 반복일정(매년 + 매월)
	query = "select seqnum, inqnum, inqttype,  inqctype, inqatype, inqitype, inqday, inqhour, inqmsg, inqyear, inqmonth from ScheduleDB where (inqctype = \"year\" AND inqmonth = "+month+") OR (inqctype = \"month\") order by seqnum asc";
	// Solar repeat query: yearly rows in the requested solar month and monthly rows of any month;
	// moon rows also match and are skipped in the loop.
	Log.w("API","양력 주기 검색  Query : "+query);
	cursor = wdb.rawQuery(query, null);
	
		while (cursor.moveToNext()) {
			
			ScheduleData getdata = new ScheduleData();
			getdata.inqttype = cursor.getString(2);

			// 음력만 걸러
			if(getdata.inqttype.equals("moon"))
				continue;
			
			// The stored day is kept as is, so a monthly entry appears on its own day number.
			getdata.inqday = cursor.getInt(6);
			getdata.inqyear = cursor.getInt(9);
			getdata.inqmonth = cursor.getInt(10);
			
			getdata.seqnum = cursor.getInt(0);
			getdata.inqnum = 0;
			getdata.inqctype = cursor.getString(3);
			
			// Skips rows already returned by the first pass, whose inqyear and inqmonth match the
			// request.
			if (getdata.inqyear == year && getdata.inqmonth == month)
			{
					continue;
			}
			
			getdata.inqatype = cursor.getString(4);
			getdata.inqitype = cursor.getString(5);
			getdata.inqhour = cursor.getInt(7);
			getdata.inqmsg = cursor.getString(8);

			ScData.add(getdata);
			
		}
	cursor.close();
	
	//매 년 일정 검색
	query = "select seqnum, inqnum, inqttype,  inqctype, inqatype, inqitype, inqday, inqhour, inqmsg, inqyear, inqmonth from ScheduleDB where ";
	// Lunar repeat query: yearly rows in either lunar month of the range, plus every monthly row;
	// unlike pass two, no day limits are applied.
	query += "( inqctype = \"year\" AND ";
	
	if (Stmonth != Edmonth)
		query += "(inqmonth = " + Stmonth + " OR inqmonth = " + Edmonth + " )) OR inqctype = \"month\" order by seqnum asc;";
	else
		query += "inqmonth = " + Stmonth + " ) OR inqctype = \"month\" order by seqnum asc;";

	Log.w("API","일정 음력 주기 검색  Query : "+query);
	cursor = wdb.rawQuery(query, null);
		while (cursor.moveToNext()) {
			
			ScheduleData getdata = new ScheduleData();
			getdata.inqttype = cursor.getString(2);

			// 양력만 걸러
			if(getdata.inqttype.equals("sun"))
				continue;
			
			//해당일 그대로 이용하자
			getdata.inqday = cursor.getInt(6);
			// The lunar month and day are returned as stored, not converted.
			getdata.inqyear = cursor.getInt(9);
			getdata.inqmonth = cursor.getInt(10);
			
			getdata.seqnum = cursor.getInt(0);
			getdata.inqnum = 0;
			getdata.inqctype = cursor.getString(3);
			getdata.inqatype = cursor.getString(4);
			getdata.inqitype = cursor.getString(5);
			getdata.inqhour = cursor.getInt(7);
			getdata.inqmsg = cursor.getString(8);
			
			// Skips a row that the lunar pass above already listed.
			boolean listed = false;
			for (int i = 0; i < ScData.size(); i++)
				if (ScData.get(i).seqnum == getdata.seqnum)
					listed = true;
			if (listed)
				continue;
				
			ScData.add(getdata);
		}
	cursor.close();

	// One ContentValues is reused; put replaces its single inqnum key on each pass.
	ContentValues values = new ContentValues();
	for (int i = 0; i < ScData.size(); i++) {
		ScheduleData getdata = ScData.get(i);
		// Numbers entries 1, 2, 3 and so on in list order: solar one-offs, lunar range, solar
		// repeats, then lunar repeats. GetTodaySchedule and GetThisTimeSchedule sort by this
		// stored value.
		getdata.inqnum = i + 1;
		
		ScData.set(i, getdata);
		
		values.put("inqnum", getdata.inqnum);
		// Keyed by seqnum, so each entry's own row receives its number.
		String condi = "seqnum = " + getdata.seqnum;
		@SuppressWarnings("unused")
		long ret = wdb.update("ScheduleDB",values,condi,null);
		
		Log.w("API","GetScheduleData Year : "+getdata.inqyear +" Month : "+getdata.inqmonth+" day : "+getdata.inqday+" Ctype : "+getdata.inqctype);
	}
	return ScData;
	}
	
	/**
	 * Inserts every field except seqnum, so SQLite assigns the next AUTOINCREMENT key; the passed
	 * object's seqnum is neither read nor updated.
	 */
	public void AddSchedule(ScheduleData data) {
		ContentValues values = new ContentValues();
		values.put("inqnum", data.inqnum);
		values.put("inqttype", data.inqttype);
		values.put("inqctype", data.inqctype);
		values.put("inqatype", data.inqatype);
		values.put("inqitype", data.inqitype);
		values.put("inqyear", data.inqyear);
		values.put("inqmonth", data.inqmonth);
		values.put("inqday", data.inqday);
		values.put("inqhour", data.inqhour);
		values.put("inqmsg", data.inqmsg);
		
		wdb.insert("ScheduleDB", null, values);
	}
	
	/**
	 * Deletes by date and hour, not by seqnum: every row with the same inqyear, inqmonth, inqday
	 * and inqhour is removed, whatever its type or message. Example: two entries both at hour 9 on
	 * the same stored date are removed together.
	 */
	public void DeleteSchedule(ScheduleData data) {
		String query = "delete from ScheduleDB where inqyear = "+data.inqyear+" AND inqmonth = "+data.inqmonth+" AND inqday = "+data.inqday+" AND inqhour = "+data.inqhour+";";
		wdb.execSQL(query);
	}
	
	/**
	 * Upsert keyed on seqnum: the schedule's own row is overwritten with this data, and a new row
	 * is inserted when no row matched, as for a new entry whose seqnum is not set.
	 */
	public void UpdateSchedule(ScheduleData data) {
		// A fresh ScheduleData has seqnum 0, and AUTOINCREMENT keys start at 1, so such an entry
		// matches no row and takes the insert path.
		ContentValues values = new ContentValues();
		values.put("inqnum", data.inqnum);
		values.put("inqttype", data.inqttype);
		values.put("inqctype", data.inqctype);
		values.put("inqatype", data.inqatype);
		values.put("inqitype", data.inqitype);
		values.put("inqyear", data.inqyear);
		values.put("inqmonth", data.inqmonth);
		values.put("inqday", data.inqday);
		values.put("inqhour", data.inqhour);
		values.put("inqmsg", data.inqmsg);
		
		String condi = "seqnum = ?";
		// update returns the number of rows changed; seqnum is the primary key, so this is 0 or 1.
		long ret = wdb.update("ScheduleDB",values,condi,new String[]{String.valueOf(data.seqnum)});
		if(ret>0)	//성공
			return;
		
		//없었으면 추가
		AddSchedule(data);
	}
	
	/*메인액티비티에서 일정 사용*/
	public List<ScheduleData> GetTodaySchedule(){
		// Fills ScData with today's entries of any kind by exact stored date, then tomorrow's
		// entries whose inqatype is "day", each group sorted by inqnum. Only stored dates are
		// compared, so repeating and moon entries match only when their stored date equals the
		// solar date.
		ScData.clear(); //초기화
		Calendar Cal = new GregorianCalendar();
		int year = Cal.get(Calendar.YEAR);
		int month = Cal.get(Calendar.MONTH)+1;
		int day = Cal.get(Calendar.DAY_OF_MONTH);

		String query = "select seqnum, inqnum, inqttype, inqctype, inqatype, inqitype, inqday, inqhour, inqmsg from ScheduleDB where inqyear = "+year+" AND inqmonth = "+month+" AND inqday = "+day+" order by inqnum asc;";
		Cursor cursor = wdb.rawQuery(query, null);
 		
		while (cursor.moveToNext()) {
			ScheduleData getdata = new ScheduleData();
			getdata.seqnum = cursor.getInt(0);
			getdata.inqnum = cursor.getInt(1);
			getdata.inqttype = cursor.getString(2);
			getdata.inqctype = cursor.getString(3);
			getdata.inqatype = cursor.getString(4);
			getdata.inqitype = cursor.getString(5);
			getdata.inqday = cursor.getInt(6);
			getdata.inqhour = cursor.getInt(7);
			getdata.inqmsg = cursor.getString(8);
			getdata.inqyear = year;
			getdata.inqmonth = month;
			ScData.add(getdata);
		}	
		cursor.close();
		
		// 내일
		Cal.add(Calendar.DAY_OF_MONTH, 1);
		// Read again after the add, so the month and year roll over; on the last day of a month,
		// tomorrow's month is the next one.
		year = Cal.get(Calendar.YEAR);
		month = Cal.get(Calendar.MONTH)+1;
		day = Cal.get(Calendar.DAY_OF_MONTH);
		query = "select seqnum, inqnum, inqttype, inqctype, inqatype, inqitype, inqday, inqhour, inqmsg from ScheduleDB where inqyear = "+year+" AND inqmonth = "+month+" AND inqday = "+day+" AND inqatype = \"day\" order by inqnum asc;";
		cursor = wdb.rawQuery(query, null);	
		
		while (cursor.moveToNext()) {
			ScheduleData getdata = new ScheduleData();
			getdata.seqnum = cursor.getInt(0);
			getdata.inqnum = cursor.getInt(1);
			getdata.inqttype = cursor.getString(2);
			getdata.inqctype = cursor.getString(3);
			getdata.inqatype = cursor.getString(4);
			getdata.inqitype = cursor.getString(5);
			getdata.inqday = cursor.getInt(6);
			getdata.inqhour = cursor.getInt(7);
			getdata.inqmsg = cursor.getString(8);
			getdata.inqyear = year;
			getdata.inqmonth = month;
			ScData.add(getdata);
		}
		cursor.close();
		
		
		return ScData;
	}
	
	// 매시간 데이타베이스 체크용. before10: 정각 10분 전 체크 여부
	public List<ScheduleData> GetThisTimeSchedule(boolean before10){
		// Fills ScData with entries due for an alert by running GetScheduleByCondition for each
		// mix of sun or moon, alert timing and repeat rule. With before10 false, it matches intime
		// rows at the current hour, hour rows one hour ahead and day rows 24 hours ahead; with
		// before10 true, only min rows at the next hour. Example: at 13:00 with false, intime
		// matches 13, hour 14 and day 13 tomorrow; at 12:50 with true, min matches 13.
		ScData.clear(); //초기화
		
		String query;
		Calendar Cal = new GregorianCalendar();
		// Looks one hour ahead; HOUR_OF_DAY read after the add gives the coming hour, so 12:50
		// becomes 13.
		if( before10 )
			Cal.add(Calendar.HOUR, 1);
		int year = Cal.get(Calendar.YEAR);
		int month = Cal.get(Calendar.MONTH)+1;
		int day = Cal.get(Calendar.DAY_OF_MONTH);
		int hour = Cal.get(Calendar.HOUR_OF_DAY);

		// 양력 데이타 우선 체크
		if(before10)
			query = " where inqyear = "+year+" AND inqmonth = "+month+" AND inqday = "+day+" AND inqhour = "+hour+" AND inqttype = \"sun\" AND inqatype=\"min\" AND inqctype = \"no\" order by inqnum asc;";
		else
			query = " where inqyear = "+year+" AND inqmonth = "+month+" AND inqday = "+day+" AND inqhour = "+hour+" AND inqttype = \"sun\" AND inqatype=\"intime\" AND inqctype = \"no\" order by inqnum asc;";
		// One-off solar rows need the full date and hour; the yearly query below drops the year,
		// and the monthly one drops the month as well.
		GetScheduleByCondition( query );
		
		if(before10)
			query = " where inqmonth = "+month+" AND inqday = "+day+" AND inqhour = "+hour+" AND inqttype = \"sun\" AND inqatype=\"min\" AND inqctype = \"year\" order by inqnum asc;";
		else
			query = " where inqmonth = "+month+" AND inqday = "+day+" AND inqhour = "+hour+" AND inqttype = \"sun\" AND inqatype=\"intime\" AND inqctype = \"year\" order by inqnum asc;";
		GetScheduleByCondition( query );
		
		if(before10)
			query = " where inqday = "+day+" AND inqhour = "+hour+" AND inqttype = \"sun\" AND inqatype=\"min\" AND inqctype = \"month\" order by inqnum asc;";
		else
			query = " where inqday = "+day+" AND inqhour = "+hour+" AND inqttype = \"sun\" AND inqatype=\"intime\" AND inqctype = \"month\" order by inqnum asc;";
		GetScheduleByCondition( query );
		 
		// 정각인 경우에는 일반적으로 1시간 했을때와 1일전에 대한 정보가 필요하다.
		if(!before10)
		{
			{	// 매시간 일정
				// One hour after now, since Cal was not shifted when before10 is false; reading
				// all four fields again lets 23:00 roll to 00 of the next day.
				Cal.add(Calendar.HOUR, 1);
				year = Cal.get(Calendar.YEAR);
				month = Cal.get(Calendar.MONTH)+1;
				day = Cal.get(Calendar.DAY_OF_MONTH);
				hour = Cal.get(Calendar.HOUR_OF_DAY);
				query = " where inqyear = "+year+" AND inqmonth = "+month+" AND inqday = "+day+" AND inqhour = "+hour+" AND inqttype = \"sun\" AND inqatype = \"hour\" AND inqctype = \"no\" order by inqnum asc;"; 
				GetScheduleByCondition( query );
				
				query = " where inqmonth = "+month+" AND inqday = "+day+" AND inqhour = "+hour+" AND inqttype = \"sun\" AND inqatype = \"hour\" AND inqctype = \"year\" order by inqnum asc;";
				GetScheduleByCondition( query );
				
				query = " where inqday = "+day+" AND inqhour = "+hour+" AND inqttype = \"sun\" AND inqatype = \"hour\" AND inqctype = \"month\" order by inqnum asc;";
				GetScheduleByCondition( query );
			}

			{	// 1일전
				// 1 plus 23 hours puts Cal 24 hours after now; the date and hour are re-read from it.
				Cal.add(Calendar.HOUR, 23);
				year = Cal.get(Calendar.YEAR);
				month = Cal.get(Calendar.MONTH)+1;
			    day = Cal.get(Calendar.DAY_OF_MONTH);
			    hour = Cal.get(Calendar.HOUR_OF_DAY);
				query = " where inqyear = "+year+" AND inqmonth = "+month+" AND inqday = "+day+" AND inqhour = "+hour+" AND inqttype = \"sun\" AND inqatype = \"day\" AND inqctype = \"no\" order by inqnum asc;";
				GetScheduleByCondition( query );
				
				query = " where inqmonth = "+month+" AND inqday = "+day+" AND inqhour = "+hour+" AND inqttype = \"sun\" AND inqatype = \"day\" AND inqctype = \"year\" order by inqnum asc;";
				GetScheduleByCondition( query );
				
				query = " where inqday = "+day+" AND inqhour = "+hour+" AND inqttype = \"sun\" AND inqatype = \"day\" AND inqctype = \"month\" order by inqnum asc;";
				GetScheduleByCondition( query );
			}
		}
		
		// 음력
		Cal = new GregorianCalendar();
		// A fresh calendar, so the lunar checks start from now again instead of from the
		// 24-hours-ahead value left by the solar pass.
		if( before10 )
			Cal.add(Calendar.HOUR, 1);
		
		// Lunar date of the solar day being checked; a null lookup returns the solar matches
		// gathered so far.
		String lunarDay = GetLunarDate(String.format("%04d%02d%02d",Cal.get(Calendar.YEAR),Cal.get(Calendar.MONTH)+1,Cal.get(Calendar.DAY_OF_MONTH)));

		if(lunarDay==null)
			return ScData;
		
		try{
			year = Integer.parseInt(lunarDay.substring(0, 4));
			month = Integer.parseInt(lunarDay.substring(4, 6));
			day = Integer.parseInt(lunarDay.substring(6, 8));
			// The hour stays the solar clock hour; only the date is taken from the lunar table.
			hour = Cal.get(Calendar.HOUR_OF_DAY);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			return ScData;
		}
		// 음력 데이타 우선 체크
		if(before10)
			query = " where inqyear = "+year+" AND inqmonth = "+month+" AND inqday = "+day+" AND inqhour = "+hour+" AND inqttype = \"moon\" AND inqatype=\"min\" AND inqctype = \"no\" order by inqnum asc;";
		else
			query = " where inqyear = "+year+" AND inqmonth = "+month+" AND inqday = "+day+" AND inqhour = "+hour+" AND inqttype = \"moon\" AND inqatype=\"intime\" AND inqctype = \"no\" order by inqnum asc;";
		GetScheduleByCondition( query );
		
		if(before10)
			query = " where inqmonth = "+month+" AND inqday = "+day+" AND inqhour = "+hour+" AND inqttype = \"moon\" AND inqatype=\"min\" AND inqctype = \"year\" order by inqnum asc;";
		else
			query = " where inqmonth = "+month+" AND inqday = "+day+" AND inqhour = "+hour+" AND inqttype = \"moon\" AND inqatype=\"intime\" AND inqctype = \"year\" order by inqnum asc;";
		GetScheduleByCondition( query );
		
		if(before10)
			query = " where inqday = "+day+" AND inqhour = "+hour+" AND inqttype = \"moon\" AND inqatype=\"min\" AND inqctype = \"month\" order by inqnum asc;";
		else
			query = " where inqday = "+day+" AND inqhour = "+hour+" AND inqttype = \"moon\" AND inqatype=\"intime\" AND inqctype = \"month\" order by inqnum asc;";
		GetScheduleByCondition( query );

		// 정각일 때만 추가
		if(!before10)
		{
			// 정각
			Cal = new GregorianCalendar();
			// Lunar date one hour ahead for hour rows; it differs from the current lunar date only
			// when that hour passes midnight.
			Cal.add(Calendar.HOUR, 1);
			lunarDay = GetLunarDate(String.format("%04d%02d%02d",Cal.get(Calendar.YEAR),Cal.get(Calendar.MONTH)+1,Cal.get(Calendar.DAY_OF_MONTH)));

			if(lunarDay==null)
				return ScData;
			
			try{
				year = Integer.parseInt(lunarDay.substring(0, 4));
				month = Integer.parseInt(lunarDay.substring(4, 6));
				day = Integer.parseInt(lunarDay.substring(6, 8));
				hour = Cal.get(Calendar.HOUR_OF_DAY);
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				return ScData;
			}
			
			hour = Cal.get(Calendar.HOUR_OF_DAY);
			query = " where inqyear = "+year+" AND inqmonth = "+month+" AND inqday = "+day+" AND inqhour = "+hour+" AND inqttype = \"moon\" AND inqatype = \"hour\" AND inqctype = \"no\" order by inqnum asc;"; 
			GetScheduleByCondition( query );
			
			query = " where inqmonth = "+month+" AND inqday = "+day+" AND inqhour = "+hour+" AND inqttype = \"moon\" AND inqatype = \"hour\" AND inqctype = \"year\" order by inqnum asc;";
			GetScheduleByCondition( query );
			
			query = " where inqday = "+day+" AND inqhour = "+hour+" AND inqttype = \"moon\" AND inqatype = \"hour\" AND inqctype = \"month\" order by inqnum asc;";
			GetScheduleByCondition( query );

			{	// 1일전
				// 24 hours after now in total; the lunar date of that day is used.
				Cal.add(Calendar.HOUR, 23);
				
				// Lunar date 24 hours after now for day rows; a null lookup or a parse failure
				// returns what was gathered so far.
				lunarDay = GetLunarDate(String.format("%04d%02d%02d",Cal.get(Calendar.YEAR),Cal.get(Calendar.MONTH)+1,Cal.get(Calendar.DAY_OF_MONTH)));

				if(lunarDay==null)
					return ScData;
				
				try{
					year = Integer.parseInt(lunarDay.substring(0, 4));
					month = Integer.parseInt(lunarDay.substring(4, 6));
					day = Integer.parseInt(lunarDay.substring(6, 8));
					hour = Cal.get(Calendar.HOUR_OF_DAY);
				}
				catch (Exception e) 
				{
					e.printStackTrace();
					return ScData;
				}
				
				
			    hour = Cal.get(Calendar.HOUR_OF_DAY);
				query = " where inqyear = "+year+" AND inqmonth = "+month+" AND inqday = "+day+" AND inqhour = "+hour+" AND inqttype = \"moon\" AND inqatype = \"day\" AND inqctype = \"no\" order by inqnum asc;";
				GetScheduleByCondition( query );
				
				query = " where inqmonth = "+month+" AND inqday = "+day+" AND inqhour = "+hour+" AND inqttype = \"moon\" AND inqatype = \"day\" AND inqctype = \"year\" order by inqnum asc;";
				GetScheduleByCondition( query );
				
				query = " where inqday = "+day+" AND inqhour = "+hour+" AND inqttype = \"moon\" AND inqatype = \"day\" AND inqctype = \"month\" order by inqnum asc;";
				GetScheduleByCondition( query );
			}
		}

		return ScData;
	}
	
	/**
	 * Appends rows matching a caller-built clause to ScData without clearing it, so callers clear
	 * first and repeated calls accumulate. Condition is concatenated straight after the table
	 * name, so it must begin with a space and a where clause, as the callers' strings do.
	 */
	public void GetScheduleByCondition( String Condition )
	{
		String query = "select seqnum, inqnum, inqttype, inqctype, inqatype, inqitype, inqday, inqhour, inqmsg, inqyear, inqmonth from ScheduleDB "+Condition;
		Cursor cursor = wdb.rawQuery(query, null);
 		
		while (cursor.moveToNext()) {
			ScheduleData getdata = new ScheduleData();
			getdata.seqnum = cursor.getInt(0);
			getdata.inqnum = cursor.getInt(1);
			getdata.inqttype = cursor.getString(2);
			getdata.inqctype = cursor.getString(3);
			getdata.inqatype = cursor.getString(4);
			getdata.inqitype = cursor.getString(5);
			getdata.inqday = cursor.getInt(6);
			getdata.inqhour = cursor.getInt(7);
			getdata.inqmsg = cursor.getString(8);
			getdata.inqyear = cursor.getInt(9);
			getdata.inqmonth = cursor.getInt(10);
			ScData.add(getdata);
		}	
		cursor.close();
	}
	
	/**
	 * Returns a new list, not ScData, holding every yearly row when isYear is true or every
	 * monthly row otherwise, of either sun or moon type, in seqnum order, with the stored inqnum
	 * and dates.
	 */
	public List<ScheduleData> GetScheduleByCtype( boolean isYear )
	{
		List<ScheduleData> ReturnData = new ArrayList<ScheduleData>();
		String Qctype = "";

		if( isYear )
			Qctype = "year";
		else
			Qctype = "month";
		
		// 매년 또는 매월 일정 조회
		String query = "select seqnum, inqnum, inqttype, inqctype, inqatype, inqitype, inqday, inqhour, inqmsg, inqyear, inqmonth from ScheduleDB where inqctype = \""+ Qctype +"\" order by seqnum asc;";
		Cursor cursor = wdb.rawQuery(query, null);
 		
		while (cursor.moveToNext()) {
			ScheduleData getdata = new ScheduleData();
			getdata.seqnum = cursor.getInt(0);
			getdata.inqnum = cursor.getInt(1);
			getdata.inqttype = cursor.getString(2);
			getdata.inqctype = cursor.getString(3);
			getdata.inqatype = cursor.getString(4);
			getdata.inqitype = cursor.getString(5);
			getdata.inqday = cursor.getInt(6);
			getdata.inqhour = cursor.getInt(7);
			getdata.inqmsg = cursor.getString(8);
			getdata.inqyear = cursor.getInt(9);
			getdata.inqmonth = cursor.getInt(10);
			ReturnData.add(getdata);
		}	
		cursor.close();
		
		return ReturnData;
	}
}
