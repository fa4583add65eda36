/*
 * Builds the notice and stores it through a new CashierFunc on the given context, with the time
 * from NetTimeUtil.getLocalTime.
 */
package com.obberia.ftrendpos.Util;

import android.content.Context;

import com.obberia.ftrendpos.Entity.LocalNotify;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.Util.shortName.NetTimeUtil;

/**
 * 数据同步后在通知中心（DATA_SYNC）记一条未读通知
 */
public class LocalNotifyFactory {

    public static void addSyncNotify(String name, int count, Context context) {
        LocalNotify localNotify = new LocalNotify();
        localNotify.setCat_code("DATA_SYNC");
        // Name 会员 and count 5 give 同步了5条会员数据.
        localNotify.setContent("同步了" + count + "条" + name + "数据");
        localNotify.setTime(NetTimeUtil.getLocalTime());
        localNotify.setIs_read(0);
        localNotify.setIs_deleted(0);
        new CashierFunc(context).addANotify(localNotify);
    }
}
