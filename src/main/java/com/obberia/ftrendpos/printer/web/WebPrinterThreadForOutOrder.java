/*
 * Sends a print job to a network ESC/POS printer on its own thread and records the result in the
 * shared noWPT task list. run builds a WebPrinterTask keyed by the given code, or by the current
 * time when the code is 0. It then connects to the entity's host and port, sends four DLE EOT
 * status queries, and writes the data only if at least one reply matched. On success it sends the
 * handler the index of the matching noWPT entry. The finally block stores the task back into
 * noWPT, replacing an entry with the same code or appending one.
 */
package com.obberia.ftrendpos.printer.web;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obberia.ftrendpos.Entity.WebPrinterTask;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.printer.EscposUtil;
import com.obberia.ftrendpos.printer.PrintEntity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 网线打印线程
 */
public class WebPrinterThreadForOutOrder extends Thread {
	/**
	 * 自定义配置 字符集
	 */
	public static String CharSet = "GB18030";
	private Context context;
	/**
	 * 打印数据
	 */
	private String data;
	/**
	 * 打印机Handler
	 */
	private Handler handler;
	/**
	 * 标记打印状态，默认为失败（false），打印成功后设置为true
	 */
	private boolean state = false;

	private PrintEntity printEntity;

	/**
	 * Identifies the task in noWPT; 0 means a new job, so run stamps it with the current time in
	 * milliseconds.
	 */
	private long code = 0;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public long getCode() {
		return code;
	}

	public void setCode(long code) {
		this.code = code;
	}

	public void run() {
		Log.d("", "----> Print Start");
		// 用于网络连接
		Socket client = null;
		InputStream is = null;
		OutputStream os = null;
		// 用于检测打印机是否缺纸等状态
		boolean isOnline = false;
		BufferedInputStream isMultiple = null;
		String host = printEntity.getHost();
		// 指定单据打印的打印机信息
		int port = printEntity.getPort();
		WebPrinterTask wpt = null;
		// 定义时间格式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// A non-zero code reuses an existing entry's code, so the finally block overwrites that
		// entry instead of adding a second one for the same job.
		if (code == 0) {
			Log.i("code :0:", "" + printEntity);
			wpt = new WebPrinterTask();
			wpt.setPrintEntity(printEntity);
			wpt.setCode((new Date()).getTime());
			Log.i("code :0|p:", "" + wpt.getPrintEntity());
		} else {
			Log.i("code :1", "" + printEntity);
			wpt = new WebPrinterTask();
			wpt.setPrintEntity(printEntity);
			wpt.setCode(code);
		}
		Log.i("网口打印", "----> " + host + "   " + port);
		try {
			client = new Socket();
			// 指定连接IP和端口号
			SocketAddress address = new InetSocketAddress(host, port);
			// 设置网络超时时间 1s

			client.connect(address, 1000);
			// Each status read waits at most 1000 ms; a timeout is an IOException and is recorded
			// as a connection timeout below.
			client.setSoTimeout(1000);
			Log.i("in", "in");

			// 判断打印状态
			is = client.getInputStream();
			os = client.getOutputStream();
			// Each status query waits up to a second for one reply byte. A read of -1 at end of
			// stream never matches, so it counts as a failure. Each failed check overwrites the fail
			// reason, so the last failed check's reason is kept.
			os.write(EscposUtil.convertEscposToBinary("DLE EOT 1"));
			// The status replies are read one byte at a time from this buffered stream over the
			// socket input.
			isMultiple = new BufferedInputStream(client.getInputStream());
			int response = isMultiple.read();
			// 0x16等于22
			if (response == 22) {
				isOnline = true;
			} else {
				wpt.setType(1);
				wpt.setDate(sdf.format(new Date()));
				wpt.setFailReason("打印机状态异常,可能是连接中断，请检查连接。");
			}
			os.write(EscposUtil.convertEscposToBinary("DLE EOT 2"));
			response = isMultiple.read();
			// 0x12等于18
			if (response == 18) {
				isOnline = true;
			} else {
				wpt.setType(1);
				wpt.setDate(sdf.format(new Date()));
				wpt.setFailReason("打印机状态异常,可能是连接中断，请检查连接。");
			}
			os.write(EscposUtil.convertEscposToBinary("DLE EOT 3"));
			response = isMultiple.read();
			if (response == 18) {
				isOnline = true;
			} else {
				wpt.setType(1);
				wpt.setDate(sdf.format(new Date()));
				wpt.setFailReason("打印机状态异常,可能是机械故障，请检查打印机。");
			}
			os.write(EscposUtil.convertEscposToBinary("DLE EOT 4"));
			response = isMultiple.read();
			if (response == 18) {
				isOnline = true;
			} else {
				wpt.setType(1);
				wpt.setDate(sdf.format(new Date()));
				wpt.setFailReason("打印机状态异常,可能是缺纸，请检查打印机。");
			}
			// 发送打印内容
			if (isOnline) {
				// The text is encoded with CharSet, GB18030 unless changed, because the printer
				// receives raw bytes.
				os.write(data.getBytes(CharSet));
				// 更改未执行打印状态
				for (int i = 0; i < MyResManager.getInstance().noWPT.size(); i++) {
					Log.i("data:", "" + MyResManager.getInstance().noWPT.get(i).getPrintEntity());
					if (MyResManager.getInstance().noWPT.get(i).getCode() == wpt.getCode()) {
						if (handler != null) {
							Message msg = new Message();
							msg.what = 0;
							msg.arg1 = i;
							handler.sendMessage(msg);
						}
						break;
					}
				}
				// Stays false when every status check failed or an exception was caught.
				state = true;
			}

		} catch (UnknownHostException e) {
			wpt.setType(1);
			wpt.setDate(sdf.format(new Date()));
			wpt.setFailReason("打印机状态异常,可能是连接中断,请检查网络连接");
			state = false;
			e.printStackTrace();
		} catch (IOException e) {
			wpt.setType(1);
			wpt.setDate(sdf.format(new Date()));
			wpt.setFailReason("打印机状态异常,可能是连接超时,请检查网络连接");
			state = false;
			e.printStackTrace();
		} finally {
			// Runs after success and failure alike, so every task whose type is not -1 is written
			// to noWPT with its host.
			if (wpt.getType() != -1) {
				wpt.setHost(host);
				boolean flg = false;
				// A retried job replaces its earlier record at the same index; an unmatched task
				// is appended with the print entity set again.
				for (int i = 0; i < MyResManager.getInstance().noWPT.size(); i++) {
					if (MyResManager.getInstance().noWPT.get(i).getCode() == wpt.getCode()) {
						MyResManager.getInstance().noWPT.set(i, wpt);
						flg = true;
						break;
					}
				}
				if (!flg) {
					Log.i("webPrinterTask", "Add" + printEntity.getPrintData());
					wpt.setPrintEntity(printEntity);
					MyResManager.getInstance().noWPT.add(wpt);
				}
			}

			try {
				if (is != null)
					is.close();
				if (os != null) {
					// Flushing before closing pushes out any print bytes still buffered in the
					// output stream.
					os.flush();
					os.close();
				}
				if (client != null) {
					client.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	public PrintEntity getPrintEntity() {
		return printEntity;
	}

	/**
	 * Must be called before start, because run reads the host and port from this entity without a
	 * null check.
	 */
	public void setPrintEntity(PrintEntity printEntity) {
		Log.i("网口打印机", "----> entity");
		this.printEntity = printEntity;
	}

	/**
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * @param context the context to set
	 */
	public void setContext(Context context) {
		this.context = context;
	}
}
