/*
 * Mutable data holders describe the state of a set of devices, each split into an Info part
 * (install flag, firmware and protocol version, counts and capability flags) and a Data part
 * (status codes, fault flags and readings), plus byte-coded tables whose static ToString methods
 * turn raw codes into text. Values are written through public fields, through
 * VersionClass.setData, and through the set* methods, which replace a child array with fresh
 * default elements; every such array starts null, so a caller sizes it before touching its
 * elements. The instance ToString methods build CRLF-separated text dumps, and outer dumps call
 * inner ones, so one call on a meter's DataClass can walk its light and Concent arrays and print
 * each element with a 1-based index. Each code table is its own number space, so one byte can mean
 * different things, as SET is 1 in OUTING_STATUS but 2 in SMARTPHONE_LIGHT_CTRL_STATUS.
 */
package com.braletor.commons;

import android.util.Log;

public class Sdb_DataClasses {

    /**
     * Log tag used only by the two VersionClass.setData error paths.
     */
    private static final String TAG = "Sdb_DataClasses";

    /**
     * Holds seven raw version bytes in a fixed order; both setData overloads read them in that
     * order and getStringData writes them in the same order, so the three methods must change
     * together if a field is added or moved.
     */
    public static class VersionClass {
        /**
         * Every field stays 0 until a setData call succeeds, so a fresh instance compares equal to
         * any other fresh instance through Equals.
         */
        public byte FwVer_Year           = 0;
        public byte FwVer_Month          = 0;
        public byte FwVer_Day            = 0;
        public byte FwVer_Number         = 0;
        public byte ProtocolVer_Main     = 0;
        public byte ProtocolVer_Sub      = 0;
        public byte VendorCode           = 0;

        /**
         * Codes for VendorCode; this table starts at 1, so the default VendorCode of 0 has no name
         * here.
         */
        public static class VENDOR {
            public static byte EVNOTO = 1;
            public static byte CHEIL = 2;
            public static byte NESTFIELD = 3;

            /**
             * Falls through to "UnDefind" for every value not listed, including 0 and negatives,
             * and the text does not include the code itself.
             */
            public static String ToString( byte vendor ){
                if( vendor == EVNOTO )   return "EVNOTO";
                if( vendor == CHEIL )       return "CHEIL";
                if( vendor == NESTFIELD )   return "NESTFIELD";

                return "UnDefind";
            }
        }

        /**
         * Copies seven consecutive bytes starting at StartIndex; the length check requires
         * inData.length >= StartIndex + 7, e.g. StartIndex 3 needs at least 10 bytes and reads
         * indices 3 to 9. Null or short input returns false before any field is changed.
         */
        public boolean setData( byte [] inData, int StartIndex ){
            if( inData == null )                   return false;
            if( inData.length < (7+StartIndex) )   return false;

            int index = StartIndex;
            // A negative StartIndex passes the length check, but inData[-1] throws on the first
            // read before any assignment, so the catch logs and returns false with all fields
            // unchanged.
            try{
                FwVer_Year = inData[index++];
                FwVer_Month = inData[index++];
                FwVer_Day = inData[index++];
                FwVer_Number = inData[index++];
                ProtocolVer_Main = inData[index++];
                ProtocolVer_Sub = inData[index++];
                // VendorCode is the seventh byte, at StartIndex + 6, and is decoded later through
                // VENDOR.ToString.
                VendorCode = inData[index++];

                return true;
            }
            catch( Exception e ){
                Log.e( TAG, "[VersionClass.setData(byte [], int)] - [Exception Error] " );
                e.printStackTrace();
            }

            // Reached only after an exception; true is returned solely from inside the try.
            return false;
        }

        /**
         * Parses seven decimal strings with Byte.parseByte, so each must be a signed value from
         * -128 to 127; "200", a blank string or a null element throws NumberFormatException, which
         * is caught and turned into false. Fields assigned before the failing element keep their
         * new values, e.g. a bad fourth element leaves year, month and day updated and the rest
         * untouched.
         */
        public boolean setData( String [] inData, int StartIndex ){
            if( inData == null )                   return false;
            if( inData.length < (7+StartIndex) )   return false;

            int index = StartIndex;
            try{
                FwVer_Year = Byte.parseByte( inData[index++] );
                FwVer_Month = Byte.parseByte( inData[index++] );
                FwVer_Day = Byte.parseByte( inData[index++] );
                FwVer_Number = Byte.parseByte( inData[index++] );
                ProtocolVer_Main = Byte.parseByte( inData[index++] );
                ProtocolVer_Sub = Byte.parseByte( inData[index++] );
                VendorCode = Byte.parseByte( inData[index++] );

                return true;
            }
            catch( Exception e ){
                Log.e( TAG, "[VersionClass.setData(String [], int)] - [Exception Error] " );
                e.printStackTrace();
            }

            return false;
        }

        /**
         * Writes each byte as a signed decimal followed by ";", including after the last one, so a
         * fresh instance gives "0;0;0;0;0;0;0;" and the order matches what setData expects.
         */
        public String getStringData(){
            String retStr = "";
            retStr = ""
                    + FwVer_Year                + ";"
                    + FwVer_Month               + ";"
                    + FwVer_Day                 + ";"
                    + FwVer_Number              + ";"
                    + ProtocolVer_Main          + ";"
                    + ProtocolVer_Sub           + ";"
                    + VendorCode                + ";"
            ;

            return retStr;
        }

        /**
         * Builds a three-line block; the year is the signed byte widened to int plus 2000, so a
         * negative byte prints below 2000, and Protocol Ver. joins main and sub, e.g. main 1 and
         * sub 2 print "V1.2". The vendor line goes through VENDOR.ToString, so an unknown code
         * shows "UnDefind".
         */
        public String ToString(){
            String retStr = "";
            retStr = "[Version]\r\n"
                    + "FW Ver.       : " + (2000+FwVer_Year) + "." + FwVer_Month + "." + FwVer_Day + "(" + FwVer_Number + ")" + "\r\n"
                    + "Protocol Ver. : V" + ProtocolVer_Main + "." + ProtocolVer_Sub               + "\r\n"
                    + "Vendor      : " + VENDOR.ToString(VendorCode)                                + "\r\n"
            ;
            return retStr;
        }

        /**
         * Compares all seven bytes and returns false at the first difference. This method is not
         * Object.equals (different name and parameter type), so hashing collections and
         * equals-based lookups never call it; a null argument throws NullPointerException at the
         * first comparison.
         */
        public boolean Equals( VersionClass Version ){
            if( FwVer_Year != Version.FwVer_Year )              { return false; }
            if( FwVer_Month != Version.FwVer_Month )            { return false; }
            if( FwVer_Day != Version.FwVer_Day )                { return false; }
            if( FwVer_Number != Version.FwVer_Number )          { return false; }
            if( ProtocolVer_Main != Version.ProtocolVer_Main )  { return false; }
            if( ProtocolVer_Sub != Version.ProtocolVer_Sub )    { return false; }
            if( VendorCode != Version.VendorCode )              { return false; }
            return true;
        }

    }


    /**
     * Usage codes 0 to 12 are shared by LedLight, LedLightExp and BathRoomSensorLight records; 0
     * is a real code (LIVINGROOM), which is why unset fields use NOT_DEFINE instead.
     */
    public static class LEDLIGHT_USAGE_CODE{
        public static byte LIVINGROOM           = 0;
        public static byte INNERROOM            = 1;
        public static byte BEDROOM              = 2;
        public static byte KITCHEN              = 3;
        public static byte TABLE                = 4;
        public static byte HALLWAY              = 5;
        public static byte BALCONY              = 6;
        public static byte INDIRECT             = 7;
        public static byte COUPLE_BATHROOM_SENSOR   = 8;
        public static byte SHARED_BATHROOM_SENSOR   = 9;
        public static byte IRELAND              = 10;
        public static byte KITCHEN_AUX          = 11;
        public static byte WALL_WASHER          = 12;

