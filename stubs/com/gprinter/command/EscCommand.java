package com.gprinter.command;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Stand-in for the Gprinter SDK's ESC/POS command builder (vendor jar, not served): it collects
 * the ESC/POS bytes of a receipt, text in GB18030, which the app then hands to the printer.
 */
public class EscCommand {

    public enum ENABLE {
        OFF, ON
    }

    public enum FONT {
        FONTA, FONTB
    }

    public enum JUSTIFICATION {
        LEFT, CENTER, RIGHT
    }

    private final Vector<Byte> command = new Vector<Byte>();

    /** ESC a n */
    public void addSelectJustification(JUSTIFICATION just) {
        add(0x1B, 'a', just.ordinal());
    }

    /** ESC ! n: font B bit 0, bold bit 3, double height bit 4, double width bit 5, underline bit 7. */
    public void addSelectPrintModes(FONT font, ENABLE bold, ENABLE doubleHeight, ENABLE doubleWidth,
                                    ENABLE underline) {
        int n = font.ordinal();
        n |= bold == ENABLE.ON ? 0x08 : 0;
        n |= doubleHeight == ENABLE.ON ? 0x10 : 0;
        n |= doubleWidth == ENABLE.ON ? 0x20 : 0;
        n |= underline == ENABLE.ON ? 0x80 : 0;
        add(0x1B, '!', n);
    }

    public void addText(String text) {
        try {
            for (byte b : text.getBytes("GB18030")) {
                command.add(b);
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** DLE DC4 1 m t: a drawer kick on the given pin, t times 100 ms. */
    public void addGeneratePluseAtRealtime(LabelCommand.FOOT foot, byte t) {
        add(0x10, 0x14, 1, foot.ordinal(), t);
    }

    public Vector<Byte> getCommand() {
        return command;
    }

    private void add(int... bytes) {
        for (int b : bytes) {
            command.add((byte) b);
        }
    }
}
