/*
 * Builds, sends and checks framed command packets for an RFID reader module over USB, through
 * static calls on UsbIO. Each public proto method follows the same order: buildPackge fills the
 * shared PACKET array with a header, a command byte, a payload and a CRC; RFID_INDEX is then
 * advanced by 2; UsbIO.sendDataRfid sends the packet; and resolveConfigData reads PACKET as it
 * stands after the send, checks its CRC and four status bytes, and copies out any payload.
 * crcTable is the checksum for both directions. PACKET and RFID_INDEX are per-instance state
 * shared by every call, so calls on one instance must not interleave.
 */
package cn.jaltevex.wtandroidjar.multiinone;

import android.util.Log;

import cn.jaltevex.wtandroidjar.UsbIO;

import java.util.Arrays;

/**
 * Each proto method returns false without sending when its argument checks fail, and returns true
 * only when both the send and resolveConfigData return a value of 0 or more.
 */
public class Rfid {
    /**
     * It starts at 1 and each proto method adds 2 after building, so successive packets carry 1,
     * 3, 5 and so on; the % 256 in buildPackge keeps the value that goes into PACKET[4] inside
     * byte range.
     */
    int RFID_INDEX = 1;//数据包索引取值0~255.

    /**
     * It holds 9216 ints, each carrying one byte value (0 to 255). buildPackge writes it,
     * sendDataRfid is given it, and resolveConfigData reads it back.
     */
    int[] PACKET = new int[9*1024];//数据包, 通信过程中必须使用这组数据包. 不可new出其他数据包.

    /**
     * This is PACKET[0]. It lies outside the CRC range, which starts at PACKET[3].
     */
    final byte RFID_REPORT_ID = (byte) (0x02);//发送给RFID射频模块数据包报告ID.	

    /**
     * This is PACKET[2]. It is also outside the CRC range, while RFID_ZHISHI2 at PACKET[3] is the
     * first byte the CRC covers.
     */
    final byte RFID_ZHISHI1 = (byte) (0x81);//数据包指示字节1.
    final byte RFID_ZHISHI2 = (byte) (0x01);//数据包指示字节2.
    /**
     * This is PACKET[5], written just before the command byte.
     */
    final byte RFID_CMD1 = (byte) (0x20);//命名字编码1，0x20为封皮数据。



    /**
     * Each of these command codes goes into PACKET[6] through the cmd argument of buildPackge.
     */
    final byte  RFID_TIANXIAN 		= 	(byte) (0x01);// def 	天线检测和激活
    final byte  RFID_FANGSHI 		= 	(byte) (0x02);// def 	制卡检测
    final byte  RFID_XUNKA 			= 	(byte) (0x03);// def 	寻卡命令
    final byte  RFID_CHONGTU 		= 	(byte) (0x04);// def 	防冲突命令
    final byte  RFID_XUANKA		= 	(byte) (0x05);// def 	选择扇区
    final byte  RFID_AMKEY 			= 	(byte) (0x06);// def 	验证密码
    final byte  RFID_READST 		= 	(byte) (0x07);// def 	读扇区
    final byte  RFID_WRITEST 		= 	(byte) (0x08);// def 	写扇区
    final byte 	RFID_INITIALIZE 	= 	(byte) (0x09);// def 	初始化
    final byte 	RFID_INCREASE 	=   (byte) (0x0B);// def 	增量
    final byte 	RFID_DECREASE 	=   (byte) (0x0C);// def 	减量
    final byte 	RFID_BALANCE  	=   (byte) (0x0A);// def 	查询块内数值

