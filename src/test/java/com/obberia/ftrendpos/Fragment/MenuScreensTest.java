/*
 * Opens every screen reached from the cashier screen's menu keys and checks each one at the till
 * size. Each screen goes through the same three checks: the listed controls are shown with a word,
 * the screen is opaque, and a PNG of it is written. A test reaches a deeper screen by reopening 设置
 * and picking a grid item. That pick replaces what `content(main)` returns, so every `screen` call
 * checks whatever was opened last. `setUp` starts a fresh session and logs in before each test.
 */
package com.obberia.ftrendpos.Fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.obberia.ftrendpos.Activity.CashMainActivity;
import com.obberia.ftrendpos.CashierSession;
import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.ScreenCheck;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static com.obberia.ftrendpos.CashierSession.content;
import static com.obberia.ftrendpos.CashierSession.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The screens opened over the cashier screen at the till's 1280×800: 设置 and what it opens, the member desk, 报表,
 * 账单, 订单, 通知 and 沽清 are opaque, and every key, list and field a job uses is shown with a word.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ScreenCheck.TILL)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuScreensTest {
    /**
     * The logged-in cashier activity that every key is clicked on; it is replaced in `setUp` for
     * each test.
     */
    private CashMainActivity main;

    @Before
    public void setUp() throws Exception {
        CashierSession.start();
        main = logIn();
    }

    /** The screen on top is opaque, shows the controls and is written to target/screens/NAME.png. */
    private View screen(String name, int... ids) {
        // Reads the view of whatever `content` currently holds, so the caller must open the screen
        // before calling this.
        View v = content(main).getView();
        ScreenCheck.shows(v, ids);
        ScreenCheck.opaque(v);
        ScreenCheck.png(v, name);
        return v;
    }

    /** Every item of the menu grid on top is laid out inside the grid with its word; taps item i, if any. */
    private void menu(String name, int grid, int items, int pick) {
        GridView g = (GridView) screen(name, grid).findViewById(grid);
        // The child count equals the item count only when every item is laid out inside the grid's
        // visible area, so an item pushed off the till's screen fails here.
        assertEquals(name, items, g.getChildCount());
        for (int i = 0; i < items; i++) ScreenCheck.shows(g.getChildAt(i), R.id.button_text);
        // A negative pick leaves the menu open without tapping anything. The position is passed as
        // both position and id.
        if (pick >= 0) g.performItemClick(null, pick, pick);
    }

    private void settings(int pick) {
        main.findViewById(R.id.shezhibutton).performClick();
        // The settings grid is expected to hold six items. Position 3 opens the printer screens, 4
        // the business parameters and 5 the version screen, as the tests below use them.
        menu("settings", R.id.gridView2, 6, pick);
    }

    @Test
    public void settingsAndItsScreens() {
        // Pick -1 only checks the settings menu itself; the following calls reopen it before each
        // pick, because a pick replaces the screen on top.
        settings(-1);
        settings(0);
        screen("dish", R.id.big_cat_gridview, R.id.small_cat_gridview, R.id.dish_config_gridview);
        settings(1);
        menu("member_menu", R.id.gridView2, 2, 0);
        screen("member_desk", R.id.function_membercondition, R.id.function_readcard, R.id.function_seach,
                R.id.add_new_member, R.id.function_recharge, R.id.function_returncard, R.id.function_stopstate,
                R.id.function_adjust, R.id.function_lost);
        // The return-card key is checked by its exact word, not just for having one.
        assertEquals("退卡", ((TextView) main.findViewById(R.id.function_returncard)).getText().toString());
        settings(1);
        menu("member_menu", R.id.gridView2, 2, 1);
        // The second member item opens a three-item grid with its own id; -1 only checks it and
        // taps nothing.
        menu("ic_cards", R.id.gridView5, 3, -1);
        for (int i = 0; i < 3; i++) {
            // Settings is reopened on every pass, because the previous promotion screen is still
            // on top.
            settings(2);
            menu("promotions", R.id.gridView2, 3, i);
            // No ids are passed, so only opacity and the PNG are checked for each promotion
            // screen.
            screen("promotion" + i);
        }
        settings(5);
        screen("version", R.id.button_update, R.id.button_data, R.id.textView74);
    }

    @Test
    public void roundingKeysSayWhatTheyDo() {
        settings(4);
        View v = screen("business_parameters", R.id.saleconfig_tw_1, R.id.saleconfig_tw_0, R.id.saleconfig_ml_y,
                R.id.saleconfig_ml_j, R.id.saleconfig_ml_f, R.id.saleconfig_ml_sy, R.id.saleconfig_ml_no,
                R.id.saleconfig_mlgz_sswr, R.id.saleconfig_mlgz_qs, R.id.saleconfig_mlgz_qr, R.id.saleconfig_xsws_yw,
                R.id.saleconfig_xsws_lw, R.id.saleconfig_xsws_sw, R.id.saleconfig_yd_s, R.id.saleconfig_yd_f,
                R.id.saleconfig_update_pw);
        // The rounding rule is picked before the rounding keys. The expected values below follow
        // from it: 234.56 to the 角 gives 234.5, not 234.6, so this rule drops the extra digits
        // instead of rounding them.
        v.findViewById(R.id.saleconfig_mlgz_qs).performClick();
        int[] keys = {R.id.saleconfig_ml_y, R.id.saleconfig_ml_j, R.id.saleconfig_ml_f, R.id.saleconfig_ml_sy,
                R.id.saleconfig_ml_no};
        String[] says = {"到角", "到元", "到十元", "到百元", "不抹零"};
        // Paired by index with `keys` and `says`. For example, 到十元 takes 234.56 to 230 and 不抹零
        // leaves 234.56 as it is.
        float[] rounded = {234.5f, 234f, 230f, 200f, 234.56f};
        for (int i = 0; i < keys.length; i++) {
            v.findViewById(keys[i]).performClick();
            assertTrue(((TextView) v.findViewById(keys[i])).getText().toString().contains(says[i]));
            // `moLing` is called after each click, so it must read the setting the click has just
            // stored.
            assertEquals(says[i], rounded[i], ContextUtil.moLing(234.56f), 0.001);
        }
    }

    @Test
    public void printerScreensAndThePaperKeys() {
        // `button_local` comes last on purpose: after the loop its screen is still on top, and it
        // is read at the end of the test.
        int[] keys = {R.id.button_out, R.id.button_port, R.id.button_chuda, R.id.button_local};
        for (int key : keys) {
            settings(3);
            screen("print", R.id.button_local, R.id.button_out, R.id.button_port, R.id.button_chuda)
                    .findViewById(key).performClick();
            // Lets the newly opened screen finish loading before it is checked.
            CashierSession.idle();
            if (key == R.id.button_chuda) {
                screen("print_kitchen", R.id.name_subtract, R.id.name_result, R.id.name_add, R.id.remark_add,
                        R.id.number_add, R.id.height_add, R.id.btn_one_sure, R.id.btn_one_cancel, R.id.btn_save);
            } else if (key != R.id.button_local) {
                screen(key == R.id.button_out ? "print_network" : "print_serial", R.id.button_add, R.id.button1,
                        R.id.listView_role_fragment);
            }
        }
        View local = screen("print_local", R.id.edittext2, R.id.edittext3, R.id.edittext4, R.id.button_down1,
                R.id.button_up1, R.id.button_1, R.id.button_up2, R.id.button_up4, R.id.button_up11, R.id.button_up5,
                R.id.textview21, R.id.textview221, R.id.button_add);
        // The key worded 58mm stores paper type 2 and the 80mm key stores 1; each choice is saved
        // only when `button_add` is clicked.
        assertEquals("58mm纸", ((TextView) local.findViewById(R.id.textview221)).getText().toString());
        local.findViewById(R.id.textview221).performClick();
        local.findViewById(R.id.button_add).performClick();
        assertEquals(2, new LocalPrinterSettingDB(main).selectAData().getPaperType());
        assertEquals("80mm纸", ((TextView) local.findViewById(R.id.textview21)).getText().toString());
        local.findViewById(R.id.textview21).performClick();
        local.findViewById(R.id.button_add).performClick();
        assertEquals(1, new LocalPrinterSettingDB(main).selectAData().getPaperType());
    }

    @Test
    public void reportsBillsOrdersNoticesAndStockOut() {
        // Each of the four reports is reached by reopening the 报表 menu, because the report screen
        // replaces the menu.
        for (int i = 0; i < 4; i++) {
            main.findViewById(R.id.baobiaobutton).performClick();
            menu("reports", R.id.gridView2, 4, i);
            screen("report" + i, R.id.startButton, R.id.endButton, R.id.search, android.R.id.list);
        }
        main.findViewById(R.id.zhangdanbutton).performClick();
        View bills = screen("bills", R.id.btn_orderby_salemoney, R.id.btn_orderby_time, R.id.code_search_et,
                R.id.button10, R.id.button15, R.id.button13, R.id.button12, R.id.listView1);
        assertEquals("按金额排序", ((TextView) bills.findViewById(R.id.btn_orderby_salemoney)).getText().toString());
        assertEquals("按时间排序", ((TextView) bills.findViewById(R.id.btn_orderby_time)).getText().toString());
        main.findViewById(R.id.dingdanbutton).performClick();
        screen("orders", R.id.buttoncancel, R.id.search_et, R.id.btn_search, R.id.orderlist, R.id.orderdetaillist);
        main.findViewById(R.id.huiyuanbutton).performClick();
        screen("notices", R.id.big_cat_gridview, R.id.small_cat_gridview);
        main.findViewById(R.id.guqingbutton).performClick();
        screen("stock_out");
    }
}
