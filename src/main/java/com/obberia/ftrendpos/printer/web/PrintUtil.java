/*
 * Builds ESC/POS byte sequences for a receipt printer and writes them to an OutputStream that the
 * caller supplies. It also offers static helpers that measure how wide text prints and a network
 * test print. Each print method formats a command string, turns it into bytes with
 * EscposUtil.convertEscposToBinary, and writes the bytes only when the result is not null. Because
 * of that, setOut must be called before selectAlignment, printString or cutPaper. The static
 * helpers need no instance.
 */
package com.obberia.ftrendpos.printer.web;

import android.content.Context;
import android.util.Log;

import com.obberia.ftrendpos.printer.EscposUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Locale;

public class PrintUtil {
    public enum FONT {
        FONT_A,
        FONT_B,
    };
    public enum ALIGNMENT{
        LEFT,
        CENTER,
        RIGHT,
    }

    public final static String BORD = "ESC E 1";
    public final static String NOBORD = "ESC E 0";
    public final static String UNDERLINE = "";
    public final static String NOTWOHEIGHTANDWEIGHT = "GS ! 0";
    /**
     * 17 is 0x11: bit 0 doubles the height and bit 4 doubles the width. printString builds the
     * same value when both of its flags are true, and the 0 in NOTWOHEIGHTANDWEIGHT clears both.
     */
    public final static String TWOHEIGHTANDWEIGHT = "GS ! 17";
    public final static String TWOHEIGHT = "";
    public final static String TWOWHIGHT = "";

    public static final String PRINTMODE = "ESC ! 0";

    //feed paper
    public static final String MOVESTEP = "ESC J ";

    private static final int TRANSFER_TIMEOUT = 200;
    private OutputStream out;

    public OutputStream getOut() {
        return out;
    }

    public void setOut(OutputStream out) {
        this.out = out;
    }

    public void selectAlignment(ALIGNMENT alignment) throws IOException {
        // LEFT, CENTER and RIGHT map to the ESC a parameters 0, 1 and 2.
        int iAlignment = 0;
        switch (alignment) {
            case LEFT:
                iAlignment = 0;
                break;
            case CENTER:
                iAlignment = 1;
                break;
            case RIGHT:
                iAlignment = 2;
                break;
            default:
                break;
        }

        String command = String.format(Locale.getDefault(), "ESC a %d", iAlignment);
        byte[] b = EscposUtil.convertEscposToBinary(command);
        if (b != null) this.out.write(b);
    }

    /**
     * 打印
     * @param string 打印内容
     * @param font 字体
     * @param bold 加粗
     * @param underlined 下划线
     * @param doubleHeight 双倍高度
     * @param doubleWidth 双倍宽度
     * @throws IOException
     */
    public void printString(String string, FONT font, Boolean bold, Boolean underlined,Boolean doubleHeight,Boolean doubleWidth) throws IOException {
        // Every argument must be non-null. A null font fails in the switch, and a null Boolean
        // throws NullPointerException when unboxed, after the earlier settings were already
        // written.
        String command = "";
        switch (font) {
            case FONT_A:
                command = "ESC M 0";
                break;
            case FONT_B:
                command = "ESC M 1";
                break;
        }
        byte[] b = EscposUtil.convertEscposToBinary(command);
        if (b != null) this.out.write(b);

        if (bold) command = "ESC E 1";
        else command = "ESC E 0";
        b = EscposUtil.convertEscposToBinary(command);
        if (b != null) this.out.write(b);

        // 49 and 48 are the ASCII codes of '1' and '0', which ESC - accepts for underline on and
        // off.
        if (underlined) command = "ESC - 49";
        else command = "ESC - 48";
        b = EscposUtil.convertEscposToBinary(command);
        if (b != null) this.out.write(b);

        // With doubleHeight true and doubleWidth false this gives 1, so the command is GS ! 1.
        // With both true it gives 1 | 0x10 = 17.
        int options=0;
        if (doubleHeight) options = options | 1;
        if (doubleWidth) options = options | 0x10;
        b = EscposUtil.convertEscposToBinary(String.format(Locale.getDefault(), "GS ! %d", options));
        if (b != null) this.out.write(b);

        // The text is placed inside single quotes in the command string and followed by LF, so
        // every call ends its text with a line feed.
        b = EscposUtil.convertEscposToBinary(String.format(Locale.getDefault(), "'%s' LF", string));
        if (b != null) this.out.write(b);
    }

