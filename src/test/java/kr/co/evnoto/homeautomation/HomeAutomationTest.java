/*
 * Checks the broadcast message classes under Robolectric: each BR_Send builds an intent that the
 * shadow application records, and the matching BR_Parsing turns it back into values. Out-of-range
 * input must be refused on both sides, with BR_Send returning false and sending nothing, and
 * BR_Parsing returning null. The call class also either starts the call app or forwards a call,
 * depending on the stored AlarmStatus and its own call status. The last test checks that password
 * and call broadcasts only reach receivers holding BR_PERMISSION.
 */
package kr.co.evnoto.homeautomation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.braletor.WallPadDataMgr.StatusStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeAutomationTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Every broadcast the app has sent, in send order; the indexes below count from the first send
	 * in each test.
	 */
	private List<Intent> sent() {
		return shadowOf(app).getBroadcastIntents();
	}

	@Test
	public void callIsSentAndParsedBackAndAGuardCallFromADongIsRefused() {
		HomeAutomation_Call call = new HomeAutomation_Call(app);
		assertTrue(call.BR_Send(HomeAutomation_Call.DEVICE_LOBBY, HomeAutomation_Call.CALLTYPE_SEND_CALL_END, 101, 1203));
		Intent intent = sent().get(0);
		assertEquals(HomeAutomation_Call.BR_ACTION_NAME, intent.getAction());

		HomeAutomation_Call.Call_Info info = call.BR_Parsing(intent, HomeAutomation_Call.APP_NAME_WALLPADDEVSERVICE);
		assertEquals(HomeAutomation_Call.DEVICE_LOBBY, info.Type_Device);
		assertEquals(HomeAutomation_Call.CALLTYPE_SEND_CALL_END, info.Type_Call);
		assertEquals(101, info.ID_Dong);
		assertEquals(1203, info.ID_Ho);
		// Parsing depends on which app is reading: the same intent gives null for
		// APP_NAME_WALLPADCALL.
		assertNull(call.BR_Parsing(intent, HomeAutomation_Call.APP_NAME_WALLPADCALL));

		// A guard call with dong 101 is refused: the send returns false and adds no broadcast, and
		// an intent built by hand with those values also parses to null.
		assertFalse(call.BR_Send(HomeAutomation_Call.DEVICE_GUARD, HomeAutomation_Call.CALLTYPE_SEND_CALL_END, 101, 1));
		assertEquals(1, sent().size());
		Intent guard = new Intent(HomeAutomation_Call.BR_ACTION_NAME)
				.putExtra(HomeAutomation_Call.BR_DEVICE, HomeAutomation_Call.DEVICE_GUARD)
				.putExtra(HomeAutomation_Call.BR_TYPE_CALL, HomeAutomation_Call.CALLTYPE_SEND_CALL_END)
				.putExtra(HomeAutomation_Call.BR_ID_DONG, 101)
				.putExtra(HomeAutomation_Call.BR_ID_HO, 1);
		assertNull(call.BR_Parsing(guard, HomeAutomation_Call.APP_NAME_WALLPADDEVSERVICE));
		assertEquals(HomeAutomation_Call.CALLEVENTTYPE.CANCEL_CALL_2ND, HomeAutomation_Call.CALLEVENTTYPE.getCALLEVENTTYPE("CANCEL_CALL_2ND"));

		// The option broadcast uses its own action and carries the block flag and its release time
		// in seconds, here 30.
		call.sendBlockCallFalg(true, 30);
		Intent option = sent().get(1);
		assertEquals(HomeAutomation_Call.BR_ACTION_NAME_OPTION, option.getAction());
		assertTrue(option.getBooleanExtra(HomeAutomation_Call.BR_BLOCK_NEWCALL, false));
		assertEquals(30, option.getIntExtra(HomeAutomation_Call.BR_BLOCK_NEWCALL_RELEASESEC, 0));
	}

	@Test
	public void newCallStartsTheCallAppWhenIdleAndIsForwardedWhileACallRuns() {
		StatusStore.put(app, "AlarmStatus", "3");
		HomeAutomation_Call call = new HomeAutomation_Call(app);
		// A receive request on an idle wall-pad starts the call activity, with the caller type,
		// event type and ho as extras.
		assertTrue(call.BR_Send(HomeAutomation_Call.DEVICE_GUARD, HomeAutomation_Call.CALLTYPE_RECEIVE_CALL_REQUEST, 0, 7));

		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals("kr.co.evnoto.wallpadcall.MainActivity", started.getComponent().getClassName());
		assertEquals("GUARD", started.getStringExtra(HomeAutomation_Call.CALLTRIGGER.CALLTYPE));
		assertEquals("RECEIVE_CALL", started.getStringExtra(HomeAutomation_Call.CALLTRIGGER.CALLEVENTTYPE));
		assertEquals(7, started.getIntExtra(HomeAutomation_Call.CALLTRIGGER.REMOTEINFO_HO, 0));
		// alarm status 3 keeps the running apps: only the ACK is broadcast
		assertEquals(1, sent().size());
		assertEquals(HomeAutomation_Call.CALLTYPE_SEND_CALL_ACK, sent().get(0).getIntExtra(HomeAutomation_Call.BR_TYPE_CALL, 0));

		// With AlarmStatus 0, a new call first broadcasts BR_APP_FINISH and then starts the call
		// activity.
		StatusStore.put(app, "AlarmStatus", "0");
		call.receiveNewCall(HomeAutomation_Call.DEVICE_LOBBY, HomeAutomation_Call.CALLTYPE_RECEIVE_CALL_REQUEST, 101, 7);
		assertEquals("kr.co.evnoto.wallpad.BR_APP_FINISH", sent().get(1).getAction());
		assertEquals("LOBBY", shadowOf(app).getNextStartedActivity().getStringExtra(HomeAutomation_Call.CALLTRIGGER.CALLTYPE));

		// While a call runs, a new request starts no activity and is passed on as a broadcast that
		// keeps its type and dong.
		call.setCallStaus(HomeAutomation_Call.CALLTYPE_SEND_CALL_START);
		call.receiveNewCall(HomeAutomation_Call.DEVICE_NEIBOR, HomeAutomation_Call.CALLTYPE_RECEIVE_CALL_REQUEST, 102, 8);
		assertNull(shadowOf(app).getNextStartedActivity());
		Intent forwarded = sent().get(sent().size() - 1);
		assertEquals(HomeAutomation_Call.CALLTYPE_RECEIVE_CALL_REQUEST, forwarded.getIntExtra(HomeAutomation_Call.BR_TYPE_CALL, 0));
		assertEquals(102, forwarded.getIntExtra(HomeAutomation_Call.BR_ID_DONG, 0));
	}

	@Test
	public void callStatusAndEmergencyRoundTripAndOutOfRangeValuesAreRefused() {
		HomeAutomation_Call_Status status = new HomeAutomation_Call_Status(app);
		assertTrue(status.BR_Send(HomeAutomation_Call_Status.DEVICE_PSTN, HomeAutomation_Call_Status.STATUS_CONNECTED));
		// Status 4 is out of range; parsing likewise refuses device 6.
		assertFalse(status.BR_Send(HomeAutomation_Call_Status.DEVICE_PSTN, 4));
		HomeAutomation_Call_Status.Call_Status callStatus = status.BR_Parsing(sent().get(0));
		assertEquals(HomeAutomation_Call_Status.DEVICE_PSTN, callStatus.Type_Device);
		assertEquals(HomeAutomation_Call_Status.STATUS_CONNECTED, callStatus.Type_Call);
		assertNull(status.BR_Parsing(new Intent().putExtra(HomeAutomation_Call_Status.BR_DEVICE, 6)));

		HomeAutomation_Emergency emergency = new HomeAutomation_Emergency(app);
		assertTrue(emergency.BR_Send(HomeAutomation_Emergency.ALARM_KIND_FIRE, HomeAutomation_Emergency.ALARM_TYPE_GAS));
		// ALARM_KIND_NONE cannot be sent and type 6 fails to parse, so only the two accepted sends
		// are recorded.
		assertFalse(emergency.BR_Send(HomeAutomation_Emergency.ALARM_KIND_NONE, HomeAutomation_Emergency.ALARM_TYPE_GAS));
		HomeAutomation_Emergency.Alarm_Info alarm = emergency.BR_Parsing(sent().get(1));
		assertEquals(HomeAutomation_Emergency.ALARM_KIND_FIRE, alarm.Alarm_Kind);
		assertEquals(HomeAutomation_Emergency.ALARM_TYPE_GAS, alarm.Alarm_Type);
		assertNull(emergency.BR_Parsing(new Intent().putExtra(HomeAutomation_Emergency.BR_KIND, 1).putExtra(HomeAutomation_Emergency.BR_TYPE, 6)));
		assertEquals(2, sent().size());
	}

	@Test
	public void passwordAndRealMeterAreSentAndParsedBack() {
		HomeAutomation_Etc etc = new HomeAutomation_Etc(app);
		assertTrue(etc.BR_Send_Password("1234"));
		// Five digits are refused while four pass; month 13 is refused, and the meter reply needs
		// five values, not one.
		assertFalse(etc.BR_Send_Password("12345"));
		assertTrue(etc.BR_Send_RealMeterReqest(2026, 12));
		assertFalse(etc.BR_Send_RealMeterReqest(2026, 13));
		assertTrue(etc.BR_Send_RealMeterReply(new double[] { 1.5, 2.5, 3.5, 4.5, 5.5 }));
		assertFalse(etc.BR_Send_RealMeterReply(new double[] { 1.5 }));

		assertEquals(3, sent().size());
		assertEquals("1234", etc.BR_Parsing_Password(sent().get(0)));
		// The request parses to one byte per digit: the year's last two digits, then the month's
		// two.
		assertArrayEquals(new byte[] { 2, 6, 1, 2 }, etc.BR_Parsing_RealMeter_request(sent().get(1)));
		assertArrayEquals(new double[] { 1.5, 2.5, 3.5, 4.5, 5.5 }, etc.BR_Parsing_RealMeter_reply(sent().get(2)), 0.0);
		// A reply holding only the electricity value parses to null.
		assertNull(etc.BR_Parsing_RealMeter_reply(new Intent().putExtra(HomeAutomation_Etc.BR_TYPE_REALMETER_ELECT, 1.0)));
	}

	@Test
	public void passwordAndCallCommandsReachOnlyAppsHoldingTheWallPadPermission() {
		List<Intent> received = new ArrayList<>();
		IntentFilter filter = new IntentFilter(HomeAutomation_Etc.BR_ACTION_NAME);
		filter.addAction(HomeAutomation_Call.BR_ACTION_NAME);
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received.add(intent);
			}
		}, filter, Context.RECEIVER_EXPORTED);
		HomeAutomation_Etc etc = new HomeAutomation_Etc(app);
		HomeAutomation_Call call = new HomeAutomation_Call(app);

		assertTrue(etc.BR_Send_Password("1234"));
		assertTrue(call.BR_Send(HomeAutomation_Call.DEVICE_LOBBY, HomeAutomation_Call.CALLTYPE_SEND_DOOR_OPEN, 101, 1203));
		// Registered broadcasts are delivered on the main looper, so it is idled before counting
		// what arrived.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(received.isEmpty());

		// Grants BR_PERMISSION to this app's own package through its mutable package info; the
		// same two sends then reach the receiver.
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.requestedPermissions = new String[] { HomeAutomation_Call.BR_PERMISSION };
		info.requestedPermissionsFlags = new int[] { PackageInfo.REQUESTED_PERMISSION_GRANTED };
		assertTrue(etc.BR_Send_Password("1234"));
		assertTrue(call.BR_Send(HomeAutomation_Call.DEVICE_LOBBY, HomeAutomation_Call.CALLTYPE_SEND_DOOR_OPEN, 101, 1203));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, received.size());
		assertEquals("1234", etc.BR_Parsing_Password(received.get(0)));
	}
}
