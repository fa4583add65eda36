/*
 * Wraps a contactless card reader, identified by package and device name, behind a client that
 * sends each operation as a parcel request through the shared MasterController. Each request
 * writes the device name as GBK bytes first. Instances are cached in a static two-level map keyed
 * by package and then device name, so repeated getInstance calls return the same reader along with
 * its poll state. Polling is asynchronous: startPollCard saves the listener in ServiceVariable,
 * installs it and issues the poll request. The later event reaches onListened, which removes and
 * uninstalls the listener before calling onCardPass or onFail. The saved listener ID also serves
 * as the busy marker that blocks a second poll and that stopPollCard clears.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.listener.RemoteListener;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.service.ServiceVariable;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.Log;
import com.landicorp.android.eptapi.utils.PausableHandler;
import com.landicorp.android.eptapi.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Contactless (RF) card reader.
 */
public class NFCRFCardReader {
	/**
	 * Maps a package name to a map of device name to reader; getInstance and removeInstance
	 * synchronize on this map before touching it.
	 */
	private static Map<String, Map<String, NFCRFCardReader>> sInstances = new HashMap<String, Map<String, NFCRFCardReader>>();
	/**
	 * LED indicator id
	 */
	public static enum LEDID {
		YELLOW,
		BLUE,
		GREEN,
		RED,

	}
	/**
	 * Result codes, such as the first int of a reply or the code passed to onFail; 0 means success
	 * throughout this class.
	 */
	public static final int ERROR_PARAM = 0x008b;
	public static final int ERROR_DEVICE_DISABLE = 0x008d;
	/**
	 * Sent after the device name in the open request.
	 */
	private static final int OPEN_MODE = 8;
	public static final int ERROR = 0x0001;
	public static final int ERROR_ABOLISH = 0x0018;
	public static final int ERROR_COLLERR = 20;
	public static final int ERROR_ERRTYPE = 25;
	public static final int ERROR_NOTAGERR = 0x0002;
	public static final int ERROR_MULTIERR = 0x00a4;
	public static final int ERROR_NOCARD = 0x00a5;
	public static final int ERROR_TRANSERR = 0x00a2;
	public static final int ERROR_CARDEXIST = 0x00a6;
	public static final int ERROR_CARD_TIMEOUT = 0x00a7;
	public static final int ERROR_CARDNOACT = 0x00b3;
	/**
	 * Listener for card poll results.
	 * 
	 * @see com.landicorp.android.eptapi.device.NFCRFCardReader#startPollCard(com.landicorp.android.eptapi.device.NFCRFCardReader.OnPollCardListener)
	 */
	public static abstract class OnPollCardListener extends RemoteListener {
		/**
		 * Set by startPollCard and cleared when a result arrives or the listener is detached;
		 * together with reader it stops one started listener from being bound to a second reader.
		 */
		private boolean isStarted;

		/**
		 * Holds the event parcel while onListened handles it.
		 */
		Parcel dataListened;

		private NFCRFCardReader reader;

		void setReader(NFCRFCardReader reader) {
			this.reader = reader;
		}

		public NFCRFCardReader getReader() {
			return reader;
		}

		public void setStarted(boolean started) {
			this.isStarted = started;
		}

		public boolean isStarted() {
			return isStarted;
		}

		public OnPollCardListener() {
			super();
		}

		public OnPollCardListener(PausableHandler handler) {
			super(handler);
		}

		@Override
		protected final void onListened(Parcel data) {
			// The event starts with an int error code, followed on success by an optional device
			// name. A success event naming another device returns early and leaves this poll
			// running. A success event with no name is taken as this reader's.
			dataListened = data;
			int errorCode = data.readInt();
			if (errorCode == 0) {
				if (data.dataAvail() > 0) {
					String deviceName = data.readString();
					// ignore events of other devices
					if (! deviceName.equals(reader.deviceName)) {
						return;
					}
				}
				// Teardown runs before the callback, so the reader no longer holds this listener
				// when onCardPass or onFail runs.
				stopSearchLocal();
				onCardPass();
			} else {
				stopSearchLocal();
				onFail(errorCode);
			}
			dataListened = null;
		}

		/**
		 * Clears the started flag under the listener's lock, then removes whatever listener the
		 * reader has saved under its current ID and uninstalls it for the reader's package if one
		 * was found.
		 */
		private void stopSearchLocal() {
			NFCRFCardReader device = reader;
			synchronized (this) {
				OnPollCardListener.this.setStarted(false);
			}
			RemoteListener l = ServiceVariable.removeListener(device.mOnSearchListenerID);
			if (l != null) {
				MasterController.getInstance().uninstallListener(device.packageName, l);
			}
		}

