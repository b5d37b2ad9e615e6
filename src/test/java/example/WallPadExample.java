package example;

import android.app.Application;

import com.braletor.WallPadDataMgr.StatusStore;
import com.braletor.WallPadDataMgr.WallpadScheduleData;
import com.braletor.wallpadimap.RetProci;
import com.braletor.wallpadimap.WallPadiMAPNotifyAPI;

import imapserver.IMapServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The README's example: calls the elevator through the iMAP stand-in, then adds and lists a schedule. */
@RunWith(RobolectricTestRunner.class)
public class WallPadExample {
	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();

		try (IMapServerStandIn server = new IMapServerStandIn("127.0.0.1", 0)) {
			// What the wall-pad's setup app stores: its own address and the iMAP server's.
			StatusStore.address(app, "101", "1203", "127.0.0.1");
			StatusStore.put(app, "ServerIP", "127.0.0.1");
			StatusStore.put(app, "ServerPort", String.valueOf(server.getPort()));

			final CountDownLatch answered = new CountDownLatch(1);
			WallPadiMAPNotifyAPI imap = new WallPadiMAPNotifyAPI(app);
			imap.SetElevatorRetCtr(new RetProci() {
				public void ProcSuccess() {
					System.out.println("elevator: the server took the up call");
					answered.countDown();
				}

				public void ProcError() {
					System.out.println("elevator: the call failed");
					answered.countDown();
				}
			});
			imap.CallElevator((byte) 1);
			// Either callback counts the latch down; if neither runs, await returns false after 15
			// seconds without failing the test.
			answered.await(15, TimeUnit.SECONDS);
		}

		Calendar today = new GregorianCalendar();
		WallpadScheduleData.ScheduleData visit = new WallpadScheduleData.ScheduleData();
		visit.inqttype = "sun";
		visit.inqctype = "no";
		visit.inqatype = "intime";
		visit.inqitype = "none";
		visit.inqyear = today.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to store the month the way people write it.
		visit.inqmonth = today.get(Calendar.MONTH) + 1;
		visit.inqday = today.get(Calendar.DAY_OF_MONTH);
		visit.inqhour = 18;
		visit.inqmsg = "parents' visit";

		WallpadScheduleData schedule = new WallpadScheduleData(app);
		schedule.AddSchedule(visit);
		// Lists the schedules stored for the entry's year and month, which include the one just
		// added.
		for (WallpadScheduleData.ScheduleData data : schedule.GetScheduleData(visit.inqyear, visit.inqmonth))
			System.out.println("schedule: " + data.inqyear + "-" + data.inqmonth + "-" + data.inqday + " " + data.inqhour + ":00 " + data.inqmsg);
		schedule.closeDB();
	}
}
