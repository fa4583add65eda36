package cn.jaltevex.wtandroidjar;

/**
 * Stand-in for the RF card reader of the jaltevex peripherals jar, used by its demo screen.
 * There is no reader here: AntiCollision finds no card (-1) and no user info is read.
 */
public class RFReader {

    public class CardUserInfo {
        public int userName;
    }

    public long AntiCollision() {
        return -1;
    }

    public CardUserInfo readCardUserInfo() {
        return null;
    }
}
