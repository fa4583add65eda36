package com.vellara;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Miya payment client (coupon and payment requests over TCP). There is no Miya
 * host here: like every payment stand-in it answers unpaid, echoing the request's fields with
 * RETCODE "01" and a RETMSG saying so.
 */
public class TcpSend {

    public static Map sendMiya(Map request, Object config) {
        Map<Object, Object> response = new HashMap<Object, Object>(request);
        response.remove("path");
        response.put("RETCODE", "01");
        response.put("RETMSG", "未支付(无支付通道)");
        return response;
    }
}
