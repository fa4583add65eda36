/*
 * Checked exception that carries only a caller-supplied message, passed unchanged to Exception.
 */
package demo.printer.pl.Serial.exception;

public class ReadErrorException extends Exception{

	private static final long serialVersionUID = 3673336754414892755L;
	
	public ReadErrorException(String msg){
		super(msg);
	}
}
