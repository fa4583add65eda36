package com.obberia.ftrendpos.stub.printer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a network printer (a device): a TCP listener, by default on 127.0.0.1:9100, that
 * takes ESC/POS receipts and TSPL labels. It answers the status queries the app sends before a
 * job, DLE EOT n (0x16 for n = 1, 0x12 for n = 2..4: online, no error, paper present) and the
 * label printer's ESC ! ? (0x00: ready), and writes the other bytes of each connection, one job,
 * to job-N.bin in its directory, so that a run can read what was printed. A printer set not to
 * answer accepts a connection and closes it at once.
 *
 * Run: java ... com.obberia.ftrendpos.stub.printer.PrinterStandIn [host] [port] [directory]
 * (defaults 127.0.0.1, 9100, captures/printer). Tests start it with start(host, 0, dir) on a
 * free port, or on 9100, the port the app always uses.
 */
public class PrinterStandIn {

    private final ServerSocket server;
    private final File dir;
    private final List<File> jobs = new ArrayList<File>();
    private volatile boolean answering = true;

    private PrinterStandIn(String host, int port, File dir) throws IOException {
        this.dir = dir;
        dir.mkdirs();
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(host), port));
    }

    public static PrinterStandIn start(String host, int port, File dir) throws IOException {
        final PrinterStandIn printer = new PrinterStandIn(host, port, dir);
        Thread t = new Thread("printer-stand-in:" + printer.getPort()) {
            @Override
            public void run() {
                printer.serve();
            }
        };
        t.setDaemon(true);
        t.start();
        return printer;
    }

    public static void main(String[] args) throws Exception {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 9100;
        File dir = new File(args.length > 2 ? args[2] : "captures/printer");
        PrinterStandIn printer = start(host, port, dir);
        System.out.println("printer stand-in on " + host + ":" + printer.getPort() + ", jobs in " + dir);
        Thread.currentThread().join();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** false: a printer that does not answer (each connection is closed at once). */
    public void setAnswering(boolean answering) {
        this.answering = answering;
    }

    /** The jobs written so far, waiting up to millis for at least count of them. */
    public List<byte[]> waitForJobs(int count, long millis) throws IOException, InterruptedException {
        long end = System.currentTimeMillis() + millis;
        synchronized (jobs) {
            while (jobs.size() < count && System.currentTimeMillis() < end) {
                jobs.wait(Math.max(1, end - System.currentTimeMillis()));
            }
            List<byte[]> result = new ArrayList<byte[]>();
            for (File f : jobs) {
                result.add(Files.readAllBytes(f.toPath()));
            }
            return result;
        }
    }

    public void stop() throws IOException {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                if (!answering) {
                    socket.close();
                    continue;
                }
                new Thread("printer-stand-in-job") {
                    @Override
                    public void run() {
                        job(socket);
                    }
                }.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void job(Socket socket) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            int b;
            while ((b = in.read()) >= 0) {
                if (b == 0x10) {
                    int c = in.read();
                    int n = c == 0x04 ? in.read() : -1;
                    if (n >= 1 && n <= 4) {
                        out.write(n == 1 ? 0x16 : 0x12);
                        out.flush();
                        continue;
                    }
                    data.write(b);
                    if (c >= 0) data.write(c);
                    if (n >= 0) data.write(n);
                    continue;
                }
                data.write(b);
                if (b == '?' && ends(data, 0x1B, '!', '?')) {
                    out.write(0x00);
                    out.flush();
                }
            }
        } catch (IOException e) {
            // the app closed the connection: the job ends here
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            save(data.toByteArray());
        }
    }

    private static boolean ends(ByteArrayOutputStream data, int... tail) {
        byte[] b = data.toByteArray();
        if (b.length < tail.length) {
            return false;
        }
        for (int i = 0; i < tail.length; i++) {
            if ((b[b.length - tail.length + i] & 0xFF) != tail[i]) {
                return false;
            }
        }
        return true;
    }

    private void save(byte[] job) {
        if (job.length == 0) {
            return;
        }
        synchronized (jobs) {
            File f = new File(dir, "job-" + (jobs.size() + 1) + ".bin");
            try {
                FileOutputStream out = new FileOutputStream(f);
                try {
                    out.write(job);
                } finally {
                    out.close();
                }
                jobs.add(f);
            } catch (IOException e) {
                e.printStackTrace();
            }
            jobs.notifyAll();
        }
    }
}
