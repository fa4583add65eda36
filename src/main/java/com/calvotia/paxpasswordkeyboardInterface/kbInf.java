/*
 * Drives a serial PIN-pad keyboard, first on ttyS3. Each command is a frame of command byte,
 * length byte, payload and an XOR checksum, and replies come back in the same frame form.
 * initSerial sets up the port and starts a CheckDev watcher, whose callbacks set up or release the
 * port as the device comes and goes. Commands sent through keyboardCmdDeal1 clear serial.readEn
 * and read their reply at once. Commands sent through keyboardCmdDeal leave readEn set, so
 * availableToRead parses the reply later and passes it to the KbInfListener; the shared readEn
 * flag decides which reader takes the incoming bytes.
 */
package com.calvotia.paxpasswordkeyboardInterface;

import android.util.Log;

import demo.printer.pl.Serial.CheckDev;
import demo.printer.pl.Serial.SerialServer;
import demo.printer.pl.Serial.exception.KeyboardException;
import demo.printer.pl.Serial.exception.ReadErrorException;
import demo.printer.pl.Serial.exception.WriteErrorException;

/**
 * initSerial and DevInstall both register this instance as the SerialServer listener, which is how
 * its availableToRead callback is reached.
 */
public class kbInf implements SerialServer.SerialListener {

    private static final String TAG = "kbInf";

    /**
     * A single port object shared by the command senders, the asynchronous reader and the device
     * watcher. Its contrlDev, port settings and readEn are changed in place, never replaced.
     */
    private SerialServer serial = new SerialServer();

    /**
     * The device names given to CheckDev; the same name is the default contrlDev in initSerial.
     */
    String [] devNames = new String[]{
            "ttyS3"
    };

    CheckDev chkdev = new CheckDev(devNames);

    /**
     * Must run before any command is sent. It attaches chkL before setting startChk, and it writes
     * the same port settings as DevInstall (9600, 8 data bits, parity 'e', 1 stop bit), so a
     * change to one must be made in the other.
     */
    public void initSerial(){
        chkdev.setListener(chkL);

        serial.contrlDev = "ttyS3";
        serial.saveBund = "9600";
        serial.setListener(this);
        serial.databits = 8;
        serial.parity = 'e';
        serial.stopbits = 1;
        // Called only after every setting field is assigned, as in DevInstall; the removal and
        // disconnect paths pass 2 instead of 1.
        serial.devChange(1,false);

        chkdev.startChk = true;
    }

    /**
     * Assigned at construction, before any method can run, so initSerial can register it even
     * though it is declared further down. DevInstall sets up the shared port for whatever device
     * name the watcher reports, while DevRomove releases the port without using devname.
     */
    final CheckDev.ChkListener chkL = new CheckDev.ChkListener() {
        @Override
        public void DevInstall(String devname) {

            Log.d(TAG,"install dev :"+devname);

            serial.contrlDev = devname;
            serial.saveBund = "9600";
            serial.databits = 8;
            serial.parity = 'e';
            serial.stopbits = 1;

            // The listener is set again so that availableToRead still reaches this instance after
            // the port is set up for a new device.
            serial.setListener(kbInf.this);

            serial.devChange(1,false);

            Log.d(TAG,"install dev "+serial.contrlDev);
        }
        @Override
        public void DevRomove(String devname) {
            serial.devChange(2,false);

            Log.d(TAG,"remove dev :"+serial.contrlDev);
        }
    };

    /**
     * Reflects only the port's open flag. Use connectDevice for a round trip that proves the
     * keyboard answers.
     */
    public boolean isDeviceConnected(){
        return serial.isOpen;
    }

    /**
     * Clears startChk before releasing the port, the reverse of the order in initSerial. To
     * reconnect, initSerial must be called again so that startChk is set.
     */
    public void disconnectDevice(){
        chkdev.startChk = false;
        serial.devChange(2,false);
    }

