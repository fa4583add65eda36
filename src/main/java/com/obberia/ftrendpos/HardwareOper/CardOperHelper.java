/*
 * Wraps one Mifare card reader in a single shared object so screens can open it, find a card, read
 * its ID and read or write its blocks. open() must succeed first: it sets mDev, and every other
 * operation checks that field and does nothing but report an error while it is null. Results go
 * back as hex strings, booleans or ints, with "", false or 0 on any failure. Messages are shown on
 * the owner Activity.
 */
package com.obberia.ftrendpos.HardwareOper;

import android.app.Activity;
import android.os.Looper;
import android.widget.Toast;

import com.obberia.ftrendpos.Util.PosinUtils;
import com.posin.device.Mifare;

/**
 * Process-wide single holder of one Mifare reader on the RF400U port. Every result and error is
 * shown as a long Toast on owner (open and getCardID only when called on the main thread), and
 * leaving owner null makes all operations silent.
 */
public class CardOperHelper {
    /**
     * Public and set by callers; it is the Context every Toast is built on. Clearing it suppresses
     * messages but does not change any return value.
     */
    public Activity owner;
    /**
     * The nested holder class is loaded only on the first call, so the instance is created lazily,
     * and the JVM's class initialisation makes that creation happen once even across threads.
     */
    public static CardOperHelper getInstance(){
        return SingletonHolder.INSTANCE;
    }
    private CardOperHelper(){
        if (SingletonHolder.INSTANCE == null){

        }
    }

    private static class SingletonHolder {
        static final CardOperHelper INSTANCE = new CardOperHelper();
    }

    private Object readResolve(){
        return getInstance();
    }

