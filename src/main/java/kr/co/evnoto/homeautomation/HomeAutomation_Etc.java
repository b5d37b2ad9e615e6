package kr.co.evnoto.homeautomation;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

//! <p>
//! @file HomeAutomation_Etc.java
//! @brief Etc ; Password 변경, 실시간 검침에 대한 Intent 송신 및 수신
//! @defgroup HomeAutomationAPI
//! @n @ref HomeAutomation_Etc <br>
//! </p>
//! <p>
//! @class HomeAutomation_Etc
//! @ingroup HomeAutomationAPI
//! ===============================================
//! @ingroup HomeAutomationAPI
//! @brief 기타 (Password, 실시간 검침) Broadcast<br>
//! @n Broadcast 맴버와 값을 Control 하는 부분 입니다.<br>
//! </p>
public class HomeAutomation_Etc {
	
	/**
	 * Debug용 TAG
	 */
	private final static String TAG = "HomeAutomation_Etc";
	
	/**
	 * Broadcast Member
	 */
	public final static String BR_ACTION_NAME = "HOME_AUTOMATION_ETC";	/**<  BroadCast Action name */
	/**
	 * BR_TYPE carries TYPE_PASSWORD, TYPE_REALMETER_REQUEST or TYPE_REALMETER_REPLY on the shared
	 * action. The parse methods do not read it, so a receiver picks the parser from this value.
	 */
	public final static String BR_TYPE	= "TYPE";							/**<  BroadCast Type Key */
	
	/**
	 * BroadCast Password
	 */
	public final static String BR_TYPE_PASSWORD	= "TYPE_PASSWORD";	/**<  BroadCast 비밀번호  */
	
	/**
	 * BroadCast Real Meter
	 */
	public final static String BR_TYPE_REALMETER_YEAR	= "TYPE_REALMETER_YEAR";		/**<  BroadCast 실시간 년  */
	public final static String BR_TYPE_REALMETER_MONTH	= "TYPE_REALMETER_MONTH";		/**<  BroadCast 실시간 월  */
	public final static String BR_TYPE_REALMETER_ELECT	= "TYPE_REALMETER_ELECT";		/**<  BroadCast 실시간 전기  */
	public final static String BR_TYPE_REALMETER_GAS	= "TYPE_REALMETER_GAS";			/**<  BroadCast 실시간 가스  */
	public final static String BR_TYPE_REALMETER_WATER	= "TYPE_REALMETER_WATER";		/**<  BroadCast 실시간 수도  */
	public final static String BR_TYPE_REALMETER_HEATING	= "TYPE_REALMETER_HEATING";	/**<  BroadCast 실시간 난방  */
	public final static String BR_TYPE_REALMETER_HOTWATER	= "TYPE_REALMETER_HOTWATER";/**<  BroadCast 실시간 온수  */
	
	/**
	 * Type 값
	 */
	public final static int TYPE_PASSWORD = 0;		/**<  Type 정보 Password  */
	public final static int TYPE_REALMETER_REQUEST = 1;		/**<  Type 정보 실시간 검침 요청 REQUEST  */
	public final static int TYPE_REALMETER_REPLY = 2;		/**<  Type 정보 실시간 검침 요청 REPLY  */

	/**
	 *  Home Automation Etc ConText
	 */
	Context context;

	/**
	* @fn	HomeAutomation_Etc
	* @brief Home Automation Etc에 대한 생성자
	* @param context : Home Automation에 대한 Context
	*/
	public HomeAutomation_Etc(Context context) {
		super();
		this.context = context;
		Log.d(TAG, TAG+" API Start");
	}
	
	public String BR_Parsing_Password(Intent intent){
		// Returns null when the extra is absent. No length check is made on receipt.
		String Password = intent.getStringExtra(BR_TYPE_PASSWORD);
		if(Password == null){
			Log.e(TAG, "BR_Parsing - Password is error : ");
			return null;
		}
		return Password;
	}
	
	/**
	 * 년(2000년 기준)과 월을 각각 십의 자리, 일의 자리 byte로 변환
	 */
	public byte[] BR_Parsing_RealMeter_request(Intent intent){
		byte[] RetByte = new byte[4];
		
		// -999 marks a missing extra, and the checks below reject it along with any other negative
		// value. Month is not limited to 1..12 here.
		int Year = intent.getIntExtra(BR_TYPE_REALMETER_YEAR, -999);
		int Month = intent.getIntExtra(BR_TYPE_REALMETER_MONTH, -999);
		
		if(Year < 0){
			Log.e(TAG, "BR_Parsing_RealMeter_request - Year : "+Year);
			return null;
		}
		if(Month < 0){
			Log.e(TAG, "BR_Parsing_RealMeter_request - Month : "+Month);
			return null;
		}
		// Each byte is one decimal digit only for years 2000–2099 and months 0–99. For example,
		// 2024 and 7 give {2, 4, 0, 7}.
		Year -= 2000;
		RetByte[0] = (byte)(Year/10);
		RetByte[1] = (byte)(Year%10);
		RetByte[2] = (byte)(Month/10);
		RetByte[3] = (byte)(Month%10);
		
		return RetByte;
	}
	
