/*
 * Runs LoginActivity, DeviceActivity and the login flow under Robolectric against StandInBackend,
 * which serves registration, table downloads and the release list on a local port. Each test
 * starts from a fresh database and run mode, and most of them first call registeredAndDownloaded,
 * which stores a Pos row, sends Device.Finish.RECEIVER and waits for the two employees to arrive.
 * The activity works on its own threads, so the helpers poll: await idles the main looper until a
 * condition holds, and awaitLoginThreads waits until no LoginActivity nested-class thread is
 * alive. logIn and declareFloat type into the screen and its float dialog, and the outcomes are
 * read from the databases, MyResManager, started activities and services, and toasts.
 */
package com.obberia.ftrendpos.Activity;

import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obberia.ftrendpos.DBControl.BaseDB;
import com.obberia.ftrendpos.DBControl.GoodsDB;
import com.obberia.ftrendpos.DBControl.PackageGroupDB;
import com.obberia.ftrendpos.DBControl.PosConfigDB;
import com.obberia.ftrendpos.DBControl.PosDB;
import com.obberia.ftrendpos.DBControl.UserDB;
import com.obberia.ftrendpos.DBControl.UserLogDB;
import com.obberia.ftrendpos.Entity.Pos;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.User;
import com.obberia.ftrendpos.Entity.UserLog;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.LogOper.LogHandler;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.StandInBackend;
import com.obberia.ftrendpos.Util.MyResManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher's checks, the terminal's registration against the stand-in backend, the first full
 * download, and the cashier's login and shift.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The Robolectric application, used as context for the database helpers and to inspect started
     * services and bound connections.
     */
    private Application app;

    /**
     * Runs both before and after each test, so neither this test nor the next inherits a database
     * handle or practice mode.
     */
    @Before
    @After
    public void freshDatabase() throws Exception {
        // BaseDB keeps one static handle: each test opens its own database.
        Field db = BaseDB.class.getDeclaredField("mDb");
        db.setAccessible(true);
        db.set(null, null);
        // runMode 0 undoes the practice mode that practiceModeSavesNoShift switches on.
        MyResManager.getInstance().runMode = 0;
        // The backend is obtained here so it exists before any activity contacts it.
        StandInBackend.get();
        app = RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, for at most 30 s. */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            // The deadline is checked only while the condition is false, so a condition that
            // already holds returns at once without idling.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep lets worker threads make progress between idles.
            Thread.sleep(10);
        }
    }

    /** Waits until the login screen's worker threads (update check, download) have ended. */
    private static void awaitLoginThreads() throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                for (Thread t : Thread.getAllStackTraces().keySet())
                    if (t.getClass().getName().startsWith(LoginActivity.class.getName() + "$")) return false;
                return true;
            }
        });
        // A last idle delivers the messages those threads posted before they ended.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitEmployees() throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Two users is the count the backend serves, so reaching it marks the end of the
                // table download.
                return new UserDB(app).selectAllData().size() == 2;
            }
        });
    }

    /** A registered terminal (the Pos row as DeviceActivity stores it) whose first full download has run. */
    private LoginActivity registeredAndDownloaded() throws Exception {
        // Its values are the ones the backend accepts at registration: T001, 1, P01 and pos123 are
        // typed into the form in the registration test.
        new PosDB(app).insertAData(new Pos(0, "P01", "T001", "1", "收银一号机", "02:00:00:00:00:00", "pos123", "",
                0, "", "", "", "", 0));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        app.sendBroadcast(new Intent("Device.Finish.RECEIVER"));
        awaitEmployees();
        return login;
    }

    private LoginActivity logIn(String code, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.usercodeET)).setText(code);
        ((EditText) login.findViewById(R.id.passwordET)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Idling delivers the login's queued work before the caller inspects dialogs, toasts or
        // started activities.
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /** Types the float on the CashierRestMoneyDialog that the login opened and confirms it. */
    private static void declareFloat(LoginActivity login, int... digits) {
        // The float dialog is added with an empty tag, so it is looked up by "".
        DialogFragment rest = (DialogFragment) login.getFragmentManager().findFragmentByTag("");
        // Only keys 0 to 2 are mapped, so a digit above 2 indexes past the array and throws.
        // Digits are typed in order: (2, 0, 0) enters 200.
        int[] keys = {R.id.button_cashier_cashier_discount_num0, R.id.button_cashier_cashier_discount_num1,
                R.id.button_cashier_cashier_discount_num2};
        for (int d : digits) rest.getDialog().findViewById(keys[d]).performClick();
        rest.getDialog().findViewById(R.id.button_cashier_cashier_discount_pay).performClick();
    }

    private static void assertStartsCashMain(LoginActivity login) {
        Intent next = shadowOf(login).getNextStartedActivity();
        // The login must both start CashMainActivity and finish itself.
        assertEquals(CashMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    private static String cardToast(LoginActivity login) {
        // Card messages are views in card_container; their texts are joined in child order, which
        // gives "" when none is shown.
        ViewGroup cards = (ViewGroup) login.findViewById(R.id.card_container);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cards.getChildCount(); i++) {
            sb.append(((TextView) cards.getChildAt(i).findViewById(com.github.johnpersano.supertoasts.R.id.message_textview)).getText());
        }
        return sb.toString();
    }

    @Test
    public void unregisteredStartRegistersTheTerminalAndDownloadsItsData() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no Pos row the launcher must hand over to DeviceActivity first.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DeviceActivity.class.getName(), next.getComponent().getClassName());

        final DeviceActivity device = Robolectric.buildActivity(DeviceActivity.class, next).setup().get();
        // The registration form is read by position: children 0 to 3 are the fields, 4 the submit
        // button and 5 the message.
        ViewGroup form = (ViewGroup) ((ViewGroup) device.findViewById(android.R.id.content)).getChildAt(0);
        // The first three values are right and the password is wrong, so the backend refuses the
        // registration.
        String[] wrong = {"T001", "1", "P01", "bad"};
        for (int i = 0; i < 4; i++) ((EditText) form.getChildAt(i)).setText(wrong[i]);
        form.getChildAt(4).performClick();
        final TextView message = (TextView) form.getChildAt(5);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return message.getText().length() > 0;
            }
        });
        assertTrue(message.getText().toString(), message.getText().toString().startsWith("注册失败"));
        // A refused registration must leave the terminal unregistered.
        assertFalse(login.isRegist());

        ((EditText) form.getChildAt(3)).setText("pos123");
        form.getChildAt(4).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return device.isFinishing();
            }
        });
        assertTrue(login.isRegist());
        // the broadcast starts the download of the 24 tables; Employee comes last, then the three services
        awaitEmployees();
        // The local goods and branch tables must hold exactly as many rows as the backend serves.
        assertEquals(StandInBackend.get().rows("Goods").size(), new GoodsDB(app).selectAll().size());
        assertEquals(StandInBackend.get().rows("BranchTable").size(), new CashierFunc(app).getBranchTable().size());
        // The services must start in this order: download, upload, notice.
        assertEquals("com.obberia.ftrendpos.DOWNLOAD_ACTION", shadowOf(app).getNextStartedService().getAction());
        assertEquals("com.obberia.ftrendpos.UPLOAD_ACTION", shadowOf(app).getNextStartedService().getAction());
        assertEquals("com.obberia.ftrendpos.NOTICE_ACTION", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void failedServiceStartIsRetriedTenSecondsLaterWithoutHoldingTheScreen() throws Exception {
        LoginActivity login = registeredAndDownloaded();
        awaitLoginThreads();
        // The services started by the first download are cleared so that only the retry is seen.
        shadowOf(app).clearStartedServices();
        // serviceHandler is private, so the failure message is posted to it through reflection.
        Field field = LoginActivity.class.getDeclaredField("serviceHandler");
        field.setAccessible(true);
        Message failed = new Message(); // what the service-start thread sends when startService throws
        failed.what = 0;
        failed.obj = "failed";
        long start = System.currentTimeMillis();
        ((Handler) field.get(login)).sendMessage(failed);
        shadowOf(Looper.getMainLooper()).idle();
        // Handling the failure must return within 5 s; a retry that waited on the main thread
        // would hold the screen.
        assertTrue("main thread held", System.currentTimeMillis() - start < 5000);
        // Nothing is started at once.
        assertNull(shadowOf(app).peekNextStartedService());
        // Advancing the looper clock by 10 s fires the delayed retry, and its thread is then
        // awaited before checking what it started.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        awaitLoginThreads();
        assertEquals("com.obberia.ftrendpos.DOWNLOAD_ACTION", shadowOf(app).getNextStartedService().getAction());
    }

    /** The file of a successful registration, as the update download leaves it. */
    private static File messageFile() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "message.txt");
        FileOutputStream out = new FileOutputStream(file);
        // The fields are separated by | and carry SUCCESS followed by the same values the backend
        // accepts at registration.
        out.write("SUCCESS|T001|1|P01|pos123".getBytes("UTF-8"));
        out.close();
        return file;
    }

    @Test
    public void messageFileReRegistersTheTerminal() throws Exception {
        File file = messageFile();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        awaitEmployees();
        // With the file present the activity must not open DeviceActivity.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(login.isRegist());
        assertEquals("P01", new CashierFunc(app).getPosCode());
        // The activity consumes the file by deleting it once it has been used.
        assertFalse(file.exists());
    }

    @Test
    public void messageFileReRegistrationBringsChangedPackageGroups() throws Exception {
        registeredAndDownloaded();
        awaitLoginThreads();
        // changeRow returns the original row, which the finally block puts back so the other tests
        // see the unchanged backend.
        Map<String, Object> drinks = StandInBackend.changeRow("PackageGroup", 1, "groupName", "饮料");
        messageFile();
        try {
            // The PackageGroup download time changes only when that table is fetched again, which
            // marks the re-download.
            final String before = new CashierFunc(app).getDownloadTime("PackageGroup");
            Robolectric.buildActivity(LoginActivity.class).setup();
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return !before.equals(new CashierFunc(app).getDownloadTime("PackageGroup"));
                }
            });
            assertEquals("饮料", new PackageGroupDB(app).selectAllData().get(1).getGroup_name());
        } finally {
            StandInBackend.get().rows("PackageGroup").set(1, drinks);
        }
    }

    @Test
    public void registeredStartWarnsOfTheOpenShiftAndResetsTheDailyNumbers() throws Exception {
        registeredAndDownloaded();
        // An exit time of 0 leaves user 1001's shift open, which the next start must detect.
        new CashierFunc(app).addAUserLog(new UserLog(0, "1001", System.currentTimeMillis(), 0, 100f));
        // Both counters are set to 57 with a last update a day ago, so the next start has to reset
        // them.
        long yesterday = System.currentTimeMillis() - 24 * 3600 * 1000L;
        for (String name : new String[]{"billcode", "autoTableCode"}) {
            PosConfig c = new PosConfigDB(app).selectAllData(name);
            c.setConfig("57");
            c.setLast_update_at(yesterday);
            new PosConfigDB(app).updateBillCode(c);
        }

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(shadowOf(login).getNextStartedActivity());
        // the update check ends with no newer version, so the only dialog stays the open-shift warning
        awaitLoginThreads();
        assertEquals("0", new PosConfigDB(app).selectAllData("billcode").getConfig());
        assertEquals("1", new PosConfigDB(app).selectAllData("autoTableCode").getConfig());
        // The warning is the dialog fragment with the empty tag.
        DialogFragment warning = (DialogFragment) login.getFragmentManager().findFragmentByTag("");
        TextView text = (TextView) warning.getDialog().findViewById(R.id.contenttext);
        assertEquals("店长尚未交接班，现请登录该工号继续操作。", text.getText().toString());
        warning.getDialog().findViewById(R.id.confirmbutton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // only the shift's user may log in, and goes on without a new float
        ((EditText) login.findViewById(R.id.usercodeET)).setText("1002");
        ((EditText) login.findViewById(R.id.passwordET)).setText("888888");
        login.findViewById(R.id.btn_login).performClick();
        // Another user is refused while 1001's shift is open, and no activity is started.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("工号:1001尚未交班，请登录该工号继续操作", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.usercodeET)).setText("1001");
        ((EditText) login.findViewById(R.id.passwordET)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        assertStartsCashMain(login);
        // Still one UserLog: continuing the open shift stores no new one.
        assertEquals(1, new UserLogDB(app).selectAllData().size());
        assertEquals("店长", MyResManager.getInstance().nowUser.getUser_name());
    }

    @Test
    public void updateIsDownloadedAndRefusedWhenNotSignedLikeTheApp() throws Exception {
        registeredAndDownloaded();
        // A file that is not a signed package, served as release 9.9.
        File apk = File.createTempFile("release", ".apk");
        Files.write(apk.toPath(), "not a package signed like this app".getBytes("UTF-8"));
        Map<String, Object> release = new HashMap<String, Object>();
        release.put("version", "9.9");
        // The download URL points at the backend's own port, and "file" names the content it
        // serves for that release.
        release.put("download", "http://127.0.0.1:" + StandInBackend.get().port() + "/releases/9.9");
        release.put("file", apk.getPath());
        StandInBackend.get().releases().add(release);
        // The download is written to external storage, so the storage is reported as mounted for
        // this test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return login.getFragmentManager().findFragmentByTag("") != null;
                }
            });
            DialogFragment offer = (DialogFragment) login.getFragmentManager().findFragmentByTag("");
            TextView text = (TextView) offer.getDialog().findViewById(R.id.contenttext);
            assertEquals("检查到新版本9.9, 请更新", text.getText().toString());
            offer.getDialog().findViewById(R.id.confirmbutton).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof ProgressDialog && progress.isShowing());
            awaitLoginThreads();
            // the progress closes only once the file is downloaded; the unsigned file is deleted, not installed
            assertFalse(progress.isShowing());
            File sd = Environment.getExternalStorageDirectory();
            assertEquals("SUCCESS|T001|1|P01|pos123", new String(Files.readAllBytes(new File(sd, "message.txt").toPath()), "UTF-8"));
            assertTrue(new File(sd, "pos_download_cache").isDirectory());
            assertFalse(new File(sd, "pos_download_cache/integration.apk").exists());
            // No installer or other activity is started for the refused file.
            assertNull(shadowOf(login).getNextStartedActivity());
        } finally {
            StandInBackend.get().releases().remove(release); // the stand-in serves the other tests too
            new File(Environment.getExternalStorageDirectory(), "message.txt").delete();
            apk.delete();
        }
    }

    @Test
    public void cashierLogsInWithCodeAndPasswordAndOpensAShiftWithAFloat() throws Exception {
        registeredAndDownloaded();
        // A wrong password shows the card message and opens no float dialog.
        LoginActivity refused = logIn("1001", "654321");
        assertEquals("您的工号或密码错误", cardToast(refused));
        assertNull(refused.getFragmentManager().findFragmentByTag(""));

        LoginActivity login = logIn("1001", "123456");
        // Keys 2, 0 and 0 enter a float of 200, which is stored as the shift's rest money.
        declareFloat(login, 2, 0, 0);
        assertStartsCashMain(login);
        UserLog shift = new CashierFunc(app).getLastUserLog();
        assertEquals("1001", shift.getUser_code());
        // The new shift is still open and carries the declared float.
        assertEquals(0, shift.getExit_time());
        assertEquals(200f, shift.getRest_money(), 0.001f);
    }

    /** On the Gprinter model the login also binds the Gprinter print service, then goes on as usual. */
    @Test
    public void loginOnTheGprinterModelBindsItsPrintService() throws Exception {
        registeredAndDownloaded();
        String model = MyResManager.getInstance().model;
        MyResManager.getInstance().model = "86v_rgb_printer";
        try {
            LoginActivity login = logIn("1001", "123456");
            // Exactly one service connection is bound by the login on this model.
            assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
            declareFloat(login, 1);
            assertStartsCashMain(login);
        } finally {
            // The model is put back so that later tests run on the default model.
            MyResManager.getInstance().model = model;
        }
    }

    @Test
    public void cashierLogsInWithCard() throws Exception {
        registeredAndDownloaded();
        // the card's code as the back office keeps it in the employee's ic_code
        User cashier = new UserDB(app).getUserInfo("1002");
        // The user row is rewritten with card code 88001002 and the existing local password.
        new UserDB(app).updateAllData(2, "1002", "收银员", cashier.getPassword_for_local(), 1, "88001002", 1, 0,
                "admin", "", "admin", "", 0, cashier.getId());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText code = (EditText) login.findViewById(R.id.usercodeET);
        code.setText("88001002");
        // Enter on the code field submits the typed value as a card, with no password.
        code.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
        declareFloat(login, 1);
        assertStartsCashMain(login);
        assertEquals("1002", new CashierFunc(app).getLastUserLog().getUser_code());
        assertEquals("收银员", MyResManager.getInstance().nowUser.getUser_name());
    }

    @Test
    public void practiceModeSavesNoShift() throws Exception {
        registeredAndDownloaded();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button toggle = (Button) login.findViewById(R.id.button_s);
        // The toggle switches runMode to 1 and changes its own label.
        toggle.performClick();
        assertEquals(1, MyResManager.getInstance().runMode);
        assertEquals("正常\n模式", toggle.getText().toString());
        assertEquals("已切换到练习模式", cardToast(login));

        ((EditText) login.findViewById(R.id.usercodeET)).setText("1001");
        ((EditText) login.findViewById(R.id.passwordET)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        declareFloat(login, 1, 0);
        assertStartsCashMain(login);
        // runMode is reset before the check; a practice login must store no UserLog.
        MyResManager.getInstance().runMode = 0;
        assertEquals(0, new UserLogDB(app).selectAllData().size());
    }

    @Test
    public void cleaningOldLogsWithoutMountedStorageDoesNotThrow() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // The test passes as long as no exception escapes while storage is unmounted.
        LogHandler.getInstance().cleanHistoryLog();
    }
}
