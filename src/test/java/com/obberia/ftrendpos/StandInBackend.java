package com.obberia.ftrendpos;

import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.stub.server.StubServer;

import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in backend (stubs/.../StubServer) for tests: started once per test JVM on a free port of 127.0.0.1,
 * which becomes the app's server setting. PosConfig keeps the first address it is given, so every test that needs
 * the backend takes it from here; if that address is already fixed, the stand-in listens there.
 */
public class StandInBackend {
    private static StubServer server;

    public static synchronized StubServer get() throws IOException {
        if (server == null) {
            MyResManager res = MyResManager.getInstance();
            int port = 0;
            if (saas.api.pos.PosConfig.isInit()) {
                port = Integer.parseInt(res.ipconfig.contains(":") ? res.ipconfig.substring(res.ipconfig.lastIndexOf(':') + 1) : res.port);
            }
            server = StubServer.start(port, Files.createTempDirectory("stand-in-backend").toFile());
            if (port == 0) {
                res.ipconfig = "127.0.0.1:" + server.port();
                res.port = "";
                res.pos_service = "";
                System.setProperty("ftrendpos.ipconfig", res.ipconfig);
                // as after the app's login: the API client knows the server's address
                saas.api.pos.PosConfig.init(res.ipconfig, res.port, res.pos_service);
            }
        }
        return server;
    }

    /** After a test stopped the stand-in (the network is down): starts it again on its address, with its state. */
    public static synchronized void restart() throws IOException {
        server = StubServer.start(server.port(), server.dir());
    }

    /**
     * Changes one field of a row on the stand-in, as the back office would, a second after the till's last download
     * (the server's times are to the second). Returns the row as it was: the test puts it back, as the stand-in
     * serves the other tests too.
     */
    public static Map<String, Object> changeRow(String table, int index, String key, Object value) throws Exception {
        List<Map<String, Object>> rows = get().rows(table);
        Map<String, Object> was = rows.get(index);
        Map<String, Object> changed = new HashMap<String, Object>(was);
        Thread.sleep(1100);
        changed.put(key, value);
        changed.put("_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        rows.set(index, changed);
        return was;
    }
}