		@Override
		public final int getEventId() {
			// Must equal ID below; the event carrying this id is routed to onListened.
			return 0x0801;
		}

		public static final int ID = 0x0801;

		public abstract void onCardPass();

		public abstract void onFail(int errorCode);

		@Override
		public void onDetached() {
			// Only the started flag is cleared here; the listener saved in ServiceVariable is left
			// as it is.
			synchronized (this) {
				this.setStarted(false);
			}
		}
	}

	/**
	 * @param packageName target package name
	 * @param deviceName device name
	 */
	public static NFCRFCardReader getInstance(String packageName, String deviceName) {
		// Looks up the per-package map and then the reader by device name, creating a reader with
		// its package name set when none is found. The whole lookup holds the sInstances lock, so
		// concurrent callers for the same names get one instance.
		synchronized (sInstances) {
			if (sInstances.containsKey(packageName)) {
				Map<String,NFCRFCardReader> devices=sInstances.get(packageName);
				NFCRFCardReader device=null;
				if(devices==null){
					devices=new HashMap<String,NFCRFCardReader>();
					devices.put(deviceName, device=new NFCRFCardReader(deviceName));
					device.packageName=packageName;
				}
				else{
					device=devices.get(deviceName);
					if(device==null){
						devices.put(deviceName, device=new NFCRFCardReader(deviceName));
						device.packageName=packageName;
					}
					else device=devices.get(deviceName);
				}
				return device;
			} else {
				Map<String,NFCRFCardReader> devices = new HashMap<String,NFCRFCardReader>();
				NFCRFCardReader device;
				devices.put(deviceName, device=new NFCRFCardReader(deviceName));
				device.packageName=packageName;
				sInstances.put(packageName,devices);
				return device;
			}
		}
	}
	private String packageName;

	private NFCRFCardReader() {
		// Default device name when none is given.
		this("USERCARD");
	}

	/**
	 * @param deviceName device name
	 */
	public static NFCRFCardReader getInstance(String deviceName) {
		// The controller's default app name is used as the package key.
		return getInstance(MasterController.getInstance().getDefaultAppName(),deviceName);
	}

	private NFCRFCardReader(String deviceName) {
		this.deviceName = deviceName;
	}

	private final String deviceName;

	/*
	 * service kernel.
	 */
	private MasterController mMCtl = MasterController.getInstance();

	public boolean openDevice() {
		boolean res = false;
		// Success needs a reply with data whose first int is 0. A RequestException is printed and
		// reported as false, and both parcels are recycled on every path.
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeByteArray(StringUtil.getGBK(deviceName));
			request.writeInt(OPEN_MODE);
			mMCtl.request(packageName, 0x0f01, request, reply);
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

	/*
	 * id of search listener, once search task is cancelled, search listener
	 * will be released.
	 */
	private int mOnSearchListenerID = 0;

	public void closeDevice() {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// No reply field is read, and a failure is only printed.
			request.writeByteArray(StringUtil.getGBK(deviceName));
			mMCtl.request(packageName, 0x0f02, request, reply);
		} catch (RequestException e) {
			e.printStackTrace();
		} finally {
			request.recycle();
			reply.recycle();
		}
	}

	/**
	 * @param listener
	 *            listener while searching card
	 * @exception RequestException
	 *                request fail
	 */
	public void startPollCard(OnPollCardListener listener)
			throws RequestException {
		if (listener == null) {
			throw new IllegalArgumentException("poll card listener should't be null");
		}
		
		// A listener still saved under the last ID means a poll is running on this reader.
		if (ServiceVariable.getListener(mOnSearchListenerID) != null) {
			throw new RequestException("nfc reader is busy");
		}
		
		// Under the listener's lock, a listener already started on another reader is rejected; one
		// that is idle or already on this reader is bound here.
		synchronized (listener) {
			if (listener.isStarted()) {
				if (listener.getReader() != this) {
					throw new IllegalArgumentException("one listener cannot be used to listen two devices!");
				}
			}
			listener.setReader(this);
			listener.setStarted(true);
			listener.setPackageName(this.packageName);
		}
		
		// Must be saved before installListener and the request, because the event's teardown finds
		// the listener through this reader's mOnSearchListenerID.
		mOnSearchListenerID = ServiceVariable.saveListener(listener);
		
		Parcel request = Parcel.obtain();
		request.writeByteArray(StringUtil.getGBK(deviceName));
		try {
			mMCtl.installListener(packageName, listener);
			// The listener is the reply target, so the result comes later through onListened. If
			// either call throws, the parcel is still recycled and the exception propagates with
			// the listener still saved.
			mMCtl.request(packageName, 0x0f04, request, listener);
		} finally {
			request.recycle();
		}
	}

