package com.gprinter.command;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Stand-in for the Gprinter SDK's label command builder (vendor jar, not served): it writes the
 * TSPL lines of a label (SIZE, GAP, DIRECTION, CLS, TEXT, PRINT, ...), text in GB18030, which the
 * app then sends to the label printer.
 */
public class LabelCommand {

    public enum DIRECTION {
        FORWARD, BACKWARD
    }

    public enum MIRROR {
        NORMAL, MIRROR
    }

    public enum SPEED {
        SPEED3("3.0"), SPEED4("4.0");

        private final String value;

        SPEED(String value) {
            this.value = value;
        }
    }

    public enum FONTTYPE {
        SIMPLIFIED_CHINESE("TSS24.BF2");

        private final String value;

        FONTTYPE(String value) {
            this.value = value;
        }
    }

    public enum ROTATION {
        ROTATION_0
    }

    public enum FONTMUL {
        MUL_1, MUL_2
    }

    /** Drawer kick pin (2 or 5), used by EscCommand.addGeneratePluseAtRealtime. */
    public enum FOOT {
        F2, F5
    }

    private final Vector<Byte> command = new Vector<Byte>();

    public void addSize(int width, int height) {
        add("SIZE " + width + " mm," + height + " mm");
    }

    public void addGap(int gap) {
        add("GAP " + gap + " mm,0 mm");
    }

    public void addDirection(DIRECTION direction, MIRROR mirror) {
        add("DIRECTION " + direction.ordinal() + "," + mirror.ordinal());
    }

    public void addReference(int x, int y) {
        add("REFERENCE " + x + "," + y);
    }

    public void addTear(EscCommand.ENABLE enable) {
        add("SET TEAR " + enable.name());
    }

    public void addCls() {
        add("CLS");
    }

    public void addSpeed(SPEED speed) {
        add("SPEED " + speed.value);
    }

    public void addText(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xScale, FONTMUL yScale,
                        String text) {
        add("TEXT " + x + "," + y + ",\"" + font.value + "\"," + rotation.ordinal() * 90 + ","
                + (xScale.ordinal() + 1) + "," + (yScale.ordinal() + 1) + ",\"" + text + "\"");
    }

    public void addPrint(int quantity) {
        add("PRINT " + quantity);
    }

    public Vector<Byte> getCommand() {
        return command;
    }

    private void add(String line) {
        try {
            for (byte b : (line + "\r\n").getBytes("GB18030")) {
                command.add(b);
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
