/*
 * Declares the callbacks the order helper uses to report connection results, sound playback and
 * receipt printing to the host app. The enums tag why a connection ended and which event triggered
 * a print.
 */
package sytadex.common.orderhelper.Init;

import java.util.List;

import sytadex.common.orderhelper.Entity.OHHaveChooseItem;
import sytadex.common.orderhelper.Entity.SalesTable;

public interface IConnectionCallback {
    /**
     * TokenService reports CONN_INTERRUPT when a login fails after a success, and CONN_RETRY_FAIL
     * when a login fails while already disconnected.
     */
    enum ConnState{
        CONN_INTERRUPT,             //连接断开
        CONN_RETRY_FAIL,            //重连失败
    }
    enum PrintType{
        CHUDA,                  //触发出单事件
        SONGCAN,                 //触发送餐事件
    }
    /**
     *当建立连接成功时调用
     */
    void onConnected();

    /**
     * 当连接断开时调用
     */
    void onDisConnect(ConnState connectionState,String info);

    /***
     * 当连接失败时调用
     * @param message  错误说明
     */
    void onConnectFail(String message);
    /**
     *触发语音播报事件
     */
    void onPlaySound(int soundType);
    /**
     * 触发打印小票的事件
     */
    void onPrintData(List< OHHaveChooseItem > menuInfos, SalesTable salesTableInfo, PrintType type);
}
