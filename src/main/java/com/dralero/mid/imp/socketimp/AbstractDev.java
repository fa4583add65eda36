/*
 * Base for socket device classes: checkResponse accepts a reply starting with byte zero, throws
 * SocketReadTimeoutException for event byte 0x82, and otherwise throws IndicationException with
 * bytes 1 and 2 as device and event ids.
 */
package com.dralero.mid.imp.socketimp;

import com.dralero.mid.exception.DraleroApiException;

class AbstractDev {
	
	private static boolean DEBUG = false;

	public AbstractDev(String name) throws Exception {
	}
	
	public AbstractDev() throws Exception {
	}


	public void checkResponse(byte[] response) throws Exception{
		if(response != null && response.length != 0 && response[0] == 0){
			return ;
		}
		if(response == null || response.length<3){
			throw new DraleroApiException.IndicationException();
		}
		int devid = response[1];
		int eventid = response[2];
		if((eventid & 0xff) == 0x82){
			throw new DraleroApiException.SocketReadTimeoutException();
		}
		throw new DraleroApiException.IndicationException(devid&0xff,eventid&0xff );
	}
	
}
