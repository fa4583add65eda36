/*
 * Plain holder pairing one OH_DietOrderInfo header with its list of OH_DietOrderDetail lines; the
 * setters store the given references without checks, and the getters return them as stored.
 */
package sytadex.common.orderhelper.Entity;

import java.util.List;

public class Diet {

    private OH_DietOrderInfo dietOrderInfo;
    private List<OH_DietOrderDetail> dietOrderDetailList;

    public OH_DietOrderInfo getDietOrderInfo() {
        return dietOrderInfo;
    }

    public void setDietOrderInfo(OH_DietOrderInfo dietOrderInfo) {
        this.dietOrderInfo = dietOrderInfo;
    }

    public List<OH_DietOrderDetail> getDietOrderDetailList() {
        return dietOrderDetailList;
    }

    public void setDietOrderDetailList(List<OH_DietOrderDetail> dietOrderDetailList) {
        this.dietOrderDetailList = dietOrderDetailList;
    }
}