        /**
         * Default for every Usage field in this document, so an unconfigured light or sensor is
         * told apart from a LIVINGROOM one.
         */
        public static byte NOT_DEFINE        = -1;

        /**
         * Unknown codes keep their number in the text, e.g. NOT_DEFINE gives "UnDefind(-1)" and 13
         * gives "UnDefind(13)".
         */
        public static String ToString( byte code ){
            if( code == LIVINGROOM )    return "LIVINGROOM";
            if( code == INNERROOM )     return "INNERROOM";
            if( code == BEDROOM )       return "BEDROOM";
            if( code == KITCHEN )       return "KITCHEN";
            if( code == TABLE )         return "TABLE";
            if( code == HALLWAY )       return "HALLWAY";
            if( code == BALCONY )       return "BALCONY";
            if( code == INDIRECT )      return "INDIRECT";
            if( code == COUPLE_BATHROOM_SENSOR )    return "COUPLE_BATHROOM_SENSOR";
            if( code == SHARED_BATHROOM_SENSOR )    return "SHARED_BATHROOM_SENSOR";
            if( code == IRELAND )       return "IRELAND";
            if( code == KITCHEN_AUX )   return "KITCHEN_AUX";
            if( code == WALL_WASHER )   return "WALL_WASHER";

            return "UnDefind(" + code + ")";
        }
    }

    /**
     * Shared by EnergyControllerClass.DataClass, which starts at NO_SET, and DcApuClass.DataClass,
     * which starts at CLR.
     */
    public static class BATCHOFF_STATUS {
        public static byte NO_SET       = 0;
        public static byte SET          = 1;
        public static byte CLR          = 2;

        /**
         * Accepts only SET (1) and CLR (2); NO_SET (0) fails, unlike the OUTING_STATUS and other
         * NO_INFO tables whose CheckRange accepts 0.
         */
        public static boolean CheckRange( byte nStatus ){
            if( nStatus == SET )    return true;
            if( nStatus == CLR )    return true;

            return false;
        }

        /**
         * NO_SET has no name here, so a fresh EnergyController Data dump shows "UnDefined" for
         * BatchOffStatus.
         */
        public static String ToString( byte nStatus ){
            if( nStatus == SET )    return "SET";
            if( nStatus == CLR )    return "CLR";

            return "UnDefined";
        }
    }


    /**
     * Both parts are created with the object, so Info and Data are non-null after construction
     * unless a caller replaces them.
     */
    public static class EnergyControllerClass {
        public InfoClass Info = new InfoClass();
        public DataClass Data = new DataClass();


        public static class InfoClass {
            public boolean Install = false;
            public VersionClass Version = new VersionClass();
            /**
             * A plain count; nothing in these classes creates or sizes any array from it.
             */
            public byte EnergyMeterCount  = 0;

            public InfoClass(){
            }

            /**
             * Inserts Version.ToString between blank lines, so the version block keeps its own
             * "[Version]" heading inside this dump.
             */
            public String ToString(){
                String retStr = "";
                retStr = ""
                        + "----------------------------------------" + "\r\n"
                        + "[[ EnergyController.Info ]]"              + "\r\n"
                        + "----------------------------------------" + "\r\n"
                        + "Install : " + Install  + "\r\n"
                        + "\r\n"
                        + Version.ToString()
                        + "\r\n"
                        + "EnergyMeterCount : " + EnergyMeterCount         + "\r\n"
                        + "----------------------------------------" + "\r\n"
                ;
                return retStr;
            }

        }


        /**
         * Each status byte starts at the zero entry of its own table: NO_SET for BatchOffStatus
         * and NO_INFO for the others.
         */
        public static class DataClass {
            public byte BatchOffStatus = BATCHOFF_STATUS.NO_SET;
            /**
             * ALL_CONCENT_STATUS is declared further down inside this class; Java resolves nested
             * member classes regardless of textual order, so the initializer can use it here.
             */
            public byte AllConcentStatus = ALL_CONCENT_STATUS.NO_INFO;
            public byte OutingStatus = OUTING_STATUS.NO_INFO;
            public boolean LightLimitControl = false;
            /**
             * Raw level byte with no code table; ToString prints the number as is.
             */
            public byte LighLimitLevel = 0;
            public byte SmartPhoneLightControl = SMARTPHONE_LIGHT_CTRL_STATUS.NO_INFO;

            public DataClass(){
            }

            /**
             * Also used by LivingEnergyMeterClass.DataClass.OutingStatus, so its values must stay
             * in step with both records.
             */
            public static class OUTING_STATUS{
                public static byte NO_INFO = 0;
                public static byte SET = 1;
                public static byte CLR = 2;

                /**
                 * Accepts 0, 1 and 2, so NO_INFO counts as in range here, while
                 * BATCHOFF_STATUS.CheckRange rejects its 0.
                 */
                public static boolean CheckRange(byte nStatus ){
                    if( nStatus == NO_INFO )    return true;
                    if( nStatus == SET )        return true;
                    if( nStatus == CLR )        return true;

                    return false;
                }

                public static String ToString( byte nStatus ){
                    if( nStatus == NO_INFO )    return "NO_INFO";
                    if( nStatus == SET )        return "SET";
                    if( nStatus == CLR )        return "CLR";

                    return "UnDefined";
                }
            }

            /**
             * OFF is 1 and ON is 2; 0 means no information has been received.
             */
            public static class ALL_CONCENT_STATUS {
                public static byte NO_INFO = 0;
                public static byte OFF = 1;
                public static byte ON = 2;

                public static boolean CheckRange(byte nStatus ){
                    if( nStatus == NO_INFO )    return true;
                    if( nStatus == OFF )        return true;
                    if( nStatus == ON )         return true;

                    return false;
                }

                public static String ToString( byte nStatus ){
                    if( nStatus == NO_INFO )    return "NO_INFO";
                    if( nStatus == OFF )        return "OFF";
                    if( nStatus == ON )         return "ON";

                    return "UnDefined";
                }
            }

            /**
             * CLR is 1 and SET is 2, the reverse of OUTING_STATUS, so a raw value of 1 reads as
             * SET in one table and CLR in the other.
             */
            public static class SMARTPHONE_LIGHT_CTRL_STATUS {
                public static byte NO_INFO = 0;
                public static byte CLR = 1;
                public static byte SET = 2;

                /**
                 * Accepts the same 0 to 2 range as the other NO_INFO tables; any other byte
                 * returns false.
                 */
                public static boolean CheckRange(byte nStatus ){
                    if( nStatus == NO_INFO )    return true;
                    if( nStatus == CLR )        return true;
                    if( nStatus == SET )         return true;

                    return false;
                }

                public static String ToString( byte nStatus ){
                    if( nStatus == NO_INFO )    return "NO_INFO";
                    if( nStatus == CLR )        return "CLR";
                    if( nStatus == SET )         return "SET";

                    return "UnDefined";
                }
            }


            /**
             * Decodes the four coded statuses through their tables and prints LighLimitLevel as a
             * raw number; LightLimitControl is not part of this dump.
             */
            public String ToString(){
                String retStr = "";
                retStr = ""
                        + "----------------------------------------" + "\r\n"
                        + "[[ EnergyController.Data ]]"              + "\r\n"
                        + "----------------------------------------" + "\r\n"
                        + "BatchOffStatus   : " + BATCHOFF_STATUS.ToString(BatchOffStatus) + "\r\n"
                        + "AllConcentStatus : " + ALL_CONCENT_STATUS.ToString(AllConcentStatus) + "\r\n"
                        + "OutingStatus     : " + OUTING_STATUS.ToString(OutingStatus) + "\r\n"
                        + "LighLimitLevel   : " + LighLimitLevel + "\r\n"
                        + "SmartPhoneLightControl : " + SMARTPHONE_LIGHT_CTRL_STATUS.ToString(SmartPhoneLightControl)         + "\r\n"
                        + "----------------------------------------" + "\r\n"
                ;
                return retStr;
            }
        }

        public EnergyControllerClass(){
        }

    }



