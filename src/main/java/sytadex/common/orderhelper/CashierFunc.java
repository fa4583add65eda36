/*
 * Reads and writes delivery orders through DietOrderInfoDB and DietOrderDetailDB. Every storage
 * method builds a fresh DB wrapper on the stored Context. Stored orders and their detail rows are
 * converted into the SalesTable and OHHaveChooseItem shapes that the print callback takes.
 * getDietInfoByModel is the one method that acts beyond plain storage: it marks stale unpaid
 * orders with status 9 and sends each to print once, through the shared OH_MyResManager callback.
 * getAcceptDietInfo drops query results created before the POS creation time from SystemConfig.
 */
package sytadex.common.orderhelper;

import android.content.Context;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sytadex.common.orderhelper.Entity.DietOrderDetailDB;
import sytadex.common.orderhelper.Entity.DietOrderInfoDB;
import sytadex.common.orderhelper.Entity.Goods;
import sytadex.common.orderhelper.Entity.GoodsSpec;
import sytadex.common.orderhelper.Entity.OHHaveChooseItem;
import sytadex.common.orderhelper.Entity.OH_DietOrderDetail;
import sytadex.common.orderhelper.Entity.OH_DietOrderInfo;
import sytadex.common.orderhelper.Entity.SalesTable;
import sytadex.common.orderhelper.Init.IConnectionCallback;
import sytadex.common.orderhelper.Init.SystemConfig;

public class CashierFunc {

    /**
     * Supplied once at construction and handed to every DB wrapper created later.
     */
    Context ctx;

    public CashierFunc(Context context) {
        this.ctx = context;
    }


