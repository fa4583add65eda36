/*
 * Copies order-helper library entities into the app's own entity classes, field by field, through
 * static methods with no shared state. The item converter builds a new item, converts its nested
 * goods through the goods converter and each attached spec through the spec converter, then
 * collects the specs in a fresh list. The sale converter copies the sale header but sets its own
 * order status and may pull a remark out of the order info list. Every method returns a new object
 * and changes nothing on its source.
 */
package com.obberia.ftrendpos.Util;

import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.GoodsSpec;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.SalesTable;

import java.util.ArrayList;
import java.util.List;

import sytadex.common.orderhelper.Entity.OHHaveChooseItem;

public class CastClassUtil {
    /**
     * Needs a non-null goods object and spec list on the source, since both are converted without
     * a null check; an empty spec list yields an empty list on the result.
     */
    public static HaveChooseItem OrderHelperHCI2HCI(OHHaveChooseItem haveChooseItem) {
        HaveChooseItem  hi = new HaveChooseItem();
        hi.setId(haveChooseItem.getId());
        hi.setGrouptId(haveChooseItem.getGrouptId());
        hi.setBillCode(haveChooseItem.getBillCode());
        hi.setGoods(CastClassUtil.getGoodsByOHGoods(haveChooseItem.getGoods()));
        hi.setDicount(haveChooseItem.getDicount());
        hi.setRealPrice(haveChooseItem.getRealPrice());
        hi.setRemarksStr(haveChooseItem.getRemarksStr());
        hi.setIsPackage(haveChooseItem.getIsPackage());
        hi.setPackageCode(haveChooseItem.getPackageCode());
        hi.setPackageId(haveChooseItem.getPackageId());
        hi.setPackageName(haveChooseItem.getPackageName());
        hi.setAmount(haveChooseItem.getAmount());
        hi.setGive_amount(haveChooseItem.getGive_amount());
        List<GoodsSpec> goodsSpecLis = new ArrayList<>();
        // Each list element is cast to the library spec type, so an element of any other type
        // throws ClassCastException and aborts the whole conversion.
        for (int i = 0; i < haveChooseItem.getGoodsSpecList().size(); i++) {
            goodsSpecLis.add(CastClassUtil.getGoodsSpecByOHGoodsSpec((sytadex.common.orderhelper.Entity.GoodsSpec) haveChooseItem.getGoodsSpecList().get(i)));
        }
        hi.setGoodsSpecList(goodsSpecLis);

        return hi;
    }

    public static SalesTable getSaleByOHSale(sytadex.common.orderhelper.Entity.SalesTable oh) {
        SalesTable stt = new SalesTable();
        stt.setId(oh.getId());
        stt.setSale_code(oh.getSale_code());
        stt.setOrder_attendant(oh.getOrder_attendant());
        stt.setSale_mode(oh.getSale_mode());
        stt.setTable_id(oh.getTable_id());
        stt.setPos_code(oh.getPos_code());
        stt.setTotal_amount(oh.getTotal_amount());
        stt.setDiscount_amount(oh.getDiscount_amount());
        stt.setGive_amount(oh.getGive_amount());
        stt.setTrunc_amount(oh.getTrunc_amount());
        stt.setReceived_amount(oh.getReceived_amount());
        stt.setIs_refund(oh.getIs_refund());
        stt.setOrderInfo(oh.getOrderInfo());
        // The status is always 100 on the converted sale, whatever the source status was.
        stt.setOrder_status(100);
        stt.setIs_refund(oh.getIs_refund());
        // The remark comes from the seventh order info entry: with seven or more entries, index 6
        // is cast to String and stored; with six or fewer, the remark is left unset.
        if (oh.getOrderInfo().size() > 6){
            stt.setRemark((String)oh.getOrderInfo().get(6));
        }
        return stt;
    }

    public static Goods getGoodsByOHGoods(sytadex.common.orderhelper.Entity.Goods g) {
        Goods gs = new Goods();
        gs.setId(g.getId());
        gs.setCat_id(g.getCat_id());
        // A missing goods code becomes an empty string, so the result never carries a null code;
        // every other field is copied as is, nulls included.
        gs.setGoods_code(g.getGoods_code()==null ? "" : g.getGoods_code());
        gs.setGoods_name(g.getGoods_name());
        gs.setBar_code(g.getBar_code());
        gs.setShort_name(g.getShort_name());
        gs.setMnemonic(g.getMnemonic());
        gs.setSale_price(g.getSale_price());
        gs.setMem_price(g.getMem_price());
        gs.setMem_price2(g.getMem_price2());
        gs.setTakeout_price(g.getTakeout_price());
        gs.setTo_weigh(g.getTo_weigh());
        gs.setIs_for_points(g.getIs_for_points());
        gs.setPoints_value(g.getPoints_value());
        gs.setIs_open_price(g.getIs_open_price());
        gs.setIs_ranked(g.getIs_ranked());
        gs.setIs_recommended(g.getIs_recommended());
        gs.setGoods_status(g.getGoods_status());
        gs.setLast_sync_at(g.getLast_sync_at());
        gs.setIs_dirty(g.getIs_dirty());
        gs.setCreate_at(g.getCreate_at());
        gs.setCreate_by(g.getCreate_by());
        gs.setLast_update_at(g.getLast_update_at());
        gs.setLast_update_by(g.getLast_update_by());
        gs.setIs_deleted(g.getIs_deleted());

        return gs;
    }

    public static GoodsSpec getGoodsSpecByOHGoodsSpec(sytadex.common.orderhelper.Entity.GoodsSpec spec) {
        GoodsSpec gs = new GoodsSpec();
        gs.setGoods_spec_description(spec.getGoods_spec_description());
        gs.setId(spec.getId());
        gs.setGoods_spec_type(spec.getGoods_spec_type());
        gs.setOrderKey(spec.getOrderKey());
        gs.setSelected(spec.getSelected());
        gs.setSpec_price(spec.getSpec_price());
        return gs;
    }
}
