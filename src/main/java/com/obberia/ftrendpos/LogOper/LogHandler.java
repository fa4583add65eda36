/*
 * Singleton that appends timestamped lines to a daily log file in the ObberiaLog folder on
 * external storage, deletes old logs and uploads zipped logs. saveLogInfo2File() writes to a
 * yyyy-MM-dd.log file and renames it with a random suffix once it passes 100,000,000 bytes.
 * cleanHistoryLog() deletes files dated more than seven days back and records each deletion
 * through saveLogInfo2File(). sendToServer() zips the log, crash-log and database folders, then
 * sends each zip through PosApi.consoleLog on a background thread and reports the result in a
 * Toast. init() must supply the Context used for Toasts and CashierFunc lookups before uploading.
 */
package com.obberia.ftrendpos.LogOper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.Pos;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.OnlineInterface.PosApi;
import com.obberia.ftrendpos.Test.DBTest;
import com.obberia.ftrendpos.Util.FileUtil;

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

import org.json.JSONObject;

public class LogHandler {

	public static final String TAG = "CrashHandler";

	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	// LogHandler实例
	private static LogHandler INSTANCE = new LogHandler();
	// 程序的Context对象
	private Context mContext;
	private String nameString;

	// 用来存储设备信息
	private Map infos = new HashMap();

	// 用于格式化日志时间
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