    /**
     * Groups the meter's own Info and Data with the device types it hosts. Inside this class the
     * bare names InfoClass and DataClass refer to the meter-level classes declared near its end,
     * while inside each nested device class the same names refer to that device's own nested
     * classes, because the innermost member class wins.
     */
    public static class EnergyMeterClass {
        public InfoClass Info = new InfoClass();
        public DataClass Data = new DataClass();



        //// LedLightClass Start //// ********************************************************************************************** ////
        public static class LedLightClass {
            /**
             * Resolves to LedLightClass.InfoClass and LedLightClass.DataClass, not to the
             * meter-level classes of the same name.
             */
            public InfoClass Info = new InfoClass();
            public DataClass Data = new DataClass();

            /**
             * Basic light description: install flag, three capability flags and a usage code, with
             * no VersionClass, unlike LedLightExpClass.InfoClass.
             */
            public static class InfoClass {
                public boolean Install = false;
                public SupportClass Support = new SupportClass();
                public CodeClass Code = new CodeClass();

                public InfoClass(){
                }

                public static class SupportClass {
                    public boolean OnOff = false;
                    public boolean Dimming = false;
                    public boolean Color = false;
                }

                public static class CodeClass {
                    /**
                     * Starts at NOT_DEFINE (-1), which LEDLIGHT_USAGE_CODE.ToString prints as
                     * "UnDefind(-1)".
                     */
                    public byte Usage = LEDLIGHT_USAGE_CODE.NOT_DEFINE;

                }

                /**
                 * Indices are printed 1-based; byte + 1 is done in int, so EmIndex 0 and
                 * LightIndex 2 give "EM:#1 - ID:#3", and 127 prints as 128 rather than wrapping.
                 */
                public String ToString(byte EmIndex, byte LightIndex ){
                    String retStr = "";
                    retStr = ""
                            + "----------------------------------------" + "\r\n"
                            + "[[ LedLight.Info ]]"              + " EM:#" + (EmIndex + 1) + " - ID:#" + (LightIndex+1) + "\r\n"
                            + "----------------------------------------" + "\r\n"
                            + "Install         : " + Install + "\r\n"
                            + "Support.OnOff   : " + Support.OnOff + "\r\n"
                            + "Support.Dimming : " + Support.Dimming + "\r\n"
                            + "Support.Color   : " + Support.Color + "\r\n"
                            + "Code.Usage      : " + LEDLIGHT_USAGE_CODE.ToString(Code.Usage) + "\r\n"
                            + "----------------------------------------" + "\r\n"
                    ;

                    return retStr;
                }

            }



            /**
             * Runtime state of one basic light, filled by callers and dumped by ToString.
             */
            public static class DataClass {
                public boolean CommFault = false;
                public boolean OnOff = false;
                /**
                 * Dimming and Color start at 10, not 0, so a freshly created light reports 10 for
                 * both until written.
                 */
                public byte Dimming = 10;
                public byte Color = 10;

                public DataClass(){
                }

                /**
                 * Same 1-based header scheme as InfoClass.ToString, so Info and Data blocks for
                 * one light carry matching EM and ID numbers.
                 */
                public String ToString(byte EmIndex, byte LightIndex ){
                    String retStr = "";
                    retStr = ""
                            + "----------------------------------------" + "\r\n"
                            + "[[ LedLight.Data ]]"              + " EM:#" + (EmIndex + 1) + " - ID:#" + (LightIndex+1) + "\r\n"
                            + "----------------------------------------" + "\r\n"
                            + "CommFault : " + CommFault + "\r\n"
                            + "OnOff     : " + OnOff + "\r\n"
                            + "Dimming   : " + Dimming + "\r\n"
                            + "Color     : " + Color + "\r\n"
                            + "----------------------------------------" + "\r\n"
                    ;
                    return retStr;
                }

            }



            public LedLightClass(){
            }

        }
        //// LedLightClass End //// ********************************************************************************************** ////




        //// LedLightExpClass Start //// ********************************************************************************************** ////
        public static class LedLightExpClass {
            /**
             * Extended light record: its Info adds a version, more capability flags and four
             * codes, and its Data adds channel and temperature readings.
             */
            public InfoClass Info = new InfoClass();
            public DataClass Data = new DataClass();

            /**
             * Also used as the Info type of LedSensorLightClass, so any field added here appears
             * on sensor lights too.
             */
            public static class InfoClass {
                public boolean Install = false;
                public VersionClass Version = new VersionClass();
                public SupportClass Support = new SupportClass();
                public CodeClass Code = new CodeClass();

                public InfoClass(){
                }

                /**
                 * Nine capability flags, all false until set; the first three mirror
                 * LedLightClass.InfoClass.SupportClass.
                 */
                public static class SupportClass {
                    public boolean OnOff = false;
                    public boolean Dimming = false;
                    public boolean Color = false;
                    public boolean VoltCheck = false;
                    public boolean Sensor = false;
                    public boolean SensorSensitAdjust = false;
                    public boolean BoardTemp = false;
                    public boolean FullControl_12ea = false;
                    public boolean SensorDetectionCount = false;

                    /**
                     * Prints three flags per line, with a comma between flags on the same line and
                     * CRLF at line ends.
                     */
                    public String ToString(){
                        String retStr = "";
                        retStr = ""
                                + "[Support] " + "\r\n"
                                + "OnOff : " + OnOff + ", "
                                + " Dimming : " + Dimming + ", "
                                + " Color : " + Color + "\r\n"
                                + "VoltCheck : " + VoltCheck + ", "
                                + " Sensor : " + Sensor + ", "
                                + " SensorSensitAdjust : " + SensorSensitAdjust + "\r\n"
                                + "BoardTemp : " + BoardTemp + ", "
                                + " FullControl_12ea : " + FullControl_12ea + ", "
                                + " SensorDetectionCount : " + SensorDetectionCount + "\r\n"
                        ;

                        return retStr;
                    }

                }

                /**
                 * All four codes start at their table's NOT_DEFINE (-1), which each table's
                 * ToString renders as "UnDefind(-1)".
                 */
                public static class CodeClass {
                    public byte Usage = LEDLIGHT_USAGE_CODE.NOT_DEFINE;
                    public byte Controller = CONTROLLER.NOT_DEFINE;
                    public byte Volume = VOLUME.NOT_DEFINE;
                    public byte LightVendor = LIGHT_VENDOR.NOT_DEFINE;


                    /**
                     * Controller model codes 1 to 13; the names are kept as they appear and 0 has
                     * no entry.
                     */
                    public static class CONTROLLER {
                        public static byte RT11 = 1;
                        public static byte RF12 = 2;
                        public static byte RD22 = 3;
                        public static byte CT11 = 4;
                        public static byte CT22 = 5;
                        public static byte RD11 = 6;
                        public static byte CC12 = 7;
                        public static byte CC24 = 8;
                        public static byte RS21 = 9;
                        public static byte RC12 = 10;
                        public static byte RC24 = 11;
                        public static byte RD12 = 12;
                        public static byte ILH_RD11 = 13;
                        public static byte NOT_DEFINE        = -1;

                        /**
                         * Unknown codes keep their number in the text, e.g. 0 gives "UnDefind(0)".
                         */
                        public static String ToString(byte code ){
                            if( code == RT11 )  return "RT11";
                            if( code == RF12 )  return "RF12";
                            if( code == RD22 )  return "RD22";
                            if( code == CT11 )  return "CT11";
                            if( code == CT22 )  return "CT22";
                            if( code == RD11 )  return "RD11";
                            if( code == CC12 )  return "CC12";
                            if( code == CC24 )  return "CC24";
                            if( code == RS21 )  return "RS21";
                            if( code == RC12 )  return "RC12";
                            if( code == RC24 )  return "RC24";
                            if( code == RD12 )  return "RD12";
                            if( code == ILH_RD11 )  return "ILH_RD11";

                            return "UnDefind(" + code + ")";
                        }

                    }

