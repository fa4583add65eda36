/*
 * Records stack traces of uncaught exceptions, and any text or Throwable handed to it, by
 * appending timestamped entries to one file per day under ObberiaCrashLog on external storage.
 * init installs the shared instance as the process-wide default handler and keeps the handler it
 * replaces. After writing the log, uncaughtException passes the crash on to that kept handler.
 * Both saveCrashInfo2File overloads end in the String version, which does all file handling.
 */
package sytadex.common.orderhelper;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 未捕获异常和程序记录的错误写入 SD 卡 ObberiaCrashLog/ 下的日志（LogHandler 上传该目录）。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = "CrashHandler";

	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	/**
	 * Created eagerly. Because the constructor is protected, getInstance is the usual way to reach
	 * it.
	 */
	private static CrashHandler INSTANCE = new CrashHandler();
	private Context mContext;

	/**
	 * Stamps each entry to the second. The file name only carries the day, so several entries can
	 * share one file.
	 */
	private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

	protected CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * 初始化：设为程序的默认异常处理器
	 */
	public void init(Context context) {
		mContext = context;
		// Read before the replacement below, so it still holds the previous handler. A second init
		// call would store this same object here.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The log is written first and the crash forwarded afterwards, because the forwarded
		// default handler normally ends the process.
		saveCrashInfo2File(ex);
		// Null when no default handler existed at init time, or when init never ran; the crash is
		// then only logged.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 异常的堆栈写入崩溃日志
	 */
	public String saveCrashInfo2File(Throwable ex) {
		StringWriter writer = new StringWriter();
		// printStackTrace also writes any "Caused by" chain, so the whole chain lands in the file.
		ex.printStackTrace(new PrintWriter(writer));
		return saveCrashInfo2File(writer.toString());
	}

	/**
	 * 写入崩溃日志，一天一个文件，每条前加时间
	 *
	 * @return 文件名，未写入时为 null
	 */
	public String saveCrashInfo2File(String info) {
		try {
			// When storage is not mounted, nothing is written and the caller gets null.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				return null;
			}
			String path = Environment.getExternalStorageDirectory() + "/ObberiaCrashLog/";
			new File(path).mkdirs();
			String fileName = "crash-" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".log";
			// Opened with append set to true, so all entries of one day accumulate in the same
			// crash-yyyy-MM-dd.log file.
			FileOutputStream fos = new FileOutputStream(path + fileName, true);
			fos.write(("[" + formatter.format(new Date()) + "]" + info + "\n").getBytes());
			fos.close();
			return fileName;
		} catch (Exception e) {
			// Any failure is logged to logcat under TAG and the caller gets null, as it would for
			// unmounted storage.
			Log.e(TAG, "an error occured while writing file...", e);
		}
		return null;
	}
}
