package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import android.util.Log;
import com.obberia.ftrendpos.DBControl.BranchDB;
import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.DBControl.UserDB;
import com.obberia.ftrendpos.Entity.Branch;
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

import demo.printer.pl.Serial.SerialServer;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the pickup ticket as an ordered list of text and ESC/POS command items, then sends them
 * over a serial port.
 */
public class PrinterFuncNew {


	/**
	 * 取菜单
	 */
	public static void PLqucaidan57(SalesTable table, Context context) {
		HaveChooseCashingMessage messsage = new HaveChooseCashingMessage(table.getTotal_amount(),
				table.getGive_amount(),
				context, 0);
		messsage.setChangePrice(0);
		messsage.setBillCode(table.getSale_code());
		messsage.setDiscountPrice(table.getDiscount_amount());
		// The item lines come from the shared cashing message, not from the table, so that state
		// must match this sale when this is called.
		List<HaveChooseItem> thisHaveChooseItmes = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
		List<PrintData> printlist = new ArrayList<PrintData>();
		PrintData data = new PrintData();
		data.setPrintData(" ");
		data.setCommand(false);
		printlist.add(data);
		// 演练模式的标识
		if (MyResManager.getInstance().runMode != 0) {
			PrintData rundata = new PrintData();
			String printData = "演示/练习模式, 单据作废  ";

			int strLen = ContextUtil.getStringRealLength(printData);
			String finalPrintData = "";
			// The notice is centred on a 48-column line. A reported width of 24 gives (48 - 24) /
			// 2 = 12 leading spaces.
			for (int i = 0; i < (48 - strLen) / 2; i++) {
				finalPrintData += " ";
			}
			finalPrintData += printData + "\n";
			rundata.setPrintData(finalPrintData);
			rundata.setCommand(false);
			printlist.add(rundata);

			PrintData rundata_call = new PrintData();
			rundata_call.setPrintData("\n");
			rundata_call.setCommand(false);
			printlist.add(rundata_call);
		}


		PrintData sizedata_short = new PrintData();
		sizedata_short.setPrintData("ESC ! 40");
		sizedata_short.setCommand(true);
		printlist.add(sizedata_short);
		PrintData sizedata = new PrintData();
		sizedata.setPrintData("GS ! 17");
		sizedata.setCommand(true);
		printlist.add(sizedata);


		PrintData data2 = new PrintData();
		// 本地打印设置
		LocalPrinterSettingDB localSettingDB = new LocalPrinterSettingDB(context);
		// This setting must exist, because its flags decide whether the quantity and unit-price
		// columns appear in both the header and the item lines.
		LocalPrinterSetting localPrinterSetting = ((LocalPrinterSetting) localSettingDB.selectAData(context));

		// The store name is taken from the branch at index 0.
		String store = ((Branch) new BranchDB(context).selectAData(0)).getBranch_name();
		if (store.length() <= 8) {// 开通名字长度1-8的情况
			int length = ContextUtil.getStringRealLength(store);
			String centeredStore = "";
			// The store name is padded by its reported width. A width of 6 gets 2 spaces, and a
			// width of 8 or more gets none.
			for (int i = 0; i < 8 - length; i++) {
				centeredStore += " ";
			}
			centeredStore += store + "\n";
			data2.setPrintData(centeredStore);// 改成居中放大一倍
			data2.setCommand(false);
			printlist.add(data2);


			PrintData sizedata2 = new PrintData();
			sizedata2.setPrintData("ESC E  0");
			sizedata2.setCommand(true);

			printlist.add(sizedata2);
			PrintData sizedata3 = new PrintData();
			sizedata3.setPrintData("GS !  0");
			sizedata3.setCommand(true);
			printlist.add(sizedata3);
			PrintData data1 = new PrintData();
			data1.setPrintData("            (取菜单)" + "\n");
			data1.setCommand(false);
			printlist.add(data1);

		} else {// 开通名字长度大于8的情况
			data2.setPrintData(store);
			data2.setCommand(false);
			printlist.add(data2);


			PrintData sizedata2 = new PrintData();
			sizedata2.setPrintData("ESC E  0");
			sizedata2.setCommand(true);
			printlist.add(sizedata2);
			PrintData sizedata3 = new PrintData();
			sizedata3.setPrintData("GS !  0");
			sizedata3.setCommand(true);
			printlist.add(sizedata3);
			PrintData data1 = new PrintData();
			data1.setPrintData("(取菜单)" + "\n");
			data1.setCommand(false);
			printlist.add(data1);

		}
		PrintData sizedata_next = new PrintData();
		sizedata_next.setPrintData("GS ! 17");
		sizedata_next.setCommand(true);
		printlist.add(sizedata_next);

		CashierFunc cashierFunc = new CashierFunc(context);
		PosConfig config = cashierFunc.selectConfigData("autoShowTableDialog");

		// A missing config or "0" prints the sequence number alone, "1" prints it with the table
		// number, and any other value prints neither.
		if (config != null && !config.getConfig().equals("0")) {
			// 开桌时打印 桌号
			if (config.getConfig().equals("1")) {
				PrintData data25 = new PrintData();

				int NumberFlag = getNumberFlag(context);
				// The sequence number is the last NumberFlag characters of the sale code, so the
				// code must be at least that long. For example, "S1230045" with a flag of 4 gives
				// "0045".
				String procode = "序号：" + MyResManager.getInstance().billCodePrefix + table.getSale_code().substring(table.getSale_code().length() - NumberFlag, table.getSale_code().length());
				procode = ContextUtil.mergeString(procode, "桌号:", 13);
				procode = ContextUtil.mergeString(procode, MyResManager.getInstance().theCashingMessage.inputTableCode, 16);
				data25.setPrintData(procode);
				data25.setCommand(false);
				printlist.add(data25);
			}
		} else {// 默认打印序号
			PrintData data22 = new PrintData();

			int NumberFlag = getNumberFlag(context);
			String procode = "序号：" + MyResManager.getInstance().billCodePrefix + table.getSale_code().substring(table.getSale_code().length() - NumberFlag, table.getSale_code().length()) + "\n";
			data22.setPrintData(procode);
			data22.setCommand(false);
			printlist.add(data22);
		}

		PrintData data26 = new PrintData();
		data26.setPrintData("GS ! 0");
		data26.setCommand(true);

		printlist.add(data26);
		String waiterName = "";
		try {
			UserDB udb = new UserDB(context);
			User u = udb.getUserInfoById(table.getCashier());
			// The cashier name is cut to 4 characters. Any lookup failure leaves it empty and the
			// receipt still prints.
			if (u.getUser_name().length() > 4) {
				waiterName = u.getUser_name().substring(0, 4);
			} else {
				waiterName = u.getUser_name();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		PrintData data3 = new PrintData();
		String pro = "收银员:" + waiterName + "\n";
		data3.setPrintData(pro);
		data3.setCommand(false);
		printlist.add(data3);
		PrintData data4 = new PrintData();
		pro = "时间:" + ContextUtil.getSystemDateTime() + "\n";
		data4.setPrintData(pro);
		data4.setCommand(false);
		printlist.add(data4);



		PrintData data5 = new PrintData();
		pro = "账单号：" + table.getSale_code() + "\n";
		data5.setPrintData(pro);
		data5.setCommand(false);
		printlist.add(data5);

		PrintData data6 = new PrintData();
		pro = "";
		for (int j = 0; j < 32; j++) {
			pro += "-";
		}
		data6.setPrintData(pro);
		data6.setCommand(false);
		printlist.add(data6);

		PrintData data7 = new PrintData();
		pro = "品称        ";

		if (localPrinterSetting.getIsGoodsNumber() == 1)
			pro += "数量    ";
		if (localPrinterSetting.getIsGoodsUnitPrice() == 1)
			pro += "单价    ";
		pro += "金额" + "\n";

		data7.setPrintData(pro);
		data7.setCommand(false);
		printlist.add(data7);

		PrintData data8 = new PrintData();
		pro = "";
		for (int j = 0; j < 32; j++) {
			pro += "-";
		}
		data8.setPrintData(pro);
		data8.setCommand(false);
		printlist.add(data8);



		String thisGoodsPrice = "";
		for (int i = 0; i < thisHaveChooseItmes.size(); i++) {

			Log.i("3", "3");
			String tempGoodsName = thisHaveChooseItmes.get(i).Goods.getGoods_name();
			// dicount is a percentage where 100 means no discount and 0 prints a zero unit price;
			// for example, 85 on a sale price of 20 prints 17.0.
			if (thisHaveChooseItmes.get(i).dicount != 100) {
				if (thisHaveChooseItmes.get(i).dicount != 0) {
					float dou = (float) (thisHaveChooseItmes.get(i).dicount * 0.01);
					float price = dou * thisHaveChooseItmes.get(i).Goods.getSale_price();

					thisGoodsPrice = String.valueOf(price);// 商品单价
				} else {
					thisGoodsPrice = "0.00";
				}
			} else {
				// Without a discount, a changed price that differs from the sale price is shown as
				// the unit price.
				if (thisHaveChooseItmes.get(i).changedPrice != thisHaveChooseItmes.get(i).Goods
						.getSale_price()) {
					thisGoodsPrice = String.valueOf(thisHaveChooseItmes.get(i).changedPrice);// 商品单价
				} else
					thisGoodsPrice = String.valueOf(thisHaveChooseItmes.get(i).Goods
							.getSale_price());
			}

			PrintData data9 = new PrintData();
			String goodsName = tempGoodsName;
			int a = goodsName.length();
			// 品名过长时只取前6个字
			Log.e("goodName.length()", a + "");
			if (a < 6) {
				pro = goodsName;
			} else {
				pro = goodsName.substring(0, 6);
			}
			// The item columns end at 12, 17, 24 and 32, lining up with the header above.
			pro = ContextUtil.mergeString(pro, "", 12);
			// 设置是否打印数量
			if (localPrinterSetting.getIsGoodsNumber() == 1) {
				// 设置是否打印商品数量到小数点后
				CashierFunc salebackFunc = new CashierFunc(context);
				PosConfig itemConfig = salebackFunc.selectConfigData("amountCount");
				if (itemConfig.getConfig().equals("0")) {
					pro = ContextUtil.mergeString(pro, ContextUtil.formatDishAmount(thisHaveChooseItmes.get(i).amount, context) + "", 17);
				} else {
					pro = ContextUtil.mergeString(pro, ContextUtil.formatDishAmount(thisHaveChooseItmes.get(i).amount, context) + "", 17);
				}
			}

			// 设置是否打印商品单价
			if (localPrinterSetting.getIsGoodsUnitPrice() == 1) {
				pro = ContextUtil.mergeString(pro, ContextUtil.toTwoFloat("" + thisGoodsPrice), 24);
			}

			// The amount column always multiplies quantity by the original sale price, whatever
			// discount or changed price the unit-price column showed.
			pro = ContextUtil.mergeString(pro,
					ContextUtil.toTwoFloat(""
							+ (thisHaveChooseItmes.get(i).amount * thisHaveChooseItmes
							.get(i).Goods.getSale_price())),
					32);

			data9.setPrintData(pro);
			data9.setCommand(false);
			printlist.add(data9);
		}


		PrintData data10 = new PrintData();
		pro = "";
		for (int j = 0; j < 32; j++) {
			pro += "-";
		}
		data10.setPrintData(pro);
		data10.setCommand(false);
		printlist.add(data10);
		CashierFunc cashierFunc1 = new CashierFunc(context);
		List<SalesAndPayment> saleAndPaymentList = cashierFunc1
				.getSaleAndPaymentWithSaleCode(table
						.getSale_code());

		ConfigFunc configFunc = new ConfigFunc(context);
		List<Payment> paymentList = configFunc.selectAllPayment();
		// Each sale payment prints once for every payment type with the same code. A code with no
		// match prints nothing.
		for (int i = 0; i < saleAndPaymentList.size(); i++) {
			for (int j = 0; j < paymentList.size(); j++) {
				if (paymentList.get(j).getPayment_code()
						.equals(saleAndPaymentList.get(i).getPayment_code())) {
					PrintData data11 = new PrintData();
					pro = ContextUtil.mergeString(
							paymentList.get(j).getPayment_name(),
							ContextUtil.toTwoFloat(""
											+ saleAndPaymentList.get(i).getAmount()), 32);
					data11.setPrintData(pro);
					data11.setCommand(false);
					printlist.add(data11);
				}
			}
		}

		PrintData data11 = new PrintData();
		pro = ContextUtil.mergeString("找零",
				ContextUtil.toTwoFloat(""
						+ table.getChange_amount()), 32);


		data11.setPrintData(pro);
		data11.setCommand(false);
		printlist.add(data11);

		// 会员钱包支付时打印钱包余额
		for (int i = 0; i < saleAndPaymentList.size(); i++) {
			if (saleAndPaymentList.get(i).getPayment_code()
					.equals("HYQB")) {
				PrintData data12 = new PrintData();
				pro = "";
				for (int j = 0; j < 32; j++) {
					pro += "-";
				}
				data12.setPrintData(pro);
				data12.setCommand(false);
				printlist.add(data12);
				PrintData data13 = new PrintData();
				pro = ContextUtil.mergeString("会员钱包余额",
						ContextUtil.toTwoFloat(""
								+ MyResManager.getInstance().member_balance),
						32);

				data13.setPrintData(pro);
				data13.setCommand(false);
				printlist.add(data13);
			}
		}

		PrintData data12 = new PrintData();
		pro = "";
		for (int j = 0; j < 32; j++) {
			pro += "-";
		}
		data12.setPrintData(pro);
		data12.setCommand(false);
		printlist.add(data12);

		PrintData data14 = new PrintData();
		pro = "\n";
		data14.setPrintData(pro);
		data14.setCommand(false);
		printlist.add(data14);

		PrintData data15 = new PrintData();
		pro = "\n";
		data15.setPrintData(pro);
		data15.setCommand(false);
		printlist.add(data15);

		PrintData data13 = new PrintData();
		pro = "\n";
		data13.setPrintData(pro);
		data13.setCommand(false);
		printlist.add(data13);

		PrintData data_call = new PrintData();
		// GS V is the ESC/POS cut command, and the blank lines before it feed the text past the
		// cutter.
		data_call.setPrintData("GS V 65 20");
		data_call.setCommand(true);
		printlist.add(data_call);

		// The port is opened on ttyS4 at 9600 baud, and any Throwable is caught, so a print
		// failure never reaches the caller.
		try{
		SerialServer local_serial = new SerialServer();
		local_serial.contrlDev ="ttyS4";
		local_serial.saveBund = "9600";//"1200","2400","4800","9600","115200"
		local_serial.devChange(1,true);// 开串口

		// If the port is not open or is not a printer, nothing is printed and nothing is reported.
		if(local_serial.isOpen && local_serial.isPrinter) {
			for(int i =0 ; i < printlist.size() ; i++){
				// This pauses 25 ms before every item and blocks the caller, so 40 items take
				// about one second.
				java.lang.Thread.sleep(25);
				PrintData pd = printlist.get(i);
				Log.e("isdata_qucai","isdata:"+i);
				// Command items are converted from ESC/POS text to bytes, and plain items are
				// written as strings.
				if (pd.isCommand()) {
					local_serial.writeByte(EscposUtil.convertEscposToBinary(pd.getPrintData()));
				} else {
					String printData = pd.getPrintData();
					local_serial.write(printData);
				}

			}
		}
	}catch(Throwable e){
			e.printStackTrace();
		}
	}
}
