/*
 * Static helpers for files on external storage: listing a directory, finding the storage root,
 * reading a whole file into bytes, and reading the current day's log. getLog reads the same
 * ObberiaLog/yyyy-MM-dd.log file that LogHandler.saveLogInfo2File appends to.
 * LogHandler.cleanHistoryLog lists that folder through getFilesByPath.
 */
package sytadex.common.orderhelper;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil {
	
	
	
	/**
	 * 查询路径下的文件
	 */
	public static File[] getFilesByPath(String path) throws Exception{
		File file = new File(path);
		// listFiles returns null, not an empty array, when the path is not a readable directory.
		return file.listFiles();
	}
	
	/**
	 * 得到sd卡的文件路径。
	 */
	public static String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}
		// When storage is not mounted, sdDir stays null and null is returned.
		if (sdDir == null) {
			return null;
		}
		return sdDir.toString();
	}
	
	/**
     * 获取本地文件转成byte[]
     */
    public static byte[] file2ByteArray(String filename) throws IOException {
        File file = new File(filename);
        if (!file.exists()) {
            throw new FileNotFoundException(filename);
        }
        // The file length only presizes the buffer; the stream still grows if more bytes are read.
        ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            int buf_size = 1024;
            byte[] buffer = new byte[buf_size];
            int len = 0;
            // read returns -1 at end of file. Each chunk of up to 1024 bytes is copied by its real
            // length len, so a short last read writes no stale bytes.
            while (-1 != (len = in.read(buffer, 0, buf_size))) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after printing so callers still see the failure; finally still closes both
            // streams.
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            bos.close();
        }
    }
    
    
    /**
   	 * 从 SD卡上读取日志。
   	 */
   	public static String getLog() {

   		DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
   		FileInputStream is = null;
   		String content = "";
   		try {
   			String sdPath = getSDPath();
   			if (sdPath == null) {
   				return content;
   			}
   			// Reads only the current day's file, named yyyy-MM-dd.log under ObberiaLog.
   			File file = new File(sdPath+"/ObberiaLog/", dateFormatter.format(new Date()) + ".log");
   			is = new FileInputStream(file);
   			// The array is sized from available(), and the bytes are decoded with the platform
   			// default charset.
   			byte[] b = new byte[is.available()];
   			is.read(b);
   			content = new String(b);
   			return content;
   		} catch (IOException e) {
   			// A missing file throws FileNotFoundException, an IOException, so the empty string is
   			// returned.
   			e.printStackTrace();
   		} finally {
   			if (is != null) {
   				try {
   					is.close();
   				} catch (IOException eio) {
   					Log.e("db-error", eio.toString());
   				}
   			}
   		}

   		return content;
   	}
}
