/*
 * Static helpers for the cashier screen: replacing a bill code already used by a sale, copying a
 * bill code onto a payment, opening the system image picker and playing a short sound.
 * checkLocalCode reads and writes sales and the bill-code setting through new CashierFunc
 * instances. It keeps MyResManager's current billCode in step with the code it assigns.
 */
package com.obberia.ftrendpos.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Fragment.CashierFunc;

public class Util {
    /**
     * Request codes for startActivityForResult; gallery uses CODE_GALLERY_REQUEST.
     */
    public static final int CODE_GALLERY_REQUEST = 160;
    public static final int CODE_CAMERA_REQUEST = 161;
    public static final int CODE_RESULT_REQUEST = 162;

    public static final String IMAGE_FILE_NAME = "temp_head_image.jpg";

    /**
     * 检查离线编码
     */
    public static void checkLocalCode(Context con, SalesTable saleCode){
        Log.i("checkLocalCode1",""+saleCode.getSale_code());
        Log.i("checkLocalCode2",""+ MyResManager.getInstance().theCashingMessage.billCode);
        // Acts only when the proposed code already belongs to a stored sale. The replacement is
        // one more than the last sale's code, padded to 13 digits.
        SalesTable haveCode = new CashierFunc(con).getSaleByCode(saleCode.getSale_code());
        if(haveCode!=null){
            SalesTable lastBillCode = new CashierFunc(con).getSaleLastData();
            if(lastBillCode!=null){
                Long temNum = Long.parseLong(lastBillCode.getSale_code());
                // Left-pads the incremented number to 13 digits. Lengths 11 and 12 get "00" or
                // "0", and shorter numbers go through %013d, so the last code "0000000000099"
                // becomes "0000000000100". Numbers of 13 digits or more stay unpadded.
                if(String.valueOf(temNum+1).length()-13<0){
                    switch (String.valueOf(temNum+1).length()-13){
                        case -2:
                            saleCode.setSale_code("00"+String.valueOf(temNum+1));
                            break;
                        case -1:
                            saleCode.setSale_code("0"+String.valueOf(temNum+1));
                            break;
                        default:
                            saleCode.setSale_code(String.format("%013d", temNum+1));
                            break;
                    }
                }else{
                    saleCode.setSale_code(String.valueOf(temNum+1));
                }
                PosConfig config = new CashierFunc(con).getNowBillCode();
                // Stores the last four digits of the new code as the bill-code counter, for
                // example "0100" from the case above.
                config.setConfig(saleCode.getSale_code().substring(saleCode.getSale_code().length() - 4, saleCode.getSale_code().length()));
                new CashierFunc(con).updateBillCode(config);
                MyResManager.getInstance().theCashingMessage.billCode=saleCode.getSale_code();
            }

        }
    }
    /**
     * Only stamps billCode onto the payment; a null payment is ignored.
     */
    public static void checkLocalCode(Context con,String billCode, SalesAndPayment paymentOne){
        if(paymentOne != null){
            paymentOne.setSale_code(billCode);
        }
    }

    /**
     * 从相册获取
     */
    public static void gallery(Activity activity) {
        //激活系统图库，选择一张图片
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        //开启一个带有返回值的Activity，请求码为CODE_GALLERY_REQUEST
        activity.startActivityForResult(intent, CODE_GALLERY_REQUEST);
    }
    public static  void playMP3Once(Context context,int redId) {
        MediaPlayer player = MediaPlayer.create(context, redId);
        // The player releases itself once playback ends, so callers keep no reference.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }
}
