/*
 * Java front end to a PIN pad device that turns typed calls into device operations and reports
 * every outcome as an int status code. Most public methods first reject null or out-of-range
 * arguments with ERR_INVALID_ARGUMENT. They then forward either to a dedicated native method or to
 * a private *_ctrl helper. The helper packs its fields with Utils.getBytes into a list, flattens
 * them with Utils.sysCopy and sends them through ctrl with an IOCTL command number, then parses
 * the reply buffer using the length the native side returns in an IntWraper. Many newer operations
 * are gated by the board platform property read once into PLATFORM and by the native library
 * version read once in the static initializer, and return ERR_UNSUPPORTED_FUNC when the version is
 * too old. An instance comes only from openDevice, holds the device name, client package and PIN
 * entry listeners, and stays valid until closeDevice clears the name.
 */
package com.landicorp.pinpad;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The constructors are private, so instances come from the static openDevice factories. Those
 * return null instead of an object whose open failed. Every instance method runs against the
 * device opened for this object.
 */
public class PinpadDevice {


    /**
     * Status values returned by the int methods. 0 means success and 1 is the generic failure that
     * the helpers also return for bad reply lengths and caught exceptions. The device-specific
     * codes below are offsets from PINPAD_ERR_BASE (32), so ERR_INVALID_ARGUMENT is 33 and
     * ERR_NO_SUCH_KEY is 39.
     */
    public static final int SUCCESS = 0;
    /**
     * General error code.
     */
    public static final int ERROR = 1;

    /**
     * The pinpad service has died.
     */
    public static final int ERR_SERVER_DIED = 92; // 0x5C


    //pinpadEC
    private static final int PINPAD_ERR_BASE = 32;
    /**
     * No such pinpad device exists.
     */
    public static final int ERR_NO_SUCH_PINPAD = PINPAD_ERR_BASE + 0;
    /**
     * Invalid argument which passed to function.
     */
    public static final int ERR_INVALID_ARGUMENT = PINPAD_ERR_BASE + 1;
    /**
     * Internal space of the pinpad is not enough to store a key.
     */
    public static final int ERR_NO_ENOUGH_SPACE = PINPAD_ERR_BASE + 2;
    /**
     * Operation timeout.
     */
    public static final int ERR_TIME_OUT = PINPAD_ERR_BASE + 3; // 32+3=35
    /**
     * The relative function of the pinpad full version is unsupported.
     */
    public static final int ERR_UNSUPPORTED_FUNC = PINPAD_ERR_BASE + 5;
    /**
     * The communication with outside KMS is failed.
     */
    public static final int ERR_COMM_ERR = PINPAD_ERR_BASE + 4;
    /**
     * The PIN Entry function is working, can't perform some other functions which conflict with PIN Entry.
     */
    public static final int ERR_BUSY = PINPAD_ERR_BASE + 6;
    /**
     * No such key existent.
     */
    public static final int ERR_NO_SUCH_KEY = PINPAD_ERR_BASE + 7;

    /**
     * The pre-input authentication is failed.
     */
    public static final int ERR_FAIL_TO_AUTH = PINPAD_ERR_BASE + 9;

    /**
     * No pin was entered.
     */
    public static final int ERR_NO_PIN_ENTERED = PINPAD_ERR_BASE + 11;


    /**
     * The specified KAP does not exist, though the KAP ID is valid.
     */
    public static final int ERR_NO_SUCH_KAP = PINPAD_ERR_BASE + 18;
    /**
     * When an existent KAP is created.
     */
    public static final int ERR_KAP_ALREADY_EXIST = PINPAD_ERR_BASE + 19;

    /**
     * Argument conflict occurs.
     */
    public static final int ERR_ARGUMENT_CONFLICT = PINPAD_ERR_BASE + 20;

    /**
     * It is forbidden to refer to a key which does not reside in the current working KAP
     */
    public static final int ERR_REFER_TO_KEY_OUTSIDE_KAP = PINPAD_ERR_BASE + 22; // (32 + 6 + 16) = 54 ，KEY不在当前KAP里，即使是该KAP，也是不允许的

    /**
     * Incorrect usage of the key.
     */
    public static final int ERR_BAD_KEY_USAGE = PINPAD_ERR_BASE + 15; // (32 + 15) = 47

    /**
     * The mode of the key is not block-algorithm.
     */
    public static final int ERR_BAD_MODE_OF_KEY_USE = PINPAD_ERR_BASE + 16;

    /**
     * The KAP is not in the required status.
     */
    public static final int ERR_BAD_STATUS = PINPAD_ERR_BASE + 14;  //(32+14 = 46)

    public static final int ERR_DUKPT_COUNTER_OVERFLOW = PINPAD_ERR_BASE + 12; // (32 + 12) = 44 //DUKPT’s KSN counter overflow: the DUKPT key has been destroyed.

    public static final int ERR_DUKPT_NOT_INITED = PINPAD_ERR_BASE + 41; // 32+ 41 = 73  // 此KAP下的DEUKPT密钥未初始化

    public static final int ERR_WRONG_KAP_MODE = PINPAD_ERR_BASE + 32; // 64 // 该KAP的工作模式不支持当前操作

    public static final int ERR_PERMISSION_DENY = PINPAD_ERR_BASE + 30; // 62

    public static final int ERR_ACCESSING_KAP_DENY = PINPAD_ERR_BASE + 31; // (32+31)，正在被访问的KAP不能被删除

    public static final int ERR_ENC_KEY_FMT_TOO_SIMPLE = PINPAD_ERR_BASE + 43; // (32+43),安全要求，加密密钥的加密格式不能太简单。

    public static final int ERR_KEYBUNDLE_ERR = PINPAD_ERR_BASE + 45; // (32+45),KeyBundle信息错误

    /**
     * An identical (encryption) key data is input again.
     */
    public static final int ERR_SAME_KEY_VALUE_DETECTED = PINPAD_ERR_BASE + 44; // 76

    /**
     * PIN is entered to frequently;
     */
    public static final int ERR_PIN_ENTRY_TOO_FREQUENTLY = PINPAD_ERR_BASE + 40; // (32+40)

    /**
     * Magnetic track encryption too frequently
     */
    public static final int ERR_ENCRYPT_MAG_TRACK_TOO_FREQUENTLY = PINPAD_ERR_BASE + 46; // (32+46)

    /**
     * Produced in Java, not by the device. authEncKeyKcv_native maps a reply whose first byte is 1
     * to this code, which is 32 + 53 = 85.
     */
    public static final int ERR_KCV_ERROR = PINPAD_ERR_BASE + 53;

    /**
     * 数据不存在
     */
    public static final int ERR_DATA_NOT_FOUND = 255;
    public static final byte AUTH_ENC_KEY_MODE_DEFAULT = 0;
    /**
     * Shared fallback text. getString returns it when reflection fails and passes it as the
     * default to SystemProperties.get, so a missing property also reads as this value.
     * convertKeyCodeToStr returns it for codes it does not map.
     */
    public static final String UNKNOWN = "unknown";

    //ioctl commands
    private static final int IOCTL_GET_DUKPTKSN = 8;
    /**
     * Command numbers for ctrl. Each *_ctrl helper picks one, and the device reads the packed
     * input according to it, so a number and its input layout must change together. Several
     * commands come in IPP/EPP pairs, chosen at run time by whether mName equals "IPP".
     */
    private static final int IOCTL_GENERATE_TK = 9;
    private static final int IOCTL_OUTPUT_ENCTK = 10;
    private static final int IOCTL_LOAD_REMOTEENCKEY = 11;
    private static final int IOCTL_GET_DATAFORAUTH = 12;
    private static final int IOCTL_AUKAUTH_DATA = 13;
    private static final int IOCTL_AUKAUTH_DATANEW = 14;
    private static final int IOCTL_GET_TKKCV = 15;
    private static final int IOCTL_RECOVER_TK = 16;
    private static final int IOCTL_STARTPIN_OFFLINE = 42;
    private static final int IOCTL_VERIFY_PIN = 43;
    private static final int IOCTL_CALKCV_NEW = 47;
    private static final int IOCTL_AUTH_LOAD_ENC_KEY = 50;
    private static final int IOCTL_KMS_INIT_REMOTE_KEY_EPP = 62;
    private static final int IOCTL_KMS_AUTH_CRT_EPP = 63;
    private static final int IOCTL_KMS_LOAD_REMOTE_KEY_EPP = 64;
    private static final int IOCTL_KMS_CHK_CID_AND_SIGN_EPP = 65;
    private static final int IOCTL_AUTH_LOAD_ENC_KEY_EPP = 68;
    private static final int IOCTL_LOAD_TK_ENC_KEY = 190;
    private static final int IOCTL_AUK_CALC_DATA = 191;
    private static final int IOCTL_LOADPANDATA = 201;
    private static final int IOCTL_CMBC_GET_ENCSESSIONKEY = 220;
    private static final int IOCTL_CMBC_INJECTKEY = 221;
    private static final int IOCTL_CMBC_GET_ASYNCKEY_INFO = 222;
    private static final int IOCTL_KMS_INIT_REMOTE_KEY_IPP = 232;
    private static final int IOCTL_KMS_AUTH_CRT_IPP = 233;
    private static final int IOCTL_KMS_LOAD_REMOTE_KEY_IPP = 234;
    private static final int IOCTL_KMS_CHK_CID_AND_SIGN_IPP = 235;
    private static final int IOCTL_HuaXiaFeature_BASE = 260;
    private static final int IOCTL_GetPreInstallSM2KeyPair = 262;
    private static final int IOCTL_SetRootPubKeyAndSignature = 263;
    private static final int IOCTL_GetSignatureOfPreinstallPubKey = 264;
    private static final int IOCTL_SetTOPSPubKey = 265;
    private static final int IOCTL_CheckSignAndInjectSM2EncKey = 266;
    private static final int IOCTL_Sign_BASE = 280;
    private static final int IOCTL_GetPreinstalledPubKey = 281;
    private static final int IOCTL_BOCOM_RKL_GET_DATA = 290;
    private static final int IOCTL_BOCOM_RKL_INJECT_KEY = 291;
    private static final int IOCTL_PINELABS_GetRandomKeyCert = 300;
    private static final int IOCTL_PINELABS_GetSubCA = 301;
    private static final int IOCTL_PINELABS_GetCA = 302;
    private static final int IOCTL_PINELABS_LoadRootPK = 303;
    private static final int IOCTL_PINELABS_UpdatePKCertificate = 304;
    private static final int IOCTL_PINELABS_LoadSignedKey = 305;
    private static final int IOCTL_MAC_BASE = 1024;
    private static final int IOCtL_MAC_INIT_V3 = 1030;
    /**
     * Has the same value as IOCTL_LOAD_KEYLAYOUT. The commands that follow count up from it one by
     * one.
     */
    private static final int IOCTL_INTERNAL_BASE = 2000000000;
    private static final int IOCTL_LOAD_KEYLAYOUT = 2000000000;
    private static final int IOCTL_DISABLE_KEYLAYOUT = 2000000001;
    private static final int IOCTL_PIN_WITH_NOKEY = 2000000002;
    private static final int IOCTL_GET_EXTPERM_ACCESSKAPIDS = 2000000003;
    private static final int IOCTL_CHECK_ACCESSKAPID = 2000000004;
    private static final int IOCTL_MANAGE_TUSN = 2000000005;
    /**
     * Used only by the package-aware constructor, which opens the device through ctrl with this
     * command instead of calling openDevice_native.
     */
    private static final int IOCTL_OPEN_WITH_PACKAGE_NAME = 2000009999;

    /**
     * Only the existence of this file is checked. When it is present, the helpers that send a
     * product-state word set byte 3 of that word to 1 before sending.
     */
    private static final String TK_FLAG_FILE_PATH = "/data/system/.tkFlag";

    /**
     * Set only after a successful open, so null means the open failed or closeDevice ran. The
     * value "IPP" also selects the IPP command variants and the extra state word in several
     * helpers.
     */
    private String mName;
    private int mPinpadContext;
    private long mPinpadContext64;
    /**
     * Client package given to openDevice, or "defaultPkgName" when none was given. closeDevice
     * sets it to null.
     */
    private String packageName;
    /**
     * Each PIN entry start method replaces these listeners just before the device call that starts
     * the session. The last ones set remain until another start method replaces them.
     */
    private PinEntryEventListener mPinEntryEventListener;
    private OfflinePinVerifyListener mOfflinePinVerifyListener;

    /**
     * Output target for logDebug and logError. LOG_OUTPUT fixes it to LOGCAT, and STDIO instead
     * writes to standard error in a "D/TAG: msg" or "E/TAG: msg" style.
     */
    private enum LogWay {
        LOGCAT,
        STDIO
    }

