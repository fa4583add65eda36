/*
 * Carries one card entry for a cancel-or-switch log: a card code, an int type and the card's money
 * as a float, all read and written through plain accessors with no validation.
 */
package com.obberia.ftrendpos.Entity;

public class CardCancelAndSwitchLog {

    private String cardCode;

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private float cardMoney;

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public float getCardMoney() {
        return cardMoney;
    }

    public void setCardMoney(float cardMoney) {
        this.cardMoney = cardMoney;
    }
}
