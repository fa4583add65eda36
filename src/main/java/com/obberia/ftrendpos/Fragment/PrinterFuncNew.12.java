package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import com.obberia.ftrendpos.Entity.BranchTable;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.MenuKitchenData;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.gprinter.command.EscCommand;
import java.util.List;

/**
 * Builds kitchen tickets as ESC/POS command buffers, one buffer per ordered item.
 */
public class PrinterFuncNew {

    // Prints one 57mm kitchen ticket per item, skipping items whose goods code is "0".
    public static void archudadan57One(List<HaveChooseItem> haveChooseItems, SalesTable salesTable, Context ctx, MenuKitchenData billData, int OutSale) {
        for (int k = 0; k < haveChooseItems.size(); k++) {
            if (!haveChooseItems.get(k).Goods.getGoods_code().equals("0")) {
                String text = "";
                EscCommand esc = new EscCommand();
                esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
                // Any nonzero run mode adds a notice at the very top of every ticket that it is
                // void.
                if (MyResManager.getInstance().runMode != 0) {
                    String demo = "演示/练习模式, 单据作废  ";
                    esc.addText(demo);
                }
                String retreat = "";
                String outString = "";
                String title = "";
                // A null sales table gets no refund prefix here, but later steps read it without a
                // null check.
                if ((salesTable != null) && (salesTable.getIs_refund() == 1)) {
                    retreat = "(退) ";
                }
                // When is_menu_title is nonzero the title stays empty, so the header shows only
                // the refund and takeaway markers.
                if (billData.getIs_menu_title() == 0) {
                    if (salesTable.getIsCD() == 0) {
                        title = "厨打单";
                    } else {
                        title = "厨打单-重打";
                    }
                }

                // Any nonzero OutSale adds a takeaway label. Only order info with exactly seven
                // entries is split by platform, using the entry at index 5; any other size gets
                // the generic label.
                if ((OutSale != 0)) {
                    if ((salesTable != null) && (salesTable.getOrderInfo().size() == 7)) {
                        if (salesTable.getOrderInfo().get(5).equals("7")) {
                            outString = " (饿了么)";
                        } else {
                            outString = " (美团)";
                        }
                    } else {
                        outString = " (外卖｝";
                    }
                }
                // Example: a refunded reprint with a platform label gives "(退) 厨打单-重打" followed by
                // that label.
                String header = retreat + title + outString;
                esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
                esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                esc.addText(header + "\n");

                // OutSale values other than 0 and 2 always take the table or sequence path. Values
                // 0 and 2 first depend on checkWay.
                if (OutSale != 0 && OutSale != 2) {
                    int numberFlag = getNumberFlag(ctx);
                    // The literal "null" is rejected with the empty string because parseInt would
                    // throw on either.
                    if (salesTable.getTable_id() != null && !salesTable.getTable_id().equals("") && !salesTable.getTable_id().equals("null")) {
                        BranchTable branchTable = new CashierFunc(ctx).getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
                        if (branchTable != null && branchTable.getName() != null && !branchTable.getName().equals("null") && branchTable.getName().length() > 0)
                            text = "桌台：" + branchTable.getName() + "\n";
                        else
                            text = "桌号：" + salesTable.getTable_id() + "\n";
                    } else {
                        // Status 100 prints the whole sale code. Otherwise only its last
                        // numberFlag characters are printed, after the prefix: "A1230045" with
                        // numberFlag 4 gives "0045". A code shorter than numberFlag makes
                        // substring throw.
                        if (salesTable.getOrder_status() == 100)
                            text = "配送序号：" + salesTable.getSale_code() + "\n";
                        else
                            text = "序号：" + MyResManager.getInstance().billCodePrefix + salesTable.getSale_code().substring(salesTable.getSale_code().length() - numberFlag, salesTable.getSale_code().length()) + "\n";
                    }
                } else {
                    if (MyResManager.getInstance().checkWay == 0) {
                        // A table code typed at checkout takes precedence over the stored table.
                        if (!MyResManager.getInstance().theCashingMessage.inputTableCode.equals("") && !MyResManager.getInstance().theCashingMessage.inputTableCode.equals("")) {
                            text = ContextUtil.mergeString(text, "桌号:" + MyResManager.getInstance().theCashingMessage.inputTableCode, 16);
                        } else {
                            int numberFlag = getNumberFlag(ctx);
                            if (salesTable.getTable_id() != null && !salesTable.getTable_id().equals("") && !salesTable.getTable_id().equals("null")) {
                                BranchTable branchTable = new CashierFunc(ctx).getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
                                if (branchTable != null && branchTable.getName() != null && !branchTable.getName().equals("null") && branchTable.getName().length() > 0)
                                    text = "桌台：" + branchTable.getName() + "\n";
                                else
                                    text = "桌号：" + salesTable.getTable_id() + "\n";
                            } else {
                                if (salesTable.getOrder_status() == 100)
                                    text = "配送序号：" + salesTable.getSale_code() + "\n";
                                else
                                    text = "序号：" + MyResManager.getInstance().billCodePrefix + salesTable.getSale_code().substring(salesTable.getSale_code().length() - numberFlag, salesTable.getSale_code().length()) + "\n";
                            }
                        }
                    } else {
                        // A parse failure or a missing table is caught here and leaves the table
                        // line empty.
                        try {
                            BranchTable branchTable = new CashierFunc(ctx).getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
                            text = "桌台：" + branchTable.getName();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
                esc.addText(text + "\n");
                // Switches back to plain text after the enlarged header and table line.
                esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);

                // With OutSale 2 the order attendant field is printed in place of the sale code.
                if (OutSale != 2) {
                    text = "单号：" + salesTable.getSale_code();
                } else {
                    text = "单号：" + salesTable.getOrder_attendant();
                }
                esc.addText(text + "\n");
                text = ContextUtil.getSystemDateTime();
                esc.addText(text + "\n");
                // The delivery time prints only for sale mode 1, on a first print, when a date is
                // set.
                if (salesTable.getSale_mode() == 1 && salesTable.getIsCD() == 0 && salesTable.getAllocationDate() != null) {
                    text = ContextUtil.mergeString("送餐时间:", salesTable.getAllocationDate() + "\n", 32);
                    esc.addText(text + "\n");
                }
                text = " 名称：                 数量    ";
                esc.addText(text + "\n");
                text = "";
                // 32 dashes span the full line width of the 57mm layout.
                for (int i = 0; i < 32; i++) {
                    text = text + "-";
                }
                esc.addText(text + "\n");
                esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                text = haveChooseItems.get(k).Goods.getGoods_name();
                int index = text.length();
                // Pads two spaces per missing character up to six, as these characters print
                // double width. "牛肉面" (3) gets 6 spaces. Names longer than six are cut to six.
                if (index < 6) {
                    for (int j = 0; j < (6 - index) * 2; j++) {
                        text += " ";
                    }
                } else {
                    text = text.substring(0, 6);
                }
                String padding = "";
                for (int j = 0; j < (11 - index) * 2; j++) {
                    padding += " ";
                }
                text += haveChooseItems.get(k).amount;
                esc.addText(text + "\n");
                String RemarkStr = "";
                // On a first print, spec descriptions are joined with commas and empty ones are
                // skipped, except the last, which is always appended. A reprint uses the stored
                // remarks string.
                if (salesTable.getIsCD() == 0) {
                    for (int j = 0; j < haveChooseItems.get(k).goodsSpecList.size(); j++) {
                        if (j == haveChooseItems.get(k).goodsSpecList.size() - 1) {
                            RemarkStr += haveChooseItems.get(k).goodsSpecList.get(j).getGoods_spec_description();
                        } else if (haveChooseItems.get(k).goodsSpecList.get(j).getGoods_spec_description().length() > 0) {
                            RemarkStr += haveChooseItems.get(k).goodsSpecList.get(j).getGoods_spec_description() + ",";
                        }
                    }
                } else {
                    RemarkStr = haveChooseItems.get(k).getRemarksStr();
                }
                // 整单备注拼接到菜品备注后面
                if ((salesTable.getRemark() != null) && (salesTable.getRemark().length() > 0)) {
                    // The order remark is added after the item remark, or stands alone when the
                    // item remark is empty or "null".
                    if ((RemarkStr != null) && !RemarkStr.isEmpty() && (RemarkStr.length() > 0) && !"null".equals(RemarkStr)) {
                        RemarkStr = RemarkStr + "," + salesTable.getRemark();
                    } else {
                        RemarkStr = salesTable.getRemark();
                    }
                }
                if (RemarkStr != null && !RemarkStr.equals("") && !RemarkStr.equals("null")) {
                    // Remarks of 7 or more characters split after the seventh. The rest goes on
                    // one indented line with no further wrapping.
                    if (RemarkStr.length() < 7) {
                        text = ContextUtil.mergeString("备注:" + RemarkStr, "", 32);
                        esc.addText(text + "\n");
                    } else {
                        String remark = RemarkStr.substring(0, 7);
                        text = ContextUtil.mergeString("备注:" + remark, "", 32);
                        esc.addText(text + "\n");
                        String remark2 = RemarkStr.substring(7, RemarkStr.length());
                        text = ContextUtil.mergeString("     " + remark2, "", 29);
                        esc.addText(text + "\n");
                    }
                }
                esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                text = "";
                for (int i = 0; i < 32; i++) {
                    text = text + "-";
                }
                esc.addText(text + "\n");
                esc.addText("\n");
                esc.addText("\n");
                esc.addText("\n");
                // Sent once per item, so each item comes out as its own ticket.
                arPrinterData(esc, ctx);
            }
        }
    }

}
