/*
 * Builds and reads the broadcast intents that carry analog call events between two wallpad apps,
 * each event being a device code, a call event code, a dong number and a ho number. Outgoing
 * values pass the range checks in BR_Send and then go to sendCallBR, which broadcasts them under
 * BR_PERMISSION. The exception is a new incoming call request, which goes to receiveNewCall. That
 * method either launches the call activity and broadcasts an ACK, or, once a status has been
 * stored through setCallStaus, simply rebroadcasts the request. BR_Parsing applies the same ranges
 * to a received intent and also checks that the event code belongs to the app named by the caller.
 * All methods share one Context and the m_nCallType status, and the nested enums turn trigger
 * strings back into constants.
 */
package kr.co.evnoto.homeautomation;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.braletor.WallPadDataMgr.WallpadStatusData;

import java.util.List;

// 월패드 모히또 서비스와 월패드 아날로그 콜 간의 Call과 관련된 정보를 Broadcasting하기 위한 Class
public class HomeAutomation_Call {
    //// 디버깅용 Log Tag 이름
    private final static String TAG = "HomeAutomation_Call";
    //// Broadcast Receiver Filter ID
	public final static String BR_ACTION_NAME = "HOME_AUTOMATION_CALL";
	/**
	 * Action for call-blocking options rather than call events; only sendBlockCallFalg sends it,
	 * with the two BLOCK_NEWCALL extras.
	 */
	public final static String BR_ACTION_NAME_OPTION = "HOME_AUTOMATION_CALL_OPTION";
	//// 월패드 앱만 받을 수 있도록 Broadcast에 거는 signature 권한 (AndroidManifest.xml)
	public final static String BR_PERMISSION = "kr.co.evnoto.homeautomation.permission.BROADCAST";
	
	//// Broadcast Parameter Tag
	public final static String BR_DEVICE = "DEVICE";
	/**
	 * The same key names are written by sendCallBR, receiveNewCall and sendDirectACKBR and read by
	 * BR_Parsing, so renaming one breaks both the sending and the receiving side.
	 */
	public final static String BR_TYPE_CALL = "TYPE_CALL";
	public final static String BR_ID_DONG = "ID_DONG";
	public final static String BR_ID_HO = "ID_HO";

	public final static String BR_BLOCK_NEWCALL = "BLOCK_NEWCALL";  		// 아날로그 신규콜 차단 Flag
	public final static String BR_BLOCK_NEWCALL_RELEASESEC = "BLOCK_NEWCALL_RELEASESEC";  		// 아날로그 신규콜 차단 자동해제 시간 Flag
	
	//// Broadcasting을 보낼 대상 앱의 이름 
	public final static String APP_NAME_WALLPADDEVSERVICE = "WallPadDevService"; // 월패드 모히또 서비스
	/**
	 * BR_Parsing compares its AppName argument to these two names ignoring case; any other name
	 * skips the per-app event check entirely.
	 */
	public final static String APP_NAME_WALLPADCALL = "WallPadCall"; // 월패드 아날로그 콜
	
	//// 사용할 Context 변수
	Context context;	
	
	//// BR_DEVICE 패러미터 정보		
	public final static int DEVICE_NONE 		= 0x00;
	/**
	 * Device codes run contiguously from 0 to 3, and both BR_Parsing and BR_Send use DEVICE_NONE
	 * and DEVICE_NEIBOR as the bounds, so a new device code above 3 fails both until those checks
	 * change.
	 */
	public final static int DEVICE_GUARD 		= 0x01; // 경비실
	public final static int DEVICE_LOBBY 		= 0x02; // 로비폰
	public final static int DEVICE_NEIBOR 		= 0x03; // 인접세대
	
	
	//// BR_TYPE_CALL 패러미터 정보		( 0 ~ )

