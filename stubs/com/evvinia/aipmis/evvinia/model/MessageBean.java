package com.evvinia.aipmis.evvinia.model;

/**
 * Stand-in for the message that the evvinia bank-card (MIS) SDK hands to its listener: the text
 * to show.
 */
public class MessageBean {
    public String info;
}