    /**
     * Sends the version request 0x90 with no payload, so the frame is 0x90 0x00 0x90. It returns
     * true only if the reply carries at least one data byte; a zero-length reply, or one with a
     * different command byte, gives null and therefore false.
     */
    public boolean connectDevice() throws KeyboardException {
        return keyboardCmdDeal1(Read_password_keyboard_version_number,(byte)0,null) != null;
    }

    /**
     * Returns the raw reply payload, or null when the reply is empty or carries a different
     * command byte.
     */
    public byte[] readSn() throws KeyboardException {
        return keyboardCmdDeal1(Read_serial_number,(byte)0,null);
    }

    /**
     * A whitelist holding every command constant declared below. Both readers use it to skip stray
     * bytes until they find the start of a frame.
     */
    private boolean getCmd(byte str){
        boolean isok = false;
        switch (str){
            case A_master_key_or_DES_key:
            case Access_terminal_information:
            case Buzzer:
            case Cancel_password_input:
            case Clear_line:
            case Clear_screen:
            case DES_3DES_encryption_and_decryption:
            case Display_English_characters:
            case Display_lattice:
            case Display_menu_or_amount:
            case Divergent_key:
            case Enter_the_amount:
            case Extended_access_to_PINBLOCK:
            case Extended_data_encryption_and_decryption:
            case Extended_message_MAC:
            case Get_TXK_check_value:
            case Keyboard_test:
            case Led_lamp_control:
            case MAC_algorithm_1_and_algorithm_3:
            case MAC_algorithm_2:
            case Master_key_or_DES_key:
            case New_account_assword_input:
            case PINPAD_settings:
            case PIN_input_timeout_settings:
            case Password_keyboard_input_string:
            case Password_keyboard_input_string_text:
            case Read_password_keyboard_version_number:
            case Read_serial_number:
            case Replace_LCD_display_default_bitmap:
            case Request_access_to_password_keyboard_TXK:
            case Set_up_and_test_the_password_keyboard:
            case User_input_password:
            case Write_extended_serial_number:
            case Write_to_the_working_key:
                isok = true;
                break;
            default:
                break;
        }
        return isok;
    }

    /**
     * Subtracting 0x80 in byte arithmetic flips the top bit, so this accepts a command byte whose
     * high bit has been toggled. For example, 0x10 becomes (byte)0x90, the version request, and is
     * accepted.
     */
    private boolean getErrorCmd(byte str){
        return getCmd((byte) (str-0x80));
    }

    /**
     * Receives the frames decoded by availableToRead: the command byte and payload on success, or
     * the command byte and null after a read, checksum or status error.
     */
    public interface KbInfListener{
        public void outPutstr(byte cmd,byte[] str);
    }

    private KbInfListener mListener;


    /**
     * Replaces any earlier listener. Passing null turns off the callbacks, since availableToRead
     * checks for null before each call.
     */
    public void setListener(KbInfListener listener)
    {
        mListener = listener;
    }