	public final static int CALLTYPE_NONE						= 0x00;
	// 아날로그 콜 시작 관련 인터페이스
	public final static int CALLTYPE_RECEIVE_CALL_REQUEST 		= 0x01; // 아날로그 신규콜 수신 요청
	/**
	 * Event codes run contiguously from 0x00 to 0x0C, and CALLTYPE_RECEIVE_DOOR_OPEN_ACK is the
	 * upper bound in both range checks.
	 */
	public final static int CALLTYPE_SEND_CALL_ACK 				= 0x02; // 아날로그 신규콜 수신 요청에 대한 ACK
	public final static int CALLTYPE_SEND_CALL_ACK_FAIL 		= 0x03; // 아날로그 신규콜 수신 요청에 대한 NG
	public final static int CALLTYPE_SEND_CALL_START 			= 0x04; // 아날로그 신규콜 수신 시작
	// 아날로그 콜 종료 관련 인터페이스
	public final static int CALLTYPE_RECEIVE_CALL_END 			= 0x05; // 아날로그 통화 종료 요청
	public final static int CALLTYPE_SEND_CALL_END 				= 0x06; // 아날로그 콜 종료 알림
	// 현관 카메라 모니터링 시작 요청
	public final static int CALLTYPE_SEND_CALL_REQUEST 			= 0x07; // 아날로그 현관 카메라 모니터링 시작 요청
	public final static int CALLTYPE_RECEIVE_CALL_ACK 			= 0x08; // 아날로그 현관 카메라 모니터링 시작 요청에 대한 ACK
	public final static int CALLTYPE_RECEIVE_CALL_ACK_FAIL 		= 0x09; // 아날로그 현관 카메라 모니터링 시작 요청에 대한 NG
	/**
	 * BR_Parsing accepts all six SEND_ codes only for APP_NAME_WALLPADDEVSERVICE and all six
	 * RECEIVE_ codes only for APP_NAME_WALLPADCALL; CALLTYPE_NONE belongs to neither set.
	 */
	public final static int CALLTYPE_RECEIVE_CALL_START 		= 0x0A; // 아날로그 현관 카메라 모니터링 시작
	// 현관 문열림 요청
	public final static int CALLTYPE_SEND_DOOR_OPEN 			= 0x0B; // 아날로그 현관 카메라 현관 문열림 요청
	public final static int CALLTYPE_RECEIVE_DOOR_OPEN_ACK 		= 0x0C; // 아날로그 현관 카메라 현관 문열림 요청 ACK
			
	//// ID_DONG 패러미터 정보 ( 0 ~ 9999) : 1~9999 동번호 / 0 : 경비실												
	//// ID_HO 패러미터 정보 ( 0 ~ 9999) : 세대번호 ID
                    
	public class Call_Info
	{
		/**
		 * Only BR_Parsing fills these fields, and it does so after every check passes; each one
		 * defaults to 0, which equals DEVICE_NONE and CALLTYPE_NONE.
		 */
		public int Type_Device = 0;
		public int Type_Call = 0;				
		public int ID_Dong = 0;
		public int ID_Ho = 0;					
	}	
	
    /**
	 * 생성자
     */		
	public HomeAutomation_Call(Context ctx)
	{
		// Every broadcast, activity launch and system-service lookup in this class goes through
		// this context; if it is null, those calls throw inside their try blocks and end as a
		// logged error or a false result.
		context = ctx;
		
		Log.d(TAG, "HomeAutomation_Call API Start" );
	}

	/**
	 * Read only by receiveNewCall: CALLTYPE_NONE means start the call activity, and any other
	 * value means rebroadcast. Because it starts at NONE, the first new call launches the
	 * activity.
	 */
	int m_nCallType = CALLTYPE_NONE;