                    /**
                     * Codes are not ordered by the number in their names: after _120W at 13 come
                     * _25W at 14, _36W at 15 and _4W at 16, then _18W at 18, and 17 has no
                     * constant.
                     */
                    public static class VOLUME {
                        public static byte _7W = 1;
                        public static byte _8W  = 2;
                        public static byte _10W = 3;
                        public static byte _14W = 4;
                        public static byte _15W = 5;
                        public static byte _20W = 6;
                        public static byte _28W = 7;
                        public static byte _30W = 8;
                        public static byte _40W = 9;
                        public static byte _50W = 10;
                        public static byte _60W = 11;
                        public static byte _80W = 12;
                        public static byte _120W= 13;

                        public static byte _25W = 14;
                        public static byte _36W = 15;
                        public static byte _4W  = 16;
                        public static byte _18W = 18;
                        public static byte _24W = 19;
                        public static byte _34W = 20;

                        public static byte _38W = 21;
                        public static byte _44W = 22;
                        public static byte _48W = 23;
                        public static byte _54W = 24;
                        public static byte _58W = 25;
                        public static byte _55W = 26;
                        public static byte _110W = 27;


                        public static byte NOT_DEFINE        = -1;


                        /**
                         * Returns the number carried in the matched constant's name, e.g. code 14
                         * gives 25 and code 16 gives 4. Any code with no constant, including
                         * NOT_DEFINE and 17, returns 0.
                         */
                        public static int getIntger( byte code ){
                            if( code == _7W )  return 7;
                            if( code == _8W )  return 8;
                            if( code == _10W )  return 10;
                            if( code == _14W )  return 14;
                            if( code == _15W )  return 15;
                            if( code == _20W )  return 20;
                            if( code == _28W )  return 28;
                            if( code == _30W )  return 30;
                            if( code == _40W )  return 40;
                            if( code == _50W )  return 50;
                            if( code == _60W )  return 60;
                            if( code == _80W )  return 80;
                            if( code == _120W )  return 120;

                            if( code == _25W )  return 25;
                            if( code == _36W )  return 36;
                            if( code == _4W )  return 4;
                            if( code == _18W )  return 18;
                            if( code == _24W )  return 24;
                            if( code == _34W )  return 34;

                            if( code == _38W )  return 38;
                            if( code == _44W )  return 44;
                            if( code == _48W )  return 48;
                            if( code == _54W )  return 54;
                            if( code == _58W )  return 58;
                            if( code == _55W )  return 55;
                            if( code == _110W )  return 110;

                            return 0;
                        }


                        /**
                         * Same mapping as getIntger but as text with a "W" suffix, e.g. code 3
                         * gives "10W"; unknown codes give "UnDefind(n)" with the code included.
                         */
                        public static String ToString( byte code ){
                            if( code == _7W )  return "7W";
                            if( code == _8W )  return "8W";
                            if( code == _10W )  return "10W";
                            if( code == _14W )  return "14W";
                            if( code == _15W )  return "15W";
                            if( code == _20W )  return "20W";
                            if( code == _28W )  return "28W";
                            if( code == _30W )  return "30W";
                            if( code == _40W )  return "40W";
                            if( code == _50W )  return "50W";
                            if( code == _60W )  return "60W";
                            if( code == _80W )  return "80W";
                            if( code == _120W )  return "120W";

                            if( code == _25W )  return "25W";
                            if( code == _36W )  return "36W";
                            if( code == _4W )  return "4W";
                            if( code == _18W )  return "18W";
                            if( code == _24W )  return "24W";
                            if( code == _34W )  return "34W";

                            if( code == _38W )  return "38W";
                            if( code == _44W )  return "44W";
                            if( code == _48W )  return "48W";
                            if( code == _54W )  return "54W";
                            if( code == _58W )  return "58W";
                            if( code == _55W )  return "55W";
                            if( code == _110W )  return "110W";

                            return "UnDefind(" + code + ")";
                        }

                    }


                    /**
                     * EVNOTO is 0 here, unlike VersionClass.VENDOR where it is 1; the two
                     * vendor tables are separate code spaces.
                     */
                    public static class LIGHT_VENDOR {
                        public static byte EVNOTO = 0;
                        public static byte SOLUX = 1;
                        public static byte BLK  = 2;
                        public static byte H_AVENUE = 3;

                        public static byte NOT_DEFINE        = -1;

                        /**
                         * Unknown codes keep their number in the text; the default NOT_DEFINE
                         * prints "UnDefind(-1)".
                         */
                        public static String ToString(byte code ){
                            if( code == EVNOTO )  return "EVNOTO";
                            if( code == SOLUX )  return "SOLUX";
                            if( code == BLK )  return "BLK";
                            if( code == H_AVENUE )  return "H_AVENUE";

                            return "UnDefind(" + code + ")";
                        }

                    }


                    /**
                     * Two codes per line, each decoded through its own table, so an unset record
                     * shows four "UnDefind(-1)" entries.
                     */
                    public String ToString(){
                        String retStr = "";
                        retStr = ""
                                + "[Code] " + "\r\n"
                                + "Usage  : " + LEDLIGHT_USAGE_CODE.ToString(Usage)
                                + ", "
                                + " Controller : " + CONTROLLER.ToString(Controller) + "\r\n"
                                + "Volume : " + VOLUME.ToString(Volume)
                                + ", "
                                + " LightVendor : " + LIGHT_VENDOR.ToString(LightVendor) + "\r\n"
                        ;

                        return retStr;
                    }

                }



                /**
                 * Stacks the Version, Support and Code blocks after the install flag; those
                 * sub-blocks carry only their own bracketed headings, so the dashed lines appear
                 * only at the top and bottom of this dump.
                 */
                public String ToString(byte EmIndex, byte LightIndex ){
                    String retStr = "";
                    retStr = ""
                            + "----------------------------------------" + "\r\n"
                            + "[[ LedLightExp.Info ]]"              + " EM:#" + (EmIndex + 1) + " - ID:#" + (LightIndex+1) + "\r\n"
                            + "----------------------------------------" + "\r\n"
                            + "Install : " + Install + "\r\n"
                            + "\r\n"
                            + Version.ToString()
                            + Support.ToString()
                            + Code.ToString()
                            + "----------------------------------------" + "\r\n"
                    ;

                    return retStr;
                }

            }



            /**
             * Adds a channel count, two channel input voltages and a temperature to the basic
             * light fields; the doubles start at 0.0.
             */
            public static class DataClass {
                public boolean CommFault = false;
                public boolean OnOff = false;
                public byte Dimming = 10;
                public byte Color = 10;
                /**
                 * Channel_Count is a separate value; both channel voltage fields exist and print
                 * regardless of it.
                 */
                public byte Channel_Count = 0;
                public double Channel1_InVolt = 0.0;
                public double Channel2_InVolt = 0.0;
                public double InTemp = 0.0;

                public DataClass(){
                }

                /**
                 * Prints three fields and then four fields per line under the same 1-based EM/ID
                 * header used by the other light dumps.
                 */
                public String ToString(byte EmIndex, byte LightIndex ){
                    String retStr = "";
                    retStr = ""
                            + "----------------------------------------" + "\r\n"
                            + "[[ LedLightExp.Data ]]"              + " EM:#" + (EmIndex + 1) + " - ID:#" + (LightIndex+1) + "\r\n"
                            + "----------------------------------------" + "\r\n"
                            + "CommFault : " + CommFault + "\r\n"
                            + "OnOff : " + OnOff + ",  "
                            + "Dimming : " + Dimming + ",  "
                            + "Color : " + Color + "\r\n"
                            + "Channel_Count : " + Channel_Count + ",  "
                            + "Channel1_InVolt : " + Channel1_InVolt + ",  "
                            + "Channel2_InVolt : " + Channel2_InVolt + ",  "
                            + "InTemp : " + InTemp + "\r\n"
                            + "----------------------------------------" + "\r\n"
                    ;

                    return retStr;
                }

            }



            public LedLightExpClass(){
            }

        }
        //// LedLightExpClass End //// ********************************************************************************************** ////






        //// LedSensorLightClass Start //// ********************************************************************************************** ////
        public static class LedSensorLightClass {

