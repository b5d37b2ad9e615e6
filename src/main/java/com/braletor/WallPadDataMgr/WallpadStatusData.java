/*
 * Keeps the wall-pad's status as name/value text rows in StatusTBL and the days' weather rows in
 * WeatherTBL, both tables created by the constructor when missing. The private GetValue,
 * GetIntValue and SetValue do every StatusTBL read and write. The public getters either add a
 * default for a name with no row (the loopback address for IPs, 0 for numbers, an empty string for
 * the weather version) or pass null through. SetValue replaces by primary key, so writing a name
 * again overwrites its one row. setSystemTime sets the device clock and does not touch the
 * database.
 */
package com.braletor.WallPadDataMgr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The wall-pad's status and settings store: one value a name in StatusTBL, and the days' weather
 * in WeatherTBL. Names that only other wall-pad apps write are read here with a plain default.
 */
public class WallpadStatusData extends wallpaddbmgr {
	String TAG = "WallpadStatusData";

	/**
	 * Holder filled by GetWeatherTableController; GetWeatherList hands back the field itself, so
	 * changes to that list change the table's list.
	 */
	public static class WeatherTable {
		public static class WeatherData {
			/** "MMdd" */
			public String date;
			public String code;
			public String low;
			public String high;
		}

		List<WeatherData> WeatherList = new ArrayList<WeatherData>();

		public List<WeatherData> GetWeatherList() {
			return WeatherList;
		}
	}

	public WallpadStatusData(Context ctx) {
		super(ctx);

		if(!CheckTableExist("StatusTBL")) {
			wdb.execSQL("create table StatusTBL (name text primary key, value text);");
		}
		if(!CheckTableExist("WeatherTBL")) {
			wdb.execSQL("create table WeatherTBL (date text, code text, low text, high text);");
		}
	}

	/**
	 * Returns the value text of the name's row, or null when there is none; the name primary key
	 * allows at most one row.
	 */
	private String GetValue(String name) {
		String value = null;
		Cursor cursor = wdb.rawQuery("select value from StatusTBL where name = ?;", new String[] { name });
		if (cursor.moveToNext()) {
			value = cursor.getString(0);
		}
		cursor.close();
		return value;
	}

	/**
	 * A missing name reads as 0; a stored value that is not a decimal integer makes parseInt throw
	 * NumberFormatException.
	 */
	private int GetIntValue(String name) {
		String value = GetValue(name);
		return value == null ? 0 : Integer.parseInt(value);
	}

	/**
	 * replace inserts, or on a name conflict overwrites the existing row; the result is false only
	 * when SQLite reports -1.
	 */
	private boolean SetValue(String name, String value) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("value", value);
		return wdb.replace("StatusTBL", null, values) != -1;
	}

	public String GetServerIP() {
		String value = GetValue("ServerIP");
		return value == null ? "127.0.0.1" : value;
	}

	public int GetServerPort() {
		return GetIntValue("ServerPort");
	}

	public String GetManagePCIP() {
		String value = GetValue("ManagePCIP");
		return value == null ? "127.0.0.1" : value;
	}

	public int GetManagePCPort() {
		return GetIntValue("ManagePCPort");
	}

	/** Bit 1 set: an up call is pending; bit 2: a down call. */
	public int GetElevatorStatus() {
		return GetIntValue("ElevatorStatus");
	}

	public void SetElevatorStatus(int status) {
		SetValue("ElevatorStatus", String.valueOf(status));
	}

	/**
	 * Stores the wall clock as milliseconds since the epoch, written as text.
	 */
	public void SetElevatorCallUpTime() {
		SetValue("ElevatorCallUpTime", String.valueOf(System.currentTimeMillis()));
	}

	public void SetElevatorCallDnTime() {
		SetValue("ElevatorCallDnTime", String.valueOf(System.currentTimeMillis()));
	}

	/** Sets the device clock; month is 1-based. */
	public boolean setSystemTime(int year, int month, int day, int hour, int min, int sec) {
		// GregorianCalendar months are 0-based, so month 3 (March) becomes 2; the fields are read
		// in the default time zone, and false comes back when SystemClock cannot set the clock.
		Calendar cal = new GregorianCalendar(year, month - 1, day, hour, min, sec);
		return SystemClock.setCurrentTimeMillis(cal.getTimeInMillis());
	}

	public String GetWeatherVer() {
		String value = GetValue("WeatherVer");
		return value == null ? "" : value;
	}

	public WeatherTable GetWeatherTableController() {
		WeatherTable table = new WeatherTable();
		// Ordering compares the date text, so "MMdd" values sort by month and then day: "0305"
		// comes before "1102".
		Cursor cursor = wdb.rawQuery("select date, code, low, high from WeatherTBL order by date asc;", null);
		while (cursor.moveToNext()) {
			WeatherTable.WeatherData data = new WeatherTable.WeatherData();
			data.date = cursor.getString(0);
			data.code = cursor.getString(1);
			data.low = cursor.getString(2);
			data.high = cursor.getString(3);
			table.WeatherList.add(data);
		}
		cursor.close();
		return table;
	}

	public void SetServerVer(String version) {
		SetValue("ServerVer", version);
	}

	public void SetEnergyMonData(String data) {
		SetValue("EnergyMonData", data);
	}

	/**
	 * The index is appended with no separator: index 2 reads the name "KNXAlarmStatus2".
	 */
	public String GetKNXAlarmStatus(int index) {
		return GetValue("KNXAlarmStatus" + index);
	}

	public String GetKNXAlarmCause(int index) {
		return GetValue("KNXAlarmCause" + index);
	}

	public String GetSmartLightAlarm() {
		return GetValue("SmartLightAlarm");
	}

	public String GetSmartLightAlarmDevice() {
		return GetValue("SmartLightAlarmDevice");
	}

	public boolean SetSmartLightAlarm(boolean normal) {
		// true stores "normal" and false stores "alarm".
		return SetValue("SmartLightAlarm", normal ? "normal" : "alarm");
	}

	public boolean SetSmartLightAlarmDevice(String device) {
		return SetValue("SmartLightAlarmDevice", device);
	}

	public int GetAlarmStatus() {
		return GetIntValue("AlarmStatus");
	}
}
