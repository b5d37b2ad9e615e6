/*
 * Reads KNX device heartbeat alarm state from the wallpad status database and sends KNX device
 * alarm events as a WALLPAD_NOTIFY broadcast. GetHeartBeatAlarmStatus maps a device index to a
 * KNX_HEARTBEAT constant and loads that device's stored status and cause into it.
 * BR_SendKNXDeviceEvent checks the integer codes, turns status and cause into fixed strings and
 * broadcasts them with the raw device index. Both methods depend on the Context passed to the
 * constructor.
 */
package com.braletor.WallPadKNXSystem;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.braletor.WallPadDataMgr.WallpadStatusData;

public class WallPadKNX {
	private static final String TAG = "WallPadKNX";
	/**
	 * Used both to open the status database and to send broadcasts, so it must be non-null before
	 * either public method runs.
	 */
	Context ctx;

	// KNX Alarm Status 
	public static final int STATUS_NORMAL = 0;
	/**
	 * Only STATUS_ALARM is accepted by BR_SendKNXDeviceEvent.
	 */
	public static final int STATUS_ALARM = 1;

	public static final String STR_STATUS_NORMAL = "normal";
	public static final String STR_STATUS_ALARM = "alarm";

	// KNX Device ID
	public static final int DEVICE_MASTER_CONTROLLER = 0;
	/**
	 * Codes 0 to 5 match the DeviceIdx values of the KNX_HEARTBEAT constants and the bounds
	 * checked in BR_SendKNXDeviceEvent.
	 */
	public static final int DEVICE_KNX_GATEWAY = 1;
	public static final int DEVICE_BEDROOM_EM = 2;
	public static final int DEVICE_NETWORK_SWITCH = 3;
	public static final int DEVICE_LIVINGROOM_EM = 4;
	public static final int DEVICE_VALVE_CONTROLLER = 5;
	
	// Broadcasting : KNX Cause Type
	public static final int CAUSE_SET = 0;
	/**
	 * Codes 0 to 7 map one to one onto the STR_CAUSE_ strings below, in the same order.
	 */
	public static final int CAUSE_COMMUNICATION = 1;
	public static final int CAUSE_OUTDOORFANCOMM = 2;
	public static final int CAUSE_OUTDOORFANSET = 3;
	public static final int CAUSE_BUTTON = 4;
	public static final int CAUSE_PROXYSENSOR = 5;
	public static final int CAUSE_TEMPSENSOR = 6;
	public static final int CAUSE_LIGHTBALLAST = 7;
	
	public static final String STR_CAUSE_SET = "setting";
	public static final String STR_CAUSE_COMMUNICATION = "communication";
	public static final String STR_CAUSE_OUTDOORFANCOMM = "outdoorfan_comm";
	public static final String STR_CAUSE_OUTDOORFANSET = "outdoorfan_setting";
	public static final String STR_CAUSE_BUTTON = "button";
	public static final String STR_CAUSE_PROXYSENSOR = "proxi_sensor";
	public static final String STR_CAUSE_TEMPSENSOR = "temp_sensor";
	public static final String STR_CAUSE_LIGHTBALLAST = "lightballast_controller";
	
	// Broadcasting Receive
	public static final String BR_DEVICE = "DEVICE";
	public static final String BR_STATUS = "STATUS";
	public static final String BR_CAUSE_TYPE = "CAUSE_TYPE";
	public static final String BR_CAUSE_DETAIL = "CAUSE_DETAIL";
	public static final String BT_CAUSE_TIME = "CAUSE_TIME";
	
	// KNX Heartbeat Alarm
	public enum KNX_HEARTBEAT 
	{
		/**
		 * Each constant starts as "normal"/"null", but its fields are not final:
		 * GetHeartBeatAlarmStatus overwrites them, so a constant holds the last values read for
		 * its device and is shared by every caller in the process.
		 */
		MASTER_CONTROLLER	(0, "normal", "null"),
		KNX_GATEWAY			(1, "normal", "null"),
		BEDROOM_EM			(2, "normal", "null"),
		NETWORK_SWITCH		(3, "normal", "null"),
		LIVINGROOM_EM		(4, "normal", "null"),
		VALVE_CONTROLLER	(5, "normal", "null"),
		/**
		 * Returned for any index outside 0 to 5 and when the query throws; it is also overwritten
		 * with whatever was read for an unknown index.
		 */
		NONE				(-1, "normal", "null");
		
		private int DeviceIdx;
		private String Status;
		private String Cause;

		KNX_HEARTBEAT(int devIdx, String status, String cause)
		{
			this.DeviceIdx = devIdx;
			this.Status = status;
			this.Cause = cause;
		}
		
		public int getDeviceIndex()
		{
			return this.DeviceIdx;
		}
		
		public String getStatus()
		{
			return this.Status;
		}
		
		public String getCause()
		{
			return this.Cause;
		}
	}
	
	public WallPadKNX(Context context)
	{
		ctx = context;
	}
	
