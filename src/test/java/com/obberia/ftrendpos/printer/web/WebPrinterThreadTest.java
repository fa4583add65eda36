package com.obberia.ftrendpos.printer.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obberia.ftrendpos.Entity.WebPrinterTask;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.printer.PrintData;
import com.obberia.ftrendpos.printer.PrintEntity;
import com.obberia.ftrendpos.stub.printer.PrinterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WebPrinterThreadTest {

    // PrinterInfoDialog resends a failed job under its code; once printed, the handler is told
    // which entry of the failed list to drop, and the job is not listed again.
    @Test
    public void resentJobThatPrintsIsReportedForRemovalFromTheFailedList() throws Exception {
        PrinterStandIn printer = PrinterStandIn.start("127.0.0.1", 0, Files.createTempDirectory("printer").toFile());
        List<WebPrinterTask> failed = MyResManager.getInstance().noWPT;
        failed.clear();
        failed.add(new WebPrinterTask());
        WebPrinterTask task = new WebPrinterTask();
        task.setCode(42);
        failed.add(task);
        final List<Integer> removed = new ArrayList<Integer>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                removed.add(msg.what == 0 ? msg.arg1 : -1);
            }
        };
        PrintEntity entity = textJob("补打\n", printer.getPort());

        WebPrinterThread thread = new WebPrinterThread();
        thread.setCode(42);
        thread.setHandler(handler);
        thread.setPrintEntity(entity);
        thread.start();
        thread.join(5000);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("补打\n", new String(printer.waitForJobs(1, 5000).get(0), "GB18030"));
        assertEquals(Arrays.asList(1), removed);
        assertEquals(2, failed.size());
        printer.stop();
    }

    // A printer that takes the connection but never answers the status query: the job ends up in
    // the failed list, where it can be resent, instead of hanging.
    @Test
    public void jobToAPrinterThatNeverAnswersIsListedAsFailed() throws Exception {
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        try {
            List<WebPrinterTask> failed = MyResManager.getInstance().noWPT;
            failed.clear();
            PrintEntity entity = textJob("厨打\n", silent.getLocalPort());

            WebPrinterThread thread = new WebPrinterThread();
            thread.setPrintEntity(entity);
            thread.start();
            thread.join(5000);

            assertEquals(1, failed.size());
            assertEquals(entity, failed.get(0).getPrintEntity());
        } finally {
            silent.close();
        }
    }

    // The status check that shows its result as a toast, against the same silent printer: it ends
    // with its error text instead of hanging.
    @Test
    public void statusCheckOfAPrinterThatNeverAnswersEndsInItsError() throws Exception {
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        try {
            final WebPrinterThreads task = new WebPrinterThreads();
            task.setPrintEntity(textJob("厨打\n", silent.getLocalPort()));
            FutureTask<String> check = new FutureTask<String>(() -> task.doInBackground());
            Thread thread = new Thread(check);
            thread.setDaemon(true);
            thread.start();

            assertEquals("打印机错误", check.get(5, TimeUnit.SECONDS));
        } finally {
            silent.close();
        }
    }

    // one text line for the printer on 127.0.0.1 at the given port
    private static PrintEntity textJob(String line, int port) {
        PrintData text = new PrintData();
        text.setCommand(false);
        text.setPrintData(line);
        PrintEntity entity = new PrintEntity();
        entity.setHost("127.0.0.1");
        entity.setPort(port);
        entity.setPrintData(Arrays.asList(text));
        return entity;
    }
}
