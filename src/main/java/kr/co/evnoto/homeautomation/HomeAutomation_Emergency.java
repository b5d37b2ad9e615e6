package kr.co.evnoto.homeautomation;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

//! <p>
//! @file HomeAutomation_Emergency.java
//! @brief Emergency: 비상 및 침입 경보에 대한 Intent 송신 및 수신
//! @defgroup HomeAutomationAPI
//! @n @ref HomeAutomation_Emergency <br>
//! </p>
//! <p>
//! @class HomeAutomation_Emergency
//! @ingroup HomeAutomationAPI
//! ===============================================
//! @ingroup HomeAutomationAPI
//! @brief 비상 경보 Broadcast<br>
//! @n Broadcast 맴버와 값을 Control 하는 부분 입니다.<br>
//! </p>
public class HomeAutomation_Emergency {
	
	/**
	 * Debug용 TAG
	 */
	private final static String TAG = "HomeAutomation_Emergency";
	
	/**
	 * Broadcast Member
	 */
	public final static String BR_ACTION_NAME = "HOME_AUTOMATION_EMERGENCY";	/**<  BroadCast Action name */
	public final static String BR_KIND	= "KIND";							/**<  BroadCast Kind Key */
	public final static String BR_TYPE	= "TYPE";							/**<  BroadCast Type Key */
	
	/**
	 * Kind 값
	 */
	public final static int ALARM_KIND_NONE = 0;		/**<  비상경보 없음  */
	public final static int ALARM_KIND_FIRE = 1;		/**<  화재 경보  */
	public final static int ALARM_KIND_STOP = 2;		/**<  경보 중지  */
	public final static int ALARM_KIND_RETURN = 3;		/**<  경보 중지 후 결과  */
	
	/**
	 * Type 값
	 */
	public final static int ALARM_TYPE_NONE = 0;		/**<  Type 정보 없음  */
	public final static int ALARM_TYPE_FIRE = 1;		/**<  화재 경보  */
	public final static int ALARM_TYPE_GAS = 2;			/**<  가스 경보  */
	public final static int ALARM_TYPE_EMERGENCY_BT = 3;	/**<  비상 호출 경보  */
	public final static int ALARM_TYPE_INVATION1 = 4;		/**<  침입 경보1  */
	public final static int ALARM_TYPE_INVATION2 = 5;		/**<  침입 경보2  */

	/**
	 *  Home Automation Emergency ConText
	 */
	Context context;
	
	/**
	 * @class Alarm_Info
	 * @brief 비상경보에 대한 Kind 및 Type에 대한 Class
	 */
	public class Alarm_Info{
		/**
		 * After BR_Parsing, Alarm_Kind is 1..3 and Alarm_Type is 1..5; the NONE values never
		 * appear here.
		 */
		public int Alarm_Kind;		/**< 비상경보에 대한 Kind */
		public int Alarm_Type;		/**< 비상경보에 대한 Type */

		/**
		 * @fn Alarm_Info 
		 * @brief 비상경보에 대한 생성자
		 */
		public Alarm_Info() {
			// Zero equals ALARM_KIND_NONE and ALARM_TYPE_NONE, which both parse and send reject.
			Alarm_Kind = 0x00;
			Alarm_Type = 0x00;
		};
	};

	/**
	* @fn	HomeAutomation_Emergency
	* @brief Home Automation Emergency에 대한 생성자
	* @param context : Home Automation에 대한 Context
	*/
	public HomeAutomation_Emergency(Context context) {
		super();
		this.context = context;
		Log.d(TAG, TAG+" API Start");
	}
	
