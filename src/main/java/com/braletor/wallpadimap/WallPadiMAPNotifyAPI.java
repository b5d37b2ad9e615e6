/*
 * Sends requests from a wall pad to a central server using an XML protocol and handles each reply.
 * Every public request method builds an XML body on the shared header, records the request kind in
 * DoWork and hands the body to the inherited SendXMLDoc. When the reply is parsed, the inherited
 * flow calls ProcComplite or ProcError, which branch on DoWork. The replies adjust the system
 * clock, store visitor-picture and energy-meter rows through the database helpers, start an FTP
 * upload, or send WALLPAD_NOTIFY broadcasts with a KIND code. DoWork, ArgStr1 and ArgStr2 hold one
 * request's state, so a new request overwrites whatever the previous one left there.
 */
package com.braletor.wallpadimap;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.braletor.WallPadDataMgr.WallpadDeviceSet;
import com.braletor.WallPadDataMgr.WallpadStatusData;
import com.braletor.WallPadDataMgr.WallpadVistorPicData;
import com.braletor.WallPadDataMgr.wallpaddbmgr;
import com.braletor.commons.APIErrorCode;

import java.util.Calendar;
import java.util.GregorianCalendar;

import kr.co.evnoto.wallpadsupport.WpadSound;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WallPadiMAPNotifyAPI extends WallPadiMAPClient {
    /**
     * These two values do double duty: they are request kinds for DoWork and also indexes into
     * eventString, so GetXML(8) yields the elevator_up entry and GetXML(9) the elevator_dn entry.
     */
    final int NOTIFY_ELEVATOR_UP            = 8;
    final int NOTIFY_ELEVATOR_DN            = 9;
    final int NOTIFY_DEVICE_BOOTUP = 13;
    final int OPEN_LOBBY_DOOR = 14;
    final int UPLOAD_VISTOR_PICTURE = 15;
    final int UPLOAD_VISTOR_COMPLITE = 16;
    final int REQ_GET_SET_SYNC = 17;
    final int NOTIFY_DEVICE_MODECHANGED = 18;
    final int NOTIFY_GET_METERING = 19;
    final int NOTIFY_GET_METERING_MONTH = 20;
    public APIErrorCode ErrorCode;

    /**
     * Each entry already contains its own double quotes, so the event element's text is sent
     * quoted; an index outside 0 to 12 makes GetXML throw.
     */
    String[] eventString = {
            /* 0:NOTIFY_NEWS_ARRIVED			*/ "\"news_arrival\"",
            /* 1:NOTIFY_DELIVERY_BOX_ARRIVED	*/ "\"box_arrival\"",
            /* 2:NOTIFY_DELIVERY_BOX_DELIVERED*/ "\"box_delivered\"",
            /* 3:NOTIFY_DELIVERY_SEARCH_CAR	*/ "\"car_arrival\"",
            /* 4:NOTIFY_EPIC_COMPLITED		*/ "\"epic_completed\"",
            /* 5:NOTIFY_EPIC_DOWN_FAIL		*/ "\"epic_down_fail\"",
            /* 6:NOTIFY_ELEVATOR_ARRIVED		*/ "\"elevator_arrived\"",
            /* 7:NOTIFY_ELEVATOR_ARRIVED_UP	*/ "\"elevator_arrived_up\"",
            /* 8:NOTIFY_ELEVATOR_UP			*/ "\"elevator_up\"",
            /* 9:NOTIFY_ELEVATOR_DN			*/ "\"elevator_dn\"",
			/* 10:NOTIFY_ELEVATOR_CANCEL		*/ "\"elevator_cancel\"",
			/* 11:NOTIFY_ELEVATOR_MOVE_INFO_SET*/ "\"elevator_move_info_set\"",
			/*12: NOTIFY_ELEVATOR_MOVE_INFO_CLEAR*/ "\"elevator_move_info_clear\""
    };
    /**
     * These values index destStr in UploadVistorPic: 0 yields "lobby" and 1 yields "home".
     */
    public final static int DEST_LOBBY = 0;
    public final static int DEST_DOOR = 1;
    /**
     * The three address fields stay "NONE" only until the constructor copies them from the
     * database.
     */
    String myIP = "NONE";
    String myDong = "NONE";
    String myHo = "NONE";
    Context ctx;

    /**
     * The callback for elevator requests; if it is null, the elevator branches of ProcComplite and
     * ProcError skip it.
     */
    RetProci ElevatorProc;
    /**
     * Built once in the constructor, so later changes to the stored address do not reach requests
     * made by an existing instance.
     */
    String XMLHeader;
    /**
     * Holds the kind of the request most recently sent; -1 matches no branch in ProcComplite or
     * ProcError.
     */
    int DoWork = -1;
    /**
     * Set by UploadVistorPic to the picture path (ArgStr1) and its time (ArgStr2) and read when
     * the ftp_info reply arrives.
     */
    String ArgStr1;
    String ArgStr2;

    /**
     * Only sets the two fields; the request methods then pass them to SetServerIPConfig, so the
     * new address takes effect at the next request that re-applies them.
     */
    public void SetServerIPcfg(String IPa, int port) {
        this.ServerIP = IPa;
        this.SvrPort = port;
    }

    public static class iMAP_RET_DATA {
        public String RETVAL;
        public String XML;
        public String TargetIP;
    }

    public iMAP_RET_DATA imapSync;


    /**
     * Reads the unit address and server address from the status database, closes it, and builds
     * the XML header from the address, dong and ho.
     */
    public WallPadiMAPNotifyAPI(Context ctx) {
        super();
        super.setContext(ctx);

        WallpadStatusData DBMGR = new WallpadStatusData(ctx);
        ErrorCode = new APIErrorCode();
        wallpaddbmgr.AddressSet addc = DBMGR.getAddressMGR();

        myDong = addc.Dong;
        myIP = addc.IPAddress;
        myHo = addc.Ho;

        // This must run before closeDB because it reads through the open helper.
        SetServerIPConfig(DBMGR.GetServerIP(), DBMGR.GetServerPort());
        DBMGR.closeDB();
        // The sender attribute joins the dong and ho values with Korean unit suffixes, and the
        // header leaves the imap element open for each request to close.
        XMLHeader = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n" +
                "<imap ver=\"1.0\"" + " " + "address=\"" + myIP + "\"" + " " + "sender=\"" + myDong + "동" + " " + myHo + "호\">\r\n";
        this.ctx = ctx;


        imapSync = new iMAP_RET_DATA();
    }

    //-------------------------------------------------------------------
    public void SetElevatorRetCtr(RetProci electr) {
        ElevatorProc = electr;
    }

    //-------------------------------------------------------------------
    private String GetXML(int event) {
        // Wraps one quoted event name in an event_notify request and closes the imap element
        // opened by XMLHeader.
        return XMLHeader +
                        "<service type=\"request\" name=\"event_notify\">\r\n" +    //<!-- 해당 서비스 요청을 해야하는 명령 이름-->
                        "<event>" + eventString[event] + "</event>\r\n" + //<!-- 이벤트 발생 항목 -->
                        "</service>\r\n" +
                        " </imap>";
    }

    //-------------------------------------------------------------------
    protected void FreeElevatorCall(int Dowork) {
        WallpadStatusData wdb = new WallpadStatusData(ctx);
        wdb.GetElevatorStatus();
        wdb.closeDB();
        if (Dowork == NOTIFY_ELEVATOR_UP) {
            return;
        }

        if (Dowork == NOTIFY_ELEVATOR_DN) {
            return;
        }
    }

    //-------------------------------------------------------------------
    @Override
    protected void ProcComplite() {
        // An elevator reply is handled only when a callback is registered; otherwise control falls
        // through to none of the other branches because DoWork is 8 or 9.
        if (((DoWork == NOTIFY_ELEVATOR_UP) || (DoWork == NOTIFY_ELEVATOR_DN)) && ElevatorProc != null) {
            try {
                if (doc != null) {
                    //<!-- Response/Result/Error/Error Message Service -->
                    SetItem("service");
                    // The result attribute of the first service element decides the outcome; a
                    // missing attribute is reported as an error just like any value other than
                    // "ok".
                    String userinfo = GetAttributeVal(0, "result");
                    if (userinfo != null) {
                        if (userinfo.equalsIgnoreCase("ok")) {
                            WallpadStatusData wdb = new WallpadStatusData(ctx);
                            int elestatus = wdb.GetElevatorStatus();
                            // The stored status is a bit set: bit value 1 for an up call and 2 for
                            // a down call. With stored status 1 and a successful down call, 1 | 2
                            // gives 3, so both calls are recorded.
                            elestatus |= ((DoWork == NOTIFY_ELEVATOR_UP) ? 1 : 2);
                            wdb.SetElevatorStatus(elestatus);
                            if (DoWork == NOTIFY_ELEVATOR_UP) wdb.SetElevatorCallUpTime();
                            else wdb.SetElevatorCallDnTime();

                            wdb.closeDB();
                            ElevatorProc.ProcSuccess();
                        } else {
                            ElevatorProc.ProcError();
                        }

                    } else {
                        ElevatorProc.ProcError();
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "[Exception] ProcComplite() -> 1");
                e.printStackTrace();
            }

        } else if (DoWork == NOTIFY_DEVICE_BOOTUP) {
            try {
                // With no parsed reply the bootup branch ends silently, with no clock change and
                // no broadcasts.
                if (doc == null) return;
                boolean SendHeartBeat = false;
                SetItem("date");
                int year = Integer.parseInt(GetAttributeVal(0, "year"));
                int month = Integer.parseInt(GetAttributeVal(0, "month"));
                int date = Integer.parseInt(GetAttributeVal(0, "date"));
                SetItem("time");
                int hour = Integer.parseInt(GetAttributeVal(0, "hour"));
                int min = Integer.parseInt(GetAttributeVal(0, "min"));
                int sec = Integer.parseInt(GetAttributeVal(0, "sec"));
                // The calendar starts at the current time, and only the fields from the reply are
                // overwritten. The millisecond field keeps its current value in both readings, so
                // the difference counts only whole date and time fields.
                Calendar bootupal = new GregorianCalendar();
                long settedtime = bootupal.getTimeInMillis();
                bootupal.set(Calendar.YEAR, year);
                // Calendar months are zero-based
                bootupal.set(Calendar.MONTH, month - 1);
                bootupal.set(Calendar.DATE, date);
                bootupal.set(Calendar.HOUR_OF_DAY, hour);
                bootupal.set(Calendar.MINUTE, min);
                bootupal.set(Calendar.SECOND, sec);
                long bootupmil = bootupal.getTimeInMillis();
                WallpadStatusData DBMGR = new WallpadStatusData(ctx);

                // A gap of more than 5000 ms resets the clock. If the server says 12:00:00 and the
                // device reads 12:00:07, the gap is 7000, so the time is set, KIND 1025 is
                // broadcast and SendHeartBeat is raised for later. A gap of exactly 5000 ms is
                // left alone.
                if (Math.abs(bootupmil - settedtime) > 5000) {
                    DBMGR.setSystemTime(year, month, date, hour, min, sec);
                    SendHeartBeat = true;
                    Intent Iintent = new Intent();
                    Iintent.setAction("WALLPAD_NOTIFY");
                    Iintent.putExtra("KIND", 1025);
                    ctx.sendBroadcast(Iintent);
                }

                // The stored weather version is a colon-separated record whose first field is
                // dot-separated; parts 1 and 2 of that first field are compared with the server's
                // month and day.
                String[] WeatherVer = DBMGR.GetWeatherVer().split(":");
                String[] weatherdate = WeatherVer[0].split("[.]");

                if ((weatherdate.length < 4) || (WeatherVer.length < 3)) {
                    // A short version string sends no weather; the database is still closed and
                    // the ver_server check still runs.
                } else if ((Integer.parseInt(weatherdate[1]) == month) && (Integer.parseInt(weatherdate[2]) == date)) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("WALLPAD_NOTIFY");
                        intent.putExtra("KIND", 1015);
                        intent.putExtra("NOTICONTENT", WeatherVer[3] + ":" + WeatherVer[6] + ":" + WeatherVer[7]);
                        ctx.sendBroadcast(intent);
                    } catch (Exception we) {
                        we.printStackTrace();
                    }

                } else {
                    // Otherwise the table is searched for rows keyed by today's month and day.
                    WallpadStatusData.WeatherTable WeatherTBL = DBMGR.GetWeatherTableController();
                    if (WeatherTBL.GetWeatherList().size() > 0) {
                        // Zero-padded to four digits, so month 3, day 9 becomes "0309"; each
                        // matching row sends its own KIND 1015 broadcast.
                        String Curdate = String.format("%02d%02d", month, date);

                        for (int i = 0; i < WeatherTBL.GetWeatherList().size(); i++) {
                            if (WeatherTBL.GetWeatherList().get(i).date.equals(Curdate)) {
                                Intent intent = new Intent();
                                intent.setAction("WALLPAD_NOTIFY");
                                intent.putExtra("KIND", 1015);
                                intent.putExtra("NOTICONTENT", WeatherTBL.GetWeatherList().get(i).code + ":" + WeatherTBL.GetWeatherList().get(i).low + ":" + WeatherTBL.GetWeatherList().get(i).high);
                                ctx.sendBroadcast(intent);
                            }
                        }
                    }

                }
                // DBMGR stays open through both weather paths because each one reads from it.
                DBMGR.closeDB();

                try {
                    Element ele = doc.getDocumentElement();
                    NodeList items = ele.getElementsByTagName("ver_server");

                    // The server's reported version is stored before any comparison, so it is kept
                    // even when the mismatch broadcast below ends the method.
                    if (items != null) {
                        Node item = items.item(0);
                        Node text = item.getFirstChild();
                        String versionInfo = trimquotation(text.getNodeValue());
                        Log.d("bootup", "Bootup replay versionInfo : " + versionInfo);
                        WallpadStatusData DBcc = new WallpadStatusData(ctx);
                        DBcc.SetServerVer(versionInfo);
                        DBcc.closeDB();
                        WallpadDeviceSet wallpadDeviceSet = new WallpadDeviceSet(ctx);
                        boolean mNewDanjiServer = wallpadDeviceSet.GetNewDanjiServer();
                        wallpadDeviceSet.closeDB();
                        // A new-server setting paired with version "1.0", or an old-server setting
                        // paired with any version containing "2.", sends KIND 1301 and returns at
                        // once, so no KIND 1021 follows even if the clock was reset.
                        if ((mNewDanjiServer && versionInfo.equalsIgnoreCase("1.0")) || (!mNewDanjiServer && versionInfo.indexOf("2.") >= 0)) {
                            Intent intent = new Intent();
                            intent.setAction("WALLPAD_NOTIFY");
                            intent.putExtra("KIND", 1301);
                            ctx.sendBroadcast(intent);
                            return;

                        }
                        // KIND 1021 is sent only when the time check above changed the clock and
                        // the version check passed.
                        if (SendHeartBeat) {
                            Intent intent = new Intent();
                            intent.setAction("WALLPAD_NOTIFY");
                            intent.putExtra("KIND", 1021);
                            ctx.sendBroadcast(intent);
                        }

                    }
                } catch (Exception ignored) {
                }

            } catch (Exception e) {
                Log.e(TAG, "[Exception] ProcComplite() -> 2");
                e.printStackTrace();
            }

        } else if (DoWork == OPEN_LOBBY_DOOR) {
            try {
                // Unlike the other branches, this one does not test doc for null; if there is no
                // document the exception is caught and logged, and no broadcast is sent.
                SetItem("service");
                String userinfo = GetAttributeVal(0, "result");
                Intent intent = new Intent();
                intent.setAction("WALLPAD_NOTIFY");
                // A missing result attribute counts as a failure.
                if ("ok".equalsIgnoreCase(userinfo)) {
                    // Success broadcasts KIND 1044 and plays sound 14; every other outcome
                    // broadcasts KIND 1043, the same code ProcError sends for this request.
                    intent.putExtra("KIND", 1044);
                    WpadSound SNDMGR = new WpadSound(ctx);
                    SNDMGR.Play(14);
                } else {
                    intent.putExtra("KIND", 1043);

                }
                ctx.sendBroadcast(intent);

            } catch (Exception e) {
                Log.e(TAG, "[Exception] ProcComplite() -> 3");
                e.printStackTrace();
            }
        } else if (DoWork == UPLOAD_VISTOR_PICTURE) {
            try {
                // The reply's ftp_info element supplies the login and remote path; they are stored
                // against the row that UploadVistorPic recorded for ArgStr1 and ArgStr2 before the
                // upload starts.
                SetItem("ftp_info");
                String userinfo = GetAttributeVal(0, "user");
                String userPasswd = GetAttributeVal(0, "passwd");
                String path = GetAttributeVal(0, "path");
                WallpadVistorPicData Vistor = new WallpadVistorPicData(ctx);
                Vistor.UpdateFTPInfo(ArgStr1, ArgStr2, userinfo, userPasswd, path);
                Vistor.closeDB();

                // The upload runs on its own thread. Its success and failure callbacks use the
                // ArgStr1 and ArgStr2 kept when the upload starts.
                VistorUploader Vistoruploader = new VistorUploader(ctx, path, userinfo, userPasswd, ArgStr1);
                Vistoruploader.start();

            } catch (Exception e) {
                Log.e(TAG, "[Exception] ProcComplite() -> 4");
                e.printStackTrace();
            }
        } else if (DoWork == REQ_GET_SET_SYNC) {
            try {
                // The setting value is read as fourteen digits in fixed slices, 4-2-2-2-2-2: year,
                // month, day, hour, minute, second. A shorter value makes substring throw, and the
                // catch below leaves the clock untouched.
                SetItem("setting");
                String dateData = GetAttributeVal(0, "value");
                int year = Integer.parseInt(dateData.substring(0, 4));
                int month = Integer.parseInt(dateData.substring(4, 6));
                int day = Integer.parseInt(dateData.substring(6, 8));
                int hour = Integer.parseInt(dateData.substring(8, 10));
                int min = Integer.parseInt(dateData.substring(10, 12));
                int sec = Integer.parseInt(dateData.substring(12, 14));
                Calendar nowdate = new GregorianCalendar();
                long settedtime = nowdate.getTimeInMillis();
                nowdate.set(Calendar.YEAR, year);
                // Calendar months are zero-based
                nowdate.set(Calendar.MONTH, month - 1);
                nowdate.set(Calendar.DATE, day);
                nowdate.set(Calendar.HOUR_OF_DAY, hour);
                nowdate.set(Calendar.MINUTE, min);
                nowdate.set(Calendar.SECOND, sec);
                long bootupmil = nowdate.getTimeInMillis();
                // The same 5000 ms rule as at bootup applies. On a reset, KIND 1021 and KIND 1025
                // are both broadcast, in that order.
                if (Math.abs(bootupmil - settedtime) > 5000) {
                    WallpadStatusData DBMGR = new WallpadStatusData(ctx);
                    DBMGR.setSystemTime(year, month, day, hour, min, sec);
                    DBMGR.closeDB();

                    Intent intent = new Intent();
                    intent.setAction("WALLPAD_NOTIFY");
                    intent.putExtra("KIND", 1021);
                    ctx.sendBroadcast(intent);

                    Intent Iintent = new Intent();
                    Iintent.setAction("WALLPAD_NOTIFY");
                    Iintent.putExtra("KIND", 1025);
                    ctx.sendBroadcast(Iintent);

                }
            } catch (Exception e) {
                Log.e(TAG, "[Exception] ProcComplite() -> 5");
                e.printStackTrace();
            }
        } else if (DoWork == NOTIFY_GET_METERING) {
            try {
                if (doc != null) {
                    // The reply can hold several valuelist entries; only the one with the largest
                    // day value is reported.
                    NodeList items = doc.getElementsByTagName("valuelist");
                    String Sdate = "0";
                    String electused = "0";
                    String gasused = "0";
                    String waterused = "0";
                    String hwaterused = "0";
                    String energyused = "0";
                    String carbonused = "0";
                    String electread = "0";
                    String gasread = "0";
                    String waterread = "0";
                    String hwaterread = "0";
                    String energyread = "0";
                    String carbonread = "0";
                    String FSdate = "0";
                    String Felectused = "0";
                    String Fgasused = "0";
                    String Fwaterused = "0";
                    String Fhwaterused = "0";
                    String Fenergyused = "0";
                    String Fcarbonused = "0";
                    String Felectread = "0";
                    String Fgasread = "0";
                    String Fwaterread = "0";
                    String Fhwaterread = "0";
                    String Fenergyread = "0";
                    String Fcarbonread = "0";
                    try {

                        // The working values are not reset between entries, so an attribute
                        // missing from an entry keeps the value read from an earlier one.
                        for (int i = 0; i < items.getLength(); i++) {
                            Node item = items.item(i);

                            NamedNodeMap attrs = item.getAttributes();
                            for (int j = 0; j < attrs.getLength(); j++) {
                                Node attr = attrs.item(j);
                                if (attr.getNodeName().equalsIgnoreCase("day")) Sdate = attr.getNodeValue();
                                else if (attr.getNodeName().equalsIgnoreCase("elect_read"))
                                    electread = attr.getNodeValue();
                                else if (attr.getNodeName().equalsIgnoreCase("gas_read"))
                                    gasread = attr.getNodeValue();
                                else if (attr.getNodeName().equalsIgnoreCase("water_read"))
                                    waterread = attr.getNodeValue();
                                else if (attr.getNodeName().equalsIgnoreCase("hotwater_read"))
                                    hwaterread = attr.getNodeValue();
                                else if (attr.getNodeName().equalsIgnoreCase("energy_read"))
                                    energyread = attr.getNodeValue();
                                else if (attr.getNodeName().equalsIgnoreCase("carbon_read"))
                                    carbonread = attr.getNodeValue();
                                else if (attr.getNodeName().equalsIgnoreCase("elect_used"))
                                    electused = attr.getNodeValue();
                                else if (attr.getNodeName().equalsIgnoreCase("gas_used"))
                                    gasused = attr.getNodeValue();
                                else if (attr.getNodeName().equalsIgnoreCase("water_used"))
                                    waterused = attr.getNodeValue();
                                else if (attr.getNodeName().equalsIgnoreCase("hotwater_used"))
                                    hwaterused = attr.getNodeValue();
                                else if (attr.getNodeName().equalsIgnoreCase("energy_used"))
                                    energyused = attr.getNodeValue();
                                else if (attr.getNodeName().equalsIgnoreCase("carbon_used"))
                                    carbonused = attr.getNodeValue();
                            }
                            // FSdate starts at "0", so only a positive day can be selected, and
                            // the strict comparison keeps the first of two equal days. For days 3,
                            // 7 and 5, the entry for day 7 is the one kept.
                            if (Integer.parseInt(FSdate) < Integer.parseInt(Sdate)) {
                                FSdate = Sdate;
                                Felectused = electused;
                                Fgasused = gasused;
                                Fwaterused = waterused;
                                Fhwaterused = hwaterused;
                                Fenergyused = energyused;
                                Fcarbonused = carbonused;
                                Felectread = electread;
                                Fgasread = gasread;
                                Fwaterread = waterread;
                                Fhwaterread = hwaterread;
                                Fenergyread = energyread;
                                Fcarbonread = carbonread;
                            }

                        }
                    } catch (Exception e) {
                        // A non-numeric day throws out of the loop, and the entry chosen so far is
                        // still broadcast below.
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    intent.setAction("WALLPAD_NOTIFY");
                    intent.putExtra("KIND", 1030);
                    // The field order is fixed for receivers: date, then the used values with
                    // water before gas, then the read values with gas before water. Keep this
                    // order if fields are added.
                    String contData = FSdate + ";" + Felectused + ";" + Fwaterused + ";" + Fgasused + ";" + Fhwaterused + ";" + Fenergyused + ";" + Fcarbonused + ";" + Felectread + ";" + Fgasread + ";" + Fwaterread + ";" + Fhwaterread + ";" + Fenergyread + ";" + Fcarbonread;
                    intent.putExtra("NOTICONTENT", contData);
                    ctx.sendBroadcast(intent);
                }
            } catch (Exception e) {
                Log.e(TAG, "[Exception] ProcComplite() -> 6");
                e.printStackTrace();
            }
        } else if (DoWork == NOTIFY_GET_METERING_MONTH) {
            try {
                if (doc != null) {
                    NodeList items = doc.getElementsByTagName("valuelist");
                    String Sdate = "0";
                    String electused = "0";
                    String gasused = "0";
                    String waterused = "0";
                    String hwaterused = "0";
                    String energyused = "0";
                    String carbonused = "0";
                    String electread = "0";
                    String gasread = "0";
                    String waterread = "0";
                    String hwaterread = "0";
                    String energyread = "0";
                    String carbonread = "0";
                    try {


                        // Only the first valuelist is read. If none exists, item(0) returns null,
                        // the inner catch logs it, and a record of all "0" fields is still stored.
                        Node item = items.item(0);

                        NamedNodeMap attrs = item.getAttributes();
                        for (int j = 0; j < attrs.getLength(); j++) {
                            Node attr = attrs.item(j);
                            if (attr.getNodeName().equalsIgnoreCase("month")) Sdate = attr.getNodeValue();
                            else if (attr.getNodeName().equalsIgnoreCase("elect_read"))
                                electread = attr.getNodeValue();
                            else if (attr.getNodeName().equalsIgnoreCase("gas_read"))
                                gasread = attr.getNodeValue();
                            else if (attr.getNodeName().equalsIgnoreCase("water_read"))
                                waterread = attr.getNodeValue();
                            else if (attr.getNodeName().equalsIgnoreCase("hotwater_read"))
                                hwaterread = attr.getNodeValue();
                            else if (attr.getNodeName().equalsIgnoreCase("energy_read"))
                                energyread = attr.getNodeValue();
                            else if (attr.getNodeName().equalsIgnoreCase("carbon_read"))
                                carbonread = attr.getNodeValue();
                            else if (attr.getNodeName().equalsIgnoreCase("elect_used"))
                                electused = attr.getNodeValue();
                            else if (attr.getNodeName().equalsIgnoreCase("gas_used"))
                                gasused = attr.getNodeValue();
                            else if (attr.getNodeName().equalsIgnoreCase("water_used"))
                                waterused = attr.getNodeValue();
                            else if (attr.getNodeName().equalsIgnoreCase("hotwater_used"))
                                hwaterused = attr.getNodeValue();
                            else if (attr.getNodeName().equalsIgnoreCase("energy_used"))
                                energyused = attr.getNodeValue();
                            else if (attr.getNodeName().equalsIgnoreCase("carbon_used"))
                                carbonused = attr.getNodeValue();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "[Exception] ProcComplite() -> 7");
                        e.printStackTrace();
                    }
                    String deli = ";";
                    // This uses the same semicolon layout and used/read order as the daily
                    // broadcast, but the record is stored in the database rather than broadcast.
                    String contData = Sdate + deli + electused + deli + waterused + deli + gasused + deli + hwaterused + deli + energyused + deli + carbonused + deli + electread + deli + gasread + deli + waterread + deli + hwaterread + deli + energyread + deli + carbonread;
                    WallpadStatusData energyData = new WallpadStatusData(ctx);
                    energyData.SetEnergyMonData(contData);
                    energyData.closeDB();
                }
            } catch (Exception e) {
                Log.e(TAG, "[Exception] ProcComplite() -> 8");
                e.printStackTrace();
            }
        } else if (DoWork == NOTIFY_DEVICE_MODECHANGED) {
            //mod change
        }
    }

    //-------------------------------------------------------------------
    class VistorUploader extends WallPadFTPUploader {
        // LocalFile holds the picture's file (ArgStr1); its time is kept here the same way.
        final String PicTime = ArgStr2;

        public VistorUploader(Context ctx, String ftpPath, String User, String Passwd, String LocalFile) {
            super(ctx, ftpPath, User, Passwd, LocalFile);
        }

        @Override
        protected void ProcUploadFail() {
            // The outer instance's context is used so the database helper is tied to the same
            // context as the rest of the API.
            WallpadVistorPicData Vistor = new WallpadVistorPicData(WallPadiMAPNotifyAPI.this.ctx);
            // Marks the row identified by LocalFile and PicTime with status 2. UploadVistorPic sets
            // status 1 before sending.
            Vistor.StatusUpdate(2, LocalFile, PicTime);
            Vistor.closeDB();
        }

        @Override
        protected void ProcUploadSuccess() {
            try {
                WallpadVistorPicData Vistor = new WallpadVistorPicData(WallPadiMAPNotifyAPI.this.ctx);
                // Index 3 of the returned row is sent as the distinct value, the lobby or home
                // label stored when the picture was inserted.
                String[] VistorPicData = Vistor.GetVistorPicData(LocalFile, PicTime);

                // Only the last path segment is sent, so "/a/b/pic.jpg" is reported as "pic.jpg".
                String[] filename = LocalFile.split("/");
                String retXML = XMLHeader +
                        "    <service type=\"notice\" name=\"visitor_upload_complete\">\r\n" +
                        "    <upload_info status=\"success\" dong=\"" + myDong + "\" " + "ho=\"" + myHo + "\" distinct=\"" + VistorPicData[3] + "\"  time=\"" + PicTime + "\" filename=\"" + filename[filename.length - 1] + "\"  message=\"null\"/>\r\n" +
                        "</service>\r\n" +
                        " </imap>";


                // The row is deleted before the notice is sent, so a failed send does not leave it
                // for a retry.
                Vistor.DeletePic(LocalFile, PicTime);
                Vistor.closeDB();
                // Setting this kind before sending means the reply to the completion notice
                // matches no branch in ProcComplite or ProcError.
                DoWork = UPLOAD_VISTOR_COMPLITE;
                SendXMLDoc(retXML, false);
            } catch (Exception e) {
                Log.e(WallPadiMAPNotifyAPI.this.TAG, "[Exception] ProcUploadSuccess()");
                e.printStackTrace();
            }

        }

    }

    //-------------------------------------------------------------------
    @Override
    protected void ProcError() {
        // Transport or parse failures reach here. Only the elevator, bootup and lobby requests
        // report them; the other kinds end without any action.
        if ((DoWork == NOTIFY_ELEVATOR_UP) || (DoWork == NOTIFY_ELEVATOR_DN)) {
            if (ElevatorProc != null) ElevatorProc.ProcError();
        }

        else if (DoWork == NOTIFY_DEVICE_BOOTUP) {
            Intent intent = new Intent();
            intent.setAction("WALLPAD_NOTIFY");
            // A failed bootup request is reported as KIND 1010, separate from the codes that a
            // successful bootup reply may send.
            intent.putExtra("KIND", 1010);
            ctx.sendBroadcast(intent);

        } else if (DoWork == OPEN_LOBBY_DOOR) {
            Intent intent = new Intent();
            intent.setAction("WALLPAD_NOTIFY");
            intent.putExtra("KIND", 1043);
            ctx.sendBroadcast(intent);
        } else if (DoWork == UPLOAD_VISTOR_PICTURE) {
        } else if (DoWork == REQ_GET_SET_SYNC) {

        } else if (DoWork == NOTIFY_DEVICE_MODECHANGED) {
        }
    }
    //-------------------------------------------------------------------

    public void CallElevator(byte updown) {
        // Only 0x00 means down; any other byte value asks for up.
        DoWork = (updown == 0x00) ? NOTIFY_ELEVATOR_DN : NOTIFY_ELEVATOR_UP;
        SetServerIPConfig(ServerIP, SvrPort);
        // The call is sent with the elevator event name picked by DoWork's dual use as an index.
        SendXMLDoc(GetXML(DoWork), true);
        Intent iIntent = new Intent();
        iIntent.setAction("WALLPAD_NOTIFY");
        // KIND 1048 is broadcast right after sending, before any reply, so it marks that a call
        // was made, not that it succeeded.
        iIntent.putExtra("KIND", 1048);
        ctx.sendBroadcast(iIntent);


    }

    //-------------------------------------------------------------------
    public void UploadVistorPic(int dest, String filepath, String TimeData, boolean retry) {

        // An index other than 0 or 1 throws when XMLCMD is built. That happens before DoWork or
        // the database is touched, so the request is only logged and nothing is sent.
        String[] destStr = {"lobby", "home"};
        try {
            String[] FileName = filepath.split("/");

            String XMLCMD = XMLHeader +
                    "<service type=\"request\" name=\"visitor_access_info\">\r\n" +
                    "    <visitor_info dong=\"" + myDong + "\" " + "ho=\"" + myHo + "\" distinct=\"" + destStr[dest] + "\"  time=\"" + TimeData + "\" filename=\"" + FileName[FileName.length - 1] + "\" message=\"null\"/>\r\n" +
                    "</service>\r\n" +
                    "</imap>";

            DoWork = UPLOAD_VISTOR_PICTURE;
            WallpadVistorPicData Vistor = new WallpadVistorPicData(ctx);
            // A first attempt inserts a row with "NONE" FTP fields and then marks it status 1. A
            // retry reuses the existing row and only resets its status to 1, which ProcUploadFail
            // later changes to 2.
            if (!retry) {
                Vistor.InsertPicInfo(TimeData, "NONE", "NONE", "NONE", filepath, destStr[dest]);
                Vistor.StatusUpdate(1, filepath, TimeData);
            } else {
                Vistor.StatusUpdate(1, filepath, TimeData);

            }
            Vistor.closeDB();

            // These must be set before sending, because the ftp_info reply handler and the
            // uploader it creates read them.
            ArgStr1 = filepath;
            ArgStr2 = TimeData;

            SendXMLDoc(XMLCMD, true);

        } catch (Exception e) {
            Log.e(TAG, "[Exception] UploadVistorPic(int dest, String filepath, String TimeData, boolean retry)");
            e.printStackTrace();
        }
    }

    //-------------------------------------------------------------------
    public void OpenLobbyDoor() {
        String XMLCMD = XMLHeader +
                "<service type=\"request\" name=\"lobby_open\"/> \r\n" +
                "</imap>";
        DoWork = OPEN_LOBBY_DOOR;
        String[] IPa = myIP.split("[.]");
        String LobbyIP = IPa[0] + "." + IPa[1] + ".0.99";
        SetServerIPConfig(LobbyIP, SvrPort);
        SendXMLDoc(XMLCMD, true);
    }

    //-------------------------------------------------------------------
    public void OpenLobbyDoor(String IP) {
        String XMLCMD = XMLHeader +
                "<service type=\"request\" name=\"lobby_open\"/> \r\n" +
                "</imap>";
        DoWork = OPEN_LOBBY_DOOR;
        // Same request as above, but the caller chooses the address; the port stays the last one
        // configured.
        SetServerIPConfig(IP, SvrPort);
        SendXMLDoc(XMLCMD, true);
    }

    //-------------------------------------------------------------------
    public void ReqGetSet() {
        String XMLCMD = XMLHeader +
                "<service type=\"request\" name=\"get_setup_info\"> \r\n" +
                "   <guidemap devtype=\"homedev\" count=\"1\">\r\n" +
                "       <variable>\"datetime\"</variable>\r\n" +
                "   </guidemap>\r\n" +
                "</service>\r\n" +
                "</imap>";
        DoWork = REQ_GET_SET_SYNC;
        // No SetServerIPConfig call is made here, so the request goes to whatever address the
        // previous request configured, which may be the lobby or management-PC address.
        SendXMLDoc(XMLCMD, true);
    }

    //-------------------------------------------------------------------
    private String Make_Device_Bootup_XML(String MainApp_Version, String Setting_Version, String svr_Version) {
        // The app and setting versions are sent quoted and padded with spaces, while the server
        // version is sent bare; the reply's ver_server text is compared in ProcComplite after
        // trimquotation.
        return XMLHeader +
                        "<service type=\"request\" name=\"device_bootup\" dev_type=\"homedev\">\r\n" +
                        "<ver_bsp>  \"" + Build.DISPLAY + "\" </ver_bsp>\r\n" +
                        "<ver_app>  \"" + MainApp_Version + "\" </ver_app>\r\n" +
                        "<ver_setting>  \"" + Setting_Version + "\" </ver_setting>\r\n" +
                        "<ver_server>" + svr_Version + "</ver_server>\r\n" +
                        "</service>\r\n" +
                        "</imap>";
    }

    //-------------------------------------------------------------------
    public void Send_Device_BootUP(String MainApp_Version, String Setting_Version, String svr_Version) {
        DoWork = NOTIFY_DEVICE_BOOTUP;
        SetServerIPConfig(ServerIP, SvrPort);

        // Null or empty versions are replaced by defaults so the XML never carries "null" or an
        // empty element.
        if ((MainApp_Version == null) || (MainApp_Version.equalsIgnoreCase(""))) MainApp_Version = "0000.00.00";
        if ((Setting_Version == null) || (Setting_Version.equalsIgnoreCase(""))) Setting_Version = "0000.00.00";
        if ((svr_Version == null) || (svr_Version.equalsIgnoreCase(""))) svr_Version = "1.0";
        SendXMLDoc(Make_Device_Bootup_XML(MainApp_Version, Setting_Version, svr_Version), true);
    }

    //-------------------------------------------------------------------
    public void ModeChanged(String mode) {
        String XMLDoc =
                XMLHeader +
                        "<service type=\"request\" name=\"mode_changed\">\r\n" +
                        "    <new_mode>" + "\"" + mode + "\"</new_mode>\r\n" +
                        "</service>\r\n" +
                        "</imap>\r\n";
        DoWork = NOTIFY_DEVICE_MODECHANGED;
        WallpadStatusData wd = new WallpadStatusData(ctx);
        // Mode changes go to the management PC address and port stored in the database, not to the
        // main server; their reply is matched but nothing is done with it.
        SetServerIPConfig(wd.GetManagePCIP(),wd.GetManagePCPort());
        wd.closeDB();
        SendXMLDoc(XMLDoc, true);
    }

    //-------------------------------------------------------------------
    public void GetEnergyUsage() {
        Calendar now = new GregorianCalendar();
        // The request asks for the month that contains yesterday, so a request made on the first
        // of a month asks for the previous month. The month is shifted by one because Calendar
        // months are zero-based.
        now.add(Calendar.DAY_OF_MONTH, -1);

        String XMLDoc = XMLHeader +
                "<service type=\"request\" name=\"get_ems_metering\">\r\n" +
                "    <guidemap distinguish=\"month\" elect=\"yes\" gas=\"yes\" water=\"yes\" hotwater=\"yes\" energy=\"yes\" carbon=\"yes\" support_ems=\"no\">\r\n" +
                "    <datelist year=" + "\"" + now.get(Calendar.YEAR) + "\" month=" + "\"" + (now.get(Calendar.MONTH) + 1) + "\"/>\r\n" +
                "</guidemap>\r\n" +
                "</service>\r\n" +
                "</imap>\r\n";
        DoWork = NOTIFY_GET_METERING;
        SetServerIPConfig(ServerIP, SvrPort);
        SendXMLDoc(XMLDoc, true);

    }

    //-------------------------------------------------------------------
    public void GetEnergyUsageMonth() {
        Calendar now = new GregorianCalendar();
        // This goes back one month and asks for that month's whole year with month "0" and
        // distinguish "year", so a request in January asks for the previous year.
        now.add(Calendar.MONTH, -1);

        String XMLDoc = XMLHeader +
                "<service type=\"request\" name=\"get_ems_metering\">\r\n" +
                "    <guidemap distinguish=\"year\" elect=\"yes\" gas=\"yes\" water=\"yes\" hotwater=\"yes\" energy=\"yes\" carbon=\"yes\" support_ems=\"no\">\r\n" +
                "    <datelist year=" + "\"" + now.get(Calendar.YEAR) + "\" month=" + "\"" + 0 + "\"/>\r\n" +
                "</guidemap>\r\n" +
                "</service>\r\n" +
                "</imap>\r\n";
        DoWork = NOTIFY_GET_METERING_MONTH;
        SetServerIPConfig(ServerIP, SvrPort);
        SendXMLDoc(XMLDoc, true);

    }

}