    public void cutPaper() throws IOException{
        // Sends GS V with mode 65 and parameter 20; testConnect sends the same string after its
        // test text.
        String command = "GS V 65 20";
        byte[] b = EscposUtil.convertEscposToBinary(command);
        if (b != null) this.out.write(b);
    }

    //判断是否是ASCII字符
    public static boolean isLetter(char c) {
        // c / 0x80 is 0 only for codes 0 to 127. For example, 'A' (65) gives 0 and returns true,
        // while '中' (0x4E2D) gives 156 and returns false.
        int k = 0x80;
        return c / k == 0 ? true : false;
    }

    //判断字符串是否为空
    public static boolean isNull(String str) {
        // True for null, for text that is blank after trimming, and for the word null in any
        // letter case, with or without surrounding spaces.
        if (str == null || str.trim().equals("") || str.trim()
                .equalsIgnoreCase("null")) {
            return true;
        } else {
            return false;
        }
    }


    //获得字符长度
    public static int length(String s) {

        if (s == null) {
            return 0;
        }

        // Counts 1 for each ASCII char and 2 for every other char, so "ab中" gives 4 and a
        // full-width comma also counts 2.
        char[] c = s.toCharArray();
        int len = 0;
        for (int i = 0; i < c.length; i++) {
            len++;
            if (!isLetter(c[i])) {
                len++;
            }
        }
        return len;
    }

    public static int getLength(String s) {
        int valueLength = 0;
        String chinese = "[\u4e00-\u9fa5]";
// 获取字段值的长度，中文字符长度为2，其他字符长度为1
        for (int i = 0; i < s.length(); i++) {
            String temp = s.substring(i, i + 1);
            if (temp.matches(chinese)) {
                valueLength += 2;
            }else {
                valueLength += 1;
            }
        }
        return valueLength;
    }

    public static String testConnect(String host, Context context) {
        Log.i("", "---->host:" + host);
        String msg = "";
        String rtn = "";
        try {
            // The first connection reads whatever bytes are already available, which may be none,
            // then sends ESC M 1 and closes.
            Socket socket = new Socket(host, 9100);
            Log.d("", "---->11:" + msg);
            InputStream in = socket.getInputStream();
            Log.d("", "---->12:" + msg);
            byte[] buffer = new byte[in.available()];
            Log.d("", "---->13:" + msg);
            in.read(buffer);
            Log.d("", "---->14:" + msg);
            msg = new String(buffer);
            Log.d("", "---->1:" + msg);

            //不显示英文24点阵
            OutputStream out           = socket.getOutputStream();
            msg = "ESC M 1";
            out.write(EscposUtil.convertEscposToBinary(msg));
            Log.d("", "---->2:" + msg);
            out.flush();
            out.close();
            in.close();
            socket.close();
            //打印成功
            Socket socket2 = new Socket(host, 9100);
            OutputStream out1 = socket2.getOutputStream();
            msg = "成功";
            out1.write(msg.getBytes("GB18030"));
            Log.d("", "---->2:" + msg);
            //切割
            String command = "GS V 65 20";
            out1.write(EscposUtil.convertEscposToBinary(command));
            out1.flush();
            out1.close();
            socket2.close();
            rtn = "succsece";
        } catch (UnknownHostException e) {
            rtn = "UnknownHostException";
        } catch (IOException e) {
            rtn = "IOException";
            e.printStackTrace();
        }
        return rtn;
    }

}
