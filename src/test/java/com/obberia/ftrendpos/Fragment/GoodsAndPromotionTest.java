/*
 * Checks that the goods catalogue, the time-slot menu and the promotion lists show the expected
 * rows, built from the data StandInBackend serves. The helper open walks two levels of the 设置 menu
 * and returns the fragment then on top. rows and texts flatten each adapter row into one string of
 * its TextViews' texts, each followed by "|". The tests then compare against those strings. Tests
 * call logIn themselves, so one can change the local database before a screen is opened.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.obberia.ftrendpos.Activity.CashMainActivity;
import com.obberia.ftrendpos.CashierSession;
import com.obberia.ftrendpos.DBControl.PromotionDB;
import com.obberia.ftrendpos.Entity.Promotion;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.obberia.ftrendpos.CashierSession.content;
import static com.obberia.ftrendpos.CashierSession.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The goods catalogue, the time-slot menu and the promotion views, over the data downloaded from the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class GoodsAndPromotionTest {

    @Before
    public void setUp() throws Exception {
        // Only the session is started here; logIn is left to each test.
        CashierSession.start();
    }

    /** Opens 设置 → item i, then item j of that menu, and returns the screen on top. */
    static Fragment open(CashMainActivity main, int i, int j) {
        // gridView2 is looked up anew after every click because content(main) returns whichever
        // fragment is on top, and the first item click replaces it.
        main.findViewById(R.id.shezhibutton).performClick();
        ((GridView) content(main).getView().findViewById(R.id.gridView2)).performItemClick(null, i, i);
        ((GridView) content(main).getView().findViewById(R.id.gridView2)).performItemClick(null, j, j);
        return content(main);
    }

    /** The texts each row of a list shows, one string a row. */
    static List<String> rows(AdapterView<?> list) {
        // Asks the adapter for a fresh view at every position, with no recycled view, so rows that
        // would be off screen are counted too.
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.add(texts(list.getAdapter().getView(i, null, (ViewGroup) list)));
        return out;
    }

    /**
     * Flattens a view tree into its texts. Example: a row whose layout holds TextViews "A" and "B"
     * gives "A|B|".
     */
    static String texts(View v) {
        // A TextView ends the recursion even if it is a subclass with children. An empty text
        // still yields a lone "|", which the deleted-promotion test relies on.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        // Children are walked in index order and depth first, so the string follows layout order;
        // leaves that are neither TextView nor ViewGroup add nothing.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    @Test
    public void fullReductionView() {
        // Settings item 2, then item 0 of that menu. The returned fragment's view is itself the
        // list, hence the cast to AdapterView.
        List<String> rows = rows((AdapterView<?>) open(logIn(), 2, 0).getView());
        assertTrue(rows.contains("牛肉面|30.0|周一周二周三周四周五周六周日|2026-01-01|2027-12-31|3.0|停用|"));
    }

    @Test
    public void buyAndGiveView() {
        List<String> rows = rows((AdapterView<?>) open(logIn(), 2, 1).getView());
        // Only the start of the second row is fixed; any columns after the end column are not
        // checked.
        assertTrue(rows.get(1).startsWith("每买2.0个炒饭 赠送1.0个柠檬茶|所有顾客|2026-01-01|2027-12-31|"));
    }

    @Test
    public void buyAndGiveRowWhosePromotionWasDeletedStillShows() {
        CashMainActivity main = logIn();
        PromotionDB promotions = new PromotionDB(main);
        // Promotion "3" is marked deleted in the local database before the screen opens.
        Promotion pro = (Promotion) promotions.selectADataById("3");
        pro.setIs_deleted(1);
        promotions.updateAData(pro);
        List<String> rows = rows((AdapterView<?>) open(main, 2, 1).getView());
        // The description still shows, but the six following columns come out empty, each leaving
        // only its "|".
        assertEquals("每买2.0个炒饭 赠送1.0个柠檬茶||||||", rows.get(1));
    }

    @Test
    public void addPriceRedemptionView() {
        List<String> rows = rows((AdapterView<?>) open(logIn(), 2, 2).getView());
        // Exactly one add-price row is listed.
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).startsWith("购买柠檬茶 第二份可以以80.0折购买|所有顾客|"));
    }

    @Test
    public void catalogueBrowsesToTheGoodsDetails() {
        CashMainActivity main = logIn();
        main.findViewById(R.id.shezhibutton).performClick();
        ((GridView) content(main).getView().findViewById(R.id.gridView2)).performItemClick(null, 0, 0);
        View screen = content(main).getView();
        // Both labels are counts the screen builds from the catalogue: two big kinds, one dish in
        // the kind selected first.
        assertEquals("大类2个", ((TextView) screen.findViewById(R.id.big_cat_text)).getText().toString());
        assertEquals("当前小类菜品1个", ((TextView) screen.findViewById(R.id.dish_text)).getText().toString());
        ((GridView) screen.findViewById(R.id.dish_config_gridview)).performItemClick(null, 0, 0);
        // CashierSession.dialog fails unless a dialog of that class is showing, so the grid click
        // must open the details synchronously.
        android.app.Dialog details = CashierSession.dialog(main, com.obberia.ftrendpos.Dialog.DishDetailDialog.class);
        assertEquals("葱油拌面", ((TextView) details.findViewById(R.id.mztext)).getText().toString());
        assertEquals("12.00", ((TextView) details.findViewById(R.id.sjtext)).getText().toString());
        ((GridView) screen.findViewById(R.id.big_cat_gridview)).performItemClick(null, 1, 1);
        assertEquals("当前小类0个", ((TextView) screen.findViewById(R.id.small_cat_text)).getText().toString());
    }

    @Test
    public void loginPicksTheMenuValidNow() {
        // dishMenu is cleared first, so the assertions prove that logIn chose the menu rather than
        // finding a previous one.
        MyResManager.getInstance().dishMenu = null;
        logIn();
        assertEquals("M01", MyResManager.getInstance().dishMenu.getMenuCode());
        // Three goods come with menu M01.
        assertEquals(3, MyResManager.getInstance().dishMenuGoodses.size());
    }
}
