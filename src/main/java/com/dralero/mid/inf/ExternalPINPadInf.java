/*
 * Declares the contract for an external PIN pad. It covers the key life cycle, from master and
 * working key download and update through dispersal and clearing. It also covers PIN entry, MACs,
 * data encryption, display, the clock, logs, directory selection and line speed. Every method
 * declares throws Exception, so a failure reaches the caller only as an exception, and a void
 * method signals success simply by returning. Key slots and algorithm choices are single bytes, so
 * each is limited to 256 values. Several commands come as overloads that differ in whether
 * disperse data, auth data or a mac travels with the request.
 */
package com.dralero.mid.inf;

import com.dralero.mid.bean.ExternalPINpadUtil;

/**
 * 外置PINPAD接口
 *
 */
public interface ExternalPINPadInf {

    public void open() throws Exception;

    /**
     * Returns the nested ExternalPINPadVersion type of ExternalPINpadUtil rather than the raw byte
     * array most other queries here return.
     */
    public ExternalPINpadUtil.ExternalPINPadVersion getVersion() throws Exception;

    /**
     * Key number, key type and key index are separate bytes, and checkVal is passed alongside the
     * key bytes in the same call.
     */
    public void updateWKey(byte wkeyno, byte keytype,byte wkeyIdx, byte[] key,byte[] checkVal) throws Exception;

    public void setUID(byte[] key) throws Exception;

    public byte[] encryptData(byte x, byte y, byte[] data) throws Exception;

    /**
     * Overload of encryptData that takes a second data array after the first; both forms return
     * the device result as bytes.
     */
    public byte[] encryptData(byte x, byte y, byte[] data,byte[] data2) throws Exception;


    /**
     * Both PIN entry methods pass the wanted and maximum lengths as int, while the key and
     * algorithm indexes stay bytes.
     */
    public byte[] getPinWithMethodOne(byte wKeyIndex,byte pinAlgIdx,int wantLen,int maxLen,byte[] oldPin,byte[] random,byte[] data) throws Exception;


    public byte[] getPinWithMethodTwo(byte wKeyIndex,byte pinAlgIdx,int willgetLen,int maxlen,byte[] cardNo,byte[] des1,byte[] des2) throws Exception;


    public byte[] getMac(byte wKeyIndex,byte macAlgIdx,byte mode, byte[] ivDataBuff,byte[] dataBuff) throws Exception;

    /**
     * Unlike the first getMac, which uses a working key index, mode and IV buffer, this form takes
     * a length, an old PIN, PIN and MAC algorithm indexes, and the bUsePback flag.
     */
    public byte[] getMac(byte length,byte[]oldPIN,byte pinAlgIdx,byte macAlgIdx,byte[]data,boolean bUsePback) throws Exception;

    public void downloadMkey(byte oldAuthKeyIndex,byte newAuthKey,byte key_id,byte[] key,byte[] authData,byte[] mac) throws Exception;

    public void disperseWkey(byte authkey,byte key_id,byte macAlgIdx,byte[]dataBuff,byte[]disperseData,byte[]mac) throws Exception;

    /**
     * Shorter downloadMkey form with only the old auth key, key id and key, without the authData
     * and mac of the six-argument form.
     */
    public void downloadMkey(byte oldAuthKey,byte key_id,byte[]key) throws Exception;

    public byte[] encryptDataWithDisperse(byte wKeyIndex, byte pin_IV_AlgIndex, byte[] data, byte[] CardNum) throws Exception;

    public byte[] getPinModeOneWithDisperse(byte authkeyIndex,byte pin桐露钥id,int pinPanLen,int maxPinPanLen,byte[] getButlan2,byte[] bucuo4,byte[] bucuo,int miaoshu) throws Exception;

    public byte[] getPinModeTwoWithDisperse(byte authkeyIndex,byte pinMKeyId,int pinPanLen,int maxPinPanLen,byte[] getButlan2,byte[] bucuo4,byte[] bucuo1,int miaoshu) throws Exception;

    public void display(byte lab,byte[] display,byte[]mac) throws Exception;

    public byte[] restorePINPad(byte[]getBuDuan,byte[]getBuduan111) throws Exception;

    public void downTMK(byte[]key,byte[]checkValue,byte mkeyType) throws Exception;

    public byte[] publishPINPad(byte[]key,byte[]key2,byte key_Length,byte[]checkValue,byte[]key5) throws Exception;

    /**
     * Not interchangeable with the other display overload: here an int comes first and a trailing
     * byte comes last, with no mac.
     */
    public void display(int miao, byte[] displayContent,byte diqu) throws Exception;

    public byte[] getPinModeOne(byte pinPanKeyIndex,int pinPankeyLen,int maxPinLen,byte[]panData,byte[]getLan3,int babuderrorCode)throws  Exception;

    public byte[] getPinModeTwo(byte pinPanKeyIndex,int pinPanKeyLen,int maxPinPanKeyLen,byte[]panData,byte[]getLan99,int crroCode) throws Exception;

    public void clearWKey(byte pinKeyOrDataKey ,byte wKeyIndex,byte[] disperseData) throws  Exception ;

    public byte[] selectPIK(byte mode,byte pikIndex,byte[]PIK5,byte[]mac) throws  Exception;
    public byte[] getTime() throws Exception;
    /**
     * Each date and time field, plus week, is one byte followed by a mac, so every field must fit
     * in a byte.
     */
    public byte[] setTime(byte set_time,byte year,byte month,byte day,byte hour,byte min,byte sec,byte week,byte[] mac) throws Exception;
   public byte[] updateMKey(byte authKey ,byte key_ID,byte[] key,byte[]disperseData,byte[] MAC) throws Exception;
  /**
   * Clears a working key without the disperseData that the other clearWKey overload carries.
   */
  public void clearWKey(byte pinOrData,byte key_ID) throws Exception;
  public void downKEY(byte[] data) throws Exception;
    public void selectDirectory(byte PPdISK) throws Exception;
    public byte[] dirSecurityAuthenticate(byte dir,byte[]key_5,byte[] mac) throws Exception;
    public byte[] readLog(byte index,byte start,byte length,byte Blianxu,byte[]refData) throws Exception;
    public byte[] factoryLogo() throws Exception;
    public void reset()throws Exception;
    public void close()throws Exception;
    public void cancelGetPin() throws Exception;
    public void setPSW(byte dir,byte yiou) throws Exception;
    public byte[] getRandom() throws Exception;
    public void tranEncryptData(byte keyIndex,byte algIndex,byte[] data) throws  Exception;
    /**
     * Eleven-argument updateMKey that also returns bytes, separate from the five-argument form
     * keyed by authKey.
     */
    public byte[] updateMKey(byte key_ID,byte mode,byte[]key,byte[] data,byte keyType,byte[]keyData, byte[] mac,byte flag,byte[]data2,byte[]data3,byte[]data4) throws  Exception;
    public byte[] setBps(byte wuyong, byte bpsIndex,  byte[] mac) throws  Exception;

    public byte[] termMkeyParallelDownload(byte typeOfKey , byte[] data5 ,byte[] mac) throws  Exception;
}