    /**
     * The vid and pid go to a static method on UsbIO, so this instance itself keeps neither value.
     */
    public Rfid(int vid, int pid) {
        UsbIO.setVidAndPidRfid(vid, pid);
    }
    /*******************************************************************************
     * @名称: int crcTable(byte *popData,unsigned short length)
     *
     * @说明: Rfid校验方法: CRC16查表计算.
     *
     * @参数:	popData： 	计算值源数据字节数组.
     * 		length：	计算值源数据字节数组有效数据长度
     *
     * @返回: 返回计算值. 有效数据类型short int.
     ******************************************************************************/
    int crcTable(byte popData[], int length) {
        // It computes a byte-wise table CRC that starts from 0 and folds each input byte into the
        // low byte of the running value. When length is 0 the loop never runs and the result is 0.
        int wCrc, wBigCrc, wTableNo, i;
        int wCrcTalbeAbs[] = new int[256];

        // The table is rebuilt on every call. Index 0 is never assigned, so it keeps Java's
        // default int value.
        wCrcTalbeAbs[1] =  (int) 49345;
        wCrcTalbeAbs[2] =  (int) 49537;
        wCrcTalbeAbs[3] =  (int) 320;
        wCrcTalbeAbs[4] =  (int) 49921;
        wCrcTalbeAbs[5] =  (int) 960;
        wCrcTalbeAbs[6] =  (int) 640;
        wCrcTalbeAbs[7] =  (int) 49729;
        wCrcTalbeAbs[8] =  (int) 50689;
        wCrcTalbeAbs[9] =  (int) 1728;
        wCrcTalbeAbs[10] =  (int) 1920;
        wCrcTalbeAbs[11] =  (int) 51009;
        wCrcTalbeAbs[12] =  (int) 1280;
        wCrcTalbeAbs[13] =  (int) 50625;
        wCrcTalbeAbs[14] =  (int) 50305;
        wCrcTalbeAbs[15] =  (int) 1088;
        wCrcTalbeAbs[16] =  (int) 52225;
        wCrcTalbeAbs[17] =  (int) 3264;
        wCrcTalbeAbs[18] =  (int) 3456;
        wCrcTalbeAbs[19] =  (int) 52545;
        wCrcTalbeAbs[20] =  (int) 3840;
        wCrcTalbeAbs[21] =  (int) 53185;
        wCrcTalbeAbs[22] =  (int) 52865;
        wCrcTalbeAbs[23] =  (int) 3648;
        wCrcTalbeAbs[24] =  (int) 2560;
        wCrcTalbeAbs[25] =  (int) 51905;
        wCrcTalbeAbs[26] =  (int) 52097;
        wCrcTalbeAbs[27] =  (int) 2880;
        wCrcTalbeAbs[28] =  (int) 51457;
        wCrcTalbeAbs[29] =  (int) 2496;
        wCrcTalbeAbs[30] =  (int) 2176;
        wCrcTalbeAbs[31] =  (int) 51265;
        wCrcTalbeAbs[32] =  (int) 55297;
        wCrcTalbeAbs[33] =  (int) 6336;
        wCrcTalbeAbs[34] =  (int) 6528;
        wCrcTalbeAbs[35] =  (int) 55617;
        wCrcTalbeAbs[36] =  (int) 6912;
        wCrcTalbeAbs[37] =  (int) 56257;
        wCrcTalbeAbs[38] =  (int) 55937;
        wCrcTalbeAbs[39] =  (int) 6720;
        wCrcTalbeAbs[40] =  (int) 7680;
        wCrcTalbeAbs[41] =  (int) 57025;
        wCrcTalbeAbs[42] =  (int) 57217;
        wCrcTalbeAbs[43] =  (int) 8000;
        wCrcTalbeAbs[44] =  (int) 56577;
        wCrcTalbeAbs[45] =  (int) 7616;
        wCrcTalbeAbs[46] =  (int) 7296;
        wCrcTalbeAbs[47] =  (int) 56385;
        wCrcTalbeAbs[48] =  (int) 5120;
        wCrcTalbeAbs[49] =  (int) 54465;
        wCrcTalbeAbs[50] =  (int) 54657;
        wCrcTalbeAbs[51] =  (int) 5440;
        wCrcTalbeAbs[52] =  (int) 55041;
        wCrcTalbeAbs[53] =  (int) 6080;
        wCrcTalbeAbs[54] =  (int) 5760;
        wCrcTalbeAbs[55] =  (int) 54849;
        wCrcTalbeAbs[56] =  (int) 53761;
        wCrcTalbeAbs[57] =  (int) 4800;
        wCrcTalbeAbs[58] =  (int) 4992;
        wCrcTalbeAbs[59] =  (int) 54081;
        wCrcTalbeAbs[60] =  (int) 4352;
        wCrcTalbeAbs[61] =  (int) 53697;
        wCrcTalbeAbs[62] =  (int) 53377;
        wCrcTalbeAbs[63] =  (int) 4160;
        wCrcTalbeAbs[64] =  (int) 61441;
        wCrcTalbeAbs[65] =  (int) 12480;
        wCrcTalbeAbs[66] =  (int) 12672;
        wCrcTalbeAbs[67] =  (int) 61761;
        wCrcTalbeAbs[68] =  (int) 13056;
        wCrcTalbeAbs[69] =  (int) 62401;
        wCrcTalbeAbs[70] =  (int) 62081;
        wCrcTalbeAbs[71] =  (int) 12864;
        wCrcTalbeAbs[72] =  (int) 13824;
        wCrcTalbeAbs[73] =  (int) 63169;
        wCrcTalbeAbs[74] =  (int) 63361;
        wCrcTalbeAbs[75] =  (int) 14144;
        wCrcTalbeAbs[76] =  (int) 62721;
        wCrcTalbeAbs[77] =  (int) 13760;
        wCrcTalbeAbs[78] =  (int) 13440;
        wCrcTalbeAbs[79] =  (int) 62529;
        wCrcTalbeAbs[80] =  (int) 15360;
        wCrcTalbeAbs[81] =  (int) 64705;
        wCrcTalbeAbs[82] =  (int) 64897;
        wCrcTalbeAbs[83] =  (int) 15680;
        wCrcTalbeAbs[84] =  (int) 65281;
        wCrcTalbeAbs[85] =  (int) 16320;
        wCrcTalbeAbs[86] =  (int) 16000;
        wCrcTalbeAbs[87] =  (int) 65089;
        wCrcTalbeAbs[88] =  (int) 64001;
        wCrcTalbeAbs[89] =  (int) 15040;
        wCrcTalbeAbs[90] =  (int) 15232;
        wCrcTalbeAbs[91] =  (int) 64321;
        wCrcTalbeAbs[92] =  (int) 14592;
        wCrcTalbeAbs[93] =  (int) 63937;
        wCrcTalbeAbs[94] =  (int) 63617;
        wCrcTalbeAbs[95] =  (int) 14400;
        wCrcTalbeAbs[96] =  (int) 10240;
        wCrcTalbeAbs[97] =  (int) 59585;
        wCrcTalbeAbs[98] =  (int) 59777;
        wCrcTalbeAbs[99] =  (int) 10560;
        wCrcTalbeAbs[100] =  (int) 60161;
        wCrcTalbeAbs[101] =  (int) 11200;
        wCrcTalbeAbs[102] =  (int) 10880;
        wCrcTalbeAbs[103] =  (int) 59969;
        wCrcTalbeAbs[104] =  (int) 60929;
        wCrcTalbeAbs[105] =  (int) 11968;
        wCrcTalbeAbs[106] =  (int) 12160;
        wCrcTalbeAbs[107] =  (int) 61249;
        wCrcTalbeAbs[108] =  (int) 11520;
        wCrcTalbeAbs[109] =  (int) 60865;
        wCrcTalbeAbs[110] =  (int) 60545;
        wCrcTalbeAbs[111] =  (int) 11328;
        wCrcTalbeAbs[112] =  (int) 58369;
        wCrcTalbeAbs[113] =  (int) 9408;
        wCrcTalbeAbs[114] =  (int) 9600;
        wCrcTalbeAbs[115] =  (int) 58689;
        wCrcTalbeAbs[116] =  (int) 9984;
        wCrcTalbeAbs[117] =  (int) 59329;
        wCrcTalbeAbs[118] =  (int) 59009;
        wCrcTalbeAbs[119] =  (int) 9792;
        wCrcTalbeAbs[120] =  (int) 8704;
        wCrcTalbeAbs[121] =  (int) 58049;
        wCrcTalbeAbs[122] =  (int) 58241;
        wCrcTalbeAbs[123] =  (int) 9024;
        wCrcTalbeAbs[124] =  (int) 57601;
        wCrcTalbeAbs[125] =  (int) 8640;
        wCrcTalbeAbs[126] =  (int) 8320;
        wCrcTalbeAbs[127] =  (int) 57409;
        wCrcTalbeAbs[128] =  (int) 40961;
        wCrcTalbeAbs[129] =  (int) 24768;
        wCrcTalbeAbs[130] =  (int) 24960;
        wCrcTalbeAbs[131] =  (int) 41281;
        wCrcTalbeAbs[132] =  (int) 25344;
        wCrcTalbeAbs[133] =  (int) 41921;
        wCrcTalbeAbs[134] =  (int) 41601;
        wCrcTalbeAbs[135] =  (int) 25152;
        wCrcTalbeAbs[136] =  (int) 26112;
        wCrcTalbeAbs[137] =  (int) 42689;
        wCrcTalbeAbs[138] =  (int) 42881;
        wCrcTalbeAbs[139] =  (int) 26432;
        wCrcTalbeAbs[140] =  (int) 42241;
        wCrcTalbeAbs[141] =  (int) 26048;
        wCrcTalbeAbs[142] =  (int) 25728;
        wCrcTalbeAbs[143] =  (int) 42049;
        wCrcTalbeAbs[144] =  (int) 27648;
        wCrcTalbeAbs[145] =  (int) 44225;
        wCrcTalbeAbs[146] =  (int) 44417;
        wCrcTalbeAbs[147] =  (int) 27968;
        wCrcTalbeAbs[148] =  (int) 44801;
        wCrcTalbeAbs[149] =  (int) 28608;
        wCrcTalbeAbs[150] =  (int) 28288;
        wCrcTalbeAbs[151] =  (int) 44609;
        wCrcTalbeAbs[152] =  (int) 43521;
        wCrcTalbeAbs[153] =  (int) 27328;
        wCrcTalbeAbs[154] =  (int) 27520;
        wCrcTalbeAbs[155] =  (int) 43841;
        wCrcTalbeAbs[156] =  (int) 26880;
        wCrcTalbeAbs[157] =  (int) 43457;
        wCrcTalbeAbs[158] =  (int) 43137;
        wCrcTalbeAbs[159] =  (int) 26688;
        wCrcTalbeAbs[160] =  (int) 30720;
        wCrcTalbeAbs[161] =  (int) 47297;
        wCrcTalbeAbs[162] =  (int) 47489;
        wCrcTalbeAbs[163] =  (int) 31040;
        wCrcTalbeAbs[164] =  (int) 47873;
        wCrcTalbeAbs[165] =  (int) 31680;
        wCrcTalbeAbs[166] =  (int) 31360;
        wCrcTalbeAbs[167] =  (int) 47681;
        wCrcTalbeAbs[168] =  (int) 48641;
        wCrcTalbeAbs[169] =  (int) 32448;
        wCrcTalbeAbs[170] =  (int) 32640;
        wCrcTalbeAbs[171] =  (int) 48961;
        wCrcTalbeAbs[172] =  (int) 32000;
        wCrcTalbeAbs[173] =  (int) 48577;
        wCrcTalbeAbs[174] =  (int) 48257;
        wCrcTalbeAbs[175] =  (int) 31808;
        wCrcTalbeAbs[176] =  (int) 46081;
        wCrcTalbeAbs[177] =  (int) 29888;
        wCrcTalbeAbs[178] =  (int) 30080;
        wCrcTalbeAbs[179] =  (int) 46401;
        wCrcTalbeAbs[180] =  (int) 30464;
        wCrcTalbeAbs[181] =  (int) 47041;
        wCrcTalbeAbs[182] =  (int) 46721;
        wCrcTalbeAbs[183] =  (int) 30272;
        wCrcTalbeAbs[184] =  (int) 29184;
        wCrcTalbeAbs[185] =  (int) 45761;
        wCrcTalbeAbs[186] =  (int) 45953;
        wCrcTalbeAbs[187] =  (int) 29504;
        wCrcTalbeAbs[188] =  (int) 45313;
        wCrcTalbeAbs[189] =  (int) 29120;
        wCrcTalbeAbs[190] =  (int) 28800;
        wCrcTalbeAbs[191] =  (int) 45121;
        wCrcTalbeAbs[192] =  (int) 20480;
        wCrcTalbeAbs[193] =  (int) 37057;
        wCrcTalbeAbs[194] =  (int) 37249;
        wCrcTalbeAbs[195] =  (int) 20800;
        wCrcTalbeAbs[196] =  (int) 37633;
        wCrcTalbeAbs[197] =  (int) 21440;
        wCrcTalbeAbs[198] =  (int) 21120;
        wCrcTalbeAbs[199] =  (int) 37441;
        wCrcTalbeAbs[200] =  (int) 38401;
        wCrcTalbeAbs[201] =  (int) 22208;
        wCrcTalbeAbs[202] =  (int) 22400;
        wCrcTalbeAbs[203] =  (int) 38721;
        wCrcTalbeAbs[204] =  (int) 21760;
        wCrcTalbeAbs[205] =  (int) 38337;
        wCrcTalbeAbs[206] =  (int) 38017;
        wCrcTalbeAbs[207] =  (int) 21568;
        wCrcTalbeAbs[208] =  (int) 39937;
        wCrcTalbeAbs[209] =  (int) 23744;
        wCrcTalbeAbs[210] =  (int) 23936;
        wCrcTalbeAbs[211] =  (int) 40257;
        wCrcTalbeAbs[212] =  (int) 24320;
        wCrcTalbeAbs[213] =  (int) 40897;
        wCrcTalbeAbs[214] =  (int) 40577;
        wCrcTalbeAbs[215] =  (int) 24128;
        wCrcTalbeAbs[216] =  (int) 23040;
        wCrcTalbeAbs[217] =  (int) 39617;
        wCrcTalbeAbs[218] =  (int) 39809;
        wCrcTalbeAbs[219] =  (int) 23360;
        wCrcTalbeAbs[220] =  (int) 39169;
        wCrcTalbeAbs[221] =  (int) 22976;
        wCrcTalbeAbs[222] =  (int) 22656;
        wCrcTalbeAbs[223] =  (int) 38977;
        wCrcTalbeAbs[224] =  (int) 34817;
        wCrcTalbeAbs[225] =  (int) 18624;
        wCrcTalbeAbs[226] =  (int) 18816;
        wCrcTalbeAbs[227] =  (int) 35137;
        wCrcTalbeAbs[228] =  (int) 19200;
        wCrcTalbeAbs[229] =  (int) 35777;
        wCrcTalbeAbs[230] =  (int) 35457;
        wCrcTalbeAbs[231] =  (int) 19008;
        wCrcTalbeAbs[232] =  (int) 19968;
        wCrcTalbeAbs[233] =  (int) 36545;
        wCrcTalbeAbs[234] =  (int) 36737;
        wCrcTalbeAbs[235] =  (int) 20288;
        wCrcTalbeAbs[236] =  (int) 36097;
        wCrcTalbeAbs[237] =  (int) 19904;
        wCrcTalbeAbs[238] =  (int) 19584;
        wCrcTalbeAbs[239] =  (int) 35905;
        wCrcTalbeAbs[240] =  (int) 17408;
        wCrcTalbeAbs[241] =  (int) 33985;
        wCrcTalbeAbs[242] =  (int) 34177;
        wCrcTalbeAbs[243] =  (int) 17728;
        wCrcTalbeAbs[244] =  (int) 34561;
        wCrcTalbeAbs[245] =  (int) 18368;
        wCrcTalbeAbs[246] =  (int) 18048;
        wCrcTalbeAbs[247] =  (int) 34369;
        wCrcTalbeAbs[248] =  (int) 33281;
        wCrcTalbeAbs[249] =  (int) 17088;
        wCrcTalbeAbs[250] =  (int) 17280;
        wCrcTalbeAbs[251] =  (int) 33601;
        wCrcTalbeAbs[252] =  (int) 16640;
        wCrcTalbeAbs[253] =  (int) 33217;
        wCrcTalbeAbs[254] =  (int) 32897;
        wCrcTalbeAbs[255] =  (int) 16448;

        wCrc = 0x00000000;
        for (i = 0; i < length; i++) {
            // Java bytes are signed, so the & 0xff that follows turns, for example, 0xF0 (-16)
            // back into 240 before it is used as a table index.
            wBigCrc = popData[i];
            wBigCrc = wBigCrc & 0x000000ff;
            // The table index is the input byte XORed with the low byte of the current CRC.
            wBigCrc = wBigCrc ^ (wCrc & 0x000000ff);
            wTableNo = wBigCrc & 0x000000ff;

            wBigCrc = wCrc;

            // The old CRC is shifted right one byte and masked. Because every table entry is below
            // 65536, the result stays within 16 bits.
            wBigCrc = wBigCrc >> 8;
            wBigCrc = wBigCrc & 0x000000ff;

            // With crc 0 and an input byte of 0x01, the index is 1, so wCrc becomes 0 ^ table[1] =
            // 49345.
            wCrc = wBigCrc ^ wCrcTalbeAbs[wTableNo];
        }
        // The cast to short makes values of 0x8000 and above negative; for example, 49345 returns
        // as -16191. Callers take bytes back out with & 0xff and (>> 8) & 0xff, and these still
        // give the low byte 0xC1 and the high byte 0xC0 despite sign extension.
        return (short) wCrc;
    }


