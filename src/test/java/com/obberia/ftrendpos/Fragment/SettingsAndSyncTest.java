package com.obberia.ftrendpos.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.widget.GridView;
import android.widget.TextView;

import com.obberia.ftrendpos.Activity.CashMainActivity;
import com.obberia.ftrendpos.CashierSession;
import com.obberia.ftrendpos.DBControl.SalesTableDB;
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.StandInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.obberia.ftrendpos.CashierSession.content;
import static com.obberia.ftrendpos.CashierSession.dialog;
import static com.obberia.ftrendpos.CashierSession.idle;
import static com.obberia.ftrendpos.CashierSession.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 设置 → 营业参数设置 and 关于 (version check, manual upload), and the notification list. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndSyncTest {
    @Rule
    public TemporaryFolder devices = new TemporaryFolder();
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        // The device stubs point at this test's temporary folder before the session starts.
        // tearDown clears the property so it does not reach other test classes.
        System.setProperty("stubs.devices", devices.getRoot().getPath());
        ctx = CashierSession.start();
    }

    @After
    public void tearDown() {
        System.clearProperty("stubs.devices");
    }

    private static android.view.View openSetting(CashMainActivity main, int item) {
        main.findViewById(R.id.shezhibutton).performClick();
        ((GridView) content(main).getView().findViewById(R.id.gridView2)).performItemClick(null, item, item);
        return content(main).getView();
    }

    @Test
    public void businessParametersAreStored() {
        android.view.View screen = openSetting(logIn(), 4);
        screen.findViewById(R.id.saleconfig_ml_j).performClick();
        screen.findViewById(R.id.saleconfig_xsws_lw).performClick();
        screen.findViewById(R.id.saleconfig_tw_1).performClick();
        CashierFunc config = new CashierFunc(ctx);
        // Each option clicked above is expected to store "1" under its own key: moLingJD,
        // amountCount and autoShowTableDialog.
        assertEquals("1", config.selectConfigData("moLingJD").getConfig());
        assertEquals("1", config.selectConfigData("amountCount").getConfig());
        assertEquals("1", config.selectConfigData("autoShowTableDialog").getConfig());
    }

    @Test
    public void cashierChangesOwnPasswordOnTheServer() throws Exception {
        // 1002, so that the other tests' 1001 keeps its password on the stand-in
        android.view.View screen = openSetting(logIn("1002", "888888"), 4);
        screen.findViewById(R.id.saleconfig_update_pw).performClick();
        // The form is found through the screen's own activity. It takes the old password 888888
        // and the new one twice.
        Dialog form = dialog((android.app.Activity) screen.getContext(), com.obberia.ftrendpos.Dialog.UpdatePwDialog.class);
        ((android.widget.EditText) form.findViewById(R.id.edit_chashier_cashier_discount_show)).setText("888888");
        ((android.widget.EditText) form.findViewById(R.id.etpassword)).setText("654321");
        ((android.widget.EditText) form.findViewById(R.id.etpassword2)).setText("654321");
        form.findViewById(R.id.button_cashier_cashier_discount_pay).performClick();
        String md5 = com.obberia.ftrendpos.Util.shortName.MD5.get32MD5Str("654321");
        Map<String, Object> cashier = StandInBackend.get().rows("Employee").get(1);
        for (int i = 0; i < 500 && !md5.equalsIgnoreCase((String) cashier.get("passwordForLocal")); i++) idle();
        assertEquals(md5.toLowerCase(), ((String) cashier.get("passwordForLocal")).toLowerCase());
    }

    @Test
    public void versionCheckSaysTheVersionIsCurrent() {
        CashMainActivity main = logIn();
        openSetting(main, 5).findViewById(R.id.button_update).performClick();
        for (int i = 0; i < 500 && main.getFragmentManager().findFragmentByTag("") == null; i++) idle();
        Dialog answer = dialog(main, UIAlertView.class);
        assertEquals("您已是最新版本", ((TextView) answer.findViewById(R.id.contenttext)).getText().toString());
    }

    private static boolean onServer(String saleCode) throws Exception {
        for (Map<String, Object> row : StandInBackend.get().rows("Sale")) if (saleCode.equals(row.get("saleCode"))) return true;
        return false;
    }

    @Test
    public void manualSyncUploadsTheSales() throws Exception {
        CashMainActivity main = logIn();
        // the first sync only marks where the upload starts
        openSetting(main, 5).findViewById(R.id.button_data).performClick();
        // The pause puts the sale in a later second than the mark the first sync left, so the
        // second sync takes it as new.
        Thread.sleep(1000);
        main.findViewById(R.id.cashbutton).performClick();
        ShiftHandoverTest.cashSale(main);
        String saleCode = new SalesTableDB(ctx).selectAllSData().get(0).getSale_code();
        openSetting(main, 5).findViewById(R.id.button_data).performClick();
        // Up to 500 idle rounds for the upload to arrive. The assertion after it catches a sale
        // that never did.
        for (int i = 0; i < 500 && !onServer(saleCode); i++) idle();
        assertTrue(onServer(saleCode));
    }

    @Test
    public void notificationIsReadFromTheList() {
        // the download left a notice per table it synchronised
        CashMainActivity main = logIn();
        int unread = new CashierFunc(ctx).getUnreadNotify();
        assertTrue(unread > 0);
        main.findViewById(R.id.huiyuanbutton).performClick();
        android.view.View screen = content(main).getView();
        ((GridView) screen.findViewById(R.id.small_cat_gridview)).performItemClick(null, 0, 0);
        assertTrue(((TextView) screen.findViewById(R.id.nocontent)).getText().toString().startsWith("同步了"));
        // Opening the first notice marks exactly one as read: with 5 unread before, 4 are left.
        assertEquals(unread - 1, new CashierFunc(ctx).getUnreadNotify());
    }

    /** Waits until the title bar's status check has reached the stand-in cloud. */
    private static void cloudConnected(CashMainActivity main) {
        TextView cloud = (TextView) main.findViewById(R.id.cloud_state);
        // Gives up after 1500 rounds without failing. The caller's own assertion then reports a
        // connection that never came.
        for (int i = 0; i < 1500 && !cloud.getText().toString().contains("连接"); i++) idle();
    }

    @Test
    public void statusPopupShowsTheCloudConnection() {
        CashMainActivity main = logIn();
        cloudConnected(main);
        // The popup opens on a touch-down event sent straight to the button, not on performClick.
        main.findViewById(R.id.imageButton).dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        android.view.View popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        assertEquals("与云平台的连接正常", ((TextView) popup.findViewById(R.id.yuntext)).getText().toString());
    }

    @Test
    public void dataUpdateFromTheTillBringsNewGoods() throws Exception {
        // Changing a copy of Goods row 2 leaves the shared row untouched. The current time as
        // lastUpdateAt makes the new goods newer than anything downloaded before.
        Map<String, Object> tea = new java.util.HashMap<String, Object>(StandInBackend.get().rows("Goods").get(2));
        tea.put("id", 99L);
        tea.put("goodsCode", "2199");
        tea.put("goodsName", "杏仁豆腐");
        tea.put("lastUpdateAt", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        CashMainActivity main = logIn();
        cloudConnected(main);
        // Added only after login and the cloud check, so only the update started below can fetch
        // it, not the login download.
        StandInBackend.get().rows("Goods").add(tea);
        try {
            main.findViewById(R.id.morebutton).performClick();
            org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                    .getLatestPopupWindow().getContentView().findViewById(R.id.btn_jjb).performClick();
            dialog(main, UIAlertView.class).findViewById(R.id.confirmbutton).performClick();
            for (int i = 0; i < 1500 && !hasGoods("杏仁豆腐"); i++) idle();
            assertTrue(hasGoods("杏仁豆腐"));
        } finally {
            StandInBackend.get().rows("Goods").remove(tea); // the stand-in serves the other tests too
        }
    }

    private boolean hasGoods(String name) {
        for (com.obberia.ftrendpos.Entity.Goods g : new com.obberia.ftrendpos.DBControl.GoodsDB(ctx).selectAll()) {
            if (name.equals(g.getGoods_name())) return true;
        }
        return false;
    }
}
