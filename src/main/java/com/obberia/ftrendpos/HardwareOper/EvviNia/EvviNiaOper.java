/*
 * Builds and holds in payDialog a prompt dialog that the user cannot dismiss by cancelling; it
 * tells the operator to work on the card terminal and to cancel there.
 */
package com.obberia.ftrendpos.HardwareOper.EvviNia;

import com.obberia.ftrendpos.Dialog.UIAlertView;

public class EvviNiaOper {
    public UIAlertView payDialog = null;

    /**
     * 功能描述 初始化提示对话框
     */
    public void initDialog() {
        payDialog = UIAlertView.newInstance();
        payDialog.setContent("提示", "请操作通联POS,如需取消请点击银联POS上的取消键", "确定", "取消");
        payDialog.setCancelable(false);
    }

}
