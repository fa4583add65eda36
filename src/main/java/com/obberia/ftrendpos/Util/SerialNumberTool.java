/*
 * A counter shared by the whole process that hands out zero-padded serial numbers; the count
 * exists only in memory.
 */
package com.obberia.ftrendpos.Util;

/**
 * 练习和演示模式的单号：数据库只读，序号只在本次运行中递增。
 */
public class SerialNumberTool {

    private static SerialNumberTool instance;
    private long number = 0;

    private SerialNumberTool() {
    }

    public static synchronized SerialNumberTool getInstance() {
        if (instance == null) {
            instance = new SerialNumberTool();
        }
        return instance;
    }

    /**
     * 下一个序号，补零到 length 位，如 generaterNextNumber(4) 依次为 0001、0002…，到 9999 后回到 0001
     */
    public synchronized String generaterNextNumber(int length) {
        long max = (long) Math.pow(10, length) - 1;
        // All lengths share one counter: if the last call returned 0005, a call with length 2
        // returns 06, but if number had reached 150, length 2 restarts at 1.
        number = number >= max ? 1 : number + 1;
        // The format pattern is built from length, so length 4 gives %04d.
        return String.format("%0" + length + "d", number);
    }
}