    /**
     * 返回所有未作废的订单
     */
    public List<OH_DietOrderInfo> getDietInfoByModel() {

        // This pattern must match both the stored createAt strings and
        // NetTimeUtil.getDateLocalTime2(). A parse failure jumps to the catch, skips all expiry
        // updates and returns the list only partly filtered.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<OH_DietOrderInfo> dietOrderInfos = new DietOrderInfoDB(ctx).selectDataByModel();
        List<OH_DietOrderInfo> expiredOrderInfos = new ArrayList<OH_DietOrderInfo>();
        try {
            int len = dietOrderInfos.size();
            for (int i = 0; i < dietOrderInfos.size(); i++) {
                OH_DietOrderInfo orderInfo = dietOrderInfos.get(i);
                Date createDate = df.parse(orderInfo.getCreateAt());
                Date nowDate = df.parse(NetTimeUtil.getDateLocalTime2());
                long diff = nowDate.getTime() - createDate.getTime();
                // Age is counted in whole minutes, truncated. An order 5 min 59 s old gives 5 and
                // is kept; one 6 min 0 s old gives 6 and expires. Pay status 2 exempts an order at
                // any age.
                long minutes = diff / (1000 * 60);
                if (minutes > 5 && orderInfo.getPayStatus() != 2) {
                    expiredOrderInfos.add(orderInfo);
                    // After an in-place removal, i-- makes the loop re-read the element that
                    // shifted into slot i. For orders A, B where A expires, B moves to index 0;
                    // without i-- it would be skipped.
                    dietOrderInfos.remove(i);
                    len--;
                    i--;
                }

            }

            for (int i = 0; i < expiredOrderInfos.size(); i++) {
                // Status 9 is written for every expired order, whether or not it is printed below.
                new DietOrderInfoDB(ctx).updateStatusData(expiredOrderInfos.get(i).getId(), 9);
                // Only orders whose chargeback print status is still 0 are printed. Setting it to
                // 1 afterwards keeps a later call from printing the same order again.
                if (expiredOrderInfos.get(i).getChargeback_print_status() == 0) {
                    Log.e("updateStatusData2", "9");
                    // Reloads the order by id after the status update, then builds the sale and
                    // item list from the stored order and its details.
                    OH_DietOrderInfo Info = getDietInfoById(expiredOrderInfos.get(i).getId());
                    SalesTable sale = OrderInfoToSale(Info);
                    List<OH_DietOrderDetail> details = getDietInfoDetailByOrderID(expiredOrderInfos.get(i).getId());
                    List<OHHaveChooseItem> haveChooseItemList = new ArrayList<OHHaveChooseItem>();
                    for (int j = 0; j < details.size(); j++) {
                        OHHaveChooseItem haveChooseItem = OrderDetailToHaveChoseItem(details.get(j));
                        haveChooseItemList.add(haveChooseItem);
                    }
                    // The refund flag is set before both print calls, which share this sale and
                    // item list.
                    sale.setIs_refund(1);
                    // Needs OH_MyResManager's orderHelper and its iConnectionCallback to be set.
                    // An exception here is caught below, leaving this order's print flag at 0 and
                    // any later expired orders unprocessed.
                    OH_MyResManager.getInstance().orderHelper.iConnectionCallback.onPrintData(haveChooseItemList, sale, IConnectionCallback.PrintType.CHUDA);
                    OH_MyResManager.getInstance().orderHelper.iConnectionCallback.onPrintData(haveChooseItemList, sale, IConnectionCallback.PrintType.SONGCAN);
                    new DietOrderInfoDB(ctx).updateChargebackPrintStatusData(expiredOrderInfos.get(i).getId(), 1);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Holds only the orders that did not expire, in their original order.
        return dietOrderInfos;
    }


    /**
     * 根据Id返回配送订单
     */
    public OH_DietOrderInfo getDietInfoById(int id) {
        return (OH_DietOrderInfo) new DietOrderInfoDB(ctx).selectADataById(id);
    }

    /**
     * 添加配送订单
     */
    public void addDietOrderInfo(OH_DietOrderInfo dietOrderInfo) {
        new DietOrderInfoDB(ctx).insertAData(dietOrderInfo);
    }


    /**
     * 更新配送订单状态和支付状态
     */
    public void updateStatus(int orderStatus, int payStatus, String lastUpdateAt, int eleme_status, int orderid, String meituan_refund_reason, String meituan_sender_info) {
        new DietOrderInfoDB(ctx).updateStatus(orderStatus, payStatus, lastUpdateAt, eleme_status, orderid, meituan_refund_reason, meituan_sender_info);
    }


    /**
     * 返回所有的配送订单
     */
    public List<OH_DietOrderInfo> getAllDietInfoByModel() {
        return new DietOrderInfoDB(ctx).selectAllDataModel();
    }


    /**
     * 获取本次服务生成的所有订单，仅返回createAt大于 crateTime的所有数据
     */
    public List<OH_DietOrderInfo> getAcceptDietInfo(String crateTime) {

        // Rows come from selectAcceptData(crateTime). The loop then drops any row created before
        // the POS creation time.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<OH_DietOrderInfo> dietOrderInfos = new ArrayList<OH_DietOrderInfo>();
        try {
            // If the POS creation time fails to parse, the empty list built above is returned.
            Date posCreateDate = df.parse(SystemConfig.getPosCreateAt());
            dietOrderInfos = new DietOrderInfoDB(ctx).selectAcceptData(crateTime);
            int len = dietOrderInfos.size();
            for (int i = 0; i < dietOrderInfos.size(); i++) {
                Date createDate = df.parse(dietOrderInfos.get(i).getCreateAt());
                // Only strictly earlier rows are removed, so a row created at exactly the POS
                // creation time stays.
                if (createDate.getTime() < posCreateDate.getTime()) {
                    dietOrderInfos.remove(i);
                    len--;
                    i--;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dietOrderInfos;
    }

    /**
     * 返回配送详情抽象
     */
    public List<OH_DietOrderDetail> getDietInfoDetailByOrderID(int orderId) {
        return new DietOrderDetailDB(ctx).selectADataByDietId(orderId);
    }

    /**
     * 拼接成sale
     */
    public SalesTable OrderInfoToSale(OH_DietOrderInfo orderInfo) {
        SalesTable salesTable = new SalesTable();
        salesTable.setTotal_amount(orderInfo.getTotalAmount());
        // Pay status 0 reports nothing received, whatever receivedAmount holds; any other status
        // copies it.
        if (orderInfo.getPayStatus() == 0) {
            salesTable.setReceived_amount(0f);
        } else {
            salesTable.setReceived_amount(orderInfo.getReceivedAmount());
        }
        salesTable.setCashier(orderInfo.getCashier());
        salesTable.setSale_code(orderInfo.getOrderCode());
        salesTable.setSale_order_code(orderInfo.getTableOpenAt());
        // The list is positional: 0 create time, 1 allocation date, 2 consignee, 3 phone, 4
        // address name, 5 order mode, 6 remark. Readers must use these indexes.
        List<String> orderInfos = new ArrayList<String>();
        orderInfos.add(orderInfo.getCreateAt());
        orderInfos.add(orderInfo.getAllocationDate());
        orderInfos.add(orderInfo.getConsignee());
        orderInfos.add(orderInfo.getMobilePhone());
        orderInfos.add(orderInfo.getVipAddressName());
        orderInfos.add(orderInfo.getOrderMode() + "");
        // Concatenation with "" turns each value into a string; a null object becomes the text
        // "null".
        orderInfos.add(orderInfo.getRemark() + "");
        salesTable.setOrderInfo(orderInfos);
        return salesTable;
    }

    /**
     * 拼接haveChooseItme
     */
    public OHHaveChooseItem OrderDetailToHaveChoseItem(OH_DietOrderDetail orderDetail) {

        // Only the name and price are set, so all other Goods fields keep their defaults.
        Goods goods = new Goods();
        goods.setGoods_name(orderDetail.getGoodsName());
        goods.setSale_price(orderDetail.getSalePrice());
        OHHaveChooseItem item = new OHHaveChooseItem(goods, 0);
        item.Goods = goods;
        item.amount = orderDetail.getQuantity();
        item.goodsSpecList = new ArrayList<GoodsSpec>();
        // Each item gets exactly one spec. It carries the detail's taste name as its description,
        // with id, order key and type all 0.
        GoodsSpec goodsSpec = new GoodsSpec();
        goodsSpec.setId(0);
        goodsSpec.setGoods_spec_description(orderDetail.getTasteName());
        goodsSpec.setOrderKey(0);
        goodsSpec.setGoods_spec_type(0);

        Log.e("GroupId", orderDetail.getGroupId() + "");
        item.setGrouptId(orderDetail.getGroupId());
        item.goodsSpecList.add(goodsSpec);
        return item;
    }

    /**
     * 按订单编号模糊查询配送订单
     */
    public List<OH_DietOrderInfo> getAllDietInfoLikeCode(String OrderCode) {
        return new DietOrderInfoDB(ctx).selectAllDataLikeCode(OrderCode);
    }

}