	/**
	 * 收集设备参数信息
	 * 
	 * @param ctx
	 */
	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? null
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				// The version name and code are each stored with the value as its own key.
				infos.put(versionName, versionName);
				infos.put(versionCode, versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "an error occured when collect package info," + e);
		}
		// Reads every static field of Build through reflection; a field that throws, such as a
		// null value on toString(), is logged and skipped.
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
	 * 获取SD卡上的日志目录
	 */
	public File getTodayLog() {
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String time = formatter.format(new Date());
		String fileName = time + ".log";
		File file = null;
		// Returns the ObberiaLog directory, creating it if needed, or null when external storage
		// is not mounted.
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			String path = getSDPath() + "/ObberiaLog/";
			file = (new File(path));
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		return file;
	}
	

	/**
	 * 保存日志信息到文件中
	 * 
	 * @param info
	 * @return 返回文件名称
	 */
	public String saveLogInfo2File(String info) {
		String fileName = null;
		StringBuffer sb = new StringBuffer();
		try {
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			info = "[" + this.formatter.format(new Date()) + "]" + info;
			sb.append(info);

			
			String time = formatter.format(new Date());
			fileName = time + ".log";
			if (Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED)) {
				String path = getSDPath() + "/ObberiaLog/";

				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();

				}
				File oldfile = new File(path + fileName);

				// 日志文件超过100M就改名重新记录日志
				if (FileUtil.getFileSize(oldfile) > 100000000L) {
					String newfileString = fileName + "_"
							+ DBTest.getRandom(100000, 999999);// 时间_6位随机数
					File newfile = new File(path + newfileString);
					oldfile.renameTo(newfile);
				}

				try {
					// Opened in append mode, so lines build up across calls during the same day.
					FileOutputStream fos = new FileOutputStream(path + fileName, true);
					fos.write((sb.toString() + "\n").getBytes());
					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			Log.e(TAG, "an error occured while writing file...", e);
			// Null only on an unexpected exception; when storage is not mounted, the name is still
			// returned though nothing was written.
			fileName = null;
		}
		return fileName;

	}

	/**
	 * 获得SDCard路径
	 */
	public String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在

		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
		}
		return sdDir.toString();

	}

	/**
	 * 清理历史日志
	 */
	public void cleanHistoryLog() {
		try {
			String path = getSDPath() + "/ObberiaLog/";
			File[] filelist = FileUtil.getFilesByPath(path);
			for (int i = 0; i < filelist.length; i++) {

				// Only names longer than 10 characters are checked; their first 10 characters are
				// parsed as yyyy-MM-dd.
				if (filelist[i].getName().length() > 10) {
					try {
						DateFormat formatter = new SimpleDateFormat(
								"yyyy-MM-dd");
						Date logdate = formatter.parse(filelist[i].getName()
								.substring(0, 10));// 拿到日期前10位

						// 获取当前系统的时间
						Calendar calendar = Calendar.getInstance();
						// The cutoff is now minus seven days, keeping the current time of day, and
						// the lenient Calendar rolls early-January dates back into the previous
						// year. The parsed log date is midnight, so a file from seven days ago is
						// deleted and one from six days ago is kept.
						calendar.set(Calendar.DAY_OF_YEAR,
								calendar.get(Calendar.DAY_OF_YEAR) - 7);

						Date oldSevenDate = calendar.getTime();
						if (oldSevenDate.after(logdate)) {
							filelist[i].delete();
							// The deletion is recorded in today's file, which is never old enough
							// to be deleted itself.
							saveLogInfo2File(filelist[i].getName() + " 日志删除成功");
						}

					} catch (Exception e) {
						e.printStackTrace();
						saveLogInfo2File(e.getMessage() + ",删除日志时发生错误");
						// 日期格式转化出错就直接删除
						try {
							filelist[i].delete();
						} catch (Exception e1) {
							e.printStackTrace();
							saveLogInfo2File(e.getMessage() + ",删除日志错误");
						}

					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			saveLogInfo2File(e.getMessage() + ",删除日志错误1");
		}

	}

	public void sendAllLogToServer() {
		try {
			Toast.makeText(mContext, "正在为您上传日志，请稍后", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			sendToServer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendToServer() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					// The app's private databases directory, zipped along with both log folders.
					String datapath = Environment.getDataDirectory()+"/data/com.obberia.ftrendpos/databases";
					String path = getSDPath() + "/ObberiaLog/";
					String crashpath = LogHandler.this.getSDPath() + "/ObberiaCrashLog/";

					String zippath = getSDPath() + "/obberiaZipLog/log.zip";
					String crashzippath = LogHandler.this.getSDPath() + "/obberiaZipLog/crashlog.zip";
					String datazippath = getSDPath() + "/obberiaZipLog/databases.zip";

					String zipFilePath = getSDPath() + "/obberiaZipLog/";

					File testfile = new File(zipFilePath); // 判断文件夹是否已经存在
					if (!testfile.exists()) {
						// mkdir() creates only the last folder level, so this needs the storage
						// root to already exist.
						testfile.mkdir(); // 创建文件夹
					}

					FileUtil.zipFolder(path, zippath);
					FileUtil.zipFolder(crashpath, crashzippath);
					FileUtil.zipFolder(datapath, datazippath);

					File[] filelist = FileUtil.getFilesByPath(zipFilePath);
					boolean issuccess = true;

					for (int i = 0; i < filelist.length; i++) {
						String requestResult = "";

						// The POS and the first branch are looked up again for each file; an empty
						// branch list throws and the outer catch shows the failure Toast.
						Pos _getpos = new CashierFunc(mContext).getPos();
						Branch branch = (Branch) new CashierFunc(mContext).getBranchInfo().get(0);
						int tenantId = _getpos.getTenant_id();

						requestResult = PosApi.consoleLog(filelist[i], _getpos.getId(), tenantId, branch.getId());
						Log.i("consoleLog", requestResult + "");
						Thread.sleep(500);
						try {
							// Success is judged only by whether the response parses as a JSON
							// object; one failure among the files marks the whole upload as
							// failed.
							JSONObject jsonObject = new JSONObject(requestResult);
						} catch (Exception e) {
							issuccess = false;
						}

					}
					if (issuccess == true) {
						// A Looper is prepared so the Toast can be shown from this worker thread;
						// loop() then keeps the thread running.
						Looper.prepare();
						Toast.makeText(mContext, "日志已成功上传", Toast.LENGTH_LONG).show();
						Looper.loop();
					} else {
						Looper.prepare();
						Toast.makeText(mContext, "日志上传失败，请重试", Toast.LENGTH_LONG).show();
						Looper.loop();
					}

				} catch (Exception e) {
					e.printStackTrace();
					if (mContext != null) {
						Looper.prepare();
						Toast.makeText(mContext, "日志上传失败:" + e.getMessage(), Toast.LENGTH_LONG).show();
						Looper.loop();
					}

				}

			}
		};
		thread.start();

	}
}
