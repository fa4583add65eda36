/*
 * Drives the retail cashier screen under Robolectric through its real views: each test logs in
 * through CashierSession, types codes into the search field and works the dialogs and popup boards
 * the screen opens. Results are read back from MyResManager's singleton cashing state
 * (theCashingMessage), from the ringed-up lines given by CashierRingUpTest.lines(), and from the
 * local databases. The helpers scan, checkout, tap and waitFor each call idle() after acting, so
 * views and background results have landed before the caller reads them.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obberia.ftrendpos.Activity.CashMainActivity;
import com.obberia.ftrendpos.CashierSession;
import com.obberia.ftrendpos.DBControl.GoodsDB;
import com.obberia.ftrendpos.DBControl.PaymentDB;
import com.obberia.ftrendpos.DBControl.SalesAndPaymentDB;
import com.obberia.ftrendpos.DBControl.SalesTableDB;
import com.obberia.ftrendpos.Dialog.AddNewGoodsDialog;
import com.obberia.ftrendpos.Dialog.CashierChangeDisplayDialog;
import com.obberia.ftrendpos.Dialog.CashierMainYouhuiDialog;
import com.obberia.ftrendpos.Dialog.CashierMemberPayQRCodeDialog;
import com.obberia.ftrendpos.Dialog.CashierWeightGoodsDialog;
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.ScreenCheck;
import com.obberia.ftrendpos.StandInBackend;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.Util.MyResManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubdev.DeviceFiles;

import static com.obberia.ftrendpos.CashierSession.dialog;
import static com.obberia.ftrendpos.CashierSession.idle;
import static com.obberia.ftrendpos.Fragment.CashierRingUpTest.lines;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ringing up on the retail cashier (CashContentHJFragment, appMode 1). */
@RunWith(RobolectricTestRunner.class)
public class CashierRetailTest {
    /**
     * The activity returned by logIn. Every helper finds views and the cashier fragment through
     * it, and setUp replaces it before each test.
     */
    private CashMainActivity main;

    @Before
    public void setUp() throws Exception {
        CashierSession.start();
        // appMode is set between start() and logIn(), so the activity that logIn opens is built in
        // mode 1.
        MyResManager.getInstance().appMode = 1;
        main = CashierSession.logIn();
    }

