package com.obberia.ftrendpos.Fragment;

import android.widget.Button;
import android.widget.EditText;

import com.obberia.ftrendpos.Activity.CashMainActivity;
import com.obberia.ftrendpos.CashierSession;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.StandInBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import saas.api.pos.PosApi;

import static com.obberia.ftrendpos.CashierSession.content;
import static com.obberia.ftrendpos.CashierSession.idle;
import static com.obberia.ftrendpos.CashierSession.logIn;
import static org.junit.Assert.assertEquals;

/** Drawer 订单: the telephone/takeout orders of the last ten days, and opening or closing the takeout shop. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @Before
    public void setUp() throws Exception {
        CashierSession.start();
    }

    /** Waits up to 10 s for the condition, running the main looper. */
    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) idle();
    }

    /** The order's status as the server lists it. */
    private static int status(String code) throws Exception {
        Map<String, String> query = new HashMap<String, String>();
        query.put("lastUpdateAt", "");
        JSONArray rows = new JSONObject(PosApi.listOrderInfoByTelPOS(query)).getJSONObject("jsonMap").getJSONArray("rows");
        for (int i = 0; i < rows.length(); i++) {
            if (code.equals(rows.getJSONObject(i).getString("orderCode"))) return rows.getJSONObject(i).getInt("orderStatus");
        }
        return -1;
    }

    @Test
    public void searchedOrderIsConfirmedOnTheServer() throws Exception {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        final String code = "T" + System.nanoTime();
        PosApi.saveTakeoutOrderByTelPOS("{\"orderCode\":\"" + code + "\",\"orderStatus\":1,\"payStatus\":0,\"allocationDate\":\""
                + now + "\",\"createAt\":\"" + now + "\",\"totalAmount\":18,\"jsonMap\":[{\"goodsName\":\"牛肉面\",\"taste\":\"\",\"goodsId\":1,"
                + "\"price\":18,\"quantity\":1,\"totalPrice\":18,\"size\":\"\"}]}");
        CashMainActivity main = logIn();
        main.findViewById(R.id.dingdanbutton).performClick();
        final android.view.View screen = content(main).getView();
        ((EditText) screen.findViewById(R.id.search_et)).setText(code);
        screen.findViewById(R.id.btn_search).performClick();
        await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return "确认".equals(((Button) screen.findViewById(R.id.buttonb)).getText().toString());
            }
        });
        screen.findViewById(R.id.buttonb).performClick();
        await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() throws Exception {
                return status(code) == 2;
            }
        });
        assertEquals(2, status(code));
    }

    @Test
    public void takeoutShopIsClosedAndOpenedAgain() throws Exception {
        CashMainActivity main = logIn();
        main.findViewById(R.id.dingdanbutton).performClick();
        final Button shop = (Button) content(main).getView().findViewById(R.id.buttoncancel);
        assertEquals("已开启", shop.getText().toString());
        shop.performClick();
        await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return "已关闭".equals(shop.getText().toString());
            }
        });
        assertEquals(2L, StandInBackend.get().rows("Branch").get(0).get("takeoutStatus"));
        shop.performClick();
        await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return "已开启".equals(shop.getText().toString());
            }
        });
        assertEquals(1L, StandInBackend.get().rows("Branch").get(0).get("takeoutStatus"));
    }
}