    /**
     * Every entry of PACKET is zeroed, so leftovers from a longer earlier packet do not remain in
     * it.
     */
    void clear() {
        Arrays.fill(PACKET,0);

    }

    /*******************************************************************************
     * @名称: int buildPackge(int cmd, int *configData, int configDataLen)
     *
     * @说明:	Rfid设置参数时, 构建数据包.
     *
     * @参数:	cmd:		命令(RFID_TIANXIAN表示天线等).
     * 		configData:	命令数据
     * 		configDataLen:	命令数据字节数
     *
     * @返回: 返回构建数据包数据字节数
     ******************************************************************************/
    int buildPackge(int cmd, int[] configData, int configDataLen) {
        // The call to clear() must come first. The CRC below reads one position past the last data
        // byte, and that position must still be zero when the CRC is taken.
        clear();
        int packgeLen = 0;
        int j;
        byte[]				tmpbytes;
        int				iret;
        // The layout for n data bytes is as follows: [0] report id, [1] 11+n, [2] and [3]
        // indicator bytes, [4] index, [5] RFID_CMD1, [6] cmd, [7] and [8] length high and low,
        // [9..8+n] data, then CRC low, CRC high and 0x03, for a total of 12+n entries.
        PACKET[packgeLen++] = RFID_REPORT_ID;
        // For the one-byte antenna command, this stores 12, while the whole packet is 13 entries
        // long.
        PACKET[packgeLen++] = 9 + 2 + configDataLen;
        PACKET[packgeLen++] = RFID_ZHISHI1;
        PACKET[packgeLen++] = RFID_ZHISHI2;
        // The value written is RFID_INDEX before the caller adds 2.
        PACKET[packgeLen++] = (RFID_INDEX % 256);
        PACKET[packgeLen++] = RFID_CMD1;
        PACKET[packgeLen++] = cmd;
        // The length is sent big-endian across PACKET[7] and PACKET[8].
        PACKET[packgeLen++] = (configDataLen >> 8) & 0xFF;
        // When the low byte of the length is 17, PACKET[8] carries 23 instead. A 17-byte payload,
        // such as a 16-byte block write plus its block index, therefore sends 23 here. PACKET[1]
        // and the number of data bytes copied are unchanged.
        if ((configDataLen & 0xff) != 17) {
            PACKET[packgeLen++] = configDataLen & 0xFF;
        } else {
            PACKET[packgeLen++] = 23 & 0xff;
        }

        // configData must hold at least configDataLen entries, or the copy throws
        // ArrayIndexOutOfBoundsException.
        for (j = 0; j < configDataLen; j++) {
            PACKET[packgeLen++] = configData[j];
        }

        // CRC校验计算.
        tmpbytes = new byte[7+configDataLen];//PACKET[3] ~ PACKET[packgeLen]也就是配置数据内容的CRC.
        // The CRC covers the 7+n entries PACKET[3] through PACKET[9+n]. For n = 1 this is
        // PACKET[3..10], and PACKET[10] is still zero at this point.
        for (j = 0; j < 7+configDataLen; j++) {
            tmpbytes[j] = (byte)(PACKET[3+j]&0xff);
        }
        iret = crcTable(tmpbytes, 7+configDataLen);
        // The CRC is stored low byte first, then the high byte, followed by the 0x03 terminator.
        // The returned length is 12+n.
        PACKET[packgeLen++] = iret & 0x000000ff;
        PACKET[packgeLen++] = (iret >> 8) & 0x000000ff;
        PACKET[packgeLen++] = 0x03;
        return packgeLen;
    }

