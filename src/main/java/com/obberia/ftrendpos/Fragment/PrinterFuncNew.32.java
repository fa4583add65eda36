package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import android.util.Log;
import com.obberia.ftrendpos.Entity.BranchTable;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.MenuKitchenData;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.printer.PrintData;
import com.obberia.ftrendpos.printer.local.LocalPrint;
import com.obberia.ftrendpos.printer.serialPort.SerialPortPrinter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PrinterFuncNew {

/**
 * Builds a kitchen ticket as a list of ESC/POS command and text entries and sends it only when
 * printmode is 0. Any nonzero wide selects the narrow layout. salesTable, mMenuKitchen and
 * haveChooseItems are dereferenced below, so they must be set.
 */
public static void rkchuPinDan(int printmode, int wide,
									List<HaveChooseItem> haveChooseItems,SalesTable salesTable,Context c,MenuKitchenData mMenuKitchen,int OutSale){
		int linewidth=48;
		if (wide == 0) {
			linewidth=48;
		}else {
			linewidth=32;
		}
		List<PrintData> printDataList = new ArrayList<>();
		// ESC @ goes first so no size or style left over from an earlier job affects this ticket.
		PrintData printData0 = new PrintData();
		String text0 = "ESC @";
		printData0.setPrintData(text0);
		printData0.setCommand(true);
		printDataList.add(printData0);

		//===================================================
		//如果内默认是演示模式，显示演示/练习模式

		if (MyResManager.getInstance().runMode!=0) {
			{
				PrintData Demo = new PrintData();
				String demoText = "演示/练习模式, 单据作废  ";
				int demoLen = ContextUtil.getStringRealLength(demoText);
				String blank1= "";

				// Centers the notice: with a 48-column line and a length of 20, (48-20)/2 gives 14
				// leading spaces. Text wider than the line gets no padding.
				for (int i = 0; i < (linewidth-demoLen)/2; i++) {
					blank1+=" ";
				}
				blank1+=demoText+"\n";
				Demo.setPrintData(blank1);
				Demo.setCommand(false);
				printDataList.add(Demo);

				PrintData blankDemo = new PrintData();
				String blanntext1_2= "\n";
				blankDemo.setPrintData(blanntext1_2);
				blankDemo.setCommand(false);
				printDataList.add(blankDemo);
			}

		}

		//============================================================

		String topTitleBLt="";
		String orderTitle="";
		String outSaleTitle="";
		if(salesTable!=null){
			if(salesTable.getIs_refund()==1) {
				topTitleBLt = "(退) ";
			}

		}
		if(mMenuKitchen.getIs_menu_title()==0) {
			orderTitle = "   厨打单";
		}
		if(OutSale ==1){
			outSaleTitle=" (外卖)";
		}
		String title = topTitleBLt+orderTitle+outSaleTitle;
		// When all three title parts are empty, the enlarge and reset commands are skipped as
		// well. The resets at 217 and 223 still restore normal size before the body.
		if (!title.equals("")) {
			{
				PrintData text1 = new PrintData();

				String blanntext1_1 = "ESC ! 40";
				text1.setPrintData(blanntext1_1);
				text1.setCommand(true);
				printDataList.add(text1);

				PrintData text2 = new PrintData();

				String blanntext2 = "GS ! 17";
				text2.setPrintData(blanntext2);
				text2.setCommand(true);
				printDataList.add(text2);

				PrintData text3 = new PrintData();
				int lenTitle = ContextUtil.getStringRealLength(title);
				String blank3 = "";

				// Padding is computed for the enlarged title: with linewidth 48 and a title length
				// of 10, (48-30)/4 gives 4 spaces.
				for (int i = 0; i < (linewidth - 3 * lenTitle) / 4; i++) {
					blank3+=" ";
				}
				blank3+=title;
				text3.setPrintData(blank3);
				text3.setCommand(false);
				printDataList.add(text3);

				PrintData text4 = new PrintData();

				String blanntext4 = "ESC E 0";
				text4.setPrintData(blanntext4);
				text4.setCommand(true);
				printDataList.add(text4);

				PrintData text5 = new PrintData();

				String blanntext5 = "GS !  0";
				text5.setPrintData(blanntext5);
				text5.setCommand(true);
				printDataList.add(text5);


			}

		}
		PrintData text15 = new PrintData();

		String blanntext15 = " \n";
		text15.setPrintData(blanntext15);
		text15.setCommand(false);
		printDataList.add(text15);

		PrintData text9 = new PrintData();

		String blanntext9 = "ESC ! " + "40";
		text9.setPrintData(blanntext9);
		text9.setCommand(true);
		printDataList.add(text9);
		PrintData text10 = new PrintData();

		String blanntext10 = "GS ! " + mMenuKitchen.getZiti_zhangdantou();
		text10.setPrintData(blanntext10);
		text10.setCommand(true);
		printDataList.add(text10);

		if(OutSale==0) {
			if(MyResManager.getInstance().checkWay==0||MyResManager.getInstance().theCashingMessage.billType==1){

				PosConfig posConfig = new CashierFunc(c).selectConfigData("autoShowTableDialog");

				if(posConfig==null||posConfig.getConfig().equals("0")) {
					//未开启桌号提示框时,打印左上的单号
					Log.e("inputTableCode","未开桌号");
					// A table id that is empty or the text "null" falls back to a serial number.
					// Any other id must parse as an integer, or parseInt throws here.
					if(salesTable.getTable_id() !=null&&!salesTable.getTable_id().equals("")&&!salesTable.getTable_id().equals("null")){
						PrintData text11 = new PrintData();

						BranchTable branchTable=new CashierFunc(c).getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
						String blanntext11 = "桌台：" + branchTable.getName() + "\n";
						text11.setPrintData(blanntext11);
						text11.setCommand(false);
						printDataList.add(text11);
					}else{
						PrintData text11 = new PrintData();

						int aa = getNumberFlag(c);
						// Keeps the last aa characters of the sale code: code "10050123" with aa 3
						// prints the prefix plus "123". The sale code must be at least aa
						// characters long.
						String blanntext11 = "序号：" + MyResManager.getInstance().billCodePrefix+salesTable.getSale_code().substring(salesTable.getSale_code().length()-aa,salesTable.getSale_code().length()) + "\n";
						text11.setPrintData(blanntext11);
						text11.setCommand(false);
						printDataList.add(text11);
					}
				}else if(posConfig.getConfig().equals("1")) {
					Log.e("inputTableCode","开桌号");
					PrintData text11 = new PrintData();
					String blanntext11 = "桌号:"+MyResManager.getInstance().theCashingMessage.inputTableCode;
					text11.setPrintData(blanntext11);
					text11.setCommand(false);
					printDataList.add(text11);
				}
			}else {
				// Failures are caught here, so a bad table lookup drops only this line and the
				// ticket still prints.
				try {
					PrintData text11 = new PrintData();
					BranchTable branchTable=new CashierFunc(c).getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
					String blanntext11 = "桌台：" + branchTable.getName() + "\n";
					text11.setPrintData(blanntext11);
					text11.setCommand(false);
					printDataList.add(text11);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}else{
			if(salesTable.getTable_id() !=null&&!salesTable.getTable_id().equals("")&&!salesTable.getTable_id().equals("null")){
				PrintData text11 = new PrintData();

				BranchTable branchTable=new CashierFunc(c).getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
				String blanntext11 = "桌台：" + branchTable.getName() + "\n";
				text11.setPrintData(blanntext11);
				text11.setCommand(false);
				printDataList.add(text11);
			}else{
				PrintData text11 = new PrintData();

				int aa = getNumberFlag(c);
				String blanntext11 = "序号：" + MyResManager.getInstance().billCodePrefix+salesTable.getSale_code().substring(salesTable.getSale_code().length()-aa,salesTable.getSale_code().length()) + "\n";
				text11.setPrintData(blanntext11);
				text11.setCommand(false);
				printDataList.add(text11);
			}
		}

		PrintData text11 = new PrintData();

		String blanntext11 = "ESC ! " + "0";
		text11.setPrintData(blanntext11);
		text11.setCommand(true);
		printDataList.add(text11);
		PrintData text12 = new PrintData();

		String blanntext12 = "GS ! " + "0";
		text12.setPrintData(blanntext12);
		text12.setCommand(true);
		printDataList.add(text12);

		PrintData text13 = new PrintData();

		String blanntext13 = "\n";
		text13.setPrintData(blanntext13);
		text13.setCommand(false);
		printDataList.add(text13);

		if(mMenuKitchen.getIs__bill()==0) {
			PrintData text14 = new PrintData();
			String blanntext14 = "单号：" + salesTable.getSale_code() + "\n";
			text14.setPrintData(blanntext14);
			text14.setCommand(false);
			printDataList.add(text14);

			PrintData text16 = new PrintData();
			String blanntext16 = ContextUtil.getSystemDateTime() + "\n";
			text16.setPrintData(blanntext16);
			text16.setCommand(false);
			printDataList.add(text16);
		}else {
			PrintData text14 = new PrintData();

			String blanntext14 = ContextUtil.getSystemDateTime() + "\n";
			text14.setPrintData(blanntext14);
			text14.setCommand(false);
			printDataList.add(text14);

		}

		PrintData text17 = new PrintData();
		String blanntext17 = " 名称";
		int amounts = 0;
		if (wide == 0) {
			amounts = 36;
		}else {
			amounts = 23;
		}
		for (int i = 0; i < amounts; i++) {
			blanntext17 += " ";
		}
		blanntext17 += "数量"+"\n";
		text17.setPrintData(blanntext17);
		text17.setCommand(false);
		printDataList.add(text17);

		PrintData text18 = new PrintData();
		String blanntext18 = "";
		for (int i = 0; i < linewidth; i++) {
			blanntext18 += "-";
		}
		blanntext18 += "\n";
		text18.setPrintData(blanntext18);
		text18.setCommand(false);
		printDataList.add(text18);

		for (int y = 0; y < haveChooseItems.size(); y++) {
			PrintData text01 = new PrintData();

			String blanntext01 = "GS ! " + mMenuKitchen.getZiti_good_detial();
			text01.setPrintData(blanntext01);
			text01.setCommand(true);
			printDataList.add(text01);
			// A name line holds 11 characters on wide paper and 8 on narrow.
			int singleLine = 2;
			if (wide == 0) {
				singleLine +=9;
			} else {
				singleLine +=6;
			}

			String goodName=haveChooseItems.get(y).Goods.getGoods_name();

			// With singleLine 11 and a 25-character name, hangshu is 3 and twohangshu is 1. That
			// takes the else branch: chunks [0,11) and [11,22) are printed, and the 3 remaining
			// characters share a line with the amount. In the first branch the whole name is
			// chunked and the amount line gets an empty name.
			if(goodName.length()>singleLine){
				//2. 获取这个字段可以分为几行
				int hangshu = goodName.length()/singleLine+1;
				//3. 这个字符串在循环时要跳过几个字符
				int twohangshu = goodName.length()%hangshu;
				if(twohangshu>singleLine-2){
					PrintData text1=new PrintData();
					String blanktext1="";
					for(int one=0;one<goodName.length();one++){
						if(one%singleLine==0){
							blanktext1=blanktext1+""+goodName.substring(one/singleLine*singleLine,goodName.length()-(one/singleLine*singleLine)>singleLine?one/singleLine*singleLine+singleLine:goodName.length())+"\n";
						}
					}

					text1.setPrintData(blanktext1);
					text1.setCommand(false);
					printDataList.add(text1);
					goodName="";
				}else{
					PrintData text1=new PrintData();
					String blanktext1="";
					int last = 0;
					for(int one=0;one<goodName.length()-singleLine+2;one++){
						if(one%singleLine==0){
							last = one;
							blanktext1=blanktext1+""+goodName.substring(one/singleLine*singleLine,goodName.length()-(one/singleLine*singleLine)>singleLine?one/singleLine*singleLine+singleLine:goodName.length())+"\n";
						}
					}
					text1.setPrintData(blanktext1);
					text1.setCommand(false);
					printDataList.add(text1);

					//截取字符串的下标(由上一个循环的变量记录下标，剩余不足一行的部分从goodName截取)
					goodName = goodName.substring(last+singleLine,goodName.length());

				}
			}else if(goodName.length()<=singleLine&&goodName.length()>singleLine-2){
				PrintData text2=new PrintData();

				text2.setPrintData(goodName+"\n");
				text2.setCommand(false);
				printDataList.add(text2);
				goodName="";

			}

			PosConfig posConfig = new CashierFunc(c).selectConfigData("amountCount");
			PrintData text20 = new PrintData();
			int tail = 0;
			if (wide == 0) {
				tail = 42;
			} else {
				tail = 16;
			}
			String blanntext20 = "";
			if(posConfig.getConfig().equals("0")){
				blanntext20 = ContextUtil.mergeString(goodName, ContextUtil.formatDishAmount(haveChooseItems.get(y).amount,c)+"", tail);
			}else{
				blanntext20 = ContextUtil.mergeString(goodName, ContextUtil.formatDishAmount(haveChooseItems.get(y).amount,c)+"", tail);
			}
			blanntext20 += "\n";
			text20.setPrintData(blanntext20);
			text20.setCommand(false);
			printDataList.add(text20);

			PrintData PrintNullEnter = new PrintData();

			String blanntextPrintNull = "\n";
			PrintNullEnter.setPrintData(blanntextPrintNull);
			PrintNullEnter.setCommand(false);
			printDataList.add(PrintNullEnter);


			PrintData text21 = new PrintData();

			String blanntext21 = "GS ! " + "0";
			text21.setPrintData(blanntext21);
			text21.setCommand(true);
			printDataList.add(text21);

			String neme = "";
			for (int k = 0; k < haveChooseItems.get(y).goodsSpecList.size(); k++) {
				// Joins the spec descriptions with commas and leaves no trailing comma.
				if (k == haveChooseItems.get(y).goodsSpecList.size() - 1) {
					neme += haveChooseItems.get(y).goodsSpecList.get(k).getGoods_spec_description();
				} else {
					neme += haveChooseItems.get(y).goodsSpecList.get(k).getGoods_spec_description() + ",";
				}
			}
			PrintData text02 = new PrintData();

			String blanntext02 = "GS ! " + mMenuKitchen.getZiti_good_spec();
			text02.setPrintData(blanntext02);
			text02.setCommand(true);
			printDataList.add(text02);

			if(MyResManager.getInstance().theCashingMessage.mainGoodsSpec!=null){
				// The main spec is appended after a comma even when neme is empty, giving for
				// example ",Large".
				neme = neme+","+MyResManager.getInstance().theCashingMessage.mainGoodsSpec.getGoods_spec_description();
			}

			if (neme != null && !neme.equals("") && !neme.equals("null")) {
				PrintData text22 = new PrintData();
				String blanktext12 = "";
				if (wide == 0) {
					blanktext12 = "备注:" + neme + "\n";
				} else {
					neme = "备注:" + neme;
					// Narrow paper wraps the remark every 16 characters: a 20-character remark
					// prints as 16 and then 4.
					if (neme.length() <= 16) {
						blanktext12 = neme + "\n";
					} else {
						for (int l = 0; l < neme.length(); l++) {
							if (l % 16 == 0) {
								blanktext12 = blanktext12 + ""
										+ neme.substring(l / 16 * 16,
										neme.length()
												- (l / 16 * 16) > 16 ? l
												/ 16 * 16 + 16
												: neme.length()) + "\n";
							}
						}
					}
				}
				text22.setPrintData(blanktext12);
				text22.setCommand(false);
				printDataList.add(text22);
			}


			// Size goes back to normal after every item, so each item's size command starts from a
			// known state.
			PrintData PrintsNameSize=new PrintData();

			String blanktextNamesze="GS ! "+"0";
			PrintsNameSize.setPrintData(blanktextNamesze);
			PrintsNameSize.setCommand(true);
			printDataList.add(PrintsNameSize);
		}
		PrintData text19 = new PrintData();
		String blanntext19 = "";
		for (int i = 0; i < linewidth; i++) {
			blanntext19 += "-";
		}
		text19.setPrintData(blanntext19);
		text19.setCommand(false);
		printDataList.add(text19);

		//添加换行
		for (int i = 0; i < mMenuKitchen.getEnd_height(); i++) {
			PrintData enter = new PrintData();

			String blanktext = "\n";
			enter.setPrintData(blanktext);
			enter.setCommand(false);
			printDataList.add(enter);
		}

		// Only mode 0 sends anything; for other modes the list is built and discarded.
		switch (printmode) {
			case 0:
				// These models print through the serial port at 38400 baud with cut commands
				// appended. All other models get the list through the LocalPrint constructor, and
				// no cut is added.
				if (MyResManager.getInstance().model.contains("eagle")||"WTA902".equals(MyResManager.getInstance().model)||MyResManager.getInstance().model.contains("EcolMini")){
					//切纸命令
						PrintData Cut1=new PrintData();
						String blanktext1 = "ESC J 10";
						Cut1.setPrintData(blanktext1);
						Cut1.setCommand(true);
						printDataList.add(Cut1);

						PrintData Cut2=new PrintData();
						String blanktext2 = "GS V 65 20";
						Cut2.setPrintData(blanktext2);
						Cut2.setCommand(true);
						printDataList.add(Cut2);
					try {
						// An IOException is only logged, so a failed send is not reported to the
						// caller.
						SerialPortPrinter.sendText3(0,null,38400,printDataList);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else {
					LocalPrint localPrint= new LocalPrint(c,printDataList);
				}
				break;
		}

	}
}
