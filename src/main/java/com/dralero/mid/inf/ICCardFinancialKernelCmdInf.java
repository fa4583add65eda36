/*
 * Declares calls into a financial IC card kernel. It covers reading kernel tag data, card logs,
 * load logs and offline balances, and resetting the kernel. It also covers the contact debit and
 * credit stages, the contactless pretreatment and stages, and feeding in online response data.
 * Most calls take an ICCardKernelMsgReport, so the kernel can push message ID and payload pairs
 * back to the caller during the call.
 */
package com.dralero.mid.inf;

public interface ICCardFinancialKernelCmdInf {
    public static interface ICCardKernelMsgReport {
        public void handleMessage(int msgID,byte[] msgData);
    }

    /**
     * Takes tag bytes and, unlike the card log and balance reads, needs no report callback.
     */
    public byte[] readKernelData(byte[] tagData) throws Exception;

    public byte[] readCardLog(byte logNum, ICCardKernelMsgReport iccardMsgReport) throws Exception;

    public byte[] readCardLoadLog(byte logNum, byte logType, ICCardKernelMsgReport iccardMsgReport) throws Exception;

    public byte[] readCardOfflineBalance(byte appType, ICCardKernelMsgReport iccardMsgReport) throws Exception;

    public byte[] readCardOfflineDoubleBalance(byte appType, ICCardKernelMsgReport iccardMsgReport) throws Exception;

    public void resetKernel(byte mode) throws Exception;

    public void release() throws Exception;

    /**
     * Start, kernel and complete are named as stages of one standard debit and credit flow, and
     * each takes its own transData and callback.
     */
    public void standardDebitAndCreditStartProcInf(byte[] transData, ICCardKernelMsgReport iccardMsgReport) throws Exception;

    public void standardDebitAndCreditKernelProcInf(byte[] transData, ICCardKernelMsgReport iccardMsgReport) throws Exception;

    public void standardDebitAndCreditCompleteProcInf(byte[] transData, ICCardKernelMsgReport iccardMsgReport) throws Exception;

    /**
     * The contactless path adds a pretreatment step ahead of its start, kernel and complete
     * stages, all with the same data-plus-callback shape.
     */
    void rfPretreatmentProcess(byte[] data, ICCardKernelMsgReport msgReport) throws Exception;

    void rfStartProcInf( byte[] data, ICCardKernelMsgReport msgReport) throws Exception;

    void rfKernelProcInf( byte[] data, ICCardKernelMsgReport msgReport) throws Exception;

    void rfCompleteProcInf( byte[] data, ICCardKernelMsgReport msgReport) throws Exception;

    /**
     * Online response bytes enter through this call with their own callback.
     */
    void inputOnlineRespDataInf(byte[] respdata, ICCardKernelMsgReport icCardKernelMsgReport) throws Exception;
}