    /**
     * Every command byte has its high bit set, so its flipped reply form cmd+0x80 falls in
     * 0x00..0x7F, which is the value keyboardCmdDeal1 compares against.
     */
    public static final byte A_master_key_or_DES_key = (byte)0xB4;
    public static final byte Access_terminal_information = (byte)0xBA;
    public static final byte Buzzer = (byte)0xB6;
    public static final byte Cancel_password_input = (byte)0x8E;
    public static final byte Clear_line = (byte)0x89;
    public static final byte Clear_screen = (byte)0x88;
    public static final byte DES_3DES_encryption_and_decryption = (byte)0x87;
    public static final byte Display_English_characters = (byte)0x8A;
    public static final byte Display_lattice = (byte)0x8B;
    public static final byte Display_menu_or_amount = (byte)0x91;
    public static final byte Divergent_key = (byte)0x82;
    public static final byte Enter_the_amount = (byte)0x92;
    public static final byte Extended_access_to_PINBLOCK = (byte)0xB3;
    public static final byte Extended_data_encryption_and_decryption = (byte)0xf2;
    public static final byte Extended_message_MAC = (byte)0xf0;
    public static final byte Get_TXK_check_value = (byte)0xB2;
    public static final byte Keyboard_test = (byte)0xBC;
    public static final byte Led_lamp_control = (byte)0xB7;
    public static final byte MAC_algorithm_1_and_algorithm_3 = (byte)0x85;
    public static final byte MAC_algorithm_2 = (byte)0x86;
    public static final byte Master_key_or_DES_key = (byte)0x80;
    public static final byte New_account_assword_input = (byte)0x84;
    public static final byte PINPAD_settings = (byte)0x8D;
    public static final byte PIN_input_timeout_settings = (byte)0x96;
    public static final byte Password_keyboard_input_string = (byte)0x8C;
    public static final byte Password_keyboard_input_string_text = (byte)0xB5;
    public static final byte Read_password_keyboard_version_number = (byte)0x90;
    public static final byte Read_serial_number = (byte)0xB0;
    public static final byte Replace_LCD_display_default_bitmap = (byte)0x8F;
    public static final byte Request_access_to_password_keyboard_TXK = (byte)0xB1;
    public static final byte Set_up_and_test_the_password_keyboard = (byte)0x93;
    public static final byte User_input_password = (byte)0x83;
    public static final byte Write_extended_serial_number = (byte)0xBB;
    public static final byte Write_to_the_working_key = (byte)0x81;

    /**
     * A fire-and-forget send. It builds the same frame as keyboardCmdDeal1 but reads nothing and
     * leaves readEn alone, so any reply is parsed by availableToRead. It returns false without
     * sending when the port is closed, and true once writeByte returns anything but -1.
     */
    public boolean keyboardCmdDeal(byte cmd,byte len,byte[] data) throws WriteErrorException {

        boolean isok = false;

        if(!serial.isOpen){
            Log.e(TAG, "serial is not open.");
        }else{
            // The frame is cmd, len, len payload bytes, then the checksum. len is a signed byte,
            // so a payload longer than 127 bytes turns negative and cannot be framed; data must
            // also hold at least len bytes.
            byte[] cmdstr = new byte[len+3];

            cmdstr[0] = cmd;
            cmdstr[1] = len;
            if(len != 0){
                for (int i = 0; i < len; i++) {
                    cmdstr[i + 2] = data[i];
                }
            }

            // The checksum covers cmd, len and the payload, that is, every byte before the
            // checksum slot.
            byte cdc = edcCrc(cmdstr,len+2);

            cmdstr[len+2] = cdc;

            if(serial.writeByte(cmdstr) == -1){
                throw new WriteErrorException("写串口错误");
            }
            else
                isok = true;
        }

        return isok;
    }

    // 异或校验
    private byte edcCrc(byte[] data,int len){
        // XOR of data[0..len-1]. It starts from data[0]^data[1], so len must be at least 2, which
        // every caller meets because the command and length bytes are always included. Example:
        // {0xB0, 0x00} gives 0xB0.
        byte returnbyte;

        returnbyte = (byte) (data[0]^data[1]);

        for(int i=2;i<len;i++)
            returnbyte = (byte) (data[i]^returnbyte);
        return returnbyte;
    }

    /**
     * Used only by availableToRead. It turns a null or empty read into a KeyboardException, so
     * that path reports every read failure through its single catch block.
     */
    private byte readOneByte() throws ReadErrorException, KeyboardException {
        byte[] b = serial.readNByte(1);
        if (b == null || b.length < 1)
            throw new KeyboardException("read error");
        return b[0];
    }

    /**
     * 取消输入开始按键
     */
    public void cancelInput() throws KeyboardException {
        // Synchronous send; the reply payload is thrown away, and only exceptions reach the
        // caller.
        keyboardCmdDeal1(Cancel_password_input,(byte)0,null);
    }

