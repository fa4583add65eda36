package com.obberia.ftrendpos.Fragment;

import android.app.ListFragment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obberia.ftrendpos.Activity.CashMainActivity;
import com.obberia.ftrendpos.CashierSession;
import com.obberia.ftrendpos.DBControl.SalesDetailTableDB;
import com.obberia.ftrendpos.DBControl.SalesTableDB;
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.StandInBackend;
import com.obberia.ftrendpos.Util.MyResManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import saas.api.pos.PosApi;

import static com.obberia.ftrendpos.CashierSession.content;
import static com.obberia.ftrendpos.CashierSession.dialog;
import static com.obberia.ftrendpos.CashierSession.idle;
import static com.obberia.ftrendpos.CashierSession.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    /** The order's status (orderStatus or payStatus) as the server lists it. */
    private static int status(String code, String key) throws Exception {
        Map<String, String> query = new HashMap<String, String>();
        query.put("lastUpdateAt", "");
        JSONArray rows = new JSONObject(PosApi.listOrderInfoByTelPOS(query)).getJSONObject("jsonMap").getJSONArray("rows");
        for (int i = 0; i < rows.length(); i++) {
            if (code.equals(rows.getJSONObject(i).getString("orderCode"))) return rows.getJSONObject(i).getInt(key);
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
                return status(code, "orderStatus") == 2;
            }
        });
        assertEquals(2, status(code, "orderStatus"));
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

    /** 结算 hands the order's lines to the cashier; once paid there, the sale is stored, the server's order is paid, the list is back. */
    @Test
    public void settledOrderIsPaidAtTheTillAndTheListComesBack() throws Exception {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        final String code = "T" + System.nanoTime();
        PosApi.saveTakeoutOrderByTelPOS("{\"orderCode\":\"" + code + "\",\"consignee\":\"" + code + "\",\"orderStatus\":2,\"payStatus\":0,"
                + "\"allocationDate\":\"" + now + "\",\"createAt\":\"" + now + "\",\"totalAmount\":36,\"jsonMap\":[{\"goodsName\":\"牛肉面\","
                + "\"taste\":\"\",\"goodsId\":1,\"price\":18,\"quantity\":2,\"totalPrice\":36,\"size\":\"\"}]}");
        final CashMainActivity main = logIn();
        main.findViewById(R.id.dingdanbutton).performClick();
        final android.view.View screen = content(main).getView();
        final TextView customer = (TextView) screen.findViewById(R.id.cusname);
        // the first list and its details, then the search: the lines of the order found come after its buttons
        await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return customer.getText().length() > 0;
            }
        });
        ((EditText) screen.findViewById(R.id.search_et)).setText(code);
        screen.findViewById(R.id.btn_search).performClick();
        await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return ("订餐人:" + code).equals(customer.getText().toString());
            }
        });
        assertEquals("结算", ((Button) screen.findViewById(R.id.buttonb)).getText().toString());
        screen.findViewById(R.id.buttonb).performClick();
        assertEquals(1, MyResManager.getInstance().theCashingMessage.billType);
        assertEquals(1, ((ListFragment) content(main)).getListAdapter().getCount());
        assertEquals(36, MyResManager.getInstance().theCashingMessage.getRealPrice(), 0.001);

        main.findViewById(R.id.btn_maincashier).performClick();
        idle();
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pay.getContentView().findViewById(R.id.settlement_interface_fragment_shishoujinetext)).setText("50");
        pay.getContentView().findViewById(R.id.btn_xianjin).performClick();
        dialog(main, UIAlertView.class).findViewById(R.id.confirmbutton).performClick();
        await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() throws Exception {
                return status(code, "payStatus") == 1;
            }
        });
        assertEquals(1, status(code, "payStatus"));
        assertTrue(content(main) instanceof OrderMainFragment);
        List<SalesTable> sales = new SalesTableDB(main).selectAllSData();
        assertEquals(1, sales.size());
        assertEquals(36, sales.get(0).getTotal_amount(), 0.001);
        assertEquals(17, sales.get(0).getChange_amount(), 0.001); // 50 less 33: 36 less the seed's 牛肉面满30减3
        assertEquals(1, new SalesDetailTableDB(main).selectADataBySaleId(sales.get(0).getSale_code()).size());
    }
}
