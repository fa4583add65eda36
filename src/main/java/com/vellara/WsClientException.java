/*
 * Checked exception carrying an integer error id and its message; the exception message reads
 * "ErrorID:<id>,Message:<msg>", so id 3 with "timeout" gives "ErrorID:3,Message:timeout".
 */
package com.vellara;

public class WsClientException extends Exception {

    private static final long serialVersionUID = 1L;

    private int errID;
    private String errMessage;

    public WsClientException(int errID, String errMessage){
        // Delegates with a null cause.
        this(errID, errMessage, null);

    }
    public WsClientException(int errID, String errMessage, Throwable cause){
        super("ErrorID:" + errID + ",Message:"
                + errMessage, cause);
        this.setErrID(errID);
        this.setErrMessage(errMessage);
    }

    /**
     * Setters change only the stored fields; the exception message built in the constructor keeps
     * the original values.
     */
    public void setErrID(int errID) {
        this.errID = errID;
    }
    public int getErrID() {
        return errID;
    }
    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }
    public String getErrMessage() {
        return errMessage;
    }

}