	//// HomeAutomation_Call API를 사용하면서 Broadcast 수신 함수
	/**
     * 앱에서 받을 호 상태 수신을 위한 Receiver Filter의 등록 이후에 Receiver 선언으로 전달받은 값을 파싱한다.
     * @param intent : receiver를 통해 받은 broadcast intent
     * @param AppName : 앱 이름(모히또는 APP_NAME_WALLPADDEVSERVICE 입력)
     * @return 파싱된 Call_Info, 값이 잘못된 경우 null
     */		    		    
    public Call_Info BR_Parsing(Intent intent, String AppName)
    {
    	Log.e(TAG, "[BR_Parsing] AppName : " + AppName);
    	
		Call_Info call_info = null;
		
		int Device = 0;
		int CallType = 0;				
		int Dong = 0;
		int Ho = 0;
		
		// Parsing DEVICE
		Device = intent.getIntExtra(BR_DEVICE, 0);	
		
		// A missing DEVICE extra defaults to 0 and parses as DEVICE_NONE instead of failing; a
		// value of 4 returns null here.
		if( Device < DEVICE_NONE || Device > DEVICE_NEIBOR )
		{
			Log.e(TAG, "BR_Parsing - Device is error : " + Device );
			return null;
		}
			

		// A missing TYPE_CALL extra likewise becomes CALLTYPE_NONE. That passes this range check,
		// but both app-specific switches below reject it; with any other app name it is accepted.
		CallType = intent.getIntExtra(BR_TYPE_CALL, 0);
		
		if( CallType < CALLTYPE_NONE || CallType > CALLTYPE_RECEIVE_DOOR_OPEN_ACK )
		{
			Log.e(TAG, "BR_Parsing - CallType is error : " + CallType );
			return null;
		}
				
		// Example: CallType 0x05 (RECEIVE_CALL_END) with AppName "wallpaddevservice" matches this
		// name ignoring case, falls to the default branch and returns null.
		if( AppName.equalsIgnoreCase(APP_NAME_WALLPADDEVSERVICE) )
		{
			switch( CallType ){
			case CALLTYPE_SEND_CALL_ACK:
			case CALLTYPE_SEND_CALL_ACK_FAIL:
			case CALLTYPE_SEND_CALL_START:
			case CALLTYPE_SEND_CALL_END:
			case CALLTYPE_SEND_CALL_REQUEST:
			case CALLTYPE_SEND_DOOR_OPEN:
				break;
			default:
				Log.e(TAG, "BR_Parsing - " + APP_NAME_WALLPADDEVSERVICE + " - CallType is error : " + CallType );
				return null;
			}
		}

		// Mirror of the check above: this app accepts only the six RECEIVE_ codes, so 0x02
		// (SEND_CALL_ACK) returns null here.
		if( AppName.equalsIgnoreCase(APP_NAME_WALLPADCALL) )
		{
			switch( CallType ){
			case CALLTYPE_RECEIVE_CALL_REQUEST:
			case CALLTYPE_RECEIVE_CALL_END:
			case CALLTYPE_RECEIVE_CALL_ACK:
			case CALLTYPE_RECEIVE_CALL_ACK_FAIL:
			case CALLTYPE_RECEIVE_CALL_START:
			case CALLTYPE_RECEIVE_DOOR_OPEN_ACK:
				break;
			default:
				Log.e(TAG, "BR_Parsing - " + APP_NAME_WALLPADCALL + " - CallType is error : " + CallType );
				return null;
			}
		}		

		// Dong and ho default to -1 rather than 0, so a missing extra fails the range check and
		// returns null.
		Dong = intent.getIntExtra(BR_ID_DONG, -1);
		
		if( Dong < 0 || Dong > 9999 )
		{
			Log.e(TAG, "BR_Parsing - Dong is error : " + Dong );
			return null;
		}						
		
		// A guard call must carry dong 0: device 1 with dong 101 returns null, while device 2 with
		// dong 0 passes.
		if( Device == DEVICE_GUARD && Dong != 0 )
		{
			Log.e(TAG, "BR_Parsing - Dong is error : " + Dong + "(DEVICE_GUARD)" );
			return null;	
		}
		
		Ho = intent.getIntExtra(BR_ID_HO, -1);
		
		if( Ho < 0 || Ho > 9999 )
		{
			Log.e(TAG, "BR_Parsing - Ho is error : " + Ho );
			return null;
		}

		call_info = new Call_Info();

		call_info.Type_Device = Device;
		call_info.Type_Call = CallType;
		call_info.ID_Dong = Dong;
		call_info.ID_Ho = Ho;		

		Log.d(TAG, "BR_Parsing - call_info.Type_Device : " + call_info.Type_Device );
		Log.d(TAG, "BR_Parsing - call_info.Type_Call : " + call_info.Type_Call );
		Log.d(TAG, "BR_Parsing - call_info.ID_Dong : " + call_info.ID_Dong );
		Log.d(TAG, "BR_Parsing - call_info.ID_Ho : " + call_info.ID_Ho );										
		
		return call_info;    	    			
    }

