/*
 * Defines a checked exception root for the device API, with nested subclasses that name each kind
 * of failure; most carry no data. Subclasses that hold a device, event or error id store it in a
 * field and override printStackTrace to write a one-line summary to standard error before the
 * normal trace.
 */
package com.dralero.mid.exception;

public class DraleroApiException extends Exception {
	public DraleroApiException(String msg){
		super(msg);
	}
	public DraleroApiException(){
		
	}
	
	public static class DevOperateException extends DraleroApiException{
		
	}
	
	public static class MagCardException extends DraleroApiException{
		
	}
	
	public static class MagCardCMDException extends DraleroApiException{
		
	}
	
	public static class InvalidPacketException extends DraleroApiException{
		/**
		 * Kept outside the superclass message, so getMessage stays null and the text appears only
		 * through printStackTrace.
		 */
		String msg = null;
		public InvalidPacketException(){
			super();
		}
		public InvalidPacketException(String msg){
			this.msg = msg;
		}
		
		@Override
		public void printStackTrace() {
			if(msg !=null){
				System.err.println(msg);
			}
			super.printStackTrace();
		}
	}
	
	public static class IndicationException extends DraleroApiException{
		/**
		 * -1 marks an id that no constructor supplied. The masked constructors keep values in
		 * 0..255, so a byte of -126 is stored as 130 (0x82).
		 */
		private int devId = -1;
		private int eventId = -1;
		/**
		 * 错误ID
		 * @param eventId
		 */
		public IndicationException(int eventId){
			this.eventId = eventId &0xff ;
		}
		public IndicationException(int devId , int eventId){
			this.devId = devId &0xff ;
			this.eventId = eventId &0xff ;
		}
		public IndicationException(){
		}
		public int getDevId() {
			return devId;
		}
		public int getEventId() {
			return eventId;
		}
		@Override
		public void printStackTrace() {
			// With the no-argument constructor eventId stays -1, and Integer.toHexString prints it
			// as ffffffff.
			System.err .println("An exception occurs by device : "+devId+"  , The error id is  0x"+ Integer.toHexString(eventId)+
					" ,please refer to error list");
			super.printStackTrace();
		}
	}
	
	public static class SocketReadTimeoutException extends DraleroApiException{
		
	}
	
	public static class SocketReadCancelException extends DraleroApiException{
		
	}
	public static class PBOCException extends DraleroApiException{
		
	}
	public static class ModemUnConnectException extends DraleroApiException{
		public ModemUnConnectException(String msg) {
			super(msg);
		}
		
	}
	public static class NullCardDataException extends DraleroApiException{
		
	}
	public static class PINPadException extends DraleroApiException{
		
	}
	
	public static class ExternalPINPadException extends DraleroApiException{
		
	}
	
	public static class XZF10PinPadException extends DraleroApiException{
		private byte errorId = -1;
		public XZF10PinPadException(byte errorId){
			this.errorId = errorId;
		}
		public XZF10PinPadException(){
			
		}
		public byte getErrorId() {
			return errorId;
		}
		
		@Override
		public void printStackTrace() {
			// The byte widens to int with sign extension, so an errorId of (byte) 0x90 prints as
			// ffffff90.
			System.err .println("An exception occurs by device : "+errorId+"  , The error id is  0x"+ Integer.toHexString(errorId)+
					" ,please refer to error list");
			super.printStackTrace();
		}
	}
	
	public static class PrinterException extends DraleroApiException {
		/**
		 * Defaults to 0 when no id is given; the int constructor keeps only the low 8 bits.
		 */
		private int eventId = 0;
		public PrinterException(int exceptionId){
			eventId = exceptionId&0xff;
		}
		public PrinterException(){
			
		}
		public int getEventId() {
			return eventId;
		}
		
		@Override
		public void printStackTrace() {
			System.err .println("An exception occurs by printer , The error id is  "+eventId+
					" ,please refer to error list");
			super.printStackTrace();
		}
	}

	public static class ATCommadException extends DraleroApiException {

		public ATCommadException(String msg) {
			super(msg);
		}
	}

}
