package com.obberia.ftrendpos.stub.server;

import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in backend: the order helper's (sytadex.common.orderhelper.OHOnlineInterface.PosApi) actions on
 * the takeout orders the server keeps, reached through the proxy address ({@code /api/proxy?action=...} with
 * branchId and dietOrderInfoId). The order's own state is kept here: self-delivery, delivered, Eleme self/no-more
 * delivery and the refund answers. Meituan crowd-sourced riders (dispatchOrder*) are an outside platform and are
 * not answered here, so the proxy refuses them. Answers carry isSuccess and message, as the POS reads both.
 * StubServer.proxy calls {@link #answer} first; null means "not an order helper action".
 */
class OrderHelperActions {

    static String answer(String action, Map<String, String> p, List<Map<String, Object>> orders) {
        if (!action.matches("deliveringOrder|deliveredOrder|elemeSelfDeliver|elemeNoMoreDeliver|(agree|reject)(Eleme)?RefundOrder"))
            return null;
        Map<String, Object> o = null;
        for (Map<String, Object> r : orders)
            if (StubServer.s(r.get("id")).equals(StubServer.s(p.get("dietOrderInfoId")))) o = r;
        if (o == null) return fail("订单不存在");
        long status = (long) StubServer.d(o.get("orderStatus"));
        if (action.equals("deliveringOrder")) {
            // only an accepted order goes out
            if (status != 2) return fail("订单未接单，不能配送");
            o.put("orderStatus", 3L);
            o.put("dispatcherName", StubServer.s(p.get("courierName")));
            o.put("dispatcherMobile", StubServer.s(p.get("courierPhone")));
        } else if (action.equals("deliveredOrder")) {
            if (status != 3) return fail("订单不在配送中");
            o.put("orderStatus", 4L);
        } else if (action.equals("elemeSelfDeliver") || action.equals("elemeNoMoreDeliver")) {
            // Util.getElemeStatus: 71 自行配送, 72 不再配送
            o.put("elemeOrderStatus", action.equals("elemeSelfDeliver") ? 71L : 72L);
        } else {
            // a refund is answered only while one is asked for (pay status 2)
            if ((long) StubServer.d(o.get("payStatus")) != 2) return fail("没有待处理的退款申请");
            if (action.startsWith("agree")) {
                o.put("orderStatus", 6L);
                o.put("payStatus", 3L);
            } else {
                o.put("payStatus", 4L);
            }
        }
        o.put("lastUpdateAt", StubServer.now());
        return Json.write(StubServer.obj("isSuccess", true, "message", "操作成功"));
    }

    private static String fail(String message) {
        return Json.write(StubServer.obj("isSuccess", false, "message", message));
    }
}