    /**
     * Acts like a scanner: it puts the code in hjls_searchgoods and sends a single Enter key-down.
     * idle() then lets the lookup, and any dialog it opens, finish before the caller checks.
     */
    private void scan(String code) {
        EditText field = (EditText) main.findViewById(R.id.hjls_searchgoods);
        field.setText(code);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    /**
     * At the head office (branch code 000; nothing fills a branch's isManageGoods) an unknown code is created on the
     * spot: uploaded to the server, which puts it on its menus, and downloaded back.
     */
    @Test
    public void searchFieldAddsGoodsByMnemonicAndCreatesAnUnknownCode() throws Exception {
        CashierFunc func = new CashierFunc(main);
        Branch branch = func.getBranchInfo().get(0);
        // The first branch's code is forced to "000" and stored back through setBranch. This makes
        // the unknown-code path described in the test's comment apply.
        branch.setBranch_code("000");
        func.setBranch(branch);
        scan("NMC");
        assertEquals("柠檬茶", lines().get(0).Goods.getGoods_name());
        // The barcode is unknown, so no second line is added. A UIAlertView opens instead;
        // confirming it leads to AddNewGoodsDialog, which comes pre-filled with the scanned code.
        scan("6901234567890");
        assertEquals(1, lines().size());
        dialog(main, UIAlertView.class).findViewById(R.id.confirmbutton).performClick();
        Dialog create = dialog(main, AddNewGoodsDialog.class);
        assertEquals("6901234567890", ((EditText) create.findViewById(R.id.dianneima)).getText().toString());
        ((EditText) create.findViewById(R.id.new_goods_name)).setText("矿泉水");
        ((EditText) create.findViewById(R.id.new_goods_price)).setText("2");
        ((EditText) create.findViewById(R.id.new_goods_cost)).setText("1");
        create.findViewById(R.id.addgoods_sure).performClick();
        GoodsDB local = new GoodsDB(main);
        // Saving returns before the goods reach the local GoodsDB, so idle() is repeated until the
        // barcode is found or 20 seconds pass. If it times out, g is null and the next line throws
        // NullPointerException.
        long end = System.currentTimeMillis() + 20000;
        while (local.selectADataByBarCode("6901234567890") == null && System.currentTimeMillis() < end) idle();
        Goods g = (Goods) local.selectADataByBarCode("6901234567890");
        assertEquals("矿泉水", g.getGoods_name());
        assertEquals(2, g.getSale_price(), 0.001);
        boolean uploaded = false;
        // ORs over every Goods row on the backend, so one matching barCode is enough.
        for (Map<String, Object> r : StandInBackend.get().rows("Goods")) uploaded |= "6901234567890".equals(r.get("barCode"));
        assertTrue(uploaded);
    }

    @Test
    public void weighedGoodsTakesTheKeyedWeight() {
        // Scanning 3001 opens CashierWeightGoodsDialog rather than adding a line straight away.
        scan("3001");
        Dialog scale = dialog(main, CashierWeightGoodsDialog.class);
        // Keys "2" on the dialog's own keypad. After confirming, the line amount is 2 and the real
        // price is 20, which is 10 per unit of weight.
        CashierRingUpTest.type(scale.getWindow().getDecorView(), CashierRingUpTest.KEYPAD, "2");
        scale.findViewById(R.id.button_cashier_cashier_discount_pay).performClick();
        idle();
        assertEquals(2, lines().get(0).amount, 0.001);
        assertEquals(20, MyResManager.getInstance().theCashingMessage.getRealPrice(), 0.001);
    }

    /** The menu in force (全天菜牌) offers its goods at its own prices: 炒饭 14 instead of 15. */
    @Test
    public void menuGoodsShowAndSellAtTheMenuPrice() {
        GridView grid = (GridView) main.findViewById(R.id.cashiercontentgridview);
        // Builds the cell at position 1 straight from the adapter, with no layout pass, just to
        // read its name and price text.
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("炒饭", ((TextView) cell.findViewById(R.id.ItemText)).getText().toString());
        assertEquals("14.00", ((TextView) cell.findViewById(R.id.ItemPrice)).getText().toString());
        // Clicking position 1 rings up the same goods. A real price of 14 shows the menu price is
        // charged, not 15.
        grid.performItemClick(null, 1, 1);
        idle();
        assertEquals(14, MyResManager.getInstance().theCashingMessage.getRealPrice(), 0.001);
    }

    /** With a scale on a serial port (frames "ST,GS,+001.500KG") the dialog shows its weight. */
    @Test
    public void weighedGoodsTakesTheScalesWeight() throws Exception {
        File scale = new File(DeviceFiles.dir(), "ttyScale.in");
        // The frame is written in GB2312 with a CRLF ending, before the setting below points the
        // cashier at /dev/ttyScale.
        Files.write(scale.toPath(), "ST,GS,+001.500KG\r\n".getBytes("GB2312"));
        try {
            new CashierFunc(main).selectConfigData("directBalanceConfig", "2|/dev/ttyScale");
            scan("3001");
            Dialog weighing = dialog(main, CashierWeightGoodsDialog.class);
            EditText weight = (EditText) weighing.findViewById(R.id.edit_chashier_cashier_discount_show);
            // The weight arrives asynchronously, so up to 500 idle() passes run until the field
            // fills. The frame +001.500KG is shown as "1.5".
            for (int i = 0; i < 500 && weight.getText().length() == 0; i++) idle();
            assertEquals("1.5", weight.getText().toString());
            weighing.findViewById(R.id.button_cashier_cashier_discount_pay).performClick();
            idle();
            assertEquals(1.5, lines().get(0).amount, 0.001);
        } finally {
            // Deleting the frame file in finally leaves no scale data behind for later tests.
            scale.delete();
        }
    }

    /** Quantity 0 on a line's board takes that line off and leaves the other line as it was. */
    @Test
    @Config(qualifiers = ScreenCheck.TILL)
    public void quantityZeroOnTheLineBoardTakesOnlyThatLineOff() {
        // Two lines are rung up, NMC first and then 1002. Clicking list position 0 then opens the
        // board for the NMC line.
        scan("NMC");
        scan("1002");
        ((ListView) main.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        idle();
        View board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Keys 0 and then button_c on the line's board.
        board.findViewById(R.id.button_0).performClick();
        board.findViewById(R.id.button_c).performClick();
        idle();
        assertEquals(1, lines().size());
        // The line left is the one from 1002, still at quantity 1.
        assertEquals("炒饭", lines().get(0).Goods.getGoods_name());
        assertEquals(1, lines().get(0).amount, 0.001);
    }

    /** Rings up the goods NMC and opens the payment board. */
    private View checkout() {
        scan("NMC");
        // After the cashier button, the payment board is taken as the latest popup window. Any
        // popup opened after it would be returned instead.
        main.findViewById(R.id.btn_maincashier).performClick();
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** With cash switched off, a card-consume payment (CKZF) comes last; the board opens and leaves it out. */
    @Test
    public void boardOpensWithTheCardConsumePaymentLast() {
        PaymentDB db = new PaymentDB(main);
        Payment payment = new ConfigFunc(main).selectAllPayment().get(0);
        assertEquals("CSH", payment.getPayment_code());
        // CSH is marked deleted, then the same object is reused: with id 9, code CKZF and
        // is_delete 0 it is inserted as a new row.
        payment.setIs_delete(1);
        db.updateAData(payment);
        payment.setId(9);
        payment.setPayment_code("CKZF");
        payment.setPayment_name("次卡");
        payment.setIs_delete(0);
        db.insertAData(payment);
        View pay = checkout();
        assertTrue("payment grid left unbuilt", ((GridView) pay.findViewById(R.id.cashpaymentgridview)).getAdapter() != null);
        // The fragment's paymentList still ends with HZF, even though CKZF was inserted last.
        List<Payment> list = ((CashContentHJFragment) main.getFragmentManager().findFragmentById(R.id.id_fragment_cashmain)).paymentList;
        assertEquals("HZF", list.get(list.size() - 1).getPayment_code());
    }

    /** With a card-consume payment (CKZF) set up after the others, part paid in cash is taken and the rest stays owed. */
    @Test
    public void partCashIsTakenWithTheCardConsumePaymentLast() {
        Payment payment = new ConfigFunc(main).selectAllPayment().get(0);
        // Here CSH stays active. The CKZF copy takes CSH's other fields and only gets a new id,
        // code and name.
        payment.setId(9);
        payment.setPayment_code("CKZF");
        payment.setPayment_name("次卡");
        new PaymentDB(main).insertAData(payment);
        View pay = checkout();
        // The amount due is read before anything is paid, so it is the full bill.
        float due = MyResManager.getInstance().theCashingMessage.getRealPrice();
        EditText got = (EditText) pay.findViewById(R.id.settlement_interface_fragment_shishoujinetext);
        got.setText("1");
        pay.findViewById(R.id.btn_xianjin).performClick();
        idle();
        // After 1 is taken in cash, the field shows what is still owed, due minus 1, passed
        // through toTwoFloat. For example, a due of 5 leaves 4.
        assertEquals(ContextUtil.toTwoFloat(due - 1 + ""), got.getText().toString());
    }

    /** Taps the payment method with the given code on the board. */
    private void tap(View pay, String code) {
        // Finds the code's index in paymentList and clicks the grid at that index, so grid order
        // must match list order. An unknown code throws AssertionError.
        List<Payment> list = ((CashContentHJFragment) main.getFragmentManager().findFragmentById(R.id.id_fragment_cashmain)).paymentList;
        for (int i = 0; i < list.size(); i++)
            if (list.get(i).getPayment_code().equals(code)) {
                ((GridView) pay.findViewById(R.id.cashpaymentgridview)).performItemClick(null, i, i);
                idle();
                return;
            }
        throw new AssertionError("no payment " + code);
    }

    /**
     * Repeats idle() for up to 10 seconds until the text starts with the prefix. On timeout it
     * returns quietly and leaves the failure to the caller's next assertion.
     */
    private static void waitFor(TextView view, String start) {
        long end = System.currentTimeMillis() + 10000;
        while (!view.getText().toString().startsWith(start) && System.currentTimeMillis() < end) idle();
    }

    @Test
    public void cashKeyFinishesTheSaleWithChange() {
        View pay = checkout();
        float due = MyResManager.getInstance().theCashingMessage.getRealPrice();
        ((EditText) pay.findViewById(R.id.settlement_interface_fragment_shishoujinetext)).setText("50");
        pay.findViewById(R.id.btn_xianjin).performClick();
        idle();
        // The change dialog is only looked up here; its result is not used.
        dialog(main, CashierChangeDisplayDialog.class);
        List<SalesTable> sales = new SalesTableDB(main).selectAllSData();
        assertEquals(1, sales.size());
        // The sale records change of 50 minus due, so a due of 5 gives 45. The CSH payment row
        // holds the amount due, not the 50 handed over.
        assertEquals(50 - due, sales.get(0).getChange_amount(), 0.001);
        List<SalesAndPayment> payments = new SalesAndPaymentDB(main).selectAllData();
        assertEquals("CSH", payments.get(0).getPayment_code());
        assertEquals(due, payments.get(0).getAmount(), 0.001);
    }

    /** The 100, 50 and 20 keys add to the amount already typed: 5, then 100, 50 and 20 make 175. */
    @Test
    public void quickAmountKeysAddToTheTypedAmount() {
        View pay = checkout();
        EditText got = (EditText) pay.findViewById(R.id.settlement_interface_fragment_shishoujinetext);
        // Button05 types 5, and each quick key adds to what is typed: 5 plus 100 is 105, then
        // adding 50 and 20 gives 175.
        pay.findViewById(R.id.Button05).performClick();
        pay.findViewById(R.id.button100).performClick();
        assertEquals("105.00", got.getText().toString());
        pay.findViewById(R.id.button50).performClick();
        pay.findViewById(R.id.button20).performClick();
        assertEquals("175.00", got.getText().toString());
    }

    /** The downloaded employee carries no amount-off allowance, so the cashier's 优惠 is refused and the bill stays. */
    @Test
    public void amountOffBeyondTheCashiersAllowanceIsRefused() {
        View pay = checkout();
        float due = MyResManager.getInstance().theCashingMessage.getRealPrice();
        pay.findViewById(R.id.btn_mainyouhui).performClick();
        Dialog off = dialog(main, CashierMainYouhuiDialog.class);
        // Keys 2 as the amount off. The toast then states the cashier's limit of 0.0, and the real
        // price stays at the amount due read earlier.
        CashierRingUpTest.type(off.getWindow().getDecorView(), CashierRingUpTest.KEYPAD, "2");
        off.findViewById(R.id.button_cashier_cashier_discount_pay).performClick();
        idle();
        assertEquals("当前用户最多可优惠0.0,请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(due, MyResManager.getInstance().theCashingMessage.getRealPrice(), 0.001);
    }

    @Test
    public void aggregatedScanPayThatStaysUnpaidOffersTheQueryAndTakesNoPayment() {
        View pay = checkout();
        // HZF opens an AlertDialog whose zfb_code field takes the payment code and whose
        // zfb_string text shows the status.
        tap(pay, "HZF");
        AlertDialog scan = ShadowAlertDialog.getLatestAlertDialog();
        EditText code = (EditText) scan.findViewById(R.id.zfb_code);
        TextView state = (TextView) scan.findViewById(R.id.zfb_string);
        code.setText("130000000000000001");
        code.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(state, "支付失败");
        Dialog ask = dialog(main, UIAlertView.class);
        assertTrue(((TextView) ask.findViewById(R.id.contenttext)).getText().toString().startsWith("支付结果未取得"));
        // Confirming starts the query, and the status text changes at once, before any idle(). The
        // second wait then expects failure again.
        ask.findViewById(R.id.confirmbutton).performClick();
        assertEquals("正在查询结果,请等待,请不要关闭本窗口", state.getText().toString());
        waitFor(state, "支付失败");
        assertTrue(scan.isShowing());
        // The scan dialog stays open, no payment is added to sapList and no sale row is saved.
        assertEquals(0, MyResManager.getInstance().theCashingMessage.sapList.size());
        assertEquals(0, new SalesTableDB(main).selectAllSData().size());
    }

    @Test
    public void memberAppPayShowsTheBillAsAQrCodeAndTakesThePaymentOnConfirm() throws Exception {
        View pay = checkout();
        float due = MyResManager.getInstance().theCashingMessage.getRealPrice();
        // cloudStaus is set to 0 after checkout and before HYQB is tapped.
        MyResManager.getInstance().cloudStaus = 0;
        tap(pay, "HYQB");
        Dialog qr = dialog(main, CashierMemberPayQRCodeDialog.class);
        EditText card = (EditText) qr.findViewById(R.id.inputET);
        card.setText("880001");
        card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The QR image is decoded with ZXing: its ARGB pixels feed RGBLuminanceSource,
        // HybridBinarizer and QRCodeReader. The text must contain both the bill code and the card
        // number 880001.
        Bitmap image = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qrocde)).getDrawable()).getBitmap();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        assertTrue(text, text.contains(MyResManager.getInstance().theCashingMessage.billCode) && text.contains("880001"));
        // Confirming adds one HYQB payment to sapList for the full amount due.
        qr.findViewById(R.id.btn_sure).performClick();
        idle();
        assertEquals("HYQB", MyResManager.getInstance().theCashingMessage.sapList.get(0).getPayment_code());
        assertEquals(due, MyResManager.getInstance().theCashingMessage.sapList.get(0).getAmount(), 0.001);
    }
}
