/*
 * Robolectric tests of WallpadScheduleData on the app's database. They add, update, delete and
 * read back entries by day, month, repeat type and current time, with solar ("sun") and lunar
 * ("moon") dates and one-off ("no"), monthly and yearly repeats. Lunar and solar dates convert as
 * "yyyyMMdd" strings, and a day that does not exist gives null. Several tests build dates from the
 * current clock, so they run against whatever today is.
 */
package com.braletor.WallPadDataMgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpadScheduleDataTest {
	private Context ctx;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
	}

	/**
	 * ttype picks "sun" or "moon", ctype the repeat ("no", "month", "year") and atype the alert
	 * ("intime", "day"), as the tests use them; inqitype is always "none".
	 */
	private static WallpadScheduleData.ScheduleData entry(String ttype, String ctype, String atype, int year, int month, int day, int hour, String msg) {
		WallpadScheduleData.ScheduleData data = new WallpadScheduleData.ScheduleData();
		data.inqttype = ttype;
		data.inqctype = ctype;
		data.inqatype = atype;
		data.inqitype = "none";
		data.inqyear = year;
		data.inqmonth = month;
		data.inqday = day;
		data.inqhour = hour;
		data.inqmsg = msg;
		return data;
	}

	/** A one-off lunar entry on a "yyyyMMdd" lunar date. */
	private static WallpadScheduleData.ScheduleData lunarEntry(String lunarDate, String atype, int hour, String msg) {
		// "20220315" splits into year 2022, month 3 and day 15; the one-off "no" repeat is fixed
		// here.
		return entry("moon", "no", atype, Integer.parseInt(lunarDate.substring(0, 4)),
				Integer.parseInt(lunarDate.substring(4, 6)), Integer.parseInt(lunarDate.substring(6, 8)), hour, msg);
	}

	private static List<String> messages(List<WallpadScheduleData.ScheduleData> list) {
		List<String> msgs = new ArrayList<String>();
		for (WallpadScheduleData.ScheduleData data : list)
			msgs.add(data.inqmsg);
		return msgs;
	}

	@Test
	public void schedulesAreAddedUpdatedDeletedAndReadBack() {
		Calendar now = new GregorianCalendar();
		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH) + 1;
		int day = now.get(Calendar.DAY_OF_MONTH);
		int hour = now.get(Calendar.HOUR_OF_DAY);
		// The month after the current one, wrapping 12 to 1; for example, March (3) gives 4.
		int otherMonth = month % 12 + 1;

		WallpadScheduleData schedule = new WallpadScheduleData(ctx);
		schedule.AddSchedule(entry("sun", "no", "intime", year, month, day, hour, "dentist"));
		schedule.AddSchedule(entry("sun", "month", "intime", year, otherMonth, 5, 8, "rent"));
		schedule.AddSchedule(entry("sun", "no", "intime", year - 1, month, 3, 8, "gone"));
		schedule.AddSchedule(entry("sun", "no", "intime", year - 1, month, 3, 20, "gym"));
		// get(0) is today's only entry, so the object carries dentist's seqnum and the update
		// rewrites that row.
		WallpadScheduleData.ScheduleData dentist = schedule.NewGetScheduleDataForMainActivity(year, month, day).get(0);
		dentist.inqmsg = "dentist moved";
		schedule.UpdateSchedule(dentist);
		// Updating one schedule leaves the others on its day; one with no seqnum is added.
		WallpadScheduleData.ScheduleData gym = entry("sun", "no", "intime", year - 1, month, 3, 21, "gym moved");
		// As the asserted list shows, a day's entries come in hour order, so get(1) is "gym" (hour
		// 20) after "gone" (hour 8).
		gym.seqnum = schedule.NewGetScheduleDataForMainActivity(year - 1, month, 3).get(1).seqnum;
		schedule.UpdateSchedule(gym);
		schedule.UpdateSchedule(entry("sun", "no", "intime", year - 1, month, 3, 22, "swim"));
		assertEquals(List.of("gone", "gym moved", "swim"), messages(schedule.NewGetScheduleDataForMainActivity(year - 1, month, 3)));
		// The delete names the date and hour of "gone" and passes a null message.
		schedule.DeleteSchedule(entry("sun", "no", "intime", year - 1, month, 3, 8, null));

		assertEquals(List.of("dentist moved"), messages(schedule.GetTodaySchedule()));
		// A new instance opens the same database file and so sees the rows above; dentist sits at
		// the current hour.
		assertEquals(List.of("dentist moved"), messages(new WallpadScheduleData(ctx).GetThisTimeSchedule(false)));

		List<WallpadScheduleData.ScheduleData> monthList = schedule.GetScheduleData(year, month);
		assertEquals(List.of("dentist moved", "rent"), messages(monthList));
		// The second entry of the month list, rent, reads inqnum 2.
		assertEquals(2, monthList.get(1).inqnum);
		assertEquals(List.of("dentist moved", "rent"), messages(schedule.NewGetScheduleData(year, month)));
		assertEquals(List.of("dentist moved"), messages(schedule.NewGetScheduleDataForMainActivity(year, month, day)));
		assertEquals(List.of("rent"), messages(schedule.NewGetScheduleDataForMainActivity(year, month, 5)));
		// false returns only the monthly rent entry, and true returns nothing here.
		assertEquals(List.of("rent"), messages(schedule.GetScheduleByCtype(false)));
		assertTrue(schedule.GetScheduleByCtype(true).isEmpty());
		assertEquals(List.of("dentist moved"), messages(schedule.getScheduledInfoforMainActivity()));
		assertEquals(List.of("dentist moved"), messages(schedule.GetTodaySchedule()));
		schedule.closeDB();
	}

	@Test
	public void aMonthListHoldsEachEntryOnceUpToTheMonthsOwnLastDay() {
		WallpadScheduleData schedule = new WallpadScheduleData(ctx);
		schedule.AddSchedule(entry("sun", "year", "intime", 2020, 2, 14, 9, "anniversary"));
		schedule.AddSchedule(entry("sun", "month", "intime", 2025, 2, 3, 9, "rent"));
		schedule.AddSchedule(entry("moon", "year", "intime", 2026, 1, 10, 9, "birthday"));
		// Each repeat appears once in February 2026: the yearly solar Feb 14, the monthly day 3
		// begun in 2025, and the yearly lunar 1/10, which falls after the lunar new year on Feb
		// 17.
		assertEquals(List.of("birthday", "anniversary", "rent"), messages(schedule.GetScheduleData(2026, 2)));

		// A leap year's February 29 is in its month; a common year's February has no 29th.
		schedule.AddSchedule(lunarEntry(schedule.GetLunarDate("20280229"), "intime", 9, "leap day"));
		schedule.AddSchedule(lunarEntry(schedule.GetLunarDate("20270210"), "intime", 9, "common day"));
		assertTrue(messages(schedule.GetScheduleData(2028, 2)).contains("leap day"));
		assertTrue(messages(schedule.GetScheduleData(2027, 2)).contains("common day"));

		// Solar April 2022 lies within lunar month 3, so its lunar entries are those of month 3.
		schedule.AddSchedule(lunarEntry("20220315", "intime", 9, "third moon"));
		schedule.AddSchedule(lunarEntry("20220415", "intime", 9, "fourth moon"));
		schedule.AddSchedule(entry("moon", "year", "intime", 2020, 3, 20, 9, "yearly third moon"));
		// "fourth moon" is absent, while the yearly lunar day-20 entry from 2020 and the monthly
		// rent entry are listed.
		assertEquals(List.of("third moon", "rent", "yearly third moon"), messages(schedule.GetScheduleData(2022, 4)));
		schedule.closeDB();
	}

	@Test
	public void aLunarDayBeforeAlertIsGivenADayAhead() {
		Calendar tomorrow = new GregorianCalendar();
		// Exactly 24 hours ahead, so the entry gets the current hour on the next day.
		tomorrow.add(Calendar.HOUR, 24);
		WallpadScheduleData schedule = new WallpadScheduleData(ctx);
		String lunarDay = schedule.GetLunarDate(String.format("%04d%02d%02d", tomorrow.get(Calendar.YEAR),
				tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH)));
		// A "day" alert on tomorrow's lunar date at the current hour is returned by
		// GetThisTimeSchedule now, one day early.
		schedule.AddSchedule(lunarEntry(lunarDay, "day", tomorrow.get(Calendar.HOUR_OF_DAY), "memorial"));
		assertEquals(List.of("memorial"), messages(schedule.GetThisTimeSchedule(false)));
		schedule.closeDB();
	}

	@Test
	public void lunarDatesConvertBothWaysAndYearlyLunarEntriesLandOnTheirSolarDay() {
		WallpadScheduleData schedule = new WallpadScheduleData(ctx);
		assertTrue(schedule.CheckLunarTable());
		// Lunar 2026-01-01 and solar 2026-02-17 convert into each other; the solar day before lies
		// in lunar month 12 of 2025.
		assertEquals("20260101", schedule.GetLunarDate("20260217"));
		assertEquals("20260217", schedule.GetSolarDate("20260101"));
		assertTrue(schedule.GetLunarDate("20260216").startsWith("202512"));

		schedule.AddSchedule(entry("moon", "year", "intime", 2020, 1, 1, 9, "new year"));
		// A lunar month has at most 30 days, so the monthly day-31 entry never appears: it is
		// absent from February, and March 2026 is empty.
		schedule.AddSchedule(entry("moon", "month", "intime", 2020, 1, 31, 9, "no such day"));
		List<WallpadScheduleData.ScheduleData> february = schedule.NewGetScheduleData(2026, 2);
		assertEquals(List.of("new year"), messages(february));
		// inqday holds the solar day 17, not the lunar day 1.
		assertEquals(17, february.get(0).inqday);
		assertTrue(schedule.NewGetScheduleData(2026, 3).isEmpty());
		schedule.closeDB();
	}

	@Test
	public void aMissingLunarDayGivesNull() {
		WallpadScheduleData schedule = new WallpadScheduleData(ctx);
		// Lunar month 1 of 2026 has no 31st and solar February has no 30th, so both conversions
		// give null.
		assertNull(schedule.GetSolarDate("20260131"));
		assertNull(schedule.GetLunarDate("20260230"));
		schedule.closeDB();
	}
}
