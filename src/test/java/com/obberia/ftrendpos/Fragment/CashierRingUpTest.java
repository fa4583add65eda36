/*
 * Drives the cashier screen of CashMainActivity under Robolectric by clicking its real views, then
 * reads the cart back from MyResManager's current cashing message. Each test starts a session and
 * logs in, then rings goods up through grid taps, the code keypad or a line's board popup, and
 * checks the lines, amounts and getRealPrice. The tap, board and checkout helpers call idle after
 * clicking, so posted work finishes before a popup or the cart is read. The type helper turns a
 * digit string into clicks on a keypad whose button ids sit in an array indexed by digit. Dialogs
 * are looked up by class through CashierSession.dialog.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obberia.ftrendpos.Activity.CashMainActivity;
import com.obberia.ftrendpos.CashierSession;
import com.obberia.ftrendpos.Dialog.CashierBarCodeInputDialog;
import com.obberia.ftrendpos.DBControl.PackageGroupDB;
import com.obberia.ftrendpos.DBControl.SalesAndPaymentDB;
import com.obberia.ftrendpos.DBControl.SalesTableDB;
import com.obberia.ftrendpos.Dialog.CashierMainDiscountDialog;
import com.obberia.ftrendpos.Dialog.GiveReasonDialog;
import com.obberia.ftrendpos.Dialog.PackageDetailDialog;
import com.obberia.ftrendpos.Dialog.SpecInputDialog;
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.PackageGroup;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.obberia.ftrendpos.CashierSession.dialog;
import static com.obberia.ftrendpos.CashierSession.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Ringing up on the fast-food cashier (CashContentFragment): goods, lines, promotions, payment. */
@RunWith(RobolectricTestRunner.class)
public class CashierRingUpTest {
    /**
     * Index i holds the button for digit i, which is what lets type map a character c to keys[c -
     * '0']; both the code keypad and the whole-bill discount dialog are typed into with these ids.
     */
    static final int[] KEYPAD = {R.id.button_cashier_cashier_discount_num0, R.id.button_cashier_cashier_discount_num1,
            R.id.button_cashier_cashier_discount_num2, R.id.button_cashier_cashier_discount_num3,
            R.id.button_cashier_cashier_discount_num4, R.id.button_cashier_cashier_discount_num5,
            R.id.button_cashier_cashier_discount_num6, R.id.button_cashier_cashier_discount_num7,
            R.id.button_cashier_cashier_discount_num8, R.id.button_cashier_cashier_discount_num9};
    /**
     * The same digit-indexed layout, for the digit buttons on a line's board popup.
     */
    private static final int[] BOARD = {R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4,
            R.id.button_5, R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9};
    /**
     * The activity returned by logIn in setUp; JUnit makes a new test instance for each test, so
     * each test gets its own.
     */
    private CashMainActivity main;

    @Before
    public void setUp() throws Exception {
        // The session is started before logIn, and the activity logIn returns is the one every
        // test here clicks through.
        CashierSession.start();
        main = CashierSession.logIn();
    }

    /**
     * Reads the field again on each call instead of keeping a reference, so an assertion made
     * after a click sees the cart as it then stands.
     */
    static List<HaveChooseItem> lines() {
        return MyResManager.getInstance().theCashingMessage.haveChooseItems;
    }

    /**
     * Clicks one key per character, so "1002" clicks 1, 0, 0, 2 in that order; a character outside
     * '0'..'9' gives an index outside 0..9 and throws ArrayIndexOutOfBoundsException.
     */
    static void type(View root, int[] keys, String digits) {
        for (char c : digits.toCharArray()) root.findViewById(keys[c - '0']).performClick();
    }

    /**
     * Clicks the grid item with no item view, passing the position as both position and id; idle
     * then lets the work that click posted run before the test reads anything.
     */
    private void tap(int grid, int position) {
        ((GridView) main.findViewById(grid)).performItemClick(null, position, position);
        idle();
    }