    /**
     * It parses the reply layout from PACKET: length L at [8] and [9], four status bytes at
     * [10..13], payload at [14..9+L], and the CRC low and high at [10+L] and [11+L]. It returns
     * L-4 payload entries copied into configData, -1001 for a bad length or a CRC mismatch, or
     * -1002 for nonzero status.
     */
    int resolveConfigData(int configData[]) {
        int configDataLen, ret;
        // The reply length sits one position later than the request length does in buildPackge.
        configDataLen = ((PACKET[8] << 8)) | PACKET[9];
        // A reported length of 32 is handled as 20, which gives 16 payload entries and places the
        // CRC at [30] and [31].
        if (configDataLen == 32) {
            configDataLen = 20;
        }
        // A length below 4 cannot hold the status bytes. The other two conditions keep the copies
        // inside PACKET and inside the caller's configData; for example, an 8-entry buffer accepts
        // L up to 12.
        if (configDataLen < 4 || 13 + configDataLen > PACKET.length
                || configDataLen - 4 > configData.length) {
            return -1001;
        }
        byte [] tmpbytes;
        int[] tmpints = new int[13+configDataLen];
        int[] tmpints1 = new int[2];
        // This logs the first 64 entries of PACKET only, whatever L is.
        Log.i("devlog", "PACKET tmpints: " + UsbIO.convert2String(PACKET, 64));
        // Only the 13+L entries that the checks below read are copied.
        System.arraycopy(PACKET, 0, tmpints, 0, 13+configDataLen);
        tmpbytes = new byte[7+configDataLen];
        // This mirrors buildPackge: 7+L entries starting at index 3. For L = 8 the CRC covers
        // [3..17] and is expected at [18] and [19].
        for (int j = 0; j < 7+configDataLen; j++) {
            tmpbytes[j] = (byte)(tmpints[3+j]&0xff);
        }
        int iret = crcTable(tmpbytes, 7+configDataLen);
        Log.i("devlog", "resolveConfigData tmpints: " + UsbIO.convert2String(tmpints, 13+configDataLen));

        // The computed CRC is split into its low and high bytes in the same order buildPackge
        // writes them.
        tmpints1[0] = iret & 0x000000ff;
        tmpints1[1] = (iret >> 8) & 0x000000ff;
        Log.i("devlog", "tmpints1 tmpints: " + UsbIO.convert2String(tmpints1, 2));
        // A CRC mismatch reports -1001, the same code as a bad length, so a caller cannot tell the
        // two apart.
        if (tmpints1[0] != tmpints[10+configDataLen]
                || tmpints1[1] != tmpints[11+configDataLen]) {
            ret = -1001;
        } else {
            // The four status bytes must all be 0. They are checked only after the CRC has
            // matched.
            if ((tmpints[10] != 0) || (tmpints[11] != 0) || (tmpints[12] != 0) || (tmpints[13] != 0)) {
                ret = -1002;
            } else {
                // Only the L-4 entries after the status bytes are returned. configData entries
                // beyond them are left untouched.
                System.arraycopy(PACKET, 14, configData, 0, configDataLen - 4);
                ret = configDataLen - 4;
            }
        }
        return ret;
    }