    /**
     * 输入PIN码
     * @param cardNo 卡号
     * @throws WriteErrorException
     */
    public void startPin(byte[] cardNo) throws WriteErrorException {

        // Sent through keyboardCmdDeal, so the keypad's reply to the PIN entry is not awaited here
        // and arrives later through availableToRead and the listener. Six fixed header bytes come
        // before the card number, so cardNo can be at most 121 bytes for the length to stay a
        // positive byte.
        byte[] data = new byte[cardNo.length + 6];

        data[0] = (byte)0xFF;
        data[1] = (byte)0xFF;
        data[2] = (byte)0x31;
        data[3] = (byte)0x03;
        data[4] = (byte)0x06;
        data[5] = (byte)0x06;
        for(int i=0;i<cardNo.length;i++)
            data[i+6] = cardNo[i];

        keyboardCmdDeal(User_input_password,(byte)data.length,data);
    }

    /**
     * 更新主密钥
     * @param key 密钥
     * @return 成功或失败
     */
    public boolean updateMasterKey(byte[] key){
        // Also fire-and-forget. True means only that the frame was written, not that the keypad
        // accepted the key; a closed port or a write failure gives false, and the failure's stack
        // trace is printed.
        byte[] data = new byte[key.length + 2];

        data[0] = 0x01;
        data[1] = 0x03;
        for(int i=0;i<key.length;i++)
            data[i+2] = key[i];

        Log.d(TAG,"key len is "+key.length);

        boolean isok = false;
        try {
            isok = keyboardCmdDeal(Master_key_or_DES_key, (byte) data.length, data);
        } catch (WriteErrorException e) {
            e.printStackTrace();
        }

        return isok;
    }

    /**
     * Synchronous send with no payload, so the frame is 0x88 0x00 0x88.
     */
    public void clearDisp() throws KeyboardException {
        keyboardCmdDeal1(Clear_screen,(byte)0,null);
    }

    /**
     * The payload is x, then a zero byte, then data, so data can be at most 125 bytes for the
     * length byte to stay positive.
     */
    public void dispCn(byte x,byte[] data) throws KeyboardException {
        byte[] payload = new byte[data.length+2];

        payload[0] = x;
        payload[1] = (byte)0;
        for(int i=0;i<data.length;i++)
            payload[i+2] = data[i];

        keyboardCmdDeal1(Display_lattice,(byte)(data.length+2),payload);
    }

    /**
     * Same layout as dispCn, but both leading bytes are zero and it is sent as
     * Display_English_characters.
     */
    public void dispEn(byte[] data) throws KeyboardException {
        byte[] payload = new byte[data.length+2];

        payload[0] = (byte)0;
        payload[1] = (byte)0;
        for(int i=0;i<data.length;i++)
            payload[i+2] = data[i];

        keyboardCmdDeal1(Display_English_characters,(byte)(data.length+2),payload);
    }

    /**
     * Writes a working key behind three prefix bytes, so key can be at most 124 bytes. A reply
     * with no payload (null) counts as success; any payload is treated as a status, and its first
     * byte is logged.
     */
    public boolean updateMACKey(byte[] key) throws KeyboardException {

        byte[] data = new byte[key.length + 3];

        data[0] = 0x01;//CID
        data[1] = 0x06;//LEN
        data[2] = (byte)0x83;//FLAG
        for(int i=0;i<key.length;i++)
            data[i+3] = key[i];

        byte[] reply = keyboardCmdDeal1(Write_to_the_working_key,(byte)(data.length),data);

        boolean isok = reply == null;
        if(isok){
            return true;
        }else{
            Log.d(TAG,"updateMACKey error code is "+reply[0]);
            return false;
        }
    }

    /**
     * Same framing and reply handling as updateMACKey; only the second and third prefix bytes
     * differ (0x03 and 0xB3 here, against 0x06 and 0x83).
     */
    public boolean updatePinKey(byte[] key) throws KeyboardException {

        byte[] data = new byte[key.length + 3];

        data[0] = 0x01;//CID
        data[1] = 0x03;//LEN
        data[2] = (byte)0xB3;//FLAG
        for(int i=0;i<key.length;i++)
            data[i+3] = key[i];

        byte[] reply = keyboardCmdDeal1(Write_to_the_working_key,(byte)(data.length),data);

        boolean isok = reply == null;
        if(isok){
            return true;
        }else{
            Log.d(TAG,"updatePinKey error code is "+reply[0]);
            return false;
        }
    }

