/*
 * Sums the bill total from the chosen items in the shared cashing message. Items whose giveReason
 * is "1" are excluded. Weighed items add their stored realPrice, and other items add sale price
 * times amount.
 */
package com.obberia.ftrendpos.Util;

import android.util.Log;

public class CashUtil {

    /**
     * An empty item list returns 0. Example: a weighed item with realPrice 12.4, a plain item at
     * 3.5 with amount 2, and an item with giveReason "1" total 12.4 + 7 = 19.4.
     */
    public static float getTotalPrice() {
        float totalPriceF = 0f;
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size();
             i++) {
            // A null giveReason counts as not excluded, so only the exact string "1" skips an
            // item.
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).giveReason == null ||
                    !MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).giveReason.equals("1")) {
                Log.e(
                        "TotalPricecash",
                        "" + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i)
                                .getGoods().getSale_price());

                // Weighed items already carry their computed price, so quantity is not applied
                // again.
                if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getIsWeight_pul() ==
                        1) {

                    totalPriceF =
                            totalPriceF + MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .get(i).realPrice;

                } else {
                    // Plain items are priced at sale price times amount, ignoring the item's own
                    // realPrice.
                    float sale_price =
                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods
                                    .getSale_price();
                    totalPriceF =
                            totalPriceF + sale_price *
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount;
                }


            }
        }
        return totalPriceF;
    }
}
