/*
 * Holds raw byte arrays for three tracks plus a random value, and builds a hex-encoded byte packet
 * from the second and third tracks. Plain getters return a trimmed copy made by formatTrackData;
 * the getWhole variants return the stored array as set. encrypTrackData feeds two getters:
 * getTrackDataEncrypeData computes the packet once and caches it, and getPacket rebuilds it on
 * every call. getCardNo picks one formatted track and passes it to M3Utility.
 */
package com.dralero.mid.bean;

import com.dralero.mid.util.M3HexUtil;
import com.dralero.mid.util.M3Utility;

public class TrackData {
	private byte[] firstTrackData;
    private byte[] secondTrackData;
    private byte[] thirdTrackData;
    private byte[] trackDataEncrypeData;
    private byte[] random;

    private static final String TAG = "CT-M3";
    /**
     * Returns a new array built by formatTrackData, so the stored bytes keep their marker
     * characters; new String on a null array throws NullPointerException if no second track was
     * set.
     */
    public byte[] getSecondTrackData() {
        return formatTrackData(secondTrackData);
    }

    public byte[] getWholeSecondTrackData() {
        return secondTrackData;
    }

    public void setRandom(byte[] random) {
        this.random = random;
    }

    public byte[] getRandom() {
        return random;
    }

    public void setSecondTrackData(byte[] secondTrackData) {
        this.secondTrackData = secondTrackData;
    }

    public void setFirstTrackData(byte[] firstTrackData) {
        this.firstTrackData = firstTrackData;
    }

    public byte[] getFirstTrackData() {
        return formatTrackData(firstTrackData);
    }

    public byte[] getWholeFirstTrackData() {
        return firstTrackData;
    }

    public byte[] getThirdTrackData() {
        return formatTrackData(thirdTrackData);
    }

    public byte[] getWholeThirdTrackData() {
        return thirdTrackData;
    }

    public void setThirdTrackData(byte[] thirdTrackData) {
        this.thirdTrackData = thirdTrackData;
    }

    /**
     * Builds the packet on the first call and caches it. Later changes to the track arrays are not
     * reflected unless setTrackDataEncrypeData resets the cache, for example to null.
     */
    public byte[] getTrackDataEncrypeData() {
        if (trackDataEncrypeData == null) {
            trackDataEncrypeData = encrypTrackData();
        }
        return trackDataEncrypeData;
    }

    /**
     * 获取封装后的二、三磁道数据
     *
     * @return
     */
    public byte[] getPacket() {
        // Unlike getTrackDataEncrypeData, this rebuilds the packet each time and neither reads nor
        // fills the cache.
        return encrypTrackData();
    }

    public void setTrackDataEncrypeData(byte[] trackDataEncrypeData) {
        this.trackDataEncrypeData = trackDataEncrypeData;
    }

    public String getCardNo() {
        // Chooses by the raw, unformatted second-track length. With fewer than 10 bytes the
        // formatted third track is used instead, so the second track must be non-null even then.
        return secondTrackData.length < 10 ? M3Utility.getCardNo(getThirdTrackData()) : M3Utility.getCardNo(getSecondTrackData());
    }

    public String getPartEncrypedCardNo() throws Exception {
        return M3Utility.enctryCardNo(getCardNo());
    }

    /**
     * Both the second and third tracks must be set. Example: second track "1234=56" becomes
     * "1234D56" (7 chars); the length hex is "07", and because 7 is odd an "F" is appended, giving
     * "071234D56F". An empty third track gives "00". The joined "071234D56F00" has 12 digits, so
     * buwei = 8 - 12/2 = 2, and "9000" is appended, reaching 16 digits or 8 bytes.
     */
    private byte[] encrypTrackData() {
        int slen;
        int tlen;
        String slenHexStr;
        String tlenHexStr;
        String secondTrackStr = new String(getSecondTrackData()).replace("=", "D");
        String thirdTrackStr = new String(getThirdTrackData()).replace("=", "D");
        slen = secondTrackStr.length();
        tlen = thirdTrackStr.length();
        slenHexStr = Integer.toHexString(slen);
        tlenHexStr = Integer.toHexString(tlen);
        if (slenHexStr.length() % 2 == 1) {
            slenHexStr = "0" + slenHexStr;
        }
        if (tlenHexStr.length() % 2 == 1) {
            tlenHexStr = "0" + tlenHexStr;
        }
        if (slen % 2 != 0) {
            secondTrackStr += "F";
        }
        if (tlen % 2 != 0) {
            thirdTrackStr += "F";
        }
        secondTrackStr = slenHexStr + secondTrackStr;
        thirdTrackStr = tlenHexStr + thirdTrackStr;
        String alldata = secondTrackStr + thirdTrackStr;
        // alldata always has an even digit count here, so buwei ends in 1..8 and padding is always
        // added. Input already on an 8-byte boundary gets a full extra 8 bytes ("90" plus seven
        // "00").
        int buwei = alldata.length() % 16; // 计算字节数
        buwei = 8 - (buwei / 2); // 补齐到8字节的倍数
        if (buwei > 0) {
            alldata += "90";
            for (int i = 0; i < buwei - 1; i++) {
                alldata += "00";
            }
        }
        return M3HexUtil.hexStringToByte(alldata.toUpperCase());
    }

    /**
     * 将磁道数据中的分隔符'='替换为'D'
     *
     * @param src
     * @return
     */
    private String convertTrack(String src) {
        String dst="";
        if (src.endsWith("=")) {
            src=src.substring(0,src.length()-1);
            src = src + "D";
        }
        String[] srcSplit=src.split("=");
        int len=srcSplit.length;
        for(int i=0;i<len;i++){
            if(i!=len-1){
                dst=dst+srcSplit[i]+"D";}
            else{
                dst=dst+srcSplit[i];
            }
        }
        return dst;
    }

    /**
     * Removes at most one of each leading marker in a fixed order ('%', ';', '+', then ';' again)
     * plus one trailing '?'. For example ";1234=5678?" becomes "1234=5678". Both conversions use
     * the platform default charset.
     */
    private byte[] formatTrackData(byte[] src) {
        String srcStr = new String(src);
        if (srcStr.startsWith("%")) {
            srcStr = srcStr.substring(1, srcStr.length());
        }
        if (srcStr.startsWith(";")) {
            srcStr = srcStr.substring(1, srcStr.length());
        }

        if (srcStr.startsWith("+")) {
            srcStr = srcStr.substring(1, srcStr.length());
        }

        if (srcStr.startsWith(";")) {
            srcStr = srcStr.substring(1, srcStr.length());
        }

        if (srcStr.endsWith("?")) {
            srcStr = srcStr.substring(0, srcStr.length() - 1);
        }
        return srcStr.getBytes();
    }

}