    /**
     * Same framing as updatePinKey, including the 0xB3 third byte, but with 0x0C as the second
     * byte.
     */
    public boolean updateTrackKey(byte[] key) throws KeyboardException {

        byte[] data = new byte[key.length + 3];

        data[0] = 0x01;//CID
        data[1] = 0x0C;//LEN
        data[2] = (byte)0xB3;//FLAG
        for(int i=0;i<key.length;i++)
            data[i+3] = key[i];

        byte[] reply = keyboardCmdDeal1(Write_to_the_working_key,(byte)(data.length),data);

        boolean isok = reply == null;
        if(isok){
            return true;
        }else{
            Log.d(TAG,"updateMACKey error code is "+reply[0]);
            return false;
        }
    }

    /**
     * Returns the reply only when it is exactly 8 bytes. A 1-byte reply is taken as a status code
     * and logged; null, empty or other lengths all give null, so the caller cannot tell a device
     * status from a mismatched reply.
     */
    public byte[] encryptStringByMac(byte[] mac) throws KeyboardException {
        byte[] data = new byte[mac.length + 2];

        data[0] = 0x06;
        data[1] = 0x01;
        for(int i=0;i<mac.length;i++)
            data[i+2] = mac[i];

        Log.d(TAG,"key len is "+mac.length);

        byte[] reply = keyboardCmdDeal1(MAC_algorithm_1_and_algorithm_3,(byte)(data.length),data);


        if(reply != null){
            if(reply.length == 1){
                Log.d(TAG, "encryptStringByMac error code is "+reply[0]);
                return null;
            }
            else if(reply.length == 8){
                return reply;
            }
        }

        return null;
    }

    /**
     * Same reply handling as encryptStringByMac, but sent as MAC_algorithm_2 with the prefix bytes
     * 0x0C and 0x03.
     */
    public byte[] encryptStringBytrack(byte[] mac) throws KeyboardException {
        byte[] data = new byte[mac.length + 2];

        data[0] = 0x0C;
        data[1] = 0x03;
        for(int i=0;i<mac.length;i++)
            data[i+2] = mac[i];

        Log.d(TAG,"key len is "+mac.length);

        byte[] reply = keyboardCmdDeal1(MAC_algorithm_2,(byte)(data.length),data);


        if(reply != null){
            if(reply.length == 1){
                Log.d(TAG, "encryptStringByMac error code is "+reply[0]);
                return null;
            }
            else if(reply.length == 8){
                return reply;
            }
        }

        return null;
    }

