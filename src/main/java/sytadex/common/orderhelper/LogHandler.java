/*
 * Singleton that appends timestamped lines to a per-day file under ObberiaLog on external storage
 * and deletes such files older than seven days. saveLogInfo2File writes only when storage is
 * mounted. cleanHistoryLog lists the folder through FileUtil and parses the date from each file
 * name. It records each deletion or error back through saveLogInfo2File into the current day's
 * file. collectDeviceInfo fills the shared infos map from package data and Build fields read by
 * reflection.
 */
package sytadex.common.orderhelper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 日志处理类,将日志写入SD卡并清理历史日志.
 */
public class LogHandler {

	/** Debug Log. */
	public static final String TAG = "CrashHandler";
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static LogHandler INSTANCE = new LogHandler();
    private Context mContext;
    
    /** 系统默认的UncaughtException处理类 */
    @SuppressWarnings("unused")
	private Thread.UncaughtExceptionHandler mDefaultHandler;

    /** 用来存储设备信息和异常信息 */
	@SuppressWarnings("rawtypes")
	private Map infos = new HashMap();

	private String nameString;

    /** 用于格式化日期,作为日志内容的时间前缀 */
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

    /** 保证只有一个LogHandler实例 */
    private LogHandler() {
    }

    /** 获取LogHandler实例 ,单例模式 */
    public static LogHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
       
        mContext = context;
    }

    /** 收集设备参数信息 */
    public void collectDeviceInfo(Context ctx) {
		try {
		
			// If the package is not found, the error is logged and the Build fields below are
			// still collected.
			PackageManager pm = ctx.getPackageManager();// 获得包管理器
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);// 得到该应用的信息
			if (pi != null) {

				String versionName = pi.versionName;
				String versionCode = pi.versionCode + "";
				infos.put(versionName, versionName);
				infos.put(versionCode, versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "an error occured when collect package info," + e);
		}
		// Each declared Build field is read statically with get(null). A failure on any one field,
		// such as a null value on toString, is logged, and the loop moves on.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);

				infos.put(field.getName(), field.get(null).toString());
				Log.d(TAG, field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e(TAG, "an error occured when collect crash info," + e);
			}
		}
	}

    /**
	 * 保存日志信息到文件中
	 * 
	 * @return 返回文件名称
	 */
	public String saveLogInfo2File(String content) {

		try {
			StringBuffer sb = new StringBuffer();
			DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
			// Yields lines shaped [yyyy-MM-dd_HH-mm-ss]content: the bracket closes here and opens
			// in the append below.
			content = formatter.format(new Date()) + "]" + content;
			sb.append("[" + content);

			String time = dateFormatter.format(new Date());
			// One file per calendar day. Its 10-character yyyy-MM-dd prefix is what
			// cleanHistoryLog parses back.
			String fileName = time + ".log";
			// When storage is not mounted, nothing is written, but the file name is still
			// returned.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String path = getSDPath() + "/ObberiaLog/";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				try {
					// Append mode makes every call on the same day add one line to the same file;
					// a write failure is printed and the name is still returned.
					FileOutputStream fos = new FileOutputStream(path + fileName, true);
					fos.write((sb.toString() + "\n").getBytes());
					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				new File(path + fileName);
			}
			return fileName;
		} catch (Exception e) {
			Log.e(TAG, "an error occured while writing file...", e);
		}
		// Reached only when something outside the inner try throws.
		return null;
	}
	 
	public String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}
		// Throws NullPointerException when storage is not mounted. cleanHistoryLog calls this
		// inside its try, so there it is caught.
		return sdDir.toString();
	}

	/**
	 * 清理一周之前的日志
	 */
	public void cleanHistoryLog() {
		try {
			// If the folder is missing, files is null, files.length throws, and the outer catch
			// logs it.
			String path = getSDPath() + "/ObberiaLog/";
			File[] files = FileUtil.getFilesByPath(path);
			for (int i = 0; i < files.length; i++) {
				String name = files[i].getName();
				// Names of 10 characters or fewer are skipped. Longer ones must begin with
				// yyyy-MM-dd.
				if (name.length() <= 10)
					continue;
				try {
					DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
					Date date = null;
					date = dateFormatter.parse(files[i].getName().substring(0,
							10));
					Calendar calendar = Calendar.getInstance();
					// The cutoff is now minus seven days, at the current time of day. A
					// DAY_OF_YEAR below 1 rolls into the previous year because Calendar is lenient
					// by default.
					calendar.set(Calendar.DAY_OF_YEAR,
							calendar.get(Calendar.DAY_OF_YEAR) - 7);
					Date oldSevenDate = calendar.getTime();
					// A file dated seven days ago parses to that day's midnight, which is before
					// the cutoff's time of day, so it is deleted. A file dated six days ago is
					// kept.
					if (oldSevenDate.after(date)) {
						files[i].delete();
						// The deletion is recorded in the current day's file, which is itself
						// never deleted because today is after the cutoff.
						saveLogInfo2File(files[i].getName() + " 日志删除成功");
					}
						
				} catch (Exception e) {
					// A name whose first ten characters do not parse as a date ends up here, and
					// that file is deleted too.
					e.printStackTrace();
					saveLogInfo2File(e.getMessage() + ",删除日志时发生错误");
					try {
						files[i].delete();
					} catch (Exception ex) {
						e.printStackTrace();
						saveLogInfo2File(e.getMessage() + ",删除日志错误");
					}
					
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			saveLogInfo2File(e.getMessage() + ",删除日志错误1");
		}
	}

	

}
