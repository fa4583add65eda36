/*
 * Drives an external POS made of a keypad device, a card reader and a serial printer. The keypad
 * handles on-screen display, PIN entry, key loading, 8-byte track encryption and MAC calculation,
 * and the reader handles card checks. Most operations start a background thread and report through
 * a listener posted on the Handler. PIN and card-check results arrive later through the keypad and
 * reader callbacks, which find the pending listener in a field. connectDevice must succeed before
 * anything else does work, because every operation first checks that its device is connected.
 */
package com.calvotia.externalpos_plan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.itertk.app.mpos.ExternalPos;
import com.calvotia.externalpos_plan.t10.T10usb;
import com.calvotia.paxpasswordkeyboardInterface.kbInf;

import demo.printer.pl.Serial.SerialServer;
import demo.printer.pl.Serial.exception.KeyboardException;
import demo.printer.pl.Serial.exception.WriteErrorException;

import java.math.BigDecimal;

public class ExternalPosPlan implements ExternalPos, 
									    kbInf.KbInfListener, 
									    ExternalPos.CheckCardListener,
									    SerialServer.SerialListener{

	kbInf kboard = new kbInf();
    /**
     * Built with no Looper argument, so it posts to the Looper of the thread that constructs this
     * object. That thread must therefore have one, such as the main thread.
     */
    Handler handler = new Handler();
    T10usb t10 = new T10usb();
    /**
     * The 192 bytes below are sent by startPin as six 32-byte slices, so the array length must
     * stay 6 * 32.
     */
    final String TAG ="ExternalPosPlan"; 
    private byte[] passWdInput = { // Display Data, 6 rows of 32 bytes
            0x40, 0x42, (byte) 0xCC, 0x00, 0x00, 0x44, 0x54, 0x54, 0x54, 0x7F, 0x54, 0x54, 0x54, 0x44, 0x40, 0x00,
            0x00, 0x00, 0x7F, 0x20, 0x10, 0x00, (byte) 0xFF, 0x15, 0x15, 0x15, 0x55, (byte) 0x95, 0x7F, 0x00, 0x00, 0x00,
            (byte) 0x88, 0x68, 0x1F, (byte) 0xC8, 0x08, 0x10, (byte) 0xC8, 0x54, 0x52, (byte) 0xD1, 0x12, (byte) 0x94, 0x08, (byte) 0xD0, 0x10, 0x00,
            0x09, 0x19, 0x09, (byte) 0xFF, 0x05, 0x00, (byte) 0xFF, 0x12, (byte) 0x92, (byte) 0xFF, 0x00, 0x5F, (byte) 0x80, 0x7F, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x01, (byte) 0xE2, 0x1C, (byte) 0xE0, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            (byte) 0x80, 0x40, 0x20, 0x10, 0x0C, 0x03, 0x00, 0x00, 0x00, 0x03, 0x0C, 0x30, 0x40, (byte) 0x80, (byte) 0x80, 0x00,
            0x10, (byte) 0x8C, 0x44, 0x04, (byte) 0xE4, 0x04, (byte) 0x95, (byte) 0xA6, 0x44, 0x24, 0x14, (byte) 0x84, 0x44, (byte) 0x94, 0x0C, 0x00,
            0x02, 0x02, 0x7A, 0x41, 0x41, 0x43, 0x42, 0x7E, 0x42, 0x42, 0x42, 0x43, (byte) 0xF8, 0x00, 0x00, 0x00,
            0x04, (byte) 0x84, (byte) 0xE4, 0x5C, 0x44, (byte) 0xC4, 0x00, 0x02, (byte) 0xF2, (byte) 0x82, (byte) 0x82, (byte) 0x82, (byte) 0xFE, (byte) 0x80, (byte) 0x80, 0x00,
            0x02, 0x01, 0x7F, 0x10, 0x10, 0x3F, 0x00, 0x08, 0x08, 0x08, 0x08, 0x48, (byte) 0x88, 0x40, 0x3F, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x36, 0x36, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
	private SerialServer serial = new SerialServer();
	/**
	 * Set only by cancelOperation while a card check is pending. The next successful card result
	 * reads it to report posCancel as true, then resets it.
	 */
	boolean cacelEn = false;
	/**
	 * Is true from the moment checkCard hands work to the reader until onCheckCardListener runs.
	 * cancelOperation cancels the reader only while this is set.
	 */
	boolean checkcardEn = false;
    @Override
	public void cancelOperation() {
	    // Runs off the caller's thread because both cancel calls talk to the devices.
	    new Thread(new Runnable() {
		    @Override
		    public void run() {
		    	if(kboard != null && kboard.isDeviceConnected()){
			    	try {
						kboard.cancelInput();
					} catch (KeyboardException e) {
						e.printStackTrace();
						Log.e(TAG, "cancelOperation error ,code is " + e.getMessage());
					}
		    	}
		    					    	
		    	if(t10 != null && t10.isDeviceConnected()){
		    		if(checkcardEn == true){
			    		// Set before the reader is cancelled so the callback that cancellation
			    		// triggers already sees the flag.
			    		cacelEn = true;
			    		t10.cancelOperation();
			    		checkcardEn = false;
		    		}
		    	}
		    }
	    }).start();
	}

	public byte[] IV = new byte[8]; 
	/**
	 * Returns the track unchanged when it is shorter than 20 characters, and null for null input.
	 * It also returns null when the keypad is absent or disconnected, or when encryption throws.
	 * The length test is made before the sentinels are removed.
	 */
	public String trackEncrypt(String track2){
		String track2new = null;
		if(track2 != null){
			if (track2.length() < 20) {
				Log.d(TAG, "track is too short, length " + track2.length());
			    Log.d(TAG, "trackEncrypt too low");
			    track2new = track2;
			}else{
				if(track2.indexOf(";") != -1){
					Log.d(TAG, "find ;");					
					track2 = track2.replace(";", "");
				}
				
				if(track2.indexOf("?") != -1){
					Log.d(TAG, "find ?");
					track2 = track2.replace("?", "");
				}
				
				if (track2.endsWith("F")){
	    			track2 = (String)track2.subSequence(0,track2.length()-1);
	    			Log.d(TAG, "new str length is "+track2.length());
	    		}
				int len = track2.length();
				String trackfront,trackte,trackend,trackenc1;
				boolean padded=false;
				// An odd length gets a '0' so that the 16 encrypted characters stay aligned to
				// whole bytes. The pad character is dropped again from trackend.
				if(len%2 !=0){
					track2 += "0";
		    		len = track2.length();
	    			padded = true;
	    		}
				
				// Only the 16 characters before the last 2 are encrypted
				trackfront = track2.substring(0, len-18);
				trackte = track2.substring(len-18,len-2);
				if(padded==true){
	    			trackend = track2.substring(len-2,len-1);
	    		}else{
	    			trackend = track2.substring(len-2,len);
	    		}
				if(kboard != null){
					if(kboard.isDeviceConnected()){
				    	byte[] encrypted = null;
					    try {
							// The 16 hex characters become 8 bytes for the keypad, and its output
							// is turned back into uppercase hex.
							encrypted = kboard.encryptStringBytrack(hexStringToBytes(trackte));
						} catch (KeyboardException e) {
							e.printStackTrace();
							Log.e("ExternalPosPlan", "trackEncrypt error,code is " + e.getMessage());
							return null;
						}
					    trackenc1 = bytesToHexString(encrypted);			
					    track2new = trackfront+trackenc1+trackend;
					}
				}
			}

		}

		return track2new;
		
		
	}
	/**
	 * Holds the listener of the one pending card check. The field is non-null from checkCard until
	 * the result is delivered.
	 */
	private ExternalPos.CheckCardListener myCardLst;
	@Override
	public void checkCard(ExternalPos.CheckCardListener listener) {

		// A call made while a check is already pending is ignored, and its listener is never
		// called.
		if(myCardLst == null){			
			myCardLst = listener;			
			if(t10 != null){
				if(t10.isDeviceConnected()){
					new Thread(new Runnable() {
						@Override
					    public void run() {
					    	synchronized (this) {
					    		checkcardEn = true;
								t10.checkCard(ExternalPosPlan.this);
					    	}
					    }
					}).start();
				}else{
					// The reader is not connected, so the slot is freed for a later attempt. The
					// listener is not notified.
					myCardLst = null;
				}
			}
		}
	}
	
	/**
	 * Reader callback, registered in checkCard. It hops to the Handler's thread so the caller's
	 * listener runs there.
	 */
	@Override
	public void onCheckCardListener(final boolean posCancel,
									final boolean success, 
									final String cardNo, 
									final String track1,
									final String track2, 
									final String track3, 
									final boolean iccard, 
									final String icdata,
									final String cardseqno) {
		
		checkcardEn = false;
		if(myCardLst != null){
			new Thread(new Runnable() {
				@Override
			    public void run() {
			    	handler.post(new Runnable() {
						@Override
						public void run() {
							boolean posCancelnew = false;
							String cardseqnonew = null;
							
							// The posCancel value from the reader is replaced by the flag set in
							// cancelOperation.
							if(cacelEn == true){
								posCancelnew = true;
								cacelEn = false;
							}

							if (success){
								if(iccard == true){
									if(cardseqno != null){
										// A two-character sequence number is left-padded to three,
										// for example "01" becomes "001". Other lengths pass
										// through unchanged.
										if(cardseqno.length() == 2){
											cardseqnonew = "0"+cardseqno;									
											myCardLst.onCheckCardListener(posCancelnew,
													success,
													cardNo, 
													track1,
													trackEncrypt(track2), 
													trackEncrypt(track3), 
													iccard, 
													icdata,
													cardseqnonew);
										}else{
											myCardLst.onCheckCardListener(posCancelnew,
													success,
													cardNo, 
													track1,
													trackEncrypt(track2), 
													trackEncrypt(track3), 
													iccard, 
													icdata,
													cardseqno);
										}

									}else{
										myCardLst.onCheckCardListener(posCancelnew,
												success,
												cardNo, 
												track1,
												trackEncrypt(track2), 
												trackEncrypt(track3), 
												iccard, 
												icdata,
												cardseqno);
									}
								}else{
									myCardLst.onCheckCardListener(posCancelnew,
											success,
											cardNo, 
											track1,
											trackEncrypt(track2), 
											trackEncrypt(track3), 
											iccard, 
											icdata,
											cardseqno);									
								}
								
								// Clearing the listener lets the next checkCard call start a new
								// check.
								myCardLst = null;
							}else{
								// Failed reads are passed on with the reader's own posCancel and
								// the unencrypted tracks.
								myCardLst.onCheckCardListener(posCancel,
										success,
										cardNo, 
										track1,
										track2, 
										track3, 
										iccard, 
										icdata,
										cardseqno);
								
								myCardLst = null;
							}
					    	
				    	}
				    });
			    }
			}).start();
		}
		
	}

    @Override
    public void connectDevice(final ExternalPos.ConnectDeviceListener listener, final Context ctxt) {   	
    	// If the keypad is already connected, success is reported at once on the caller's thread,
    	// without checking the reader.
    	if(!kboard.isDeviceConnected()){
	    	new Thread(new Runnable() {
			    @Override
			    public void run() {	   
	    			kboard.initSerial();
			    	// This object becomes the keypad listener, so keypad replies reach outPutstr.
			    	kboard.setListener(ExternalPosPlan.this);	    		
			    	boolean baseinit,t10init;
			    	try {
			    		// Cancels any input still pending on the keypad before connecting.
			    		kboard.cancelInput();
			    		baseinit=kboard.connectDevice();
				    	// The && means the reader is connected only when the keypad connected
				    	// first.
				    	t10init = baseinit && t10.connectDevice(ctxt);
			    		if(baseinit&&t10init){
			    			handler.post(new Runnable() {
					    		@Override
					    		public void run() {
					    			listener.onConnectDeviceListener(true);
					    		}
					    	});
			    		}else{
			    			handler.post(new Runnable() {
					    		@Override
					    		public void run() {
					    			listener.onConnectDeviceListener(false);
					    		}
					    	});
			    		}
			    					    		
					} catch (KeyboardException e) {
						e.printStackTrace();
						Log.e("ExternalPosPlan", "connectDevice " + e.getMessage());
						handler.post(new Runnable() {
				    		@Override
				    		public void run() {
				    			listener.onConnectDeviceListener(false);
				    		}
				    	});
					}
			     }
		    }).start();
    	}else{
    		listener.onConnectDeviceListener(true);
    	}
    }

	@Override
	public void disconnectDevice(final Context ctxt) {
    	if(kboard.isDeviceConnected()){
			kboard.disconnectDevice();
		}
		if(t10.isDeviceConnected()){
			t10.disconnectDevice(ctxt);
		}
	}
	
    /**
     * The & 0xff masks do not change the low 8 bits, so the result equals src ^ src1.
     */
    public byte byteXOR(byte src,byte src1){
        int b1 = src & 0xff; 
        int b2 = src1 & 0xff;
        return (byte) (b1 ^ b2);
    }
   
    /* XOR */
    public byte[] bytesXOR(byte[] src,byte[] src1){
        // Returns null when the two arrays differ in length.
        byte[] result = null;
        int length = src.length;
        if(length != src1.length){
            return null;
        }else{
            result = new byte[length];
            for (int i = 0;i < length;i++)
            result[i] = byteXOR(src[i],src1[i]);
            return result;
        }    
    }
   
    /**
     * Computes an 8-byte MAC over the input using the keyboard's MAC key.
     * @param Input data to authenticate
     * @return the MAC, or null if the keyboard is not connected
     * @throws KeyboardException 
     */
    public byte[] clacMac(byte[] Input) throws KeyboardException
    {
        byte[] retBuf = null;
        int len = 0;
        int pos = 0;
        byte[] data = null;
        byte[] oper1 = null;
        byte[] oper2 = null;
        byte[] ret = null;
        byte[] buff = null;
        byte[] resultBlock = null;
       
        if (kboard == null) {
            return retBuf;
        }
       
        if (!kboard.isDeviceConnected()) {
            return retBuf;
        }
       
        /* Padding with 0 */
        len = Input.length;
        // Zero-pads up to the next multiple of 8. For example, 10 bytes become 16, because the new
        // array starts as zeros.
        if( len % 8 != 0)
            data = new byte[len + (8 - len%8)];
        else
            data = new byte[len];
       
        System.arraycopy(Input, 0, data, 0, len);
        /* XOR with 8 bytes */
       
        oper1 = new byte[8];
        System.arraycopy(data, pos, oper1, 0, 8);
        pos += 8;
        // XORs every 8-byte block into the first one. For 16 bytes, the result is block0 ^ block1.
        for (int i = 1; i < (data.length / 8); i++) {
            oper2 = new byte[8];
            System.arraycopy(data, pos, oper2, 0, 8);
            ret = bytesXOR(oper1, oper2);
            oper1 = ret;
            pos += 8;
        }
       
        // The 8-byte XOR result becomes 16 ASCII hex characters. The first 8 are encrypted with
        // the MAC key, XORed with the last 8, and encrypted again.
        resultBlock = bytesToHexString(oper1).getBytes();
        byte[] front8 = new byte[8];
        System.arraycopy(resultBlock, 0, front8, 0, 8);
        byte[] behind8 = new byte[8];
        System.arraycopy(resultBlock, 8, behind8, 0, 8);
       
        front8 = kboard.encryptStringByMac(front8);
       
        ret = bytesXOR(front8, behind8);
        buff = kboard.encryptStringByMac(ret);
       
        retBuf = new byte[8];
        // Only the first 8 hex characters of the second encryption, as ASCII bytes, form the MAC.
        System.arraycopy(bytesToHexString(buff).getBytes(), 0, retBuf, 0, 8);
       
       
        return retBuf;
    }
	 @Override
	 public String encryptStringByMAC(final String data) {
	
		 	byte[] macBytes = null;
		 	String mac = null;
		 	// getBytes uses the platform default charset. The MAC is computed over those bytes.
		 	Log.d(TAG, "encryptString input is :" + bytesToHexString(data.getBytes()));
		 	
		 	try {
				// A KeyboardException is logged and leads to a null return.
				macBytes = clacMac(data.getBytes());
			} catch (KeyboardException e) {
				e.printStackTrace();
				 Log.e(TAG, "encryptStringByMAC " + e.getMessage());
			}
	 		if(macBytes == null){
	 			return null;
	 		}
	 		Log.d(TAG, "return Mac is "+bytesToHexString(macBytes));
	 		// The MAC bytes are ASCII hex characters, so the result is an 8-character hex string.
	 		mac = new String(macBytes);
	 		return mac;
	 	
	}

	@Override
	public String getSn() {
		String sn = null;
    	// Returns null when the keypad is disconnected or when reading throws.
    	if( !kboard.isDeviceConnected()){
    		Log.d(TAG, "devie si not connect");
    	}else if(kboard!=null){
			try {
				sn = new String(kboard.readSn());
			} catch (KeyboardException e) {
				e.printStackTrace();
				 Log.e("ExternalPosPlan", "getSn " + e.getMessage());
			}
    	}
		return sn;
	}

	@Override
	public boolean isDeviceConnected() {
		boolean result = false;
		if(kboard != null){
			boolean kbd = kboard.isDeviceConnected();
			boolean t10card = t10.isDeviceConnected();
			if(kbd&&t10card){
				result = true;
			}
		}
		
		return result;
	}

	/**
	 * Listener for the PIN entry in progress. outPutstr or the startPin error path calls it once
	 * and clears it.
	 */
	ExternalPos.StartPinListener startPinLst=null;
	
	@Override
	public void startPin(String pan, BigDecimal amount,
			ExternalPos.StartPinListener listener) {
		
		startPinLst = listener;
		// 12 PAN digits before the check digit, each preceded by '0'
		String cardnum = "00000000";
	    for(int i=0; i<12; i++){		    	
	    	cardnum += "0";		    	
	    	// Takes the 12 characters just before the last one. For pan "1234567890123456" these
	    	// are "456789012345". The result is "00000000" + "040506070809000102030405": 32 hex
	    	// characters, or 16 bytes. The pan needs at least 13 characters.
	    	cardnum += pan.charAt(pan.length()-13+i);
	    }
    	Log.d(TAG, "cardnum built, length "+cardnum.length());
    	

	    final byte[] card = hexStringToBytes(cardnum);
	    
		// If the keypad is not connected, nothing is started and the listener is not called.
		if(kboard != null){
			if(kboard.isDeviceConnected()){
		    	new Thread(new Runnable() {
				    @Override
				    public void run() {
				    	byte[] lattice = new byte[32];
				    	try {
							kboard.clearDisp();
					    	// Draws the six 32-byte slices at rows 0, 16, 32, 48, 64 and 80, then
					    	// starts PIN entry. The PIN result arrives later in outPutstr.
					    	for(int i=0;i<6;i++){
					    		for(int j=0;j<32;j++){
					    			lattice[j] = passWdInput[32*i+j];
					    		}
					    		kboard.dispCn((byte)(16*i), lattice);    		
					    	}
					    	kboard.startPin(card);
				    		    			
				    	} catch (WriteErrorException | KeyboardException e) {
							e.printStackTrace();
							 Log.e("ExternalPosPlan", "startPin " + e.getMessage());
							handler.post(new Runnable() {
								@Override
								public void run() {
									if( startPinLst != null ){
										startPinLst.onStartPinListener(false, null, null);
										startPinLst = null;
									}
								}
							});
						}
		    		}
			    }).start();
							
		    }
	    }
	}

	@Override
	public void updateWorkingKey(final String mackey,
			final String mackeyCheckValue, final String pinkey,
			final String pinkeyCheckValue, final String trackkey,
			final String trackkeyCheckValue,
			ExternalPos.UpdateWorkingKeyListener listener) {
		// Keys are loaded in order: MAC, then PIN, then track. The first one the keypad rejects
		// ends the sequence and reports false. There is a 100 ms pause after each accepted key
		// before the next.
		final ExternalPos.UpdateWorkingKeyListener workKeyLst = listener;
		new Thread(new Runnable() {
		    @Override
		    public void run() {
		    	byte[] wkey;
		    	int timems = 100;
		    	if( kboard != null ){
		    		if( kboard.isDeviceConnected() ){
				    	try {
				    		wkey = hexStringToBytes(mackey);
				    		if( kboard.updateMACKey( wkey ) ){
				    			Thread.sleep(timems);
				    			wkey = hexStringToBytes(pinkey);
				    			if( kboard.updatePinKey( wkey ) ){
				    				Thread.sleep(timems);
				    				wkey = hexStringToBytes(trackkey);
				    				if( kboard.updateTrackKey( wkey ) ){
						    			handler.post(new Runnable() {
								    		@Override
								    		public void run() {
								    			workKeyLst.onUpdateWorkingKeyListener(true);
								    		}
								    	});
				    					// Returns here so that the failure report below runs only
				    					// when a key was rejected.
				    					return;
				    				}
				    			}
				    		}
			    			handler.post(new Runnable() {
					    		@Override
					    		public void run() {
					    			workKeyLst.onUpdateWorkingKeyListener(false);
					    		}
					    	});

						} catch (InterruptedException | KeyboardException e) {
							e.printStackTrace();
							 Log.e("ExternalPosPlan", "updateWorkingKey " + e.getMessage());
							handler.post(new Runnable() {
					    		@Override
					    		public void run() {
					    			workKeyLst.onUpdateWorkingKeyListener(false);
					    		}
					    	});
						}
		    		}else{
		    			handler.post(new Runnable() {
				    		@Override
				    		public void run() {
				    			workKeyLst.onUpdateWorkingKeyListener(false);
				    		}
				    	});
		    		}
		    	}
		    }
		}).start();

	}

	
    /**
     * 英文显示屏
     * @param enDisp
     */
    public void dispEn(final String enDisp) {
		// Clears the screen before writing, so each call replaces the previous text.
		new Thread(new Runnable() {
		    @Override
		    public void run() {
		    	if (kboard != null){
		    		if (kboard.isDeviceConnected()) {
				    	Log.d(TAG, "disp en is "+enDisp);
				    	try {
							kboard.clearDisp();
							kboard.dispEn(enDisp.getBytes());
						} catch (KeyboardException e) {
							e.printStackTrace();
							Log.e("ExternalPosPlan", "dispEn " + e.getMessage());
						}
		    	}
			}
		 }
		}).start();
    }
	/**
	 * byte[]转换为16进制字符串
	 * @param bArray
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public String bytesToHexString(byte[] bArray) {
		if (bArray != null) {
			StringBuffer sb = new StringBuffer(bArray.length);
		    String hex;
		    for (int i = 0; i < bArray.length; i++) {
		    	// Each byte becomes two uppercase hex digits. For example, 0x0A gives "0A" and
		    	// 0xFF gives "FF".
		    	hex = Integer.toHexString(0xFF & bArray[i]);
		    	if (hex.length() < 2)
		    		sb.append(0);
		    	sb.append(hex.toUpperCase());
		    }
		    return sb.toString();
	    }else{
	    	return null;
	    }
		
	 }
	
	/**
	 * 16进制字符串转换byte[]
	 * @param hexString
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static byte[] hexStringToBytes(String hexString) {
		// Null or empty input gives null. Lowercase digits are accepted because of the toUpperCase
		// call.
		if ((hexString != null) && (!hexString.equals(""))) {
			hexString = hexString.toUpperCase();
		    // An odd final character is ignored. For example, "1A2" gives the single byte 0x1A.
		    int length = hexString.length() / 2;
		    char[] hexChars = hexString.toCharArray();
		    byte[] bytes = new byte[length];
		    for (int i = 0; i < length; i++) {
		    	int pos = i * 2;
		    	bytes[i] = ((byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[(pos + 1)])));
		    }
	    	return bytes;
		}else{
	    	return null;
	    }	
	}
	
	private static byte charToByte(char c) {
		// Gives the digit's position in the hex alphabet, for example 'B' gives 11.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}
	
	/**
	 * 下载主密钥
	 */
	public void updateMasterKey(final String key) {
			// Runs on the caller's thread and returns nothing. Keypad replies reach outPutstr,
			// where codes 0x80 and 0x00 are only logged.
			if (kboard != null){
				if (kboard.isDeviceConnected()) {
					byte[] mastkey;
					mastkey = hexStringToBytes(key);
					kboard.updateMasterKey(mastkey);
				}
			}
	}

	@Override
	public void outPutstr(byte cmd, final byte[] data) {
		if(kboard != null){
			if(cmd == (byte) 0x83){
				if( startPinLst != null ){
					if(data == null){
						startPinLst.onStartPinListener(false, null, null);
					}else{
						Log.d(TAG, "pboc received, length "+data.length);
						// On success, the reply bytes become the second argument as a string, and
						// "0000" is passed as the third.
						startPinLst.onStartPinListener(true, new String(data), "0000");
					}
					// Clearing the listener means any later reply for this PIN entry is ignored.
					startPinLst = null;
				}
			}else if(cmd == 0x03){
				if( startPinLst != null ){
					startPinLst.onStartPinListener(false, null, null);
					startPinLst = null;
				}
			}else if(cmd == (byte) 0x80){
				Log.d(TAG, "update master key OK");
			}else if(cmd == (byte) 0x00){
				Log.d(TAG, "update master key failse");
			}else if(cmd == (byte) 0x88){
				Log.d(TAG, "clear screen");
			}else{
				Log.d(TAG, "undef cmd");
			}
		}
	}

	@Override
	public void postImage(final byte[] bmp,final ExternalPos.printerListener printerLst) {
		new Thread(new Runnable() {
		    @Override
		    public void run() {
		    	// Locking the shared handler object makes postImage and postText print one at a
		    	// time on the shared SerialServer.
		    	synchronized(handler){
			    	serial.contrlDev="ttyS4";
			        serial.saveBund="9600";
			        
			        serial.setListener(ExternalPosPlan.this);
			        serial.databits=(8);
			        serial.flow_ctrl=(1);
			        serial.parity=(110);
			        serial.stopbits=(1);
			
			        // Every print is wrapped in devChange(1,false) before and devChange(2,true)
			        // after.
			        serial.devChange(1,false);
			        // Any printBitmap result other than -1 is reported as 0.
			        int ret = serial.printBitmap(bmp) == -1 ? -1 : 0;
			        serial.devChange(2,true);
			        // Unlike postText, the listener is called on this background thread.
			        printerLst.printerReturn(ret);
		    	}
		    }
		}).start();
	}

	@Override
	public void postText(final String data, final ExternalPos.printerListener printerLst) {
		new Thread(new Runnable() {
		    @Override
		    public void run() {
		    	synchronized(handler){
			    	serial.contrlDev="ttyS4";
			        serial.saveBund="9600";
			        
			        serial.setListener(ExternalPosPlan.this);
			        serial.databits=(8);
			        serial.flow_ctrl=(1);
			        serial.parity=(110);
			        serial.stopbits=(1);
			        
			        serial.devChange(1,false);
			        
			        int code = 0;
			        try {
						serial.write(data);
					} catch (WriteErrorException e) {
						e.printStackTrace();
						// A failed write is reported as -1, and a successful one as 0.
						code = -1;
					}
			        
			        serial.devChange(2,true);
			        final int ret = code;
					handler.post(new Runnable() {
					    @Override
					    public void run() {
					    	printerLst.printerReturn(ret);
					    }
					 });
		    	}
		    }
		}).start();
		
	}

	@Override
	public void availableToRead(String devname) {
		
	}
	
}
