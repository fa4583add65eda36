/*
 * Drives an external signature pad, identified by package and device name, by sending each
 * operation as a parcel request through the shared MasterController; every reply is read starting
 * with an int result code. Instances are cached in a two-level package and device map under the
 * sInstances lock. A signing session is asynchronous: startSign saves and installs an
 * OnSignListener and sends the start request. The service's event reaches onListened, which tears
 * the listener down before calling onSigned, onCancel, onTimeout or onFail. endSign is refused
 * while that listener is still saved, and getSignData then fetches the image. The JBIG and printer
 * conversion requests send only byte data, without the device name.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.listener.RemoteListener;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.service.ServiceVariable;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.IntegerBuffer;
import com.landicorp.android.eptapi.utils.PausableHandler;
import com.landicorp.android.eptapi.utils.Precondition;
import com.landicorp.android.eptapi.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>电子签名板</p>
 */
public class SignPanel {
	/**
	 * Maps a package name to a map of device name to pad, always accessed while holding this map's
	 * lock.
	 */
	private static Map<String, Map<String,SignPanel>> sInstances = new HashMap<String, Map<String,SignPanel>>();

	/**
	 * 签名板通讯错误
	 */
	public static final int EM_SIGN_COMMERR = 0x33;
	/**
	 * 取消操作
	 */
	public static final int EM_CANCEL = 0x32;
	/**
	 * 函数错误
	 */
	public static final int EM_ERROR = 0x01;
	/**
	 * 主动中断
	 */
	public static final int EM_ABOLISH = 0x1b;
	/**
	 * 函数调用成功
	 */
	public static final int EM_SUCCESS = 0;
	/**
	 * 特殊指令含义
	 */
	public static enum ESP_RES_CMD {
		/**签名版初始化开始*/
		START ,
		/**签名版握手功能*/
		HANDSHAKE,
		/**签名版指令数*/
		NUMS
	}

	/**
	 * 签名板参数设置项
	 */
	public static enum SignCmd {
		/**
		 * setSignParam and getSignParam send ordinal()+1, so CHECKSIGNED goes as 1, STORAGE as 6
		 * and SETPENTHICK as 7. Inserting or reordering constants shifts every value the service
		 * receives.
		 */
		CHECKSIGNED,
		/**设置语言*/
		LANGUAGE,
		/**设置返回数据的格式*/
		DATAFORMAT,
		DEJBIGDATAFMT,
		CALLBRATE,
		STORAGE,
		/**设置画笔厚度*/
		SETPENTHICK
	}

	/**
	 * 签名数据类型
	 */
	public static final int DATA_TYPE_BMP=0x00;
	/**
	 * jbigCompression turns reply type 0 or 1 into these values, and jbigDecompression accepts
	 * only these two.
	 */
	public static final int DATA_TYPE_PBM=0x01;


	/**
	 *  设备忙碌
	 */
	public static final int EM_DEVICE_USED = 0x89;

	/**
	 * 操作超时
	 */
	public static final int EM_TIMEOUT = 0x8a;
	/**
	 * 参数错误
	 */
	public static final int EM_ERRPARAM = 0x8b;
	/**
	 * 回调函数处理错
	 */
	public static final int EM_ERRHANDLE = 0x8c;
	/**
	 * 设备不可用
	 */
	public static final int EM_DEVICE_DISABLE = 0x8d;
	/**
	 *资源分配错
	 */
	public static final int EM_ALLOCERR = 0x8e;

	/**
	 * 设备重连
	 */
	public static final int EM_RECONNECT = 0xfdc1;

	/**
	 * 设备断开
	 */
	public static final int EM_DISCONNECT = 0xfdc2;

	/**
	 * 监听签名结束消息
	 * 
	 * @see com.landicorp.android.eptapi.device.SignPanel#startSign(String, int, OnSignListener)
	 */
	public static abstract class OnSignListener extends RemoteListener {
		/**
		 * Set by startSign and cleared on teardown or detach; together with device it stops a
		 * started listener from being bound to a second pad.
		 */
		private boolean isStarted;