	//// HomeAutomation_Call API를 사용하면서 Broadcast 송신 함수
	/**
     * 앱에서 BR Service를 호출하기 위한 함수.
     * @param DeviceType : 장치 타입
     * @param CallType : Call 타입
     * @param ID_Dong : 동번호 ID
     * @param ID_Ho : 세대번호 ID
     * @return Success : true
     * @return Failure : false
     */		
    public boolean BR_Send(int DeviceType, int CallType, int ID_Dong, int ID_Ho)
    {		

    	// The ranges match BR_Parsing's, but there is no per-app event subset here, so any code
    	// from 0 to 12 can be sent.
    	if( DeviceType < DEVICE_NONE || DeviceType > DEVICE_NEIBOR )
		{
			Log.e(TAG, "BR_Send - DeviceType is error : " + DeviceType );
			return false;
		}
		    	
    	if( CallType < CALLTYPE_NONE || CallType > CALLTYPE_RECEIVE_DOOR_OPEN_ACK )
		{
			Log.e(TAG, "BR_Send - CallType is error : " + CallType );
			return false;
		}			
		
    	if( ID_Dong < 0 || ID_Dong > 9999 )
		{
			Log.e(TAG, "BR_Send - ID_Dong is error : " + ID_Dong );
			return false;
		}						
		
		// A guard device must use dong 0, the same rule BR_Parsing enforces on receipt.
		if( DeviceType == DEVICE_GUARD && ID_Dong != 0 )
		{
			Log.e(TAG, "BR_Send - ID_Dong is error : " + ID_Dong + "(DEVICE_GUARD)" );
			return false;	
		}
		
		if( ID_Ho < 0 || ID_Ho > 9999 )
		{
			Log.e(TAG, "BR_Send - ID_Ho is error : " + ID_Ho );
			return false;
		}
		
		Log.d(TAG, "BR_Send - DeviceType : " + DeviceType );
		Log.d(TAG, "BR_Send - CallType : " + CallType );
		Log.d(TAG, "BR_Send - ID_Dong : " + ID_Dong );
		Log.d(TAG, "BR_Send - ID_Ho : " + ID_Ho );		    	    	
    	
    	// Arguments pass by position: DeviceType arrives in sendCallBR's nCallType, and CallType
    	// arrives in its nEventType.
    	return sendCallBR(DeviceType, CallType, ID_Dong, ID_Ho);
    }
    
	 //// 월패드 Call 앱을 실행할 때 Intent에 담는 Extra 키 이름
	 public static class CALLTRIGGER {
		
		public enum TYPE {
			MENU, FRONT, LOBBY, GUARD, RESIDENCE, PSTN,			
		};		
		public enum SOURCE {
			USER, CALL_RECEIVE, SUBPHONE,			
		};		
		
		/**
		 * receiveNewCall writes CALLOWNER, CALLEVENTTYPE, CALLTYPE, REMOTEINFO_DONG and
		 * REMOTEINFO_HO as extras on the intent that starts the call activity.
		 */
		public static String CALLOWNER = "CALLOWNER";
		public static String CALLEVENTTYPE = "CALLEVENTTYPE";
		public static String CALLTYPE = "CALLTYPE";
		public static String REMOTEINFO = "REMOTEINFO";
		public static String REMOTEINFO_DONG = "REMOTEINFO_DONG";
		public static String REMOTEINFO_HO = "REMOTEINFO_HO";				
				
	 }
	 
	 
	 	/**
	 	 * The constant names travel as strings through toString(), and getCALLEVENTTYPE maps a
	 	 * received string back to a constant.
	 	 */
	 	public enum CALLEVENTTYPE {
			RECEIVE_CALL, TRYING_CALL, RECEIVE_CALL_2ND, RECEIVE_CALL_ACK,
			REQUEST_FRONT_MONITORING, CONNECT_CALL, TERMINATE_CALL, CANCEL_CALL,
			CANCEL_CALL_2ND, REJECT_CALL, REJECT_BUSY_CALL, FORWARD_CALL, CALLERID,
			TIMEOUT_1STCALL, TIMEOUT_2NDCALL, TIMEOUT_3RDCALL, MOIP_VIDEO_SET, DOOR_OPEN,
			PSTN_RING, PSTN_DTMF,NONE;
			
