/*
 * Keeps the smart-light heartbeat alarm state in the wallpad status database, broadcasts
 * smart-light alarm events, and reads alarm thresholds from a stored device setting. Integer
 * device and cause codes come in through the public constants and are turned into the NAME_
 * strings and cause words before being stored or sent. SetHeartBeatAlarmStatus writes the alarm
 * flag and device name that GetHeartBeatAlarmStatus later reads back, with "normal"/"null" as
 * fallbacks. GetAlarmSettingValue parses one setting string into an AlarmSettingValue, falling
 * back to fixed defaults. Each database access opens its own helper from the constructor's Context
 * and closes it on the normal path.
 */
package com.braletor.WallPadSmartLightSystem;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.braletor.WallPadDataMgr.WallpadDeviceSet;
import com.braletor.WallPadDataMgr.WallpadStatusData;

public class WallPadSmartLight {
	private static final String TAG = "WallPadSmartLight";
	Context ctx;

	//SmartLight Alarm Variable
	public static final int ALARM_GENERATED = 0;
	public static final int ALARM_RETURNED = 1;
	/**
	 * Codes 0 to 6 map onto the NAME_ strings; DEVICE_NULL (7) has no name, is accepted only by
	 * SetHeartBeatAlarmStatus and is stored there as "null".
	 */
	public static final int DEVICE_LED_CONVERTER = 0;
	public static final int DEVICE_EM = 1;
	public static final int DEVICE_LED_LIGHT = 2;
	public static final int DEVICE_POWER_CONTROLLER = 3;
	public static final int DEVICE_CONCENT = 4;
	public static final int DEVICE_DC_APU = 5;
	public static final int DEVICE_ENERGY_CONTROLLER = 6;
	public static final int DEVICE_NULL = 7;
	/**
	 * Codes 0 to 4 become "volt", "current", "temperature", "power" and "etc" in
	 * BR_SendSmartLightEvent.
	 */
	public static final int CAUSE_VOLT = 0;
	public static final int CAUSE_CURRENT = 1;
	public static final int CAUSE_TEMPERATURE = 2;
	public static final int CAUSE_POWER = 3;
	public static final int CAUSE_ETC = 4;
	
	//Broadcasting Variable
	public static final String BR_TYPE = "TYPE";
	public static final String BR_DEVICE = "DEVICE";
	public static final String BR_DEVICE_INDEX = "DEVICE_INDEX";
	public static final String BR_CAUSE_TYPE = "CAUSE_TYPE";
	public static final String BR_CAUSE_DETAIL = "CAUSE_DETAIL";
	
	//Alarm Constant
	public static final String NAME_LED_CONVERTER = "led_converter";
	public static final String NAME_EM = "em";
	public static final String NAME_LED_LIGHT = "led_light";
	public static final String NAME_POWER_CONTROLLER = "power_controller";
	public static final String NAME_CONCENT = "concent";
	public static final String NAME_DC_APU = "dc_apu";
	public static final String NAME_ENERGY_CONTROLLER = "energy_controller";
	
	//SmartLight Alarm Status
	public class AlarmClass
	{
		//1. Alarm status 2. AlarmDevice. ex) led_converter
		public String Alarm;
		public String AlarmDevice;
		
		/**
		 * As a non-static inner class it can only be created through a WallPadSmartLight instance,
		 * which is how the methods here build it.
		 */
		public AlarmClass(String alarmType, String alarmDevice)
		{
			Alarm =alarmType;
			AlarmDevice = alarmDevice;
		}
		
		public String GetAlarm()
		{
			return Alarm;
		}

		public String GetAlarmDevice()
		{
			return AlarmDevice;
		}
	}	
	
	//SmartLight Alarm Setting Value
	public class AlarmSettingValue
	{
		/**
		 * Public fields set once by the constructor and returned unchanged by the getters; their
		 * constructor order matches the order GetAlarmSettingValue reads tokens 4 through 20.
		 */
		public double EM_MaxVolt;
		public double EM_MinVolt;
		public int EM_Temperature;
		public double LED_MaxVolt;
		public double LED_MinVolt;
		public int LED_Temperature;
		public double DC_APU_Total;
		public double DC_APU_Each1;
		public double DC_APU_Each2;
		
		public AlarmSettingValue(double em_MaxVolt, double em_MinVolt, int em_Temperature,
				double led_MaxVolt, double led_MinVolt, int led_temperature, double dc_apu_total,
				double dc_apu_each1, double dc_apu_each2)
		{
			EM_MaxVolt = em_MaxVolt;
			EM_MinVolt = em_MinVolt;
			EM_Temperature = em_Temperature;
			LED_MaxVolt = led_MaxVolt;
			LED_MinVolt = led_MinVolt;
			LED_Temperature = led_temperature;
			DC_APU_Total = dc_apu_total;
			DC_APU_Each1 = dc_apu_each1;
			DC_APU_Each2 = dc_apu_each2;
		}
		
		public double GetEM_MaxVolt()
		{
			return EM_MaxVolt;
		}
		
		public double GetEM_MinVolt()
		{
			return EM_MinVolt;
		}
		
