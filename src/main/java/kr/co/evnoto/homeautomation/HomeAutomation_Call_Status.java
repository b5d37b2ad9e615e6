package kr.co.evnoto.homeautomation;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

//! <p>
//! @file HomeAutomation_Call_Status.java
//! @brief Center Device 현재 통화 상태에 대한 Intent 송신 및 수신
//! @defgroup HomeAutomationAPI
//! @n @ref HomeAutomation_Call_Status <br>
//! </p>
//! <p>
//! @class HomeAutomation_Call_Status
//! @ingroup HomeAutomationAPI
//! ===============================================
//! @ingroup HomeAutomationAPI
//! @brief Center Device 상태 Broadcast<br>
//! @n Broadcast 맴버와 값을 Control 하는 부분 입니다.<br>
//! </p>
public class HomeAutomation_Call_Status {
	
	/**
	 * Debug용 TAG
	 */
	private final static String TAG = "HomeAutomation_Call_Status";
	
	/**
	 * Broadcast Member
	 */
	public final static String BR_ACTION_NAME = "HOME_AUTOMATION_CALL_STATUS";	/**<  BroadCast Action name */
	public final static String BR_DEVICE	= "DEVICE";							/**<  BroadCast Device Key */
	public final static String BR_STATUS_CALL	= "STATUS_CALL";				/**<  BroadCast Call Status Key */
	
	/**
	 * Device Type 값
	 */
	public final static int DEVICE_GUARD = 1;		/**<  Device Type Guard  */
	public final static int DEVICE_LOBBY = 2;		/**<  Device Type Lobby  */
	public final static int DEVICE_NEIBOR = 3;		/**<  Device Type Neibor  */
	public final static int DEVICE_DOOR = 4;		/**<  Device Type Door  */
	public final static int DEVICE_PSTN = 5;			/**<  Device Type Public Switch Telephone Network  */
	
	/**
	 * CALL Status 값
	 */
	public final static int STATUS_NONE = 0;						/**<  Call 상태 NONE  */
	public final static int STATUS_CALLING = 1;		/**<  Call 상태 Calling  */
	public final static int STATUS_RECEIVING_CALL = 2;	/**<  Call 상태 ReceivingCall  */
	public final static int STATUS_CONNECTED = 3;	/**<  Call 상태 Connected  */
	
	/**
	 *  Home Automation Call Status ConText
	 */
	Context context;
	
	/**
	 * @class Call_Status
	 * @brief Call Status에 대한 Class
	 */
	public class Call_Status{
		/**
		 * After BR_Parsing, Type_Device holds 1..5 (DEVICE_GUARD..DEVICE_PSTN) and Type_Call holds
		 * 0..3 (STATUS_NONE..STATUS_CONNECTED).
		 */
		public int Type_Device;	/**< Device Type */
		public int Type_Call;		/**< Call Status Type */

		/**
		 * @fn Call_Status 
		 * @brief Call Status 생성자
		 */
		public Call_Status() {
			// Zero is outside the device range, so a default-built object never matches a DEVICE_
			// constant.
			Type_Device = 0x00;
			Type_Call = 0x00;
		};
	};

	/**
	* @fn	HomeAutomation_Call_Status
	* @brief Call Status에 대한 생성자
	* @param context : Home Automation에 대한 Context
	*/
	public HomeAutomation_Call_Status(Context context) {
		super();
		this.context = context;
		Log.d(TAG, TAG+" API Start");
	}
	
	/**
	 * @fn BR_Parsing 
	 * @brief BroadCast Call Status를 Call_Status 구조체로 변환
	 * @param intent : Home Automation Broadcast intent
	 * @return Home Automation Call Status에 대한 Call_Status Class<br>
	 * case1 : 성공	<br>
	 * case2 : 실패	null 값
	 */
	public Call_Status BR_Parsing(Intent intent){
		// A missing DEVICE extra reads as -1, below DEVICE_GUARD, so it is rejected like any value
		// outside 1..5.
		int Device = intent.getIntExtra(BR_DEVICE, -1);
		if((Device < DEVICE_GUARD)||(Device > DEVICE_PSTN)){
			Log.e(TAG, "BR_Parsing - Device is error : "+Device);
			return null;
		}
		
		int CallType = intent.getIntExtra(BR_STATUS_CALL, -1);
		// Unlike the device check, 0 (STATUS_NONE) is accepted here. A missing extra still reads
		// as -1 and fails.
		if((CallType < STATUS_NONE)||(STATUS_CONNECTED < CallType)){
			Log.e(TAG, "BR_Parsing - Call Status is error : " + CallType);
			return null;
		}
		
		Log.d(TAG, "BR_Parsing - Device : " + Device);
		Log.d(TAG, "BR_Parsing - Call Status : " + CallType);
		Call_Status call_status = new Call_Status();
		call_status.Type_Device = Device;
		call_status.Type_Call = CallType;
		
		return call_status;
	}
	
	/**
	 * @fn BR_Send
	 * @brief Home Automation Call Status Broadcast 송신
	 * @param DeviceType : Device Type<br>
	 * case1 : DEVICE_GUARD 경비 실 Call Status	<br>
	 * case2 : DEVICE_LOBBY 로비 Call Status<br>
	 * case3 : DEVICE_NEIBOR 이웃간 Call Status<br>
	 * case4 : DEVICE_DOOR 입주민 출입구 Call Status<br>
	 * case5 : DEVICE_PSTN 공중 전화망 Call Status
	 * @param CallType  : Call Status Type<br>
	 * case1 : STATUS_NONE 현재 Call Status 없음<br>
	 * case2 : STATUS_CALLING 현재 Call Status 전화<br>
	 * case3 : STATUS_RECEIVING_CALL 현재 Call Status 수신<br>
	 * case4 : STATUS_CONNECTED 현재 Call Status 통화 중
	 * @return Home Automation Call Status에 대한 결과 
	 * @retval True : 성공
	 * @retval False : 실패
	 */
	public boolean BR_Send(int DeviceType, int CallType){
		// These ranges match BR_Parsing, so every broadcast this method sends parses back to a
		// non-null Call_Status.
		if((DeviceType < DEVICE_GUARD)||(DeviceType > DEVICE_PSTN)){
			Log.e(TAG, "BR_Send - DeviceType is error : "+DeviceType);
			return false;
		}
		if((CallType < STATUS_NONE)||(CallType > STATUS_CONNECTED)){
			Log.e(TAG, "BR_Send - CallType is error : "+CallType);
			return false;
		}
		Log.d(TAG, "BR_Send - DeviceType : "+DeviceType);
		Log.d(TAG, "BR_Send - CallType : "+CallType);
		
		// Both extras are put as int because BR_Parsing reads them with getIntExtra. A value of
		// another type would read as -1 and be rejected.
		Intent mIntent = new Intent();
		mIntent.setAction(BR_ACTION_NAME);
		mIntent.putExtra(BR_DEVICE, DeviceType);
		mIntent.putExtra(BR_STATUS_CALL, CallType);
		// No permission is passed, so any receiver registered for BR_ACTION_NAME gets the call
		// status.
		context.sendBroadcast(mIntent);
		
		return true;
	}
	
}
