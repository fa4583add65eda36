/*
 * Scenario tests that start OrderHelper on a bare Robolectric Activity and place orders on the
 * backend through PosWebUtils. Each order is then followed through the helper's floating windows
 * and dialog fragments. An order's status is read in two places: serverStatus gets it from the
 * backend's order list and localStatus from the helper's local database. The IConnectionCallback
 * records failures, sounds and print requests as strings in events, which the assertions search.
 * Because the helper works in the background, each step is followed by waitFor, which idles the
 * main looper until its condition holds. tearDown stops the helper's service and removes its
 * windows so the next test starts without them.
 */
package sytadex.common.orderhelper;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obberia.ftrendpos.StandInBackend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sytadex.common.orderhelper.Dialog.ThirdDispatchingDialog;
import sytadex.common.orderhelper.Dialog.ThirdOrderDispatchSureDialog;
import sytadex.common.orderhelper.Dialog.ThirdOrderInfoListDialog;
import sytadex.common.orderhelper.Dialog.ThirdOrderRefuseInfoDialog;
import sytadex.common.orderhelper.Dialog.ThirdOrderSettingDialog;
import sytadex.common.orderhelper.Entity.OHHaveChooseItem;
import sytadex.common.orderhelper.Entity.SalesTable;
import sytadex.common.orderhelper.Init.IConnectionCallback;
import sytadex.common.orderhelper.Init.OrderHelper;
import sytadex.common.orderhelper.Init.SystemConfig;
import sytadex.common.orderhelper.OHOnlineInterface.PosApi;
import sytadex.common.orderhelper.OHOnlineInterface.PosConfig;
import sytadex.common.orderhelper.OHOnlineInterface.util.PosWebUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order helper as the host starts it (OrderHelper.init) against the stand-in backend: a platform order placed
 * there pops up, is accepted (kitchen slip to the host's printer callback) or refused with a reason, then sent out
 * and marked delivered from the order list.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderHelperTest {
    /**
     * Kept so tests can pause and stop the host screen while a request is under way.
     */
    private ActivityController<Activity> hostScreen;
    private Activity host;
    private OrderHelper helper;
    private String url;
    private final List<String> events = new ArrayList<String>();

    /**
     * Only failures, sounds and prints are recorded; connect and disconnect calls are ignored.
     */
    private final IConnectionCallback callback = new IConnectionCallback() {
        public void onConnected() {
        }

        public void onDisConnect(ConnState state, String info) {
        }

        public void onConnectFail(String message) {
            events.add("fail " + message);
        }

        public void onPlaySound(int soundType) {
            events.add("sound " + soundType);
        }

        public void onPrintData(List<OHHaveChooseItem> items, SalesTable sale, PrintType type) {
            // Each print becomes type, sale code, the first item's goods name, x and its amount.
            // Two of the dish on MT1001 printed as a kitchen slip give CHUDA MT1001 宫保鸡丁x2.0, with
            // the amount shown as 2.0. An empty item list would throw here.
            events.add(type + " " + sale.getSale_code() + " " + items.get(0).getGoods().getGoods_name() + "x" + items.get(0).getAmount());
        }
    };

    @Before
    public void setUp() throws Exception {
        url = "127.0.0.1:" + StandInBackend.get().port();
        // setup() takes the activity through create, start and resume, so it can host the helper's
        // fragments.
        hostScreen = Robolectric.buildActivity(Activity.class).setup();
        host = hostScreen.get();
        // the user's switch for receiving orders; orders changed from the next second on are fetched (the backend
        // serves all tests of the class: the orders of earlier tests were changed before)
        String now = NetTimeUtil.getDateLocalTime2();
        while (now.equals(NetTimeUtil.getDateLocalTime2())) Thread.sleep(10);
        // Written after the second has ticked, so the stored time is later than any change made by
        // an earlier test of the class. receive_open 1 lets polling fetch orders.
        host.getSharedPreferences("orderhelper", 0).edit().putInt("receive_open", 1).putString("lastUpdateAt", NetTimeUtil.getDateLocalTime2()).commit();
        // The test's own PosApi calls, placing and listing orders, need this configuration and
        // login; the helper is initialised separately in start().
        PosConfig.init(url, "", "");
        PosApi.login("P01", "pos123", "T001", "1");
    }

    @After
    public void tearDown() {
        // Tests that never call start() leave helper null and skip this. Setting isStop and
        // clearing the queued orders keeps the old service from acting in the next test. The
        // windows are removed because MyWindowManager holds them in static fields.
        if (helper != null && helper.mOnlineService != null) {
            helper.mOnlineService.isStop = true;
            helper.mOnlineService.unHandleredMTDeliverOrders.clear();
            helper.removeWindow();
            MyWindowManager.removeElemeWindow(host);
            MyWindowManager.removeMessageWindow(host);
        }
    }

    /** A Meituan order placed on the backend (as the platform would), today, waiting to be accepted. */
    private int placeOrder(String code, int payStatus, Object... more) throws Exception {
        // Creation and allocation times are the current second, so the order is newer than the
        // lastUpdateAt stored in setUp.
        String now = NetTimeUtil.getDateLocalTime2();
        JSONObject item = new JSONObject().put("goodsName", "宫保鸡丁").put("tasteName", "微辣").put("goodsId", 1).put("groupId", "1")
                .put("price", 18).put("quantity", 2).put("totalPrice", 36).put("size", "").put("isPackage", false).put("packageId", 0);
        JSONObject order = new JSONObject().put("orderMode", 6).put("orderCode", code).put("orderStatus", 1).put("payStatus", payStatus)
                .put("totalAmount", 36).put("consignee", "张三").put("mobilePhone", "13800000000").put("createAt", now)
                .put("allocationDate", now).put("jsonMap", new JSONArray().put(item));
        // The extra arguments are key/value pairs applied after the defaults, so "orderStatus", 10
        // replaces 1 and "orderMode", 7 replaces 6. An odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < more.length; i += 2) order.put((String) more[i], more[i + 1]);
        Map<String, String> p = new HashMap<String, String>();
        p.put("json", order.toString());
        // The backend answers with the new order's id in data; serverStatus and localStatus look
        // orders up by that id.
        return new JSONObject(PosWebUtils.doGet(PosConfig.SAVE_TAKEOUT_ORDER_BY_TEL_POS_URL, p)).getInt("data");
    }

    private void start(String password) throws Exception {
        // A new OrderHelper per call. The password is a parameter so the failure test can pass a
        // wrong one, while the other values match the terminal logged in by setUp.
        helper = new OrderHelper();
        helper.init(host, callback, SystemConfig.UserType.HGJ, new JSONObject().put("URLInterface", url).put("tenantCode", "T001")
                .put("branchCode", "1").put("posCode", "P01").put("posPassword", password).put("posCreateAt", "2017-03-02 16:21:00")
                .put("branchId", 1).put("tenantId", 1));
    }

    private JSONArray serverRows() throws Exception {
        Map<String, String> p = new HashMap<String, String>();
        // A date range wide enough to list every order on the backend, whichever test placed it.
        p.put("startDate", "2000-01-01 00:00:00");
        p.put("endDate", "2999-01-01 00:00:00");
        return new JSONObject(PosApi.listOrderInfoByTelPOS(p, "2000-01-01 00:00:00")).getJSONObject("jsonMap").getJSONArray("rows");
    }

    private JSONObject serverRow(int id) throws Exception {
        // Linear search by id. It returns null for an unknown order, which makes serverStatus
        // throw NullPointerException.
        JSONArray rows = serverRows();
        for (int i = 0; i < rows.length(); i++)
            if (rows.getJSONObject(i).getInt("id") == id) return rows.getJSONObject(i);
        return null;
    }

    private int serverStatus(int id) throws Exception {
        return serverRow(id).getInt("orderStatus");
    }

    private int localStatus(int id) {
        // Reads the order from the helper's local database, not from the backend.
        return new CashierFunc(host).getDietInfoById(id).getOrderStatus();
    }

    private interface Check {
        boolean ok() throws Exception;
    }

    private void waitFor(Check check) throws Exception {
        // the helper polls the backend every 10 s
        long end = System.currentTimeMillis() + 25000;
        // 25 s covers more than two 10 s polls; each round idles the main looper so the helper's
        // posted work runs.
        while (!check.ok() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Turns a timeout into a test failure instead of letting the test go on.
        assertTrue(check.ok());
    }

    /** Waits for the pop-up of this order. */
    private ReceiveOrderView popUp(final String code) throws Exception {
        waitFor(new Check() {
            public boolean ok() {
                // The small window must exist and its code view must contain the order code.
                return MyWindowManager.getSmallWindow() != null
                        && ((TextView) MyWindowManager.getSmallWindow().findViewById(R.id.tv_code)).getText().toString().contains(code);
            }
        });
        return MyWindowManager.getSmallWindow();
    }

    private void accept(String code, final int id) throws Exception {
        // Done when the local status is 2, the value accepting leads to, and the small window has
        // been removed.
        popUp(code).findViewById(R.id.button_accept).performClick();
        waitFor(new Check() {
            public boolean ok() {
                return localStatus(id) == 2 && MyWindowManager.getSmallWindow() == null;
            }
        });
    }

    /** A tap on the floating entry opens the order list. */
    private Dialog openList() throws Exception {
        waitFor(new Check() {
            public boolean ok() {
                return MyWindowManager.getBigWindow() != null;
            }
        });
        // A tap is simulated as DOWN then UP at (10, 10), with the UP carrying the DOWN's down
        // time, sent straight to the floating entry's onTouchEvent.
        MotionEvent down = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
        MyWindowManager.getBigWindow().onTouchEvent(down);
        MyWindowManager.getBigWindow().onTouchEvent(MotionEvent.obtain(down.getDownTime(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        return dialog(ThirdOrderInfoListDialog.class);
    }

    @SuppressWarnings("unchecked")
    /** Picks the first waiting order to send out and fills in an own courier. */
    private Dialog ownCourier(ListView waiting) {
        // With a single accepted order the waiting list's adapter already counts 2, so position 1,
        // not 0, is clicked.
        waiting.performItemClick(null, 1, 0);
        Dialog send = dialog(ThirdDispatchingDialog.class);
        ((EditText) send.findViewById(R.id.textView137)).setText("李四");
        ((EditText) send.findViewById(R.id.textView138)).setText("13900000000");
        return send;
    }

    private <T extends Fragment> T shown(Class<T> type) {
        // Idling first lets pending fragment transactions and posted work run before the search.
        shadowOf(Looper.getMainLooper()).idle();
        T found = null;
        // When several added fragments match, the last one in the manager's list wins. When none
        // is added the result is null, which makes dialog() throw NullPointerException.
        for (Fragment f : host.getFragmentManager().getFragments()) if (type.isInstance(f) && f.isAdded()) found = (T) f;
        return found;
    }

    private Dialog dialog(Class<? extends DialogFragment> type) {
        return shown(type).getDialog();
    }

    @Test
    public void newOrderPopsUpAndAcceptingPrintsTheKitchenSlip() throws Exception {
        int id = placeOrder("MT1001", 1);
        start("pos123");
        popUp("MT1001");
        // Sound type 0 is what the callback receives when this pop-up appears.
        assertTrue(events.contains("sound 0"));
        accept("MT1001", id);
        assertTrue(events.toString(), events.contains("CHUDA MT1001 宫保鸡丁x2.0"));
        // The backend holds status 2 too, so the acceptance reached it.
        assertEquals(2, serverStatus(id));
    }

    @Test
    public void refusingTakesAReasonAndIsKeptWithoutASlip() throws Exception {
        final int id = placeOrder("MT1002", 1);
        start("pos123");
        popUp("MT1002").findViewById(R.id.button_refuse).performClick();
        Dialog reasons = dialog(ThirdOrderRefuseInfoDialog.class);
        // no reason chosen: nothing is sent and the choice stays open
        reasons.findViewById(R.id.button_submit).performClick();
        // The refusal dialog must still be added after a submit with no reason.
        assertNotNull(shown(ThirdOrderRefuseInfoDialog.class));
        reasons.findViewById(R.id.btn_guqing).performClick();
        // The reason button fills the text field with that reason's text.
        assertEquals("商品售罄", ((EditText) reasons.findViewById(R.id.editText10)).getText().toString());
        reasons.findViewById(R.id.button_submit).performClick();
        waitFor(new Check() {
            public boolean ok() {
                return localStatus(id) == 9;
            }
        });
        assertEquals(9, serverStatus(id));
        // No print event may mention this order's code, so a refusal prints nothing.
        assertTrue(events.toString(), !events.toString().contains("MT1002"));
    }

    @Test
    public void acceptedOrderIsSentOutAndMarkedDeliveredFromTheList() throws Exception {
        final int id = placeOrder("MT1003", 0);
        start("pos123");
        accept("MT1003", id);
        // the order list: the accepted order waits to be sent out (second list)
        ListView waiting = (ListView) openList().findViewById(R.id.third_order_list_2);
        // One accepted order gives an adapter count of 2.
        assertEquals(2, waiting.getAdapter().getCount());
        // Meituan's riders are an outside platform: the stand-in refuses, the order stays accepted
        waiting.performItemClick(null, 1, 0);
        Dialog send = dialog(ThirdDispatchingDialog.class);
        send.findViewById(R.id.button78).performClick();
        send.findViewById(R.id.button_submit).performClick();
        // The dispatch dialog closes even though the backend refused, and the order stays at 2.
        waitFor(new Check() {
            public boolean ok() {
                return shown(ThirdDispatchingDialog.class) == null;
            }
        });
        assertEquals(2, localStatus(id));
        // own courier
        ownCourier(waiting).findViewById(R.id.button_submit).performClick();
        // Status 3 and the SONGCAN print event follow the own-courier submit.
        waitFor(new Check() {
            public boolean ok() {
                return localStatus(id) == 3;
            }
        });
        assertTrue(events.toString(), events.contains("SONGCAN MT1003 宫保鸡丁x2.0"));
        // The list dialog is fetched again after the dispatch dialog has closed; its third list
        // holds orders that are out.
        ListView out = (ListView) dialog(ThirdOrderInfoListDialog.class).findViewById(R.id.third_order_list_3);
        out.performItemClick(null, 1, 0);
        // Confirming delivery must bring the order to 4 both locally and on the backend.
        dialog(ThirdOrderDispatchSureDialog.class).findViewById(R.id.button_ok).performClick();
        waitFor(new Check() {
            public boolean ok() {
                return localStatus(id) == 4;
            }
        });
        assertEquals(4, serverStatus(id));
    }

    @Test
    public void orderSentOutJustBeforeTheScreenGoesToTheBackgroundIsMarkedLocallyAndItsSlipPrinted() throws Exception {
        final int id = placeOrder("MT1009", 0);
        start("pos123");
        accept("MT1009", id);
        // receiving is switched off: no later poll brings the server's new state
        host.getSharedPreferences("orderhelper", 0).edit().putInt("receive_open", 0).commit();
        Dialog send = ownCourier((ListView) openList().findViewById(R.id.third_order_list_2));
        // the cashier sends the order out with an own courier and the screen goes to the background before the reply
        synchronized (PosApi.class) {
            // While this block holds the PosApi class monitor, any static synchronized PosApi
            // method that the click starts on another thread must wait. The screen is therefore
            // stopped before such a request can run.
            send.findViewById(R.id.button_submit).performClick();
            hostScreen.pause().stop();
        }
        waitFor(new Check() {
            public boolean ok() throws Exception {
                // The backend reaching 3 shows the request went through. With receiving switched
                // off, the local change below has to come from the helper handling that reply.
                return serverStatus(id) == 3;
            }
        });
        waitFor(new Check() {
            public boolean ok() {
                // The local status and the slip must follow from the reply alone, since no poll
                // brings the new state.
                return localStatus(id) == 3 && events.contains("SONGCAN MT1009 宫保鸡丁x2.0");
            }
        });
    }

    @Test
    public void deliveryConfirmedJustBeforeTheScreenGoesToTheBackgroundIsMarkedLocally() throws Exception {
        final int id = placeOrder("MT1008", 0);
        start("pos123");
        accept("MT1008", id);
        Dialog send = ownCourier((ListView) openList().findViewById(R.id.third_order_list_2));
        // Sent out normally first; receiving is switched off only after the local status reaches
        // 3.
        send.findViewById(R.id.button_submit).performClick();
        waitFor(new Check() {
            public boolean ok() {
                return localStatus(id) == 3;
            }
        });
        // receiving is switched off: no later poll brings the server's new state
        host.getSharedPreferences("orderhelper", 0).edit().putInt("receive_open", 0).commit();
        ((ListView) dialog(ThirdOrderInfoListDialog.class).findViewById(R.id.third_order_list_3)).performItemClick(null, 1, 0);
        // the cashier confirms the delivery and sends the screen to the background before the reply is back
        synchronized (PosApi.class) {
            // Same locking as when sending out, this time around the delivery confirmation.
            dialog(ThirdOrderDispatchSureDialog.class).findViewById(R.id.button_ok).performClick();
            hostScreen.pause().stop();
        }
        waitFor(new Check() {
            public boolean ok() throws Exception {
                return serverStatus(id) == 4;
            }
        });
        waitFor(new Check() {
            public boolean ok() {
                // With receiving off, the local status of 4 has to come from the helper handling
                // the confirmation's reply.
                return localStatus(id) == 4;
            }
        });
    }

    @Test
    public void wrongPasswordIsReportedAsAFailedConnection() throws Exception {
        // start passes the wrong password to init; the failure text is matched anywhere in the
        // recorded events.
        start("wrong");
        waitFor(new Check() {
            public boolean ok() {
                return events.toString().contains("fail 连接失败");
            }
        });
    }

    @Test
    public void refundRequestsAreAgreedOrRejectedOneAfterTheOther() throws Exception {
        // Two orders with pay status 2 and order status 10, which bring up the refund window
        // waited for below.
        int a = placeOrder("MT1004", 2, "orderStatus", 10);
        int b = placeOrder("MT1007", 2, "orderStatus", 10);
        start("pos123");
        waitFor(new Check() {
            public boolean ok() {
                return MyWindowManager.getOrderRefuseWindowView() != null;
            }
        });
        final OrderRefuseWindowView window = MyWindowManager.getOrderRefuseWindowView();
        final TextView code = (TextView) window.findViewById(R.id.textview_order_code);
        // The two requests may be shown in either order, so the first code on screen decides which
        // order is agreed and which is rejected.
        boolean aFirst = code.getText().toString().equals("订单号：MT1004");
        final int agreed = aFirst ? a : b, rejected = aFirst ? b : a;
        final String next = aFirst ? "订单号：MT1007" : "订单号：MT1004";
        window.findViewById(R.id.button_accept).performClick();
        // agreed: refunded on the server, the refund slips printed, and the window moves on to the other request
        waitFor(new Check() {
            public boolean ok() {
                // Done when the agreed order is at 6 locally and the same window now shows the
                // other request's code.
                return localStatus(agreed) == 6 && code.getText().toString().equals(next);
            }
        });
        assertEquals(6, serverStatus(agreed));
        // Agreeing also sets the backend's pay status to 3.
        assertEquals(3, serverRow(agreed).getInt("payStatus"));
        String sale = (aFirst ? "MT1004" : "MT1007") + " 宫保鸡丁x2.0";
        // The agreed sale must produce both a CHUDA and a SONGCAN print event.
        assertTrue(events.toString(), events.contains("CHUDA " + sale) && events.contains("SONGCAN " + sale));
        // rejected with a reason: the order stands, the refund is refused
        window.findViewById(R.id.button_refuse).performClick();
        Dialog reasons = dialog(ThirdOrderRefuseInfoDialog.class);
        reasons.findViewById(R.id.btn_guqing).performClick();
        reasons.findViewById(R.id.button_submit).performClick();
        waitFor(new Check() {
            public boolean ok() {
                // Rejecting sets the local pay status to 4, while the backend keeps order status
                // 10.
                return new CashierFunc(host).getDietInfoById(rejected).getPayStatus() == 4;
            }
        });
        assertEquals(4, serverRow(rejected).getInt("payStatus"));
        assertEquals(10, serverStatus(rejected));
    }

    @Test
    public void elemeTimeoutOrderIsSelfDeliveredAndTheChangeIsAnnounced() throws Exception {
        // orderMode 7 and orderStatus 11 replace the defaults; this order brings up the timeout
        // view waited for below.
        final int id = placeOrder("EL1005", 1, "orderMode", 7, "orderStatus", 11);
        start("pos123");
        waitFor(new Check() {
            public boolean ok() {
                return MyWindowManager.getElemeOrderTimeoutView() != null;
            }
        });
        assertEquals("EL1005", ((TextView) MyWindowManager.getElemeOrderTimeoutView().findViewById(R.id.tv_code)).getText().toString());
        // The deliver button must set the order's platform status field on the backend to 71.
        MyWindowManager.getElemeOrderTimeoutView().findViewById(R.id.button_deliver).performClick();
        waitFor(new Check() {
            public boolean ok() throws Exception {
                return serverRow(id).optInt("elemeOrderStatus") == 71;
            }
        });
        // the next poll finds the platform's new state and shows it in the message panel
        waitFor(new Check() {
            public boolean ok() {
                // messageView is a private static field of MyWindowManager and is read by
                // reflection.
                return ReflectionHelpers.getStaticField(MyWindowManager.class, "messageView") != null;
            }
        });
        MessageView message = ReflectionHelpers.getStaticField(MyWindowManager.class, "messageView");
        assertTrue(((TextView) message.findViewById(R.id.tv_content)).getText().toString().endsWith("变更为自行配送"));
        // The message shows the consignee's phone number as placed in placeOrder.
        assertEquals("13800000000", ((TextView) message.findViewById(R.id.textView137)).getText().toString());
        message.findViewById(R.id.button_accept).performClick();
        // Accepting the message removes the panel and leaves the floating entry in place.
        assertTrue(ReflectionHelpers.getStaticField(MyWindowManager.class, "messageView") == null && MyWindowManager.getBigWindow() != null);
    }

    @Test
    public void autoReceiveSetInTheSettingsAcceptsNewOrdersUnasked() throws Exception {
        start("pos123");
        // The settings dialog is opened from the order list's settings button.
        openList().findViewById(R.id.button_setting).performClick();
        Dialog settings = dialog(ThirdOrderSettingDialog.class);
        settings.findViewById(R.id.btn_zd).performClick();
        settings.findViewById(R.id.btn_faqi).performClick();
        ((EditText) settings.findViewById(R.id.et_miao)).setText("30");
        // A valid submit closes the dialog and stores autoReceive 1 and autoDeliverTime 30 in the
        // orderhelper preferences.
        settings.findViewById(R.id.button_submit).performClick();
        assertEquals(null, shown(ThirdOrderSettingDialog.class));
        assertEquals(1, Util.getSharePreference(host, "orderhelper", "autoReceive"));
        assertEquals(30, Util.getSharePreference(host, "orderhelper", "autoDeliverTime"));
        // the next Meituan order is accepted and printed without a tap, and queued to be sent out
        final int id = placeOrder("MT1006", 1);
        // Placed while the helper is running and followed by no tap, so the CHUDA event shows
        // automatic acceptance.
        waitFor(new Check() {
            public boolean ok() {
                return events.contains("CHUDA MT1006 宫保鸡丁x2.0");
            }
        });
        assertEquals(2, serverStatus(id));
        // The order must be first in the service's queue of orders still to be sent out.
        assertEquals(id, helper.mOnlineService.unHandleredMTDeliverOrders.get(0).getOrderInfo().getId());
    }

    @Test
    public void cleaningOldLogsWithoutMountedStorageDoesNotThrow() {
        // Only checks that cleanHistoryLog returns without throwing while external storage is
        // unmounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        LogHandler.getInstance().cleanHistoryLog();
    }

    @Test
    public void anUpgradeWhoseScriptCannotBeReadKeepsTheOldVersion() {
        // an order helper database of version 7; this build has no schema/orderhelper7-8.sql
        SQLiteDatabase old = host.openOrCreateDatabase("orderhelper", 0, null);
        // Version 7 is set on a database named orderhelper before DatabaseHelper opens it, so
        // opening requests an upgrade.
        old.setVersion(7);
        old.close();
        try {
            // Opening may throw when the upgrade fails; the exception is caught because only the
            // stored version is checked.
            new DatabaseHelper(host).getWritableDatabase().close();
        } catch (RuntimeException expected) {
        }
        SQLiteDatabase db = host.openOrCreateDatabase("orderhelper", 0, null);
        // SQLiteOpenHelper runs the upgrade in a transaction and writes the new version only when
        // it succeeds, so a failed upgrade leaves version 7.
        assertEquals(7, db.getVersion());
        db.close();
    }
}
