/*
 * Receives status messages from the payment library through the IMessageListener accessors and
 * passes the latest message's info text to handler as a Message whose what is 1000. showMessage
 * sends from a newly started thread, so handler must be assigned and setMsg called before
 * showMessage runs.
 */
package com.obberia.ftrendpos.HardwareOper.EvviNia;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evvinia.aipmis.evvinia.listener.IMessageListener;
import com.evvinia.aipmis.evvinia.model.MessageBean;

/**
 * 消息提示，获取回调信息，在提示框中显示
 */

public class MessageListenerImpl implements IMessageListener {
    public Handler handler;
    private MessageBean msg;

    @Override
    public MessageBean getMsg() {
        return msg;
    }

    @Override
    public void setMsg(MessageBean msg) {
        this.msg = msg;
    }

    @Override
    public void showMessage() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Looper.prepare();
                Message message = handler.obtainMessage();
                message.what = 1000;
                message.obj = msg.info;
                handler.sendMessage(message);
                Looper.myLooper().quit();
                Looper.loop();

            }

        }).start();
    }

}
