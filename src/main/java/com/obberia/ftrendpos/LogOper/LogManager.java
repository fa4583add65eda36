/*
 * Appends one line per member-card amount change to a per-day log file. It does nothing when
 * external storage is not mounted, and it logs any failure instead of throwing it.
 */
package com.obberia.ftrendpos.LogOper;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 会员卡金额变动记录：SD 卡 ObberiaCardLog/ 下一天一个文件，每行 时间|会员|金额
 */
public class LogManager {

	public static void saveCardInfo2File(String vipId, String amount, Activity activity) {
		try {
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				return;
			}
			String path = Environment.getExternalStorageDirectory() + "/ObberiaCardLog/";
			new File(path).mkdirs();
			Date now = new Date();
			// Append mode keeps earlier entries for the same day. The file name and the line's
			// time come from one Date, so they always agree.
			FileOutputStream fos = new FileOutputStream(path + new SimpleDateFormat("yyyy-MM-dd").format(now) + ".log", true);
			fos.write((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now) + "|" + vipId + "|" + amount + "\n").getBytes("UTF-8"));
			fos.close();
		} catch (Exception e) {
			Log.e("LogManager", "saveCardInfo2File", e);
		}
	}
}
