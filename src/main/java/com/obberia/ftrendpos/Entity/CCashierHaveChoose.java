package com.obberia.ftrendpos.Entity;

/**
 * 套餐明细列表里记下的已选项; CashierPackageDetailListAdapter 只把它放在列表里, 不读成员.
 */
public class CCashierHaveChoose {
}
