package com.evvinia.aipmis.evvinia.listener;

import com.evvinia.aipmis.evvinia.model.MessageBean;

/**
 * Stand-in for the message callback of the evvinia bank-card (MIS) SDK.
 */
public interface IMessageListener {
    MessageBean getMsg();

    void setMsg(MessageBean msg);

    void showMessage();
}
