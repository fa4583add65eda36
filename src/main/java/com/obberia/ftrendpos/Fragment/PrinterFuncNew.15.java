package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import com.obberia.ftrendpos.DBControl.BranchDB;
import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.DBControl.UserDB;
import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.User;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.printer.EscposUtil;
import com.obberia.ftrendpos.printer.PrintData;
import com.gprinter.command.EscCommand;

import demo.printer.pl.Serial.SerialServer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrinterFuncNew {
	/**
	 * Builds the member card return slip as ESC/POS commands and hands it to arPrinterData.
	 * Amounts are printed as the caller formatted them.
	 */
	public static void arReturnCardDan(String returnAmount,String theAlreadySendAmount,String memberIntegral,final String theTotalGiveAmount,
                                       final String allAmount, final String vipCode,Context context) {
		List<Goods> dicounts = new ArrayList<Goods>();

		EscCommand esc = new EscCommand();

		// 打印内容设置为居中
		esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
		// A nonzero runMode marks the slip as a demo/practice void at the top.
		if (MyResManager.getInstance().runMode != 0) {
			String testModeText = "演示/练习模式, 单据作废  ";
			esc.addText(testModeText);
		}

		// 设置选择打印的字体————打印模式
		esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON,
				EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);

		LocalPrinterSettingDB lpsdb = new LocalPrinterSettingDB(context);
		LocalPrinterSetting lps = (LocalPrinterSetting) lpsdb.selectAData(context);

		BranchDB branchDB = new BranchDB(context);
		// A branch row must exist for selectAData(0). Its name is printed as the bold title.
		Branch dd = (Branch) branchDB.selectAData(0);
		String tilte = dd.getBranch_name();
		esc.addText(tilte);

		// 设置选择打印的字体————打印模式
		esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
				EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);

		String enterChar = "\n";
		esc.addText(enterChar);

		esc.addText(enterChar);
		esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);

		String showTotalGiveAmount = "会员退卡\n";

		showTotalGiveAmount = ContextUtil.mergeString("", showTotalGiveAmount, 20);
		esc.addText(showTotalGiveAmount);

		esc.addText(enterChar);

		String vipCardCode = ContextUtil.mergeString("会员卡号:", "", 10);
		vipCardCode += vipCode + "\n";
		esc.addText(vipCardCode);

		esc.addText(enterChar);

		String allAmountStr = ContextUtil.mergeString("累计储值:", "", 10);
		allAmountStr += allAmount;
		allAmountStr += "\n";
		esc.addText(allAmountStr);



		esc.addText(enterChar);

		String totalGiveAmountStr = ContextUtil.mergeString("累计赠送:", "", 10);
		totalGiveAmountStr += theTotalGiveAmount;
		totalGiveAmountStr += "\n";
		esc.addText(totalGiveAmountStr);



		esc.addText(enterChar);

		//可用积分
		String memberIntegralStr = ContextUtil.mergeString("可用积分:", "", 10);
		memberIntegralStr += memberIntegral;
		memberIntegralStr += "\n";
		esc.addText(memberIntegralStr);

		esc.addText(enterChar);

		//可用余额
		String theAlreadySendAmountStr = ContextUtil.mergeString("可用余额:", "", 10);
		theAlreadySendAmountStr += theAlreadySendAmount;
		theAlreadySendAmountStr += "\n";
		esc.addText(theAlreadySendAmountStr);

		esc.addText(enterChar);

		String returnAmountStr = ContextUtil.mergeString("退卡余额:", "", 10);
		returnAmountStr += returnAmount;
		returnAmountStr += "\n";
		esc.addText(returnAmountStr);
		esc.addText(enterChar);



		// The time is taken when printing, not when the card return happened.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = ContextUtil.mergeString("操作时间:", "", 10);
		time += sdf.format(new Date());
		time += "\n";
		esc.addText(time);
		esc.addText(enterChar);

		esc.addText(enterChar);

		esc.addText(enterChar);
		arPrinterData(esc,context);
	}
	
	
	
