/*
 * Drives a segmented digit display and its indicator lights by sending Parcel requests through
 * MasterController, using a numeric request code per operation. Instances are cached per package
 * name, and that name goes with every request. Each call obtains a request and a reply parcel,
 * writes its arguments in a fixed order, and reads a status int first. Both parcels are recycled
 * in finally. The query methods share one request code, with an item selector, an index and a
 * count. A RequestException is printed and turned into false, -1 or null.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.log.Logger;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class Digled {
	static final Logger logger = Logger.getLogger(Digled.class);
	static final String TAG = Digled.class.getSimpleName();
	public static final int OPEN_MODE_DEFAULT = 0x00;
	public static final int EM_SUCCESS = 0;
	public static final int EM_ERROR = 1;		//操作失败

	public static final int EM_digled_NO_DEVICE = 16;	  //打开数码管设备失败
	public static final int EM_digled_OVERFLOW = 17;	  //显示数字越界
	public static final int EM_digled_ERRDATA = 18;		//数据格式错误

	public static final int EM_ERRPARAM = 139;		//参数错误
	public static final int EM_DEVICE_DISABLE = 141;	//设备不支持

	public static final int ALIGN_LEFT = 0x31;            // 左对齐，负值
	public static final int ALIGN_RIGHT = 0x32;            // 右对齐，负值
	public static final int ALIGN_LEFT_POSITIVE = 0xB1;     // 左对齐，正值
	public static final int ALIGN_RIGHT_POSITIVE = 0xB2;    // 右对齐，正值

	public static final int LIGHT_OFF=0;					// 指示灯灭
	public static final int LIGHT_ON=1;					// 指示灯亮

	public static final int LIGHT_AMOUT=1;					// 指示灯总数
	public static final int LIGHT_BALANCE=2;					// 指示灯平衡功能支持
	/**
	 * Item selectors, written as the first int of a request with code 3592 that picks which
	 * property is returned.
	 */
	private final int ITEM_LINE_NUMBER = 1;
	private final int ITEM_LIGHT_NUMBER = 2;
	private final int ITEM_LINE_MAX = 3;
	private final int ITEM_LIGHT_TYPE = 4;

	/**
	 * Guarded by synchronizing on the map itself. Entries are never removed. HashMap also accepts
	 * a null package name as a key.
	 */
	private static Map<String, Digled> sInstances = new HashMap<String, Digled>();
	
	private String packageName;
	
	private Digled() {
	}

	public static Digled getInstance() {
		// Keyed by MasterController's default app name.
		return getInstance(MasterController.getInstance().getDefaultAppName());
	}
	
	public static Digled getInstance(String packageName) {
		synchronized (sInstances) {
			Digled device = null;
			if (sInstances.containsKey(packageName))
				device = sInstances.get(packageName);
			else {
				device = new Digled();
				device.packageName = packageName;
				sInstances.put(packageName, device);
			}
			return device;
		}
	}
	
	/**
	 * 清除指定行的显示内容
	 */
	public boolean clearLine(int line) {
		// Lines are numbered from 1. Smaller values are rejected before any request is sent.
		if (line < 1) {
			logger.error("line number must >= 1");
			return false;
		}

		Parcel reply = Parcel.obtain();
		Parcel request = Parcel.obtain();

		try {
			request.writeInt(line);
			MasterController.getInstance().request(packageName, 
					3589, request, reply);
			// Only a status equal to EM_SUCCESS counts as success. Any other code, such as
			// EM_ERRPARAM, gives false.
			return reply.readInt() == EM_SUCCESS;
		} catch (RequestException e) {
			// The exception is only printed. Control then reaches the final return false.
			e.printStackTrace();
		} finally {
			// Recycling in finally returns both parcels to the pool on every path, including the
			// early returns.
			request.recycle();
			reply.recycle();
		}

		return false;
	}

	/**
	 * 根据对齐模式格式化显示内容
	 */
	public boolean dispaly(int line, int align, String format, float number) {
		if (line < 1) {
			logger.error("line number must >= 1");
			return false;
		}

		Parcel reply = Parcel.obtain();
		Parcel request = Parcel.obtain();

		try {
			// The order is line, align, the bytes from StringUtil.getGBK(format), then the float.
			// The receiver reads the fields in this same order.
			request.writeInt(line);
			// align is one of the ALIGN_* values.
			request.writeInt(align);
			request.writeByteArray(StringUtil.getGBK(format));
			request.writeFloat(number);
			MasterController.getInstance().request(packageName, 
					3587, request, reply);
			return reply.readInt() == EM_SUCCESS;
		} catch (RequestException e) {
			e.printStackTrace();
		} finally {
			request.recycle();
			reply.recycle();
		}

		return false;
	}

	/**
	 * 显示原始字符串
	 */
	public boolean displaySeg(int line, int align, int[] seg) {
		if (line < 1) {
			logger.error("line number must >= 1");
			return false;
		}

		if (seg == null || seg.length == 0) {
			logger.error("seg is empty");
			return false;
		}

		Parcel reply = Parcel.obtain();
		Parcel request = Parcel.obtain();

		try {
			request.writeInt(line);
			request.writeInt(align);

			// A length prefix comes before the values. For example, seg {5, 7} is written as 2, 5,
			// 7.
			int segLen = seg.length;
			request.writeInt(segLen);
			for (int i = 0; i < segLen; ++i) {
				request.writeInt(seg[i]);
			}
			MasterController.getInstance().request(packageName, 
					3588, request, reply);
			return reply.readInt() == EM_SUCCESS;
		} catch (RequestException e) {
			e.printStackTrace();
		} finally {
			request.recycle();
			reply.recycle();
		}

		return false;
	}

	/**
	 * 获取数字总行数
	 */
	public int getLineNumber() {
		Parcel reply = Parcel.obtain();
		Parcel request = Parcel.obtain();

		try {
			// A query for one value: the item, index 0, and a count of 1.
			request.writeInt(ITEM_LINE_NUMBER);
			request.writeInt(0);
			request.writeInt(1);
			MasterController.getInstance().request(packageName, 
					3592, request, reply);
			int ret = reply.readInt();
			if (ret != EM_SUCCESS) {
				logger.error("fail to get line number, ret:" + ret);
				return -1;
			}

			// After the status, the reply holds a count and then that many ints. The count is read
			// only to move past it to the value.
			int len = reply.readInt();
			int lineNumber = reply.readInt();
			return lineNumber;
		} catch (RequestException e) {
			e.printStackTrace();
		} finally {
			request.recycle();
			reply.recycle();
		}

		return -1;
	}

	/**
	 * 获取该设备上指示灯的个数
	 */
	public int getLightNumber() {
		Parcel reply = Parcel.obtain();
		Parcel request = Parcel.obtain();

		try {
			request.writeInt(ITEM_LIGHT_NUMBER);
			request.writeInt(0);
			request.writeInt(1);
			MasterController.getInstance().request(packageName, 
					3592, request, reply);
			int ret = reply.readInt();
			if (ret != EM_SUCCESS) {
				logger.error("fail to get light number, ret:" + ret);
				return -1;
			}

			int len = reply.readInt();
			int lightNumber = reply.readInt();
			return lightNumber;
		} catch (RequestException e) {
			e.printStackTrace();
		} finally {
			request.recycle();
			reply.recycle();
		}

		return -1;
	}

	/**
	 * 获取该设备上各行显示数字的最大位数
	 */
	public int getLineMax(int line) {
		if (line < 1) {
			logger.error("line number must >= 1");
			return -1;
		}

		Parcel reply = Parcel.obtain();
		Parcel request = Parcel.obtain();

		try {
			request.writeInt(ITEM_LINE_MAX);
			// The requested line goes in the index slot, unlike the other queries, which send 0.
			request.writeInt(line);
			request.writeInt(1);
			MasterController.getInstance().request(packageName, 
					3592, request, reply);
			int ret = reply.readInt();
			if (ret != EM_SUCCESS) {
				logger.error("fail to get line max light number, ret:" + ret);
				return -1;
			}

			int len = reply.readInt();
			int lineMaxNumber = reply.readInt();
			return lineMaxNumber;
		} catch (RequestException e) {
			e.printStackTrace();
		} finally {
			request.recycle();
			reply.recycle();
		}

		return -1;
	}

	/**
	 * 获取每个指示灯的颜色
	 */
	public int[] getLightType() {
		// This takes two round trips. If the light count is not positive, including the -1
		// returned on failure, null is returned and the second request is skipped.
		int lightNumber = getLightNumber();
		if (lightNumber <= 0) {
			logger.error("light number must > 0");
			return null;
		}

		Parcel reply = Parcel.obtain();
		Parcel request = Parcel.obtain();
		
		
		try {
			request.writeInt(ITEM_LIGHT_TYPE);
			request.writeInt(0);
			// Asks for one entry per light. The array is still sized from the count in the reply,
			// not from lightNumber.
			request.writeInt(lightNumber);
			
			MasterController.getInstance().request(packageName, 
					3592, request, reply);
			
			int ret = reply.readInt();
			if (ret != EM_SUCCESS) {
				logger.error("fail to get light type, ret:" + ret);
				return null;
			}

			int len = reply.readInt();
			int[] lightType = new int[len];
			for (int i = 0; i < len; ++i) {
				lightType[i] = reply.readInt();
			}
			return lightType;
		} catch (RequestException e) {
			e.printStackTrace();
		} finally {
			request.recycle();
			reply.recycle();
		}

		return null;
	}

	/**
	 * 获取各指示灯的状态
	 */
	public int getLightStatus(int lightName) {
		Parcel reply = Parcel.obtain();
		Parcel request = Parcel.obtain();

		try {
			// The light id is the only request field for code 3591.
			request.writeInt(lightName);
			MasterController.getInstance().request(packageName, 
					3591, request, reply);
			int ret = reply.readInt();
			if (ret != EM_SUCCESS) {
				logger.error("fail to get light status, ret:" + ret);
				// -1 marks failure, which keeps it apart from LIGHT_OFF (0) and LIGHT_ON (1).
				return -1;
			}

			int status = reply.readInt();
			return status;
		} catch (RequestException e) {
			e.printStackTrace();
		} finally {
			request.recycle();
			reply.recycle();
		}

		return -1;
	}

	/**
	 * 设置各指示灯的状态
	 */
	public boolean setLightStatus(int lightName, int status) {
		Parcel reply = Parcel.obtain();
		Parcel request = Parcel.obtain();

		try {
			// The light id comes first, then the requested state, for code 3590.
			request.writeInt(lightName);
			request.writeInt(status);
			MasterController.getInstance().request(packageName, 
					3590, request, reply);
			return reply.readInt() == EM_SUCCESS;
		} catch (RequestException e) {
			e.printStackTrace();
		} finally {
			request.recycle();
			reply.recycle();
		}

		return false;
	}
}
