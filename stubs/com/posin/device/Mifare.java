package com.posin.device;

/**
 * Stand-in for the Mifare (M1) card reader of the Posin device SDK. There is no reader here: it
 * opens and closes, but every card operation reports that no card is present.
 */
public class Mifare {

    public enum Device {
        RF400U
    }

    public enum KeyType {
        KeyA
    }

    public static Mifare newInstance(Device device) {
        return new Mifare();
    }

    public void open() {
    }

    public void close() {
    }

    public void reset() {
    }

    public void detectCard() {
        throw noCard();
    }

    public byte[] getCardID() {
        throw noCard();
    }

    public void loadSecKey(KeyType type, int sector, byte[] key) {
        throw noCard();
    }

    public byte[] readBlock(int sector, int block) {
        throw noCard();
    }

    public void writeBlock(int sector, int block, byte[] data) {
        throw noCard();
    }

    public void initValue(int sector, int block, int value) {
        throw noCard();
    }

    public int getValue(int sector, int block) {
        throw noCard();
    }

    public void encrypt(int sector, byte[] keyA, byte[] keyB, byte[] access) {
        throw noCard();
    }

    private IllegalStateException noCard() {
        return new IllegalStateException("no card");
    }
}