    /**
     * Synchronous request and reply. It writes one frame, then reads the reply itself while readEn
     * is false, so availableToRead leaves those bytes alone. It returns the reply payload; it
     * returns null when the reply has zero length or its first recognised command byte is neither
     * cmd nor cmd+0x80. Failed reads, short payloads and checksum mismatches throw
     * KeyboardException.
     */
    private byte[] keyboardCmdDeal1(byte cmd,byte len,byte[] data) throws KeyboardException {

        byte returnCmd = 0;

        byte[] returnData = null;
        byte returnLen = 0;
        byte[] readByte = null;

        try {
            // Checked before readEn is cleared, so this early throw leaves the flag unchanged.
            if (!serial.isOpen) {
                Log.e(TAG, "serial is not open,waiting...");
                throw new KeyboardException("serial is not open");
            }

            // 同步读取应答期间关闭异步读取
            serial.readEn = false;

            byte[] cmdstr = new byte[len + 3];

            cmdstr[0] = cmd;
            cmdstr[1] = len;
            if (len != 0) {
                for (int i = 0; i < len; i++) {
                    cmdstr[i + 2] = data[i];
                }
            }

            byte cdc = edcCrc(cmdstr, len + 2);

            cmdstr[len + 2] = cdc;

            serial.writeByte(cmdstr);
            // Throws away bytes until one passes getCmd or getErrorCmd, so it finds the frame
            // start again if stray bytes come before the reply.
            do {
                readByte = serial.readNByte(1);
                if(readByte == null){
                    Log.e(TAG,"read error.");
                    serial.readEn = true;
                    throw new KeyboardException("read error");
                }
                returnCmd = readByte[0];
                Log.d(TAG,"returnCmd is "+Integer.toHexString(returnCmd));
                Log.d(TAG,"cmd is "+Integer.toHexString(cmd));

            } while (!(getCmd(returnCmd)) && !(getErrorCmd(returnCmd)));
            // For the version request 0x90, cmd is the signed byte -112, so cmd+0x80 is 16 (0x10),
            // and both 0x90 and 0x10 are accepted. A recognised but different command byte skips
            // the reply body and returns null, leaving that frame's remaining bytes unread.
            if (returnCmd == cmd|| returnCmd == (cmd+0x80)) {
                readByte = serial.readNByte(1);
                if (readByte == null) {
                    Log.e(TAG,"read error.");
                    serial.readEn = true;
                    throw new KeyboardException("read error");
                }
                returnLen = readByte[0];
                if (returnLen != 0) {
                    returnData = serial.readNByte(returnLen);
                    if (returnData == null || returnData.length != returnLen) {
                        Log.e(TAG, "data len error");
                        serial.readEn = true;
                        throw new KeyboardException("data len error");
                    }
                }

                // Rebuilds the received frame without its checksum, so edcCrc checks it the same
                // way the sender computed it.
                byte[] frame = new byte[returnLen + 2];
                frame[0] = returnCmd;
                frame[1] = returnLen;
                if (returnLen != 0) {
                    for (int j = 0; j < returnLen; j++)
                        frame[j + 2] = returnData[j];
                }

                readByte = serial.readNByte(1);
                if (readByte == null) {
                    Log.e(TAG,"read error.");
                    serial.readEn = true;
                    throw new KeyboardException("read error");
                }
                byte readCrc = readByte[0];
                if (readCrc != edcCrc(frame, returnLen + 2)) {
                    Log.e(TAG,"CRC error");
                    serial.readEn = true;
                    throw new KeyboardException("CRC error");
                }
            } else {
                Log.e(TAG, "error deal");
                Log.e(TAG, "error cmd is :" + Integer.toHexString(returnCmd));
                serial.readEn = true;
                returnData = null;
            }
            // Reached on both the matched and unmatched paths. Each throw above resets readEn
            // itself because none of them pass through this line.
            serial.readEn = true;

        }catch (ReadErrorException e) {
            e.printStackTrace();
            Log.e(TAG, "error, "+e.getMessage());
            serial.readEn = true;
            throw new KeyboardException("error.");
        }
        return returnData;
    }

