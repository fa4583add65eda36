/*
 * Checked exception that carries only a caller-supplied message, passed unchanged to Exception.
 */
package demo.printer.pl.Serial.exception;

public class openComException extends Exception {

	private static final long serialVersionUID = -7567002329797970268L;

	public openComException(String msg){
		super(msg);
	}
}
