/*
 * Robolectric checks of the cashier screen at the ScreenCheck.TILL size. Each test gets a fresh
 * CashierSession and a logged-in CashMainActivity. It then drives the screen with clicks on keys,
 * grid cells and list rows, and asks ScreenCheck that each listed view is shown. A picture of the
 * checked window or popup is saved afterwards. The popups later in a test depend on the clicks
 * made earlier in that test, so the order of steps inside each method matters.
 */
package com.obberia.ftrendpos.Fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.obberia.ftrendpos.Activity.CashMainActivity;
import com.obberia.ftrendpos.CashierSession;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.ScreenCheck;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static com.obberia.ftrendpos.CashierSession.idle;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The fast-food cashier at the till's 1280×800 screen: the title bar and its side drawer, the cashier keys, grids
 * and list, the line menu, the 更多 popup and the payment panel each show every key a job presses, with room and a
 * word.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ScreenCheck.TILL)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CashierScreenTest {
    /**
     * The activity logIn returned; every click and lookup in a test goes through it.
     */
    private CashMainActivity main;
    /**
     * The window's decor view, not the content view, so the title bar and the side drawer are
     * inside what ScreenCheck inspects.
     */
    private View root;

    @Before
    public void setUp() throws Exception {
        // The session must be started before logIn, and it is started again before every test so
        // no order or drawer state carries over.
        CashierSession.start();
        main = CashierSession.logIn();
        root = main.getWindow().getDecorView();
    }

    @Test
    public void theMenuKeyOpensTheDrawerWithEveryKeyOverTheScreen() {
        // The drawer keys are only checked after the menu key has opened the drawer.
        main.findViewById(R.id.btn_menu).performClick();
        ScreenCheck.shows(root, R.id.branch_name, R.id.suopinbutton, R.id.dingdanbutton, R.id.cashbutton,
                R.id.huiyuanbutton, R.id.zhangdanbutton, R.id.shezhibutton, R.id.guqingbutton, R.id.jiaobanbutton,
                R.id.baobiaobutton);
        // The picture is taken after the checks, so it records the state that was just verified.
        ScreenCheck.png(root, "cashier-drawer");
    }

    @Test
    public void theCashierGivesTheKindsGoodsOrderAndKeysRoom() {
        ScreenCheck.shows(root, R.id.btn_menu, R.id.imageView7, R.id.btn_nooutsale, R.id.btn_outsale, R.id.btn_member,
                R.id.btn_clear, R.id.btn_putoff, R.id.btn_maincashier, R.id.morebutton, R.id.btn_barcodeinput,
                R.id.cashierbigkindgridview, R.id.cashiersmallkindgridview, R.id.cashiercontentgridview);
        // 快餐屏不放代码不接的键：键盘、条码框、数字键盘只在零售屏和行菜单上接线；商品格占去腾出的地方
        for (int id : new int[] {R.id.keybutton, R.id.barcodeET, R.id.editText7, R.id.textView_count, R.id.button_0,
                R.id.button_s, R.id.button_c}) {
            // getResourceEntryName turns the numeric id into its resource name for the failure
            // message. The assertion passes only when the view is absent from the window
            // altogether; a hidden view would still fail.
            assertNull(main.getResources().getResourceEntryName(id) + " does nothing here", root.findViewById(id));
        }
        GridView goods = (GridView) main.findViewById(R.id.cashiercontentgridview);
        // Integer form of "more than two thirds of the window": with a root of 800 the grid needs
        // 3h > 1600, so at least 534.
        assertTrue("goods grid " + goods.getHeight() + " of " + root.getHeight(), goods.getHeight() * 3 > root.getHeight() * 2);
        // Two different goods, positions 0 and 1, are rung up, which fills the order list and the
        // message checked next.
        goods.performItemClick(null, 0, 0);
        goods.performItemClick(null, 1, 1);
        // android.R.id.list is the order list holding the rung-up lines.
        ScreenCheck.shows(root, android.R.id.list, R.id.cashierMessage);
        ScreenCheck.png(root, "cashier-rung-up");

        ((ListView) main.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        // Clicking the first order line opens the line menu; ScreenCheck.popup returns the view of
        // the popup now on top.
        View board = ScreenCheck.popup();
        ScreenCheck.shows(board, R.id.button_change, R.id.menu_board_give, R.id.menu_board_discount, R.id.countsub,
                R.id.hidebutton, R.id.button_1, R.id.button_0, R.id.button_s, R.id.button_t, R.id.button_c,
                R.id.kouweigridView);
        // Only the popup is pictured, not the whole window.
        ScreenCheck.png(board, "cashier-line-menu");
    }

    @Test
    public void theMorePopupAndThePaymentPanelShowTheirKeys() {
        GridView goods = (GridView) main.findViewById(R.id.cashiercontentgridview);
        // One good is rung up first, so both the 更多 popup and the payment panel open with an order
        // that has a line.
        goods.performItemClick(null, 0, 0);
        // Lets the work posted by the click finish before 更多 is pressed.
        idle();
        main.findViewById(R.id.morebutton).performClick();
        View more = ScreenCheck.popup();
        ScreenCheck.shows(more, R.id.mainremark, R.id.retreatbutton, R.id.btn_openDraw, R.id.btn_table,
                R.id.btn_member, R.id.btn_jjb);
        // The picture is taken before the payment key replaces the popup on top.
        ScreenCheck.png(more, "cashier-more");

        main.findViewById(R.id.btn_maincashier).performClick();
        // The payment panel is the popup shown after the main cashier key.
        View pay = ScreenCheck.popup();
        ScreenCheck.shows(pay, R.id.restmoney, R.id.havechooselist, R.id.settlement_interface_fragment_shishoujinetext,
                R.id.Button0, R.id.Button01, R.id.Button02, R.id.Button03, R.id.Button04, R.id.Button05, R.id.Button06,
                R.id.Button07, R.id.Button08, R.id.Button09, R.id.Button00, R.id.Buttondian, R.id.Buttontuige,
                R.id.button100, R.id.button50, R.id.button20, R.id.btn_xianjin, R.id.buttoncount, R.id.buttonfree,
                R.id.cashpaymentgridview);
        ScreenCheck.png(pay, "cashier-payment");
    }
}
