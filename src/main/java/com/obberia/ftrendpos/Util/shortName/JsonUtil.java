/*
 * Converts point-of-sale data to and from org.json text, all through static methods that share no
 * state. The upload builders turn sales, detail, payment, goods-spec and POS config rows into one
 * JSON object, with one array per kind of row. The smaller builders produce request bodies for
 * download, update checks and member payments. changePosConfigDataToJson writes the printer
 * configuration as a backup object, and changeJsonToData reads that same shape back into the
 * printer tables through their DB classes. The remaining methods map bill-format JSON onto
 * entities with Gson, then restore printer schemes, which has to happen before their category and
 * goods rows are restored.
 */
package com.obberia.ftrendpos.Util.shortName;

import android.content.Context;
import android.util.Log;

import com.obberia.ftrendpos.DBControl.ChudaPrintDB;
import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.DBControl.PrinterSchemeAndCategoryAndGoodsDB;
import com.obberia.ftrendpos.DBControl.PrinterSchemeDB;
import com.obberia.ftrendpos.DBControl.SerialPortPrintDB;
import com.obberia.ftrendpos.DBControl.WebPrinterSettingDB;
import com.google.gson.Gson;
import com.obberia.ftrendpos.Entity.CallNumberSetting;
import com.obberia.ftrendpos.Entity.ChudaPrint;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.MenuCheckingData;
import com.obberia.ftrendpos.Entity.MenuKitchenData;
import com.obberia.ftrendpos.Entity.MenuRowData;
import com.obberia.ftrendpos.Entity.MenuStateData;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.PrinterScheme;
import com.obberia.ftrendpos.Entity.PrinterSchemeAndCategoryAndGoods;
import com.obberia.ftrendpos.Entity.SalesAndGoodsSpec;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.SalesDetailTable;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.SerialPortPrintTable;
import com.obberia.ftrendpos.Entity.WebPrinterSetting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *json类型数据转换工具类
 */
