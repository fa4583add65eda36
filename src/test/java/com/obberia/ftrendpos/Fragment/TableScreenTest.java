/*
 * Drives the cashier UI through a logged-in CashierSession under Robolectric. ScreenCheck verifies
 * that each key a cashier presses is shown, sized, labelled and inside its window, and saves a PNG
 * of each screen. The first test seeds pay-later mode plus one area and one table before logIn, so
 * the table map has content to click. Every later step reads the current fragment again through
 * content(main), because each click replaces the fragment. The retail test only changes
 * MyResManager's appMode before login, and the last test opens the return-reason dialog from the
 * default first screen.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.obberia.ftrendpos.Activity.CashMainActivity;
import com.obberia.ftrendpos.CashierSession;
import com.obberia.ftrendpos.DBControl.BranchAreaDB;
import com.obberia.ftrendpos.DBControl.BranchTableDB;
import com.obberia.ftrendpos.DBControl.PosConfigDB;
import com.obberia.ftrendpos.Dialog.BranchTableStartDialog;
import com.obberia.ftrendpos.Dialog.RetreatReasonDialog;
import com.obberia.ftrendpos.Entity.BranchArea;
import com.obberia.ftrendpos.Entity.BranchTable;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.ScreenCheck;
import com.obberia.ftrendpos.Util.MyResManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static com.obberia.ftrendpos.CashierSession.content;
import static com.obberia.ftrendpos.CashierSession.dialog;
import static com.obberia.ftrendpos.CashierSession.idle;
import static com.obberia.ftrendpos.CashierSession.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The table-service and retail screens at the till's 1280×800: every key shown with room and a word, screens over others opaque. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ScreenCheck.TILL)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TableScreenTest {
    /**
     * Controls of the payment panel, checked in both the table-service and the retail test once a
     * bill is sent to payment. An id added here must then be visible, sized and labelled in both
     * flows.
     */
    private static final int[] PAY_KEYS = {R.id.restmoney, R.id.havechooselist, R.id.paymentlist,
            R.id.settlement_interface_fragment_shishoujinetext, R.id.Button0, R.id.Button01, R.id.Button02, R.id.Button03,
            R.id.Button04, R.id.Button05, R.id.Button06, R.id.Button07, R.id.Button08, R.id.Button09, R.id.Button00,
            R.id.button100, R.id.button50, R.id.button20, R.id.Buttondian, R.id.Buttontuige, R.id.btn_xianjin,
            R.id.btn_mainyouhui, R.id.buttoncount, R.id.buttonfree, R.id.cashpaymentgridview};
    /**
     * Controls shared by the table-service ordering screen and the retail screen: the kind grids,
     * the goods grid and the bottom row of keys.
     */
    private static final int[] KINDS_AND_GOODS = {android.R.id.list, R.id.cashierbigkindgridview,
            R.id.cashiersmallkindgridview, R.id.cashiercontentgridview, R.id.morebutton, R.id.btn_barcodeinput,
            R.id.btn_member, R.id.btn_clear, R.id.btn_putoff, R.id.btn_maincashier};

    /** Pay-later mode: the table map, a table, its opening dialog, the ordering screen with 更多, the bill's keys and the payment panel. */
    @Test
    public void tableServiceScreensShowEveryKey() throws Exception {
        // start() hands back the context used to seed the database; logIn must come after the
        // seeding so the first screen is built from these rows.
        Context ctx = CashierSession.start();
        // check_way is given 1 both through CashierFunc and directly in PosConfigDB before login,
        // so whichever source the screens consult reads pay-later mode.
        new CashierFunc(ctx).selectConfigData("check_way", "1");
        new PosConfigDB(ctx).updatePosConfigData("check_way", "1", "", 0L);
        // Area 1 and a table linked to it by branch_area_id 1 give the area grid and the table
        // grid something to show, and give the click at position 0 below a target.
        BranchArea area = new BranchArea();
        area.setId(1);
        area.setCode("A");
        area.setName("大厅");
        new BranchAreaDB(ctx).insertAData(area);
        BranchTable table = new BranchTable();
        table.setId(1);
        table.setCode("11");
        table.setName("桌11");
        table.setBranch_area_id(1);
        table.setNum(4);
        table.setStatus(1);
        new BranchTableDB(ctx).insertAData(table);
        CashMainActivity main = logIn();

        // The first fragment after login is the table map; its four bottom keys are checked
        // alongside the two grids.
        View map = content(main).getView();
        ScreenCheck.shows(map, R.id.branchAreagridview, R.id.cashiercontentgridview, R.id.button34, R.id.button44,
                R.id.button55, R.id.button66);
        ScreenCheck.png(map, "table-map");
        ((GridView) map.findViewById(R.id.cashiercontentgridview)).performItemClick(null, 0, 0);
        View screen = content(main).getView();
        ScreenCheck.opaque(screen);
        ScreenCheck.shows(screen, R.id.table_code, R.id.button_start, R.id.bill_weijie, R.id.bill_yijie);
        // button_start opens BranchTableStartDialog, fetched by class through
        // CashierSession.dialog.
        screen.findViewById(R.id.button_start).performClick();
        Dialog start = dialog(main, BranchTableStartDialog.class);
        ScreenCheck.shows(start.getWindow().getDecorView(), R.id.editText12, R.id.button_cashier_cashier_discount_num0,
                R.id.button_cashier_cashier_discount_num9, R.id.button_cashier_cashier_discount_del,
                R.id.button_cashier_cashier_discount_cancle, R.id.button_cashier_cashier_discount_pay);
        ScreenCheck.png(start.getWindow().getDecorView(), "table-start");
        // Key 2 followed by the pay key enters 2 into the dialog and confirms it, which brings up
        // the ordering screen read next.
        start.findViewById(R.id.button_cashier_cashier_discount_num2).performClick();
        start.findViewById(R.id.button_cashier_cashier_discount_pay).performClick();

        View order = content(main).getView();
        ScreenCheck.opaque(order);
        ScreenCheck.shows(order, KINDS_AND_GOODS);
        ScreenCheck.shows(order, R.id.hj_searchgoods, R.id.txt_table, R.id.btn_outsale, R.id.btn_nooutsale);
        ((GridView) order.findViewById(R.id.cashiercontentgridview)).performItemClick(null, 0, 0);
        ScreenCheck.png(order, "table-order");
        // 更多 opens a popup; its first child is the panel drawn over the order, so that child is
        // the one checked for opacity.
        order.findViewById(R.id.morebutton).performClick();
        View more = ScreenCheck.popup();
        ScreenCheck.opaque(((ViewGroup) more).getChildAt(0));
        ScreenCheck.shows(more, R.id.mainremark, R.id.retreatbutton, R.id.btn_openDraw, R.id.btn_entercode,
                R.id.btn_shouquan, R.id.btn_table, R.id.btn_member, R.id.btn_jjb);
        ScreenCheck.png(more, "table-more");
        // Closes the 更多 popup so it does not stay over the screens that follow.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // btn_maincashier leaves ordering; the next step clicks the first table cell again to get
        // back to the table screen and its bill_weijie list.
        order.findViewById(R.id.btn_maincashier).performClick();

        ((GridView) content(main).getView().findViewById(R.id.cashiercontentgridview)).performItemClick(null, 0, 0);
        // Clicking the first unsettled bill reveals the row's own keys; since they live in a list,
        // ScreenCheck bounds them by the list rather than the window.
        ListView bills = (ListView) content(main).getView().findViewById(R.id.bill_weijie);
        bills.performItemClick(null, 0, 0);
        ScreenCheck.shows(bills, R.id.button_change_table, R.id.button_change_num, R.id.button_order, R.id.button_yuda,
                R.id.button_finish);
        ScreenCheck.png(bills, "table-bill");
        // button_finish is taken from the list's first child, the row just expanded, and it opens
        // the payment panel as a popup.
        bills.getChildAt(0).findViewById(R.id.button_finish).performClick();
        View pay = ScreenCheck.popup();
        ScreenCheck.opaque(pay);
        ScreenCheck.shows(pay, PAY_KEYS);
        ScreenCheck.png(pay, "table-pay");
    }

    @Test
    public void retailScreenAndItsPaymentPanelShowEveryKey() throws Exception {
        // appMode 1 is set after start() and before logIn, so the activity builds the retail
        // screen with hjls_searchgoods instead of the table map.
        CashierSession.start();
        MyResManager.getInstance().appMode = 1;
        CashMainActivity main = logIn();
        View screen = content(main).getView();
        ScreenCheck.shows(screen, KINDS_AND_GOODS);
        ScreenCheck.shows(screen, R.id.hjls_searchgoods, R.id.keybutton);
        ScreenCheck.png(screen, "retail");
        ((GridView) screen.findViewById(R.id.cashiercontentgridview)).performItemClick(null, 0, 0);
        idle();
        screen.findViewById(R.id.btn_maincashier).performClick();
        View pay = ScreenCheck.popup();
        ScreenCheck.opaque(pay);
        ScreenCheck.shows(pay, PAY_KEYS);
        ScreenCheck.png(pay, "retail-pay");
    }

    /** 更多 → 退货 on the cashier asks the reason; each reason key fills in the reason it says. */
    @Test
    public void returnReasonKeysFillTheReasonTheySay() throws Exception {
        CashierSession.start();
        CashMainActivity main = logIn();
        // morebutton is looked up on the activity itself, since the default session's first screen
        // holds it.
        main.findViewById(R.id.morebutton).performClick();
        ScreenCheck.popup().findViewById(R.id.retreatbutton).performClick();
        Dialog reason = dialog(main, RetreatReasonDialog.class);
        // The four reason keys are clicked in turn; after each click the reason field must equal
        // that key's label, so a key's text and the reason it writes must stay the same.
        int[] keys = {R.id.btn_cs, R.id.btn_ws, R.id.btn_kw, R.id.btn_sq};
        ScreenCheck.shows(reason.getWindow().getDecorView(), keys);
        ScreenCheck.shows(reason.getWindow().getDecorView(), R.id.editText10, R.id.confirmbutton, R.id.cancelbutton);
        for (int id : keys) {
            Button key = (Button) reason.findViewById(id);
            key.performClick();
            assertEquals(key.getText().toString(), ((EditText) reason.findViewById(R.id.editText10)).getText().toString());
        }
    }
}