            /**
             * Sensor lights share the extended light's Info shape (install, version, support,
             * codes) but have their own Data class with sensor fields.
             */
            public LedLightExpClass.InfoClass Info = new LedLightExpClass.InfoClass();
            public DataClass Data = new DataClass();


            /**
             * Sensor state: fault flag, on/off use, location code, level and detection count.
             */
            public static class DataClass {
                public boolean CommFault = false;
                public boolean UseOnOff = false;
                /**
                 * Starts at NONE (0), which LOCATION.ToString prints as "NONE".
                 */
                public byte Location = LOCATION.NONE;
                public byte Level = 0;
                public byte DetectionCount = 0;

                /**
                 * Unknown locations print "UnDefind" without the value, unlike the usage and
                 * controller tables.
                 */
                public static class LOCATION{
                    public static byte NONE = 0;
                    public static byte SHARED = 1;
                    public static byte COUPLE = 2;

                    public static String ToString(byte Loc ){
                        if( Loc == NONE )       return "NONE";
                        if( Loc == SHARED )     return "SHARED";
                        if( Loc == COUPLE )     return "COUPLE";

                        return "UnDefind";
                    }
                }

                public DataClass(){
                }

                /**
                 * Same 1-based header scheme, so index 0 under meter 0 prints "EM:#1 - ID:#1".
                 */
                public String ToString(byte EmIndex, byte LightIndex ){
                    String retStr = "";
                    retStr = ""
                            + "----------------------------------------" + "\r\n"
                            + "[[ LedSensorLightClass.Data ]]"              + " EM:#" + (EmIndex + 1) + " - ID:#" + (LightIndex+1) + "\r\n"
                            + "----------------------------------------" + "\r\n"
                            + "CommFault : " + CommFault + "\r\n"
                            + "UseOnOff : " + UseOnOff + ",  "
                            + "Location : " + LOCATION.ToString(Location)  + "\r\n"
                            + "Level : " + Level + ",  "
                            + "DetectionCount : " + DetectionCount + "\r\n"
                            + "----------------------------------------" + "\r\n"
                    ;

                    return retStr;
                }

            }

            public LedSensorLightClass(){
            }

        }
        //// LedSensorLight End //// ********************************************************************************************** ////




        //// ConcentClass Start //// ********************************************************************************************** ////
        public static class ConcentClass {
            /**
             * Info and Data are created with the object; instances are made by
             * EnergyMeterClass.DataClass.setConcent.
             */
            public InfoClass Info = new InfoClass();
            public DataClass Data = new DataClass();

            /**
             * Install flag and version only; there are no capability or code fields for this
             * device.
             */
            public static class InfoClass {
                public boolean Install = false;
                public VersionClass Version = new VersionClass();
                public InfoClass(){
                }
                /**
                 * ConcentIndex is printed 1-based, as with the light dumps.
                 */
                public String ToString(byte EmIndex, byte ConcentIndex ){
                    String retStr = "";
                    retStr = ""
                            + "----------------------------------------" + "\r\n"
                            + "[[ Concent.Info ]]"              + " EM:#" + (EmIndex + 1) + " - ID:#" + (ConcentIndex+1) + "\r\n"
                            + "----------------------------------------" + "\r\n"
                            + "Install : " + Install + "\r\n"
                            + "\r\n"
                            + Version.ToString()
                            + "----------------------------------------" + "\r\n"
                    ;

                    return retStr;
                }
            }



            /**
             * Both sub-records are created eagerly, so ToString can call them without null checks.
             */
            public static class DataClass {
                public boolean CommFault = false;
                public CutOffConcentClass CutOffConcent = new CutOffConcentClass();
                public AlwaysConcentClass AlwaysConcent = new AlwaysConcentClass();

                /**
                 * Starts with Status Off and Mode Always; the power values start at zero.
                 */
                public static class CutOffConcentClass {
                    public byte Status = CONCENT_STATUS.Off;
                    public byte Mode = CONCENT_MODE.Always;
                    public double NowPw = 0.0;
                    /**
                     * AccPw is an int while NowPw and CutOffVal are doubles, so AccPw prints
                     * without a decimal point.
                     */
                    public int AccPw = 0;
                    public double CutOffVal = 0.0;

                    public CutOffConcentClass(){
                    }

                    public String ToString(){
                        String retStr = "";
                        retStr = ""
                                + "[CutOffConcent]" + "\r\n"
                                + "Status : " + CONCENT_STATUS.ToString(Status) + ",  "
                                + "Mode : " + CONCENT_MODE.ToString(Mode) + "\r\n"
                                + "NowPw : " + NowPw + ",  "
                                + "AccPw : " + AccPw + ",  "
                                + "CutOffVal : " + CutOffVal + "\r\n"
                        ;
                        return retStr;
                    }

                }

                /**
                 * Has readings only, no status or mode, so its dump is two values on one line.
                 */
                public static class AlwaysConcentClass {
                    public double NowPw = 0.0;
                    public int AccPw = 0;

                    public AlwaysConcentClass(){
                    }

                    public String ToString(){
                        String retStr = "";
                        retStr = ""
                                + "[AlwaysConcent]" + "\r\n"
                                + "NowPw : " + NowPw + ",  "
                                + "AccPw : " + AccPw + "\r\n"
                        ;
                        return retStr;
                    }
                }

                /**
                 * Codes 1 to 4 with no 0 entry, so an uninitialized 0 prints "UnDefind"; this
                 * table is separate from CIRCUIT_STATUS, where 3 means OverLoadOff instead of
                 * CutOff.
                 */
                public static class CONCENT_STATUS {
                    public static byte On = 1;
                    public static byte Off = 2;
                    public static byte CutOff = 3;
                    public static byte OverLoadOff = 4;

                    public static String ToString( byte Status ){
                        if( Status == On )  return "On";
                        if( Status == Off ) return "Off";
                        if( Status == CutOff )  return "CutOff";
                        if( Status == OverLoadOff ) return "OverLoadOff";

                        return "UnDefind";
                    }

                }

                /**
                 * Auto is 1 and Always is 2; other values print "UnDefind".
                 */
                public static class CONCENT_MODE {
                    public static byte Auto = 1;
                    public static byte Always = 2;

                    public static String ToString( byte Mode ){
                        if( Mode == Auto )  return "Auto";
                        if( Mode == Always )  return "Always";

                        return "UnDefind";
                    }

                }

                /**
                 * Appends the CutOffConcent and AlwaysConcent blocks after the fault flag under a
                 * 1-based header.
                 */
                public String ToString(byte EmIndex, byte ConcentIndex ){
                    String retStr = "";
                    retStr = ""
                            + "----------------------------------------" + "\r\n"
                            + "[[ Concent.Data ]]"              + " EM:#" + (EmIndex + 1) + " - ID:#" + (ConcentIndex+1) + "\r\n"
                            + "----------------------------------------" + "\r\n"
                            + "CommFault : " + CommFault + "\r\n"
                            + CutOffConcent.ToString()
                            + AlwaysConcent.ToString()
                            + "----------------------------------------" + "\r\n"
                    ;

                    return retStr;
                }

            }



            public ConcentClass(){
            }

        }


        /**
         * The meter's own description, reached as EnergyMeterClass.Info; its counts report how
         * many child devices exist.
         */
        public static class InfoClass {
            public boolean Install = false;
            public VersionClass Version = new VersionClass();
            /**
             * These counts are plain bytes; no method of these classes ties them to the array
             * lengths, so a caller that wants matching arrays passes them to setLedLight,
             * setLedLightExp or setConcent.
             */
            public byte LightCount  = 0;
            public byte SensorLightCount  = 0;
            public byte ConcentCount  = 0;

            public InfoClass(){
            }

