/*
 * Declares commands to a financial IC card application. It covers parameter download and settings,
 * storage information, formatting, card detection, online requests, printing, AID, CAPK and public
 * key updates, and batch and transaction log handling. Long-running calls take an
 * ICCardAppMsgReport, through which progress comes back as a message ID and payload bytes.
 * cancelCheckCard and release take no callback.
 */
package com.dralero.mid.inf;

public interface ICCardFinancialAppCmdInf {

    /**
     * Single-method interface, so callers may supply it as a lambda. msgID selects the message
     * kind and msgData carries its bytes.
     */
    public static interface ICCardAppMsgReport {
        public void handleMessage(int msgID, byte[] msgData);
    }

    public void ymodemPramasDownload(ICCardAppMsgReport icCardAppMsgReport) throws Exception;

    public void release() throws Exception;

    /**
     * paramsGetting returns one byte per type, while paramsSettings returns an array, so reads and
     * writes have different reply shapes.
     */
    public byte paramsGetting(byte type) throws Exception;

    public byte[] paramsSettings(byte type, byte param) throws Exception;

    public byte[] readStorageInfo() throws Exception;

    public void formartCoreSystem() throws Exception;

    public void clearTransData() throws Exception;

    public void comTest() throws Exception;

    void checkCard(byte cardType, byte optionType, ICCardAppMsgReport icCardAppMsgReport) throws Exception;

    void cancelCheckCard() throws Exception;

    void online(byte requestType, byte direction, byte[] transData, ICCardAppMsgReport icCardAppMsgReport) throws Exception;

    void print(byte[] data, ICCardAppMsgReport icCardAppMsgReport) throws Exception;

    void updateAIDParams(byte parmType, byte[] aidParam) throws Exception;

    void updatePublicKey(byte[] publicKey) throws Exception;

    void updateCAPKParams(byte parmType, byte[] capkParam) throws Exception;

    byte[] onlinePackage(byte[] transData) throws Exception;

    byte[] buildPrinterData(byte[] printerData) throws Exception;

    byte[] collectBatchSent() throws Exception;

    void clearBatchSent() throws Exception;

    void saveTxnLog(byte[] transLogData) throws Exception;
}