	/**
	 * @see #startPollCard(OnPollCardListener)
	 */
	public void stopPollCard() {
		// When no listener is saved, for example after a result has arrived or on a second call,
		// nothing is sent. Otherwise the listener is uninstalled first and then the stop request
		// goes out without a reply.
		RemoteListener l = ServiceVariable.removeListener(mOnSearchListenerID);
		if (l != null) {
			mMCtl.uninstallListener(packageName, l);

			Parcel request = Parcel.obtain();
			request.writeByteArray(StringUtil.getGBK(deviceName));
			try {
				mMCtl.request(packageName, 0x0f05, request);
			} catch (RequestException e) {
				e.printStackTrace();
			} finally {
				request.recycle();
			}
		}
	}

	/**
	 * @param led
	 *            the led to open
	 * @param onOff
	 *            true to turn the indicator light on, false else
	 * @return true for success, false else
	 */
	public boolean setLed(LEDID led, boolean onOff) {
		boolean res = false;
		// A null led returns false without sending any request.
		if (led == null) {
			return res;
		}
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		request.writeByteArray(StringUtil.getGBK(deviceName));
		// The ordinal is sent, so YELLOW to RED go as 0 to 3; reordering LEDID changes what the
		// service receives.
		request.writeInt(led.ordinal());
		request.writeInt(onOff ? 1 : 0);
		try {
			mMCtl.request(packageName, 0x0f08, request, reply);
			res=(0 == reply.readInt())?true:false;
		} catch (RequestException e) {
			e.printStackTrace();
		} finally {
			request.recycle();
			reply.recycle();
		}
		return res;
	}

	public int getCardUid(BytesBuffer response) throws RequestException {
		int rst = 0;
		// Returns the service's code. On 0 with bytes remaining, the UID replaces response's data;
		// otherwise response is untouched. RequestException reaches the caller.
		if (response == null) {
			throw new IllegalArgumentException("response should't be null");
		}
		Parcel reply = Parcel.obtain();
		Parcel request = Parcel.obtain();
		try {
			request.writeByteArray(StringUtil.getGBK(deviceName));
			mMCtl.request(packageName, 0x0f07, request, reply);
			rst = reply.readInt();
			if ((rst == 0) && (reply.dataAvail() > 0)) {
				response.setData(reply.createByteArray());
			}
		} finally {
			request.recycle();
			reply.recycle();
		}
		return rst;
	}

	/**
	 * @param cmd
	 *            The following is an instruction which be transparently
	 *            transmitted to the reader
	 * @param response
	 *            Equipment to deal with the results the correspong returned
	 *            data if no error, then the data will be returned
	 * @return the error code
	 * @see #getCardUid(BytesBuffer)
	 */
	public int transparent(byte[] cmd, BytesBuffer response)
			throws RequestException {
		int rst = 0;
		// Sends the device name and then the raw command. A nonzero code is logged and returned
		// with response unchanged, and a RequestException propagates.
		if (cmd == null || response == null) {
			throw new IllegalArgumentException(
					"cmd and response should't be null");
		}

		Parcel reply = Parcel.obtain();
		Parcel request = Parcel.obtain();
		try {
			request.writeByteArray(StringUtil.getGBK(deviceName));
			request.writeByteArray(cmd);
			mMCtl.request(packageName, 0x0f06, request, reply);
			rst=reply.readInt();
			if(rst==0){
				if(0<reply.dataAvail()) response.setData(reply.createByteArray());
			}
			else{
				Log.d(TAG,"transparent cmd fail, error:"+rst);
			}
		} finally {
			request.recycle();
			reply.recycle();
		}
		return rst;
	}

	private static String TAG="EPT-NFC";

	public static void removeInstance(String packageName){
		synchronized (sInstances) {
			// Drops the package's whole device map, so the next getInstance for that package
			// builds new readers instead of returning cached ones.
			if(sInstances.containsKey(packageName)){
				sInstances.remove(packageName);
			}
		}
	}
}