/**
 * 结账单打印
 * @param salesTable
 * @param context
 */
public static void PLjiezhangdan57( final SalesTable salesTable, Context context) {
	// Precondition: salesTable must not be null. It is dereferenced here before the later null
	// checks.
	HaveChooseCashingMessage theCashMessage = new HaveChooseCashingMessage(salesTable.getTotal_amount(), (salesTable.getGive_amount()), context, 0);
	theCashMessage.setChangePrice(0);
	theCashMessage.setBillCode(salesTable.getSale_code());
	theCashMessage.setDiscountPrice(salesTable.getDiscount_amount());

	// Item lines come from the shared cashing state in MyResManager, not from salesTable. They
	// must still hold this sale's items when this runs.
	List<HaveChooseItem> haveChooseItems = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
	List<PrintData> printDataList=new ArrayList<>();
	PrintData printData=new PrintData();
	// A leading space entry goes out before any size command.
	String data=" ";
	printData.setPrintData(data);
	printData.setCommand(false);
	printDataList.add(printData);
	if (MyResManager.getInstance().runMode != 0) {
			PrintData printData8 = new PrintData();
			String testModeText = "演示/练习模式, 单据作废  ";
		
			int testModeLength = ContextUtil.getStringRealLength(testModeText);
			String str = "";
			// The demo banner is centered in 48 columns. A length of 24 gives 12 leading spaces.
			for (int i = 0; i < (48 - testModeLength) / 2; i++) {
				str = str + " ";
			}
			str = str + testModeText + "\n";
			printData8.setPrintData(str);


			printData8.setCommand(false);
			printDataList.add(printData8);
			PrintData printData88 = new PrintData();
			data = "\n";
			printData88.setPrintData(data);
			printData88.setCommand(false);
			printDataList.add(printData88);

	}
	

	
	PrintData printData11 = new PrintData();
	  // The title prints at the size set by these two commands. The mode is reset after the title.
	  data="ESC ! 40"; //char 为12*24
      printData11.setPrintData(data);
      printData11.setCommand(true);
      printDataList.add(printData11);
	
     PrintData printData12 = new PrintData();
     data="GS ! 17";// 宽倍,高倍
     printData12.setPrintData(data);
     printData12.setCommand(true);
     printDataList.add(printData12);


	PrintData printData2 = new PrintData();
	LocalPrinterSettingDB lpsdb = new LocalPrinterSettingDB(context);
	LocalPrinterSetting lps = (LocalPrinterSetting) lpsdb.selectAData(context);
	//商家名称
	BranchDB branchDB = new BranchDB(context);
	Branch dd = (Branch) branchDB.selectAData(0);
	String tilte = dd.getBranch_name();
	// Titles of up to 8 characters get a newline and an indented label. Longer titles get no
	// newline, so the label text follows the title directly.
	if (tilte.length()<=8){
		tilte = tilte+"\n";
		printData2.setPrintData(tilte);
		printData2.setCommand(false);
		printDataList.add(printData2);

		PrintData printData11_1 = new PrintData();
		data="ESC E  0";
		printData11_1.setPrintData(data);
		printData11_1.setCommand(true);
		printDataList.add(printData11_1);

		PrintData printData12_1 = new PrintData();
		data="GS !  0";
		printData12_1.setPrintData(data);
		printData12_1.setCommand(true);
		printDataList.add(printData12_1);
		// is_refund picks the label: 0 is checkout, 1 is returned dishes, 2 is pre-print. Any
		// other value prints no label.
		if (salesTable!=null&&salesTable.getIs_refund()==0){
			PrintData printDatadd2=new PrintData();
			data="            (结账单)\n";
			printDatadd2.setPrintData(data);
			printDatadd2.setCommand(false);
			printDataList.add(printDatadd2);
		}else if (salesTable!=null&&salesTable.getIs_refund()==1){
			PrintData printDatadd2=new PrintData();
			data="            (退菜单)\n";
			printDatadd2.setPrintData(data);
			printDatadd2.setCommand(false);
			printDataList.add(printDatadd2);
		}else if (salesTable!=null&&salesTable.getIs_refund()==2){
			printData2 = new PrintData();
			data="            (预打单)\n";
			printData2.setPrintData(data);
			printData2.setCommand(false);
			printDataList.add(printData2);
		}



	}else {
		printData2.setPrintData(tilte);
		printData2.setCommand(false);
		printDataList.add(printData2);

		PrintData printData11_1 = new PrintData();
		data="ESC E  0";
		printData11_1.setPrintData(data);
		printData11_1.setCommand(true);
		printDataList.add(printData11_1);

		PrintData printData12_1 = new PrintData();
		data="GS !  0";
		printData12_1.setPrintData(data);
		printData12_1.setCommand(true);
		printDataList.add(printData12_1);
		if (salesTable!=null&&salesTable.getIs_refund()==0){
			PrintData printDatadd2=new PrintData();
			data="(结账单)\n";
			printDatadd2.setPrintData(data);
			printDatadd2.setCommand(false);
			printDataList.add(printDatadd2);
		}else if (salesTable!=null&&salesTable.getIs_refund()==1){
			PrintData printDatadd2=new PrintData();
			data="(退菜单)\n";
			printDatadd2.setPrintData(data);
			printDatadd2.setCommand(false);
			printDataList.add(printDatadd2);
		}else if (salesTable!=null&&salesTable.getIs_refund()==2){
			PrintData printDatadd2=new PrintData();
			data="(预打单)\n";
			printDatadd2.setPrintData(data);
			printDatadd2.setCommand(false);
			printDataList.add(printDatadd2);
		}

	}
	PrintData printData12_output = new PrintData();
	data="GS ! 17";// 宽倍,高倍
	printData12_output.setPrintData(data);
	printData12_output.setCommand(true);
	printDataList.add(printData12_output);
	PosConfig str = new CashierFunc(context).selectConfigData("autoShowTableDialog");
	// A missing config or "0" prints only the sequence number. "1" adds the table code. Any other
	// value prints no sequence line.
	if (str==null||str.getConfig().equals("0")){
		
		
		PrintData printData3 = new PrintData();
		// The sequence number is the last numberFlag characters of the sale code. For example,
		// "ABC0012345" with numberFlag 4 gives "2345". numberFlag must not exceed the code length,
		// or substring throws.
		int numberFlag = getNumberFlag(context);
		data="序号：" +

				MyResManager.getInstance().billCodePrefix +
				salesTable.getSale_code().substring(salesTable.getSale_code().length() - numberFlag, salesTable.getSale_code().length())+"\n";
		printData3.setPrintData(data);
		printData3.setCommand(false);
		printDataList.add(printData3);
		
	}else if (str.getConfig().equals("1")) {
		PrintData printData3 = new PrintData();
		int numberFlag = getNumberFlag(context);
		data=ContextUtil.mergeString("序号："+MyResManager.getInstance().billCodePrefix +
				salesTable.getSale_code().substring(salesTable.getSale_code().length() - numberFlag, salesTable.getSale_code().length()),"桌号:",13);
		data=ContextUtil.mergeString(data,MyResManager.getInstance().theCashingMessage.inputTableCode,16);
		printData3.setPrintData(data);
		printData3.setCommand(false);
		printDataList.add(printData3);
	}
	// Resets to normal size after the double width and height set just before the sequence line.
	PrintData printData12_over = new PrintData();
	data="GS ! 0";
	printData12_over.setPrintData(data);
	printData12_over.setCommand(true);
	printDataList.add(printData12_over);

	String operator="";
	// The cashier name is cut to 4 characters. If the lookup fails, the name stays empty and
	// printing continues.
	try{
		UserDB userDB=new UserDB(context);
		User user=userDB.getUserInfoById(salesTable.getCashier());
		if(user.getUser_name().length()>4){
			operator=user.getUser_name().substring(0,4);
		}else{
			operator=user.getUser_name();
		}
	}catch (Exception e){
		e.printStackTrace();
	}


	PrintData printData7 = new PrintData();
	data="收银员:"+operator+"\n";
	printData7.setPrintData(data);
	printData7.setCommand(false);
	printDataList.add(printData7);

	PrintData printData5 = new PrintData();
	data="账单号："+salesTable.getSale_code()+"\n";
	printData5.setPrintData(data);
	printData5.setCommand(false);
	printDataList.add(printData5);

	PrintData printData6 = new PrintData();
	data="";
	// Separators are 32 dashes, matching the 32-column widths passed to mergeString below.
	for(int i=0;i< 32;i++){
		data=data+"-";
	}
	printData6.setPrintData(data);
	printData6.setCommand(false);
	printDataList.add(printData6);
	
	PrintData printData7_1 = new PrintData();
	
	// The optional quantity and unit price headers follow the same printer flags as the item
	// columns below. Both places must change together.
	data="品称        ";
	if (lps.getIsGoodsNumber()==1){
		data += "数量    ";
	}
	if (lps.getIsGoodsUnitPrice()==1){
		data += "单价    ";
	}
	data+="金额\n";

	printData7_1.setPrintData(data);
	printData7_1.setCommand(false);
	printDataList.add(printData7_1);

	PrintData printData8 = new PrintData();
	data="";
	for(int i=0;i< 32;i++){
		data=data+"-";
	}
	printData8.setPrintData(data);
	printData8.setCommand(false);
	printDataList.add(printData8);


	for (int i = 0; i < haveChooseItems.size(); i++) {
		String price = "";
		// dicount is a percentage. 100 means undiscounted, 0 prints "0.00", and other values scale
		// the price. For example, 80 on a price of 25 gives 20.0.
		if (haveChooseItems.get(i).dicount != 100) {
			if (haveChooseItems.get(i).dicount != 0) {

				float d = (float) (haveChooseItems.get(i).dicount * 0.01);
				price = String.valueOf((haveChooseItems.get(i).Goods.getSale_price() * d));
			} else if (haveChooseItems.get(i).dicount==0){
				price = "0.00";
			}
		} else {
				// At 100 percent, a manually changed price is shown when it differs exactly from
				// the sale price.
				if(haveChooseItems.get(i).changedPrice!=haveChooseItems.get(i).Goods.getSale_price()) {
					price = String.valueOf(haveChooseItems.get(i).changedPrice);
				}else{
					price = String.valueOf(haveChooseItems.get(i).Goods.getSale_price());
				}
			}

		PrintData printData7_2 = new PrintData();
		String str2 = haveChooseItems.get(i).Goods.getGoods_name();
			int len=str2.length();
		String strMore = "";
		// Names are cut to 6 characters and padded to column 12 so the numeric columns line up.
		if (len<6){
			strMore=str2;
		}else{
			strMore = str2.substring(0,6);
					}
		//增加下品名的对齐
		strMore = ContextUtil.mergeString(strMore,"",12);
			if (lps.getIsGoodsNumber()==1){
				// Requires an "amountCount" config row whenever quantities are shown.
				boolean amount_count = new CashierFunc(context).selectConfigData("amountCount").getConfig().equals("0");
				if (amount_count){
					strMore = ContextUtil.mergeString(strMore,""+ContextUtil.formatDishAmount(haveChooseItems.get(i).amount,context)+"",15);
				}else {
					strMore = ContextUtil.mergeString(strMore,""+ContextUtil.formatDishAmount(haveChooseItems.get(i).amount,context)+"",15);
				}

			}
			if (lps.getIsGoodsUnitPrice()==1){
				strMore = ContextUtil.mergeString(strMore,ContextUtil.toTwoFloat(""+price),24);
			}
			// The line total is the sale price times the quantity, not the discounted or changed
			// unit price shown beside it.
			strMore = ContextUtil.mergeString(strMore,ContextUtil.toTwoFloat(""+haveChooseItems.get(i).Goods.getSale_price() * haveChooseItems.get(i).amount),32);

		data =strMore;
		printData7_2.setPrintData(data);
		printData7_2.setCommand(false);
		printDataList.add(printData7_2);

	}

	PrintData printData9 = new PrintData();
	data="";
	for(int i=0;i< 32;i++){
		data=data+"-";
	}
	printData9.setPrintData(data);
	printData9.setCommand(false);
	printDataList.add(printData9);
	
	
	
	PrintData printData8_2 = new PrintData();


	//增加折扣调整
	data = ContextUtil.mergeString("折扣:"+ContextUtil.toTwoFloat(""+salesTable.getDiscount_amount()),"",16);
	//应收调整
	data = ContextUtil.mergeString(data,"应收:"+ContextUtil.toTwoFloat(""+salesTable.getTotal_amount()),32);
	data+="\n";
	printData8_2.setPrintData(data);
	printData8_2.setCommand(false);
	printDataList.add(printData8_2);

	PrintData printData8_3 = new PrintData();
	//增加赠送调整
	data = ContextUtil.mergeString("赠送:"+ContextUtil.toTwoFloat(""+salesTable.getGive_amount()),"",16);
	//实收调整
	data = ContextUtil.mergeString(data,"实收:"+ContextUtil.toTwoFloat(""+salesTable.getReceived_amount()),32);
	data+="\n";
	printData8_3.setPrintData(data);
	printData8_3.setCommand(false);
	printDataList.add(printData8_3);
	

	PrintData printData10 = new PrintData();
	data="";
	for(int i=0;i< 32;i++){
		data=data+"-";
	}
	printData10.setPrintData(data);
	printData10.setCommand(false);
	printDataList.add(printData10);

	List<SalesAndPayment> sapList = new CashierFunc(context).getSaleAndPaymentWithSaleCode(salesTable.getSale_code());
	List<Payment> payments = new ConfigFunc(context).selectAllPayment();

	// A payment line is printed only when its code matches a configured payment type. It is
	// printed once for each matching type.
	for (int i=0;i<sapList.size();i++){
		for (int j=0;j<payments.size();j++){
			if (payments.get(j).getPayment_code().equals(sapList.get(i).getPayment_code()))
			{
				PrintData printData11_2 = new PrintData();
				String strMore11_2 = ContextUtil.mergeString(payments.get(j).getPayment_name(),ContextUtil.toTwoFloat(""+sapList.get(i).getAmount()),32);

				data = strMore11_2;
				printData11_2.setPrintData(data);
				printData11_2.setCommand(false);
				printDataList.add(printData11_2);
			}
		}
	}

	PrintData printData11_3 = new PrintData();

	String strMore11 = ContextUtil.mergeString("找零",ContextUtil.toTwoFloat(""+salesTable.getChange_amount()),32);

	data = strMore11;
	printData11_3.setPrintData(data);
	printData11_3.setCommand(false);
	printDataList.add(printData11_3);

	// One separator and wallet balance block is printed per "HYQB" payment. The balance comes from
	// the shared member_balance, not from this sale.
	for (int i = 0; i < sapList.size(); i++) {
		if(sapList.get(i).getPayment_code().equals("HYQB")){

			PrintData printData51 = new PrintData();

		data="";
		for(int j=0;j< 32;j++){
			data=data+"-";
		}
			printData51.setPrintData(data);
			printData51.setCommand(false);
			printDataList.add(printData51);


			PrintData printData11113 = new PrintData();
			String strMore11113 = ContextUtil.mergeString("会员钱包余额",ContextUtil.toTwoFloat(""+MyResManager.getInstance().member_balance),32);

			data = strMore11113;
			printData11113.setPrintData(data);
			printData11113.setCommand(false);
			printDataList.add(printData11113);
		}
	}
			PrintData printData5_1 = new PrintData();
			
	data="";
	for(int i=0;i< 32;i++){
		data=data+"-";
	}
	printData5_1.setPrintData(data);
	printData5_1.setCommand(false);
	printDataList.add(printData5_1);

	if(lps.getIsPhone()==1){
		PrintData printData5_2=new PrintData();
		String tempPhone = "订餐电话："+lps.getBottomFirstCol();
		int firstLength = ContextUtil.getStringRealLength(tempPhone);
		String firstPhone = "";
		// The footer is centered in 32 columns. For example, a length of 20 gets 6 leading spaces.
		// At 32 or more, no padding is added.
		for (int i = 0; i < (32 - firstLength) / 2; i++) {
			firstPhone = firstPhone + " ";
		}
		firstPhone = firstPhone + tempPhone + "\n";
		
		data=firstPhone;
		printData5_2.setPrintData(data);
		printData5_2.setCommand(false);
		printDataList.add(printData5_2);
	}
	
	if(lps.getIsAddress()==1){
		PrintData printData5_3=new PrintData();

		String tempPhone = "";
		String tempNumber = "餐厅地址："+lps.getBottomSecondCol();
		int firstLength = ContextUtil.getStringRealLength(tempNumber);
		for (int i = 0; i < (32 - firstLength) / 2; i++) {
			tempPhone = tempPhone + " ";
		}
		data = tempPhone+tempNumber+"\n";
		printData5_3.setPrintData(data);
		printData5_3.setCommand(false);
		printDataList.add(printData5_3);
	}
	
	
	if(lps.getIsAd()==1){
		PrintData printData5_4=new PrintData();

		String tempPhone = "";
		String tempNumber = lps.getBottomThirdCol();
		int firstLength = ContextUtil.getStringRealLength(tempNumber);
		for (int i = 0; i < (32 - firstLength) / 2; i++) {
			tempPhone = tempPhone + " ";
		}
		data = tempPhone+tempNumber+"\n";
		printData5_4.setPrintData(data);
		printData5_4.setCommand(false);
		printDataList.add(printData5_4);
	}

	// Three blank lines feed the printed text past the cutter before the cut command.
	PrintData printData13_0 = new PrintData();
			
	data="\n";
	printData13_0.setPrintData(data);
	printData13_0.setCommand(false);
	printDataList.add(printData13_0);
	
	PrintData printData1_88_1 = new PrintData();

	data="\n";
	printData1_88_1.setPrintData(data);
	printData1_88_1.setCommand(false);
	printDataList.add(printData1_88_1);

	PrintData printData13_1 = new PrintData();
			
	data="\n";
	printData13_1.setPrintData(data);
	printData13_1.setCommand(false);
	printDataList.add(printData13_1);
	
	PrintData printData21 = new PrintData();
	data="GS V 65 20";//切纸
	printData21.setPrintData(data);
	printData21.setCommand(true);
	printDataList.add(printData21);


	//测试这个打印机能不能打开
	try{
			// Printing goes to serial device ttyS4 at 9600 baud. Nothing is sent unless the port
			// opened and reports a printer. Any Throwable, including an interrupted sleep, is only
			// logged, so the receipt is silently not printed.
			SerialServer serialServer = new SerialServer();
			serialServer.contrlDev="ttyS4";
			serialServer.saveBund = "9600";
			serialServer.devChange(1, true);
			if (serialServer.isOpen){
				if (serialServer.isPrinter){
					// Entries are sent in list order with a 25 ms pause before each one.
					// Reordering the list changes which text each size or bold command applies to.
					for (int i = 0;i<printDataList.size();i++){
						Thread.sleep(25);
						PrintData edata = printDataList.get(i);
						// Command entries hold textual ESC/POS such as "GS ! 17" and are converted
						// to bytes here. Plain entries are written as text.
						if (edata.isCommand()){
							byte [] a = EscposUtil.convertEscposToBinary(edata.getPrintData());
							serialServer.writeByte(a);
						}else {
							String a = edata.getPrintData();
							serialServer.write(a);
						}
					}
				}

			}
	}catch (Throwable e){
		e.printStackTrace();
	}

}
	
}
