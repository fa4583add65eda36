/*
 * Checked exception that carries only a caller-supplied message, passed unchanged to Exception.
 */
package demo.printer.pl.Serial.exception;

public class FindPrinterException extends Exception{
	private static final long serialVersionUID = 6536842263426899137L;
	
	public FindPrinterException(String msg){
		super(msg);
	}
}
