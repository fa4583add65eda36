package com.obberia.ftrendpos.Fragment;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.EditText;

import com.obberia.ftrendpos.Activity.CashMainActivity;
import com.obberia.ftrendpos.CashierSession;
import com.obberia.ftrendpos.Dialog.CashierWeightGoodsDialog;
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obberia.ftrendpos.CashierSession.dialog;
import static com.obberia.ftrendpos.CashierSession.idle;
import static com.obberia.ftrendpos.Fragment.CashierRingUpTest.lines;
import static org.junit.Assert.assertEquals;

/** Ringing up on the retail cashier (CashContentHJFragment, appMode 1). */
@RunWith(RobolectricTestRunner.class)
public class CashierRetailTest {
    private CashMainActivity main;

    @Before
    public void setUp() throws Exception {
        CashierSession.start();
        MyResManager.getInstance().appMode = 1;
        main = CashierSession.logIn();
    }

    private void scan(String code) {
        EditText field = (EditText) main.findViewById(R.id.hjls_searchgoods);
        field.setText(code);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    @Test
    public void searchFieldAddsGoodsByMnemonicAndOffersToCreateAnUnknownCode() {
        scan("NMC");
        assertEquals("柠檬茶", lines().get(0).Goods.getGoods_name());
        scan("6901234567890");
        assertEquals(1, lines().size());
        dialog(main, UIAlertView.class);
    }

    @Test
    public void weighedGoodsTakesTheKeyedWeight() {
        scan("3001");
        Dialog scale = dialog(main, CashierWeightGoodsDialog.class);
        CashierRingUpTest.type(scale.getWindow().getDecorView(), CashierRingUpTest.KEYPAD, "2");
        scale.findViewById(R.id.button_cashier_cashier_discount_pay).performClick();
        idle();
        assertEquals(2, lines().get(0).amount, 0.001);
        assertEquals(20, MyResManager.getInstance().theCashingMessage.getRealPrice(), 0.001);
    }
}