	/**
	 * Returns a shared enum constant rather than a new object, so holding a reference and calling
	 * again for the same device changes what the earlier reference shows.
	 */
	public KNX_HEARTBEAT GetHeartBeatAlarmStatus(int index)
	{
		Log.d(TAG, "[GetHeartBeatAlarmStatus] index [" + index + "]");

		WallpadStatusData DBMGR;
		KNX_HEARTBEAT knxHeartbeat = KNX_HEARTBEAT.NONE;
		
		try
		{
			// [Query From Status Table]
			DBMGR = new WallpadStatusData(ctx);
			// Both queries run before the switch; if either one or closeDB throws, the switch is
			// skipped and NONE comes back with whatever fields it last held.
			String tempStatus = DBMGR.GetKNXAlarmStatus(index);
			String tempCause = DBMGR.GetKNXAlarmCause(index);
			DBMGR.closeDB();
			
			// For example index 4 selects LIVINGROOM_EM, while index 9 or -1 selects NONE.
			switch(index)
			{
				case DEVICE_MASTER_CONTROLLER:
					knxHeartbeat = KNX_HEARTBEAT.MASTER_CONTROLLER;
					break;
				case DEVICE_KNX_GATEWAY:
					knxHeartbeat = KNX_HEARTBEAT.KNX_GATEWAY;
					break;
				case DEVICE_BEDROOM_EM:
					knxHeartbeat = KNX_HEARTBEAT.BEDROOM_EM;
					break;
				case DEVICE_NETWORK_SWITCH:
					knxHeartbeat = KNX_HEARTBEAT.NETWORK_SWITCH;
					break;
				case DEVICE_LIVINGROOM_EM:
					knxHeartbeat = KNX_HEARTBEAT.LIVINGROOM_EM;
					break;
				case DEVICE_VALVE_CONTROLLER:
					knxHeartbeat = KNX_HEARTBEAT.VALVE_CONTROLLER;
					break;
				default:
					knxHeartbeat = KNX_HEARTBEAT.NONE;
					break;
			}
			
			// Writes into the enum singleton itself, not a copy.
			knxHeartbeat.Status = tempStatus;
			knxHeartbeat.Cause = tempCause;

			Log.d(TAG, "[GetHeartBeatAlarmStatus] Status [" + knxHeartbeat.Status + "], Cause [" + knxHeartbeat.Cause + "]");
		}
		catch(Exception e)
		{
			Log.e(TAG, "[Exception] GetHeartBeatAlarmStatus(int index)");
			e.printStackTrace();
		}

		return knxHeartbeat;
	}
	
	/**
	 * Returns true only after the broadcast is sent; any rejected code or exception returns false
	 * with nothing sent.
	 */
	public boolean BR_SendKNXDeviceEvent(int Device, int Status, int Cause, String CauseDetail, String CauseTime)
	{
		try 
		{
			String strStatus;
			String strCause;
			
			// The raw int is put in the intent, not a name.
			if(Device < DEVICE_MASTER_CONTROLLER || Device > DEVICE_VALVE_CONTROLLER)
			{
				Log.w(TAG, "[BR_SendKNXDeviceEvent] - Device error [" + Device + "]");
				return false;
			}
			
			// The <= test rejects STATUS_NORMAL (0) as well as negatives, so only 1 passes and
			// strStatus is always "alarm"; Status 0 returns false.
			if(Status <= STATUS_NORMAL || Status > STATUS_ALARM)
			{
				Log.w(TAG, "[BR_SendKNXDeviceEvent] - Status error [" + Status + "]");
				return false;
			}
			else
			{
				strStatus = STR_STATUS_ALARM;
			}
			
			if(Cause < CAUSE_SET || Cause > CAUSE_LIGHTBALLAST)
			{
				Log.w(TAG, "[BR_SendKNXDeviceEvent] - Cause error [" + Cause + "]");
				return false;
			}
			else
			{
				// For example Cause 3 becomes "outdoorfan_setting" and Cause 7 becomes
				// "lightballast_controller".
				switch(Cause)
				{
					case CAUSE_SET:
						strCause = STR_CAUSE_SET;
						break;
					case CAUSE_COMMUNICATION:
						strCause = STR_CAUSE_COMMUNICATION;
						break;
					case CAUSE_OUTDOORFANCOMM:
						strCause = STR_CAUSE_OUTDOORFANCOMM;
						break;
					case CAUSE_OUTDOORFANSET:
						strCause = STR_CAUSE_OUTDOORFANSET;
						break;
					case CAUSE_BUTTON:
						strCause = STR_CAUSE_BUTTON;
						break;
					case CAUSE_PROXYSENSOR:
						strCause = STR_CAUSE_PROXYSENSOR;
						break;
					case CAUSE_TEMPSENSOR:
						strCause = STR_CAUSE_TEMPSENSOR;
						break;
					case CAUSE_LIGHTBALLAST:
						strCause = STR_CAUSE_LIGHTBALLAST;
						break;
					default:
						strCause = "null";
						break;
				}
			}

			Intent intent = new Intent();

			intent.setAction("WALLPAD_NOTIFY");
			// KIND is fixed at 1302 for this event; the smart-light broadcast uses the same action
			// with a different KIND.
			intent.putExtra("KIND", 1302);
			intent.putExtra(BR_DEVICE, Device);
			intent.putExtra(BR_STATUS, strStatus);
			intent.putExtra(BR_CAUSE_TYPE, strCause);
			intent.putExtra(BR_CAUSE_DETAIL, CauseDetail);
			intent.putExtra(BT_CAUSE_TIME, CauseTime);
			// CauseDetail and CauseTime are passed through as given, with no check for null or
			// format.
			ctx.sendBroadcast(intent);
		} 
		catch (Exception e) 
		{ 
			e.printStackTrace();
			
			return false; 
		}			
			
		return true;
	}
	
}
