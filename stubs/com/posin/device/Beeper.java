package com.posin.device;

/**
 * Stand-in for the buzzer of the Posin device SDK. There is no buzzer here: a beep does nothing.
 */
public class Beeper {

    public static Beeper newInstance() {
        return new Beeper();
    }

    public void beep(int ms) {
    }
}
