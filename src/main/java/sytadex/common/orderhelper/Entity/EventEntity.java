/*
 * Carries one EVENT_TYPE plus an optional payload of any type; the one-argument constructor leaves
 * the payload null, so receivers must handle null and cast getArg() to whatever the sender
 * supplied.
 */
package sytadex.common.orderhelper.Entity;

public class EventEntity {

    private Object arg;
    /**
     * Package-private, unlike arg, so classes in this package can read or replace it directly as
     * well as through the accessors.
     */
    EVENT_TYPE eventType;

    public EventEntity(EVENT_TYPE eventType) {
        this.eventType = eventType;
    }

    public EventEntity(EVENT_TYPE eventType, Object arg) {
        this.eventType = eventType;
        this.arg = arg;
    }

    public EVENT_TYPE getEventType() {
        return eventType;
    }

    public void setEventType(EVENT_TYPE eventType) {
        this.eventType = eventType;
    }

    public Object getArg() {
        return arg;
    }

    public void setArg(Object arg) {
        this.arg = arg;
    }

    public static enum EVENT_TYPE {
        LOGIN_SYNC,
        GET_WEIGHT,
        IP_GET,
        SHOW_TOAST,
        TlinxCashFin, TlinxCashFail, TlinxPrintFin, TlinxPrintFailNull,
        THGetWRequest,
        THGetWResult,
        CashResultHaveChoosePaymentChange, CashResultFinishNoChange, CashResultFinishChange,
        ARPrinterCon,
        MTOrderInfo,
        MTOrderInfo_,
        MTOrderInfoListRE,CloseOrderListDialog
    }
}
