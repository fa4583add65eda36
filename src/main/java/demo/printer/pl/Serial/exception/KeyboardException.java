/*
 * Checked exception that carries only a caller-supplied message, passed unchanged to Exception.
 */
package demo.printer.pl.Serial.exception;

public class KeyboardException extends Exception {
    private static final long serialVersionUID = 1L;
    public KeyboardException(String msg){
        super(msg);
    }
}