            /**
             * EmIndex is printed 1-based; the Version block sits between blank lines before the
             * three counts.
             */
            public String ToString( byte EmIndex ){
                String retStr = "";
                retStr = ""
                        + "----------------------------------------" + "\r\n"
                        + "[[ EnergyMeter.Info ]]"              + " EM:#" + (EmIndex+1) + "\r\n"
                        + "----------------------------------------" + "\r\n"
                        + "Install : " + Install  + "\r\n"
                        + "\r\n"
                        + Version.ToString()
                        + "\r\n"
                        + "LightCount : " + LightCount                  + "\r\n"
                        + "SensorLightCount : " + SensorLightCount               + "\r\n"
                        + "ConcentCount : " + ConcentCount              + "\r\n"
                        + "----------------------------------------" + "\r\n"
                ;
                return retStr;
            }

        }



        /**
         * Meter readings plus child device arrays; the arrays start null and are created by the
         * set* methods below.
         */
        public static class DataClass {
            public boolean CommFault = false;
            public boolean AlmostSenFault = false;
            public boolean WifiModuleFault  = false;
            public boolean TempSenFault = false;
            public double LightBD_Temp      = 0.0;
            public double LightBD_Volt      = 0.0;
            public double LightElecNow      = 0.0;
            public int LightElecAcc         = 0;

            /**
             * Starts null; setLedLight and setLedLightExp each null the other array when they
             * create theirs.
             */
            public LedLightClass[] LedLight = null;
            public LedLightExpClass[] LedLightExp = null;
            /**
             * A single object rather than an array, with no setter among these classes, so it
             * stays null until a caller assigns it.
             */
            public LedSensorLightClass LedSensorLight = null;
            public ConcentClass[] Concent = null;

            public DataClass(){
            }

            // LedLight and LedLightExp are mutually exclusive
            public int setLedLight( byte nCount ){
                // Rejects zero and negative counts with -1 and no change; since the parameter is a
                // byte, (byte)200 arrives as -56 and is rejected, and the largest accepted count
                // is 127. On success it returns 0 after replacing any earlier array, so previous
                // element state is discarded.
                if( nCount <= 0 )   return -1;
                // Dropping the extended array here is what keeps only one of the two light arrays
                // populated after a setter call.
                LedLightExp = null;
                LedLight = new LedLightClass[nCount];
                for( int i = 0; i < nCount; i++ )
                    LedLight[i] = new LedLightClass();

                return 0;
            }

            public int setLedLightExp( byte nCount ){
                // Same count rule and return codes as setLedLight, with the roles of the two
                // arrays swapped.
                if( nCount <= 0 )   return -1;
                // Clears the basic light array so a later dump does not show stale basic lights
                // next to the extended ones.
                LedLight = null;
                LedLightExp = new LedLightExpClass[nCount];
                for( int i = 0; i < nCount; i++ )
                    LedLightExp[i] = new LedLightExpClass();

                return 0;
            }

            public int setConcent( byte nCount ){
                // Same count rule as the light setters, but it leaves both light arrays untouched.
                if( nCount <= 0 )   return -1;
                Concent = new ConcentClass[nCount];
                for( int i = 0; i < nCount; i++ )
                    Concent[i] = new ConcentClass();

                return 0;
            }

            /**
             * Always prints the meter readings; when AllData_Output is true it appends each
             * element's Data block in the order LedLightExp, LedLight, Concent, skipping null
             * arrays silently. Light and Concent Info blocks are never printed here.
             */
            public String ToString( byte EmIndex, boolean AllData_Output){
                String retStr = "";
                retStr = ""
                        + "=========================================================" + "\r\n"
                        + "[[ EnergyMeter.Data ]]"              + " EM:#" + (EmIndex + 1) + "\r\n"
                        + "=========================================================" + "\r\n"
                        + "CommFault : " + CommFault + ",  "
                        + "AlmostSenFault : " + AlmostSenFault + "\r\n"
                        + "WifiModuleFault : " + WifiModuleFault + ",  "
                        + "TempSenFault : " + TempSenFault + "\r\n"
                        + "LightBD_Temp : " + LightBD_Temp + ",  " + "LightBD_Volt : " + LightBD_Volt + "\r\n"
                        + "LightElecNow : " + LightElecNow + ",  " + "LightElecAcc : " + LightElecAcc + "\r\n"
                ;
                if( AllData_Output ){
                    if( LedLightExp != null ){
                        // The byte counter fits arrays built by the setters, whose lengths are at
                        // most 127, and is passed straight on as the element's 1-based display
                        // index source.
                        for( byte i = 0; i < LedLightExp.length; i++ ){
                            retStr += LedLightExp[i].Data.ToString( EmIndex, i );
                        }
                    }

                    if( LedLight != null ){
                        for( byte i = 0; i < LedLight.length; i++ ){
                            retStr += LedLight[i].Data.ToString( EmIndex, i );
                        }
                    }

                    if( Concent != null ){
                        for( byte i = 0; i < Concent.length; i++ ){
                            retStr += Concent[i].Data.ToString( EmIndex, i );
                        }
                    }

                }

                // The closing double line is added whether or not the per-element blocks were
                // included.
                retStr = retStr +
                         "=========================================================" + "\r\n"
                ;

                return retStr;
            }

        }



        public EnergyMeterClass(){
        }

    }
    //// EnergyMeterClass End //// ********************************************************************************************** ////









    public static class IntPowerControllerClass {
        /**
         * Both parts are created with the object; circuits are added later through
         * Data.setCircuit.
         */
        public InfoClass Info = new InfoClass();
        public DataClass Data = new DataClass();


        public static class InfoClass {
            public boolean Install = false;
            public VersionClass Version = new VersionClass();
            /**
             * A plain count; the Circuit array is sized separately by setCircuit.
             */
            public byte CircuitCount  = 0;

            public InfoClass(){
            }

            public String ToString(){
                String retStr = "";
                retStr = ""
                        + "----------------------------------------" + "\r\n"
                        + "[IntPowerController.Info]"              + "\r\n"
                        + "----------------------------------------" + "\r\n"
                        + "Install : " + Install  + "\r\n"
                        + "\r\n"
                        + Version.ToString()
                        + "\r\n"
                        + "CircuitCount : " + CircuitCount         + "\r\n"
                        + "----------------------------------------" + "\r\n"
                ;
                return retStr;
            }

        }




        /**
         * Fault flags plus a Circuit array that stays null until setCircuit is called.
         */
        public static class DataClass {
            public boolean CommFault = false;
            public boolean AcApu     = false;
            public CircuitClass[] Circuit = null;

            /**
             * Starts with Status Off; NowPw and AccPw are ints here, unlike the double NowPw of
             * the Concent records.
             */
            public static class CircuitClass {
                public byte Status = CIRCUIT_STATUS.Off;
                public int NowPw = 0;
                public int AccPw = 0;

                public CircuitClass(){
                }

                /**
                 * CircuitIndex is printed 1-based, e.g. index 0 gives "[Circuit ID:#1]".
                 */
                public String ToString( byte CircuitIndex ){
                    String retStr = "";
                    retStr = ""
                            + "[Circuit ID:#" + (CircuitIndex+1) + "]" + "\r\n"
                            + "Status : " + CIRCUIT_STATUS.ToString(Status) + "\r\n"
                            + "NowPw : " + NowPw + "\r\n"
                            + "AccPw : " + AccPw + "\r\n"
                    ;
                    return retStr;
                }

            }

            public int setCircuit( byte nCount ){
                // Rejects zero and negative counts with -1 and no change; otherwise replaces the
                // array with fresh Off circuits and returns 0.
                if( nCount <= 0 )   return -1;
                Circuit = new CircuitClass[nCount];
                for( int i = 0; i < nCount; i++ )
                    Circuit[i] = new CircuitClass();

                return 0;
            }


            /**
             * OverLoadOff is 3 in this table but 4 in CONCENT_STATUS, so raw codes from the two
             * device types cannot be mixed.
             */
            public static class CIRCUIT_STATUS {
                public static byte On = 1;
                public static byte Off = 2;
                public static byte OverLoadOff = 3;

                public static String ToString( byte Status ){
                    if( Status == On )  return "On";
                    if( Status == Off ) return "Off";
                    if( Status == OverLoadOff ) return "OverLoadOff";

                    return "UnDefind";
                }

            }