	/**
	 * @fn BR_Parsing 
	 * @brief BroadCast Emergency를 Alarm_Info 구조체로 변환
	 * @param intent : Home Automation Broadcast intent
	 * @return Home Automation Emergency에 대한 Alarm_Info Class<br>
	 * case1 : 성공	<br>
	 * case2 : 실패	null 값
	 */
	public Alarm_Info BR_Parsing(Intent intent){
		Alarm_Info alarm_info = null;
		
		// A missing KIND extra reads as 0, the same as ALARM_KIND_NONE. The range starts at
		// ALARM_KIND_FIRE, so both cases return null.
		int AlarmKind = intent.getIntExtra(BR_KIND, 0);
		if((AlarmKind < ALARM_KIND_FIRE)||(AlarmKind > ALARM_KIND_RETURN)){
			Log.e(TAG, "BR_Parsing - AlarmKind is error : "+AlarmKind);
			return null;
		}
		
		// Same for TYPE: an absent extra or ALARM_TYPE_NONE gives 0 and fails the
		// ALARM_TYPE_FIRE..ALARM_TYPE_INVATION2 check.
		int AlarmType = intent.getIntExtra(BR_TYPE, 0);
		if((AlarmType < ALARM_TYPE_FIRE)||(AlarmType > ALARM_TYPE_INVATION2)){
			Log.e(TAG, "BR_Parsing - AlarmType is error : "+AlarmType);
			return null;
		}
		
		alarm_info = new Alarm_Info();
		alarm_info.Alarm_Kind = AlarmKind;
		alarm_info.Alarm_Type = AlarmType;
		Log.d(TAG, "BR_Parsing - alarm_info.Alarm_Kind : "+alarm_info.Alarm_Kind);
		Log.d(TAG, "BR_Parsing - alarm_info.Alarm_Type : "+alarm_info.Alarm_Type);
		
		return alarm_info;
	}
	
	/**
	 * @fn BR_Send
	 * @brief Home Automation Emergency Broadcast 송신
	 * @param AlarmKind : Emergency Kind Type<br>
	 * case1 : ALARM_KIND_FIRE 화재 경보	<br>
	 * case2 : ALARM_KIND_STOP 경보 중지<br>
	 * case3 : ALARM_KIND_RETURN 경보 중지 후 결과<br>
	 * @param AlarmType  : Emergency Type<br>
	 * case1 : ALARM_TYPE_FIRE 화재 경보	<br>
	 * case2 : ALARM_TYPE_GAS 가스 경보<br>
	 * case3 : ALARM_TYPE_EMERGENCY_BT 비상 호출 경보<br>
	 * case4 : ALARM_TYPE_INVATION1 침입 경보1<br>
	 * case5 : ALARM_TYPE_INVATION2 침입 경보2<br>
	 * @return Home Automation Emergency에 대한 결과 
	 * @retval True : 성공
	 * @retval False : 실패
	 */
	public boolean BR_Send(int AlarmKind, int AlarmType){
		// These checks mirror BR_Parsing, so a sent alarm always parses back, and a NONE kind or
		// type cannot be broadcast.
		if((AlarmKind < ALARM_KIND_FIRE)||(AlarmKind > ALARM_KIND_RETURN)){
			Log.e(TAG, "BR_Send - AlarmKind is error : "+AlarmKind);
			return false;
		}
		if((AlarmType < ALARM_TYPE_FIRE)||(AlarmType > ALARM_TYPE_INVATION2)){
			Log.e(TAG, "BR_Send - AlarmType is error : "+AlarmType);
			return false;
		}
		Log.d(TAG, "BR_Send - AlarmKind : "+AlarmKind);
		Log.d(TAG, "BR_Send - AlarmType : "+AlarmType);
		
		Intent iIntent = new Intent();
		iIntent.setAction(BR_ACTION_NAME);
		// Extras are put as int to match the getIntExtra reads in BR_Parsing. Another type would
		// read as the default 0 and be rejected.
		iIntent.putExtra(BR_KIND, AlarmKind);
		iIntent.putExtra(BR_TYPE, AlarmType);
		// Sent without a permission, so any receiver registered for HOME_AUTOMATION_EMERGENCY gets
		// it.
		context.sendBroadcast(iIntent);
		
		return true;
	}
	
}
