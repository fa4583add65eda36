/*
 * Sends one command string over a filesystem Unix-domain socket and waits for a one-byte reply.
 * Each excuteCmd call opens a fresh connection and closes it afterwards.
 */
package com.dralero.mid.util;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * shellmoniter
 * socket lisener
 * */
class ShellmoniterImp {
	
	private static final String SOCKET_ADDRESS="/tmp/shell_monitor_sock";
    private static final LocalSocketAddress sAddress=new LocalSocketAddress(SOCKET_ADDRESS,LocalSocketAddress.Namespace.FILESYSTEM);
    
	private LocalSocket socketfd;
	private InputStream in;
	private OutputStream out;
	private boolean readflag=true;
	private byte[] buffer = {0x01};



   
   public void open()  throws Exception{
		this.socketfd = new LocalSocket();
        this.socketfd.connect(sAddress);
        in=this.socketfd.getInputStream();
        out=this.socketfd.getOutputStream();
	}


	/** 
	 * excute sheel cmd
	 * timeout 5s
	 */
	public int excuteCmd(String cmdString) {
		try {
			open();
			out.write(cmdString.getBytes());
			out.flush();
			long startTime=System.currentTimeMillis();
			// Busy-polls for up to 5000 ms. On timeout or error the method returns whatever buffer
			// holds: initially 1, or the byte of an earlier reply on this instance.
			while(System.currentTimeMillis() - startTime <= 5000){
				if(in.available() > 0){
					in.read(buffer);
					return buffer[0];
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				// If open failed, close throws on the null stream and is caught here.
				close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return buffer[0];
	}
	


	public void close() throws Exception {
		in.close();
        out.close();
        socketfd.close();
	}
	

}
