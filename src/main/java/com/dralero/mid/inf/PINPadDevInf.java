/*
 * Declares the contract for a PIN pad module. It covers opening and closing the session, an event
 * listener, production tests, key download, PIN entry with confirm and cancel, MACs and
 * encryption, and parameter setting and password verification. It also covers signing, short
 * circuit and contact status, the RTC time, sleep, reset and raw command pass-through. Structured
 * requests go in as nested command types of PINPadUtil, and key presses during PIN entry, setting
 * and verification come back through a KeyEventCallBack. setInputTimeOut is the only method that
 * declares no exception.
 */
package com.dralero.mid.inf;

import com.dralero.mid.bean.PINPadUtil;
import com.dralero.mid.util.KeyEventCallBack;
import com.dralero.mid.util.ProduceTestCallBack;

/**
 *
 * PINPAD模块接口
 *
 */

public interface PINPadDevInf {

    public void open() throws Exception;

    public void close() throws Exception;

    public void eventListener(PINPadUtil.PINPadEventListener pinPadEventListener) throws Exception;

    public int produceTest(byte mk, ProduceTestCallBack produceTestCallBack) throws Exception;

    public PINPadUtil.GetPINPadVersion getPinpadVer() throws Exception;

    public void downKEY(byte[] data) throws Exception;

    public void downTMK(byte[] key, byte[] checkvalue, byte keyNo) throws Exception;

    public void cancelGetPin() throws Exception;

    public void confirmGetPin() throws Exception;

    public byte[] getRandom() throws Exception;

    public byte[] encrypt(byte[] data) throws Exception;

    public byte[] getMac(PINPadUtil.GetMacCmd getMacCmd) throws Exception;

    /**
     * PIN entry can be ended by the separate confirmGetPin or cancelGetPin calls rather than only
     * through this call's return.
     */
    public byte[] getPin(PINPadUtil.GetPINCmd getPINParam, KeyEventCallBack keyEventCallBack1) throws Exception;

    /**
     * paramSetting and verifyPSW each have a matching cancel call keyed by the same mk byte.
     */
    public void paramSetting(byte mk, KeyEventCallBack pinPadKeyEventCallBack) throws Exception;

    public void cancelParamSetting(byte mk) throws Exception;

    public void verifyPSW(byte mk, KeyEventCallBack pinPadKeyEventCallBack) throws Exception;

    public void cancelVerifyPSW(byte mk) throws Exception;

    public void exFlashStorageCmd(byte[] data) throws Exception;

    public void signed(PINPadUtil.PINSignCmd pinSignParam) throws Exception;

    public byte[] shortCircuitStatus() throws Exception;

    public byte secureContactStatus() throws Exception;

    /**
     * RTC time is a long in both directions, so getRTCTime output can be passed straight back to
     * setRTCTime.
     */
    public long getRTCTime() throws Exception;

    public void setRTCTime(long time) throws Exception;

    public void sleep() throws Exception;

    public byte[] getAuthCode(byte[] data) throws Exception;

    public byte[] encryptData(byte[] data) throws Exception;

    public void resetA10M3() throws Exception;

    /**
     * Overload of resetA10M3 that adds a type byte; the no-argument form takes none.
     */
    public void resetA10M3(byte type) throws Exception;

    public byte[] encryptAndDecryptAndStorage(PINPadUtil.EDSCmd edsParam) throws Exception;

    public byte[] encryptAndDecryptRSA(PINPadUtil.EDRSACmd edrsaParam) throws Exception;

    public byte[] downloadPIKMAKTDK(byte[] data) throws Exception;

    public byte[] downloadKEK(byte[] data) throws Exception;

    public void downloadKEK_WK(byte[] data) throws Exception;

    public byte[] encryptData8Byte(byte[] data, byte[] key) throws Exception;

    public void setInputTimeOut(int timeOut);

    /**
     * Sends raw command bytes and returns the raw reply, bypassing the typed methods above.
     */
    public byte[] sendCmd(byte[] cmd) throws Exception;
}
