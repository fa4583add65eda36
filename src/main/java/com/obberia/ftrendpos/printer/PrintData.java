/*
 * Holds one entry of a print job: its string and a flag that decides whether the string is parsed
 * as commands or sent as text. toString adds a cmd: or text: prefix.
 */
package com.obberia.ftrendpos.printer;

/**
 * One entry of a print job. A job is a list of these, sent in order: a command entry holds
 * ESC/POS mnemonics such as "ESC @" or "GS V 65 20" (see EscposUtil), any other entry holds text.
 * An entry whose flag is never set is a command.
 */
public class PrintData {
    private String printData;
    /**
     * The default is true, so an entry left without setCommand(false) is parsed: plain words still
     * go out as their characters, but numbers and names such as LF become single bytes.
     */
    private boolean command = true;

    public String getPrintData() {
        return printData;
    }

    public void setPrintData(String printData) {
        this.printData = printData;
    }

    public boolean isCommand() {
        return command;
    }

    public void setCommand(boolean command) {
        this.command = command;
    }

    @Override
    public String toString() {
        return (command ? "cmd:" : "text:") + printData;
    }
}
