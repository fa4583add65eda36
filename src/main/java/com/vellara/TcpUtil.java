/*
 * Opens a new TCP connection per call, writes the whole request, and returns the bytes from a
 * single read, or null on any exception, timeout or end of stream. `timeOut` is in seconds, so 5
 * gives a 5000 ms read timeout.
 */
package com.vellara;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class TcpUtil {
	public static int bufferSize = 800 * 1024;

	public static byte[] send(String ip, int port, byte[] data, int timeOut) {

		Socket socket = null;
		InputStream iStream = null;
		OutputStream oStream = null;
		byte[] bytes = null;
		try {
			socket = new Socket(ip, port);
			socket.setSoTimeout(timeOut * 1000);

			oStream = socket.getOutputStream();
			oStream.write(data);
			oStream.flush();

			iStream = socket.getInputStream();

			byte[] buffer = new byte[bufferSize];
			// Only one read is made, so a reply that arrives in several chunks yields just the
			// first chunk, at most `bufferSize` bytes.
			int len = iStream.read(buffer);
			if (len > 0) {
				bytes = new byte[len];
				System.arraycopy(buffer, 0, bytes, 0, len);
			}

		} catch (Exception e) {
		} finally {
			// Streams are closed before the socket, and errors while closing are ignored so that
			// the result still returns.
			try {
				if (iStream != null)
					iStream.close();
				if (oStream != null)
					oStream.close();
				if (socket != null)
					socket.close();
			} catch (Exception e) {
			}
		}

		return bytes;
	}
}