            public DataClass(){
            }

            /**
             * With no circuits it appends "Circuit is null !!!" without a line break, so the
             * closing dashed line continues on the same line.
             */
            public String ToString(){
                String retStr = "";
                retStr = ""
                        + "----------------------------------------" + "\r\n"
                        + "[IntPowerController.Data]"              + "\r\n"
                        + "----------------------------------------" + "\r\n"
                        + "CommFault : " + CommFault                    + "\r\n"
                        + "AcApu : " + AcApu                            + "\r\n"
                ;

                if( Circuit != null ){
                    int len = Circuit.length;
                    for( int i = 0; i < len; i++ ){
                        // The index is narrowed to byte for display; arrays from setCircuit have
                        // at most 127 entries, so it stays positive.
                        retStr += Circuit[i].ToString((byte)i);
                    }
                }
                else{
                    retStr += "Circuit is null !!!";
                }
                retStr = retStr +
                        "----------------------------------------" + "\r\n";

                return retStr;
            }

        }





        public IntPowerControllerClass(){
        }

    }





    /**
     * Both parts are created with the object; SMPS entries are added through Data.setSMPS.
     */
    public static class DcApuClass {
        public InfoClass Info = new InfoClass();
        public DataClass Data = new DataClass();


        public static class InfoClass {
            public boolean Install = false;
            public VersionClass Version = new VersionClass();
            /**
             * A plain count; the SMPS array is sized separately by setSMPS.
             */
            public byte SMPSCnt  = 0;

            public boolean bSMPS_01_VoltMeasurable = false;
            public boolean bSMPS_02_VoltMeasurable = false;
            public boolean bSMPS_01_CurrentMeasurable = false;
            public boolean bSMPS_02_CurrentMeasurable = false;

            public boolean bLumpSumLightsOffStatusLink = false;
            public boolean bSMPFaultVoltageCriteriaUsage = false;
            public boolean bSMPFaultCurrentCriteriaUsage = false;
            public boolean bForceBlockingNotiUsage = false;
            public boolean bTempRangeErrorNotiUsage = false;
            public boolean bFETBreakageNotiUsage = false;

            /**
             * Raw model byte with no code table; dumps print the number as is.
             */
            public byte hModelType = 0;

            public InfoClass(){
            }

            /**
             * Prints every flag and count raw, each on its own line, after the Version block.
             */
            public String ToString(){
                String retStr = "";
                retStr = ""
                        + "----------------------------------------" + "\r\n"
                        + "[DcApu.Info]"              + "\r\n"
                        + "----------------------------------------" + "\r\n"
                        + "Install : " + Install  + "\r\n"
                        + "\r\n"
                        + Version.ToString()
                        + "\r\n"
                        + "SMPSCnt : " + SMPSCnt         + "\r\n"
                        + "SMPSCnt : " + SMPSCnt         + "\r\n"
                        + "bSMPS_01_VoltMeasurable : " + bSMPS_01_VoltMeasurable        + "\r\n"
                        + "bSMPS_02_VoltMeasurable : " + bSMPS_02_VoltMeasurable        + "\r\n"
                        + "bSMPS_01_CurrentMeasurable : " + bSMPS_01_CurrentMeasurable  + "\r\n"
                        + "bSMPS_02_CurrentMeasurable : " + bSMPS_02_CurrentMeasurable  + "\r\n"
                        + "bLumpSumLightsOffStatusLink : " + bLumpSumLightsOffStatusLink        + "\r\n"
                        + "bSMPFaultVoltageCriteriaUsage : " + bSMPFaultVoltageCriteriaUsage    + "\r\n"
                        + "bSMPFaultCurrentCriteriaUsage : " + bSMPFaultCurrentCriteriaUsage    + "\r\n"
                        + "bForceBlockingNotiUsage : " + bForceBlockingNotiUsage                + "\r\n"
                        + "bTempRangeErrorNotiUsage : " + bTempRangeErrorNotiUsage              + "\r\n"
                        + "bFETBreakageNotiUsage : " + bFETBreakageNotiUsage                    + "\r\n"
                        + "hModelType : " + hModelType                                          + "\r\n"
                        + "----------------------------------------" + "\r\n"
                ;
                return retStr;
            }

        }





        /**
         * Fault flags and a batch-off status plus an SMPS array that stays null until setSMPS is
         * called.
         */
        public static class DataClass {
            public boolean CommFault = false;
            public boolean SMPS_Shared = false;
            /**
             * Starts at CLR, so a fresh instance passes BATCHOFF_STATUS.CheckRange and prints
             * "CLR", whereas the EnergyController record starts at NO_SET and prints "UnDefined".
             */
            public byte BatchOffStatus = BATCHOFF_STATUS.CLR;
            public SMPSClass[] SMPS = null;

            public DataClass(){
            }

            /**
             * One supply's on/off state, two fault flags and two readings, all starting false or
             * 0.0.
             */
            public static class SMPSClass {
                public boolean OnOff = false;
                public boolean Volt_Fault = false;
                public boolean Overload_Fault = false;
                public double Volt    = 0.0;
                public double Current = 0.0;

                public SMPSClass(){
                }

                /**
                 * SMPSIndex is printed 1-based, e.g. index 1 gives "[SMPS ID:#2]".
                 */
                public String ToString( byte SMPSIndex ){
                    String retStr = "";
                    retStr = ""
                            + "[SMPS ID:#" + (SMPSIndex+1) + "]" + "\r\n"
                            + "OnOff : " + OnOff + "\r\n"
                            + "Volt_Fault : " + Volt_Fault + "\r\n"
                            + "Overload_Fault : " + Overload_Fault + "\r\n"
                            + "Volt : " + Volt + "\r\n"
                            + "Current : " + Current + "\r\n"
                    ;
                    return retStr;
                }

            }

            public int setSMPS( byte nCount ){
                // Same rule as the other setters: counts of zero or below return -1 and leave SMPS
                // unchanged; success replaces the array and returns 0.
                if( nCount <= 0 )   return -1;
                SMPS = new SMPSClass[nCount];
                for( int i = 0; i < nCount; i++ )
                    SMPS[i] = new SMPSClass();

                return 0;
            }


            /**
             * With no SMPS array it appends "SMPS is null !!!" without a line break, so the
             * closing dashed line follows on the same line.
             */
            public String ToString(){
                String retStr = "";
                retStr = ""
                        + "----------------------------------------" + "\r\n"
                        + "[DcApu.Data]"              + "\r\n"
                        + "----------------------------------------" + "\r\n"
                        + "CommFault : " + CommFault + "\r\n"
                        + "SMPS_Shared : " + SMPS_Shared + "\r\n"
                        + "BatchOffStatus : " + BATCHOFF_STATUS.ToString(BatchOffStatus) + "\r\n"
                ;

                if( SMPS != null ){
                    int len = SMPS.length;
                    for( int i = 0; i < len; i++ ){
                        retStr += SMPS[i].ToString( (byte)i );
                    }
                }
                else{
                    retStr += "SMPS is null !!!";
                }
                retStr = retStr +
                        "----------------------------------------" + "\r\n";

                return retStr;
            }

        }





        public DcApuClass(){
        }

    }




    /**
     * Count and the Status array are independent: setStatus sizes the array but does not update
     * Count, so the dump can show a Count that differs from the number of entries.
     */
    public static class BathRoomSensorLightClass {
        public byte Count = 0;
        public StatusClass[] Status = null;


        public int setStatus( byte nCount ){
            // Counts of zero or below return -1 and keep the old array; success replaces it with
            // fresh entries and returns 0.
            if( nCount <= 0 )   return -1;
            Status = new StatusClass[nCount];
            for( int i = 0; i < nCount; i++ )
                Status[i] = new StatusClass();

            return 0;
        }


        /**
         * EnergyIndex starts at -1 and Usage at NOT_DEFINE, so an unassigned entry is told apart
         * from one bound to meter 0 or to usage code 0.
         */
        public static class StatusClass {
            public byte EnergyIndex = -1;
            public byte Usage = LEDLIGHT_USAGE_CODE.NOT_DEFINE;
            public boolean UseOnOff = false;