		public int GetEM_Temperature()
		{
			return EM_Temperature;
		}
		
		public int GetLED_Temperature()
		{
			return LED_Temperature;
		}
		
		public double GetLED_MaxVolt()
		{
			return LED_MaxVolt;
		}
		
		public double GetLED_MinVolt()
		{
			return LED_MinVolt;
		}
		
		public double GetDCAPU_Total()
		{
			return DC_APU_Total;
		}
		
		public double GetDCAPU_Each1()
		{
			return DC_APU_Each1;
		}
		
		public double GetDCAPU_Each2()
		{
			return DC_APU_Each2;
		}
	}
	
	public WallPadSmartLight(Context context)
	{
		ctx = context;
	}
	
	/**
	 * Builds a new AlarmClass on every call, so callers never share one result object.
	 */
	public AlarmClass GetHeartBeatAlarmStatus()
	{

		try
		{
			//[Query From WallPadStatus Table]
			WallpadStatusData DBMGR = new WallpadStatusData(ctx);
			String tempAlarm = DBMGR.GetSmartLightAlarm();
			String tempAlarmDevice = DBMGR.GetSmartLightAlarmDevice();
			DBMGR.closeDB();
			// An empty store is reported as no alarm: a null alarm becomes "normal" and a null
			// device becomes the text "null", the same pair the exception path returns.
			if(tempAlarm == null)
				tempAlarm = "normal";
			if(tempAlarmDevice == null)
				tempAlarmDevice = "null";
			
			return new AlarmClass(tempAlarm, tempAlarmDevice);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		//[Create & Return default AlarmClass]
		return new AlarmClass("normal", "null");
	}
	
	/**
	 * Accepts Device 0 to 7 and returns true only when both database writes report success.
	 */
	public boolean SetHeartBeatAlarmStatus(boolean Normal, int Device)
	{
		try
		{
			if(false == (Device >= DEVICE_LED_CONVERTER && Device <= DEVICE_NULL))
			{
				Log.e(TAG,"HeartBeatAlarmStatusSet - Device is error : " + Device);
				return false;
			}
			
			boolean bRet1, bRet2;
			String TempDevice;
			WallpadStatusData DBMGR = new WallpadStatusData(ctx);
			// The alarm flag is written before the device name, so if the name write fails the
			// flag stays written while the method returns false.
			bRet1 = DBMGR.SetSmartLightAlarm(Normal);
			switch(Device)
			{
				case DEVICE_LED_CONVERTER:
					TempDevice = NAME_LED_CONVERTER;
					break;
				case DEVICE_EM:
					TempDevice = NAME_EM;
					break;
				case DEVICE_LED_LIGHT:
					TempDevice = NAME_LED_LIGHT;
					break;
				case DEVICE_POWER_CONTROLLER:
					TempDevice = NAME_POWER_CONTROLLER;
					break;
				case DEVICE_CONCENT:
					TempDevice = NAME_CONCENT;
					break;
				case DEVICE_DC_APU:
					TempDevice = NAME_DC_APU;
					break;
				case DEVICE_ENERGY_CONTROLLER:
					TempDevice = NAME_ENERGY_CONTROLLER;
					break;
				default:
					TempDevice = "null";
					break;

			}
			// A normal state always clears the device: Normal false with Device 1 stores "em",
			// while Normal true with Device 1 stores "null".
			if(Normal)
				TempDevice = "null";
			bRet2 = DBMGR.SetSmartLightAlarmDevice(TempDevice);
			DBMGR.closeDB();
			if(bRet1 && bRet2)
			{
				return true;				
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Each code is range-checked first; any failed check or exception returns false without
	 * sending.
	 */
	public boolean BR_SendSmartLightEvent(int AlarmType, int Device, String DeviceIndex, int CauseType, String CauseDetail)
	{
		try 
		{
			if(false == (AlarmType == ALARM_GENERATED || AlarmType == ALARM_RETURNED))
			{
				Log.e(TAG,"BR_SendSmartLightEvent - AlarmType is error : " + AlarmType);
				return false;
			}
			// The upper bound is DEVICE_ENERGY_CONTROLLER, so DEVICE_NULL is rejected here even
			// though SetHeartBeatAlarmStatus accepts it.
			if(false == (Device >= DEVICE_LED_CONVERTER && Device <= DEVICE_ENERGY_CONTROLLER))
			{
				Log.e(TAG,"BR_SendSmartLightEvent - Device is error : " + Device);
				return false;
			}
			if(false == (CauseType >= CAUSE_VOLT && CauseType <= CAUSE_ETC))
			{
				Log.e(TAG,"BR_SendSmartLightEvent - CauseType is error : " + CauseType);
				return false;
			}
			
			String TempAlarmType, TempDevice, TempAlarmCause;
			switch(AlarmType)
			{
				case ALARM_GENERATED:
					TempAlarmType = "alarm";
					break;
				case ALARM_RETURNED:
					TempAlarmType = "return";
					break;
				default:
					TempAlarmType = "error";
					break;
			}
			
			switch(Device)
			{
				case DEVICE_LED_CONVERTER:
					TempDevice = NAME_LED_CONVERTER;
					break;
				case DEVICE_EM:
					TempDevice = NAME_EM;
					break;
				case DEVICE_LED_LIGHT:
					TempDevice = NAME_LED_LIGHT;
					break;
				case DEVICE_POWER_CONTROLLER:
					TempDevice = NAME_POWER_CONTROLLER;
					break;
				case DEVICE_CONCENT:
					TempDevice = NAME_CONCENT;
					break;
				case DEVICE_DC_APU:
					TempDevice = NAME_DC_APU;
					break;
				case DEVICE_ENERGY_CONTROLLER:
					TempDevice = NAME_ENERGY_CONTROLLER;
					break;
				default:
					TempDevice = "error";
					break;
			}
			
			switch(CauseType)
			{
				case CAUSE_VOLT:
					TempAlarmCause = "volt";
					break;
				case CAUSE_CURRENT:
					TempAlarmCause = "current";
					break;
				case CAUSE_TEMPERATURE:
					TempAlarmCause = "temperature";
					break;
				case CAUSE_POWER:
					TempAlarmCause = "power";
					break;
				case CAUSE_ETC:
					TempAlarmCause = "etc";
					break;
				default:
					TempAlarmCause = "error";
					break;
					
			}

			Intent intent = new Intent();

			intent.setAction("WALLPAD_NOTIFY");
			// KIND is fixed at 1074 for this event, the same action the KNX broadcast uses with
			// its own KIND.
			intent.putExtra("KIND", 1074);
			intent.putExtra(BR_TYPE, TempAlarmType);
			intent.putExtra(BR_DEVICE, TempDevice);
			// DeviceIndex and CauseDetail go into the intent exactly as given, with no check.
			intent.putExtra(BR_DEVICE_INDEX, DeviceIndex);
			intent.putExtra(BR_CAUSE_TYPE, TempAlarmCause);
			intent.putExtra(BR_CAUSE_DETAIL, CauseDetail);
			ctx.sendBroadcast(intent);
			return true;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Returns the distribution-board alarm thresholds. The defaults apply when the setting is
	 * absent or doesn't contain "사용함". If the stored setting can't be parsed, the fallback below
	 * gives the same defaults.
	 */
	public AlarmSettingValue GetAlarmSettingValue()
	{
		try
		{

			// These starting values are the defaults returned when the setting is not enabled;
			// they match the fallback at the end of the method and need to stay in step with it.
			double tempEmMaxVolt = 3.00;
			double tempEmMinVolt = 5.00;
			int tempEmTemperature = 60;
			double tempLedMaxVolt = 2.00;
			double tempLedMinVolt = 7.00;
			int tempLedTemperature = 80;
			double tempDcApuTotal = 425.0;
			double tempDcApuEach1 = 0.00;
			double tempDcApuEach2 = 0.00;
			//분전반 알람 설정
			WallpadDeviceSet wallpadDeviceSet = new WallpadDeviceSet(ctx);
			// The value is read from GetData[1], so a non-null result must have at least two
			// entries, or the lookup throws and the defaults are returned.
			String[] GetData = wallpadDeviceSet.GetSettingData("분전반알람설정");
			wallpadDeviceSet.closeDB();
			// The test is > 0, so a marker that starts the string at position 0 is also treated as
			// not enabled.
			if(GetData != null && GetData[1].indexOf("사용함") > 0)
			{
				String TempData = GetData[1];
				// Turning both parentheses into '_' makes each label and its value separate
				// tokens, for example "A(1)B(2)" becomes "A_1_B_2_" and splits into A, 1, B, 2;
				// values are then read from the even tokens 4 to 20, so at least 21 tokens are
				// needed.
				TempData = TempData.replace('(', '_');
				TempData = TempData.replace(')', '_');
				String[] SettingInfo = TempData.split("_");
				// A missing token or a non-numeric value throws into the catch, which throws away
				// every value already parsed and returns the full default set.
				tempEmMaxVolt = Double.parseDouble(SettingInfo[4]);
				tempEmMinVolt = Double.parseDouble(SettingInfo[6]);
				tempEmTemperature = Integer.parseInt(SettingInfo[8]);
				tempLedMaxVolt = Double.parseDouble(SettingInfo[10]);
				tempLedMinVolt = Double.parseDouble(SettingInfo[12]);
				tempLedTemperature = Integer.parseInt(SettingInfo[14]);
				tempDcApuTotal = Double.parseDouble(SettingInfo[16]);
				tempDcApuEach1 = Double.parseDouble(SettingInfo[18]);
				tempDcApuEach2 = Double.parseDouble(SettingInfo[20]);
			}
			
			return new AlarmSettingValue(tempEmMaxVolt, 
					tempEmMinVolt, tempEmTemperature, tempLedMaxVolt, tempLedMinVolt, 
					tempLedTemperature, tempDcApuTotal, tempDcApuEach1, tempDcApuEach2);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Same defaults as the locals above, used when reading or parsing the setting throws.
		return new AlarmSettingValue(3.00, 5.00, 60, 2.00, 7.00, 80, 425.0, 0.00, 0.00);
	}
}
