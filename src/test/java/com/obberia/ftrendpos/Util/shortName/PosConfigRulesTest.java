/*
 * Writes pos_config rows through CashierFunc and checks that ContextUtil's quantity and bill
 * helpers follow them, and that JsonUtil reads saved settings back. Each call to set reads the
 * named row, replaces only its value and writes it back, so the helpers called next in the same
 * test see the new value.
 */
package com.obberia.ftrendpos.Util.shortName;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.obberia.ftrendpos.Entity.CallNumberSetting;
import com.obberia.ftrendpos.Entity.MenuStateData;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Fragment.CashierFunc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules that read pos_config: quantity decimals, rounding of the bill (抹零), and the saved print and call
 * settings read back.
 */
@RunWith(RobolectricTestRunner.class)
public class PosConfigRulesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private void set(String name, String value) {
        CashierFunc func = new CashierFunc(ctx);
        PosConfig config = func.selectConfigData(name);
        config.setConfig(value);
        func.updatePosConfig(config);
    }

    @Test
    public void quantitiesKeepTheConfiguredDecimals() {
        set("amountCount", "0");
        // The asserts show amountCount "0" keeping one decimal with a trailing 5 rounded up (1.25
        // → 1.3, "1.26" → "1.3"), and each step up adds a decimal: 1.235 → 1.24 at "1", 1.2345 →
        // 1.235 at "2".
        assertEquals(1.3f, ContextUtil.formatDishAmount(1.25f, ctx), 0f);
        assertEquals("1.3", ContextUtil.amountCount("1.26"));
        set("amountCount", "1");
        assertEquals(1.24f, ContextUtil.formatDishAmount(1.235f, ctx), 0f);
        set("amountCount", "2");
        assertEquals(1.235f, ContextUtil.formatDishAmount(1.2345f, ctx), 0f);
        assertEquals("12.35", ContextUtil.setupDouble("12.345"));
        assertEquals("2.346", ContextUtil.setupDoubleThree("2.3455"));
    }

    @Test
    public void billRoundingFollowsMoLingSettings() {
        set("moLingJD", "0");
        set("moLingGZ", "1");
        // moLingJD "0" with moLingGZ "1" drops the second decimal, 12.39 → 12.3; the delta of
        // 0.001 absorbs float error.
        assertEquals(12.3f, ContextUtil.moLing(12.39f), 0.001f);
        set("moLingJD", "1");
        set("moLingGZ", "0");
        // moLingJD "1" rounds to whole units: moLingGZ "0" rounds half up (12.5 → 13, 12.49 → 12),
        // while "2" rounds any fraction up (12.01 → 13).
        assertEquals(13f, ContextUtil.moLing(12.5f), 0f);
        assertEquals(12f, ContextUtil.moLing(12.49f), 0f);
        set("moLingGZ", "2");
        assertEquals(13f, ContextUtil.moLing(12.01f), 0f);
    }

    @Test
    public void roundingUpToTenLeavesABillOfWholeTensAsItIs() {
        set("moLingJD", "2");
        set("moLingGZ", "2");
        // With both at "2" the bill goes up to the next ten, but a whole-tens bill stays as it is:
        // 120 stays 120, while 121 becomes 130.
        assertEquals(120f, ContextUtil.moLing(120f), 0f);
        assertEquals(130f, ContextUtil.moLing(121f), 0f);
    }

    @Test
    public void savedSettingsReadBack() {
        CashierFunc func = new CashierFunc(ctx);
        CallNumberSetting call = new CallNumberSetting(1, 2, "号请取餐", 3, "127.0.0.1", "号");
        func.updateConfigCallNumberData(call);
        // The setting is stored as JSON under config.set.callNumber; reading it back through
        // JsonUtil returns the constructor's second, fourth and fifth arguments from the getters.
        CallNumberSetting read = JsonUtil.JsonToCallNumberDate(func.selectConfigData("config.set.callNumber").getConfig());
        assertEquals(2, read.getSound_chcek());
        assertEquals(3, read.getSound_number());
        assertEquals("127.0.0.1", read.getSound_ip());
        // the default that FormatStatementFragment stores ends with a stray quote
        MenuStateData bill = JsonUtil.JsonTojiezhangBillDate("{\"printer_number\":2,\"ziti_good_spec\":17,\"end_one\":\"谢谢\"}\"");
        assertEquals(2, bill.getPrinter_number());
        assertEquals("谢谢", bill.getEnd_one());
    }
}