    /**
     * Clicking a cart row opens that line's board as a popup; after idle, the board is taken to be
     * whichever popup window Robolectric recorded last.
     */
    private View board(int line) {
        ((ListView) main.findViewById(android.R.id.list)).performItemClick(null, line, line);
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void kindGridShowsItsGoodsAndAddsTheTappedOne() {
        // Kind position 1 narrows the goods grid to a single item; tapping it twice merges into
        // one line of amount 2 rather than adding a second line.
        tap(R.id.cashierbigkindgridview, 1);
        GridView goods = (GridView) main.findViewById(R.id.cashiercontentgridview);
        assertEquals(1, goods.getAdapter().getCount());
        tap(R.id.cashiercontentgridview, 0);
        tap(R.id.cashiercontentgridview, 0);
        assertEquals(1, lines().size());
        assertEquals("柠檬茶", lines().get(0).Goods.getGoods_name());
        assertEquals(2, lines().get(0).amount, 0.001);
    }

    @Test
    public void codeKeypadAddsTheGoods() {
        // The barcode button opens the code keypad dialog; 1002 is typed and confirmed with its
        // pay button, which adds 炒饭 as the first line.
        main.findViewById(R.id.btn_barcodeinput).performClick();
        Dialog keypad = dialog(main, CashierBarCodeInputDialog.class);
        type(keypad.getWindow().getDecorView(), KEYPAD, "1002");
        keypad.findViewById(R.id.button_cashier_cashier_discount_pay).performClick();
        idle();
        assertEquals("炒饭", lines().get(0).Goods.getGoods_name());
    }

    @Test
    public void lineBoardChangesQuantityPriceAndGivesFree() {
        tap(R.id.cashierbigkindgridview, 1);
        tap(R.id.cashiercontentgridview, 0);
        View board = board(0);
        // 3 then C sets the line's quantity to 3.
        type(board, BOARD, "3");
        board.findViewById(R.id.button_c).performClick();
        assertEquals(3, lines().get(0).amount, 0.001);
        // change switches the board to price entry, so 6 then C sets the unit price, giving 3 × 6
        // = 18.
        board.findViewById(R.id.button_change).performClick();
        type(board, BOARD, "6");
        board.findViewById(R.id.button_c).performClick();
        assertEquals(18, MyResManager.getInstance().theCashingMessage.getRealPrice(), 0.001);
        // Giving the line free asks for a reason; once confirmed, the reason is kept on the line
        // and the line no longer counts, so the total drops to 0.
        board.findViewById(R.id.menu_board_give).performClick();
        Dialog reason = dialog(main, GiveReasonDialog.class);
        ((EditText) reason.findViewById(R.id.editText10)).setText("老顾客");
        reason.findViewById(R.id.confirmbutton).performClick();
        assertEquals("老顾客", lines().get(0).giveReason);
        assertEquals(0, MyResManager.getInstance().theCashingMessage.getRealPrice(), 0.001);
    }

    /** Quantity 0 on a line's board takes that line off and leaves the other line as it was. */
    @Test
    public void quantityZeroOnTheLineBoardTakesOnlyThatLineOff() {
        tap(R.id.cashiercontentgridview, 0);
        tap(R.id.cashiercontentgridview, 1);
        String other = lines().get(1).Goods.getGoods_name();
        View board = board(0);
        type(board, BOARD, "0");
        board.findViewById(R.id.button_c).performClick();
        idle();
        assertEquals(1, lines().size());
        assertEquals(other, lines().get(0).Goods.getGoods_name());
        assertEquals(1, lines().get(0).amount, 0.001);
    }

    @Test
    public void lineBoardDiscountsSpecsAndDeletes() {
        tap(R.id.cashiercontentgridview, 0);
        tap(R.id.cashiercontentgridview, 1);
        View board = board(0);
        board.findViewById(R.id.menu_board_discount).performClick();
        type(board, BOARD, "80");
        board.findViewById(R.id.button_c).performClick();
        assertEquals(14.4 + 15, MyResManager.getInstance().theCashingMessage.getRealPrice(), 0.001);
        GridView specs = (GridView) board.findViewById(R.id.kouweigridView);
        // Spec position 0 is a fixed taste, which is appended to the line's goodsSpecList.
        specs.performItemClick(null, 0, 0);
        assertEquals("加辣", lines().get(0).goodsSpecList.get(0).getGoods_spec_description());
        // Spec position 1 opens the free-text SpecInputDialog; its confirmed text goes to the
        // line's tasteSpec rather than to goodsSpecList.
        specs.performItemClick(null, 1, 1);
        Dialog free = dialog(main, SpecInputDialog.class);
        ((EditText) free.findViewById(R.id.editText10)).setText("不要葱");
        ((CheckBox) free.findViewById(R.id.kwcb)).setChecked(true);
        free.findViewById(R.id.confirmbutton).performClick();
        assertEquals("不要葱", lines().get(0).tasteSpec.getGoods_spec_description());
        // countsub on a line of amount 1 removes that line, leaving only the 炒饭 line.
        board.findViewById(R.id.countsub).performClick();
        idle();
        assertEquals(1, lines().size());
        assertEquals("炒饭", lines().get(0).Goods.getGoods_name());
    }

    /** Rings up the lunch package, taps + on its last drink and confirms. */
    private void packageWithTheLastDrink() {
        // Kind 2's first goods is the lunch package, and tapping it opens PackageDetailDialog.
        tap(R.id.cashierbigkindgridview, 2);
        tap(R.id.cashiercontentgridview, 0);
        Dialog pack = dialog(main, PackageDetailDialog.class);
        ArrayList<View> plus = new ArrayList<View>();
        // Every view in the dialog whose text is "+" is collected in view order, and the last one
        // found is taken as the + of the last drink.
        pack.getWindow().getDecorView().findViewsWithText(plus, "+", View.FIND_VIEWS_WITH_TEXT);
        plus.get(plus.size() - 1).performClick();
        pack.findViewById(R.id.confirmbutton).performClick();
        idle();
    }

    /**
     * The qualifier gives this test a 1280×800 dp screen configuration.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    public void packageTakesTheMainGroupAndTheChosenDrink() {
        packageWithTheLastDrink();
        assertEquals("午餐套餐", lines().get(0).Goods.getGoods_name());
        // Four lines in all: the package line plus the lines it brings in, costing 22 together.
        assertEquals(4, lines().size());
        assertEquals(22, MyResManager.getInstance().theCashingMessage.getRealPrice(), 0.001);
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    public void optionalPackageGroupTakesTheChosenDrink() {
        // the drinks group asks for no set number: it shows as optional (可选)
        PackageGroupDB groups = new PackageGroupDB(main);
        // Every group whose is_main is not 1 is stored with quantity_required 0 before ringing up,
        // so the package dialog is built from the changed rows.
        for (PackageGroup g : groups.selectAllData())
            if (g.getIs_main() != 1) {
                g.setQuantity_required(0);
                groups.updateAData(g);
            }
        packageWithTheLastDrink();
        assertEquals(4, lines().size());
    }

    @Test
    public void wholeOrderRemarkIsKept() {
        tap(R.id.cashiercontentgridview, 0);
        // More opens a popup, and its main remark entry opens SpecInputDialog; the text confirmed
        // there is stored as the whole order's mainGoodsSpec rather than on a line.
        main.findViewById(R.id.morebutton).performClick();
        idle();
        View more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        more.findViewById(R.id.mainremark).performClick();
        Dialog remark = dialog(main, SpecInputDialog.class);
        ((EditText) remark.findViewById(R.id.editText10)).setText("打包带走");
        remark.findViewById(R.id.confirmbutton).performClick();
        assertEquals("打包带走", MyResManager.getInstance().theCashingMessage.mainGoodsSpec.getGoods_spec_description());
    }

    /**
     * Opens the payment popup from the main cashier button and returns the content view of the
     * latest popup, which a later payment step may replace.
     */
    private View checkout() {
        main.findViewById(R.id.btn_maincashier).performClick();
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void buyTwoGivesTheGiftGoods() {
        // Two of the 15 goods bring in the 柠檬茶 gift as a second line; the total of 30 is 2 × 15,
        // so the gift adds nothing to it.
        tap(R.id.cashiercontentgridview, 1);
        tap(R.id.cashiercontentgridview, 1);
        assertEquals(2, lines().size());
        assertEquals("柠檬茶", lines().get(1).Goods.getGoods_name());
        assertEquals(30, MyResManager.getInstance().theCashingMessage.getRealPrice(), 0.001);
    }

    @Test
    public void fullReduceAndWholeBillDiscountAtCheckout() {
        // Two of the 18 goods make 36; at checkout the full-reduce takes 3 off, giving 33.
        for (int i = 0; i < 2; i++) tap(R.id.cashiercontentgridview, 0);
        View pay = checkout();
        assertEquals(33, MyResManager.getInstance().theCashingMessage.getRealPrice(), 0.001);
        pay.findViewById(R.id.buttoncount).performClick();
        Dialog discount = dialog(main, CashierMainDiscountDialog.class);
        // 90 on the keypad is a 90 percent whole-bill discount: 36 × 0.9 = 32.4, and taking off
        // the 3 gives 29.4.
        type(discount.getWindow().getDecorView(), KEYPAD, "90");
        discount.findViewById(R.id.button_cashier_cashier_discount_pay).performClick();
        idle();
        assertEquals(36 * 0.9 - 3, MyResManager.getInstance().theCashingMessage.getRealPrice(), 0.01);
    }

    @Test
    public void wholeBillDiscountLeftEmptyOrZeroIsRefusedAndTheDialogStaysForARightOne() {
        for (int i = 0; i < 2; i++) tap(R.id.cashiercontentgridview, 0);
        View pay = checkout();
        pay.findViewById(R.id.buttoncount).performClick();
        Dialog discount = dialog(main, CashierMainDiscountDialog.class);
        // Pay with nothing typed, then with 0: neither changes the 33, and the same dialog object
        // then takes 90 and applies it.
        discount.findViewById(R.id.button_cashier_cashier_discount_pay).performClick();
        type(discount.getWindow().getDecorView(), KEYPAD, "0");
        discount.findViewById(R.id.button_cashier_cashier_discount_pay).performClick();
        idle();
        assertEquals(33, MyResManager.getInstance().theCashingMessage.getRealPrice(), 0.001);
        type(discount.getWindow().getDecorView(), KEYPAD, "90");
        discount.findViewById(R.id.button_cashier_cashier_discount_pay).performClick();
        idle();
        assertEquals(36 * 0.9 - 3, MyResManager.getInstance().theCashingMessage.getRealPrice(), 0.01);
    }

    @Test
    public void billIsSplitAcrossCardAndCash() {
        tap(R.id.cashiercontentgridview, 0);
        tap(R.id.cashiercontentgridview, 1);
        View pay = checkout();
        EditText amount = (EditText) pay.findViewById(R.id.settlement_interface_fragment_shishoujinetext);
        // 18 + 15 = 33 is due; with 20 entered, payment grid position 0 records a card payment of
        // 20.
        amount.setText("20");
        ((GridView) pay.findViewById(R.id.cashpaymentgridview)).performItemClick(null, 0, 0);
        idle();
        // The popup is fetched again after idle, since the card payment may have replaced its
        // content view.
        pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pay.findViewById(R.id.settlement_interface_fragment_shishoujinetext)).setText("20");
        // 20 in cash covers the remaining 13 once the alert is confirmed, so the change is 20 − 13
        // = 7.
        pay.findViewById(R.id.btn_xianjin).performClick();
        dialog(main, UIAlertView.class).findViewById(R.id.confirmbutton).performClick();
        idle();
        List<SalesAndPayment> payments = new SalesAndPaymentDB(main).selectAllData();
        assertEquals(2, payments.size());
        // Payments are stored in the order they were taken: the 20 card payment first, then 13 in
        // cash.
        assertEquals("CRD", payments.get(0).getPayment_code());
        assertEquals(20, payments.get(0).getAmount(), 0.001);
        assertEquals(13, payments.get(1).getAmount(), 0.001);
        assertEquals(7, new SalesTableDB(main).selectAllSData().get(0).getChange_amount(), 0.001);
    }
}
