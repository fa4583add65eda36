/*
 * Builds a close-only dialog whose body is the last part of the log file LogHandler writes for
 * today. The log is read once, inside newInstance, so the text does not change while the dialog
 * stays open.
 */
package sytadex.common.orderhelper.Dialog;

import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import sytadex.common.orderhelper.LogHandler;

/**
 * 控制台：显示订单助手当天日志（LogHandler 写入的 ObberiaLog/yyyy-MM-dd.log）的最后一段。
 */
public class ConsoleDialog extends UIAlertView {

    public static ConsoleDialog newInstance() {
        final ConsoleDialog frag = new ConsoleDialog();
        frag.setContent("控制台", readTodayLog(), "", "关闭");
        // 只显示关闭按钮
        frag.setType(1);
        frag.setListener(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frag.onStop();
            }
        });
        return frag;
    }

    private static String readTodayLog() {
        try {
            File file = new File(LogHandler.getInstance().getSDPath() + "/ObberiaLog/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".log");
            FileInputStream in = new FileInputStream(file);
            // The buffer is sized from the file length, so the whole file is read in a single
            // call.
            byte[] data = new byte[(int) file.length()];
            // read returns -1 for an empty file; Math.max turns that into a length of 0, which
            // gives an empty string.
            int n = in.read(data);
            in.close();
            // Decoded with the platform default charset.
            String log = new String(data, 0, Math.max(n, 0));
            // 只显示最后 5000 个字符
            return log.length() > 5000 ? log.substring(log.length() - 5000) : log;
        } catch (Exception e) {
            // Shown when today's file does not exist yet, or when reading fails in any way.
            return "没有日志";
        }
    }
}
