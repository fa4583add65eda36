package com.obberia.ftrendpos.Entity;

/**
 * @describe: 事件实体
 */

public class EventEntity {

    public enum EVENT_TYPE {
        //登录同步
        LOGIN_SYNC,
        //串口获取数据
        GET_WEIGHT,
        //输入了IP
        IP_GET,
        //显示吐司提示
        SHOW_TOAST,
        //Tlinx模式，支付完成成功
        TlinxCashFin,
        //Tlinx模式，支付完成 失败
        TlinxCashFail,
        //Tlinx模式，打印成功
        TlinxPrintFin,
        //Tlinx模式，打印失败
        TlinxPrintFailNull,
        //获取称重的请求
        THGetWRequest,
        //获取称重的请求结果
        THGetWResult,
        //现金界面，选择了支付方式，切为需找零支付
        CashResultHaveChoosePaymentChange,
        //现金界面，支付完毕，不用找零，支付结束
        CashResultFinishNoChange,
        //现金界面，支付完毕，用找零，支付结束
        CashResultFinishChange,
        //ar打印机的连接情况
        ARPrinterCon,
        //外卖单 详情
        MTOrderInfo,
        //外卖单 详情 打印状态用 修改控件
        MTOrderInfo_,
        //外卖单 详情 列表用 修改刷新
        MTOrderInfoListRE,
        //关闭外卖单弹窗
        CloseOrderListDialog,
        //美团团购券验证 成功
        MeituanTuangouSuccess,
        //USB称的信息传递
        GET_USBSERIES_WEIGHT,
        //拍照传递
        GetPhotoForDish
    }

    /**
     * Package-private, so other classes in this package can change the type without going through
     * setEventType.
     */
    EVENT_TYPE eventType;
    /**
     * 需要传输的数据对象
     */
    private Object arg;

    /**
     * arg stays null, so getArg returns null for events built this way.
     */
    public EventEntity(EVENT_TYPE eventType) {
        super();
        this.eventType = eventType;
    }

    /**
     * arg is an untyped Object; the receiver must cast it to whatever the sender put in for that
     * event type, and a mismatch throws ClassCastException at the cast.
     */
    public EventEntity(EVENT_TYPE eventType, Object arg) {
        super();
        this.eventType = eventType;
        this.arg = arg;
    }

    /**
     * 传递的类型。
     *
     * @return event's type
     */
    public EVENT_TYPE getEventType() {
        return eventType;
    }

    public void setEventType(EVENT_TYPE eventType) {
        this.eventType = eventType;
    }

    /**
     * 传递的对象。
     *
     * @return event's arg
     */
    public Object getArg() {
        return arg;
    }

    public void setArg(Object arg) {
        this.arg = arg;
    }


}
