/*
 * Checked exception that carries only a caller-supplied message, passed unchanged to Exception.
 */
package demo.printer.pl.Serial.exception;

public class WriteErrorException extends Exception{
	private static final long serialVersionUID = 9015900588245253392L;
	public WriteErrorException(String msg){
		super(msg);
	}
}
