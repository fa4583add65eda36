package demo.printer.pl.Serial;

public class JniSerial {
	static {
		// The library loads on first use of this class, and every native method depends on it.
		System.loadLibrary("plPrinter107");
	}
	private static native int _init(byte[] devname, byte[] bund);
	//串口初始化 devname 端口名 bund 波特率
	public int jni_init(byte[] devname, byte[] bund)
	{
		return _init(devname,bund);
	}
	//写函数 
	public static native int _write(int fd, byte[] data);
	//读函数
	public static native byte[] _read(int fd, int len);
	//读带超时的函数
	public static native byte[] _read(int fd, int len, int msec);
	//检查设备是否存在
	public static native boolean checkdev(byte[] devname);
	//修改波特率
	public static native void __changeBund(int fd, byte[]bund);
	//关闭设备句柄
	public static native boolean closeDev(int fd);
	//返回是否有数据可读  参数 1 fd
	public static native int _readOK(int fd);
	//检查是否可写 参数 fd 返回 yes or no
	public static native boolean _writeOK(int fd);
	public static native int byteToread(int fd);
	//获取位图数据
	//数组作为输入
	public static native byte[] getRasterBmp(byte[] input);
	public static native int PrintRasterBmp(byte[] bmpdata, int bmpSize);
	//cashBox
	public static native void cashBox();
	
	public static native int initHtoplug();
	public static native byte[] recUevent(int fpp);
	
	/**
	 * Overload that also takes line settings, as in printer's databits, parity, stopbits and
	 * flow_ctrl.
	 */
	public static native int _init(byte[] devname, byte[] bund, int databits, int parity,
			int stopbits, int flowCtrl);
}
