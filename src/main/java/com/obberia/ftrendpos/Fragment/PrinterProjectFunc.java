package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import android.util.Log;
import com.obberia.ftrendpos.DBControl.PrinterSchemeAndCategoryAndGoodsDB;
import com.obberia.ftrendpos.DBControl.PrinterSchemeDB;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.PrinterScheme;
import com.obberia.ftrendpos.Entity.PrinterSchemeAndCategoryAndGoods;

import java.util.ArrayList;
import java.util.List;

public class PrinterProjectFunc {

    private List<PrinterScheme> psChangeTableList;

    /*送后厨时打印方案列表*/
    private List<PrinterScheme> psList;

    /**
     * Groups the good under each printer scheme it is linked to, appending to psList so one scheme
     * collects every good it must print; define 2 takes the takeaway path instead.
     */
    public void getPrinterSchemeList(Context target_activity, HaveChooseItem Good, int define) {
        if (define != 2) {
            List<PrinterSchemeAndCategoryAndGoods> psCGList = new ArrayList<>();
            PrinterSchemeAndCategoryAndGoodsDB psCGDB = new PrinterSchemeAndCategoryAndGoodsDB(target_activity);
            PrinterSchemeDB psDB=new PrinterSchemeDB(target_activity);

            // A package entry whose Goods id is 0 can only be looked up by the package code.
            if (Good.isPackage == 1 && Good.Goods.getId()==0) {
                psCGList = (List) psCGDB.selectAllDataByGoodCode(Good.packageCode);
            } else if(Good.isPackage == 1&& Good.Goods.getId()!=0){
                PosConfig kitchenposConfig = new CashierFunc(target_activity).selectConfigData("package_kitchen");
                // Unless package_kitchen is "2", an item inside a package is routed by the
                // package's schemes rather than its own.
                if(!kitchenposConfig.getConfig().equals("2")){  //和主菜品一起送厨
                    psCGList = (List) psCGDB.selectAllDataByGoodCode(Good.packageCode);
                }else{
                    psCGList = (List) psCGDB.selectAllDataByGoodCode(Good.Goods.getGoods_code());
                }
            } else {
                psCGList = (List) psCGDB.selectAllDataByGoodCode(Good.Goods.getGoods_code());
            }
            List<Integer> scheme_ids = new ArrayList<>();
            // A good with no scheme links adds nothing to psList.
            if (psCGList.size() > 0) {
                for (int i = 0; i < psCGList.size(); i++) {
                    scheme_ids.add(psCGList.get(i).getScheme_id());
                }
                for (int t = 0; t <scheme_ids.size(); t++) {
                    if (psList.size() > 0) {
                        int flag = -1;
                        for (int i = 0; i < psList.size(); i++) {
                            Log.e("psList", psList.get(i).getId() + "***");
                            if (psList.get(i).getId() ==scheme_ids.get(t)) {
                                flag = i;
                                break;
                            }
                        }
                        // The first time a scheme id is met, its record is loaded and added; later
                        // goods append to that same entry.
                        if (flag == -1) {
                            PrinterScheme ps = (PrinterScheme) psDB.selectADataByID(scheme_ids.get(t));
                            ps.getList().add(Good);
                            psList.add(ps);
                        } else {
                            psList.get(flag).getList().add(Good);
                        }
                    } else {
                        PrinterScheme ps = (PrinterScheme) psDB.selectADataByID(scheme_ids.get(t));
                        ps.getList().add(Good);
                        psList.add(ps);
                    }
                }
            }
        }else if(define==2){  //打印外卖
            // Only the first scheme with type 2 receives the good; if none exists, nothing is
            // added.
            PrinterSchemeDB psDB=new PrinterSchemeDB(target_activity);
            List<PrinterScheme> printerSchemeList=(List) psDB.selectAllData();
            for(int i=0;i<printerSchemeList.size();i++){
                if (printerSchemeList.get(i).getScheme_type() == 2) {
                    printerSchemeList.get(i).getList().add(Good);
                    psList.add(printerSchemeList.get(i));
                    break;
                }
            }
        }
    }
}