	public double[] BR_Parsing_RealMeter_reply(Intent intent){
		// The order is electricity, gas, water, heating, hot water, the same indexes
		// BR_Send_RealMeterReply reads.
		double[] RetValue = new double[5];

		// -999.0 marks a missing reading. Any negative value returns null, while 0.0 is accepted.
		double elect = intent.getDoubleExtra(BR_TYPE_REALMETER_ELECT, -999.0);
		double gas = intent.getDoubleExtra(BR_TYPE_REALMETER_GAS, -999.0);
		double water = intent.getDoubleExtra(BR_TYPE_REALMETER_WATER, -999.0);
		double heating = intent.getDoubleExtra(BR_TYPE_REALMETER_HEATING, -999.0);
		double hotwater = intent.getDoubleExtra(BR_TYPE_REALMETER_HOTWATER, -999.0);
		
		if(elect < 0.0){
			Log.e(TAG, "BR_Parsing_RealMeter_reply - elect : "+elect);
			return null;
		}
		if(gas < 0.0){
			Log.e(TAG, "BR_Parsing_RealMeter_reply - gas : "+gas);
			return null;
		}
		if(water < 0.0){
			Log.e(TAG, "BR_Parsing_RealMeter_reply - water : "+water);
			return null;
		}
		if(heating < 0.0){
			Log.e(TAG, "BR_Parsing_RealMeter_reply - heating : "+heating);
			return null;
		}
		if(hotwater < 0.0){
			Log.e(TAG, "BR_Parsing_RealMeter_reply - hotwater : "+hotwater);
			return null;
		}
		RetValue[0] = elect;
		RetValue[1] = gas;
		RetValue[2] = water;
		RetValue[3] = heating;
		RetValue[4] = hotwater;
		
		return RetValue;
	}
	
	public boolean BR_Send_Password(String Password){
		try{
			if(Password == null){
				Log.e(TAG, "BR_Send - Password is null");
				return false;
			}
			
			// Exactly four characters are required; length counts UTF-16 chars, not digits.
			if(Password.length() != 4){
				Log.e(TAG, "BR_Send - Password length is error : "+Password.length());
				return false;
			}
			
			Intent iIntent = new Intent();
			iIntent.setAction(BR_ACTION_NAME);
			iIntent.putExtra(BR_TYPE, TYPE_PASSWORD);
			iIntent.putExtra(BR_TYPE_PASSWORD, Password);
			// Only the password broadcast carries HomeAutomation_Call.BR_PERMISSION, so only
			// receivers holding that permission get it.
			context.sendBroadcast(iIntent, HomeAutomation_Call.BR_PERMISSION);
			
			return true;
			
		} catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
	public boolean BR_Send_RealMeterReqest(int Year, int Month){
		try{
			// Only Month is range-checked. Year is sent as given, and BR_Parsing_RealMeter_request
			// rejects it only when negative.
			if((Month < 1)||(Month > 12)){
				Log.e(TAG, "BR_Send_RealMeterReqest - Month : "+Month);
				return false;
			}
			
			Intent iIntent = new Intent();
			iIntent.setAction(BR_ACTION_NAME);
			iIntent.putExtra(BR_TYPE, TYPE_REALMETER_REQUEST);
			iIntent.putExtra(BR_TYPE_REALMETER_YEAR, Year);
			iIntent.putExtra(BR_TYPE_REALMETER_MONTH, Month);
			context.sendBroadcast(iIntent);
			
			return true;
			
		} catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
	public boolean BR_Send_RealMeterReply(double[] DoubleArray){
		try{
			if(DoubleArray == null){
				return false;
			}
			
			if(DoubleArray.length != 5){
				Log.e(TAG, "BR_Send_RealMeterReply - DoubleArray.length : "+DoubleArray.length);
				return false;
			}
			
			Intent iIntent = new Intent();
			iIntent.setAction(BR_ACTION_NAME);
			iIntent.putExtra(BR_TYPE, TYPE_REALMETER_REPLY);
			
			iIntent.putExtra(BR_TYPE_REALMETER_ELECT, DoubleArray[0]);
			iIntent.putExtra(BR_TYPE_REALMETER_GAS, DoubleArray[1]);
			iIntent.putExtra(BR_TYPE_REALMETER_WATER, DoubleArray[2]);
			iIntent.putExtra(BR_TYPE_REALMETER_HEATING, DoubleArray[3]);
			iIntent.putExtra(BR_TYPE_REALMETER_HOTWATER, DoubleArray[4]);
			context.sendBroadcast(iIntent);
			
			return true;
			
		} catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
}
