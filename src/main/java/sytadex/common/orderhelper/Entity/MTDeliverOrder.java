/*
 * Pairs an order with its retry count. clone makes a shallow copy: the copy shares the same
 * OH_DietOrderInfo object but has its own retryCount.
 */
package sytadex.common.orderhelper.Entity;

/**
 * 等待重新发配送的美团订单和已重试的次数.
 */
public class MTDeliverOrder implements Cloneable {
    OH_DietOrderInfo orderInfo;
    int retryCount;

    public OH_DietOrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OH_DietOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public MTDeliverOrder clone() {
        try {
            return (MTDeliverOrder) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot occur, because the class implements Cloneable. Wrapping it keeps checked
            // exceptions out of clone's signature.
            throw new AssertionError(e);
        }
    }
}