    /**
     * The readers are also polled from worker threads, where no Toast can be made: there the text
     * is left out.
     */
    private void toast(String text) {
        // Looper.myLooper() is null on a thread that has no Looper, so that comparison fails and
        // worker threads get no message.
        if (owner != null && Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(owner, text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shared reader handle: null means not open. Only open() assigns it, so a failed open leaves
     * all other methods in their not-open branch.
     */
    Mifare mDev;
    public void open() {
        try {
            // A second open() on an already open reader skips creation but still reports success.
            if (mDev == null) {
                mDev = Mifare.newInstance(Mifare.Device.RF400U);
                mDev.open();
            }
            if (owner != null){
                toast("射频卡硬件正常");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (owner != null )
            {
                toast("射频卡打开发生错误:"+e.getMessage());
            }
            // A half-opened device is closed and dropped so that the next open() starts over from
            // newInstance.
            if (mDev != null) {
                mDev.close();
                mDev = null;
            }
        }
    }

    /**
     * 复位设备
     */
    public void resetDevice() {
        // Reports the outcome only by message. Nothing is returned, so callers cannot tell success
        // from failure.
        if (mDev == null)
        {
            if (owner != null){
                Toast.makeText(owner,"错误: 设备未打开:", Toast.LENGTH_LONG).show();
            }

        }
        else {
            try {
                mDev.reset();
                if (owner != null)
                {
                    Toast.makeText(owner,"复位成功", Toast.LENGTH_LONG).show();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                if (owner != null)
                {
                    Toast.makeText(owner,"射频卡打开发生错误:"+e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * 寻卡
     */
    public void detectCard() {
        // Like resetDevice, the outcome is visible only as a message. A missing card surfaces as
        // the exception text.
        if (mDev == null)
        {
            if (owner != null){
                Toast.makeText(owner,"错误: 设备未打开", Toast.LENGTH_LONG).show();
            }
        }
        else {
            try {
                mDev.detectCard();
                if (owner!= null){
                    Toast.makeText(owner, "寻卡成功", Toast.LENGTH_LONG).show();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                if (owner != null){
                    Toast.makeText(owner, "错误: "+  e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }

        }
    }

    /**
     * 获取卡ID
     */
    public String getCardID() {

        if (mDev == null) {
            if (owner != null){
                toast("错误: 设备未打开");
            }

        }
        else {
            try {
                // Any read failure, including no card in the field, lands in the catch below,
                // shows the message and gives "".
                byte[] id = mDev.getCardID();
                if (owner != null){
                    toast("获取ID成功, ");
                }
                // Returns the raw ID bytes rendered as hex by PosinUtils.
                return PosinUtils.bytesToHex(id);
            } catch (Throwable e) {
                e.printStackTrace();
                if (owner != null)
                {
                    toast("错误: "+ e.getMessage());
                }


            }

        }
        // Reached both when the reader is not open and after a failed read, so "" means no ID for
        // either reason.
        return "";
    }

    /**
     * 加载密码
     */
    public Boolean loadKey(String strKey, int sector) {
        if (mDev == null) {
            if (owner != null)
            {
                Toast.makeText(owner,"错误: 设备未打开", Toast.LENGTH_LONG).show();
            }

            return false;
        }
        else {
            try {
                // The hex string is parsed into a 6-byte key. A string that cannot be parsed
                // throws here and ends as false.
                byte[] key = PosinUtils.bytesFromHex(strKey, 6);

                // The key is always loaded as key A for the given sector.
                mDev.loadSecKey(Mifare.KeyType.KeyA, sector, key);
                return true;
            } catch (Throwable e) {
                if (owner != null)
                {
                    Toast.makeText(owner,"错误 : "+ e.getMessage(), Toast.LENGTH_LONG).show();
                }
                return false;
            }
        }
    }
    /**
     * 读分区块数据
     */
    public String readBlock(int sectorNo, int blockNo) {
        if (mDev == null) {
            if (owner != null)
            {
                Toast.makeText(owner,"错误: 设备未打开", Toast.LENGTH_LONG).show();
            }

        }
        else {
            try {
                byte[] data = mDev.readBlock(sectorNo, blockNo);
                if (owner != null)
                {
                    Toast.makeText(owner, "读取成功", Toast.LENGTH_LONG).show();
                }
                // On success the block's bytes come back as hex. The "" below covers both not-open
                // and read failure.
                return PosinUtils.bytesToHex(data);
            } catch (Throwable e) {
                e.printStackTrace();
                if (owner != null)
                {
                    Toast.makeText(owner,"错误 : "+ e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }

        return "";
    }
    /**
     * 写分区块
     */
    public boolean writeBlock(int sectorNo, int blockNo, String strValue) {
        if (mDev == null) {
            if (owner != null)
            {
                Toast.makeText(owner,"错误: 设备未打开", Toast.LENGTH_LONG).show();
            }

        }
        else {
            {
                try {
                    // A Mifare data block is 16 bytes, so the value is parsed from hex to that
                    // length before writing. Parse errors and write errors alike give false.
                    byte[] value = PosinUtils.bytesFromHex(strValue, 16);
                    mDev.writeBlock(sectorNo, blockNo, value);
                    return true;

                } catch (Throwable e) {
                    e.printStackTrace();
                    if (owner != null)
                    {
                        Toast.makeText(owner,"错误: "+e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }
            }
        }
        return false;
    }
    /**
     * 初始化金额块
     */
    public boolean initValue(int sectorNo, int blockNo, String strValue) {
        if (mDev == null) {
            if (owner != null)
            {
                Toast.makeText(owner,"错误: 设备未打开", Toast.LENGTH_LONG).show();
            }
        }
        else {
            try {
                // strValue is a decimal integer. For example, "100" becomes 100, while "1.5", ""
                // or "3000000000" throw NumberFormatException, which the catch turns into false
                // before the device is touched.
                int value = Integer.parseInt(strValue);
                mDev.initValue(sectorNo, blockNo, value);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
                if (owner != null)
                {
                    Toast.makeText(owner,"错误:"+e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }

        return false;
    }
    /**
     * 读金额块数据
     */
    int getValue(int sectorNo, int blockNo) {
        if (mDev == null) {
            if (owner != null)
            {
                Toast.makeText(owner,"错误: 设备未打开", Toast.LENGTH_LONG).show();
            }

        }
        else {
            try {
                // Package-private. A block holding 0 and a failure both give 0, so callers cannot
                // tell the two apart from the result.
                return mDev.getValue(sectorNo, blockNo);

            } catch (Throwable e) {
                e.printStackTrace();
                if (owner != null)
                {
                    Toast.makeText(owner,"错误: "+ e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
        return 0;
    }
    /**
     * 加密扇区
     */
    public boolean encrypt(int sector, String strKeyA, String strKeyB, String strAccessControl) {
        if (mDev == null) {
            if (owner != null)
            {
                Toast.makeText(owner,"错误: 设备未打开", Toast.LENGTH_LONG).show();
            }
            return false;
        }
        try {
            // Each key is parsed from hex as 6 bytes. If either fails to parse, the catch returns
            // false before encrypt is sent.
            byte[] keyA = PosinUtils.bytesFromHex(strKeyA, 6);
            byte[] keyB = PosinUtils.bytesFromHex(strKeyB, 6);
            // The 4 access-condition bytes come from this fixed hex string on every call.
            byte[] acc = PosinUtils.bytesFromHex("FF 07 80 69", 4);

            mDev.encrypt(sector, keyA, keyB, acc);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            if (owner != null)
            {
                Toast.makeText(owner,"错误: "+ e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        return false;
    }
}
