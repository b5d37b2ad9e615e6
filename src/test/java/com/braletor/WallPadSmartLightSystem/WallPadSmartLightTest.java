/*
 * Robolectric tests of WallPadSmartLight. The heartbeat alarm round-trips through the status
 * store. Alarm thresholds are parsed from a setting string, with defaults when it is unset or
 * incomplete. Smart-light events are broadcast as WALLPAD_NOTIFY intents, and refused arguments
 * return false and send nothing.
 */
package com.braletor.WallPadSmartLightSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
public class WallPadSmartLightTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void heartBeatAlarmRoundTripsAndAnUnknownDeviceIsRefused() {
		WallPadSmartLight light = new WallPadSmartLight(app);
		// With nothing stored, the alarm still reads "normal".
		assertEquals("normal", light.GetHeartBeatAlarmStatus().GetAlarm());

		// false means alarm: the status becomes "alarm" and the device constant is stored as its
		// text name "dc_apu".
		assertTrue(light.SetHeartBeatAlarmStatus(false, WallPadSmartLight.DEVICE_DC_APU));
		WallPadSmartLight.AlarmClass alarm = light.GetHeartBeatAlarmStatus();
		assertEquals("alarm", alarm.GetAlarm());
		assertEquals("dc_apu", alarm.GetAlarmDevice());

		assertTrue(light.SetHeartBeatAlarmStatus(true, WallPadSmartLight.DEVICE_DC_APU));
		alarm = light.GetHeartBeatAlarmStatus();
		assertEquals("normal", alarm.GetAlarm());
		// Back at normal, the device reads as the text "null", not a null reference.
		assertEquals("null", alarm.GetAlarmDevice());

		// Device 8 is refused with false.
		assertFalse(light.SetHeartBeatAlarmStatus(false, 8));
	}

	@Test
	public void alarmSettingIsReadFromTheSettingWithDefaultsWhenUnsetOrMalformed() {
		WallPadSmartLight light = new WallPadSmartLight(app);
		// 3.00 is the default EM max volt while the setting is unset.
		assertEquals(3.00, light.GetAlarmSettingValue().GetEM_MaxVolt(), 0.0);

		// After its prefix the string carries nine name(value) pairs; the asserts tie emmax 3.5,
		// emtemp 65, ledtemp 85, total 400 and each2 2.5 to their getters, with temperatures read
		// as integers.
		StatusStore.setting(app, "분전반알람설정",
				"alarm_on_사용함_emmax(3.5)emmin(4.5)emtemp(65)ledmax(2.5)ledmin(6.5)ledtemp(85)total(400)each1(1.5)each2(2.5)");
		WallPadSmartLight.AlarmSettingValue value = light.GetAlarmSettingValue();
		assertEquals(3.5, value.GetEM_MaxVolt(), 0.0);
		assertEquals(65, value.GetEM_Temperature());
		assertEquals(85, value.GetLED_Temperature());
		assertEquals(400.0, value.GetDCAPU_Total(), 0.0);
		assertEquals(2.5, value.GetDCAPU_Each2(), 0.0);

		// A string holding only emmax is not used: the getter gives the default 3.00, not the 3.5
		// it carries.
		StatusStore.setting(app, "분전반알람설정", "alarm_on_사용함_emmax(3.5)");
		assertEquals(3.00, light.GetAlarmSettingValue().GetEM_MaxVolt(), 0.0);
	}

	@Test
	public void smartLightEventIsBroadcastAndRejectedArgumentsSendNothing() {
		WallPadSmartLight light = new WallPadSmartLight(app);
		assertTrue(light.BR_SendSmartLightEvent(WallPadSmartLight.ALARM_RETURNED, WallPadSmartLight.DEVICE_CONCENT,
				"3", WallPadSmartLight.CAUSE_CURRENT, "12A"));
		// Refused: type 2, DEVICE_NULL and cause 5.
		assertFalse(light.BR_SendSmartLightEvent(2, WallPadSmartLight.DEVICE_EM, "1", WallPadSmartLight.CAUSE_VOLT, ""));
		assertFalse(light.BR_SendSmartLightEvent(WallPadSmartLight.ALARM_GENERATED, WallPadSmartLight.DEVICE_NULL, "1",
				WallPadSmartLight.CAUSE_VOLT, ""));
		assertFalse(light.BR_SendSmartLightEvent(WallPadSmartLight.ALARM_GENERATED, WallPadSmartLight.DEVICE_EM, "1", 5, ""));

		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Only the first call broadcasts; its constants arrive as "return", "concent" and
		// "current", and the index and detail text arrive unchanged.
		assertEquals(1, sent.size());
		Intent intent = sent.get(0);
		assertEquals("WALLPAD_NOTIFY", intent.getAction());
		assertEquals(1074, intent.getIntExtra("KIND", 0));
		assertEquals("return", intent.getStringExtra(WallPadSmartLight.BR_TYPE));
		assertEquals("concent", intent.getStringExtra(WallPadSmartLight.BR_DEVICE));
		assertEquals("3", intent.getStringExtra(WallPadSmartLight.BR_DEVICE_INDEX));
		assertEquals("current", intent.getStringExtra(WallPadSmartLight.BR_CAUSE_TYPE));
		assertEquals("12A", intent.getStringExtra(WallPadSmartLight.BR_CAUSE_DETAIL));
	}
}