		/**
		 * Holds the event parcel while onListened handles it.
		 */
		Parcel dataListened;
		private SignPanel device;
		void setSignPanel(SignPanel device) {
			this.device = device;
		}

		public SignPanel getSignPanel() {
			return device;
		}

		public void setStarted(boolean started) {
			this.isStarted = started;
		}

		public boolean isStarted() {
			return isStarted;
		}

		public OnSignListener() {
			super();
		}

		public OnSignListener(PausableHandler handler) {
			super(handler);
		}

		@Override
		protected final void onListened(Parcel data) {
			// The event carries an int error code and a device name, plus an int command and an
			// int state on success. An event without a name, or naming another device, is ignored
			// and the session keeps running. For this device, teardown happens before any
			// callback, including on error.
			dataListened = data;
			int errorCode = data.readInt();
			if ((data.dataAvail() > 0)) {
				String deviceName = data.readString();
				// 只处理本设备的事件
				if (device.mDeviceName.equals(deviceName)) {
					stopSignLocal();

					if (errorCode == 0) {
						int signCmd = data.readInt();
						int signState = data.readInt();
						// Only command 1 is dispatched. State 0 calls onSigned, EM_CANCEL calls
						// onCancel and EM_TIMEOUT calls onTimeout. Any other command or state
						// calls nothing, although the listener has already been removed.
						switch (signCmd) {
						case 1:
							if (signState == 0) {
								onSigned();
							} else if (signState == EM_CANCEL) {
								onCancel();
							} else if (signState == EM_TIMEOUT) {
								onTimeout();
							}
							break;
						}
					} else {
						onFail(errorCode);
					}
				}
			}
			dataListened = null;
		}

		/**
		 * Clears the started flag under the listener's lock, then removes the pad's saved listener
		 * and uninstalls it for the pad's package if one was found.
		 */
		private void stopSignLocal() {
			SignPanel device = this.device;
			synchronized (this) {
				OnSignListener.this.setStarted(false);
			}
			RemoteListener l = ServiceVariable.removeListener(device.mOnSignListenerID);
			if (l != null) {
				MasterController.getInstance().uninstallListener(device.packageName, l);
			}
		}

		@Override
		public final int getEventId() {
			// Must equal ID below; the event carrying this id is routed to onListened.
			return 0x0901;
		}

		public static final int ID = 0x0901;

		static final int RECONNECT = 0xfdc1;

		public abstract void onSigned();

		public abstract void onTimeout();

		public abstract void onCancel();

		public abstract void onFail(int errorCode);

		@Override
		public void onDetached() {
			// Only the started flag is cleared here; the saved listener entry is left as it is.
			synchronized (this) {
				this.setStarted(false);
			}
		}
	}

	private SignPanel(String deviceName) {
		mDeviceName = deviceName;
	}

	private String mDeviceName;

	/**
	 * While a listener is saved under this ID, a session counts as in progress: startSign reports
	 * busy and endSign throws.
	 */
	private int mOnSignListenerID = 0;

	private MasterController mMCtl = MasterController.getInstance();

	/**
	 *******************************************************************
	 * 获取外围签名板模块实例
	 ******************************************************************
	 */
	public static SignPanel getInstance(String deviceName) {
		return getInstance(MasterController.getInstance().getDefaultAppName(), deviceName);
	}

	/**
	 *******************************************************************
	 * 获取外围签名板模块实例
	 ******************************************************************
	 */
	public static SignPanel getInstance(String packageName, String deviceName) {
		// Finds the per-package map and then the pad by device name, creating one with its package
		// name set when none is found. The lock makes concurrent callers share one instance.
		synchronized (sInstances) {
			SignPanel rst;
			if (sInstances.containsKey(packageName)) {
				Map<String,SignPanel> devices = sInstances.get(packageName);
				SignPanel device = null;
				if (devices == null) {
					devices = new HashMap<String,SignPanel>();
					devices.put(deviceName, device = new SignPanel(deviceName));
					device.packageName = packageName;
				} else {
					device = devices.get(deviceName);
					if (device == null) {
						devices.put(deviceName, device = new SignPanel(deviceName));
						device.packageName = packageName;
					} else
						device = devices.get(deviceName);
				}
				rst = device;
			} else {
				Map<String,SignPanel> devices = new HashMap<String,SignPanel>();
				SignPanel device;
				devices.put(deviceName, device = new SignPanel(deviceName));
				device.packageName = packageName;
				sInstances.put(packageName, devices);
				rst = device;
			}
			return rst;
		}
	}
	/**
	 * 删除控件
	 */
	public static void removeInstance(String packageName){
		// Drops all cached pads for the package, so later getInstance calls build new ones.
		synchronized (sInstances) {
			if(sInstances.containsKey(packageName)){
				sInstances.remove(packageName);
			}
		}
	}

