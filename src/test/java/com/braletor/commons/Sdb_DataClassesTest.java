/*
 * Robolectric tests of Sdb_DataClasses. VersionClass is filled from bytes at an offset or from
 * strings, then compared and printed, and short or unreadable input is refused. The device data
 * class and the code tables print their values, and codes without a name print as undefined.
 */
package com.braletor.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Sdb_DataClassesTest {

	@Test
	public void versionIsSetFromBytesAndStringsAndComparedAndPrinted() {
		Sdb_DataClasses.VersionClass fromBytes = new Sdb_DataClasses.VersionClass();
		// Offset 2 skips the two leading 9s, leaving 24,3,15,2,1,0,1; the first four print as
		// "2024.3.15(2)" and the next two as "V1.0".
		assertTrue(fromBytes.setData(new byte[] { 9, 9, 24, 3, 15, 2, 1, 0, 1 }, 2));
		assertEquals("24;3;15;2;1;0;1;", fromBytes.getStringData());
		assertEquals("[Version]\r\nFW Ver.       : 2024.3.15(2)\r\nProtocol Ver. : V1.0\r\nVendor      : EVNOTO\r\n",
				fromBytes.ToString());

		Sdb_DataClasses.VersionClass fromStrings = new Sdb_DataClasses.VersionClass();
		// split drops the trailing empty piece after the last ';', so the seven strings rebuild an
		// equal version.
		assertTrue(fromStrings.setData(fromBytes.getStringData().split(";"), 0));
		assertTrue(fromStrings.Equals(fromBytes));
		// Changing only VendorCode breaks equality and changes the fourth printed line.
		fromStrings.VendorCode = 3;
		assertFalse(fromStrings.Equals(fromBytes));
		assertEquals("Vendor      : NESTFIELD", fromStrings.ToString().split("\r\n")[3]);
	}

	@Test
	public void shortOrUnreadableVersionDataIsRefused() {
		Sdb_DataClasses.VersionClass version = new Sdb_DataClasses.VersionClass();
		// Seven bytes read from offset 1 leave six values, too few; a null array and a last field
		// of "200" are refused too.
		assertFalse(version.setData(new byte[] { 24, 3, 15, 2, 1, 0, 1 }, 1));
		assertFalse(version.setData((byte[]) null, 0));
		assertFalse(version.setData(new String[] { "24", "3", "15", "2", "1", "0", "200" }, 0));
	}

	@Test
	public void deviceDataIsReadBackThroughItsToStringAndCodeNames() {
		Sdb_DataClasses.IntPowerControllerClass.DataClass data = new Sdb_DataClasses.IntPowerControllerClass.DataClass();
		assertTrue(data.ToString().contains("Circuit is null !!!"));
		assertEquals(-1, data.setCircuit((byte) 0));
		// setCircuit(0) returns -1, while 2 returns 0 and prints circuits #1 and #2, so Circuit[1]
		// is #2; an untouched circuit prints Off with power 0.
		assertEquals(0, data.setCircuit((byte) 2));
		data.Circuit[1].Status = Sdb_DataClasses.IntPowerControllerClass.DataClass.CIRCUIT_STATUS.OverLoadOff;
		data.Circuit[1].NowPw = 1500;
		String text = data.ToString();
		assertTrue(text.contains("[Circuit ID:#1]\r\nStatus : Off\r\nNowPw : 0\r\n"));
		assertTrue(text.contains("[Circuit ID:#2]\r\nStatus : OverLoadOff\r\nNowPw : 1500\r\n"));

		assertEquals("WALL_WASHER", Sdb_DataClasses.LEDLIGHT_USAGE_CODE.ToString((byte) 12));
		// A code with no name prints as "UnDefind(n)", e.g. 13 gives "UnDefind(13)".
		assertEquals("UnDefind(13)", Sdb_DataClasses.LEDLIGHT_USAGE_CODE.ToString((byte) 13));
		assertFalse(Sdb_DataClasses.BATCHOFF_STATUS.CheckRange(Sdb_DataClasses.BATCHOFF_STATUS.NO_SET));
		assertEquals(25, Sdb_DataClasses.EnergyMeterClass.LedLightExpClass.InfoClass.CodeClass.VOLUME.getIntger((byte) 14));
		assertEquals("UnDefind(17)", Sdb_DataClasses.EnergyMeterClass.LedLightExpClass.InfoClass.CodeClass.VOLUME.ToString((byte) 17));
	}
}