			/**
			 * Compares the value against each constant's toString() in declaration order and is
			 * case-sensitive: "DOOR_OPEN" gives DOOR_OPEN, but "door_open" falls through to null.
			 * A null value throws inside the try block, which logs it and also returns null.
			 */
			public static CALLEVENTTYPE getCALLEVENTTYPE(String value) {
				try {
					if (value.equals(RECEIVE_CALL.toString()))
						return RECEIVE_CALL;
					else if (value.equals(TRYING_CALL.toString()))
						return TRYING_CALL;
					else if (value.equals(RECEIVE_CALL_2ND.toString()))
						return RECEIVE_CALL_2ND;
					else if (value.equals(RECEIVE_CALL_ACK.toString()))
						return RECEIVE_CALL_ACK;
					else if (value.equals(REQUEST_FRONT_MONITORING.toString()))
						return REQUEST_FRONT_MONITORING;
					else if (value.equals(CONNECT_CALL.toString()))
						return CONNECT_CALL;
					else if (value.equals(TERMINATE_CALL.toString()))
						return TERMINATE_CALL;
					else if (value.equals(CANCEL_CALL.toString()))
						return CANCEL_CALL;
					else if (value.equals(CANCEL_CALL_2ND.toString()))
						return CANCEL_CALL_2ND;
					else if (value.equals(REJECT_CALL.toString()))
						return REJECT_CALL;
					else if (value.equals(REJECT_BUSY_CALL.toString()))
						return REJECT_BUSY_CALL;
					else if (value.equals(FORWARD_CALL.toString()))
						return FORWARD_CALL;
					else if (value.equals(CALLERID.toString()))
						return CALLERID;
					else if (value.equals(TIMEOUT_1STCALL.toString()))
						return TIMEOUT_1STCALL;
					else if (value.equals(TIMEOUT_2NDCALL.toString()))
						return TIMEOUT_2NDCALL;
					else if (value.equals(TIMEOUT_3RDCALL.toString()))
						return TIMEOUT_3RDCALL;
					else if (value.equals(MOIP_VIDEO_SET.toString()))
						return MOIP_VIDEO_SET;
					else if (value.equals(DOOR_OPEN.toString()))
						return DOOR_OPEN;
					else if (value.equals(PSTN_RING.toString()))
						return PSTN_RING;
					else if (value.equals(PSTN_DTMF.toString()))
						return PSTN_DTMF;	
					else if (value.equals(NONE.toString()))
						return NONE;
				} catch (Exception e) {
					Log.e(TAG, "[Exception] getCALLEVENTTYPE()");
					e.printStackTrace();
				}
				return null;
			}
		};
		
		public enum CALLOWNER {
			NONE, WALLPAD, SUB_WALLPAD, KITCHEN_TV, BATH_PHONE, BATH_TV,
			UNIVERSAL_DEVICE, ERROR;
			
			/**
			 * Same matching as getCALLEVENTTYPE: an exact, case-sensitive name gives its constant,
			 * and an unknown or null string gives null.
			 */
			public static CALLOWNER getCALLOWNER(String value) {
				try {
					if (value.equals(NONE.toString())) {
						return NONE;
					} else if (value.equals(WALLPAD.toString())) {
						return WALLPAD;
					} else if (value.equals(SUB_WALLPAD.toString())) {
						return SUB_WALLPAD;
					} else if (value.equals(KITCHEN_TV.toString())) {
						return KITCHEN_TV;
					} else if (value.equals(BATH_PHONE.toString())) {
						return BATH_PHONE;
					} else if (value.equals(BATH_TV.toString())) {
						return BATH_TV;
					} else if (value.equals(UNIVERSAL_DEVICE.toString())) {
						return UNIVERSAL_DEVICE;
					} else if (value.equals(ERROR.toString())) {
						return ERROR;
					}
				} catch (Exception e) {
					Log.e(TAG, "[Exception] getCALLOWNER()");
					e.printStackTrace();
				}

				return null;
			}
		};	
	 
		
		public enum CALLTYPE {
			NONE, FRONT, RESIDENCE, LOBBY, GUARD, PSTN, IHUB, HISTORY_CALL,
			HISTORY_VISITORPIC, ERROR;
			
