/*
 * Named period with string start and end times and a boolean state, identified by TPID. Equality
 * and hashing read only TPID, so in hash-based collections two instances with the same TPID count
 * as one even when their names or times differ.
 */
package com.obberia.ftrendpos.Entity;

public class TimePeriod {
    private int TPID;//          	ID pk		int
    private String TPCode;//        	CODE		char
    private String TPName;//       	NAME	   	2+CHINESE
    private String TPStartTime;//    START TIME   YEAR/MONTH/WEEKDAY/TIME
    private String TPEndTime;//      	END TIME	 YEAR/MONTH/WEEKDAY/TIME
    private boolean TPState;//        	STATUS  		1or 0

    public TimePeriod() {
    }

    /**
     * The fC-prefixed parameters fill the TP fields in order: ID, code, name, start time, end
     * time, state.
     */
    public TimePeriod(int fCID, String fCCode, String fCName, String fCStartTime, String fCEndTime, boolean fCState) {
        super();
        TPID = fCID;
        TPCode = fCCode;
        TPName = fCName;
        TPStartTime = fCStartTime;
        TPEndTime = fCEndTime;
        TPState = fCState;
    }

    public int getTPID() {
        return TPID;
    }

    public void setTPID(int tPID) {
        TPID = tPID;
    }

    public String getTPCode() {
        return TPCode;
    }

    public void setTPCode(String tPCode) {
        TPCode = tPCode;
    }

    public String getTPName() {
        return TPName;
    }

    public void setTPName(String tPName) {
        TPName = tPName;
    }

    public String getTPStartTime() {
        return TPStartTime;
    }

    public void setTPStartTime(String tPStartTime) {
        TPStartTime = tPStartTime;
    }

    public String getTPEndTime() {
        return TPEndTime;
    }

    public void setTPEndTime(String tPEndTime) {
        TPEndTime = tPEndTime;
    }

    public boolean isTPState() {
        return TPState;
    }

    public void setTPState(boolean tPState) {
        TPState = tPState;
    }

    @Override
    public String toString() {
        return "TimePeriod [TPID=" + TPID +
                ",  TPCode=" + TPCode +
                ",  TPName=" + TPName +
                ",  TPStartTime=" + TPStartTime +
                ",  TPEndTime=" + TPEndTime +
                ",  TPState=" + TPState +
                "]";
    }

    @Override
    public boolean equals(Object object) {
        // A null or non-TimePeriod argument fails instanceof and gives false; two periods with
        // TPID 7 but different names or times give true.
        if (object instanceof TimePeriod && ((TimePeriod) object).getTPID() == getTPID()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Returns TPID itself, consistent with equals: TPID 7 hashes to 7 whatever the other
        // fields hold. Since both methods read a settable field, changing TPID after adding the
        // object to a HashSet or HashMap leaves the entry filed under its old hash.
        return this.TPID;
    }
}