    private final static boolean DEBUG = true;
    private final static String TAG = "PinpadDevice";
    private static LogWay LOG_OUTPUT = LogWay.LOGCAT;
    private static String PINPAD_JNI_VERSION = "";
    /**
     * One SecureRandom shared by every instance. getRandomInt draws from it when the digit map is
     * shuffled.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private static void logDebug(String msg) {
        if (LogWay.LOGCAT == LOG_OUTPUT) {
            Log.d(TAG, msg);
        } else if (LogWay.STDIO == LOG_OUTPUT) {
            System.err.println("D/" + TAG + ": " + msg);
        }
    }

    private static void logError(String msg) {
        if (LogWay.LOGCAT == LOG_OUTPUT) {
            Log.e(TAG, msg);
        } else if (LogWay.STDIO == LOG_OUTPUT) {
            System.err.println("E/" + TAG + ": " + msg);
        }
    }

    /**
     * android.os.SystemProperties is a hidden class, so its static get(String, String) is found by
     * reflection. The receiver object passed to invoke is ignored because the method is static.
     * Each listed reflection failure prints its stack trace and falls through to UNKNOWN, so
     * callers never see an exception from here.
     */
    private static String getString(String property) {
        try {
            Object systemProperties = new Object();
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            Object obj = method.invoke(systemProperties, new String(property), new String(UNKNOWN)); // default value unknown;
            return (String) obj;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return UNKNOWN;
    }

    static {
        // Static parts run in textual order: PINPAD_JNI_VERSION is set to "", then this block
        // runs, then PLATFORM. The JNI library load comes first and must succeed, or class
        // initialisation fails and no method can be used. The block then runs an external package
        // query and keeps the text after the first "Version: " line as the native version that
        // every version gate compares against.
        System.loadLibrary("pinpad_jni");
        String pkgname = "pinpad";
        String commands = "/usr/bin/PackageManager info " + pkgname;
        try {
            Process process = Runtime.getRuntime().exec(commands);
            // The query output is decoded as GB2312. The loop stops at the first line that starts
            // with "Version: ", so later lines are never read. For example, "Version: 1.2.3"
            // leaves "1.2.3".
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), "GB2312"));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.startsWith("Version: ")) {
                    PINPAD_JNI_VERSION = line.substring("Version: ".length());
                    logDebug("PinpadDevice get pinpad jni version :" + PINPAD_JNI_VERSION);
                    break;
                }
            }
        } catch (IOException e) {
            // On an I/O failure the version keeps the empty string set above, and every later
            // Utils.compareNativeVersion check compares against "".
            e.printStackTrace();
        }
    }

    /**
     * Assigned after the static block. Platform-gated methods compare it case-insensitively with
     * three names. Any other value, including UNKNOWN when the property lookup fails, sends those
     * methods to their last branch, which has no version check.
     */
    public static final String PLATFORM = getString("ro.board.platform");

    //密码键盘类型
    public static final int KEY_SHELL = 7;
    /**
     * Values are shared: KEY_SHELL and KEY_INTERPUNCTION are both 7, and KEY_STAR and KEY_LETTER
     * are both 8, so a switch cannot tell either pair apart. The soft keyboard layout uses
     * KEY_LETTER for button 13 and KEY_SHELL for button 14.
     */
    public static final int KEY_INTERPUNCTION = 7;          //句読点キー
    public static final int KEY_STAR = 8;           //*キー
    public static final int KEY_LETTER = 8;         //文字表キー
    public static final int KEY_MUL = 0x2A;         // '*'
    /**
     * Digit keys use their ASCII codes, so KEY_0 + n is the code of digit n; for example, KEY_7 is
     * 0x30 + 7 = 0x37. They equal the PINPAD_KEY_* values below.
     */
    public static final int KEY_0 = 0x30;
    public static final int KEY_1 = 0x31;
    public static final int KEY_2 = 0x32;
    public static final int KEY_3 = 0x33;
    public static final int KEY_4 = 0x34;
    public static final int KEY_5 = 0x35;
    public static final int KEY_6 = 0x36;
    public static final int KEY_7 = 0x37;
    public static final int KEY_8 = 0x38;
    public static final int KEY_9 = 0x39;
    public static final int KEY_00 = 0x3a;          //00キー
    /**
     * The character literal 'e' is 0x65, the same value as PINPAD_KEY_CLEAR, so both names refer
     * to one key code.
     */
    public static final int KEY_CLEAR = 'e';
    public static final int KEY_CANCEL = 0x1B;
    public static final int KEY_ENTER = 0x0D;       //確定キー

    //密码键盘-接口definition
    public static final int PINPAD_KEY_0 = 0x30;
    public static final int PINPAD_KEY_1 = 0x31;
    public static final int PINPAD_KEY_2 = 0x32;
    public static final int PINPAD_KEY_3 = 0x33;
    public static final int PINPAD_KEY_4 = 0x34;
    public static final int PINPAD_KEY_5 = 0x35;
    public static final int PINPAD_KEY_6 = 0x36;
    public static final int PINPAD_KEY_7 = 0x37;
    public static final int PINPAD_KEY_8 = 0x38;
    public static final int PINPAD_KEY_9 = 0x39;
    /**
     * KEY_CLEAR, KEY_CANCEL and KEY_ENTER have the same values as these three, so
     * convertKeyCodeToStr also maps the KEY_* forms.
     */
    public static final int PINPAD_KEY_CLEAR = 0x65;
    public static final int PINPAD_KEY_CANCEL = 0x1B;
    public static final int PINPAD_KEY_ENTER = 0x0D;
    public static final int PINPAD_KEY_DIGIT = 0x2A; // 数字键 '*'

    /**
     * Lies outside the one-byte range of the key codes above. Soft keyboard digit buttons are
     * built with it because this class gives them no fixed code, and convertKeyCodeToStr turns it
     * into "no key".
     */
    public static final int PINPAD_NO_KEY = 0xffff;

    /**
     * The maximum length allowed of KAP Label.
     */
    public static final int KAP_LABEL_MAX_LEN = 15;
    /**
     * ksnData in loadDukptInitialKeyFromKap must be exactly this length, and getDukptCurKsn_ctrl
     * rejects any reply of another length.
     */
    public static final int DUKPT_KSN_LEN = 10;
    /**
     * Per-call limit in macLoadData, so longer MAC input is passed over several calls of at most
     * 1024 bytes each.
     */
    public static final int MAX_MAC_INPUT_EACH_LOAD = 1024;
    public static final int MAC_OUTPUT_LEN = 8;
    public static final int MAX_DES_INPUT_LEN = 1024;
    public static final int KCV_LEN = 4;
    public static final int TK_TRANSFORMMODE_NOT = 0x0;
    /**
     * The two flags sit at separate bits, 0x8000 (bit 15) and 0x10000 (bit 16). Neither overlaps
     * the small values 0 and 1 used by the TK_ALG_* constants.
     */
    public static final int TK_TRANSFORMMODE_REVERSE = 0x1 << 15;
    public static final int TK_VARIANT_MODE_DEFAULT = 0x0;
    public static final int TK_VARIANT_MODE_DUKPT = 0x1 << 16;
    public static final int TK_ALG_TECBMODE = 0;
    public static final int TK_ALG_SMS4MODE = 1;

    public static final int GENERATE_KEY_OUTPUT_DATA_MAX_LEN = 512;
    public static final int MAG_TRACK_DATA_MAX_LEN = 1024;
    public static final int MAX_LEN_OF_GENERATE_RANDOM_NUM = 1024;
    /**
     * getAllPinpadsInfo rejects any array shorter than this, even when fewer devices exist.
     */
    public static final int MAX_PINPAD_DEVS_NUM = 3;
    public static final int GENERATE_KEY_INPUT_DATA_MAX_LEN = 512;
    public static final int DES_ICV_LEN = 8;
    /**
     * Size of the zero ICV that both macInit overloads build for the AUK key types and for keys
     * that are not 'A' or 'M'. DES_ICV_LEN is the IV size that aukCalcData_ctrl uses when the low
     * byte of mode is 0.
     */
    public static final int MAC_ICV_LEN = 8;
    /**
     * Number of digit buttons, 0 to 9. It sizes the shuffle map and sets how many digit buttons
     * take their four coordinates each, using coordinate[0] to coordinate[39], in the soft
     * keyboard layout.
     */
    private static final int TOTAL_PIN_NUM = 10;
    public static final char MAC_VARIANT_MODE_NONE = 0;
    public static final char MAC_VARIANT_MODE_MODE1 = 1;

    /**
     * Key-type selector for macInit and manageTUSN. For the two AUK values, 3 and 0xFF, macInit
     * builds the default ICV without looking the key up.
     */
    public static final char MAC_USING_NORMAL_KEY = 0;
    public static final char MAC_USING_DUKPT = 1;
    public static final char MAC_USING_DUKPT_MAC_RSP_KEY = 2;
    public static final char MAC_USING_SYN_KEY_AUK = 3;
    public static final char MAC_USING_SYN_KEY_TUSN_AUK = 0xFF;
    /**
     * MTEM_DEFAULT and MTEM_ECBMODE are both 0, so the default is ECB.
     */
    public static final char MTEM_DEFAULT = 0;
    public static final char MTEM_ECBMODE = 0;
    public static final char MTEM_CBCMODE = 1;
    /**
     * Reasons passed to cancelPinEntry, which forwards them to the native side unchecked.
     */
    public static final char PECR_CANCELLED_BY_USER = 1;
    public static final char PECR_LOSE_FOREGROUND = 2;

    public static final int LRKM_HANDLE_DECIDE_BY_KMS = 0;
    public static final int LRKM_HANDLE_DECIDE_BY_USER = 1;

    public static final char KGM_LAKALA_WK = 0x1;
    public static final char KGM_SM2_KEY_PAIR = 0x4;

    /**
     * Returns null instead of an unusable object. The constructor leaves mName null when
     * openDevice_native returns nonzero, and isValid tests exactly that.
     */
    public static PinpadDevice openDevice(String devName) {
        PinpadDevice dev = new PinpadDevice(devName);
        if (!dev.isValid()) {
            Log.e(TAG, "openDevice() : failed to create PinpadDevice instance.");
            dev = null;
        }
        return dev;
    }

    /**
     * A null or empty client name, or the placeholder "defaultPkgName", takes the plain open path,
     * so the placeholder can never act as a real client. Any other name uses the package-aware
     * constructor. In both cases an instance that failed to open is logged and dropped, and null
     * is returned.
     */
    public static PinpadDevice openDevice(String clientPkgName, String devName) {
        PinpadDevice dev = null;
        String pkgName = null;
        if (clientPkgName != null && !"".equals(clientPkgName) && !"defaultPkgName".equals(clientPkgName)) {
            pkgName = clientPkgName;
            dev = new PinpadDevice(clientPkgName, devName);
        } else {
            dev = new PinpadDevice(devName);
        }
        if (dev.isValid()) {
            Log.i(TAG, "openDevice() : successed to create PinpadDevice instance" + (pkgName == null ? "." :
                    " for client :" + pkgName + "."));
        } else {
            Log.e(TAG, "openDevice() : failed to create PinpadDevice instance" + (pkgName == null ? "." :
                    " for client :" + pkgName + "."));
            dev = null;
        }
        return dev;
    }

    /**
     * Static, so it works without an open device. The array needs at least 3 slots. Each null slot
     * is replaced with a new PinpadInfo so that only real objects reach the native call, which
     * reports the device count through devsNum.
     */
    public static int getAllPinpadsInfo(IntWraper devsNum, PinpadInfo[] pinpadInfoList) {
        int ret = SUCCESS;

        if (pinpadInfoList == null || devsNum == null || pinpadInfoList.length < MAX_PINPAD_DEVS_NUM)
            return ERR_INVALID_ARGUMENT;

        for (int i = 0; i < pinpadInfoList.length; i++) {
            if (pinpadInfoList[i] == null)
                pinpadInfoList[i] = new PinpadInfo();
        }

        ret = getAllPinpadsInfo_native(devsNum, pinpadInfoList);

        return ret;
    }

    /**
     * Maps only the PINPAD_* codes and PINPAD_NO_KEY. KEY_5 (0x35) gives "key 5" because the
     * values match, while KEY_00 (0x3a) and KEY_LETTER (8) give UNKNOWN.
     */
    public static String convertKeyCodeToStr(int keyCode) {
        String keyStr;
        switch (keyCode) {
            case PINPAD_KEY_0:
                keyStr = "key 0";
                break;

            case PINPAD_KEY_1:
                keyStr = "key 1";
                break;

            case PINPAD_KEY_2:
                keyStr = "key 2";
                break;

            case PINPAD_KEY_3:
                keyStr = "key 3";
                break;

            case PINPAD_KEY_4:
                keyStr = "key 4";
                break;

            case PINPAD_KEY_5:
                keyStr = "key 5";
                break;

            case PINPAD_KEY_6:
                keyStr = "key 6";
                break;

            case PINPAD_KEY_7:
                keyStr = "key 7";
                break;

            case PINPAD_KEY_8:
                keyStr = "key 8";
                break;

            case PINPAD_KEY_9:
                keyStr = "key 9";
                break;

            case PINPAD_KEY_ENTER:
                keyStr = "key enter";
                break;

            case PINPAD_KEY_DIGIT:
                keyStr = "key digit";
                break;

            case PINPAD_KEY_CLEAR:
                keyStr = "key clear";
                break;

            case PINPAD_KEY_CANCEL:
                keyStr = "key cancel";
                break;

            case PINPAD_NO_KEY:
                keyStr = "no key";
                break;

            default:
                keyStr = UNKNOWN;
        }

        return keyStr;
    }

    /**
     * Records the name only on a zero native result. packageName gets the placeholder whether or
     * not the open succeeded.
     */
    private PinpadDevice(String devName) {
        if (openDevice_native(devName) != 0) {
            logError("PinpadDevice() : failed to init pinpad device with name '" + devName + "'.");
        } else {
            mName = devName;
        }
        packageName = "defaultPkgName";
    }

    /**
     * With a client name, the device is opened through ctrl, not openDevice_native. The input is
     * "#" + package + "#" + device turned into bytes, for example "#com.example#IPP". The reply
     * written into the local 1024-byte buffer is discarded, and only the status decides whether
     * mName is set.
     */
    private PinpadDevice(String clientPkgName, String devName) {
        int ret = 1;
        if (clientPkgName == null || "".equals(clientPkgName)) {
            packageName = "defaultPkgName";
            ret = openDevice_native(devName);
        } else {
            String appNameAndDeviceName = "#" + clientPkgName + "#" + devName;
            packageName = clientPkgName;
            byte[] inData = Utils.getBytes(appNameAndDeviceName);
            IntWraper outLen = new IntWraper(0);
            byte[] outData = new byte[1024];
            ret = ctrl(IOCTL_OPEN_WITH_PACKAGE_NAME, inData, outLen, outData);
        }

        if (ret != 0) {
            logError("PinpadDevice() : failed to init pinpad device with name '" + devName + "' for client :" + clientPkgName);
        } else {
            mName = devName;
        }
    }

    /**
     * Returns the placeholder for plain opens and null after closeDevice.
     */
    public String getClientPkgName() {
        return packageName;
    }

    /**
     * Clearing mName makes isValid false and sends later IPP checks to their non-IPP branch. No
     * method reopens the device, because only openDevice creates one.
     */
    public void closeDevice() {
        closeDevice_native();
        packageName = null;
        mName = null;
    }

    /**
     * True while mName is set: from a constructor that stores a non-null name until closeDevice.
     */
    public boolean isValid() {
        return (null != mName);
    }

    public String getName() {
        return mName;
    }

    public int setPinpadCfg(PinpadCfg pinpadCfg) {
        int ret = ERR_INVALID_ARGUMENT;
        if (pinpadCfg == null) {
            return ret;
        }
        ret = setPinpadCfg_native(pinpadCfg);
        return ret;
    }

    /**
     * Unlike setPinpadCfg, a null config is not rejected. PinpadCfg.DEFAULT_PINPAD_CFG is used in
     * its place.
     */
    public int resetPinpad(PinpadCfg pinpadcfg) {
        int ret = 0;

        if (pinpadcfg == null)
            pinpadcfg = PinpadCfg.DEFAULT_PINPAD_CFG;
        ret = resetPinpad_native(pinpadcfg);
        return ret;
    }

    public int formatPinpad() {
        return formatPinpad_native();
    }

    public int getPinpadInfo(PinpadInfo pinpadInfo) {
        int ret = ERR_INVALID_ARGUMENT;
        if (pinpadInfo == null)
            return ret;

        ret = getPinpadInfo_native(pinpadInfo);
        return ret;
    }

    /**
     * Accepts exactly 32 bytes (16 * 2). A 31- or 33-byte array returns ERR_INVALID_ARGUMENT
     * without reaching the device.
     */
    public int setPinpadSerialNum(byte[] serialNum) {
        int ret = ERR_INVALID_ARGUMENT;

        if (serialNum == null || serialNum.length != 16 * 2)
            return ret;
        ret = setPinpadSerialNum_native(serialNum);
        return ret;
    }


    /**
     * Only dispBuf is checked; the line number goes to the native side as given.
     */
    public int dispPinpad(int line, String dispBuf) {
        int ret = ERR_INVALID_ARGUMENT;
        if (dispBuf == null)
            return ret;
        ret = dispPinpad_native(line, dispBuf);
        return ret;
    }

    /**
     * No argument check happens here. The initial SUCCESS is always overwritten by the native
     * result, and pinpadBeep works the same way.
     */
    public int locatePinpadLcd(int offset) {
        int ret = SUCCESS;

        ret = locatePinpadLcd_native(offset);
        return ret;
    }

    public int pinpadBeep(int beepTimeInMs) {
        int ret = SUCCESS;

        ret = pinpadBeep_native(beepTimeInMs);
        return ret;
    }

    /**
     * len may not exceed 1024 or the buffer size. For example, len 16 with an 8-byte buffer is
     * rejected before the device is asked.
     */
    public int getRandom(int len, byte[] randomBuf) {
        int ret = ERR_INVALID_ARGUMENT;

        if (null == randomBuf || len > MAX_LEN_OF_GENERATE_RANDOM_NUM || len > randomBuf.length)
            return ret;
        ret = getRandom_native(len, randomBuf);
        return ret;
    }

    /**
     * Both key ids are logged before the native load, so the log shows the attempt even if the
     * device refuses it.
     */
    public int loadEncKey(KeyHandle srcKeyHandle, KeyHandle dstKeyHandle, int encKeyFmt,
                          KeyCfg keyCfg, byte[] encKey) {
        int ret = ERR_INVALID_ARGUMENT;

        if (srcKeyHandle == null || dstKeyHandle == null || keyCfg == null || encKey == null)
            return ret;
        logDebug("loadEncKey, srcKeyId :" + srcKeyHandle.mKeyId + ", dstKeyId:" + dstKeyHandle.mKeyId);
        ret = loadEncKey_native(srcKeyHandle, dstKeyHandle, encKeyFmt, keyCfg, encKey);
        return ret;
    }

    /**
     * Only keyCfg and expectedHandle are required. inData is optional but, when present, may hold
     * at most 512 bytes; superiorKeyHandle, outLen and outData go to the native side as given.
     */
    public int generateKey(char mode, KeyHandle superiorKeyHandle, byte[] inData,
                           KeyCfg keyCfg, KeyHandle expectedHandle, IntWraper outLen, byte[] outData) {
        int ret = ERR_INVALID_ARGUMENT;
        if (keyCfg == null || expectedHandle == null || (inData != null && inData.length > GENERATE_KEY_INPUT_DATA_MAX_LEN))
            return ret;
        ret = generateKey_native(mode, superiorKeyHandle, inData, keyCfg, expectedHandle, outLen, outData);
        return ret;
    }

    /**
     * keyInfo may be null here. macInit passes a fresh KeyInfo and relies on this call filling its
     * mCfg.
     */
    public int checkKey(KeyHandle keyHandle, BooleanWraper isExistent, KeyInfo keyInfo) {
        int ret = ERR_INVALID_ARGUMENT;

        if (keyHandle == null || isExistent == null)
            return ret;

        ret = checkKey_native(keyHandle, isExistent, keyInfo);
        return ret;
    }

    /**
     * ksnData must be exactly DUKPT_KSN_LEN (10) bytes; 8 or 12 bytes are rejected.
     */
    public int loadDukptInitialKeyFromKap(KapId kapId, int srcKeyId, byte[] ksnData) {
        int ret = ERR_INVALID_ARGUMENT;

        if (kapId == null || ksnData == null || DUKPT_KSN_LEN != ksnData.length)
            return ret;

        ret = loadDukptInitialKeyFromKap_native(kapId, srcKeyId, ksnData);
        return ret;
    }

    /**
     * ret starts as ERR_UNSUPPORTED_FUNC. On all three listed platforms the native call needs
     * library 1.2.0 or later, and otherwise that code is returned after a log line. Unlisted
     * platforms call the native method with no version check.
     */
    public int increaseDukptKsn(KeyHandle keyHandle) {
        int ret = ERR_UNSUPPORTED_FUNC;

        if (keyHandle == null) {
            ret = ERR_INVALID_ARGUMENT;
        } else {
            if ("msm8909".equalsIgnoreCase(PLATFORM) || "msm8953".equalsIgnoreCase(PLATFORM)) {
                if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                    ret = increaseDukptKsn_native(keyHandle);
                } else {
                    logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support increaseDukptKsn");
                }
            } else if ("capri".equalsIgnoreCase(PLATFORM)) {
                if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                    ret = increaseDukptKsn_native(keyHandle);
                } else {
                    logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support increaseDukptKsn");
                }
            } else {
                ret = increaseDukptKsn_native(keyHandle);
            }
        }

        return ret;
    }

    public int deleteKey(KeyHandle keyHandle) {
        int ret = ERR_INVALID_ARGUMENT;

        if (keyHandle == null)
            return ret;

        ret = deleteKey_native(keyHandle);
        return ret;
    }

    /**
     * kcvVal needs room for at least KCV_LEN (4) bytes; larger arrays are accepted.
     */
    public int getKcv(KeyHandle keyHandle, byte[] kcvVal) {
        int ret = ERR_INVALID_ARGUMENT;

        if (keyHandle == null || kcvVal == null || kcvVal.length < KCV_LEN)
            return ret;

        ret = getKcv_native(keyHandle, kcvVal);
        return ret;
    }

    /**
     * A caller's ICV is passed through as it is. With a null ICV, a zero one is built: 8 bytes for
     * the two AUK key types, otherwise sized from the key's algorithm character read through
     * checkKey. If that lookup fails, its code is returned before any MAC setup reaches the
     * device.
     */
    public int macInit(MacMode macMode, byte[] icvData, char macKeyType,
                       KeyHandle keyHandle) {
        int ret = ERR_INVALID_ARGUMENT;
        if (macMode == null || keyHandle == null)
            return ret;

        if (icvData == null) {
            if (macKeyType == MAC_USING_SYN_KEY_AUK || macKeyType == MAC_USING_SYN_KEY_TUSN_AUK) {
                icvData = new byte[MAC_ICV_LEN];
            } else {
                BooleanWraper isexist = new BooleanWraper();
                KeyInfo keyinfo = new KeyInfo();
                // Only the return code of checkKey decides whether to go on; keyinfo.mCfg then
                // supplies the algorithm character for the size choice.
                ret = checkKey(keyHandle, isexist, keyinfo);
                if (ret != SUCCESS)
                    return ret;
                // 'A' and 'M' keys use a 16-byte ICV
                switch (keyinfo.mCfg.mKeyAlgorithm) {
                    case 'A':
                    case 'M':
                        icvData = new byte[16];
                        break;
                    default:
                        icvData = new byte[MAC_ICV_LEN];
                        break;
                }
            }

            for (int i = 0; i < icvData.length; i++) {
                icvData[i] = 0;
            }
        }
        // Goes to the dedicated four-argument native method, not the ctrl-based overload below.
        ret = macInit_native(macMode, icvData, macKeyType, keyHandle);
        return ret;
    }

    /**
     * Builds the same default ICV as the four-argument form. It then calls the private
     * six-argument macInit_native, which packs everything for the IOCtL_MAC_INIT_V3 ctrl command
     * instead of using a separate native entry.
     */
    public int macInit(MacMode macMode, byte[] icvData, char macKeyType,
                       KeyHandle keyHandle, int variantMode, byte[] variant) {
        int ret = ERR_INVALID_ARGUMENT;
        if (macMode == null || keyHandle == null)
            return ret;

        if (icvData == null) {
            if (macKeyType == MAC_USING_SYN_KEY_AUK || macKeyType == MAC_USING_SYN_KEY_TUSN_AUK) {
                icvData = new byte[MAC_ICV_LEN];
            } else {
                BooleanWraper isexist = new BooleanWraper();
                KeyInfo keyinfo = new KeyInfo();
                ret = checkKey(keyHandle, isexist, keyinfo);
                if (ret != SUCCESS)
                    return ret;
                // 'A' and 'M' keys use a 16-byte ICV
                switch (keyinfo.mCfg.mKeyAlgorithm) {
                    case 'A':
                    case 'M':
                        icvData = new byte[16];
                        break;
                    default:
                        icvData = new byte[MAC_ICV_LEN];
                        break;
                }
            }

            for (int i = 0; i < icvData.length; i++) {
                icvData[i] = 0;
            }
        }
        ret = macInit_native(macMode, icvData, macKeyType, keyHandle, variantMode, variant);
        return ret;
    }


    /**
     * Each call accepts up to 1024 bytes; an empty array passes the check.
     */
    public int macLoadData(byte[] data) {
        int ret = ERR_INVALID_ARGUMENT;

        if (data == null || data.length > MAX_MAC_INPUT_EACH_LOAD)
            return ret;

        ret = macLoadData_native(data);
        return ret;
    }

    /**
     * Only null is rejected. The native side writes into macData, whose size is not checked here
     * against MAC_OUTPUT_LEN (8).
     */
    public int macGenerate(byte[] macData) {
        int ret = ERR_INVALID_ARGUMENT;

        if (macData == null)
            return ret;

        ret = macGenerate_native(macData);
        return ret;
    }

    public int macVerify(byte[] toBeVerified, BooleanWraper isMatch) {
        int ret = ERR_INVALID_ARGUMENT;

        if (toBeVerified == null || isMatch == null)
            return ret;

        ret = macVerify_native(toBeVerified, isMatch);
        return ret;
    }

    /**
     * icvData alone may be null. inData may hold at most 1024 bytes, and outData must be at least
     * as long as inData, so encrypting 24 bytes into a 16-byte buffer is rejected.
     */
    public int calculateDes(KeyHandle keyHandle, DesMode desMode, byte[] icvData,
                            byte[] inData, IntWraper outLen, byte[] outData) {
        int ret = ERR_INVALID_ARGUMENT;

        if (keyHandle == null || desMode == null || inData == null || outLen == null || outData == null
                || inData.length > MAX_DES_INPUT_LEN || outData.length < inData.length)
            return ret;

        ret = calculateDes_native(keyHandle, desMode, icvData, inData, outLen, outData);
        return ret;
    }

    /**
     * The magnetic track input may hold at most MAG_TRACK_DATA_MAX_LEN (1024) bytes, and all
     * buffers must be non-null.
     */
    public int encryptMagTrackData(KeyHandle keyHandle, char mode, boolean useRouteEnc, byte[] inData,
                                   IntWraper outLen, byte[] outData) {
        int ret = ERR_INVALID_ARGUMENT;

        if (keyHandle == null || inData == null || outLen == null || outData == null
                || inData.length > MAG_TRACK_DATA_MAX_LEN)
            return ret;

        ret = encryptMagTrackData_native(keyHandle, mode, useRouteEnc, inData, outLen, outData);
        return ret;
    }

    /**
     * The list may be longer than expectedKapsNum but not shorter. Every null slot in the whole
     * array, not just the first expectedKapsNum, becomes KapId(0, 0) before the native call.
     */
    public int getExistentKapIds(int expectedKapsNum, KapId[] kapIdsList,
                                 IntWraper actualKapsNum) {
        int ret = ERR_INVALID_ARGUMENT;

        if (kapIdsList == null || actualKapsNum == null || kapIdsList.length < expectedKapsNum)
            return ret;

        for (int i = 0; i < kapIdsList.length; i++) {
            if (kapIdsList[i] == null)
                kapIdsList[i] = new KapId(0, 0);
        }

        ret = getExistentKapIds_native(expectedKapsNum, kapIdsList, actualKapsNum);

        return ret;
    }

    /**
     * Only the KAP id is required; label and kapCfg go to the native side as given.
     */
    public int createKap(KapId kapId, String label, KapCfg kapCfg) {
        int ret = ERR_INVALID_ARGUMENT;

        if (kapId == null)
            return ret;

        ret = createKap_native(kapId, label, kapCfg);
        return ret;
    }

    public int deleteKap(KapId kapId) {
        int ret = ERR_INVALID_ARGUMENT;

        if (kapId == null)
            return ret;

        ret = deleteKap_native(kapId);
        return ret;
    }

    public int deleteAllKaps() {
        return deleteAllKaps_native();
    }

    public int eraseAllKeysWithinKap(KapId kapId) {
        int ret = ERR_INVALID_ARGUMENT;

        if (kapId == null)
            return ret;

        ret = eraseAllKeysWithinKap_native(kapId);
        return ret;
    }

    /**
     * A null config becomes KapCfg.DEFAULT_KAP_CFG, unlike setKapCfg, which rejects null.
     */
    public int formatKap(KapId kapId, KapCfg kapCfg) {
        int ret = ERR_INVALID_ARGUMENT;

        if (kapId == null)
            return ret;

        kapCfg = (null == kapCfg ? KapCfg.DEFAULT_KAP_CFG : kapCfg);
        ret = formatKap_native(kapId, kapCfg);
        return ret;
    }

    public int setKapCfg(KapId kapId, KapCfg kapCfg) {
        int ret = ERR_INVALID_ARGUMENT;

        if (kapId == null || kapCfg == null)
            return ret;

        ret = setKapCfg_native(kapId, kapCfg);
        return ret;
    }

    /**
     * toBeAuthenticated may be null; only the id and the new data are required.
     */
    public int setKapAuthenData(KapId kapId, KapAuthenData toBeAuthenticated, KapAuthenData newAuthenData) {
        int ret = ERR_INVALID_ARGUMENT;

        if (kapId == null || newAuthenData == null)
            return ret;

        ret = setKapAuthenData_native(kapId, toBeAuthenticated, newAuthenData);
        return ret;
    }

    public int switchKapToWorkMode(KapId kapId) {
        int ret = ERR_INVALID_ARGUMENT;

        if (kapId == null)
            return ret;

        ret = switchKapToWorkMode_native(kapId);
        return ret;
    }

    public int getKapMode(KapId kapId, IntWraper mode) {
        int ret = ERR_INVALID_ARGUMENT;

        if (kapId == null || mode == null)
            return ret;

        ret = getKapMode_native(kapId, mode);
        return ret;
    }

    public int loadPlainTextKey(KeyHandle desiredHandle, KeyCfg keyCfg, byte[] clrKeyData) {
        int ret = ERR_INVALID_ARGUMENT;

        if (desiredHandle == null || keyCfg == null || clrKeyData == null)
            return ret;

        ret = loadPlainTextKey_native(desiredHandle, keyCfg, clrKeyData);
        return ret;
    }

    public int loadPlainTextKeyWithAuthen(KeyHandle desiredHandle, KeyCfg keyCfg,
                                          byte[] clrKeyData, AuthenDataForLoadPlainTextKey toBeAuthenticated) {
        int ret = ERR_INVALID_ARGUMENT;

        if (desiredHandle == null || keyCfg == null || clrKeyData == null || toBeAuthenticated == null)
            return ret;

        ret = loadPlainTextKeyWithAuthen_native(desiredHandle, keyCfg, clrKeyData, toBeAuthenticated);
        return ret;
    }

    /**
     * ret starts as ERROR but every branch assigns it. After a successful read, a simplest-format
     * value of 0xff (255) is rewritten to -1, while any other value, such as 3, is left as it is.
     */
    public int getKapInfo(KapId kapId, KapInfo kapInfo) {
        int ret = ERROR;

        if (kapId == null || kapInfo == null) {
            ret = ERR_INVALID_ARGUMENT;
        } else {
            ret = getKapInfo_native(kapId, kapInfo);
            if (ret == 0) {
                if (kapInfo.mCfg.mSimplestEncKeyFmt == 0xff) {
                    kapInfo.mCfg.mSimplestEncKeyFmt = -1;
                }
            }
        }

        return ret;
    }

    /**
     * The native side fills a scratch array in which each int carries two 16-bit key ids, low half
     * first, and they are unpacked into keyIdsList. For example, with actualKeysNum 3, tmp[0] =
     * 0x00050002 and tmp[1] = 0x00000007, the caller gets 2, 5 and 7.
     */
    public int getExistentKeyIdsInKeySystem(KapId kapId, int keySystem, byte keyUsage, int expectedKeysNum,
                                            int[] keyIdsList, IntWraper actualKeysNum) {
        int ret = ERR_INVALID_ARGUMENT;
        int[] tmpKeyIdList;

        if (kapId == null || keyIdsList == null || actualKeysNum == null ||
                keyIdsList.length < expectedKeysNum) {
            ret = ERR_INVALID_ARGUMENT;
        } else {
            tmpKeyIdList = new int[expectedKeysNum];

            ret = getExistentKeyIdsInKeySystem_native(kapId, keySystem, keyUsage, expectedKeysNum,
                    tmpKeyIdList, actualKeysNum);
            if (ret == 0) {
                for (int i = 0; i < actualKeysNum.getIntValue(); i++) {
                    keyIdsList[i] = (i % 2 == 0) ? (tmpKeyIdList[i / 2] & 0xFFFF)
                            : ((tmpKeyIdList[i / 2] & 0xFFFF0000) >> 16);
                }
            }
        }

        return ret;
    }

    /**
     * When mCardNo is present it must be exactly 8 bytes. The listener is stored only after the
     * checks pass, so a rejected call keeps the previous listener.
     */
    public int startPinEntry(PinEntryEventListener entryEventListener, PinEntryCfg pinEntryCfg) {
        int ret = ERR_INVALID_ARGUMENT;
        if (pinEntryCfg == null || entryEventListener == null)
            return ret;
        if ((pinEntryCfg.mCardNo != null) && (pinEntryCfg.mCardNo.length != 8))
            return ret;
        mPinEntryEventListener = entryEventListener;
        ret = startPinEntry_native(pinEntryCfg);

        return ret;
    }

    /**
     * @param cardNo Card number encoded as ASCII: valid range {'0',...,'9'}
     */
    public int startPinEntry(PinEntryEventListener entryEventListener, PinEntryCfg pinEntryCfg, String cardNo) {
        // cardNo is required even when it is not sent. For PIN block format 4 the card number is
        // loaded first through loadPanData_native, and a failure there returns before the listener
        // or session changes. For other formats the 8-byte mCardNo rule of the two-argument form
        // applies.
        int ret = ERR_INVALID_ARGUMENT;
        if (pinEntryCfg == null || entryEventListener == null || cardNo == null) {
            return ret;
        }

        // PIN block format 4 takes the PAN from cardNo
        if (pinEntryCfg.mPinBlockFormat == 4) {
            ret = loadPanData_native(cardNo);
            if (ret != SUCCESS) {
                logError("load pan data failed. ret = " + ret);
                return ret;
            }
        } else if ((pinEntryCfg.mCardNo != null) && (pinEntryCfg.mCardNo.length != 8)) {
            return ret;
        }

        mPinEntryEventListener = entryEventListener;
        ret = startPinEntry_native(pinEntryCfg);

        return ret;
    }

    /**
     * Starts the PIN Entry session with a software PIN keypad.
     */
    public int startTouchScreenPinEntry(PinEntryEventListener entryEventListener, SoftPinpadLayout layout,
                                        PinEntryCfg pinEntryCfg) {
        // Only the layout and config are checked, so a null listener is accepted and stored.
        int ret = ERR_INVALID_ARGUMENT;

        if (layout == null || pinEntryCfg == null)
            return ret;

        mPinEntryEventListener = entryEventListener;
        ret = startTouchScreenPinEntry_native(layout, pinEntryCfg);

        return ret;
    }

    /**
     * The reason is not checked here; PECR_CANCELLED_BY_USER and PECR_LOSE_FOREGROUND are the
     * defined values.
     */
    public int cancelPinEntry(char reason) {
        int ret = ERROR;

        ret = cancelPinEntry_native(reason);

        return ret;
    }

    /**
     * The key code goes to the native side unchecked; the PINPAD_KEY_* values are the defined
     * codes.
     */
    public int injectPinEntryFuncKey(int funcKey) {
        int ret = ERROR;

        ret = injectPinEntryFuncKey_native(funcKey);

        return ret;
    }

    public int getPinEntryInfo(PinEntryInfo pinEntryInfo) {
        int ret = ERR_INVALID_ARGUMENT;
        if (pinEntryInfo == null) {
            return ret;
        }

        ret = getPinEntryInfo_native(pinEntryInfo);
        return ret;
    }

    /**
     * Both listeners may be null. They are stored before the native call, so they stay replaced
     * even if the device refuses to start.
     */
    public int startPinEntryAndVerifyWithIcCard(PinEntryEventListener entryEventListener,
                                                OfflinePinVerifyListener pinVerifyListener,
                                                PinEntryCfg pinEntryCfg, PinVerifyCfg pinVerifyCfg) {
        int ret = ERR_INVALID_ARGUMENT;
        if (pinEntryCfg == null || pinVerifyCfg == null)
            return ret;

        mPinEntryEventListener = entryEventListener;
        mOfflinePinVerifyListener = pinVerifyListener;
        ret = startPinEntryAndVerifyWithIcCard_native(pinEntryCfg, pinVerifyCfg);

        return ret;
    }

    /**
     * Same listener handling as the keypad form, with the soft layout required as well.
     */
    public int startTouchScreenPinEntryAndVerifyWithIcCard(PinEntryEventListener entryEventListener,
                                                           OfflinePinVerifyListener pinVerifyListener,
                                                           PinEntryCfg pinEntryCfg, SoftPinpadLayout layout,
                                                           PinVerifyCfg pinVerifyCfg) {
        int ret = ERR_INVALID_ARGUMENT;
        if (pinEntryCfg == null || layout == null || pinVerifyCfg == null)
            return ret;

        mPinEntryEventListener = entryEventListener;
        mOfflinePinVerifyListener = pinVerifyListener;
        ret = startTouchScreenPinEntryAndVerifyWithIcCard_native(pinEntryCfg, layout, pinVerifyCfg);

        return ret;
    }

    /**
     * 取得 AUK 身份验证用数据。
     */
    public int getDataForAUKAuth(int mode, int datalen, ByteArrayWraper outData) {
        // Routing shared with aukAuthenData, aukAuthenDataNew and loadRemoteEncKey. On the first
        // two listed platforms the native method needs library 1.0.4 or later, and on the third it
        // needs 1.1.7 or later. Other platforms take the ctrl helper with no version check.
        int ret;
        if (outData == null) {
            ret = ERR_INVALID_ARGUMENT;
        } else {
            if ("msm8909".equalsIgnoreCase(PLATFORM) || "msm8953".equalsIgnoreCase(PLATFORM)) {
                if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.0.4") >= 0) {
                    ret = getDataForAUKAuth_native(mode, datalen, outData);
                } else {
                    logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support getDataForAUKAuth");
                    ret = ERR_UNSUPPORTED_FUNC;
                }
            } else if ("capri".equalsIgnoreCase(PLATFORM)) {
                if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.1.7") >= 0) {
                    ret = getDataForAUKAuth_native(mode, datalen, outData);
                } else {
                    logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support getDataForAUKAuth");
                    ret = ERR_UNSUPPORTED_FUNC;
                }
            } else {
                ret = getDataForAUKAuth_ctrl(mode, datalen, outData);
            }
        }

        return ret;

    }

    /**
     * Same platform and version routing as getDataForAUKAuth; all four arguments must be non-null.
     */
    public int aukAuthenData(int mode, KeyHandle aukKeyHandle,
                             AUKAuthData authData, AUKAuthDataIn authDataIn, ByteArrayWraper outData) {
        int ret;
        if (aukKeyHandle == null || authData == null || authDataIn == null || outData == null) {
            ret = ERR_INVALID_ARGUMENT;
        } else {
            if ("msm8909".equalsIgnoreCase(PLATFORM) || "msm8953".equalsIgnoreCase(PLATFORM)) {
                if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.0.4") >= 0) {
                    ret = aukAuthenData_native(mode, aukKeyHandle, authData, authDataIn, outData);
                } else {
                    logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support aukAuthenData");
                    ret = ERR_UNSUPPORTED_FUNC;
                }
            } else if ("capri".equalsIgnoreCase(PLATFORM)) {
                if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.1.7") >= 0) {
                    ret = aukAuthenData_native(mode, aukKeyHandle, authData, authDataIn, outData);
                } else {
                    logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support aukAuthenData");
                    ret = ERR_UNSUPPORTED_FUNC;
                }
            } else {
                ret = aukAuthenData_ctrl(mode, aukKeyHandle, authData, authDataIn, outData);
            }
        }

        return ret;
    }

    /**
     * Same routing as aukAuthenData, with the command and native method of the New variant.
     */
    public int aukAuthenDataNew(int mode, KeyHandle aukKeyHandle,
                                AUKAuthData authData, AUKAuthDataIn authDataIn, ByteArrayWraper outData) {
        int ret;
        if (aukKeyHandle == null || authData == null || authDataIn == null || outData == null) {
            ret = ERR_INVALID_ARGUMENT;
        } else {
            if ("msm8909".equalsIgnoreCase(PLATFORM) || "msm8953".equalsIgnoreCase(PLATFORM)) {
                if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.0.4") >= 0) {
                    ret = aukAuthenDataNew_native(mode, aukKeyHandle, authData, authDataIn, outData);
                } else {
                    logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support aukAuthenDataNew");
                    ret = ERR_UNSUPPORTED_FUNC;
                }
            } else if ("capri".equalsIgnoreCase(PLATFORM)) {
                if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.1.7") >= 0) {
                    ret = aukAuthenDataNew_native(mode, aukKeyHandle, authData, authDataIn, outData);
                } else {
                    logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support aukAuthenDataNew");
                    ret = ERR_UNSUPPORTED_FUNC;
                }
            } else {
                ret = aukAuthenDataNew_ctrl(mode, aukKeyHandle, authData, authDataIn, outData);
            }
        }

        return ret;
    }

    /**
     * Loads a remotely encrypted key.
     */
    public int loadRemoteEncKey(int mode, KeyHandle srcKeyHandle, KeyHandle dstKeyHandle,
                                KeyCfg keyCfg, RemoteKeyData remoteKeyData) {
        // Same routing as getDataForAUKAuth. Both handles, the key config and the remote key data
        // must be non-null.
        int ret;
        if (srcKeyHandle == null || dstKeyHandle == null || keyCfg == null || remoteKeyData == null) {
            ret = ERR_INVALID_ARGUMENT;
        } else {
            if ("msm8909".equalsIgnoreCase(PLATFORM) || "msm8953".equalsIgnoreCase(PLATFORM)) {
                if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.0.4") >= 0) {
                    ret = loadRemoteEncKey_native(mode, srcKeyHandle, dstKeyHandle, keyCfg, remoteKeyData);
                } else {
                    logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support loadRemoteEncKey");
                    ret = ERR_UNSUPPORTED_FUNC;
                }
            } else if ("capri".equalsIgnoreCase(PLATFORM)) {
                if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.1.7") >= 0) {
                    ret = loadRemoteEncKey_native(mode, srcKeyHandle, dstKeyHandle, keyCfg, remoteKeyData);
                } else {
                    logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support loadRemoteEncKey");
                    ret = ERR_UNSUPPORTED_FUNC;
                }
            } else {
                ret = loadRemoteEncKey_ctrl(mode, srcKeyHandle, dstKeyHandle, keyCfg, remoteKeyData);
            }
        }
        return ret;
    }

    /**
     * Input is mode, the requested length and the product-state word, each encoded by
     * Utils.getBytes. The reply must be exactly datalen bytes: asking for 16 and getting 12 gives
     * 1 and leaves outData untouched.
     */
    private int getDataForAUKAuth_ctrl(int mode, int datalen, ByteArrayWraper outData) {
        int cmd = IOCTL_GET_DATAFORAUTH;
        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];
        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(Utils.getBytes(mode));
        arrayList.add(Utils.getBytes(datalen));
        //Product State
        int iState = Utils.getProductState();
        byte[] statusBas = Utils.getBytes(iState);
        File txtFile = new File(TK_FLAG_FILE_PATH);
        // Byte 3 of the encoded state word is forced to 1 when the TK flag file exists; the other
        // bytes keep the value from Utils.getProductState.
        if (true == txtFile.exists()) {
            statusBas[3] = 1;
        }
        arrayList.add(statusBas);
        byte[] inPutData = Utils.sysCopy(arrayList);
        int ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        } else if (outPutLen.getIntValue() != datalen) {
            logError("ret data len err! ");
            ret = 1;
        } else {
            outData.mByteArray = Arrays.copyOf(outPutData, outPutLen.getIntValue());
        }
        return ret;
    }

    /**
     * Fixed parts come first: mode, handle, both auth records and the state word. Then only the
     * non-null arrays follow, in the order authData variant, encrypted data, authDataIn variant
     * and original data. A reply shorter than 8 bytes gives 1; otherwise a 40-byte reply yields 32
     * bytes of outData.
     */
    private int aukAuthenData_ctrl(int mode, KeyHandle aukKeyHandle, AUKAuthData authData, AUKAuthDataIn authDataIn,
                                   ByteArrayWraper outData) {
        int cmd = IOCTL_AUKAUTH_DATA;
        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];
        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(Utils.getBytes(mode));
        arrayList.add(aukKeyHandle.getBytes());
        arrayList.add(authData.getBytes());
        arrayList.add(authDataIn.getBytes());
        //Product State
        int iState = Utils.getProductState();
        byte[] statusBas = Utils.getBytes(iState);
        if (true == new File(TK_FLAG_FILE_PATH).exists()) {
            statusBas[3] = 1;
        }
        arrayList.add(statusBas);
        Utils.dumpByteArray(TAG, statusBas, 2);
        if (authData.mVariant != null) {
            arrayList.add(authData.mVariant);
        }
        if (authData.mEncryptedData != null) {
            arrayList.add(authData.mEncryptedData);
        }
        if (authDataIn.mVariant != null) {
            arrayList.add(authDataIn.mVariant);
        }
        if (authDataIn.mOriginalData != null) {
            arrayList.add(authDataIn.mOriginalData);
        }
        byte[] inPutData = Utils.sysCopy(arrayList);
        int ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        } else if (outPutLen.getIntValue() < 8) {
            logError("ret data len err! ");
            ret = 1;
        } else {
            Utils.getInt(outPutData);
            // the first 8 bytes are a header
            outData.mByteArray = Arrays.copyOfRange(outPutData, 8, outPutLen.getIntValue());
        }
        return ret;
    }

    /**
     * Same input layout and reply handling as aukAuthenData_ctrl, but it uses
     * IOCTL_AUKAUTH_DATANEW and does not dump the state word to the log.
     */
    private int aukAuthenDataNew_ctrl(int mode, KeyHandle aukKeyHandle, AUKAuthData authData,
                                      AUKAuthDataIn authDataIn, ByteArrayWraper outData) {
        int cmd = IOCTL_AUKAUTH_DATANEW;
        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];
        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(Utils.getBytes(mode));
        arrayList.add(aukKeyHandle.getBytes());
        arrayList.add(authData.getBytes());
        arrayList.add(authDataIn.getBytes());
        //Product State
        int iState = Utils.getProductState();
        byte[] statusBas = Utils.getBytes(iState);
        if (true == new File(TK_FLAG_FILE_PATH).exists()) {
            statusBas[3] = 1;
        }
        arrayList.add(statusBas);
        if (authData.mVariant != null) {
            arrayList.add(authData.mVariant);
        }
        if (authData.mEncryptedData != null) {
            arrayList.add(authData.mEncryptedData);
        }
        if (authDataIn.mVariant != null) {
            arrayList.add(authDataIn.mVariant);
        }
        if (authDataIn.mOriginalData != null) {
            arrayList.add(authDataIn.mOriginalData);
        }
        byte[] inPutData = Utils.sysCopy(arrayList);
        int ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        } else if (outPutLen.getIntValue() < 8) {
            logError("ret data len err! ");
            ret = 1;
        } else {
            Utils.getInt(outPutData);
            // the first 8 bytes are a header
            outData.mByteArray = Arrays.copyOfRange(outPutData, 8, outPutLen.getIntValue());
        }
        return ret;
    }

    /**
     * Handles, config and remote key record come first, then the state word, then the variant and
     * key bytes only when present. Only the ctrl status comes back; the reply bytes are not read.
     */
    private int loadRemoteEncKey_ctrl(int mode, KeyHandle srcKeyHandle, KeyHandle dstKeyHandle, KeyCfg keyCfg,
                                      RemoteKeyData remoteKeyData) {
        int cmd = IOCTL_LOAD_REMOTEENCKEY;
        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];
        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(Utils.getBytes(mode));
        arrayList.add(srcKeyHandle.getBytes());
        arrayList.add(dstKeyHandle.getBytes());
        arrayList.add(keyCfg.getBytes());
        arrayList.add(remoteKeyData.getBytes());
        //Product State
        int iState = Utils.getProductState();
        byte[] statusBas = Utils.getBytes(iState);
        if (true == new File(TK_FLAG_FILE_PATH).exists()) {
            statusBas[3] = 1;
        }
        arrayList.add(statusBas);
        if (remoteKeyData.mVariant != null) {
            arrayList.add(remoteKeyData.mVariant);
        }
        if (remoteKeyData.mKeyData != null) {
            arrayList.add(remoteKeyData.mKeyData);
        }
        byte[] inPutData = Utils.sysCopy(arrayList);
        int ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        }
        return ret;
    }

    /**
     * 使用AUK密钥处理数据。
     *
     * @param mode         工作模式
     * @param aukKeyHandle AUK句柄
     * @param desMode      DES算法模式
     * @param iv           ICV数据
     * @param variant      variant数据，可为空
     * @param inData       输入数据
     * @param outData      返回计算结果，长度不定长
     * @return 0=成功，其它失败
     */
    public int aukCalcData(int mode, KeyHandle aukKeyHandle, DesMode desMode, byte[] iv, byte[] variant,
                           byte[] inData, ByteArrayWraper outData) {
        int ret;

        // Unlike the platform-routed methods, this one always uses the ctrl helper once library
        // 1.2.0 is present. Any exception thrown while packing or copying is printed and turned
        // into 1.
        if (null == aukKeyHandle || null == desMode || null == inData || null == outData) {
            ret = ERR_INVALID_ARGUMENT;
            logError("aukCalcData : null value detected");
        } else {
            try {
                if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                    ret = aukCalcData_ctrl(mode, aukKeyHandle, desMode, iv, variant, inData, outData);
                } else {
                    logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support aukCalcData");
                    ret = ERR_UNSUPPORTED_FUNC;

                }
            } catch (Exception e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    /**
     * The IV length depends on the low byte of mode: 0 gives DES_ICV_LEN (8) and anything else
     * gives 16. The caller's IV is copied into a zeroed buffer of that length, truncated or padded
     * with zeros, so a 4-byte IV with mode 0x0100 becomes those 4 bytes plus 4 zeros. Each
     * variable field is preceded by its length, and a null variant is sent as length 0 with no
     * bytes. The whole reply length becomes outData.
     */
    private int aukCalcData_ctrl(int mode, KeyHandle aukKeyHandle, DesMode desMode, byte[] iv, byte[] variant,
                                 byte[] inData, ByteArrayWraper outData) {
        int ret;
        int cmd = IOCTL_AUK_CALC_DATA;
        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];
        int IVLen = (mode & 0xff) == 0 ? DES_ICV_LEN : 16;
        byte[] dummyIv = new byte[IVLen];
        if (null != iv) {
            System.arraycopy(iv, 0, dummyIv, 0, IVLen > iv.length ? iv.length : IVLen);
        }


        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(Utils.getBytes(mode));
        arrayList.add(aukKeyHandle.getBytes());
        arrayList.add(desMode.getBytes());

        arrayList.add(Utils.getBytes(dummyIv.length));
        arrayList.add(dummyIv);
        if (null == variant) {
            arrayList.add(Utils.getBytes(0));
        } else {
            arrayList.add(Utils.getBytes(variant.length));
            arrayList.add(variant);
        }

        arrayList.add(Utils.getBytes(inData.length));
        arrayList.add(inData);

        byte[] inPutData = Utils.sysCopy(arrayList);
        ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        } else {
            outData.mByteArray = new byte[outPutLen.getIntValue()];
            System.arraycopy(outPutData, 0, outData.mByteArray, 0, outPutLen.getIntValue());
        }
        return ret;
    }

    /**
     * Loads a TK-encrypted key.
     *
     * @param variant variant data, may be null
     * @param encKey  encrypted key data
     * @return 0=成功，其它失败
     */
    public int loadTkEncKey(int mode,
                            KeyHandle srcEncKeyHandle, KeyHandle dstEncKeyHandle, KeyCfg keyCfg,
                            byte[] variant, byte[] encKey) {
        int ret;

        // Gated only by library 1.2.0, whatever the platform; variant may be null. Exceptions
        // while packing are printed and reported as 1.
        if (null == srcEncKeyHandle || null == dstEncKeyHandle || null == keyCfg || null == encKey) {
            ret = ERR_INVALID_ARGUMENT;
            logError("aukCalcData : null value detected");
        } else {
            try {
                if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                    ret = loadTkEncKey_ctrl(mode, srcEncKeyHandle, dstEncKeyHandle, keyCfg, variant, encKey);
                } else {
                    logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support loadTkEncKey");
                    ret = ERR_UNSUPPORTED_FUNC;

                }
            } catch (Exception e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    /**
     * The header has the variant length and the key length, each followed by a zero field, so a
     * 16-byte key with no variant sends lengths 0 and 16. Only for the "IPP" device is a state
     * word added, with byte 2 set to 1 and byte 3 set to 1 when the TK flag file exists. The
     * variant bytes, if any, and then the key bytes follow.
     */
    private int loadTkEncKey_ctrl(int mode, KeyHandle srcEncKeyHandle, KeyHandle dstEncKeyHandle, KeyCfg keyCfg, byte[] variant, byte[] encKey) {
        int ret;
        int cmd = IOCTL_LOAD_TK_ENC_KEY;
        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];
        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(Utils.getBytes(mode));
        arrayList.add(srcEncKeyHandle.getBytes());
        arrayList.add(dstEncKeyHandle.getBytes());
        arrayList.add(keyCfg.getBytes());
        arrayList.add(Utils.getBytes(null == variant ? 0 : variant.length));
        arrayList.add(Utils.getBytes(0));
        arrayList.add(Utils.getBytes(encKey.length));
        arrayList.add(Utils.getBytes(0));

        if ("IPP".equals(mName)) {
            //Product State
            int iState = Utils.getProductState();
            byte[] statusBas = Utils.getBytes(iState);
            File txtFile = new File(TK_FLAG_FILE_PATH);
            if (true == txtFile.exists()) {
                statusBas[3] = 1;
            }

            statusBas[2] = 1;
            arrayList.add(statusBas);
        }

        if (null != variant) {
            arrayList.add(variant);
        }
        arrayList.add(encKey);

        byte[] inPutData = Utils.sysCopy(arrayList);
        ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        }
        return ret;
    }

    /**
     * Starts the PIN offline Entry session with a PIN keypad.
     *
     * @param entryEventListener PIN keypad event call back listener.
     * @param pinEntryCfg        PIN Entry method configuration parameters.
     * @return Operation result code.
     */
    public int startOfflinePinEntry(int mode, PinEntryEventListener entryEventListener, PinEntryCfg pinEntryCfg) {
        // Any PIN entry work mode other than 3 is rejected. On the first two listed platforms,
        // library 1.0.13 or later lets the native method start everything. On the third platform
        // (1.2.0 or later) and on unlisted platforms, the ctrl helper runs instead. The listener
        // is replaced only on paths that actually try to start.
        int ret;
        ret = ERR_INVALID_ARGUMENT;
        if (pinEntryCfg == null || entryEventListener == null)
            return ret;
        // only the offline work mode (3) is accepted
        if (3 != pinEntryCfg.mPinEntryWorkMode) {
            return ret;
        }
        if ("msm8909".equalsIgnoreCase(PLATFORM) || "msm8953".equalsIgnoreCase(PLATFORM)) {
            if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.0.13") >= 0) {
                mPinEntryEventListener = entryEventListener;
                ret = startOfflinePinEntry_native(mode, pinEntryCfg);
            } else {
                logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support startOfflinePinEntry");
                ret = ERR_UNSUPPORTED_FUNC;

            }
        } else if ("capri".equalsIgnoreCase(PLATFORM)) {
            if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                ret = startOfflinePinEntry_ctrl(mode, entryEventListener, pinEntryCfg);
            } else {
                logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support startOfflinePinEntry");
                ret = ERR_UNSUPPORTED_FUNC;

            }
        } else {
            ret = startOfflinePinEntry_ctrl(mode, entryEventListener, pinEntryCfg);
        }


        return ret;
    }

    /**
     * The command carries only the mode and must succeed before startPinEntry_native runs with the
     * full config, so a refused mode never opens a session. The listener is stored before the
     * command, so it stays replaced even when the command fails.
     */
    private int startOfflinePinEntry_ctrl(int mode, PinEntryEventListener entryEventListener, PinEntryCfg pinEntryCfg) {
        int ret;
        int cmd = IOCTL_STARTPIN_OFFLINE;
        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];
        if (3 != pinEntryCfg.mPinEntryWorkMode) {
            return ERR_INVALID_ARGUMENT;
        }

        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(Utils.getBytes(mode));
        byte[] inPutData = Utils.sysCopy(arrayList);
        mPinEntryEventListener = entryEventListener;
        ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        } else {

            ret = startPinEntry_native(pinEntryCfg);
            if (ret != 0) {
                logError("startPinEntry_native err ret: " + ret);
            }
        }
        return ret;
    }

    /**
     * Verifies the pin On offline pin Entry session with an ICCard.
     *
     * @param mode                   工作模式
     * @param pinVerifyCfg           Parameters for Pin verification with an ICCard.
     * @param offlinePinVerifyresult VerifyOfflinePin Result
     * @return Operation result code
     */
    public int verifyOfflinePin(int mode, PinVerifyCfg pinVerifyCfg, OfflinePinVerifyResult offlinePinVerifyresult) {
        // Logs the config before routing. PIN key fields are logged only when mPinKey is present,
        // and the hash only when mHasHash is 1. The first two listed platforms need library 1.0.13
        // for the native path, the third needs 1.2.0 for the ctrl path, and unlisted platforms
        // take the ctrl path with no version check.
        int ret;
        ret = ERR_INVALID_ARGUMENT;
        logDebug("verifyOfflinePin mode :" + mode);
        if ((null == pinVerifyCfg) || (null == offlinePinVerifyresult)) {
            logDebug("(null == pinVerifyCfg) || (null == offlinePinVerifyresult)");
            return ret;
        }

        logDebug("verifyOfflinePin pinVerifyCfg.mFmtOfPin :" + (int) pinVerifyCfg.mFmtOfPin);
        logDebug("verifyOfflinePin pinVerifyCfg.mIcCardToken :" + pinVerifyCfg.mIcCardToken);
        logDebug("verifyOfflinePin pinVerifyCfg.mVerifyCmdFmt :" + (int) pinVerifyCfg.mVerifyCmdFmt);
        logDebug("verifyOfflinePin pinVerifyCfg.mRandom :" + BytesUtil.bytes2HexString(pinVerifyCfg.mRandom));

        if (null != pinVerifyCfg.mPinKey) {
            logDebug("verifyOfflinePin pinVerifyCfg.mPinKey.mIndex :" + (int) pinVerifyCfg.mPinKey.mIndex);
            logDebug("verifyOfflinePin pinVerifyCfg.mPinKey.mHasHash :" + (int) pinVerifyCfg.mPinKey.mHasHash);
            logDebug("verifyOfflinePin pinVerifyCfg.mPinKey.mExp :" + BytesUtil.bytes2HexString(pinVerifyCfg.mPinKey.mExp));
            logDebug("verifyOfflinePin pinVerifyCfg.mPinKey.mExpiredDate :" + BytesUtil.bytes2HexString(pinVerifyCfg.mPinKey.mExpiredDate));
            if (pinVerifyCfg.mPinKey.mHasHash == 1) {
                logDebug("verifyOfflinePin pinVerifyCfg.mPinKey.mHash :" + BytesUtil.bytes2HexString(pinVerifyCfg.mPinKey.mHash));
            }

            logDebug("verifyOfflinePin pinVerifyCfg.mPinKey.mMod :" + BytesUtil.bytes2HexString(pinVerifyCfg.mPinKey.mMod));
            logDebug("verifyOfflinePin pinVerifyCfg.mPinKey.mRid :" + BytesUtil.bytes2HexString(pinVerifyCfg.mPinKey.mRid));
        }

        if ("msm8909".equalsIgnoreCase(PLATFORM) || "msm8953".equalsIgnoreCase(PLATFORM)) {
            logDebug("PLATFORM is msm8909 or msm8953");
            if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.0.13") >= 0) {
                logDebug("PINPAD_JNI_VERSION >= 1.0.13, use verifyOfflinePin_native");

                ret = verifyOfflinePin_native(mode, pinVerifyCfg, offlinePinVerifyresult);
                logDebug("offlinePinVerifyresult.sw1:" + (int) offlinePinVerifyresult.mSW1);
                logDebug("offlinePinVerifyresult.sw2:" + (int) offlinePinVerifyresult.mSW2);

            } else {
                logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support verifyOfflinePin");
                ret = ERR_UNSUPPORTED_FUNC;

            }
        } else if ("capri".equalsIgnoreCase(PLATFORM)) {
            logDebug("PLATFORM is capri");
            if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                logDebug("PINPAD_JNI_VERSION >= 1.2.0, use verifyOfflinePin_ctrl");
                ret = verifyOfflinePin_ctrl(mode, pinVerifyCfg, offlinePinVerifyresult);
            } else {
                logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support verifyOfflinePin");
                ret = ERR_UNSUPPORTED_FUNC;
            }
        } else {
            logDebug("other PLATFORM, use verifyOfflinePin_ctrl");
            ret = verifyOfflinePin_ctrl(mode, pinVerifyCfg, offlinePinVerifyresult);
        }


        return ret;
    }


    /**
     * Input is the mode followed by the serialized verify config. Any reply length other than 3
     * gives 1 and leaves the result object untouched, for example a 2-byte reply.
     */
    private int verifyOfflinePin_ctrl(int mode, PinVerifyCfg pinVerifyCfg, OfflinePinVerifyResult offlinePinVerifyresult) {
        int cmd = IOCTL_VERIFY_PIN;
        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];
        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(Utils.getBytes(mode));
        arrayList.add(pinVerifyCfg.getBytes());
        byte[] inPutData = Utils.sysCopy(arrayList);
        int ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        } else {
            // APDU result, SW1, SW2
            if (outPutLen.getIntValue() != 3) {
                logError("ret data len err! ");
                ret = 1;
            } else {
                offlinePinVerifyresult.mAPDURet = outPutData[0];
                offlinePinVerifyresult.mSW1 = outPutData[1];
                offlinePinVerifyresult.mSW2 = outPutData[2];
            }
        }
        return ret;
    }

    /**
     * Both keyHandle and dataOut must be non-null, and each listed platform needs library 1.2.0.
     * The first two listed platforms use the native method, while the third and unlisted platforms
     * use calculateTKKCV_ctrl.
     */
    public int calculateTKKCV(int mode, KeyHandle keyHandle, byte[] variant, byte[] dataIn, byte[] dataOut) {
        int ret;

        if (null == keyHandle || null == dataOut) {
            ret = ERR_INVALID_ARGUMENT;
        } else {
            if ("msm8909".equalsIgnoreCase(PLATFORM) || "msm8953".equalsIgnoreCase(PLATFORM)) {
                if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                    ret = calculateTKKCV_native(mode, keyHandle, variant, dataIn, dataOut);
                } else {
                    logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support calculateTKKCV");
                    ret = ERR_UNSUPPORTED_FUNC;

                }
            } else if ("capri".equalsIgnoreCase(PLATFORM)) {
                if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                    ret = calculateTKKCV_ctrl(mode, keyHandle, variant, dataIn, dataOut);
                } else {
                    logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support calculateTKKCV");
                    ret = ERR_UNSUPPORTED_FUNC;

                }
            } else {
                ret = calculateTKKCV_ctrl(mode, keyHandle, variant, dataIn, dataOut);
            }
        }
        return ret;
    }

    /**
     * 获取当前 DUKPT 的 KSN 值。
     *
     * @param keyHandle DUKPT 密钥句柄
     * @param ksnVal    返回DUKPT KSN值；，ksnVal.mByteArray一定是 10 字节
     * @return 0=成功，其它失败
     */
    public int getDukptCurKsn(KeyHandle keyHandle, ByteArrayWraper ksnVal) {
        // Every supported branch ends in getDukptCurKsn_ctrl. The three listed platforms first
        // need library 1.2.0, and only ksnVal is null-checked here.
        int ret;

        if (ksnVal == null) {
            ret = ERR_INVALID_ARGUMENT;
        } else {
            if ("msm8909".equalsIgnoreCase(PLATFORM) || "msm8953".equalsIgnoreCase(PLATFORM)) {
                if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                    ret = getDukptCurKsn_ctrl(keyHandle, ksnVal);
                } else {
                    logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support getDukptCurKsn");
                    ret = ERR_UNSUPPORTED_FUNC;

                }
            } else if ("capri".equalsIgnoreCase(PLATFORM)) {
                if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                    ret = getDukptCurKsn_ctrl(keyHandle, ksnVal);
                } else {
                    logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support getDukptCurKsn");
                    ret = ERR_UNSUPPORTED_FUNC;

                }
            } else {
                ret = getDukptCurKsn_ctrl(keyHandle, ksnVal);
            }
        }
        return ret;
    }

    /**
     * The reply must be exactly 10 bytes, for example; a 9-byte reply gives 1 and leaves ksnVal as
     * it was.
     */
    private int getDukptCurKsn_ctrl(KeyHandle keyHandle, ByteArrayWraper ksnVal) {
        int cmd = IOCTL_GET_DUKPTKSN;
        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];
        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(keyHandle.getBytes());
        byte[] inPutData = Utils.sysCopy(arrayList);
        int ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        } else {
            if (outPutLen.getIntValue() != DUKPT_KSN_LEN) {
                logError("ret data len err! ");
                ret = 1;
            } else {
                ksnVal.mByteArray = Arrays.copyOf(outPutData, outPutLen.getIntValue());
            }
        }
        return ret;
    }

    /**
     * 取得密钥 KCV 值。
     *
     * @param mode         工作模式
     * @param keyHandle    需要获取 KCV 值的密钥句柄
     * @param expectKcvLen 期望的 KCV 长度
     * @param kcvVal       密钥KCV值
     * @return 0=成功，其它失败
     */
    public int getKcvNew(int mode, KeyHandle keyHandle, int expectKcvLen, byte[] kcvVal) {
        // Only the first two listed platforms use the native method. The third, after a 1.2.0
        // check, and unlisted platforms use getKcvNew_ctrl.
        int ret;

        if (keyHandle == null || kcvVal == null) {
            ret = ERR_INVALID_ARGUMENT;
        } else {
            if ("msm8909".equalsIgnoreCase(PLATFORM) || "msm8953".equalsIgnoreCase(PLATFORM)) {
                if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                    ret = getKcvNew_native(mode, keyHandle, expectKcvLen, kcvVal);
                } else {
                    logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support getKcvNew");
                    ret = ERR_UNSUPPORTED_FUNC;

                }
            } else if ("capri".equalsIgnoreCase(PLATFORM)) {
                if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                    ret = getKcvNew_ctrl(mode, keyHandle, expectKcvLen, kcvVal);
                } else {
                    logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support getKcvNew");
                    ret = ERR_UNSUPPORTED_FUNC;

                }
            } else {
                ret = getKcvNew_ctrl(mode, keyHandle, expectKcvLen, kcvVal);
            }
        }
        return ret;
    }

    /**
     * Sends mode, expected length, handle and the product-state word exactly as
     * Utils.getProductState returns it. Success needs a reply of exactly expectKcvLen bytes and a
     * kcvVal at least that long. Expecting 3 bytes into a 4-byte kcvVal copies 3 and leaves the
     * fourth byte as it was.
     */
    private int getKcvNew_ctrl(int mode, KeyHandle keyHandle, int expectKcvLen, byte[] kcvVal) {
        int cmd = IOCTL_CALKCV_NEW;
        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];

        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(Utils.getBytes(mode));
        arrayList.add(Utils.getBytes(expectKcvLen));
        arrayList.add(keyHandle.getBytes());
        int iState = Utils.getProductState();
        byte[] statusBas = Utils.getBytes(iState);
        File txtFile = new File(TK_FLAG_FILE_PATH);
        arrayList.add(statusBas);

        byte[] inPutData = Utils.sysCopy(arrayList);
        int ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        } else {
            if (outPutLen.getIntValue() != expectKcvLen) {
                logError("ret data len err! ");
                ret = 1;
            } else {
                if (kcvVal.length < expectKcvLen) {
                    logError("kcvVal length not enough ! ");
                    ret = 1;
                } else {
                    System.arraycopy(outPutData, 0, kcvVal, 0, expectKcvLen);
                }
            }
        }
        return ret;
    }

    /**
     * 不使用密钥，由明文PIN计算PIN Block。
     *
     * @param mode        工作模式
     * @param clrPin      明文PIN
     * @param pinEntryCfg PIN Entry 配置，卡号须为 8 字节
     * @param pinBlockLen 返回PIN Block长度
     * @param pinBlock    返回PIN Block
     * @return 0=成功，其它失败
     */
    public int getPinBlockWithNokey(int mode, byte[] clrPin, PinEntryCfg pinEntryCfg, IntWraper pinBlockLen, byte[] pinBlock) {
        // mCardNo must be present and exactly 8 bytes, and the PIN length types list must be
        // present with at most 16 entries. Only the 1.2.0 version gate applies here, not the
        // platform.
        int ret = ERR_INVALID_ARGUMENT;
        if (clrPin == null || pinEntryCfg == null || pinBlockLen == null ||
                pinBlock == null || pinEntryCfg.mCardNo == null || pinEntryCfg.mPinLenTypesList == null)
            return ret;
        if (pinEntryCfg.mCardNo != null && pinEntryCfg.mCardNo.length != 8)
            return ret;
        if (pinEntryCfg.mPinLenTypesList != null && pinEntryCfg.mPinLenTypesList.length > 16)
            return ret;

        if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
            ret = getPinBlockWithNokey_ctrl(mode, clrPin, pinEntryCfg, pinBlockLen, pinBlock);
        } else {
            logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support getPinBlockWithNokey");
            ret = ERR_UNSUPPORTED_FUNC;
        }

        return ret;
    }

    /**
     * The PIN length goes as a char-cast field before the PIN bytes and the serialized config. The
     * reply is a length byte followed by the block, so its total must equal that byte plus one.
     * For example, first byte 8 with reply length 9 copies 8 bytes into pinBlock.
     */
    private int getPinBlockWithNokey_ctrl(int mode, byte[] clrPin, PinEntryCfg pinEntryCfg, IntWraper pinBlockLen, byte[] pinBlock) {
        int cmd = IOCTL_PIN_WITH_NOKEY;
        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];
        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(Utils.getBytes(mode));
        arrayList.add(Utils.getBytes((char) clrPin.length));// clrPin len;
        arrayList.add(clrPin);
        arrayList.add(pinEntryCfg.getBytes());
        byte[] inPutData = Utils.sysCopy(arrayList);
        int ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        } else {
            if (outPutLen.getIntValue() != outPutData[0] + 1) {
                logError("ret data len err! ");
                ret = 1;
            } else {
                pinBlockLen.setIntValue(outPutData[0]);
                int nOffset = 1;
                System.arraycopy(outPutData, nOffset, pinBlock, 0, pinBlockLen.getIntValue());
            }
        }
        return ret;
    }

    /**
     * After the handle, the "IPP" device alone gets a state word with byte 2 set to 1 and byte 3
     * set when the TK flag file exists. Then comes the variant length and bytes, or just length 0.
     * The reply is copied only up to dataOut's size, so 16 reply bytes into an 8-byte dataOut keep
     * the first 8 and still return success.
     */
    private int calculateTKKCV_ctrl(int mode, KeyHandle keyHandle, byte[] variant, byte[] dataIn, byte[] dataOut) {
        int cmd = IOCTL_GET_TKKCV;
        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];

        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(Utils.getBytes(mode));
        arrayList.add(keyHandle.getBytes());

        if ("IPP".equals(mName)) {
            //Product State
            int iState = Utils.getProductState();
            byte[] statusBas = Utils.getBytes(iState);
            File txtFile = new File(TK_FLAG_FILE_PATH);
            if (true == txtFile.exists()) {
                statusBas[3] = 0x01;
            }
            statusBas[2] = 0x01;
            arrayList.add(statusBas);
        }

        if (null != variant) {
            arrayList.add(Utils.getBytes(variant.length));
            arrayList.add(variant);
        } else {
            arrayList.add(Utils.getBytes(0));
        }
        byte[] inPutData = Utils.sysCopy(arrayList);
        int ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        } else {
            int outActualLen = 0;
            if (dataOut.length < outPutLen.getIntValue()) {
                outActualLen = dataOut.length;
            } else {
                outActualLen = outPutLen.getIntValue();
            }
            System.arraycopy(outPutData, 0, dataOut, 0, outActualLen);
        }
        return ret;
    }

    /**
     * Builds a 16-button layout from 64 coordinates, four per button, at indices i*4 to i*4+3.
     * Buttons 0 to 9 are digits with PINPAD_NO_KEY, and 10 to 15 are enter, clear, cancel,
     * KEY_LETTER, KEY_SHELL and KEY_00; for example, cancel reads coordinate[48] to
     * coordinate[51]. The frame itself is given zero position and size. On success the first 10
     * reply bytes become randomKeyValue, and any exception returns 1.
     */
    @SuppressWarnings("unused")
    private int loadAndRandomSoftKeyBoard_ctrl(int mode, int[] coordinate, ByteArrayWraper randomKeyValue) {
        int ret;
        SoftPinpadLayout.PinButtonLayout btnLayoutInfo;
        SoftPinpadLayout keyBoardLayout;
        int x = 0, y = 0, w = 0, h = 0;
        try {
            keyBoardLayout = new SoftPinpadLayout(x, y, w, h, PINPAD_KEY_ENTER);

            for (int i = 0; i < TOTAL_PIN_NUM; i++) {
                btnLayoutInfo = new SoftPinpadLayout.PinButtonLayout(coordinate[i * 4 + 0],
                        coordinate[i * 4 + 1],
                        coordinate[i * 4 + 2],
                        coordinate[i * 4 + 3],
                        PINPAD_NO_KEY);
                keyBoardLayout.addPinBtnLayout(i, btnLayoutInfo);
            }

            btnLayoutInfo = new SoftPinpadLayout.PinButtonLayout(coordinate[40],
                    coordinate[41],
                    coordinate[42],
                    coordinate[43],
                    PINPAD_KEY_ENTER);
            keyBoardLayout.addPinBtnLayout(10, btnLayoutInfo);

            btnLayoutInfo = new SoftPinpadLayout.PinButtonLayout(coordinate[44],
                    coordinate[45],
                    coordinate[46],
                    coordinate[47],
                    PINPAD_KEY_CLEAR);
            keyBoardLayout.addPinBtnLayout(11, btnLayoutInfo);

            btnLayoutInfo = new SoftPinpadLayout.PinButtonLayout(coordinate[48],
                    coordinate[49],
                    coordinate[50],
                    coordinate[51],
                    PINPAD_KEY_CANCEL);
            keyBoardLayout.addPinBtnLayout(12, btnLayoutInfo);

            btnLayoutInfo = new SoftPinpadLayout.PinButtonLayout(coordinate[52],
                    coordinate[53],
                    coordinate[54],
                    coordinate[55],
                    KEY_LETTER);
            keyBoardLayout.addPinBtnLayout(13, btnLayoutInfo);

            btnLayoutInfo = new SoftPinpadLayout.PinButtonLayout(coordinate[56],
                    coordinate[57],
                    coordinate[58],
                    coordinate[59],
                    KEY_SHELL);
            keyBoardLayout.addPinBtnLayout(14, btnLayoutInfo);

            btnLayoutInfo = new SoftPinpadLayout.PinButtonLayout(coordinate[60],
                    coordinate[61],
                    coordinate[62],
                    coordinate[63],
                    KEY_00);
            keyBoardLayout.addPinBtnLayout(15, btnLayoutInfo);

            int cmd = IOCTL_LOAD_KEYLAYOUT;

            IntWraper outPutLen = new IntWraper(0);
            byte[] outPutData = new byte[1024];

            List<byte[]> arrayList = new ArrayList<byte[]>();
            arrayList.add(Utils.getBytes(mode));
            arrayList.add(keyBoardLayout.getBytes());
            byte[] inPutData = Utils.sysCopy(arrayList);
            ret = ctrl(cmd, inPutData, outPutLen, outPutData);
            if (ret != 0) {
                logError("ctrl_native err ret: " + ret);
            } else {
                byte randomKey[] = new byte[10];
                for (int i = 0; i < randomKey.length; i++) {
                    randomKey[i] = (byte) outPutData[i];
                }
                randomKeyValue.setByteArrayValue(randomKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
        return ret;
    }

    /**
     * Requires exactly 64 coordinates and library 1.2.0. Exceptions from the helper are printed
     * and reported as 1.
     */
    public int loadAndRandomSoftKeyBoard(int mode, int[] coordinate, ByteArrayWraper randomKeyValue) {
        int ret = ERR_INVALID_ARGUMENT;

        try {
            if (coordinate == null || randomKeyValue == null) {
                return ret;
            }
            // 16 buttons, 4 coordinates each
            if (64 != coordinate.length) {
                return ret;
            }

            if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                ret = loadAndRandomSoftKeyBoard_ctrl(mode, coordinate, randomKeyValue);
            } else {
                logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support loadAndRandomSoftKeyBoard");
                ret = ERR_UNSUPPORTED_FUNC;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = 1;
        }

        return ret;
    }

    /**
     * Fills null slots with default KapIds and asks the device first. Only a failure other than
     * ERR_DATA_NOT_FOUND falls back to the access manager's private KAP list. The reported count
     * is capped at expectedKapsNum, so three entries with expectedKapsNum 2 report 2. With no
     * manager entries, slot 0 becomes KapId(0, 0) with count 1 while the device error code is
     * still returned.
     */
    public int getAccessableKapIds(int expectedKapsNum, KapId[] kapIdsList, IntWraper actualKapsNum) {
        int ret;

        if (kapIdsList == null || actualKapsNum == null || expectedKapsNum <= 0) {
            return ERR_INVALID_ARGUMENT;
        }

        try {
            for (int i = 0; i < kapIdsList.length; i++) {
                if (kapIdsList[i] == null)
                    kapIdsList[i] = new KapId();
            }

            if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                ret = getExtpermAccessableKapIds_ctrl(expectedKapsNum, kapIdsList, actualKapsNum);
                if (ret != SUCCESS && ret != ERR_DATA_NOT_FOUND) {
                    // fall back to the private KAPs granted by the access manager
                    KapId[] kapManagerIds = KapAccessManager.getInstance().getAccessiblePrivateKapIds();
                    if (kapManagerIds != null && kapManagerIds.length > 0) {
                        actualKapsNum.mIntValue = kapManagerIds.length;
                        if (expectedKapsNum < actualKapsNum.mIntValue) {
                            actualKapsNum.mIntValue = expectedKapsNum;
                        }
                        for (int i = 0; i < kapManagerIds.length; i++) {
                            kapIdsList[i].mRegionId = kapManagerIds[i].mRegionId;
                            kapIdsList[i].mKapNum = kapManagerIds[i].mKapNum;
                        }
                        return SUCCESS;
                    }
                    kapIdsList[0].mRegionId = 0;
                    kapIdsList[0].mKapNum = 0;
                    actualKapsNum.mIntValue = 1;
                }
            } else {
                logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support getAccessableKapIds");
                ret = ERR_UNSUPPORTED_FUNC;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = 1;
        }

        return ret;
    }

    /**
     * Input is only the expected count. The reply length must equal count * 4 + 4, so a count of 2
     * needs 12 bytes. The bytes 34 12 01 00 at offset 4 give region 0x1234 and KAP number 1,
     * because each byte is masked before shifting to avoid sign extension.
     */
    private int getExtpermAccessableKapIds_ctrl(int expectedKapsNum, KapId[] kapIdsList, IntWraper actualKapsNum) {
        int cmd = IOCTL_GET_EXTPERM_ACCESSKAPIDS;
        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];
        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(Utils.getBytes(expectedKapsNum));
        byte[] inPutData = Utils.sysCopy(arrayList);
        int ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        } else {
            // 4-byte count followed by 4 bytes per KAP: region id and KAP num, 16-bit little endian each
            actualKapsNum.mIntValue = Utils.getInt(outPutData);
            if (outPutLen.getIntValue() != actualKapsNum.mIntValue * 4 + 4) {
                logError("ret data len err! ");
                ret = 1;
            } else {
                for (int i = 0; i < actualKapsNum.mIntValue; i++) {
                    int offset = 4 + i * 4;
                    kapIdsList[i].mRegionId = (outPutData[offset] & 0xff) | ((outPutData[offset + 1] << 8) & 0xff00);
                    kapIdsList[i].mKapNum = (outPutData[offset + 2] & 0xff) | ((outPutData[offset + 3] << 8) & 0xff00);
                }
            }
        }
        return ret;
    }

    /**
     * All four arguments must be non-null. The work is done by the private authEncKeyKcv_native,
     * which is Java code on the ctrl channel rather than a JNI entry.
     */
    public int authEncKeyKcv(KeyHandle srcKeyHandle, KeyHandle dstKeyHandle, byte mode, byte[] encKey, byte[] kcv) {
        int ret = ERR_INVALID_ARGUMENT;

        if (srcKeyHandle == null || dstKeyHandle == null || encKey == null || kcv == null)
            return ret;

        ret = authEncKeyKcv_native(srcKeyHandle, dstKeyHandle, mode, encKey, kcv);
        return ret;
    }

    /**
     * 检查客户端进程对指定 KAP 的访问权限。
     *
     * @param mode  工作模式
     * @param pid   Client应用进程号
     * @param uid   Client应用进程uid
     * @param kapid KAP ID
     * @return 0=成功，其它失败
     */
    public int checkKapAccess(int mode, int pid, int uid, KapId kapid) {
        // Only the KAP id is checked; pid and uid are sent as given once library 1.2.0 is present.
        int ret;

        if (kapid == null) {
            return ERR_INVALID_ARGUMENT;
        } else {
            try {
                if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                    ret = checkKapAccess_ctrl(mode, pid, uid, kapid);
                } else {
                    logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support checkKapAccess");
                    ret = ERR_UNSUPPORTED_FUNC;

                }
            } catch (Exception e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    /**
     * Input is mode, pid, uid and the serialized KAP id. The reply bytes are not read, so the ctrl
     * status alone is the access decision.
     */
    private int checkKapAccess_ctrl(int mode, int pid, int uid, KapId kapid) {

        int cmd = IOCTL_CHECK_ACCESSKAPID;

        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];
        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(Utils.getBytes(mode));
        arrayList.add(Utils.getBytes(pid));
        arrayList.add(Utils.getBytes(uid));
        arrayList.add(kapid.getBytes());
        byte[] inPutData = Utils.sysCopy(arrayList);

        int ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
            return ret;
        }

        return ret;

    }

    /**
     * 管理终端 TUSN。
     *
     * @param mode       管理类型
     * @param macMode    MAC模式
     * @param macKeyType 生成mac所使用密钥类型，值必须是以下宏其中之一：
     *                   MAC_USING_NORMAL_KEY    0
     *                   MAC_USING_DUKPT    1
     *                   MAC_USING_DUKPT_MAC_RSP_KEY    2
     *                   MAC_USING_SYN_KEY_AUK    3
     *                   MAC_USING_SYN_KEY_TUSN_AUK    0xFF
     * @param keyHandle  密钥句柄
     * @param input      输入数据，可为空
     * @param tusn       返回 TUSN 信息和 MAC
     * @return 0=成功，其它失败
     */
    public int manageTUSN(int mode, MacMode macMode, char macKeyType, KeyHandle keyHandle,
                          byte[] input, TusnInfo tusn) {
        // Requires the TUSN holder, key handle and MAC mode; input may be null. Exceptions while
        // reading the reply are printed and reported as 1.
        int ret;

        if (tusn == null || keyHandle == null || macMode == null) {
            return ERR_INVALID_ARGUMENT;
        } else {
            try {
                if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                    ret = manageTUSN_ctrl(mode, macMode, macKeyType, keyHandle, input, tusn);
                } else {
                    logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support manageTUSN");
                    ret = ERR_UNSUPPORTED_FUNC;

                }
            } catch (Exception e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    /**
     * The MAC mode goes field by field: padding, algorithm, generate-or-verify and a 1 or 0 byte
     * for route encryption. Then come the key type, the handle, and the input length with its
     * bytes, or just length 0. The reply has fixed offsets: terminal type at 0, TUSN length at 4
     * with bytes from 8, and MAC length at 72 (8 + 64) with bytes from 76. For example, a TUSN
     * length of 20 reads bytes 8 to 27.
     */
    private int manageTUSN_ctrl(int mode, MacMode macMode, char macKeyType, KeyHandle keyHandle,
                                byte[] input, TusnInfo tusn) {

        int cmd = IOCTL_MANAGE_TUSN;

        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];
        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(Utils.getBytes(mode));
        arrayList.add(Utils.getBytes(macMode.mPaddingMode));
        arrayList.add(Utils.getBytes(macMode.mMacAlgorthm));
        arrayList.add(Utils.getBytes(macMode.mGenerateOrVerify));
        arrayList.add(Utils.getBytes((byte) (macMode.bUseRouteEnc ? 1 : 0)));
        arrayList.add(Utils.getBytes(macKeyType));
        arrayList.add(keyHandle.getBytes());
        if (null == input) {
            arrayList.add(Utils.getBytes(0));
        } else {
            arrayList.add(Utils.getBytes(input.length));
            arrayList.add(input);
        }
        byte[] inPutData = Utils.sysCopy(arrayList);

        int ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        }
        tusn.mTerminalType = Utils.getInt(outPutData);
        byte[] tusn_len = new byte[4];
        System.arraycopy(outPutData, 4, tusn_len, 0, 4);
        int len = Utils.getInt(tusn_len);
        tusn.mTusn = new byte[len];
        System.arraycopy(outPutData, 8, tusn.mTusn, 0, len);
        byte[] mac_len = new byte[4];
        System.arraycopy(outPutData, 8 + 64, mac_len, 0, 4);
        len = Utils.getInt(mac_len);
        tusn.mMac = new byte[len];
        System.arraycopy(outPutData, 8 + 68, tusn.mMac, 0, len);
        return ret;

    }

    /**
     * 获取预安装在密码键盘的公钥。
     *
     * @param mode     工作模式
     * @param pubKeyId 公钥ID
     * @param pubKey   返回公钥
     * @return 0=成功，其它失败
     */
    public int getPreInstalledPublicKey(int mode, int pubKeyId, ByteArrayWraper pubKey) {
        // Gated only by library 1.2.0. The whole reply becomes pubKey's array.
        int ret;

        if (null == pubKey) {
            return ERR_INVALID_ARGUMENT;
        } else {
            try {
                if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                    ret = getPreInstalledPublicKey_ctrl(mode, pubKeyId, pubKey);
                } else {
                    logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support manageTUSN");
                    ret = ERR_UNSUPPORTED_FUNC;

                }
            } catch (Exception e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    /**
     * Sends mode and key id with IOCTL_GetPreInstallSM2KeyPair and copies exactly the reported
     * reply length.
     */
    private int getPreInstalledPublicKey_ctrl(int mode, int pubKeyId, ByteArrayWraper pubKey) {

        int cmd = IOCTL_GetPreInstallSM2KeyPair;

        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];
        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(Utils.getBytes(mode));
        arrayList.add(Utils.getBytes(pubKeyId));
        byte[] inPutData = Utils.sysCopy(arrayList);
        int ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        } else {
            pubKey.mByteArray = Arrays.copyOf(outPutData, outPutLen.getIntValue());
        }

        return ret;

    }

    /**
     * 设置根公钥及预装公钥的签名值。
     *
     * @param mode                   工作模式
     * @param rootKey                根公钥
     * @param signOfPreinstallPubKey 预装公钥的签名值
     * @return 0=成功，其它失败
     */
    public int setRootPubKeyAndSignature(int mode, byte[] rootKey, byte[] signOfPreinstallPubKey) {
        // Both arrays are required. The helper sends each one after its length, root key first.
        int ret;

        if (null == rootKey || null == signOfPreinstallPubKey) {
            return ERR_INVALID_ARGUMENT;
        } else {
            try {
                if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                    ret = setRootPubKeyAndSignature_ctrl(mode, rootKey, signOfPreinstallPubKey);
                } else {
                    logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support manageTUSN");
                    ret = ERR_UNSUPPORTED_FUNC;

                }
            } catch (Exception e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    /**
     * Layout: mode, root key length, root key, signature length, signature. The reply bytes are
     * not read.
     */
    private int setRootPubKeyAndSignature_ctrl(int mode, byte[] rootKey, byte[] signOfPreinstallPubKey) {

        int cmd = IOCTL_SetRootPubKeyAndSignature;

        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];
        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(Utils.getBytes(mode));
        arrayList.add(Utils.getBytes(rootKey.length));
        arrayList.add(rootKey);
        arrayList.add(Utils.getBytes(signOfPreinstallPubKey.length));
        arrayList.add(signOfPreinstallPubKey);
        byte[] inPutData = Utils.sysCopy(arrayList);

        int ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        }

        return ret;

    }

    /**
     * 获取预装公钥签名值。
     *
     * @param mode                   工作模式
     * @param signOfPreinstallPubKey 返回签名值
     * @return 0=成功，其它失败
     */
    public int getSignatureOfPreinstallPubKey(int mode, ByteArrayWraper signOfPreinstallPubKey) {
        // Only the holder is required; the helper sends just the mode.
        int ret;

        if (null == signOfPreinstallPubKey) {
            return ERR_INVALID_ARGUMENT;
        } else {
            try {
                if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                    ret = getSignatureOfPreinstallPubKey_ctrl(mode, signOfPreinstallPubKey);
                } else {
                    logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support manageTUSN");
                    ret = ERR_UNSUPPORTED_FUNC;

                }
            } catch (Exception e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    /**
     * The reply is copied up to its reported length into the holder.
     */
    private int getSignatureOfPreinstallPubKey_ctrl(int mode, ByteArrayWraper signOfPreinstallPubKey) {

        int cmd = IOCTL_GetSignatureOfPreinstallPubKey;

        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];
        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(Utils.getBytes(mode));
        byte[] inPutData = Utils.sysCopy(arrayList);
        int ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        } else {
            signOfPreinstallPubKey.mByteArray = Arrays.copyOf(outPutData, outPutLen.getIntValue());
        }

        return ret;

    }

    /**
     * 设置 TOPS 公钥及其签名值。
     *
     * @param mode             工作模式
     * @param topsPubKey       TOPS 公钥
     * @param signOfTOPSPubKey TOPS 公钥的签名值
     * @return 0=成功，其它失败
     */
    public int setTOPSPubKey(int mode, byte[] topsPubKey, byte[] signOfTOPSPubKey) {
        // Same shape as setRootPubKeyAndSignature: the key and its signature are sent
        // length-prefixed in that order.
        int ret;

        if (null == topsPubKey || null == signOfTOPSPubKey) {
            return ERR_INVALID_ARGUMENT;
        } else {
            try {
                if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                    ret = setTOPSPubKey_ctrl(mode, topsPubKey, signOfTOPSPubKey);
                } else {
                    logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support manageTUSN");
                    ret = ERR_UNSUPPORTED_FUNC;

                }
            } catch (Exception e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    private int setTOPSPubKey_ctrl(int mode, byte[] topsPubKey, byte[] signOfTOPSPubKey) {

        int cmd = IOCTL_SetTOPSPubKey;

        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];
        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(Utils.getBytes(mode));
        arrayList.add(Utils.getBytes(topsPubKey.length));
        arrayList.add(topsPubKey);
        arrayList.add(Utils.getBytes(signOfTOPSPubKey.length));
        arrayList.add(signOfTOPSPubKey);
        byte[] inPutData = Utils.sysCopy(arrayList);

        int ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        }

        return ret;

    }

    /**
     * 校验签名并装载 SM2 加密的密钥。
     *
     * @param keyHandle 密钥句柄
     * @param keyCfg    密钥的配置信息
     * @param encKey    加密的密钥
     * @param kcv       密钥KCV
     * @param signature 签名值
     * @return 0=成功，其它失败
     */
    public int injectRemoteKeyForHuaXiaBank(KeyHandle keyHandle, KeyCfg keyCfg, byte[] encKey, byte[] kcv, byte[] signature) {
        // All five arguments are required. The helper sends the handle and config, then the
        // encrypted key, KCV and signature, each after its length.
        int ret;

        if (null == keyHandle || null == keyCfg || null == encKey || null == kcv || null == signature) {
            return ERR_INVALID_ARGUMENT;
        } else {
            try {
                if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                    ret = injectRemoteKeyForHuaXiaBank_ctrl(keyHandle, keyCfg, encKey, kcv, signature);
                } else {
                    logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support manageTUSN");
                    ret = ERR_UNSUPPORTED_FUNC;

                }
            } catch (Exception e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    /**
     * The device checks the signature and loads the key under one command, so only the ctrl status
     * is returned.
     */
    private int injectRemoteKeyForHuaXiaBank_ctrl(KeyHandle keyHandle, KeyCfg keyCfg, byte[] encKey, byte[] kcv, byte[] signature) {

        int cmd = IOCTL_CheckSignAndInjectSM2EncKey;

        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];
        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(keyHandle.getBytes());
        arrayList.add(keyCfg.getBytes());
        arrayList.add(Utils.getBytes(encKey.length));
        arrayList.add(encKey);
        arrayList.add(Utils.getBytes(kcv.length));
        arrayList.add(kcv);
        arrayList.add(Utils.getBytes(signature.length));
        arrayList.add(signature);
        byte[] inPutData = Utils.sysCopy(arrayList);

        int ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        }

        return ret;

    }

    /**
     * 获取密码键盘端生成的加密会话密钥。
     *
     * @param mode          工作模式
     * @param sessionKeyLen 会话密钥长度
     * @param pubKeyId      公钥ID
     * @param inData        输入数据，可为空
     * @param outLen        返回数据长度
     * @param outData       返回数据
     * @return 0=成功，其它失败
     */
    public int getEncSessionKey(int mode, int sessionKeyLen, int pubKeyId, byte[] inData,
                                IntWraper outLen, byte[] outData) {
        // Both output arguments are required and receive the reply directly. inData may be null.
        int ret;

        if (null == outData || null == outLen) {
            return ERR_INVALID_ARGUMENT;
        } else {
            try {
                if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                    ret = getEncSessionKey_ctrl(mode, sessionKeyLen, pubKeyId, inData, outLen, outData);
                } else {
                    logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support getEncSessionKey");
                    ret = ERR_UNSUPPORTED_FUNC;

                }
            } catch (Exception e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    /**
     * The caller's outLen and outData receive the reply directly instead of a local 1024-byte
     * buffer. A null inData is left out entirely rather than sent as length 0.
     */
    private int getEncSessionKey_ctrl(int mode, int sessionKeyLen, int pubKeyId, byte[] inData, IntWraper outLen, byte[] outData) {

        int cmd = IOCTL_CMBC_GET_ENCSESSIONKEY;
        IntWraper outPutLen = new IntWraper(0);


        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(Utils.getBytes(mode));
        arrayList.add(Utils.getBytes(sessionKeyLen));
        arrayList.add(Utils.getBytes(pubKeyId));
        if (null != inData) {
            arrayList.add(Utils.getBytes(inData.length));
            arrayList.add(inData);
        }
        byte[] inPutData = Utils.sysCopy(arrayList);
        int ret = ctrl(cmd, inPutData, outLen, outData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        }
        return ret;

    }

    /**
     * 装载加密密钥。
     *
     * @param mode          工作模式
     * @param desiredHandle 目的密钥句柄
     * @param encKeyFmt     密钥数据格式
     * @param keyCfg        密钥属性
     * @param encKey        加密后密钥
     * @return 0=成功，其它失败
     */
    public int injectKey(int mode, KeyHandle desiredHandle, int encKeyFmt,
                         KeyCfg keyCfg, byte[] encKey) {
        // Handle, config and key are required. The helper narrows encKeyFmt to a char before
        // packing, so only its low 16 bits are sent.
        int ret;

        if (null == desiredHandle || null == keyCfg || null == encKey) {
            return ERR_INVALID_ARGUMENT;
        } else {
            try {
                if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                    ret = injectKey_ctrl(mode, desiredHandle, encKeyFmt, keyCfg, encKey);
                } else {
                    logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support injectKey");
                    ret = ERR_UNSUPPORTED_FUNC;

                }
            } catch (Exception e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    /**
     * Layout: mode, handle, char-cast format, config, then key length and key bytes. For example,
     * a format of 0x10001 is sent as 1.
     */
    private int injectKey_ctrl(int mode, KeyHandle desiredHandle, int encKeyFmt,
                               KeyCfg keyCfg, byte[] encKey) {

        int cmd = IOCTL_CMBC_INJECTKEY;

        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];
        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(Utils.getBytes(mode));
        arrayList.add(desiredHandle.getBytes());
        arrayList.add(Utils.getBytes((char) encKeyFmt));
        arrayList.add(keyCfg.getBytes());
        arrayList.add(Utils.getBytes(encKey.length));
        arrayList.add(encKey);
        byte[] inPutData = Utils.sysCopy(arrayList);

        int ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        }

        return ret;

    }

    /**
     * 获取异步密钥信息。
     *
     * @param mode    工作模式
     * @param keyId   密钥ID
     * @param keyInfo 返回密钥信息
     * @return 0=成功，其它失败
     */
    public int getCmbcAsyncKeyInfo(int mode, int keyId, CmbcAsyncKeyInfo keyInfo) {
        // Only the output holder is checked; keyId goes to the device as given.
        int ret;

        if (null == keyInfo) {
            return ERR_INVALID_ARGUMENT;
        } else {
            try {
                if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                    ret = getCmbcAsyncKeyInfo_ctrl(mode, keyId, keyInfo);
                } else {
                    logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support getCmbcAsyncKeyInfo");
                    ret = ERR_UNSUPPORTED_FUNC;

                }
            } catch (Exception e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    /**
     * The reply is three length-prefixed strings, in order key index, create time and key
     * attribute, each decoded with the platform default charset. Lengths 3, 14 and 2 put the text
     * at bytes 4 to 6, 11 to 24 and 29 to 30.
     */
    private int getCmbcAsyncKeyInfo_ctrl(int mode, int keyId, CmbcAsyncKeyInfo keyInfo) {

        int cmd = IOCTL_CMBC_GET_ASYNCKEY_INFO;

        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];
        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(Utils.getBytes(mode));
        arrayList.add(Utils.getBytes(keyId));
        byte[] inPutData = Utils.sysCopy(arrayList);
        int ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        } else {
            // length-prefixed fields: key index, create time, key attribute
            int index = 0;
            byte[] field = Arrays.copyOfRange(outPutData, index, 4);
            int fieldLen = Utils.getInt(field);
            index += 4;
            // index is 4 at this point, so fieldLen + 4 is the end of the first field.
            field = Arrays.copyOfRange(outPutData, index, fieldLen + 4);
            keyInfo.mKeyIndex = new String(field);

            index = fieldLen + 4;
            field = Arrays.copyOfRange(outPutData, index, index + 4);
            fieldLen = Utils.getInt(field);
            index += 4;
            field = Arrays.copyOfRange(outPutData, index, index + fieldLen);
            keyInfo.mCreateTime = new String(field);

            index += fieldLen;
            field = Arrays.copyOfRange(outPutData, index, index + 4);
            fieldLen = Utils.getInt(field);
            index += 4;
            field = Arrays.copyOfRange(outPutData, index, index + fieldLen);
            keyInfo.mKeyAttribute = new String(field);
            index += fieldLen;
        }
        return ret;

    }

    /**
     * 获取远程密钥装载的上送数据。
     *
     * @param mode   工作模式
     * @param output 返回数据
     * @return 0=成功，其它失败
     */
    public int getBocomRKLData(int mode, ByteArrayWraper output) {
        // The null check sits inside the try, and an exception from the helper is printed and
        // reported as 1.
        int ret;

        try {
            if (output == null) {
                logError("output is null");
                return ERR_INVALID_ARGUMENT;
            }

            if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                ret = getBocomRKLData_ctrl(mode, output);
            } else {
                logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support getBocomRKLData");
                ret = ERR_UNSUPPORTED_FUNC;

            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = 1;
        }
        return ret;
    }

    /**
     * Sends only the mode; the whole reported reply becomes output's array.
     */
    private int getBocomRKLData_ctrl(int mode, ByteArrayWraper output) {
        int cmd = IOCTL_BOCOM_RKL_GET_DATA;

        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];
        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(Utils.getBytes(mode));
        byte[] inPutData = Utils.sysCopy(arrayList);
        int ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        } else {
            output.mByteArray = Arrays.copyOfRange(outPutData, 0, outPutLen.getIntValue());
        }
        return ret;
    }

    /**
     * 装载远程密钥(明文或密文)。
     *
     * @param mode          工作模式
     * @param desiredHandle 密钥句柄
     * @param encKeyFmt     密钥数据格式标志
     * @param keyCfg        密钥的基本信息
     * @param encKey        密钥数据
     * @return 0=成功，其它失败
     */
    public int injectBocomRemoteKey(int mode, KeyHandle desiredHandle, int encKeyFmt,
                                    KeyCfg keyCfg, byte[] encKey) {
        // Same argument rules as injectKey; only the command number differs in the helper.
        int ret;

        if (null == desiredHandle || null == keyCfg || null == encKey) {
            return ERR_INVALID_ARGUMENT;
        } else {
            try {
                if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                    ret = injectBocomRemoteKey_ctrl(mode, desiredHandle, encKeyFmt, keyCfg, encKey);
                } else {
                    logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support injectBocomRemoteKey");
                    ret = ERR_UNSUPPORTED_FUNC;

                }
            } catch (Exception e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    /**
     * Same packing as injectKey_ctrl: the format is narrowed to a char and the key follows its
     * length.
     */
    private int injectBocomRemoteKey_ctrl(int mode, KeyHandle desiredHandle, int encKeyFmt,
                                          KeyCfg keyCfg, byte[] encKey) {

        int cmd = IOCTL_BOCOM_RKL_INJECT_KEY;

        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];
        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(Utils.getBytes(mode));
        arrayList.add(desiredHandle.getBytes());
        arrayList.add(Utils.getBytes((char) encKeyFmt));
        arrayList.add(keyCfg.getBytes());
        arrayList.add(Utils.getBytes(encKey.length));
        arrayList.add(encKey);
        byte[] inPutData = Utils.sysCopy(arrayList);

        int ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        }

        return ret;

    }

    /**
     * 远程密钥装载初始化。
     *
     * @param mode    初始化模式
     * @param reqInfo 返回初始化信息
     * @return 0=成功，其它失败
     */
    public int initRemoteKeyLoadProc(int mode, KMS_ReqInfo reqInfo) {
        // Only reqInfo is required; the mode is sent unchecked.
        int ret;

        if (reqInfo == null) {
            return ERR_INVALID_ARGUMENT;
        }

        try {
            if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                ret = initRemoteKeyLoadProc_ctrl(mode, reqInfo);
            } else {
                logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support initRemoteKeyLoadProc");
                ret = ERR_UNSUPPORTED_FUNC;

            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = 1;
        }

        return ret;
    }

    /**
     * The command depends on whether mName is "IPP". The reply is parsed by reqInfo.fromBytes, and
     * its result becomes the return value, so a parse failure is reported even when ctrl
     * succeeded.
     */
    private int initRemoteKeyLoadProc_ctrl(int mode, KMS_ReqInfo reqInfo) {

        int cmd;

        if ("IPP".equals(mName))
            cmd = IOCTL_KMS_INIT_REMOTE_KEY_IPP;
        else
            cmd = IOCTL_KMS_INIT_REMOTE_KEY_EPP;

        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];
        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(Utils.getBytes(mode));
        byte[] inPutData = Utils.sysCopy(arrayList);

        int ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        } else {
            ret = reqInfo.fromBytes(outPutData);
        }

        return ret;
    }


    /**
     * KMS权限认证
     *
     * @param mode     认证模式，仅支持 0
     * @param authInfo KMS认证信息
     * @param authOut  返回认证结果
     * @return 0=成功，其它失败
     */
    public int authKMSCrt(int mode, KMS_AuthInfo authInfo, KMS_AuthOut authOut) {
        // Both holders are required. The mode is validated in the helper, after the version gate.
        int ret;

        if (authInfo == null || authOut == null) {
            return ERR_INVALID_ARGUMENT;
        }


        try {
            if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                ret = authKMSCrt_ctrl(mode, authInfo, authOut);
            } else {
                logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support authKMSCrt");
                ret = ERR_UNSUPPORTED_FUNC;

            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = 1;
        }


        return ret;
    }

    /**
     * Only mode 0 is accepted and the mode itself is not sent; the input is just the serialized
     * auth info. As with the other KMS calls, IPP or EPP is chosen from mName and
     * authOut.fromBytes decides the final result.
     */
    private int authKMSCrt_ctrl(int mode, KMS_AuthInfo authInfo, KMS_AuthOut authOut) {

        if (mode != 0) {
            logError("illegal authKMS Crt mode :" + mode);
            return ERR_INVALID_ARGUMENT;
        }

        int cmd;

        if ("IPP".equals(mName))
            cmd = IOCTL_KMS_AUTH_CRT_IPP;
        else
            cmd = IOCTL_KMS_AUTH_CRT_EPP;

        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];
        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(authInfo.getBytes());

        byte[] inPutData = Utils.sysCopy(arrayList);

        int ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        } else {
            ret = authOut.fromBytes(outPutData);
        }

        return ret;
    }

    /**
     * 校验 CID 并对数据签名。
     *
     * @param mode   工作模式
     * @param cid    客户识别数据
     * @param msg    待签名数据
     * @param sigOut 返回签名数据
     * @return 0=成功，其它失败
     */
    public int checkCIDandSignData(int mode, byte[] cid, byte[] msg, KMS_SigOut sigOut) {
        int ret;

        if ((cid == null) || (msg == null) || (sigOut == null)) {
            return ERR_INVALID_ARGUMENT;
        }


        try {
            if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                ret = checkCIDandSignData_ctrl(mode, cid, msg, sigOut);
            } else {
                logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support checkCIDandSignData");
                ret = ERR_UNSUPPORTED_FUNC;

            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = 1;
        }


        return ret;
    }

    /**
     * Input is mode, then cid and msg, each after its length. sigOut.fromBytes parses the reply,
     * and its result is returned.
     */
    private int checkCIDandSignData_ctrl(int mode, byte[] cid, byte[] msg, KMS_SigOut sigOut) {

        int cmd;

        if ("IPP".equals(mName))
            cmd = IOCTL_KMS_CHK_CID_AND_SIGN_IPP;
        else
            cmd = IOCTL_KMS_CHK_CID_AND_SIGN_EPP;

        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];
        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(Utils.getBytes(mode));
        arrayList.add(Utils.getBytes(cid.length));
        arrayList.add(cid);
        arrayList.add(Utils.getBytes(msg.length));
        arrayList.add(msg);
        byte[] inPutData = Utils.sysCopy(arrayList);

        int ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        } else {
            ret = sigOut.fromBytes(outPutData);
        }

        return ret;
    }

    /**
     * Handle and key are required; mode is passed through.
     */
    public int loadRKISv2RemoteKey(int mode, KeyHandle keyHandle, byte[] encKey) {
        int ret;

        if (keyHandle == null || encKey == null)
            return ERR_INVALID_ARGUMENT;


        try {
            if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                ret = loadRKISv2RemoteKey_ctrl(mode, keyHandle, encKey);
            } else {
                logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support loadRKISv2RemoteKey");
                ret = ERR_UNSUPPORTED_FUNC;

            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = 1;
        }

        return ret;
    }

    /**
     * Input is mode, handle, key length and key bytes. The command variant follows mName.
     */
    private int loadRKISv2RemoteKey_ctrl(int mode, KeyHandle keyHandle, byte[] encKey) {

        int cmd;

        if ("IPP".equals(mName))
            cmd = IOCTL_KMS_LOAD_REMOTE_KEY_IPP;
        else
            cmd = IOCTL_KMS_LOAD_REMOTE_KEY_EPP;

        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];

        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(Utils.getBytes(mode));//mode
        arrayList.add(keyHandle.getBytes());
        arrayList.add(Utils.getBytes(encKey.length));
        arrayList.add(encKey);

        byte[] inPutData = Utils.sysCopy(arrayList);

        int ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        }

        return ret;
    }

    /**
     * All four arguments except mode are required. The helper hands signLen and signature to the
     * device directly.
     */
    public int signData(int mode, KeyHandle keyHandle, byte[] inData, IntWraper signLen, byte[] signature) {
        int ret;

        if ((null == keyHandle) || (null == inData) || (null == signLen) || (null == signature)) {
            return ERR_INVALID_ARGUMENT;
        }


        try {
            if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                ret = signData_ctrl(mode, keyHandle, inData, signLen, signature);
            } else {
                logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support initRemoteKeyLoadProc");
                ret = ERR_UNSUPPORTED_FUNC;

            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = 1;
        }

        return ret;
    }

    /**
     * Input is the handle followed by the length-prefixed data. The caller's signLen and signature
     * receive the reply directly, so signature's size bounds the returned signature.
     */
    private int signData_ctrl(int mode, KeyHandle keyHandle, byte[] inData, IntWraper signLen, byte[] signature) {

        int cmd = IOCTL_Sign_BASE;

        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(keyHandle.getBytes());
        arrayList.add(Utils.getBytes(inData.length));
        arrayList.add(inData);

        byte[] inPutData = Utils.sysCopy(arrayList);

        int ret = ctrl(cmd, inPutData, signLen, signature);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        }

        return ret;
    }

    /**
     * Handle, length holder and buffer are required. The helper sends only the serialized handle.
     */
    public int getPreinstalledPubKey(int mode, KeyHandle keyHandle, IntWraper KeyLen, byte[] KeyData) {
        int ret;

        if ((null == keyHandle) || (null == KeyLen) || (null == KeyData)) {
            return ERR_INVALID_ARGUMENT;
        }


        try {
            if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                ret = getPreinstalledPubKey_ctrl(mode, keyHandle, KeyLen, KeyData);
            } else {
                logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support checkCIDandSignData");
                ret = ERR_UNSUPPORTED_FUNC;

            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = 1;
        }

        return ret;
    }

    private int getPreinstalledPubKey_ctrl(int mode, KeyHandle keyHandle, IntWraper KeyLen, byte[] KeyData) {

        int cmd = IOCTL_GetPreinstalledPubKey;


        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(keyHandle.getBytes());

        byte[] inPutData = Utils.sysCopy(arrayList);

        int ret = ctrl(cmd, inPutData, KeyLen, KeyData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        }

        return ret;
    }


    /**
     * All three holders are required and the version gate is 1.2.0; exceptions are printed and
     * reported as 1.
     */
    public int generatePineLabsRsa(int uid, ByteArrayWraper terminalRandomKeyCertificate, ByteArrayWraper terminalSubCA, ByteArrayWraper terminalCA) {
        if ((null == terminalRandomKeyCertificate) || (null == terminalSubCA) || (null == terminalCA)) {
            return ERR_INVALID_ARGUMENT;
        }

        int ret;
        try {
            if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                ret = generatePineLabsRsa_ctrl(uid, terminalRandomKeyCertificate, terminalSubCA, terminalCA);
            } else {
                logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support generatePineLabsRsa");
                ret = ERR_UNSUPPORTED_FUNC;

            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = 1;
        }

        return ret;
    }

    /**
     * Three commands run in sequence with the same uid input and one shared 2048-byte buffer, each
     * started only after the previous one succeeds. On a failure at the second step the first
     * holder is already filled and the later two are left untouched.
     */
    private int generatePineLabsRsa_ctrl(int uid, ByteArrayWraper terminalRandomKeyCertificate, ByteArrayWraper terminalSubCA, ByteArrayWraper terminalCA) {
        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[2048];

        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(Utils.getBytes(uid));

        byte[] inPutData = Utils.sysCopy(arrayList);

        int ret = ctrl(IOCTL_PINELABS_GetRandomKeyCert, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        } else {
            terminalRandomKeyCertificate.mByteArray = Arrays.copyOfRange(outPutData, 0, outPutLen.getIntValue());
            ret = ctrl(IOCTL_PINELABS_GetSubCA, inPutData, outPutLen, outPutData);
            if (ret != 0) {
                logError("ctrl_native err ret: " + ret);
            } else {
                terminalSubCA.mByteArray = Arrays.copyOfRange(outPutData, 0, outPutLen.getIntValue());
                ret = ctrl(IOCTL_PINELABS_GetCA, inPutData, outPutLen, outPutData);
                if (ret != 0) {
                    logError("ctrl_native err ret: " + ret);
                } else {
                    terminalCA.mByteArray = Arrays.copyOfRange(outPutData, 0, outPutLen.getIntValue());
                }
            }
        }

        return ret;
    }

    /**
     * The certificate bytes are sent raw without a length prefix, so the device takes their length
     * from the packed input length.
     */
    public int loadPineLabsRootPK(byte[] signedKmsRootKey) {
        int ret;

        if (null == signedKmsRootKey) {
            return ERR_INVALID_ARGUMENT;
        }

        try {
            if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                ret = loadPineLabsRootPK_ctrl(signedKmsRootKey);
            } else {
                logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support loadPineLabsRootPK");
                ret = ERR_UNSUPPORTED_FUNC;

            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = 1;
        }

        return ret;
    }

    private int loadPineLabsRootPK_ctrl(byte[] kmsKeyCertificate) {

        int cmd = IOCTL_PINELABS_LoadRootPK;

        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];
        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(kmsKeyCertificate);

        byte[] inPutData = Utils.sysCopy(arrayList);

        int ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("loadPineLabsRootPK_ctrl err ret: " + ret);
        }

        return ret;
    }

    /**
     * Same gating and raw, unprefixed packing as loadPineLabsRootPK, with the update command.
     */
    public int updatePineLabsPKCertifacate(byte[] kmsKeyCertificate) {

        int ret;

        if (null == kmsKeyCertificate) {
            return ERR_INVALID_ARGUMENT;
        }


        try {
            if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                ret = updatePineLabsPKCertifacate_ctrl(kmsKeyCertificate);
            } else {
                logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support updatePKCertifacate");
                ret = ERR_UNSUPPORTED_FUNC;

            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = 1;
        }

        return ret;
    }

    private int updatePineLabsPKCertifacate_ctrl(byte[] kmsKeyCertificate) {

        int cmd = IOCTL_PINELABS_UpdatePKCertificate;

        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];
        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(kmsKeyCertificate);

        byte[] inPutData = Utils.sysCopy(arrayList);

        int ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("loadPineLabsRootPK_ctrl err ret: " + ret);
        }

        return ret;
    }

    /**
     * All four arguments are required. The helper sends the handle and config, then the signature
     * and key block, each length-prefixed.
     */
    public int loadPineLabsSignedKey(KeyHandle desiredHandle, KeyCfg keyCfg, byte[] signature, byte[] cipheredKkmsBlock) {

        int ret;

        if (null == desiredHandle || null == keyCfg || null == signature || null == cipheredKkmsBlock) {
            return ERR_INVALID_ARGUMENT;
        }


        try {
            if (Utils.compareNativeVersion(PINPAD_JNI_VERSION, "1.2.0") >= 0) {
                ret = loadPineLabsSignedKey_ctrl(desiredHandle, keyCfg, signature, cipheredKkmsBlock);
            } else {
                logError("pinpad jni version: " + PINPAD_JNI_VERSION + " not support updatePKCertifacate");
                ret = ERR_UNSUPPORTED_FUNC;

            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = 1;
        }

        return ret;
    }

    private int loadPineLabsSignedKey_ctrl(KeyHandle desiredHandle, KeyCfg keyCfg, byte[] signature, byte[] cipheredKkmsBlock) {

        int cmd = IOCTL_PINELABS_LoadSignedKey;

        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];

        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(desiredHandle.getBytes());
        arrayList.add(keyCfg.getBytes());
        arrayList.add(Utils.getBytes(signature.length));
        arrayList.add(signature);
        arrayList.add(Utils.getBytes(cipheredKkmsBlock.length));
        arrayList.add(cipheredKkmsBlock);

        byte[] inPutData = Utils.sysCopy(arrayList);

        int ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        }

        return ret;

    }


    /**
     * Single path to ctrl_native for every command; the native side writes the reply into outData
     * and its length into outLen.
     */
    private int ctrl(int cmd, byte[] inData, IntWraper outLen, byte[] outData) {
        return ctrl_native(cmd, inData, outLen, outData);
    }

    /**
     * Plain Java over ctrl, despite the suffix. It keeps the rightmost 19 characters, pads to an
     * even count with '0', and packs two digits per byte. The count sent is taken before padding,
     * so "1234567" goes as length 7 with bytes 0x12 0x34 0x56 0x70.
     */
    private int loadPanData_native(String cardNo) {
        int cmd = IOCTL_LOADPANDATA;
        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];
        // keep at most the last 19 digits, padded to an even count with '0'
        int cardNoLen = cardNo.length();
        String digits = cardNo;
        if (cardNo.length() > 19) {
            digits = cardNo.substring(cardNoLen - 19);
            cardNoLen = 19;
        }
        if (digits.length() % 2 == 1) {
            digits = digits + "0";
        }
        byte[] cardNoInBCD = new byte[digits.length() / 2];
        byte[] cardNoInByte = digits.getBytes();
        for (int i = 0; i < cardNoInBCD.length; i++) {
            int tmp = (cardNoInByte[i * 2] - '0') << 4 | (cardNoInByte[i * 2 + 1] - '0');
            cardNoInBCD[i] = (byte) tmp;
        }
        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(Utils.getBytes(cardNoLen));
        arrayList.add(cardNoInBCD);
        byte[] inPutData = Utils.sysCopy(arrayList);
        int ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        }
        return ret;
    }

    /**
     * The command follows mName, and an internal mode of 0 leads the input, with the caller's mode
     * byte after the two handles. A first reply byte of 1 becomes ERR_KCV_ERROR. Any other first
     * byte is returned as it is, so 0 means the KCV matched.
     */
    private int authEncKeyKcv_native(KeyHandle srcKeyHandle, KeyHandle dstKeyHandle, byte mode, byte[] encKey,
                                     byte[] kcv) {
        int internal_mode = 0;
        int cmd;
        if ("IPP".equals(mName))
            cmd = IOCTL_AUTH_LOAD_ENC_KEY;
        else
            cmd = IOCTL_AUTH_LOAD_ENC_KEY_EPP;
        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];
        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(Utils.getBytes(internal_mode));
        arrayList.add(srcKeyHandle.getBytes());
        arrayList.add(dstKeyHandle.getBytes());
        arrayList.add(Utils.getBytes(mode));
        arrayList.add(Utils.getBytes(encKey.length));
        arrayList.add(encKey);
        arrayList.add(Utils.getBytes(kcv.length));
        arrayList.add(kcv);
        byte[] inPutData = Utils.sysCopy(arrayList);
        int ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        } else if (outPutData[0] == 1) {
            logError("auth enc key kcv fail. kcv diff.");
            ret = ERR_KCV_ERROR;
        } else {
            ret = outPutData[0];
        }
        return ret;
    }

    /**
     * Layout: the four MAC mode fields, the ICV length with its bytes or length 0, the key type,
     * the handle, variantMode, and the variant length with its bytes or length 0.
     */
    private int macInit_native(MacMode macMode, byte[] icvData, char macKeyType, KeyHandle keyHandle, int variantMode,
                               byte[] variant) {
        int cmd = IOCtL_MAC_INIT_V3;
        IntWraper outPutLen = new IntWraper(0);
        byte[] outPutData = new byte[1024];
        List<byte[]> arrayList = new ArrayList<byte[]>();
        arrayList.add(Utils.getBytes(macMode.mPaddingMode));
        arrayList.add(Utils.getBytes(macMode.mMacAlgorthm));
        arrayList.add(Utils.getBytes(macMode.mGenerateOrVerify));
        arrayList.add(Utils.getBytes((byte) (macMode.bUseRouteEnc ? 1 : 0)));
        if (icvData != null) {
            arrayList.add(Utils.getBytes(icvData.length));
            arrayList.add(icvData);
        } else {
            arrayList.add(Utils.getBytes(0));
        }
        arrayList.add(Utils.getBytes(macKeyType));
        arrayList.add(keyHandle.getBytes());
        arrayList.add(Utils.getBytes(variantMode));
        if (variant != null) {
            arrayList.add(Utils.getBytes(variant.length));
            arrayList.add(variant);
        } else {
            arrayList.add(Utils.getBytes(0));
        }
        byte[] inPutData = Utils.sysCopy(arrayList);
        int ret = ctrl(cmd, inPutData, outPutLen, outPutData);
        if (ret != 0) {
            logError("ctrl_native err ret: " + ret);
        }
        return ret;
    }

    /**
     * Maps digit n from 0 to 9 to its PINPAD_KEY code, 0x30 + n, so 4 gives 0x34. Any other value
     * is logged and returns -1.
     */
    private int getNativeKeyCode(int pinNum) {
        int keyCode;
        switch (pinNum) {
            case 0:
                keyCode = PINPAD_KEY_0;
                break;
            case 1:
                keyCode = PINPAD_KEY_1;
                break;
            case 2:
                keyCode = PINPAD_KEY_2;
                break;
            case 3:
                keyCode = PINPAD_KEY_3;
                break;
            case 4:
                keyCode = PINPAD_KEY_4;
                break;
            case 5:
                keyCode = PINPAD_KEY_5;
                break;
            case 6:
                keyCode = PINPAD_KEY_6;
                break;
            case 7:
                keyCode = PINPAD_KEY_7;
                break;
            case 8:
                keyCode = PINPAD_KEY_8;
                break;
            case 9:
                keyCode = PINPAD_KEY_9;
                break;
            default:
                logError("getNativeKeyCode() : invalid PIN num : " + pinNum);
                keyCode = -1;
                break;
        }
        return keyCode;
    }

    /**
     * Starts from the identity map 0 to 9. At step i a position from 0 to 9 - i is drawn and
     * swapped into slot 9 - i. At i = 9 the range is only 0, so the final step swaps slot 0 with
     * itself.
     */
    private int[] getRandomPosToPinNumMap() {
        int[] map = new int[TOTAL_PIN_NUM];
        int i;
        for (i = 0; i < TOTAL_PIN_NUM; i++) {
            map[i] = i;
        }
        // Fisher-Yates shuffle
        for (i = 0; i < TOTAL_PIN_NUM; i++) {
            int randomInt = getRandomInt(0, TOTAL_PIN_NUM - i);
            int tmp = map[TOTAL_PIN_NUM - i - 1];
            map[TOTAL_PIN_NUM - i - 1] = map[randomInt];
            map[randomInt] = tmp;
        }
        return map;
    }

    /**
     * Returns a value from min up to but not including max, so (0, 10) gives 0 to 9. An empty or
     * inverted range returns min without drawing.
     */
    private int getRandomInt(int min, int max) {
        if (max <= min) {
            return min;
        }
        return RANDOM.nextInt(max - min) + min;
    }

    /**
     * JNI entry behind every ctrl command. It returns the device status and fills outLen and
     * outData.
     */
    private native int ctrl_native(int cmd, byte[] inData, IntWraper outLen, byte[] outData);

    private native int getRandom_native(int len, byte[] randomBuf);

    private native int openDevice_native(String devName);

    private native int increaseDukptKsn_native(KeyHandle keyHandle);

    private native int setPinpadCfg_native(PinpadCfg pinpadcfg);

    private native int setPinpadSerialNum_native(byte[] serialNum);

    private native int formatPinpad_native();

    private native int resetPinpad_native(PinpadCfg pinpadcfg);

    private native int getPinpadInfo_native(PinpadInfo pinpadInfo);

    /**
     * The only static native method, so getAllPinpadsInfo can run before any device is opened.
     */
    private static native int getAllPinpadsInfo_native(IntWraper devsNum, PinpadInfo[] pinpadInfoList);

    private native int dispPinpad_native(int line, String dispBuf);

    private native int locatePinpadLcd_native(int offset);

    private native int pinpadBeep_native(int beepTimeInMs);

    /**
     * Returns no status, so closeDevice clears the Java fields whatever happens on the native
     * side.
     */
    private native void closeDevice_native();

    private native int checkKey_native(KeyHandle keyHandle, BooleanWraper isExistent, KeyInfo keyInfo);

    private native int loadEncKey_native(KeyHandle srcKeyHandle, KeyHandle dstKeyHandle, int encKeyFmt, KeyCfg keyCfg, byte[] encKey);

    private native int generateKey_native(char mode, KeyHandle superiorKeyHandle, byte[] inData, KeyCfg keyCfg,
                                          KeyHandle expectedHandle, IntWraper outLen, byte[] outData);

    private native int deleteKey_native(KeyHandle keyHandle);

    private native int loadDukptInitialKeyFromKap_native(KapId kapId, int srcKeyId, byte[] ksnData);

    private native int deleteAllKaps_native();

    private native int getKcv_native(KeyHandle keyHandle, byte[] kcvVal);

    /**
     * Four-argument form used by the first macInit overload. The six-argument macInit above is
     * Java code over ctrl.
     */
    private native int macInit_native(MacMode macMode, byte[] icvData, char macKeyType,
                                      KeyHandle keyHandle);

    private native int macLoadData_native(byte[] data);

    private native int macGenerate_native(byte[] macResult);

    private native int macVerify_native(byte[] toBeVerified, BooleanWraper isMatch);

    private native int calculateDes_native(KeyHandle keyHandle, DesMode desMode, byte[] icvData, byte[] inData, IntWraper outLen, byte[] outData);

    private native int encryptMagTrackData_native(KeyHandle keyHandle, char mode, boolean useRouteEnc,
                                                  byte[] inData, IntWraper outLen, byte[] outData);

    private native int getExistentKapIds_native(int expectedKapsNum, KapId[] kapIdsList, IntWraper actualKapsNum);

    private native int getExistentKeyIdsInKeySystem_native(
            KapId kapId, int keySystem, byte keyUsage, int expectedKeysNum, int[] keyIdsList, IntWraper actualKeysNum);

    private native int createKap_native(KapId kapId, String label, KapCfg kapCfg);

    private native int deleteKap_native(KapId kapId);

    private native int eraseAllKeysWithinKap_native(KapId kapId);

    private native int formatKap_native(KapId kapId, KapCfg kapCfg);

    private native int setKapCfg_native(KapId kapId, KapCfg kapCfg);

    private native int setKapAuthenData_native(KapId kapId, KapAuthenData toBeAuthenticated, KapAuthenData newAuthenData);

    private native int switchKapToWorkMode_native(KapId kapId);

    private native int getKapMode_native(KapId kapId, IntWraper mode);

    private native int loadPlainTextKey_native(KeyHandle desiredHandle, KeyCfg keyCfg, byte[] clrKeyData);

    private native int loadPlainTextKeyWithAuthen_native(KeyHandle desiredHandle, KeyCfg keyCfg, byte[] clrKeyData, AuthenDataForLoadPlainTextKey toBeAuthenticated);

    private native int getKapInfo_native(KapId kapId, KapInfo kapInfo);

    private native int getPinEntryInfo_native(PinEntryInfo pinEntryInfo);

    private native int startPinEntryAndVerifyWithIcCard_native(PinEntryCfg pinEntryCfg, PinVerifyCfg pinVerifyCfg);

    private native int startTouchScreenPinEntryAndVerifyWithIcCard_native(PinEntryCfg pinEntryCfg, SoftPinpadLayout layout, PinVerifyCfg pinVerifyCfg);

    private native int loadRemoteEncKey_native(int mode, KeyHandle srcKeyHandle, KeyHandle dstKeyHandle, KeyCfg keyCfg, RemoteKeyData remoteKeyData);

    private native int aukAuthenData_native(int mode, KeyHandle aukKeyHandle,
                                            AUKAuthData authData, AUKAuthDataIn authDataIn, ByteArrayWraper outData);

    private native int aukAuthenDataNew_native(int mode, KeyHandle aukKeyHandle,
                                               AUKAuthData authData, AUKAuthDataIn authDataIn, ByteArrayWraper outData);

    private native int calculateTKKCV_native(int mode, KeyHandle keyHandle, byte[] variant, byte[] dataIn, byte[] dataOut);

    private native int getDataForAUKAuth_native(int mode, int datalen, ByteArrayWraper outData);

    private native int getDukptCurKsn_native(KeyHandle keyHandle, ByteArrayWraper ksnVal);

    private native int getKcvNew_native(int mode, KeyHandle keyHandle, int expectKcvLen, byte[] kcvVal);

    private native int startOfflinePinEntry_native(int mode, PinEntryCfg pinEntryCfg);

    private native int verifyOfflinePin_native(int mode, PinVerifyCfg pinVerifyCfg, OfflinePinVerifyResult offlinePinVerifyresult);

    /**
     * Shared by both startPinEntry overloads and by startOfflinePinEntry_ctrl after its mode
     * command succeeds.
     */
    private native int startPinEntry_native(PinEntryCfg pinEntryCfg);

    private native int startTouchScreenPinEntry_native(SoftPinpadLayout layout, PinEntryCfg pinEntryCfg);

    private native int cancelPinEntry_native(char reason);

    private native int injectPinEntryFuncKey_native(int funcKey);


}
