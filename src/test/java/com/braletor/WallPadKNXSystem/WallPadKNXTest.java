/*
 * Robolectric tests of WallPadKNX. An alarm status and cause stored under indexed names are read
 * back for a device, and an unknown index maps to NONE. A valid device event is broadcast as a
 * WALLPAD_NOTIFY intent, while refused arguments return false and broadcast nothing.
 */
package com.braletor.WallPadKNXSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.braletor.WallPadDataMgr.StatusStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallPadKNXTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void storedAlarmIsReadBackAndUnknownIndexGivesNone() {
		// Suffix 2 is the index under which BEDROOM_EM's status and cause are read back below.
		StatusStore.put(app, "KNXAlarmStatus2", "alarm");
		StatusStore.put(app, "KNXAlarmCause2", "communication");
		WallPadKNX knx = new WallPadKNX(app);

		WallPadKNX.KNX_HEARTBEAT bedroom = knx.GetHeartBeatAlarmStatus(WallPadKNX.DEVICE_BEDROOM_EM);
		assertEquals(WallPadKNX.KNX_HEARTBEAT.BEDROOM_EM, bedroom);
		assertEquals("alarm", bedroom.getStatus());
		assertEquals("communication", bedroom.getCause());

		// Index 9 matches no device, so the result is NONE with a null status.
		WallPadKNX.KNX_HEARTBEAT unknown = knx.GetHeartBeatAlarmStatus(9);
		assertEquals(WallPadKNX.KNX_HEARTBEAT.NONE, unknown);
		assertNull(unknown.getStatus());
	}

	@Test
	public void deviceEventIsBroadcastAndRejectedArgumentsSendNothing() {
		WallPadKNX knx = new WallPadKNX(app);
		assertTrue(knx.BR_SendKNXDeviceEvent(WallPadKNX.DEVICE_VALVE_CONTROLLER, WallPadKNX.STATUS_ALARM,
				WallPadKNX.CAUSE_TEMPSENSOR, "sensor 2", "20261212093000"));
		// Device 6, a normal status and cause 8 are each refused with false.
		assertFalse(knx.BR_SendKNXDeviceEvent(6, WallPadKNX.STATUS_ALARM, WallPadKNX.CAUSE_SET, "", ""));
		assertFalse(knx.BR_SendKNXDeviceEvent(0, WallPadKNX.STATUS_NORMAL, WallPadKNX.CAUSE_SET, "", ""));
		assertFalse(knx.BR_SendKNXDeviceEvent(0, WallPadKNX.STATUS_ALARM, 8, "", ""));

		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Robolectric gives each test a fresh application, so one recorded broadcast shows that
		// the three refused calls sent nothing.
		assertEquals(1, sent.size());
		Intent intent = sent.get(0);
		assertEquals("WALLPAD_NOTIFY", intent.getAction());
		assertEquals(1302, intent.getIntExtra("KIND", 0));
		assertEquals(WallPadKNX.DEVICE_VALVE_CONTROLLER, intent.getIntExtra(WallPadKNX.BR_DEVICE, -1));
		assertEquals("alarm", intent.getStringExtra(WallPadKNX.BR_STATUS));
		// Constants travel as text names: the cause as "temp_sensor" and the status as "alarm".
		assertEquals("temp_sensor", intent.getStringExtra(WallPadKNX.BR_CAUSE_TYPE));
		assertEquals("sensor 2", intent.getStringExtra(WallPadKNX.BR_CAUSE_DETAIL));
		assertEquals("20261212093000", intent.getStringExtra(WallPadKNX.BT_CAUSE_TIME));
	}
}