	private String packageName;
	/**
	 * 打开签名控件
	 *
	 * @return true：执行成功 ，注意*：执行成功判定成功之后才能执行其它函数
	 */
	public boolean openDevice() {

		// Success needs a reply with data whose first int is 0; according to the javadoc, other
		// calls should follow only a successful open. Failures are printed and reported as false.
		boolean res = false;
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeByteArray(StringUtil.getGBK(mDeviceName));
			mMCtl.request(packageName, 0x1001, request, reply);
			if (0 < reply.dataAvail() && (0 == reply.readInt())) {
				res = true;
			}
		} catch (RequestException e) {
			e.printStackTrace();
		} finally {
			request.recycle();
			reply.recycle();
		}
		return res;
	}

	/**
	 ******************************************************************
	 * 关闭外围签名板模块<br>
	 * 
	 * @see #openDevice()
	 ******************************************************************
	 */
	public void closeDevice() {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeByteArray(StringUtil.getGBK(mDeviceName));
			// The saved sign listener is removed and uninstalled only after the close request
			// returns; if the request throws, the listener stays saved.
			mMCtl.request(packageName, 0x1002, request, reply);
			RemoteListener l = ServiceVariable.removeListener(mOnSignListenerID);
			if (l != null) {
				MasterController.getInstance().uninstallListener(packageName, l);
			}
		} catch (RequestException e) {
			e.printStackTrace();
		} finally {
			request.recycle();
			reply.recycle();
		}
	}

	/**
	 * <p>开始签名</p>
	 * 
	 * @param listener
	 *            签名事件监听器
	 * @exception RequestException
	 *                开始签名失败
	 */
	public void startSign(String specialCode,int timeout, OnSignListener listener) throws RequestException {
		Precondition.checkNotNull(listener, "sign listener should't be null");

		Precondition.checkNotNull(specialCode, "special code should not be empty!");
		
		// A listener still saved from the last startSign means a session is running.
		if (ServiceVariable.getListener(mOnSignListenerID) != null) {
			throw new RequestException("sign panel is busy");
		}
		
		// Under the listener's lock, a listener started on another pad is rejected; an idle one,
		// or one already on this pad, is bound here.
		synchronized (listener) {
			if (listener.isStarted()) {
				if (listener.getSignPanel() != this) {
					throw new IllegalArgumentException("one listener cannot be used to listen two devices!");
				}
			}
			listener.setSignPanel(this);
			listener.setStarted(true);
			listener.setPackageName(this.packageName);
		}
		
		// 在installListener之前，必须确保保存操作已经执行完毕
		mOnSignListenerID = ServiceVariable.saveListener(listener);
		
		Parcel request = Parcel.obtain();
		request.writeByteArray(StringUtil.getGBK(mDeviceName));
		request.writeByteArray(StringUtil.getGBK(specialCode));
		// Negative timeouts are clamped, so -5 is sent as 0 while 30 goes unchanged.
		request.writeInt(timeout<0?0:timeout);
		
		try {
			mMCtl.installListener(packageName, listener);
			// The listener is the reply target, and the outcome arrives later through onListened.
			// If either call throws, the exception propagates with the listener still saved.
			mMCtl.request(packageName, 0x1003, request, listener);
		} finally {
			request.recycle();
		}
	}

	/**
	 ******************************************************************
	 * <p>结束签名</p>
	 * 
	 * @exception IllegalStateException 签名尚未确认或取消
	 ******************************************************************
	 */
	public void endSign() throws IllegalStateException {
		// Throws until the session's event has arrived and the teardown has removed the listener.
		// The end request's reply is not read, and a RequestException is only printed.
		RemoteListener l = ServiceVariable.getListener(mOnSignListenerID);
		if (l != null) {
			throw new IllegalStateException("sign panel should be confirmed or canelled before end sign");
		}

		Parcel request = Parcel.obtain();
		request.writeByteArray(StringUtil.getGBK(mDeviceName));

		try {
			mMCtl.request(packageName, 0x1004, request);
		} catch (RequestException e) {
			e.printStackTrace();
		} finally {
			request.recycle();
		}
	}

	/**
	 * 签名板参数设置<br>
	 * 
	 * @param cmd
	 *            设置项
	 * @param param
	 *            设置参数
	 * @return true/false
	 */
	public boolean setSignParam(final SignCmd cmd, int param) {
		boolean flag = false;
		// A param that Precondition.checkNotInRange reports as outside 0 to 10 returns false
		// without sending a request.
		if (Precondition.checkNotInRange(param, 0, 10)) {
			return flag;
		}

		Parcel reply = Parcel.obtain();
		Parcel request = Parcel.obtain();
		request.writeByteArray(StringUtil.getGBK(mDeviceName));
		request.writeInt(cmd.ordinal()+1);
		request.writeInt(param);
		try {
			mMCtl.request(packageName, 0x1005, request, reply);
			// Success means the reply's first int is 0; a RequestException is printed and reported
			// as false.
			flag = (0 == reply.readInt());
		} catch (RequestException e) {
			e.printStackTrace();
		} finally {
			request.recycle();
			reply.recycle();
		}
		return flag;
	}

	/**
	 * 签名板参数获取<br>
	 * 
	 * @param cmd
	 *            参数类型
	 * @param param
	 *            返回参数
	 * @return true/false
	 */
	public boolean getSignParam(final SignCmd cmd, IntegerBuffer param) {
		boolean flag = false;
		Precondition.checkNotNull(cmd, "cmd should't be null");
		Precondition.checkNotNull(param, "param should't be null");

		Parcel reply = Parcel.obtain();
		Parcel request = Parcel.obtain();
		try {
			request.writeByteArray(StringUtil.getGBK(mDeviceName));
			request.writeInt(cmd.ordinal()+1);
			mMCtl.request(packageName, 0x1006, request, reply);
			int rst = reply.readInt();
			// param is written only when the code is 0; otherwise it keeps its earlier value and
			// false is returned.
			if (rst == 0) {
				int data = reply.readInt();
				param.setData(data);
			}
			flag = (rst == 0);
		} catch (RequestException e) {
			e.printStackTrace();
		} finally {
			request.recycle();
			reply.recycle();
		}
		return flag;
	}

	/**
	 * 获取签名数据<br>
	 * 
	 * @return true/false
	 */
	public boolean getSignData(BytesBuffer signData, IntegerBuffer seqNum) {
		boolean flag = false;
		Precondition.checkNotNull(signData);
		
		Precondition.checkNotNull(seqNum);

		Parcel reply = Parcel.obtain();
		Parcel request = Parcel.obtain();
		try {
			request.writeByteArray(StringUtil.getGBK(mDeviceName));

			mMCtl.request(packageName, 0x1007, request, reply);
			int ret = reply.readInt();
			if (ret == 0) {
				// The sequence number comes before the optional image bytes, and signData is
				// replaced only when bytes remain.
				int num = reply.readInt();
				if (seqNum != null) {
					seqNum.setData(num);
				}

				if (0 < reply.dataAvail()) {
					byte[] buffer = reply.createByteArray();
					signData.setData(buffer);
				}
			}
			flag = (ret == 0);
		} catch (RequestException e) {
			e.printStackTrace();
		} finally {
			request.recycle();
			reply.recycle();
		}
		return flag;
	}

	/**
	 * 签名数据JBIG压缩<br>
	 * 
	 * @param inData
	 *            输入数据<br>
	 * @param outData
	 *            输出数据<br>
	 * @param dataType
	 *            返回数据类型<br>
	 * @return true/false
	 */
	public final boolean jbigCompression(byte[] inData,
			BytesBuffer outData, IntegerBuffer dataType) {
		boolean flag = false;
		Precondition.checkNotEmpty(inData);
		
		Precondition.checkNotNull(outData);
		
		Precondition.checkNotNull(dataType);

		Parcel reply = Parcel.obtain();
		Parcel request = Parcel.obtain();
		try {
			// The request carries only the data, not the device name.
			request.writeByteArray(inData);

			mMCtl.request(packageName, 0x1008, request, reply);
			int ret = reply.readInt();
			if (ret == 0) {
				int type = reply.readInt();
				// Type 0 or 1 sets dataType. Any other type leaves dataType unchanged, yet the
				// call still returns true when the code is 0.
				switch (type) {
				case 0:
					dataType.setData(DATA_TYPE_BMP);
					break;
				case 1:
					dataType.setData(DATA_TYPE_PBM);
					break;
				}

				if (0 < reply.dataAvail()) {
					byte[] buffer = reply.createByteArray();
					outData.setData(buffer);
				}
			}
			flag = (ret == 0);
		} catch (RequestException e) {
			e.printStackTrace();
			// Returns false at once; the finally block still recycles both parcels.
			return false;
		} finally {
			request.recycle();
			reply.recycle();
		}
		return flag;
	}

	/**
	 * 签名数据JBIG解压<br>
	 * 
	 * @param inData
	 *            输入数据<br>
	 * @param dataType
	 *            数据类型，DATA_TYPE_BMP或DATA_TYPE_PBM<br>
	 * @param outData
	 *            输出数据<br>
	 * @return true/false
	 */
	public final boolean jbigDecompression(byte[] inData,int dataType, BytesBuffer outData) {
		boolean flag = false;
		Precondition.checkNotEmpty(inData);

		Precondition.checkNotNull(outData);
		
		// Only DATA_TYPE_BMP (0) or DATA_TYPE_PBM (1) may be sent; for example, 2 throws before
		// any parcel is obtained.
		if(dataType!=DATA_TYPE_BMP&&dataType!=DATA_TYPE_PBM){
			throw new IllegalArgumentException("dataType illegal");
		}
		

		Parcel reply = Parcel.obtain();
		Parcel request = Parcel.obtain();
		try {
			request.writeByteArray(inData);
			request.writeInt(dataType);

			mMCtl.request(packageName, 0x1009, request, reply);
			int ret = reply.readInt();
			// outData is replaced only on success with bytes remaining; otherwise it keeps its
			// earlier contents.
			if (ret == 0) {
				if (0 < reply.dataAvail()) {
					byte[] buffer = reply.createByteArray();
					outData.setData(buffer);
				}
			}
			flag = (ret == 0);
		} catch (RequestException e) {
			e.printStackTrace();
			return false;
		} finally {
			request.recycle();
			reply.recycle();
		}
		return flag;
	}

	/**
	 * 签名数据转换为打印数据<br>
	 * 
	 * @param inData
	 *            输入数据<br>
	 * @param printData
	 *            打印数据<br>
	 * @return true/false
	 */
	public boolean transBitmapToPrinter(byte[] inData,
			BytesBuffer printData) {
		boolean flag = false;
		Precondition.checkNotEmpty(inData);
		
		Precondition.checkNotNull(printData);

		Parcel reply = Parcel.obtain();
		Parcel request = Parcel.obtain();
		try {
			request.writeByteArray(inData);

			mMCtl.request(packageName, 0x100a, request, reply);
			// Same pattern as the JBIG calls: printData changes only when the code is 0 and bytes
			// remain, and a RequestException gives false.
			int ret = reply.readInt();
			if (ret == 0) {
				if (0 < reply.dataAvail()) {
					byte[] buffer = reply.createByteArray();
					printData.setData(buffer);
				}
			}
			flag = (ret == 0);
		} catch (RequestException e) {
			e.printStackTrace();
		} finally {
			request.recycle();
			reply.recycle();
		}
		return flag;
	}
}