    /**
     * It sends 1 when antennaFlag is true and 0 when it is false, as the only data byte. The reply
     * payload goes into a local 64-entry buffer and is discarded.
     */
    public boolean protoAntenna(boolean antennaFlag) {
        int antennaFlag1 = antennaFlag ? 1 : 0;
        boolean isSuccess = false;
        int[] configData = new int[64];//天线反馈的数据内容
        int buildLen = buildPackge(RFID_TIANXIAN, new int[] {antennaFlag1}, 1);
        //每次通信的数据包索引都要不一样.
        RFID_INDEX += 2;
        int ret = UsbIO.sendDataRfid(PACKET,buildLen);
        if (ret >= 0) {

            // configData is logged before resolveConfigData fills it, so this line shows the newly
            // allocated buffer.
            Log.i("devlog", "protoAntenna data: " + UsbIO.convert2String(configData, 64));
            int iret = resolveConfigData(configData);
            if (iret >= 0) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        }
        return isSuccess;
    }
    /**
     * It sends 0x42 when type is 66 (the same value), and 0x41 for any other value.
     */
    public boolean protoType(int type) {
        boolean isSuccess = false;
        int[] configData = new int[64];
        int buildLen = buildPackge(RFID_FANGSHI, new int[] {type == 66 ? 0x42 : 0x41}, 1);

        RFID_INDEX += 2;
        int ret =UsbIO.sendDataRfid(PACKET,buildLen);
        if (ret >= 0) {
            int iret = resolveConfigData(configData);

            if (iret >= 0) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        }
        return isSuccess;
    }
    /**
     * It sends 0x26 when model is 0 and 0x52 otherwise. The reply payload goes into the caller's
     * configData, which must hold at least L-4 entries, or the result is false.
     */
    public boolean protoRequest(int model,int[] configData) {
        boolean isSuccess = false;
        int buildLen = buildPackge(RFID_XUNKA, new int[] {model == 0 ? 0x26 : 0x52}, 1);

        RFID_INDEX += 2;
        int ret =UsbIO.sendDataRfid(PACKET,buildLen);
        if (ret >= 0) {
            int iret = resolveConfigData(configData);
            if (iret >= 0) {
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    /**
     * cardlen must be between 1 and 32 and is sent as the single data byte. The reply payload is
     * written into the caller's configData.
     */
    public boolean protoanticoll(int cardlen, int[] configData) {
        boolean isSuccess = false;

        if (cardlen >= 1 && cardlen <= 32) {
            int buildLen = buildPackge(RFID_CHONGTU, new int[] {cardlen}, 1);

            RFID_INDEX += 2;
            int ret =UsbIO.sendDataRfid(PACKET,buildLen);
            if (ret >= 0) {
                int iret = resolveConfigData(configData);
                if (iret >= 0) {
                    isSuccess = true;
                } else {
                    isSuccess = false;
                }
            }
        }
        return isSuccess;
    }
    /**
     * The first cardlen entries of cardData are sent as the payload. cardData must have at least
     * cardlen entries, or arraycopy throws. A cardlen of 17 triggers the length-byte substitution
     * in buildPackge.
     */
    public boolean protoselect(int cardlen, int[] cardData) {
        boolean isSuccess = false;
        int[] configData = new int[64];
        if (cardlen >= 1 && cardlen <= 32) {
            int[] tmpints = new int[cardlen];
            System.arraycopy(cardData, 0, tmpints, 0, cardlen);
            int buildLen = buildPackge(RFID_XUANKA, tmpints, tmpints.length);

            RFID_INDEX += 2;
            int ret =UsbIO.sendDataRfid(PACKET,buildLen);
            if (ret >= 0) {
                int iret = resolveConfigData(configData);
                if (iret >= 0) {
                    isSuccess = true;
                } else {
                    isSuccess = false;
                }
            }
        }
        return isSuccess;
    }

    /**
     * It sends an 8-entry payload: [0] is 0x62 when mode is 0x42 and 0x61 otherwise, [1] is
     * blockindex, and [2..7] are the six key entries. A keylen other than 6, or a blockindex
     * outside 0 to 64, returns false without sending.
     */
    public boolean protoauthentication(int mode, int blockindex, int keylen, int[] key) {
        boolean isSuccess = false;
        int[] configData = new int[64];
        int[] tmpints;
        Log.i("devlog", "in yanzheng ");
        if (keylen != 6) {
            isSuccess = false;
        } else {
            // tmpints[0] is filled before blockindex is checked. This does no harm, because
            // nothing is sent when the check fails.
            tmpints = new int[keylen+2];
            if (mode ==  (0x42)) {
                tmpints[0] = (0x62);
            } else {
                tmpints[0] = (0x61);
            }
            if ((blockindex < 0) || (blockindex > 64)) {
                isSuccess = false;
            } else {
                tmpints[1] = blockindex;

                System.arraycopy( key,0, tmpints, 2, keylen);

                int buildLen = buildPackge(RFID_AMKEY,tmpints,tmpints.length);
                RFID_INDEX +=2;
                int ret =UsbIO.sendDataRfid(PACKET,buildLen);

                if (ret < 0) {
                    isSuccess = false;
                } else {
                    ret = resolveConfigData(configData);


                    if(ret >= 0) {
                        isSuccess = true;
                    } else {
                        isSuccess = false;
                    }
                }
            }
        }
        return isSuccess;
    }

    //读取块数据, 数据长度存入cardDatalen[0]
    public boolean protoread(int blockindex, int[] cardDatalen, int[] cardData) {

        boolean isSuccess = false;

        if ((blockindex < 0) || (blockindex > 64)) {
            isSuccess = false;
        } else {

            int buildLen = buildPackge(RFID_READST, new int[] {blockindex}, 1);
            RFID_INDEX += 2;
            int ret =UsbIO.sendDataRfid(PACKET,buildLen);
            if (ret >= 0) {
                int iret = resolveConfigData(cardData);
                if (iret >= 0) {
                    cardDatalen[0] = iret;
                    isSuccess = true;
                } else {
                    isSuccess = false;
                }
            }
        }
        return isSuccess;
    }

    //写入块数据
    public boolean protowrite(int blockindex, int cardDatalen, int[] cardData) {
        boolean isSuccess = false;
        int[] configData = new int[64];
        // This array is allocated before the range check, so a negative cardDatalen throws
        // NegativeArraySizeException even when blockindex is invalid.
        int[] tmpints = new int[1+cardDatalen];

        if ((blockindex < 0) || (blockindex > 64)) {
            isSuccess = false;
        } else {
            tmpints[0] = blockindex;

            // With cardDatalen 16, the payload is 17 entries long, so buildPackge writes 23 into
            // the low length byte.
            System.arraycopy(cardData, 0, tmpints, 1, cardDatalen);
            int buildLen = buildPackge(RFID_WRITEST, tmpints, tmpints.length);
            RFID_INDEX += 2;
            int ret =UsbIO.sendDataRfid(PACKET,buildLen);
            if (ret >= 0) {
                int iret = resolveConfigData(configData);

                if (iret >= 0) {
                    isSuccess = true;
                } else {
                    isSuccess = false;
                }
            }
        }
        return isSuccess;
    }

    //cardMoney为4个字节的初始数值
    public boolean protoInitialize(int blockindex, int [] cardMoney) {
        boolean isSuccess = false;
        int[] configData = new int[64];
        int[] tmpints = new int[5];

        if ((blockindex < 0) || (blockindex > 64)) {
            isSuccess = false;
        } else {
            tmpints[0] = blockindex;

            System.arraycopy(cardMoney, 0, tmpints, 1, 4);
            int buildLen = buildPackge(RFID_INITIALIZE, tmpints, tmpints.length);
            RFID_INDEX += 2;
            int ret =UsbIO.sendDataRfid(PACKET,buildLen);
            if (ret >= 0) {
                int iret = resolveConfigData(configData);

                if (iret >= 0) {
                    isSuccess = true;
                } else {
                    isSuccess = false;
                }
            }
        }
        return isSuccess;
    }
    //cardMoney为4个字节的增加数值
    public boolean protoIncrease(int blockindex, int [] cardMoney) {
        boolean isSuccess = false;
        int[] configData = new int[64];
        int[] tmpints = new int[5];

        if ((blockindex < 0) || (blockindex > 64)) {
            isSuccess = false;
        } else {
            tmpints[0] = blockindex;

            System.arraycopy(cardMoney, 0, tmpints, 1, 4);
            int buildLen = buildPackge(RFID_INCREASE, tmpints, tmpints.length);
            RFID_INDEX += 2;
            int ret =UsbIO.sendDataRfid(PACKET,buildLen);
            if (ret >= 0) {
                int iret = resolveConfigData(configData);

                if (iret >= 0) {
                    isSuccess = true;
                } else {
                    isSuccess = false;
                }
            }
        }
        return isSuccess;
    }

    //cardMoney为4个字节的减少数值
    public boolean protoDecrease(int blockindex, int [] cardMoney) {
        boolean isSuccess = false;
        int[] configData = new int[64];
        int[] tmpints = new int[5];

        if ((blockindex < 0) || (blockindex > 64)) {
            isSuccess = false;
        } else {
            tmpints[0] = blockindex;

            System.arraycopy(cardMoney, 0, tmpints, 1, 4);
            int buildLen = buildPackge(RFID_DECREASE, tmpints, tmpints.length);
            RFID_INDEX += 2;
            int ret =UsbIO.sendDataRfid(PACKET,buildLen);
            if (ret >= 0) {
                int iret = resolveConfigData(configData);

                if (iret >= 0) {
                    isSuccess = true;
                } else {
                    isSuccess = false;
                }
            }
        }
        return isSuccess;
    }

    //查询块内数值, 结果存入cardMoney
    public boolean protoBalance(int blockindex, int[] cardMoney) {
        boolean isSuccess = false;
        int[] tmpints = new int[1];

        if ((blockindex < 0) || (blockindex > 64)) {
            isSuccess = false;
        } else {
            tmpints[0] = blockindex;
            int buildLen = buildPackge(RFID_BALANCE, tmpints, tmpints.length);
            RFID_INDEX += 2;
            int ret =UsbIO.sendDataRfid(PACKET,buildLen);
            if (ret >= 0) {
                int iret = resolveConfigData(cardMoney);

                if (iret >= 0) {
                    isSuccess = true;
                } else {
                    isSuccess = false;
                }
            }
        }
        return isSuccess;
    }
}