    /**
     * The asynchronous reader, active only while readEn is true, that is, outside
     * keyboardCmdDeal1. It parses one frame per call with the same resync, length and checksum
     * rules. Read, length, checksum and status failures are caught below and reported as
     * outPutstr(cmd, null).
     */
    @Override
    public void availableToRead(String devname) {
        Log.d(TAG,"read data "+devname);
        byte cmd = 0x00;
        if(serial.readEn){
            try {
                byte[] data = null;

                byte Len = 0;
                do {
                    // Same resync loop as keyboardCmdDeal1, except that any recognised or
                    // bit-flipped command byte is accepted, since no request is waiting.
                    cmd = readOneByte();
                } while (!(getCmd(cmd)) && !(getErrorCmd(cmd)));

                Log.d(TAG,"get cmd ok");

                Len = readOneByte();
                if (Len != 0){
                    data = serial.readNByte(Len);
                    if (data == null || data.length != Len)
                        throw new KeyboardException("data len error");
                }

                byte[] frame = new byte[Len + 2];
                frame[0] = cmd;
                frame[1] = Len;
                if (Len != 0){
                    for (int j = 0; j < Len; j++)
                        frame[j + 2] = data[j];
                }

                byte readCrc = readOneByte();
                if (readCrc != edcCrc(frame, Len + 2)){
                    Log.e(TAG,"CRC error");
                    throw new KeyboardException("CRC error");
                }

                // A one-byte payload is read as a status code. 0x00 forwards the frame; listed
                // codes throw a KeyboardException with their message, so the catch reports null
                // data; unlisted codes are logged and dropped without any callback.
                if(Len == 1){

                    byte errorcode = data[0];

                    switch (errorcode){
                        case 0x00:
                            Log.d(TAG,"OK");
                            if(mListener != null)
                                mListener.outPutstr(cmd,data);
                            return;
                        case 0x01:
                            throw new KeyboardException("数据包长度非法");
                        case 0x02:
                            throw new KeyboardException("无效的密钥标志号");
                        case 0x03:
                            throw new KeyboardException("mode非法");
                        case 0x04:
                            throw new KeyboardException("显示坐标值错");
                        case 0x05:
                            throw new KeyboardException("无效的允许输入长度（非法MinLen或MaxLen）");
                        case 0x06:
                            throw new KeyboardException("中止输入（收到POS端的中止命令包）");
                        case 0x07:
                            throw new KeyboardException("输入超时（缺省超时时长为120秒）");
                        case 0x09:
                            throw new KeyboardException("两次输入的密码不一致");
                        case 0x0B:
                            throw new KeyboardException("指定的密钥不存在");
                        case 0x0C:
                            throw new KeyboardException("内存错");
                        case 0x0D:
                            throw new KeyboardException("奇校验错");
                        case 0x0E:
                            throw new KeyboardException("TMK错");
                        case 0x0F:
                            throw new KeyboardException("MAC2不相等");
                        case 0x1A:
                            throw new KeyboardException("连续两次输入的间隔时间未达到指定时长（30秒）");
                        case 0x50:
                            throw new KeyboardException("指定的密钥不存在或无效");
                        case 0x52:
                            throw new KeyboardException("无空闲的DUKPT密钥存储空间");
                        case 0x53:
                            throw new KeyboardException("无效的应用标志号");
                        case 0x56:
                            throw new KeyboardException("指定密钥的校验字不符");
                        case 0x57:
                            throw new KeyboardException("无效的密钥(BDK)长度");
                        case 0x58:
                            throw new KeyboardException("无效的密钥序号(KSN)长度");
                        case 0x59:
                            throw new KeyboardException("指定密钥的校验字不符");
                        case 0x5F:
                            throw new KeyboardException("欲清除的密钥已不存在");
                        case (byte)0xFF:
                            throw new KeyboardException("其他错误");
                        case (byte)0xC6:
                            throw new KeyboardException("PINPAD取消 （pinpad 端）");
                        case (byte)0xD3:
                            throw new KeyboardException("扩展MAC CihperFlag错误或者INPUTMODE错误");
                        case (byte)0xCE:
                            throw new KeyboardException("PINPAD被锁");
                        case (byte)0xCF:
                            throw new KeyboardException("解锁失败");
                        case (byte)0xD1:
                            throw new KeyboardException("TXK存取失败");
                        case (byte)0xD2:
                            throw new KeyboardException("工作密钥长度错");
                        case (byte)0xD4:
                            throw new KeyboardException("按clear键取消");
                        case (byte)0xEE:
                            throw new KeyboardException("无效的命令请求字");
                        default:
                            Log.d(TAG,"other.");
                            return;

                    }
                }

                // Payloads longer or shorter than one byte are forwarded only for plain command
                // bytes, and a zero-length payload is forwarded as null. A frame whose byte was
                // accepted only by getErrorCmd and whose length is not 1 is dropped silently.
                if(getCmd(cmd)){
                    if(mListener != null)
                        mListener.outPutstr(cmd,data);
                    else
                        Log.d(TAG,"mListener == null");
                }

            }catch (ReadErrorException | KeyboardException e){
                e.printStackTrace();
                // cmd still holds 0x00 if the failure came before any command byte was accepted.
                if(mListener != null)
                    mListener.outPutstr(cmd,null);
                Log.e(TAG, "availableToRead "+e.getMessage());
            }
        }
    }
}
