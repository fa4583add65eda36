/*
 * Exposes card operations as Java methods. Each method sends a fixed four-character command code
 * and a hex parameter through the shared ReaderController from SerialManager. It then parses the
 * returned JSON text for its "com" status and "para" data, and maps the outcome to an int code or
 * a joined string. The class loads the dc_pboc native library on first use and declares native
 * entry points that take char arrays. A connection must already be open on the controller. Without
 * one, the send is skipped and the empty reply fails JSON parsing, giving -2 or an empty string.
 */
package com.alrilor.pboc;

import com.alrilor.t10seriallibrary.SerialManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class JNIAlrilorPboc {

    static {        // 加载本地库
        // Runs once, when the class is initialised, so the native methods below are bound before
        // any call. If the library cannot be found, an UnsatisfiedLinkError is thrown and the
        // class cannot be used.
        System.loadLibrary("dc_pboc");
    }

    /**
     * 寻卡
     * @return 成功返回 0，失败返回 -1，解析异常返回 -2，IO异常返回 -3
     */
    public int FindCard(){
        // The starting -2 is overwritten on every path, so it never reaches the caller as is.
        int couldFindCard = -2;
        String readStr = "";
        try {
            // Goes through the two-argument overload, so the reader gets the default 5-second
            // timeout.
            readStr = writeToRead("0401","52");
            JSONObject jsonObject = new JSONObject(readStr);
            String comCodeStr = jsonObject.getString("com");
            // Only the exact status "0000" counts as found. Every other status maps to -1.
            if(comCodeStr.equals("0000")){
                couldFindCard = 0;
            }else {
                couldFindCard = -1;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            couldFindCard = -2;
        } catch (IOException e) {
            e.printStackTrace();
            couldFindCard = -3;
        }
        return couldFindCard;
    }


    /**
     * 卡片复位
     * @return com 与 para 拼接的结果，异常时返回空串
     */
    public String CardReset(){
        String resetStr = "";
        String paraStr = "";
        try {
            // The empty parameter is allowed: sendFrame rejects a null data field but not an empty
            // one.
            JSONObject jsonObject = new JSONObject(writeToRead("0410",""));
            resetStr = jsonObject.getString("com");
            paraStr = jsonObject.getString("para");
            // Status and data are joined with two spaces; for example com "0000" and para "ABCD"
            // give "0000  ABCD".
            String atsStr = resetStr + "  " + paraStr;
            resetStr = atsStr;

        } catch (JSONException e) {
            e.printStackTrace();
            // A missing "para" field throws after "com" was already stored, so the partial value
            // is cleared here.
            resetStr = "";
        } catch (IOException e) {
            // An IOException is thrown by writeToRead before any assignment, so the result stays
            // empty.
            e.printStackTrace();
        }
        return resetStr;
    }


    /**
     * @param cardAPDU APDU指令
     * @return com 指令执行结果与 APDU 返回数据的拼接，异常时返回空串
     */
    public String CardApdu(String cardAPDU){
        String resultStr = "";
        String paraStr = "";
        try {
            // The APDU goes through as the data field. An odd-length hex string gets a leading "0"
            // in sendFrame, and a null makes sendFrame refuse to send, which ends in an empty
            // result.
            JSONObject jsonObject = new JSONObject(writeToRead("0411",cardAPDU));
            resultStr = jsonObject.getString("com");
            paraStr = jsonObject.getString("para");
            String atsStr = resultStr + "  " + paraStr;
            resultStr = atsStr;

        } catch (JSONException e) {
            e.printStackTrace();
            resultStr = "";
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    /**
     * 激活CPU卡
     *
     * @param simpleName 未使用
     * @return 成功返回 0，失败返回 -1，解析异常返回 -2，IO异常返回 -3
     */
    public int SetCpu(String simpleName){
        int activatCardSuccess = -2;
        String readStr = "";
        try {
            readStr = writeToRead("0301","000001");
            JSONObject jsonObject = new JSONObject(readStr);
            String comCodeStr = jsonObject.getString("com");
            if(comCodeStr.equals("0000")){
                activatCardSuccess = 0;
            }else {
                activatCardSuccess = -1;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            activatCardSuccess = -2;
        } catch (IOException e) {
            e.printStackTrace();
            activatCardSuccess = -3;
        }
        return activatCardSuccess;
    }


    /**
     * 向CPU卡发送APDU
     * @return com 与 para 拼接的结果，异常时返回空串
     */
    public String Cpuapdu(String  cpuapdu){
        String resetStr = "";
        String paraStr = "";
        try {
            // The APDU hex is prefixed with "00" before sending, so "0084000008" is sent as
            // "000084000008".
            JSONObject jsonObject = new JSONObject(writeToRead("0304","00"+cpuapdu));
            resetStr = jsonObject.getString("com");
            paraStr = jsonObject.getString("para");
            String atsStr = resetStr + "  " + paraStr;
            resetStr = atsStr;

        } catch (JSONException e) {
            e.printStackTrace();
            resetStr = "";
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resetStr;
    }

    /**
     * 检测IC卡
     * @return com 为 0000 返回 0，为 0302 返回 1，其它返回 -1，解析异常返回 -2，IO异常返回 -3
     */
    public int CheckIc() {
        int atrLen = -2;
        try {
            String checkICStr = writeToRead("0300","00");

            JSONObject jsonObject = new JSONObject(checkICStr);
            String comCodeStr = jsonObject.getString("com");
            if(comCodeStr.equals("0000")){
                atrLen = 0;
            }else if(comCodeStr.equals("0302")){
                atrLen = 1;
            }else {
                atrLen = -1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            atrLen = -2;
        } catch (IOException e) {
            e.printStackTrace();
            atrLen = -3;
        }
        return atrLen;
    }





    /**
     * Returns com and para joined by six spaces. It stays empty on any JSON or IO failure, because
     * the joined value is only assigned after both fields are read.
     */
    public String SerialNumber() {
        String serialNumber = "";
        String SerilBack = "";
        try {
            String  serialNumber1 = writeToRead("0F06","");
            JSONObject jb2 = new JSONObject(serialNumber1);
            serialNumber = jb2.getString("com");
            SerilBack = jb2.getString("para");
            SerilBack = serialNumber +"      " +SerilBack;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return SerilBack;
    }

    /**
     * Uses a 5-second timeout. ReaderController counts it in seconds and converts it to
     * milliseconds for USB.
     */
    public String writeToRead(String command,String parameter) throws IOException {
        String s = SerialManager.getController().transceiveCommand(command,parameter,5);
        return s;
    }

    /**
     * mTimeout is in seconds. The serial path multiplies it by 1000 when polling, and the USB path
     * when passing it to each control transfer.
     */
    public String writeToRead(String command,String parameter,int mTimeout) throws IOException {
        String s = SerialManager.getController().transceiveCommand(command,parameter,mTimeout);
        return s;
    }



    ////////////////////////////EMV begin///////////////////////////////////////////////

    public native int jniDcGetICCardInfo(
    		char[]  Para1, char[]  Para2 , char[]  Para3, char[]  Para4, char[]  Para5, char[]  Para6);

    /**
     * Implemented in the dc_pboc library. The char arrays and the int result are passed across JNI
     * as they are.
     */
    public native int jniDcARPCExeICScript(
    		char[]  Para1, char[]  Para2 , char[]  Para3, char[]  Para4, char[]  Para5, char[]  Para6, char[]  Para7, char[] Para8);
 
    public native int jniDcQpbocDebit(char[] Para1, char[] Para2 , char[] Para3, char[] Para4, char[] Para5);

    public native int jniDcGenARQC(
    		char[]  Para1, char[]  Para2 , char[]  Para3, char[]  Para4, char[]  Para5, char[]  Para6, char[]  Para7, char[]  Para8);

	public native int jniDcGetTxDetail(
	    	char[]  Para1, char[]  Para2 , char[]  Para3, char[]  Para4);

  	
}