            public StatusClass(){
            }

            /**
             * SensorIndex is printed 1-based, but EnergyIndex is printed raw, so a default entry
             * shows "EnergyIndex : -1".
             */
            public String ToString( byte SensorIndex ){
                String retStr = "";
                retStr = ""
                        + "[Sensor ID #" + (SensorIndex+1) + "]" + "\r\n"
                        + "EnergyIndex : " + EnergyIndex        + "\r\n"
                        + "Usage : " + LEDLIGHT_USAGE_CODE.ToString(Usage)         + "\r\n"
                        + "UseOnOff  : " + UseOnOff                             + "\r\n"
                ;
                return retStr;
            }

        }

        public BathRoomSensorLightClass(){
        }

        /**
         * With no Status array it appends "Status is null !!!" without a line break before the
         * closing dashed line.
         */
        public String ToString(){
            String retStr = "";
            retStr = ""
                    + "----------------------------------------" + "\r\n"
                    + "[BathRoomSensorLight]"              + "\r\n"
                    + "----------------------------------------" + "\r\n"
                    + "Count : " + Count + "\r\n"
            ;

            if( Status != null ){
                for( int i = 0; i < Status.length; i++ ){
                    retStr += Status[i].ToString( (byte)i );
                }
            }
            else{
                retStr += "Status is null !!!";
            }

            retStr += "----------------------------------------" + "\r\n";
            return retStr;
        }

    }




    /**
     * Both parts are created with the object; the register records are separate types that callers
     * create themselves.
     */
    public static class LivingEnergyMeterClass {
        public InfoClass Info = new InfoClass();
        public DataClass Data = new DataClass();


        public static class InfoClass {
            public boolean Install = false;
            public VersionClass Version = new VersionClass();
            public byte LightCount  = 0;

            /**
             * Two independent hallway flags, printed raw by InfoClass.ToString.
             */
            public boolean bHallwayLight2GroupSet = false;
            public boolean bHallwayLight2GroupSupport = false;

            public LightGroupClass LightGroup = new LightGroupClass();

            /**
             * Four flags printed one per line under a "[LightGroup]" heading inside the Info dump.
             */
            public static class LightGroupClass {
                public boolean Exist_Indirect = false;
                public boolean Exist_Hallway  = false;
                public boolean Group_Indirect = false;
                public boolean Group_Hallway  = false;

                public String ToString(){
                    String retStr = "";
                    retStr = ""
                            + "[LightGroup]"        + "\r\n"
                            + "Exist_Indirect : " + Exist_Indirect + "\r\n"
                            + "Exist_Hallway  : " + Exist_Hallway  + "\r\n"
                            + "Group_Indirect : " + Group_Indirect + "\r\n"
                            + "Group_Hallway  : " + Group_Hallway  + "\r\n"
                    ;
                    return retStr;
                }

            }


            public InfoClass(){
            }

            /**
             * Appends the LightGroup block after the count and hallway flags, before the closing
             * dashed line.
             */
            public String ToString(){
                String retStr = "";
                retStr = ""
                        + "----------------------------------------" + "\r\n"
                        + "[[ LivingEnergyMeter.Info ]]"              + " " + "\r\n"
                        + "----------------------------------------" + "\r\n"
                        + "Install : " + Install  + "\r\n"
                        + "\r\n"
                        + Version.ToString()
                        + "\r\n"
                        + "LightCount : " + LightCount                  + "\r\n"
                        + "bHallwayLight2GroupSet : " + bHallwayLight2GroupSet              + "\r\n"
                        + "bHallwayLight2GroupSupport : " + bHallwayLight2GroupSupport      + "\r\n"
                        + LightGroup.ToString()
                        + "----------------------------------------" + "\r\n"
                ;
                return retStr;
            }

        }



        public static class DataClass {
            /**
             * Uses EnergyControllerClass.DataClass.OUTING_STATUS codes, so 0 to 2 pass that
             * table's CheckRange and decode through its ToString.
             */
            public byte OutingStatus = EnergyControllerClass.DataClass.OUTING_STATUS.NO_INFO;
            public boolean LightLimitControl = false;
            public double LightElecNow      = 0.0;
            public int LightElecAcc         = 0;
            public byte LightMode           = 0;

            /**
             * Reuses EnergyMeterClass.LedLightClass, so these lights have the basic Info and Data
             * shape; there is no extended light array here.
             */
            public EnergyMeterClass.LedLightClass[] LedLight = null;

            public DataClass(){
            }

            public int setLedLight( byte nCount ){
                // Counts of zero or below return -1 and leave LedLight unchanged; success replaces
                // it with fresh lights and returns 0, touching no other field.
                if( nCount <= 0 )   return -1;
                LedLight = new EnergyMeterClass.LedLightClass[nCount];
                for( int i = 0; i < nCount; i++ )
                    LedLight[i] = new EnergyMeterClass.LedLightClass();

                return 0;
            }


            /**
             * Prints each light's Info block rather than its Data block, after LightLimitControl,
             * the two readings and LightMode; OutingStatus is not part of this dump.
             */
            public String ToString(){
                String retStr = "";
                retStr = ""
                        + "=========================================================" + "\r\n"
                        + "[[ LivingEnergyMeter.Data ]]"              + " " + "\r\n"
                        + "=========================================================" + "\r\n"
                        + "LightLimitControl : " + LightLimitControl + "\r\n"
                        + "LightElecNow : " + LightElecNow + ",  " + "LightElecAcc : " + LightElecAcc + "\r\n"
                        + "LightMode : " + LightMode + "\r\n"
                ;


                if( LedLight != null ){
                    // Passed as the meter index to each light's Info.ToString, so every header
                    // reads "EM:#16" with light IDs counted from 1.
                    byte EmIndex = 15;
                    for( byte i = 0; i < LedLight.length; i++ ){
                        retStr += LedLight[i].Info.ToString( EmIndex, i );
                    }
                }
                else{
                    // As in the other dumps, the null note has no line break, so the closing
                    // double line follows on the same line.
                    retStr += "LedLight is null !!!";
                }
                retStr = retStr +
                        "=========================================================" + "\r\n";

                return retStr;
            }

        }


        /**
         * Registration progress: a running flag, a remaining-time value and a registered count,
         * all starting at false or 0.
         */
        public static class LightRegisterClass {
            public boolean Registering = false;
            public int RemainingTime = 0;
            public byte Regi_Count  = 0;

            public LightRegisterClass(){
            }

            public String ToString(){
                String retStr = "";
                retStr = ""
                        + "=========================================================" + "\r\n"
                        + "[[ LivingEnergyMeter Light Register ]]"              + " " + "\r\n"
                        + "=========================================================" + "\r\n"
                        + "Registering : " + Registering + "\r\n"
                        + "RemainingTime : " + RemainingTime + "\r\n"
                        + "Regi_Count : " + Regi_Count + "\r\n"
                ;

                retStr = retStr +
                        "=========================================================" + "\r\n";

                return retStr;
            }

        }


        /**
         * Same fields and dump layout as LightRegisterClass, kept as a separate type with its own
         * heading.
         */
        public static class ConcentRegisterClass {
            public boolean Registering = false;
            public int RemainingTime = 0;
            public byte Regi_Count  = 0;

            public ConcentRegisterClass(){
            }

            public String ToString(){
                String retStr = "";
                retStr = ""
                        + "=========================================================" + "\r\n"
                        + "[[ LivingEnergyMeter Concent Register ]]"              + " " + "\r\n"
                        + "=========================================================" + "\r\n"
                        + "Registering : " + Registering + "\r\n"
                        + "RemainingTime : " + RemainingTime + "\r\n"
                        + "Regi_Count : " + Regi_Count + "\r\n"
                ;

                retStr = retStr +
                        "=========================================================" + "\r\n";

                return retStr;
            }

        }





        public LivingEnergyMeterClass(){
        }

    }








}
