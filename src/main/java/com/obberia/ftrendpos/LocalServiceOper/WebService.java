/*
 * Builds the service base URL from MyResManager and form-encodes the paired name and value arrays.
 * It POSTs them to base/ws/methodName and returns the response body as a UTF-8 string. Connection
 * failures, non-200 statuses and encoding errors are all thrown to the caller.
 */
package com.obberia.ftrendpos.LocalServiceOper;

import com.obberia.ftrendpos.Util.MyResManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 后台 Web 服务调用：把参数名/值以表单 POST 到 服务地址/ws/方法名，返回应答正文。
 * 服务地址与 PosApi 相同（MyResManager 的 ipconfig、port、pos_service）。
 */
public class WebService {

    public static String GetBingRenXinXi(String methodName, String[] propertys, String[] values) throws Exception {
        MyResManager res = MyResManager.getInstance();
        String url = res.ipconfig != null && res.ipconfig.startsWith("https://") ? res.ipconfig : "http://" + res.ipconfig;
        if (res.port != null && res.port.trim().length() > 0) {
            url += ":" + res.port;
        }
        if (res.pos_service != null && res.pos_service.trim().length() > 0) {
            url += "/" + res.pos_service;
        }
        StringBuilder body = new StringBuilder();
        // values must have at least as many entries as propertys. Each pair is URL-encoded, so
        // names {a,b} with values {1,x y} give a=1&b=x+y.
        for (int i = 0; i < propertys.length; i++) {
            if (i > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(propertys[i], "UTF-8")).append('=').append(URLEncoder.encode(values[i], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url + "/ws/" + methodName).openConnection();
        // The connect and the read each wait at most 15 seconds.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new Exception("Web服务返回 " + conn.getResponseCode());
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int n;
        while ((n = in.read(b)) != -1) {
            buf.write(b, 0, n);
        }
        in.close();
        conn.disconnect();
        return buf.toString("UTF-8");
    }
}
