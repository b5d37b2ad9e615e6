package com.braletor.wallpadimap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.braletor.WallPadDataMgr.StatusStore;
import com.braletor.WallPadDataMgr.WallpadStatusData;
import com.braletor.WallPadDataMgr.WallpadVistorPicData;

import imapserver.IMapServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ConcurrentModificationException;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WallPadiMAPNotifyAPITest {
	/**
	 * Upper bound in milliseconds for every wait here; each poll ends early as soon as the
	 * expected item shows up.
	 */
	private static final long WAIT = 15000;
	private final Application app = RuntimeEnvironment.getApplication();
	private IMapServerStandIn server;
	private int port;

	@Before
	public void setUp() throws Exception {
		server = new IMapServerStandIn("127.0.0.1", 0);
		port = server.getPort();
		// Dong 101 and ho 1203 are the values the visitor upload notice is expected to echo back.
		StatusStore.address(app, "101", "1203", "127.0.0.1");
		StatusStore.put(app, "ServerIP", "127.0.0.1");
		StatusStore.put(app, "ServerPort", String.valueOf(port));
	}

	@After
	public void tearDown() throws Exception {
		server.close();
	}

	/**
	 * Returns the KIND extra of each broadcast so far, in send order, with 0 for a broadcast that
	 * has none.
	 */
	private List<Integer> kinds() {
		while (true) {
			// A broadcast may be recorded from another thread while the list is being copied; the
			// copy then throws ConcurrentModificationException and is simply retried.
			try {
				List<Integer> kinds = new ArrayList<Integer>();
				for (Intent intent : new ArrayList<Intent>(shadowOf(app).getBroadcastIntents()))
					kinds.add(intent.getIntExtra("KIND", 0));
				return kinds;
			} catch (ConcurrentModificationException retry) {
			}
		}
	}

	/**
	 * Polls every 20 ms for the first broadcast with this KIND and returns that intent; the index
	 * found in kinds() is reused on the live list, which lines up as long as broadcasts are only
	 * appended.
	 */
	private Intent await(int kind) throws InterruptedException {
		long end = System.currentTimeMillis() + WAIT;
		while (System.currentTimeMillis() < end) {
			int at = kinds().indexOf(kind);
			if (at >= 0)
				return shadowOf(app).getBroadcastIntents().get(at);
			Thread.sleep(20);
		}
		// fail throws, so the return below is never reached; it is there only because the method
		// must return a value.
		fail("no broadcast of KIND " + kind + " in " + kinds());
		return null;
	}

	private String request() throws InterruptedException {
		// Requests come back in arrival order, so calls to request() must follow the order in
		// which the API sends them.
		String request = server.takeRequest(WAIT);
		assertNotNull("the server got no request", request);
		return request;
	}

	/**
	 * Builds the date and time elements of a reply; Calendar.MONTH counts from 0, hence the +1, so
	 * a March calendar gives month="3".
	 */
	private static String dateTime(Calendar cal) {
		return String.format("<date year=\"%d\" month=\"%d\" date=\"%d\"/><time hour=\"%d\" min=\"%d\" sec=\"%d\"/>",
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE),
				cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
	}

	private int elevatorStatus() {
		WallpadStatusData status = new WallpadStatusData(app);
		int value = status.GetElevatorStatus();
		status.closeDB();
		return value;
	}

	@Test
	public void elevatorCallsAreConfirmedAndAFailResultCallsProcError() throws Exception {
		// The callbacks run off the test thread and hand their outcome over through this queue;
		// poll waits up to WAIT.
		final BlockingQueue<String> results = new LinkedBlockingQueue<String>();
		WallPadiMAPNotifyAPI api = new WallPadiMAPNotifyAPI(app);
		api.SetElevatorRetCtr(new RetProci() {
			public void ProcSuccess() { results.add("success"); }
			public void ProcError() { results.add("error"); }
		});

		// An up call (1) is expected to send elevator_up, store elevator status 1 and broadcast
		// KIND 1048; a down call (0) sends elevator_dn and stores 3.
		api.CallElevator((byte) 1);
		assertEquals("success", results.poll(WAIT, TimeUnit.MILLISECONDS));
		assertTrue(request().contains("<event>\"elevator_up\"</event>"));
		assertEquals(1, elevatorStatus());
		assertEquals(List.of(1048), kinds());

		api.CallElevator((byte) 0);
		assertEquals("success", results.poll(WAIT, TimeUnit.MILLISECONDS));
		assertTrue(request().contains("<event>\"elevator_dn\"</event>"));
		assertEquals(3, elevatorStatus());

		server.setReply("event_notify", "fail", "");
		api.CallElevator((byte) 1);
		assertEquals("error", results.poll(WAIT, TimeUnit.MILLISECONDS));
	}

	@Test
	public void lobbyDoorOpensAtTheDerivedAddressAndFailuresBroadcast1043() throws Exception {
		IMapServerStandIn lobby = new IMapServerStandIn("127.0.0.99", port);
		WallPadiMAPNotifyAPI api = new WallPadiMAPNotifyAPI(app);
		api.OpenLobbyDoor();
		await(1044);
		assertTrue(lobby.takeRequest(WAIT).contains("name=\"lobby_open\""));
		assertEquals("Play 14", ShadowLog.getLogsForTag("WpadSound").get(0).msg);

		server.setReply("lobby_open", "fail", "");
		api.OpenLobbyDoor("127.0.0.1");
		await(1043);

		lobby.close();
		api.OpenLobbyDoor();
		long end = System.currentTimeMillis() + WAIT;
		// Waits until a second 1043 appears, which is when the first and last index of 1043
		// differ.
		while (kinds().lastIndexOf(1043) == kinds().indexOf(1043) && System.currentTimeMillis() < end)
			Thread.sleep(20);
		assertEquals(List.of(1044, 1043, 1043), kinds());
	}

	@Test
	public void visitorPictureIsUploadedAndAnnouncedAndARefusedLoginMarksStatus2() throws Exception {
		FakeFtpServer ftp = new FakeFtpServer();
		// The ftp_info reply names no port, so the upload is expected on the standard FTP port.
		ftp.setServerControlPort(21);
		ftp.addUserAccount(new UserAccount("visitor", "secret", "/"));
		UnixFakeFileSystem files = new UnixFakeFileSystem();
		files.add(new DirectoryEntry("/upload/1203"));
		ftp.setFileSystem(files);
		ftp.start();
		try {
			File picture = new File(app.getCacheDir(), "visitor_0001.jpg");
			try (FileOutputStream out = new FileOutputStream(picture)) {
				out.write(new byte[] { 1, 2, 3, 4 });
			}
			// The reply to visitor_access_info supplies the FTP user, password and directory used
			// for the upload.
			server.setReply("visitor_access_info", "ok", "<ftp_info user=\"visitor\" passwd=\"secret\" path=\"/upload/1203\"/>");
			WallPadiMAPNotifyAPI api = new WallPadiMAPNotifyAPI(app);
			api.UploadVistorPic(WallPadiMAPNotifyAPI.DEST_LOBBY, picture.getPath(), "20261212093000", false);

			// Two requests are expected in order: first visitor_access_info for the FTP details,
			// then the upload notice naming the file, the address and where the picture came from.
			assertTrue(request().contains("name=\"visitor_access_info\""));
			String notice = request();
			assertTrue(notice, notice.contains("<upload_info status=\"success\" dong=\"101\" ho=\"1203\" distinct=\"lobby\""));
			assertTrue(notice.contains("filename=\"visitor_0001.jpg\""));
			// The four bytes written above must arrive whole under the reply's path with the same
			// file name.
			FileEntry uploaded = (FileEntry) files.getEntry("/upload/1203/visitor_0001.jpg");
			try (InputStream in = uploaded.createInputStream()) {
				assertEquals(4, in.readAllBytes().length);
			}
			WallpadVistorPicData pictures = new WallpadVistorPicData(app);
			// After a successful upload the picture's row is expected to be gone, so the lookup
			// returns null.
			assertNull(pictures.GetVistorPicData(picture.getPath(), "20261212093000"));
			pictures.closeDB();

			// A wrong password makes the FTP login fail; this picture's row is then expected to
			// stay, with status 2 and destination home for DEST_DOOR.
			server.setReply("visitor_access_info", "ok", "<ftp_info user=\"visitor\" passwd=\"wrong\" path=\"/upload/1203\"/>");
			api.UploadVistorPic(WallPadiMAPNotifyAPI.DEST_DOOR, picture.getPath(), "20261212100000", false);
			request();
			String status = null;
			long end = System.currentTimeMillis() + WAIT;
			// The status is written after the request, so the row is reread every 50 ms until it
			// shows 2 or WAIT runs out.
			while (!"2".equals(status) && System.currentTimeMillis() < end) {
				Thread.sleep(50);
				pictures = new WallpadVistorPicData(app);
				String[] row = pictures.GetVistorPicData(picture.getPath(), "20261212100000");
				pictures.closeDB();
				status = row[2];
				assertEquals("home", row[3]);
			}
			assertEquals("2", status);
		} finally {
			ftp.stop();
		}
	}

	@Test
	public void bootUpSetsAnHourOffClockAndSendsThatDaysWeather() throws Exception {
		// The server clock runs one hour ahead of the local one; the test expects the boot-up
		// reply to broadcast KIND 1025 first.
		Calendar serverClock = new GregorianCalendar();
		serverClock.add(Calendar.HOUR_OF_DAY, 1);
		Calendar dayBefore = (Calendar) serverClock.clone();
		dayBefore.add(Calendar.DATE, -1);
		// The stored weather version is dated one day before the server's date, and the weather
		// row below is keyed by the server day's month and day.
		StatusStore.put(app, "WeatherVer", String.format("%tY.%<tm.%<td.06:1:2", dayBefore));
		WallpadStatusData status = new WallpadStatusData(app);
		status.wdb.execSQL("insert into WeatherTBL (date, code, low, high) values (?, 'rain', '-3', '5');",
				new Object[] { String.format("%tm%<td", serverClock) });
		status.closeDB();
		// The reply quotes the version, while the request the wall-pad sends is expected to carry
		// 1.0 without quotes.
		server.setReply("device_bootup", "ok", dateTime(serverClock) + "<ver_server>\"1.0\"</ver_server>");

		new WallPadiMAPNotifyAPI(app).Send_Device_BootUP("2026.12.01", null, "1.0");
		// The weather broadcast joins code, low and high with colons: rain, -3 and 5 give
		// rain:-3:5.
		assertEquals("rain:-3:5", await(1015).getStringExtra("NOTICONTENT"));
		await(1021);
		assertTrue(request().contains("<ver_server>1.0</ver_server>"));
		assertEquals(List.of(1025, 1015, 1021), kinds());
	}

	@Test
	public void bootUpWithAnotherServerGenerationOrNoServerIsReported() throws Exception {
		StatusStore.put(app, "WeatherVer", "2020.01.01.06:1:2");
		// A server version of 2.0 against the wall-pad's 1.0 is expected to yield only KIND 1301,
		// with no clock or weather broadcast.
		server.setReply("device_bootup", "ok", dateTime(new GregorianCalendar()) + "<ver_server>\"2.0\"</ver_server>");
		WallPadiMAPNotifyAPI api = new WallPadiMAPNotifyAPI(app);
		api.Send_Device_BootUP(null, null, null);
		await(1301);
		assertTrue(request().contains("<ver_server>1.0</ver_server>"));
		assertEquals(List.of(1301), kinds());

		// With the server closed the connection fails, which is expected to broadcast 1010.
		server.close();
		api.Send_Device_BootUP(null, null, null);
		await(1010);
	}

	@Test
	public void timeSyncWithAnHourOffSettingSetsTheClock() throws Exception {
		Calendar serverClock = new GregorianCalendar();
		serverClock.add(Calendar.HOUR_OF_DAY, 1);
		// The datetime setting is yyyyMMddHHmmss, one hour ahead of the local clock.
		server.setReply("get_setup_info", "ok", String.format("<setting name=\"datetime\" value=\"%tY%<tm%<td%<tH%<tM%<tS\"/>", serverClock));
		new WallPadiMAPNotifyAPI(app).ReqGetSet();
		await(1025);
		assertEquals(List.of(1021, 1025), kinds());
		assertTrue(request().contains("name=\"get_setup_info\""));
	}

	@Test
	public void modeChangeGoesToTheManagementPC() throws Exception {
		IMapServerStandIn managePC = new IMapServerStandIn("127.0.0.1", 0);
		StatusStore.put(app, "ManagePCIP", "127.0.0.1");
		StatusStore.put(app, "ManagePCPort", String.valueOf(managePC.getPort()));
		new WallPadiMAPNotifyAPI(app).ModeChanged("out");
		String request = managePC.takeRequest(WAIT);
		managePC.close();
		assertTrue(request.contains("name=\"mode_changed\""));
		assertTrue(request.contains("<new_mode>\"out\"</new_mode>"));
		// takeRequest(0) returns null at once if nothing arrived, which shows the main server got
		// no request.
		assertNull(server.takeRequest(0));
	}

	@Test
	public void energyUsageBroadcastsTheLatestDayAndStoresTheMonth() throws Exception {
		// Days arrive unordered (3, 11, 7) and the broadcast must be day 11, the highest, so the
		// order in the reply does not decide it.
		server.setReply("get_ems_metering", "ok",
				"<valuelist day=\"3\" elect_used=\"1\" gas_used=\"1\" water_used=\"1\" elect_read=\"100\"/>"
				+ "<valuelist day=\"11\" elect_used=\"5\" gas_used=\"6\" water_used=\"7\" hotwater_used=\"8\" energy_used=\"9\" carbon_used=\"10\""
				+ " elect_read=\"110\" gas_read=\"120\" water_read=\"130\" hotwater_read=\"140\" energy_read=\"150\" carbon_read=\"160\"/>"
				+ "<valuelist day=\"7\" elect_used=\"2\"/>");
		WallPadiMAPNotifyAPI api = new WallPadiMAPNotifyAPI(app);
		api.GetEnergyUsage();
		// Field order: day, then elect, water and gas used (5, 7, 6), then hotwater, energy and
		// carbon used, then the reads in elect, gas, water order (110, 120, 130) and the rest.
		assertEquals("11;5;7;6;8;9;10;110;120;130;140;150;160", await(1030).getStringExtra("NOTICONTENT"));
		assertTrue(request().contains("distinguish=\"month\""));

		// The month values leave out hotwater, energy, carbon and all reads; the stored line fills
		// each with 0.
		server.setReply("get_ems_metering", "ok", "<valuelist month=\"11\" elect_used=\"50\" gas_used=\"60\" water_used=\"70\"/>");
		api.GetEnergyUsageMonth();
		assertTrue(request().contains("distinguish=\"year\""));
		String stored = null;
		long end = System.currentTimeMillis() + WAIT;
		// The month data is stored without a broadcast, so StatusTBL is polled until EnergyMonData
		// appears.
		while (stored == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			WallpadStatusData status = new WallpadStatusData(app);
			Cursor cursor = status.wdb.rawQuery("select value from StatusTBL where name = 'EnergyMonData';", null);
			stored = cursor.moveToNext() ? cursor.getString(0) : null;
			cursor.close();
			status.closeDB();
		}
		assertEquals("11;50;70;60;0;0;0;0;0;0;0;0;0", stored);
	}
}
