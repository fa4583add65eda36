/*
 * Groups one food order as a header record plus a list of detail lines; both fields start null and
 * are set independently, with no check that the details belong to the header.
 */
package com.obberia.ftrendpos.Entity;

import java.util.List;

/**
 * 点餐实体类。
 * 包含订单详情列表和订单信息。
 */
public class Diet {
    //订单详情实体类列表
    private List<DietOrderDetail> dietOrderDetailList;
    //订单基础信息实体类。
    private DietOrderInfo dietOrderInfo;


    public DietOrderInfo getDietOrderInfo() {
        return dietOrderInfo;
    }

    public void setDietOrderInfo(DietOrderInfo dietOrderInfo) {
        this.dietOrderInfo = dietOrderInfo;
    }

    public List<DietOrderDetail> getDietOrderDetailList() {
        return dietOrderDetailList;
    }


    public void setDietOrderDetailList(List<DietOrderDetail> dietOrderDetailList) {
        this.dietOrderDetailList = dietOrderDetailList;
    }


}