public class JsonUtil {
    /**
     * 相关交易表的 json类型
     * @param salesList
     * @return
     */
    public static String changeArrayDateToJson( List<SalesTable> salesList)
    {
        // Builds {"Sale":[...]} with one object per SalesTable, in list order. Unlike the upload
        // builders, each object includes the row id. An empty list still produces the Sale key,
        // holding an empty array. Only JSONException is caught, and only that case returns null. A
        // null list throws NullPointerException at size(), and that exception reaches the caller.
        JSONObject jsonObjectAll = null;
        try {
            JSONArray jonsarray = new JSONArray();
            jsonObjectAll = new JSONObject();
            // The size is read once before the loop, so the list must not change while the array
            // is being built.
            int saleListSize = salesList.size();
            for (int i = 0 ; i < saleListSize ; i++)
            {
                SalesTable saleTable = salesList.get(i);
                int id = saleTable.getId();
                String sale_code = saleTable.getSale_code();
                int sale_mode = saleTable.getSale_mode();
                String table_id = saleTable.getTable_id();
                String pos_code = saleTable.getPos_code();
                // Every float amount is widened to double by JSONObject.put. A NaN or infinite
                // amount therefore throws JSONException and the method returns null. Widening also
                // shows up in the text: 12.5f is written as 12.5, but 0.1f is written as
                // 0.10000000149011612.
                float total_amount = saleTable.getTotal_amount();
                float discount_amount = saleTable.getDiscount_amount();
                float give_amount = saleTable.getGive_amount();
                float trunc_amount = saleTable.getTrunc_amount();
                int is_free_ofCharge = saleTable.getIs_free_of_charge();
                float change_amount = saleTable.getChange_amount();
                float service_fee = saleTable.getService_fee();
                float received_amount = saleTable.getReceived_amount();
                float order_amount = saleTable.getOrder_amount();
                String order_attendant = saleTable.getOrder_attendant();
                String service_attendant = saleTable.getService_attendant();
                int table_open_at = saleTable.getTable_open_at();
                String open_attendant = saleTable.getOpen_attendant();
                String cashier = saleTable.getCashier();
                String pay_at = saleTable.getPay_at();
                String promotion_id = saleTable.getPromotion_id();
                int is_refund = saleTable.getIs_refund();
                int last_sync_at = saleTable.getLast_sync_at();
                String pos_salecol = saleTable.getPos_salecol();
                long last_update_at = saleTable.getLast_update_at();
                JSONObject jsonObjectStone = new JSONObject();
                jsonObjectStone.put("id", id);
                // When a String getter returns null, put removes the key rather than writing a
                // JSON null. A sale with a null cashier simply has no "cashier" field.
                jsonObjectStone.put("saleCode", sale_code);
                jsonObjectStone.put("saleMode", sale_mode);
                jsonObjectStone.put("tableId", table_id);
                jsonObjectStone.put("posCode", pos_code);
                jsonObjectStone.put("totalAmount", total_amount);
                jsonObjectStone.put("discountAmount", discount_amount);
                jsonObjectStone.put("giveAmount", give_amount);
                jsonObjectStone.put("truncAmount", trunc_amount);
                jsonObjectStone.put("isFreeOfCharge", is_free_ofCharge);
                jsonObjectStone.put("changeAmount", change_amount);
                jsonObjectStone.put("serviceFee", service_fee);
                jsonObjectStone.put("receivedAmount", received_amount);
                jsonObjectStone.put("orderAmount", order_amount);
                jsonObjectStone.put("orderAttendant", order_attendant);
                jsonObjectStone.put("serviceAttendant", service_attendant);
                jsonObjectStone.put("tableOpenAt", table_open_at);
                jsonObjectStone.put("openAttendant", open_attendant);
                jsonObjectStone.put("cashier", cashier);
                jsonObjectStone.put("payAt", pay_at);
                jsonObjectStone.put("promotionId", promotion_id);
                jsonObjectStone.put("isRefund", is_refund);
                jsonObjectStone.put("lastSyncAt", last_sync_at);
                jsonObjectStone.put("posSalecol", pos_salecol);
                // last_update_at is a long, so it is written as an exact integer, with no float
                // widening.
                jsonObjectStone.put("lastUpdateAt", last_update_at);
                jonsarray.put(jsonObjectStone);
            }
            // All the rows go under the single key "Sale". Callers that read this payload look for
            // that key.
            jsonObjectAll.put("Sale", jonsarray);
            return jsonObjectAll.toString();
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Reached only after a JSONException has been printed. Callers must handle a null result.
        return null;
    }

    /**
     * 上传销售数据的数据的 json类型
     * @param salesList，主表数据
     * @param salesDetailList ，详情表数据
     * @param salesPaymentList ，支付表数据
     * @param salesSpecList ，商品规格信息主表
     * @return
     */
    public static String UploadDateToJson(List<SalesTable> salesList,
                                          List<SalesDetailTable> salesDetailList,
                                          List<SalesAndPayment> salesPaymentList,
                                          List<SalesAndGoodsSpec> salesSpecList)
    {
        // Builds up to four arrays, Sale, SaleDetail, SalePayment and SaleGoodsSpec, from
        // independent lists. Rows are not matched against each other. The links between sections
        // rest only on the saleCode strings and saleDetailId numbers copied from each row. All
        // four lists must be non-null, because a NullPointerException is not caught here. When
        // every list is empty the result is "{}".
        JSONObject jsonObjectAll = null;
        try {
            jsonObjectAll = new JSONObject();
            JSONArray jonsarray = new JSONArray();
            int saleListSize = salesList.size();
            for (int i = 0 ; i < saleListSize ; i++)
            {
                SalesTable saleTable = salesList.get(i);
                int saleid = saleTable.getId();
                String sale_code = saleTable.getSale_code();
                int sale_mode = saleTable.getSale_mode();
                String table_id = saleTable.getTable_id();
                String pos_code = saleTable.getPos_code();
                float total_amount = saleTable.getTotal_amount();
                float discount_amount = saleTable.getDiscount_amount();
                float give_amount = saleTable.getGive_amount();
                float trunc_amount = saleTable.getTrunc_amount();
                int is_free_ofCharge = saleTable.getIs_free_of_charge();
                float change_amount = saleTable.getChange_amount();
                float service_fee = saleTable.getService_fee();
                float received_amount = saleTable.getReceived_amount();
                float order_amount = saleTable.getOrder_amount();
                String order_attendant = saleTable.getOrder_attendant();
                String service_attendant = saleTable.getService_attendant();
                int table_open_at = saleTable.getTable_open_at();
                String open_attendant = saleTable.getOpen_attendant();
                String cashier = saleTable.getCashier();
                String pay_at = saleTable.getPay_at();
                String promotion_id = saleTable.getPromotion_id();
                int is_refund = saleTable.getIs_refund();
                int last_sync_at = saleTable.getLast_sync_at();
                String pos_salecol = saleTable.getPos_salecol();
                long last_update_at = saleTable.getLast_update_at();
                // Sale objects here leave out the row id that changeArrayDateToJson sends. The
                // remaining keys and their order are the same.
                JSONObject jsonObjectStone = new JSONObject();
                jsonObjectStone.put("saleCode", sale_code);
                jsonObjectStone.put("saleMode", sale_mode);
                jsonObjectStone.put("tableId", table_id);
                jsonObjectStone.put("posCode", pos_code);
                jsonObjectStone.put("totalAmount", total_amount);
                jsonObjectStone.put("discountAmount", discount_amount);
                jsonObjectStone.put("giveAmount", give_amount);
                jsonObjectStone.put("truncAmount", trunc_amount);
                jsonObjectStone.put("isFreeOfCharge", is_free_ofCharge);
                jsonObjectStone.put("changeAmount", change_amount);
                jsonObjectStone.put("serviceFee", service_fee);
                jsonObjectStone.put("receivedAmount", received_amount);
                jsonObjectStone.put("orderAmount", order_amount);
                jsonObjectStone.put("orderAttendant", order_attendant);
                jsonObjectStone.put("serviceAttendant", service_attendant);
                jsonObjectStone.put("tableOpenAt", table_open_at);
                jsonObjectStone.put("openAttendant", open_attendant);
                jsonObjectStone.put("cashier", cashier);
                jsonObjectStone.put("payAt", pay_at);
                jsonObjectStone.put("promotionId", promotion_id);
                jsonObjectStone.put("isRefund", is_refund);
                jsonObjectStone.put("lastSyncAt", last_sync_at);
                jsonObjectStone.put("posSalecol", pos_salecol);
                jsonObjectStone.put("lastUpdateAt", last_update_at);
                jonsarray.put(jsonObjectStone);
            }
            // A section's key is added only when its list is non-empty, so the receiver sees a
            // missing key rather than an empty array. For example, one sale with no details,
            // payments or specs gives {"Sale":[{...}]} and nothing else.
            if (saleListSize != 0) {
                jsonObjectAll.put("Sale", jonsarray);
            }

            JSONArray jonsarrayDetail = new JSONArray();
            int saleDetailTableSize = salesDetailList.size();
            for (int i = 0 ; i < saleDetailTableSize ; i++)
            {
                SalesDetailTable detailTable = salesDetailList.get(i);
                int id = detailTable.getID();
                // The detail row's getSale_id string is sent under "saleCode". This value is what
                // ties each detail to the saleCode of a Sale object.
                String sale_id_detail = detailTable.getSale_id();
                String package_id = detailTable.getPackage_id();
                int goods_id = detailTable.getGoods_id();
                int is_package = detailTable.getIs_package();
                String promotion_id = detailTable.getPromotion_id();
                float quantity = detailTable.getQuantity();
                float sale_price = detailTable.getSale_price();
                float sale_price_actual = detailTable.getSale_price_actual();
                float total_amount = detailTable.getTotal_amount();
                int if_free_of_change = detailTable.getIf_free_of_change();
                float received_amount = detailTable.getReceived_amount();
                int is_refund = detailTable.getIs_refund();
                int is_printed = detailTable.getIs_printed();
                int is_produced = detailTable.getIs_produced();
                int is_served = detailTable.getIs_served();
                int last_sync_at = detailTable.getLast_sync_at();
                String parent_package_id = detailTable.getParent_package_id();
                float cashier_discount = detailTable.getCashier_discount();
                float changed_price = detailTable.getChanged_price();
                String remark = detailTable.getRemark();
                long last_update_at = detailTable.getLast_update_at();

                JSONObject jsonObjectTemp1 = new JSONObject();
                jsonObjectTemp1.put("saleCode", sale_id_detail);
                jsonObjectTemp1.put("packageId", package_id);
                jsonObjectTemp1.put("goodsId", goods_id);
                jsonObjectTemp1.put("isPackage", is_package);
                jsonObjectTemp1.put("promotionId", promotion_id);
                jsonObjectTemp1.put("quantity", quantity);
                jsonObjectTemp1.put("salePrice", sale_price);
                jsonObjectTemp1.put("salePriceActual", sale_price_actual);
                jsonObjectTemp1.put("totalAmount", total_amount);
                // This builder sends the free-of-charge flag as "ifFreeOfChange".
                // UploadDateToJson_2 sends the same getter value as "isFreeOfCharge", so key names
                // have to be kept separately for each payload.
                jsonObjectTemp1.put("ifFreeOfChange", if_free_of_change);
                jsonObjectTemp1.put("receivedAmount", received_amount);
                jsonObjectTemp1.put("isRefund", is_refund);
                jsonObjectTemp1.put("isPrinted", is_printed);
                jsonObjectTemp1.put("isProduced", is_produced);
                jsonObjectTemp1.put("isServed", is_served);
                jsonObjectTemp1.put("lastSyncAt", last_sync_at);
                jsonObjectTemp1.put("parentPackageId", parent_package_id);
                // This builder has a separate "cashierDiscount" key. UploadDateToJson_2 sends the
                // same value under "discountAmount" instead.
                jsonObjectTemp1.put("cashierDiscount", cashier_discount);
                jsonObjectTemp1.put("changedPrice", changed_price);
                jsonObjectTemp1.put("remark", remark);
                jsonObjectTemp1.put("lastUpdateAt", last_update_at);
                jonsarrayDetail.put(jsonObjectTemp1);
            }

            if (saleDetailTableSize != 0){
                jsonObjectAll.put("SaleDetail",jonsarrayDetail);
            }

            JSONArray jonsarrayPay = new JSONArray();

            int salePaymentTableSize = salesPaymentList.size();
            for (int i = 0 ; i < salePaymentTableSize ; i++){
                SalesAndPayment salesPaymentTable = salesPaymentList.get(i);
                int id = salesPaymentTable.getId();
                // The payment's long sale_id is sent as "salePaymentCode". The one amount value is
                // written twice, as "payTotal" and as "amount".
                long sale_id = salesPaymentTable.getSale_id();
                String sale_code = salesPaymentTable.getSale_code();
                int pos_payment_id = salesPaymentTable.getPos_payment_id();
                String payment_code = salesPaymentTable.getPayment_code();
                float amount = salesPaymentTable.getAmount();
                String memo = salesPaymentTable.getMemo();
                int is_deleted = salesPaymentTable.getIs_deleted();
                long last_update_at = salesPaymentTable.getLast_update_at();
                JSONObject jsonObjectTemp2 = new JSONObject();
                jsonObjectTemp2.put("salePaymentCode", sale_id);
                jsonObjectTemp2.put("saleCode", sale_code);
                jsonObjectTemp2.put("paymentId", pos_payment_id);
                jsonObjectTemp2.put("paymentCode", payment_code);
                jsonObjectTemp2.put("payTotal", amount);
                jsonObjectTemp2.put("amount", amount);
                jsonObjectTemp2.put("memo", memo);
                jsonObjectTemp2.put("isDeleted", is_deleted);
                jsonObjectTemp2.put("lastUpdateAt", last_update_at);
                jonsarrayPay.put(jsonObjectTemp2);
            }

            if (salePaymentTableSize != 0){
                jsonObjectAll.put("SalePayment",jonsarrayPay);
            }

            JSONArray jonsarraySpec = new JSONArray();
            int salesSpecTableSize = salesSpecList.size();
            for (int i = 0 ; i < salesSpecTableSize ; i++){
                SalesAndGoodsSpec salesSpecTable = salesSpecList.get(i);
                int id = salesSpecTable.getId();
                int salesdetail_id = salesSpecTable.getSalesdetail_id();
                int goods_spec_type = salesSpecTable.getGoods_spec_type();
                String goods_spec_description = salesSpecTable.getGoods_spec_description();
                long last_update_at = salesSpecTable.getLast_update_at();
                JSONObject jsonObjectTemp3 = new JSONObject();
                // A spec row points to its detail by the numeric salesdetail_id. goods_spec_type
                // is sent under the key "goodsSpecId".
                jsonObjectTemp3.put("saleDetailId", salesdetail_id);
                jsonObjectTemp3.put("goodsSpecId", goods_spec_type);
                jsonObjectTemp3.put("goodsSpecDescription", goods_spec_description);
                jsonObjectTemp3.put("lastUpdateAt", last_update_at);
                // Log.e throws NullPointerException on a null message, so the description goes
                // through String.valueOf and a null goods_spec_description is logged as "null".
                Log.e("salesspec-444", String.valueOf(goods_spec_description));
                jonsarraySpec.put(jsonObjectTemp3);
            }

            if (salesSpecTableSize != 0){
                jsonObjectAll.put("SaleGoodsSpec",jonsarraySpec);
            }

            // Reached once all four sections are built. The result is null only after a
            // JSONException, for example from a NaN amount in any section.
            return jsonObjectAll.toString();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String UploadDateToJson_2(List<SalesTable> salesList,
                                            List<SalesDetailTable> salesDetailList,
                                            List<SalesAndPayment> salesPaymentList,
                                            List<SalesAndGoodsSpec> salesSpecList,
                                            List<PosConfig> posConfigList)
    {
        // Builds the same four sections as UploadDateToJson, plus a PosConfig array. The Sale,
        // SaleDetail and SalePayment objects use a different set of keys, and those differences
        // are noted where they occur. As before, a section's key is present only when its list is
        // non-empty, and all five lists must be non-null.
        JSONObject jsonObjectAll = null;
        try {
            jsonObjectAll = new JSONObject();
            JSONArray jonsarray = new JSONArray();
            int saleListSize = salesList.size();
            for (int i = 0 ; i < saleListSize ; i++)
            {
                SalesTable saleTable = salesList.get(i);
                int saleid = saleTable.getId();
                String sale_code = saleTable.getSale_code();
                int sale_mode = saleTable.getSale_mode();
                String table_id = saleTable.getTable_id();
                String pos_code = saleTable.getPos_code();
                float total_amount = saleTable.getTotal_amount();
                float discount_amount = saleTable.getDiscount_amount();
                float give_amount = saleTable.getGive_amount();
                float trunc_amount = saleTable.getTrunc_amount();
                int is_free_ofCharge = saleTable.getIs_free_of_charge();
                float change_amount = saleTable.getChange_amount();
                float service_fee = saleTable.getService_fee();
                float received_amount = saleTable.getReceived_amount();
                float order_amount = saleTable.getOrder_amount();
                String order_attendant = saleTable.getOrder_attendant();
                String service_attendant = saleTable.getService_attendant();
                int table_open_at = saleTable.getTable_open_at();
                String open_attendant = saleTable.getOpen_attendant();
                String cashier = saleTable.getCashier();
                String pay_at = saleTable.getPay_at();
                String promotion_id = saleTable.getPromotion_id();
                int is_refund = saleTable.getIs_refund();
                int last_sync_at = saleTable.getLast_sync_at();
                String pos_salecol = saleTable.getPos_salecol();
                long last_update_at = saleTable.getLast_update_at();
                // orderStatus, deliveryStatus and saleOrderCode are sent only by this variant.
                int order_status = saleTable.getOrder_status();
                int delivery_status = saleTable.getDelivery_status();
                String sale_order_code = saleTable.getSale_order_code();
                JSONObject jsonObjectStone = new JSONObject();
                jsonObjectStone.put("saleCode", sale_code);
                jsonObjectStone.put("saleMode", sale_mode);
                jsonObjectStone.put("tableId", table_id);
                jsonObjectStone.put("posCode", pos_code);
                jsonObjectStone.put("totalAmount", total_amount);
                jsonObjectStone.put("discountAmount", discount_amount);
                jsonObjectStone.put("giveAmount", give_amount);
                jsonObjectStone.put("truncAmount", trunc_amount);
                jsonObjectStone.put("isFreeOfCharge", is_free_ofCharge);
                jsonObjectStone.put("changeAmount", change_amount);
                jsonObjectStone.put("serviceFee", service_fee);
                jsonObjectStone.put("receivedAmount", received_amount);
                jsonObjectStone.put("orderAmount", order_amount);
                jsonObjectStone.put("orderAttendant", order_attendant);
                jsonObjectStone.put("serviceAttendant", service_attendant);
                jsonObjectStone.put("tableOpenAt", table_open_at);
                jsonObjectStone.put("openAttendant", open_attendant);
                jsonObjectStone.put("cashier", cashier);
                jsonObjectStone.put("payAt", pay_at);
                // In this payload promotionId is the literal 0 for every sale. The detail rows
                // further down still carry their own promotionId strings.
                jsonObjectStone.put("promotionId", 0);
                jsonObjectStone.put("isRefund", is_refund);
                jsonObjectStone.put("lastSyncAt", last_sync_at);
                jsonObjectStone.put("posSalecol", pos_salecol);
                jsonObjectStone.put("orderStatus", order_status);
                jsonObjectStone.put("deliveryStatus", delivery_status);
                jsonObjectStone.put("saleOrderCode", sale_order_code);
                jsonObjectStone.put("lastUpdateAt", last_update_at);
                jonsarray.put(jsonObjectStone);
            }
            if (saleListSize != 0) {
                jsonObjectAll.put("Sale", jonsarray);
            }

            JSONArray jonsarrayDetail = new JSONArray();
            int saleDetailTableSize = salesDetailList.size();
            for (int i = 0 ; i < saleDetailTableSize ; i++)
            {
                SalesDetailTable detailTable = salesDetailList.get(i);
                int id = detailTable.getID();
                String sale_id_detail = detailTable.getSale_id();
                String package_id = detailTable.getPackage_id();
                int goods_id = detailTable.getGoods_id();
                int is_package = detailTable.getIs_package();
                String promotion_id = detailTable.getPromotion_id();
                float quantity = detailTable.getQuantity();
                float sale_price = detailTable.getSale_price();
                float sale_price_actual = detailTable.getSale_price_actual();
                float total_amount = detailTable.getTotal_amount();
                int if_free_of_change = detailTable.getIf_free_of_change();
                float received_amount = detailTable.getReceived_amount();
                int is_refund = detailTable.getIs_refund();
                int is_printed = detailTable.getIs_printed();
                int is_produced = detailTable.getIs_produced();
                int is_served = detailTable.getIs_served();
                int last_sync_at = detailTable.getLast_sync_at();
                // A per-detail payAt is read from the detail row and sent only in this variant.
                String pay_at = detailTable.getPay_at();
                float cashier_discount = detailTable.getCashier_discount();
                String parent_package_id = detailTable.getParent_package_id();
                float changed_price = detailTable.getChanged_price();
                String remark = detailTable.getRemark();
                long last_update_at = detailTable.getLast_update_at();

                JSONObject jsonObjectTemp1 = new JSONObject();
                jsonObjectTemp1.put("saleCode", sale_id_detail);
                jsonObjectTemp1.put("packageId", package_id);
                jsonObjectTemp1.put("goodsId", goods_id);
                jsonObjectTemp1.put("isPackage", is_package);
                jsonObjectTemp1.put("promotionId", promotion_id);
                jsonObjectTemp1.put("quantity", quantity);
                jsonObjectTemp1.put("salePrice", sale_price);
                jsonObjectTemp1.put("salePriceActual", sale_price_actual);
                jsonObjectTemp1.put("totalAmount", total_amount);
                // The getIf_free_of_change value is sent here as "isFreeOfCharge", the same key
                // the Sale objects use.
                jsonObjectTemp1.put("isFreeOfCharge", if_free_of_change);
                jsonObjectTemp1.put("receivedAmount", received_amount);
                jsonObjectTemp1.put("isRefund", is_refund);
                jsonObjectTemp1.put("isPrinted", is_printed);
                jsonObjectTemp1.put("isProduced", is_produced);
                jsonObjectTemp1.put("isServed", is_served);
                jsonObjectTemp1.put("lastSyncAt", last_sync_at);
                jsonObjectTemp1.put("parentPackageId", parent_package_id);
                jsonObjectTemp1.put("changedPrice", changed_price);
                jsonObjectTemp1.put("remark", remark);
                jsonObjectTemp1.put("lastUpdateAt", last_update_at);
                jsonObjectTemp1.put("payAt", pay_at);
                // The cashier discount goes out as "discountAmount". This payload has no
                // "cashierDiscount" key.
                jsonObjectTemp1.put("discountAmount", cashier_discount);
                jonsarrayDetail.put(jsonObjectTemp1);
            }

            if (saleDetailTableSize != 0){
                jsonObjectAll.put("SaleDetail",jonsarrayDetail);
            }

            JSONArray jonsarrayPay = new JSONArray();
            int salePaymentTableSize = salesPaymentList.size();
            for (int i = 0 ; i < salePaymentTableSize ; i++){
                SalesAndPayment salesPaymentTable = salesPaymentList.get(i);
                int id = salesPaymentTable.getId();
                long sale_id = salesPaymentTable.getSale_id();
                String sale_code = salesPaymentTable.getSale_code();
                int pos_payment_id = salesPaymentTable.getPos_payment_id();
                String payment_code = salesPaymentTable.getPayment_code();
                float amount = salesPaymentTable.getAmount();
                String memo = salesPaymentTable.getMemo();
                int is_deleted = salesPaymentTable.getIs_deleted();
                long last_update_at = salesPaymentTable.getLast_update_at();
                // Payments here also carry the cashier as a long and createAt as a string,
                // matching what UploadMemberSaleDateToJson sends.
                long cashier = salesPaymentTable.getCashier();
                String create_at = salesPaymentTable.getCreate_at();
                JSONObject jsonObjectTemp2 = new JSONObject();
                jsonObjectTemp2.put("salePaymentCode", sale_id);
                jsonObjectTemp2.put("saleCode", sale_code);
                jsonObjectTemp2.put("paymentId", pos_payment_id);
                jsonObjectTemp2.put("paymentCode", payment_code);
                jsonObjectTemp2.put("payTotal", amount);
                jsonObjectTemp2.put("amount", amount);
                jsonObjectTemp2.put("memo", memo);
                jsonObjectTemp2.put("isDeleted", is_deleted);
                jsonObjectTemp2.put("lastUpdateAt", last_update_at);
                jsonObjectTemp2.put("cashier",cashier);
                jsonObjectTemp2.put("createAt",create_at);
                jonsarrayPay.put(jsonObjectTemp2);
            }

            if (salePaymentTableSize != 0){
                jsonObjectAll.put("SalePayment",jonsarrayPay);
            }

            JSONArray jonsarraySpec = new JSONArray();
            int salesSpecTableSize = salesSpecList.size();
            for (int i = 0 ; i < salesSpecTableSize ; i++){
                SalesAndGoodsSpec salesSpecTable = salesSpecList.get(i);
                int id = salesSpecTable.getId();
                int salesdetail_id = salesSpecTable.getSalesdetail_id();
                int goods_spec_type = salesSpecTable.getGoods_spec_type();
                String goods_spec_description = salesSpecTable.getGoods_spec_description();
                long last_update_at = salesSpecTable.getLast_update_at();
                JSONObject jsonObjectTemp3 = new JSONObject();
                jsonObjectTemp3.put("saleDetailId", salesdetail_id);
                jsonObjectTemp3.put("goodsSpecId", goods_spec_type);
                jsonObjectTemp3.put("goodsSpecDescription", goods_spec_description);
                jsonObjectTemp3.put("lastUpdateAt", last_update_at);
                // Log.e rejects a null message, so a null goods_spec_description is logged as
                // "null" through String.valueOf.
                Log.e("salesspec-444", String.valueOf(goods_spec_description));
                jonsarraySpec.put(jsonObjectTemp3);
            }

            if (salesSpecTableSize != 0){
                jsonObjectAll.put("SaleGoodsSpec",jonsarraySpec);
            }

            // One object per PosConfig row, in list order. The row id is read but not sent.
            JSONArray jonsarrayPos = new JSONArray();
            int posConfigListSize = posConfigList.size();
            for (int i = 0 ; i < posConfigListSize; i ++){
                PosConfig posConfig = posConfigList.get(i);
                int id = posConfig.getId();
                String pack_name = posConfig.getPackName();
                String version = posConfig.getVersion();
                String config = posConfig.getConfig();
                int ls_dirty = posConfig.getLs_dirty();
                String create_by = posConfig.getCreate_by();
                String create_at = posConfig.getCreate_at();
                String last_update_by = posConfig.getLast_update_by();
                long last_update_at = posConfig.getLast_update_at();
                JSONObject jsonObjectTemp4 = new JSONObject();
                jsonObjectTemp4.put("packageName",pack_name);
                // The keys differ from the getters: packageName comes from getPackName, and
                // posConfgVersion from getVersion. These exact spellings are part of the payload,
                // so renaming them changes what the receiver gets.
                jsonObjectTemp4.put("posConfgVersion",version);
                jsonObjectTemp4.put("config",config);
                jsonObjectTemp4.put("lsDirty",ls_dirty);
                jsonObjectTemp4.put("createBy",create_by);
                jsonObjectTemp4.put("createAt",create_at);
                jsonObjectTemp4.put("lastUpdateBy",last_update_by);
                jsonObjectTemp4.put("lastUpdateAt",last_update_at);
                jonsarrayPos.put(jsonObjectTemp4);
            }

            // As with the other sections, a PosConfig list with no rows leaves the key out
            // entirely.
            if (posConfigListSize != 0){
                jsonObjectAll.put("PosConfig",jonsarrayPos);
            }
            return jsonObjectAll.toString();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     *
     * @param salesPaymentList ，支付表数据
     * @return
     *
     */
    public static String UploadMemberSaleDateToJson(List<SalesAndPayment> salesPaymentList)
    {
        // Builds {"SalePayment":[...]} with the same payment keys as UploadDateToJson_2. Unlike
        // the upload builders, the key is always written, so an empty list gives
        // {"SalePayment":[]}. Every Exception is caught, so a null list returns null instead of
        // throwing. Both member overloads and MemberQrcodeAPPToJson parse this result and add
        // their own keys.
        JSONObject jsonObjectAll = null;
        try {
            jsonObjectAll = new JSONObject();
            JSONArray jonsarrayPay = new JSONArray();

            int salePaymentTableSize = salesPaymentList.size();
            for (int i = 0 ; i < salePaymentTableSize ; i++){
                SalesAndPayment salesPaymentTable = salesPaymentList.get(i);
                int id = salesPaymentTable.getId();
                long sale_id = salesPaymentTable.getSale_id();
                String sale_code = salesPaymentTable.getSale_code();
                int pos_payment_id = salesPaymentTable.getPos_payment_id();
                String payment_code = salesPaymentTable.getPayment_code();
                float amount = salesPaymentTable.getAmount();
                String memo = salesPaymentTable.getMemo();
                int is_deleted = salesPaymentTable.getIs_deleted();
                long last_update_at = salesPaymentTable.getLast_update_at();
                long cashier = salesPaymentTable.getCashier();
                String create_at = salesPaymentTable.getCreate_at();
                JSONObject jsonObjectTemp2 = new JSONObject();
                jsonObjectTemp2.put("salePaymentCode", sale_id);
                jsonObjectTemp2.put("saleCode", sale_code);
                jsonObjectTemp2.put("paymentId", pos_payment_id);
                jsonObjectTemp2.put("paymentCode", payment_code);
                jsonObjectTemp2.put("payTotal", amount);
                jsonObjectTemp2.put("amount", amount);
                jsonObjectTemp2.put("memo", memo);
                jsonObjectTemp2.put("isDeleted", is_deleted);
                jsonObjectTemp2.put("lastUpdateAt", last_update_at);
                jsonObjectTemp2.put("cashier",cashier);
                jsonObjectTemp2.put("createAt",create_at);
                jonsarrayPay.put(jsonObjectTemp2);
            }

            // Added without a size check, unlike the other builders. Callers that extend the
            // result can rely on the SalePayment key being present.
            jsonObjectAll.put("SalePayment",jonsarrayPay);

            return jsonObjectAll.toString();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取相应表的更新信息
     * @param last_tabName
     * @param Index_BEGIN
     * @param Index_End
     * @return
     */
    public static String changeDownloadDateToJson(String last_tabName,String Index_BEGIN, String Index_End)
    {
        // Request body with three string fields. The indexes are passed and written as strings, so
        // "BeginIndex" appears quoted, as in "0" rather than 0. A null argument makes put drop
        // that key.
        JSONObject jsonObject = null;
        try {

            jsonObject = new JSONObject();
            jsonObject.put("LastTableName",last_tabName);
            jsonObject.put("BeginIndex",Index_BEGIN);
            jsonObject.put("EndIndex",Index_End);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 信息检查
     * @param tableName
     * @param UpdateTime
     * @return
     */
    public static String changeCheckDateToJsonOne(String tableName,String UpdateTime)
    {
        // The table name itself becomes the key. For example, ("goods", "123") gives
        // {"goods":"123"}. A null UpdateTime gives {}.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(tableName,UpdateTime);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Pairs tableName[i] with UpdateTime[i], so UpdateTime needs at least as many entries as
     * tableName. A shorter UpdateTime throws ArrayIndexOutOfBoundsException, which is not caught
     * because only JSONException is handled. A repeated table name keeps the later time. For
     * example, {"a","b","a"} with {"1","2","3"} gives {"a":"3","b":"2"}.
     */
    public static String changeCheckDateToJson(String[] tableName,String[] UpdateTime)
    {
        JSONObject jsonObject = null;
        try {
            JSONArray jonsArraySource = new JSONArray();
            jsonObject = new JSONObject();
            for(int i = 0 ; i < tableName.length ; i ++)
            {
                jsonObject.put(tableName[i],UpdateTime[i]);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 本地打印配置的 json类型
     * @param printerSetting
     * @param chudaPrint
     * @param webPrinterSettings
     * @param serialPrinterSettings
     * @return
     */
    public static String changePosConfigDataToJson(LocalPrinterSetting printerSetting, ChudaPrint chudaPrint,
                                                   List<WebPrinterSetting> webPrinterSettings,List<SerialPortPrintTable> serialPrinterSettings)
    {
        // Writes the printer backup object that changeJsonToData reads back: a LocalPrint object,
        // a ChudaPrint object, and WebPrint and SerialPrint arrays, each array replaced by the
        // string "{}" when it has no rows. printerSetting and chudaPrint must be non-null, because
        // the resulting NullPointerException is not a JSONException and reaches the caller. The
        // finished JSON is also written to the log.
        JSONObject jsonObjectAll = null;
        try {

            JSONObject jsonObjectChild = new JSONObject();
            jsonObjectAll = new JSONObject();

            // changeJsonToData reads these keys back with getString and getInt. If a String getter
            // returns null here, the key is dropped, that read throws on restore, and the rest of
            // the restore is abandoned.
            jsonObjectChild.put("Id", printerSetting.getId());
            jsonObjectChild.put("TopFistCol",printerSetting.getTopFistCol());
            jsonObjectChild.put("BottomFirstCol",printerSetting.getBottomFirstCol());
            jsonObjectChild.put("BottomSecondCol",printerSetting.getBottomSecondCol());
            jsonObjectChild.put("BottomThirdCol",printerSetting.getBottomThirdCol());
            jsonObjectChild.put("UseBillPrint",printerSetting.getUseBillPrint());
            jsonObjectChild.put("BillPrint",printerSetting.getBillPrint());
            jsonObjectChild.put("UseGetGoods",printerSetting.getUseGetGoods());
            jsonObjectChild.put("GetGoodsNum",printerSetting.getGetGoodsNum());
            jsonObjectChild.put("UseMemMon",printerSetting.getUseMemMon());
            jsonObjectChild.put("MemMonNum",printerSetting.getMemMonNum());
            jsonObjectChild.put("UseChangeWaiter",printerSetting.getUseChangeWaiter());
            jsonObjectChild.put("ChangeWaiterNum",printerSetting.getChangeWaiterNum());
            jsonObjectChild.put("PaperType",printerSetting.getPaperType());
            jsonObjectChild.put("OutState",printerSetting.getOutState());
            jsonObjectChild.put("PrintKind",printerSetting.getPrintKind());
            jsonObjectChild.put("OutNum",printerSetting.getOutNum());
            jsonObjectChild.put("InNum",printerSetting.getInNum());
            jsonObjectChild.put("IsGoodsNumber",printerSetting.getIsGoodsNumber());
            jsonObjectChild.put("IsGoodsUnitPrice",printerSetting.getIsGoodsUnitPrice());
            jsonObjectChild.put("IsPhone",printerSetting.getIsPhone());
            jsonObjectChild.put("IsAddress",printerSetting.getIsAddress());
            jsonObjectChild.put("IsAd",printerSetting.getIsAd());
            jsonObjectChild.put("ReceiptWidth",printerSetting.getReceiptWidth());
            jsonObjectChild.put("GoodsNameWidth",printerSetting.getGoodsNameWidth());
            jsonObjectChild.put("GoodsNumWidth",printerSetting.getGoodsNumWidth());
            jsonObjectChild.put("GoodsUnitWidth",printerSetting.getGoodsUnitWidth());
            jsonObjectChild.put("HintWidth",printerSetting.getHintWidth());
            jsonObjectChild.put("ZhaolingWidth",printerSetting.getZhaolingWidth());
            jsonObjectChild.put("MoneyWidth",printerSetting.getMoneyWidth());

            jsonObjectAll.put("LocalPrint",jsonObjectChild);
            // A new object is needed because put keeps a reference to the LocalPrint object just
            // stored. Adding chuda fields to it would change the LocalPrint entry as well.
            jsonObjectChild = new JSONObject();

            // changeJsonToData reads each of these chuda keys with getInt and never reads "id".
            // These values therefore have to be numeric, or numeric strings, for a restore to
            // succeed.
            jsonObjectChild.put("id",chudaPrint.getId());
            jsonObjectChild.put("goods_name",chudaPrint.getGoodsName());
            jsonObjectChild.put("goods_remark",chudaPrint.getGoodsRemark());
            jsonObjectChild.put("goods_num",chudaPrint.getGoodsNumber());
            jsonObjectChild.put("goods_height",chudaPrint.getGoodsHeight());
            jsonObjectChild.put("one_good",chudaPrint.getOneGood());

            jsonObjectAll.put("ChudaPrint",jsonObjectChild);

            JSONArray jonsarray = new JSONArray();
            int webCount = webPrinterSettings.size();
            for(int i = 0 ; i < webCount ; i ++)
            {
                // A new object for each printer, for the same reference reason. Reusing one object
                // would leave every array slot pointing at the last printer.
                jsonObjectChild = new JSONObject();
                WebPrinterSetting setting = webPrinterSettings.get(i);
                int id = setting.getId();
                String name = setting.getPrinterName();
                String code = setting.getCode();
                String host = setting.getHost();
                String kind = setting.getPrintKind();
                String paper = setting.getPaperType();
                int out = setting.getOutNum();
                String useout = setting.getUseOutSale();
                int in = setting.getInNum();
                String useIn = setting.getUseInSale();
                String use = setting.getIsUse();
                String state = setting.getState();
                String useChange = setting.getUseChangeWaiter();
                int changeNum = setting.getChangeWaiterNum();
                String useBill = setting.getUseBillPrint();
                int bill = setting.getBillPrint();
                String useGet = setting.getUseGetGoods();
                int getGoods = setting.getGetGoodsNum();
                String useMon = setting.getUseMemMon();
                int mon = setting.getMemMonNum();
                // The mixed casing ("ID", "Code", "name", "State", "isUse") must match the names
                // changeJsonToData reads. Changing a key on one side only breaks the restore.
                jsonObjectChild.put("ID",id);
                jsonObjectChild.put("Code",code);
                jsonObjectChild.put("name",name);
                jsonObjectChild.put("host",host);
                jsonObjectChild.put("kind",kind);
                jsonObjectChild.put("type",paper);
                jsonObjectChild.put("outSale",out);
                jsonObjectChild.put("UseOutSale",useout);
                jsonObjectChild.put("inSale",in);
                jsonObjectChild.put("UseInSale",useIn);
                jsonObjectChild.put("UseChangeWaiter",useChange);
                jsonObjectChild.put("UseBillPrint",useBill);
                jsonObjectChild.put("BillPrint",bill);
                jsonObjectChild.put("UseGetGoods",useGet);
                jsonObjectChild.put("GetGoodsNum",getGoods);
                jsonObjectChild.put("UseMemMon",useMon);
                jsonObjectChild.put("MemMonNum",mon);
                jsonObjectChild.put("ChangeWaiterNum",changeNum);
                jsonObjectChild.put("State",state);
                jsonObjectChild.put("isUse",use);
                // Log.e throws NullPointerException on a null message. This line is outside the
                // inner try, so the name goes through String.valueOf and a null web printer name
                // is logged as "null".
                Log.e("webPrint",String.valueOf(name));
                jonsarray.put(jsonObjectChild);
            }
            // An empty list is written as the string "{}" rather than an empty array.
            // changeJsonToData compares getString against "{}" to skip it. For example, zero web
            // printers gives "WebPrint":"{}".
            if (webCount != 0)
            {
                jsonObjectAll.put("WebPrint", jonsarray);
            }else
            {
                jsonObjectAll.put("WebPrint", "{}");
            }
            // A fresh array for the serial printers, so the WebPrint array already stored is not
            // reused.
            jonsarray = new JSONArray();
            int serialCount = serialPrinterSettings.size();
            // 串口打印部分出错时仍返回已封装的配置
            try {
                for(int i = 0 ; i < serialCount ; i ++)
                {
                    // The serial11 log lines show how far each serial row got before any
                    // exception.
                    Log.e("serial11","11111");
                    jsonObjectChild = new JSONObject();
                    SerialPortPrintTable setting = serialPrinterSettings.get(i);
                    int id = setting.getId();
                    String name = setting.getPrinterName();
                    String code = setting.getCode();
                    String host = setting.getHost();
                    String serial = setting.getDeviceName();
                    int bu = setting.getBaudrate();
                    int data = setting.getDatabit();
                    int par = setting.getParity();
                    int stop = setting.getStopbit();
                    int flow = setting.getFlowbit();
                    Log.e("serial11","22222");
                    String kind = setting.getPrintKind();
                    String paper = setting.getPaperType();
                    int out = setting.getOutNum();
                    String useout = setting.getUseOutSale();
                    int in = setting.getInNum();
                    String useIn = setting.getUseInSale();
                    String use = setting.getIsUse();
                    String state = setting.getState();
                    String useChange = setting.getUseChangeWaiter();
                    int changeNum = setting.getChangeWaiterNum();
                    String useBill = setting.getUseBillPrint();
                    int bill = setting.getBillPrint();
                    String useGet = setting.getUseGetGoods();
                    int getGoods = setting.getGetGoodsNum();
                    String useMon = setting.getUseMemMon();
                    int mon = setting.getMemMonNum();
                    jsonObjectChild.put("ID",id);
                    jsonObjectChild.put("Code",code);
                    jsonObjectChild.put("name",name);
                    jsonObjectChild.put("host",host);
                    // Serial-only keys: device name, baud rate, data, parity, stop and flow bits.
                    // The restore reads each of them with getInt, except deviceName, which it
                    // reads as a string.
                    jsonObjectChild.put("deviceName",serial);
                    jsonObjectChild.put("baudrate",bu);
                    jsonObjectChild.put("databit",data);
                    jsonObjectChild.put("parity",par);
                    jsonObjectChild.put("stopbit",stop);
                    jsonObjectChild.put("flowbit",flow);
                    Log.e("serial11","33333");
                    jsonObjectChild.put("kind",kind);
                    jsonObjectChild.put("type",paper);
                    jsonObjectChild.put("outSale",out);
                    jsonObjectChild.put("UseOutSale",useout);
                    jsonObjectChild.put("inSale",in);
                    jsonObjectChild.put("UseInSale",useIn);
                    jsonObjectChild.put("UseChangeWaiter",useChange);
                    jsonObjectChild.put("UseBillPrint",useBill);
                    jsonObjectChild.put("BillPrint",bill);
                    jsonObjectChild.put("UseGetGoods",useGet);
                    jsonObjectChild.put("GetGoodsNum",getGoods);
                    jsonObjectChild.put("UseMemMon",useMon);
                    jsonObjectChild.put("MemMonNum",mon);
                    jsonObjectChild.put("ChangeWaiterNum",changeNum);
                    jsonObjectChild.put("State",state);
                    jsonObjectChild.put("isUse",use);
                    // Log.e rejects a null message, so a null serial printer name is logged as
                    // "null" through String.valueOf.
                    Log.e("webPrint",String.valueOf(name));
                    jonsarray.put(jsonObjectChild);
                }
                // The same "{}" convention as WebPrint. This put runs only if every row was built
                // without an exception.
                if (serialCount != 0)
                {
                    jsonObjectAll.put("SerialPrint", jonsarray);
                }else
                {
                    jsonObjectAll.put("SerialPrint", "{}");
                }
            }catch (Exception e)
            {
                // If any serial row fails, SerialPrint is never added, but the rest is still
                // returned. On restore, isNull reports the missing key and the serial section is
                // skipped.
                e.printStackTrace();
            }
            // The whole backup is logged before toString is called a second time for the return
            // value.
            Log.e("posConfig-json",jsonObjectAll.toString());
            return jsonObjectAll.toString();
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 字符串转数据实体类
     * @param ctx
     * @param inputstr
     */
    public static  void changeJsonToData(Context ctx,String inputstr)
    {
        // Restores a backup in a fixed order: web printers, serial printers, the chuda setting,
        // then the local setting. Each stage writes to its table before the next is parsed. An
        // exception anywhere, such as a missing LocalPrint key, leaves the earlier stages saved.
        // Every exception is caught and printed, and the method returns nothing, so the caller
        // cannot tell a full restore from a partial one.
        List<WebPrinterSetting> webPrinterSettings = new ArrayList<>();
        try{

             // If inputstr is not a JSON object, the constructor throws, the catch at the end
             // handles it, and nothing is written.
             JSONObject jsonObject = new JSONObject(inputstr);

            // isNull is true for an absent key or a JSON null. getString on an array returns its
            // JSON text, so comparing with "{}" separates the empty-list placeholder from a real
            // array.
            if (!jsonObject.isNull("WebPrint")&&!jsonObject.getString("WebPrint").equals("{}")) {
                String str = jsonObject.getString("WebPrint");
                Log.e("WebPrint------------", str);
                JSONArray jsonArray = new JSONArray(str);
                int arrayCount = jsonArray.length();
                // The existing ids are read once, before any row is written. Rows inserted during
                // this loop are therefore not added to index.
                WebPrinterSettingDB userDB = new WebPrinterSettingDB(ctx);
                List<WebPrinterSetting> userList = (List) userDB.selectAllData();
                int[] index = new int[userList.size()];
                for (int j = 0; j < userList.size(); j++) {
                    index[j] = userList.get(j).getId();
                }

                for (int i = 0; i < arrayCount; i++) {
                    JSONObject jsonObjectStone = jsonArray.getJSONObject(i);

                    // Each key is read with getInt or getString, and both throw when the key is
                    // missing. getInt also accepts a numeric string. One bad row stops the
                    // remaining rows and every later section.
                    int id = jsonObjectStone.getInt("ID");
                    String name = jsonObjectStone.getString("name");
                    String host = jsonObjectStone.getString("host");
                    String kind = jsonObjectStone.getString("kind");
                    String code = jsonObjectStone.getString("Code");
                    String paper = jsonObjectStone.getString("type");
                    int out = jsonObjectStone.getInt("outSale");
                    String useout = jsonObjectStone.getString("UseOutSale");
                    int in = jsonObjectStone.getInt("inSale");
                    String useIn = jsonObjectStone.getString("UseInSale");
                    String useChange = jsonObjectStone.getString("UseChangeWaiter");
                    String useBill = jsonObjectStone.getString("UseBillPrint");
                    int bill = jsonObjectStone.getInt("BillPrint");
                    String useGet = jsonObjectStone.getString("UseGetGoods");
                    int getGoods = jsonObjectStone.getInt("GetGoodsNum");
                    String useMon = jsonObjectStone.getString("UseMemMon");
                    int mon = jsonObjectStone.getInt("MemMonNum");
                    int changeNum = jsonObjectStone.getInt("ChangeWaiterNum");
                    String use = jsonObjectStone.getString("State");
                    String state = jsonObjectStone.getString("isUse");

                    WebPrinterSetting setting = new WebPrinterSetting();

                    setting.setId(id);
                    setting.setPrinterName(name);
                    setting.setHost(host);
                    setting.setPrintKind(kind);
                    setting.setCode(code);
                    setting.setPaperType(paper);
                    setting.setOutNum(out);
                    setting.setUseOutSale(useout);
                    setting.setInNum(in);
                    setting.setUseInSale(useIn);
                    setting.setUseChangeWaiter(useChange);
                    setting.setUseBillPrint(useBill);
                    setting.setBillPrint(bill);
                    setting.setUseGetGoods(useGet);
                    setting.setGetGoodsNum(getGoods);
                    setting.setUseMemMon(useMon);
                    setting.setMemMonNum(mon);
                    setting.setChangeWaiterNum(changeNum);
                    setting.setIsUse(state);
                    setting.setState(use);

                    boolean isEquals = false;

                    // A linear search of the snapshot ids. With index {1,4}, a row with ID 4 sets
                    // isEquals and is updated, while ID 7 is inserted.
                    for (int j = 0; j < index.length; j++) {
                        if (jsonObjectStone.getInt("ID") == index[j]) {
                            isEquals = true;
                            break;
                        } else {
                            isEquals = false;
                        }
                    }
                    // An empty table takes the insert path, the same result as the not-found
                    // branch. Because index is not refreshed, an ID absent before the restore that
                    // appears twice in the input is passed to insertAData twice.
                    if (index.length == 0) {
                        Log.i("webPrint1", "添加");
                        userDB.insertAData(setting);
                    } else {
                        if (isEquals) {
                            Log.i("webPrintupdate1", "更新");
                            userDB.updateAData(setting);
                        } else {
                            Log.i("webPrint2", "添加");
                            userDB.insertAData(setting);
                        }
                    }
                }
            }

            // Serial printers follow the same steps: skip when the key is absent or "{}", snapshot
            // the ids, then update matches and insert the rest.
            if (!jsonObject.isNull("SerialPrint")&&!jsonObject.getString("SerialPrint").equals("{}")){
                String str = jsonObject.getString("SerialPrint");
                Log.e("SerialPrint------------", str);
                JSONArray jsonArray = new JSONArray(str);
                int arrayCount = jsonArray.length();
                SerialPortPrintDB userDB = new SerialPortPrintDB(ctx);
                // Like the web snapshot, these ids are fixed before the loop, and the loop's own
                // inserts are not seen by the later ID checks.
                List<SerialPortPrintTable> userList = (List) userDB.selectAllData();
                int[] index = new int[userList.size()];
                for (int j = 0; j < userList.size(); j++) {
                    index[j] = userList.get(j).getId();
                }

                for (int i = 0; i < arrayCount; i++) {
                    JSONObject jsonObjectStone = jsonArray.getJSONObject(i);

                    int id = jsonObjectStone.getInt("ID");
                    String name = jsonObjectStone.getString("name");
                    String host = jsonObjectStone.getString("host");
                    String deviceName = jsonObjectStone.getString("deviceName");
                    int baudrate = jsonObjectStone.getInt("baudrate");
                    int databit = jsonObjectStone.getInt("databit");
                    int parity = jsonObjectStone.getInt("parity");
                    int stopbit = jsonObjectStone.getInt("stopbit");
                    int flowbit = jsonObjectStone.getInt("flowbit");
                    String kind = jsonObjectStone.getString("kind");
                    String code = jsonObjectStone.getString("Code");
                    String paper = jsonObjectStone.getString("type");
                    int out = jsonObjectStone.getInt("outSale");
                    String useout = jsonObjectStone.getString("UseOutSale");
                    int in = jsonObjectStone.getInt("inSale");
                    String useIn = jsonObjectStone.getString("UseInSale");
                    String useChange = jsonObjectStone.getString("UseChangeWaiter");
                    String useBill = jsonObjectStone.getString("UseBillPrint");
                    int bill = jsonObjectStone.getInt("BillPrint");
                    String useGet = jsonObjectStone.getString("UseGetGoods");
                    int getGoods = jsonObjectStone.getInt("GetGoodsNum");
                    String useMon = jsonObjectStone.getString("UseMemMon");
                    int mon = jsonObjectStone.getInt("MemMonNum");
                    int changeNum = jsonObjectStone.getInt("ChangeWaiterNum");
                    String use = jsonObjectStone.getString("State");
                    String state = jsonObjectStone.getString("isUse");

                    SerialPortPrintTable setting = new SerialPortPrintTable();
                    setting.setId(id);
                    setting.setPrinterName(name);
                    setting.setDeviceName(deviceName);
                    setting.setBaudrate(baudrate);
                    setting.setDatabit(databit);
                    setting.setParity(parity);
                    setting.setStopbit(stopbit);
                    setting.setFlowbit(flowbit);
                    setting.setHost(host);
                    setting.setPrintKind(kind);
                    setting.setPaperType(paper);
                    setting.setOutNum(out);
                    setting.setUseOutSale(useout);
                    setting.setInNum(in);
                    setting.setUseInSale(useIn);
                    setting.setUseChangeWaiter(useChange);
                    setting.setUseBillPrint(useBill);
                    setting.setBillPrint(bill);
                    setting.setUseGetGoods(useGet);
                    setting.setGetGoodsNum(getGoods);
                    setting.setUseMemMon(useMon);
                    setting.setMemMonNum(mon);
                    setting.setChangeWaiterNum(changeNum);
                    setting.setIsUse(state);
                    setting.setState(use);

                    boolean isEquals = false;

                    // The same search over the serial snapshot. A match calls updateAData, and
                    // anything else calls insertAData.
                    for (int j = 0; j < index.length; j++) {
                        if (jsonObjectStone.getInt("ID") == index[j]) {
                            isEquals = true;
                            break;
                        } else {
                            isEquals = false;
                        }
                    }
                    if (index.length == 0) {
                        Log.i("serialPrint1", "添加");
                        userDB.insertAData(setting);
                    } else {
                        if (isEquals) {
                            Log.i("serialPrintupdate1", "更新");
                            userDB.updateAData(setting);
                        } else {
                            Log.i("serialPrint2", "添加");
                            userDB.insertAData(setting);
                        }
                    }
                }
            }

            // ChudaPrint is required. If it is missing, getString throws here, after the printer
            // lists are saved but before the local setting. getString on a nested object returns
            // its JSON text, which is then parsed again.
            String C_str = jsonObject.getString("ChudaPrint");
            Log.e("chuda------------", C_str);
            JSONObject C_json = new JSONObject(C_str);
            ChudaPrintDB C_DB = new ChudaPrintDB(ctx);
            // updateChuda receives, in this order: goods_name, goods_num, goods_remark,
            // goods_height, a fixed 0, and one_good, all read as ints. Its argument order is not
            // the order in which the writer adds these keys.
            int chudaId = C_json.getInt("goods_name");
            int chudaNum = C_json.getInt("goods_num");
            int chudaRemark = C_json.getInt("goods_remark");
            int chudaHeight = C_json.getInt("goods_height");
            int chudaAll = 0 ;
            int chudaOne = C_json.getInt("one_good");
            C_DB.updateChuda(chudaId,chudaNum,chudaRemark,chudaHeight,chudaAll,chudaOne);


            // LocalPrint is read last. Its id comes from the JSON "Id" and is only ever passed to
            // updateAData, because this section has no insert branch like the printer lists do.
            String L_str = jsonObject.getString("LocalPrint");
            Log.e("LocalPrint------------", L_str);
            JSONObject L_json = new JSONObject(L_str);
            LocalPrinterSetting setting = new LocalPrinterSetting();
            LocalPrinterSettingDB L_DB = new LocalPrinterSettingDB(ctx);
            setting.setTopFistCol(L_json.getString("TopFistCol"));
            setting.setBottomFirstCol(L_json.getString("BottomFirstCol"));
            setting.setBottomSecondCol(L_json.getString("BottomSecondCol"));
            setting.setBottomThirdCol(L_json.getString("BottomThirdCol"));
            setting.setUseBillPrint(L_json.getString("UseBillPrint"));
            setting.setBillPrint(L_json.getInt("BillPrint"));
            setting.setUseGetGoods(L_json.getString("UseGetGoods"));
            setting.setGetGoodsNum(L_json.getInt("GetGoodsNum"));
            setting.setUseMemMon(L_json.getString("UseMemMon"));
            setting.setMemMonNum(L_json.getInt("MemMonNum"));
            setting.setUseChangeWaiter(L_json.getString("UseChangeWaiter"));
            setting.setChangeWaiterNum(L_json.getInt("ChangeWaiterNum"));
            // PaperType, like the other numeric fields, is read with getInt. A non-numeric value
            // throws, and this last section is then not saved.
            setting.setPaperType(L_json.getInt("PaperType"));
            setting.setOutState(L_json.getString("OutState"));
            setting.setPrintKind(L_json.getString("PrintKind"));
            setting.setOutNum(L_json.getInt("OutNum"));
            setting.setInNum(L_json.getInt("InNum"));
            setting.setId(L_json.getInt("Id"));
            setting.setIsGoodsNumber(L_json.getInt("IsGoodsNumber"));
            setting.setIsGoodsUnitPrice(L_json.getInt("IsGoodsUnitPrice"));
            setting.setIsPhone(L_json.getInt("IsPhone"));
            setting.setIsAddress(L_json.getInt("IsAddress"));
            setting.setIsAd(L_json.getInt("IsAd"));
            setting.setReceiptWidth(L_json.getInt("ReceiptWidth"));
            setting.setGoodsNameWidth(L_json.getInt("GoodsNameWidth"));
            setting.setGoodsNumWidth(L_json.getInt("GoodsNumWidth"));
            setting.setGoodsUnitWidth(L_json.getInt("GoodsUnitWidth"));
            setting.setHintWidth(L_json.getInt("HintWidth"));
            setting.setZhaolingWidth(L_json.getInt("ZhaolingWidth"));
            setting.setMoneyWidth(L_json.getInt("MoneyWidth"));
            L_DB.updateAData(setting);

        } catch (Exception e) {
            // Every failure ends here after being printed. Work saved by earlier stages is not
            // undone.
            e.printStackTrace();
        }
    }

    /**
     * 会员积分支付上传：UploadMemberSaleDateToJson 的数据加上积分系数 pointsFactor 和会员 vipId
     */
    public static String UploadMemberSaleDateToJson(List<SalesAndPayment> salesPaymentList, float pointsFactor, String vipId)
    {
        // Parses the base payment JSON again and adds the points fields. For example, it gives
        // {"SalePayment":[...],"pointsFactor":1.5,"vipId":"V1"}. If the base call returns null,
        // building the JSONObject fails and this method also returns null. A NaN pointsFactor
        // throws JSONException and gives null, and a null vipId is left out.
        try {
            JSONObject jsonObjectAll = new JSONObject(UploadMemberSaleDateToJson(salesPaymentList));
            jsonObjectAll.put("pointsFactor", pointsFactor);
            jsonObjectAll.put("vipId", vipId);
            return jsonObjectAll.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 会员APP扫码支付的二维码内容：支付数据加上卡号、类型、收银机和门店
     */
    public static String MemberQrcodeAPPToJson(List<SalesAndPayment> salesPaymentList, String cardCode, int type,
                                               String posCode, int posId, String branchCode)
    {
        // Adds card, type, POS and branch fields to the base payment JSON in the same way. A null
        // base result, or any exception, returns null. A null String argument drops its key, while
        // type and posId are always written as ints.
        try {
            JSONObject jsonObjectAll = new JSONObject(UploadMemberSaleDateToJson(salesPaymentList));
            jsonObjectAll.put("cardCode", cardCode);
            jsonObjectAll.put("type", type);
            jsonObjectAll.put("posCode", posCode);
            jsonObjectAll.put("posId", posId);
            jsonObjectAll.put("branchCode", branchCode);
            return jsonObjectAll.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 票据格式配置（CashierFunc.updateConfigBill*Data 以字段名为键写入）转为对象。
     * 配置为空或无法解析时得到各项为默认值的对象。
     */
    private static <T> T configToData(String config, Class<T> type)
    {
        // Parsing with JSONObject first rejects null, malformed text and valid JSON that is not an
        // object, such as an array, before Gson runs. A Gson type mismatch, such as "abc" for an
        // int field, also reaches the catch. Each call creates its own Gson.
        try {
            return new Gson().fromJson(new JSONObject(config).toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback maps from an empty object, so no field is set from the config. Callers
            // get an object rather than null.
            return new Gson().fromJson("{}", type);
        }
    }

    //结账单
    public static MenuStateData JsonTojiezhangBillDate(String config)
    {
        // The config's keys are matched to MenuStateData's fields by Gson. configToData supplies
        // the fallback for bad input.
        return configToData(config, MenuStateData.class);
    }

    //取菜单
    public static MenuRowData JsonToQucaiBillDate(String config)
    {
        // The same mapping for MenuRowData. Keys with no matching field are ignored.
        return configToData(config, MenuRowData.class);
    }

    //厨打单
    public static MenuKitchenData JsonToChudaBillDate(String config)
    {
        // The same mapping for MenuKitchenData, with the same empty-object fallback.
        return configToData(config, MenuKitchenData.class);
    }

    //对账单
    public static MenuCheckingData JsonToCheckingBillDate(String config)
    {
        // The same mapping for MenuCheckingData, with the same empty-object fallback.
        return configToData(config, MenuCheckingData.class);
    }

    //叫号设置：键 sound_check 对应 sound_chcek
    public static CallNumberSetting JsonToCallNumberDate(String config)
    {
        // Gson fills every field it can match by name first. The sound_check key then needs the
        // separate step below.
        CallNumberSetting callNumberSetting = configToData(config, CallNumberSetting.class);
        try {
            // optInt returns 0 when the key is missing or not numeric, and it overwrites whatever
            // Gson set. {"sound_check":1} gives 1, and {"sound_chcek":1} alone ends as 0. If
            // config does not parse, this line throws, is caught, and the field keeps the value
            // from the fallback.
            callNumberSetting.setSound_chcek(new JSONObject(config).optInt("sound_check"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return callNumberSetting;
    }

    /**
     * 恢复打印方案（updateConfigPrinterSchemeData 的 JSON 数组）：已有的 id 更新，其余插入
     */
    public static void PrinterSchemeJsonToData(Context ctx, String inputstr)
    {
        // Input must be a JSON array of schemes. A JSON null gives a null array, and the loop then
        // throws NullPointerException, which is not caught here.
        PrinterScheme[] schemes = new Gson().fromJson(inputstr, PrinterScheme[].class);
        PrinterSchemeDB printerSchemeDB = new PrinterSchemeDB(ctx);
        for (PrinterScheme scheme : schemes) {
            // Each scheme is looked up by its own id. With input ids [2,9] and only 2 already
            // stored, scheme 2 is updated in place and 9 is inserted.
            if (printerSchemeDB.selectADataByID(scheme.getId()) == null) {
                printerSchemeDB.insertAData(scheme);
            } else {
                printerSchemeDB.updateOneData(scheme, scheme.getId());
            }
        }
    }

    /**
     * 恢复打印方案的分类/商品（updateConfigPrinterSchemeCGData 的 JSON 数组）：
     * 每个方案原有的对应先删除，再插入；已恢复且启用的方案（PrinterSchemeJsonToData 在前）重新启用
     */
    public static void PrinterSchemeCGJsonToData(Context ctx, String inputstr)
    {
        // The rows come from a JSON array, and each carries the scheme_id used for grouping below.
        PrinterSchemeAndCategoryAndGoods[] rows = new Gson().fromJson(inputstr, PrinterSchemeAndCategoryAndGoods[].class);
        PrinterSchemeAndCategoryAndGoodsDB db = new PrinterSchemeAndCategoryAndGoodsDB(ctx);
        // Records each scheme id once, in first-seen order. Later steps delete rows and check
        // activation per scheme, not per row.
        List<Integer> schemeIds = new ArrayList<>();
        for (PrinterSchemeAndCategoryAndGoods row : rows) {
            // The old rows of each scheme in the input are deleted once, before anything is
            // inserted. For rows with scheme ids [3,3,5], this deletes scheme 3, then scheme 5,
            // then inserts all three rows. Schemes that do not appear in the input keep their
            // rows.
            if (!schemeIds.contains(row.getScheme_id())) {
                schemeIds.add(row.getScheme_id());
                db.deleteADataBySID(row.getScheme_id());
            }
        }
        for (PrinterSchemeAndCategoryAndGoods row : rows) {
            // All rows are inserted as given, including duplicates within the input.
            db.insertAData(row);
        }
        // The scheme rows must already exist for this check to find them. A scheme missing from
        // PrinterSchemeDB, or one whose is_active is anything other than 1, gets no updateAData
        // call.
        PrinterSchemeDB printerSchemeDB = new PrinterSchemeDB(ctx);
        for (Integer schemeId : schemeIds) {
            PrinterScheme scheme = (PrinterScheme) printerSchemeDB.selectADataByID(schemeId);
            if (scheme != null && scheme.getIs_active() == 1) {
                db.updateAData(schemeId);
            }
        }
    }

}
