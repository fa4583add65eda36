/*
 * Declares the contract for an XZF10 PIN pad. It covers open and close, random numbers, function
 * key and backlight timeout settings, and the version string. It also covers working and master
 * key loading, encryption, MACs, and two PIN entry modes with a timeout and a per-call callback.
 * General key monitoring is handled through a registered callback.
 */
package com.dralero.mid.inf;

import com.dralero.mid.util.XZF10GeneralKeyEventCallBack;
import com.dralero.mid.util.XZF10KeyEventCallBack;

public interface XZF10PINPadInf {

    public void open() throws Exception;

    public void close() throws Exception;

    public byte[] getRandom() throws Exception;

    /**
     * setFunKey, setButtonLightTimeOut, switchGeneralKey and getGeneralKeyState return int, unlike
     * the void setters elsewhere.
     */
    public int setFunKey(byte des) throws Exception;

    public int setButtonLightTimeOut(int time) throws Exception;

    public String getX10Version() throws Exception;

    public void cancelGetPin() throws Exception;

    public void confirmGetPin() throws Exception;

    /**
     * Here the key index and type are int, whereas downloadMkey takes a byte key type.
     */
    public void updateWKey(int keyIndex, int keyType, byte checkMode, byte[] key) throws Exception;

    public byte[] encryptData(byte authKeyIndex, byte keyType, byte keyIndex, int dataLen, byte[] checkValue, byte[] dataBuff) throws Exception;

    public byte[] getMac(byte authKeyIndex, byte keyType, int dataLen, byte[] checkValue, byte[] dataBuff, byte algorithm) throws Exception;

    /**
     * Both PIN modes take a minimum and maximum length and tTimeOutMs, and report key presses
     * through an XZF10KeyEventCallBack given per call.
     */
    public byte[] getPinModeOne(byte authKeyIndex, byte keyType, int minLength, int maxLength, byte[] cardNo, byte[] data, int tTimeOutMs, XZF10KeyEventCallBack callBack) throws Exception;

    public byte[] getPinModeTwo(byte authKeyIndex, byte keyType, int minLength, int maxLength, byte[] checkValue, byte[] data, int tTimeOutMs, XZF10KeyEventCallBack callback) throws Exception;

    /**
     * registerKeyMonitor is paired with unRegisterKeyMonitor; the callback is held between the two
     * calls instead of being passed per command.
     */
    public void registerKeyMonitor(XZF10GeneralKeyEventCallBack cb) throws Exception;

    public void unRegisterKeyMonitor() throws Exception;

    public void setKeyBoardStatus(byte status) throws Exception;

    public int switchGeneralKey(byte status) throws Exception;

    public int getGeneralKeyState() throws Exception;

    public byte detectKey(int keyState) throws Exception;

    public void downloadMkey(int mKeyIndex, byte keyType, byte checkMode, byte[] keyData) throws Exception;
}