			/**
			 * Turns the CALLTYPE string that receiveNewCall writes back into a constant, for
			 * example "RESIDENCE" becomes RESIDENCE; an unmatched or null value returns null.
			 */
			public static CALLTYPE getCALLTYPE(String value) {
				try {
					if (value.equals(NONE.toString())) {
						return NONE;
					} else if (value.equals(FRONT.toString())) {
						return FRONT;
					} else if (value.equals(RESIDENCE.toString())) {
						return RESIDENCE;
					} else if (value.equals(LOBBY.toString())) {
						return LOBBY;
					} else if (value.equals(GUARD.toString())) {
						return GUARD;
					} else if (value.equals(PSTN.toString())) {
						return PSTN;
					} else if (value.equals(IHUB.toString())) {
						return IHUB;
					} else if (value.equals(HISTORY_CALL.toString())) {
						return HISTORY_CALL;
					} else if (value.equals(HISTORY_VISITORPIC.toString())) {
						return HISTORY_VISITORPIC;
					} else if (value.equals(ERROR.toString())) {
						return ERROR;
					}
				} catch (Exception e) {
					Log.e(TAG, "[Exception] getCALLTYPE()");
					e.printStackTrace();
				}
				return null;
			}
		};
	 
	 
	 
    /**
     * Called from BR_Send, so nCallType holds the device code and nEventType holds the call event
     * code. It returns true once the broadcast is handed off and false only if an exception is
     * thrown.
     */
    public boolean sendCallBR(int nCallType, int nEventType, int nDong, int nHo) {
        try {
            Log.i(TAG, "[sendCallBR] nCallType [" + nCallType + "], nEventType [" + nEventType + "], nDong [" + nDong + "], nHo [" + nHo + "]");
            // Only a new incoming call request takes the activity-launch path; every other code is
            // broadcast directly.
            if (nEventType == CALLTYPE_RECEIVE_CALL_REQUEST){
            	return receiveNewCall(nCallType, nEventType, nDong, nHo);
            } else {            	
            	Intent mIntent = new Intent();
                mIntent.setAction(BR_ACTION_NAME);
                mIntent.putExtra(BR_DEVICE, nCallType);
                mIntent.putExtra(BR_TYPE_CALL, nEventType);
                mIntent.putExtra(BR_ID_DONG, nDong);
                mIntent.putExtra(BR_ID_HO, nHo);
                
                // The permission argument limits delivery to receivers that hold BR_PERMISSION.
                context.sendBroadcast(mIntent, BR_PERMISSION);            	
            }                       
            return true;
        } catch (Exception e) {
            Log.e(TAG, "[Exception] sendCallBR(int nCallType, int nEventType, int nDong, int nHo)");
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * 아날로그 콜 수신수단을 Block 시킬수 있도록 지정!
     * @param bBlock
     * @param nAutoReleaseSec
     */    
    public void sendBlockCallFalg(boolean bBlock, int nAutoReleaseSec) {
        // Broadcasts the block flag and the auto-release seconds unchecked on the option action.
        // Failures are only logged, and the caller gets no result.
        try {
            Log.i(TAG, "[sendBlockCallFalg] bBlock [" + bBlock + "], nAutoReleaseSec [" + nAutoReleaseSec + "]");
        	Intent mIntent = new Intent();
            mIntent.setAction(BR_ACTION_NAME_OPTION);
            mIntent.putExtra(BR_BLOCK_NEWCALL, bBlock);
            mIntent.putExtra(BR_BLOCK_NEWCALL_RELEASESEC, nAutoReleaseSec);
            
            context.sendBroadcast(mIntent);                                	                       
        } catch (Exception e) {
            Log.e(TAG, "[Exception] sendBlockCallFalg(boolean bBlock, int nAutoReleaseSec)");
            e.printStackTrace();
        }
    }
    
    /**
     * isCallAppRunning compares the foreground task's package with this name; receiveNewCall
     * builds its ComponentName from a literal with the same value.
     */
    String strWallPadAnalogCallPakageName = "kr.co.evnoto.wallpadcall";
    public boolean receiveNewCall(int nCallType, int nEventType, int nDong, int nHo) {
        try {
            Log.i(TAG, "[receiveNewCall] nCallType [" + nCallType + "], nEventType [" + nEventType + "], nDong [" + nDong + "], nHo [" + nHo + "]], m_nCallType [" + m_nCallType + "]");
            // On this path the event is always RECEIVE_CALL; only the call type depends on the
            // device.
            CALLEVENTTYPE eEventType = CALLEVENTTYPE.RECEIVE_CALL;
            CALLTYPE eCallType = CALLTYPE.NONE;
            // Mapping: DEVICE_LOBBY gives LOBBY, DEVICE_GUARD gives GUARD and DEVICE_NEIBOR gives
            // RESIDENCE. DEVICE_NONE returns false before any broadcast or launch.
            if (nCallType == DEVICE_LOBBY) {
                eCallType = CALLTYPE.LOBBY;
            } else if (nCallType == DEVICE_GUARD) {
                eCallType = CALLTYPE.GUARD;
            } else if (nCallType == DEVICE_NEIBOR) {
                eCallType = CALLTYPE.RESIDENCE;
            } else {
                Log.e(TAG, "[receiveNewCall] SIPID is not correct!!!");                                
                return false;
            }

            if( m_nCallType == CALLTYPE_NONE )
            {
            	Log.w(TAG, "[runCallMainActivity] ########## START ##########");	

                // The status object is opened, read once and closed before any broadcast, so the
                // database is not left open on either branch.
                WallpadStatusData mWallpadStatusData = new WallpadStatusData(context);
                int nAlramStatus = mWallpadStatusData.GetAlarmStatus();
                mWallpadStatusData.closeDB();
                
                // For any alarm status other than 3, the app-finish broadcast goes out before the
                // ACK and the activity launch.
                if (nAlramStatus != 3) {
                	sendBR_AppFinish(context);
                }                    
                
                // The ACK reuses the caller's device, dong and ho with CALLTYPE_SEND_CALL_ACK and
                // is sent before startActivity is called.
                sendDirectACKBR(nCallType, CALLTYPE_SEND_CALL_ACK, nDong, nHo);

                ComponentName mComponentName = new ComponentName("kr.co.evnoto.wallpadcall", "kr.co.evnoto.wallpadcall.MainActivity");
                // The enum extras are names written with toString(), which the receiving side can
                // turn back with the enums' lookup methods; the dong and ho extras are plain ints.
                Intent mIntent = new Intent("android.intent.action.MAIN");
                mIntent.putExtra(CALLTRIGGER.CALLOWNER, CALLOWNER.NONE.toString());
                mIntent.putExtra(CALLTRIGGER.CALLEVENTTYPE, eEventType.toString());
                mIntent.putExtra(CALLTRIGGER.CALLTYPE, eCallType.toString());
                mIntent.putExtra(CALLTRIGGER.REMOTEINFO_DONG, nDong);
                mIntent.putExtra(CALLTRIGGER.REMOTEINFO_HO, nHo);
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // context that is not itself an Activity.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
                mIntent.setComponent(mComponentName);
                context.startActivity(mIntent);
            } else {
                Log.w(TAG, "[runCallMainActivity] wallpadcall is already running!!");
                Log.e(TAG, "[runCallMainActivity] ############################## RUNNING ##############################");                 
                
                // With a call status already set, the original RECEIVE_CALL_REQUEST goes out with
                // the same extras as sendCallBR's direct path; no ACK is sent and no activity is
                // launched.
                Intent mIntent = new Intent();
                mIntent.setAction(BR_ACTION_NAME);
                mIntent.putExtra(BR_DEVICE, nCallType);
                mIntent.putExtra(BR_TYPE_CALL, nEventType);
                mIntent.putExtra(BR_ID_DONG, nDong);
                mIntent.putExtra(BR_ID_HO, nHo);
                
                context.sendBroadcast(mIntent, BR_PERMISSION);                  
            }
            // True means the launch or the broadcast was issued, not that the call app handled it.
            return true;
        } catch (Exception e) {
            Log.e(TAG, "[Exception] runCallMainActivity()");
            e.printStackTrace();
            return false;
        }
    }
        
    /**
     * Stores any int without a check. receiveNewCall only tests for CALLTYPE_NONE, so any nonzero
     * value sends new calls to the rebroadcast branch, and setting 0 restores launching.
     */
    public void setCallStaus( int nStatus )
    {
    	m_nCallType = nStatus;
    	Log.d(TAG, "BR_Send - CallType1 : " + m_nCallType );
    }
	
    /**
     * Polls the foreground package up to five times with 100 ms sleeps in between, so a miss takes
     * about half a second. It returns true on the first match. A null from getTopActivity throws
     * in equals, which is caught and returns false.
     */
    private boolean isCallAppRunning() {
        try {
            for (int i = 0; i < 5; i++) {
                Log.w(TAG, "[isCallAppRunning] Check Count [" + i + "]");
                if (getTopActivity().equals(strWallPadAnalogCallPakageName)) {
                    return true;
                } else {
                    Thread.sleep(100);
                    continue;
                }
            }
            return false;
        } catch (Exception e) {
            Log.e(TAG, "[Exception] isCallAppRunning()");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the same four extras as the other call broadcasts under BR_PERMISSION; receiveNewCall
     * calls it with CALLTYPE_SEND_CALL_ACK, and any failure is only logged.
     */
    private void sendDirectACKBR(int nCallType, int nEventType, int nDong, int nHo) {
        try {
            Log.i(TAG, "[sendDirectACKBR] nCallType [" + nCallType + "], nEventType [" + nEventType + "], nDong [" + nDong + "], nHo [" + nHo + "]");
        	Intent mIntent = new Intent();
            mIntent.setAction(BR_ACTION_NAME);
            mIntent.putExtra(BR_DEVICE, nCallType);
            mIntent.putExtra(BR_TYPE_CALL, nEventType);
            mIntent.putExtra(BR_ID_DONG, nDong);
            mIntent.putExtra(BR_ID_HO, nHo);
            
            context.sendBroadcast(mIntent, BR_PERMISSION);            	            
        } catch (Exception e) {
            Log.e(TAG, "[Exception] sendDirectACKBR(int nCallType, int nEventType, int nDong, int nHo)");
            e.printStackTrace();
        }
    }
            
    private String getTopActivity() {
        try {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Requests a single task, the most recent one, and returns the package of its top
            // activity. An empty list makes get(0) throw, and the catch block turns that into
            // null.
            List<ActivityManager.RunningTaskInfo> mTaskInfo = mActivityManager.getRunningTasks(1);
            Log.i(TAG, "[getTopActivity] getClassName = " + mTaskInfo.get(0).topActivity.getClassName());
            ComponentName mComponentName = mTaskInfo.get(0).topActivity;
            Log.i(TAG, "[getTopActivity] getPackageName = " + mComponentName.getPackageName());
            return mComponentName.getPackageName();
        } catch (Exception e) {
            Log.e(TAG, "[Exception] getTopActivity()");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The parameter shadows the context field, so the broadcast goes through the argument. The
     * action is a local literal, and the broadcast is sent with no receiver permission.
     */
    private void sendBR_AppFinish(Context context) {
        try {
            Log.w(TAG, "[sendBR_AppFinish] Send App Finish!!");
            String BR_APP_FINISH_FILTER = "kr.co.evnoto.wallpad.BR_APP_FINISH";
            Intent mIntent = new Intent();
            mIntent.setAction(BR_APP_FINISH_FILTER);
            context.sendBroadcast(mIntent);            
        } catch (Exception e) {
            Log.e(TAG, "[Exception] sendBR_AppFinish(Context context)");
            e.printStackTrace();
        }
    } 
}
