/*
 * Robolectric tests that run DownLoadService against the StubServer from StandInBackend and check
 * the local databases it fills. Each test first registers a terminal row. Some tests then wait on
 * the main looper until the last table is written. Others reach private members by reflection
 * (handler, checkNewDatathread, isCheck), so renaming those fields breaks these tests at run time
 * with NoSuchFieldException. Failure handling is exercised by sending the handler the message
 * codes that failed requests send, then letting 30 s of looper time pass.
 */
package com.obberia.ftrendpos.LocalServiceOper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obberia.ftrendpos.DBControl.GoodsDB;
import com.obberia.ftrendpos.DBControl.PackageGroupDB;
import com.obberia.ftrendpos.DBControl.PosDB;
import com.obberia.ftrendpos.DBControl.UserDB;
import com.obberia.ftrendpos.Entity.Pos;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.StandInBackend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownLoadServiceTest {

    /** A registered terminal, as the service needs to log in to the stand-in server. */
    @Before
    public void registeredTerminal() throws Exception {
        // get() starts the server and sets the app's address before any service code reads it. The
        // inserted Pos row holds the codes the service logs in with.
        StandInBackend.get();
        new PosDB(RuntimeEnvironment.getApplication()).insertAData(new Pos(0, "P01", "T001", "1", "收银一号机", "", "pos123", "", 0, "", "", "", "", 0));
    }

    /** Runs the main looper until the condition holds, for at most 60 s. */
    private static void await(Callable<Boolean> done) throws Exception {
        // Returns quietly when the 60 s run out, leaving the failure to the caller's assertions;
        // each idle runs what the service posted to the main looper.
        long end = System.currentTimeMillis() + 60000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Starts the service and waits for its first download run; the service checks at once, Employee comes last. */
    private static DownLoadService downloaded(final Context ctx) throws Exception {
        // create() followed by startCommand with flags 0 and start id 1 runs the service's start
        // path as the system would.
        DownLoadService service = Robolectric.buildService(DownLoadService.class).create().startCommand(0, 1).get();
        // its pages are written on the main looper
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Two user rows count as done; with fewer than two on the backend, this wait runs
                // the full 60 s.
                return new UserDB(ctx).selectAllData().size() >= 2;
            }
        });
        return service;
    }

    @Test
    public void backgroundCheckAndPagedDownloadFillTheDatabase() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();

        downloaded(ctx);

        // Each downloaded table must end with as many local rows as the backend holds for it, and
        // a downloaded user must be able to log in.
        assertEquals(StandInBackend.get().rows("Goods").size(), new GoodsDB(ctx).selectAll().size());
        assertEquals(StandInBackend.get().rows("BranchTable").size(), new CashierFunc(ctx).getBranchTable().size());
        assertTrue(new CashierFunc(ctx).userLogin("1002", "888888"));
        // the download moved the table's time on to the server's, so the next check asks only for what changes later
        assertNotEquals("1900-01-01 00:00:00", new CashierFunc(ctx).getDownloadTime("Goods"));
    }

    @Test
    public void nextCheckBringsAChangedPackageGroup() throws Exception {
        final Context ctx = RuntimeEnvironment.getApplication();
        DownLoadService service = downloaded(ctx);
        // changeRow waits past the current second before stamping the row, so the change is newer
        // than the stored download time. The original row it returns is put back in finally for
        // the other tests.
        Map<String, Object> drinks = StandInBackend.changeRow("PackageGroup", 1, "groupName", "饮料");
        try {
            // Read after the change and before the interrupt, so the wait below ends only once a
            // new check has moved the time on.
            final String before = new CashierFunc(ctx).getDownloadTime("PackageGroup");
            Field threadField = DownLoadService.class.getDeclaredField("checkNewDatathread");
            threadField.setAccessible(true);
            ((Thread) threadField.get(service)).interrupt(); // the next check, without its minute's wait
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return !before.equals(new CashierFunc(ctx).getDownloadTime("PackageGroup"));
                }
            });
            // Index 1 of the local table is taken to be the row changed at index 1 on the server.
            assertEquals("饮料", new PackageGroupDB(ctx).selectAllData().get(1).getGroup_name());
        } finally {
            StandInBackend.get().rows("PackageGroup").set(1, drinks);
        }
    }

    @Test
    public void failedCheckOrPageRetriesLaterWithoutHoldingTheMainThread() throws Exception {
        DownLoadService service = Robolectric.buildService(DownLoadService.class).create().startCommand(0, 1).get();
        Field handlerField = DownLoadService.class.getDeclaredField("handler");
        handlerField.setAccessible(true);
        Handler handler = (Handler) handlerField.get(service);
        Field threadField = DownLoadService.class.getDeclaredField("checkNewDatathread");
        threadField.setAccessible(true);

        Message failedCheck = new Message(); // what the polling thread sends when its check request fails
        failedCheck.what = 0;
        Message failedPage = new Message(); // a page without its fields
        failedPage.what = 300;
        failedPage.obj = new JSONObject();
        // The 5 s bound on one idle of the main looper fails if either failure handler holds the
        // main thread.
        long start = System.currentTimeMillis();
        handler.sendMessage(failedCheck);
        handler.sendMessage(failedPage);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("main thread held", System.currentTimeMillis() - start < 5000);
        // The polling thread is captured before looper time moves on. idleFor advances the looper
        // clock by 30 s without real waiting, which runs retries posted with a delay; a different
        // thread object afterwards shows that polling was started again.
        Object polling = threadField.get(service);
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        assertNotSame(polling, threadField.get(service));
    }

    @Test
    public void failedDownloadRequestRestartsPolling() throws Exception {
        DownLoadService service = Robolectric.buildService(DownLoadService.class).create().startCommand(0, 1).get();
        Field handlerField = DownLoadService.class.getDeclaredField("handler");
        handlerField.setAccessible(true);
        Field checkField = DownLoadService.class.getDeclaredField("isCheck");
        checkField.setAccessible(true);
        checkField.set(service, false); // as the check answer leaves it while pages are downloaded

        Message failedDownload = new Message(); // what a download request that fails sends
        failedDownload.what = 10;
        ((Handler) handlerField.get(service)).sendMessage(failedDownload);
        // The retry must run within 30 s of looper time; isCheck back at true is taken as polling
        // resumed.
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        assertTrue("polling stopped for good", (Boolean) checkField.get(service));
    }
}
