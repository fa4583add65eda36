/*
 * Test screen for point-of-sale hardware, where each tap handled in btnClick drives a serial
 * printer on /dev/ttySAC1, a shared USB printer or the card reader. Serial cases build a fresh
 * Printer per tap, while the USB printer and card reader are single fields created with the
 * activity. Card reading is a Runnable reposted on a Handler once per second, started and stopped
 * by button3 and removed in onDestroy. InternalPrinterTask prints a 48-column sample receipt off
 * the UI thread, padding two-sided lines with calculateSpace.
 */
package cn.jaltevex.wtandroidjar;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 打印机Demo
 *
 */
public class MainActivity extends Activity {
	/**
	 * Created once with the activity, so every USB case in btnClick reuses this one instance.
	 */
	UsbPrinter usbPrinter = new UsbPrinter(0x10fc, 0x15d0);
	RFReader rfReader = new RFReader();

	private Handler handler = new Handler();
	/**
	 * Each pass tries one card: AntiCollision returns -1 when none is found. Otherwise the user
	 * name is shown if readCardUserInfo returns data, else the card number, and every result is
	 * prefixed with the pass counter.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			EditText edt1 = (EditText) findViewById(R.id.editText1);  
			//RF读卡！           
			long cardNumber = 0;
			cardNumber = rfReader.AntiCollision();
			if (cardNumber == -1) {
				edt1.setText(times++ + "寻卡失败");
			} else {
				RFReader.CardUserInfo cardUserInfo = rfReader.readCardUserInfo();
				if (cardUserInfo != null) {
					edt1.setText(times++ + cardUserInfo.userName);
				} else {
					edt1.setText(times++ + "" + cardNumber);
				}
				Log.i("cardnumber", cardNumber + "");
			}
			// Re-posting keeps the polling going until button3 or onDestroy removes the callback.
			handler.postDelayed(this, 1000);
		}
	};
	/**
	 * True while polling runs; button3 flips it after posting or removing the runnable.
	 */
	boolean reading = false;
	/**
	 * Starts at 0 and grows by one on each polling pass; its value before the increment is shown
	 * first in each result.
	 */
	int times = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	@Override
	protected void onDestroy() {
		// Removing the pending runnable keeps it from running after the activity is gone and
		// reaching its views.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/*********************************************************************
	 * 串口打印函数示例
	 * *******************************************************************/
	private class InternalPrinterTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Runs off the UI thread for the whole receipt. It prints only when PRN_GetPaperStatus
		 * returns true, and any exception ends the job with a printed stack trace, skipping the
		 * remaining lines and the cut.
		 */
		@Override
		protected Void doInBackground(final Void... params) {
			try {
				String filePath = Environment.getExternalStorageDirectory().toString() + "/";
				String fileName = "facebook.bmp";
				ComIO.Baudrate mPrinterBaudrate = ComIO.Baudrate.valueOf("BAUD_38400");
				Printer mPrinter = new Printer("/dev/ttySAC1", mPrinterBaudrate);
				mPrinter.PRN_Init();

				final int ALIGN_LEFT = 0;
				final int ALIGN_CENTER = 1;

				if (mPrinter.PRN_GetPaperStatus()) {
					mPrinter.PRN_DisableChinese();

					// Character width that calculateSpace pads every two-sided line to.
					int totalLength = 48;

					SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
					String date = dateFormat.format(new Date());

					SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
					String time = timeFormat.format(new Date());

					mPrinter.PRN_Alignment(ALIGN_LEFT);
					mPrinter.PRN_EnableBoldFont(0);

					mPrinter.PRN_PrintAndFeedLine(0);

					mPrinter.PRN_PrintDotBitmap1(filePath + fileName, 1, 0);
					mPrinter.PRN_Alignment(ALIGN_CENTER);
					mPrinter.PRN_PrintAndFeedLine(2);

					mPrinter.PRN_Alignment(ALIGN_CENTER);

					String name1 = "Sample Merchant Inc", name2 = "DemoPOS";
					String printText = name1;

					mPrinter.PRN_Print(printText, "UTF-8", false);
					mPrinter.PRN_PrintAndFeedLine(1);

					printText = name2;
					mPrinter.PRN_Print(printText, "UTF-8", false);
					mPrinter.PRN_PrintAndFeedLine(1);

					printText = "CA";
					mPrinter.PRN_Print(printText, "UTF-8", false);
					mPrinter.PRN_PrintAndFeedLine(1);

					printText = "Street No #13";
					mPrinter.PRN_Print(printText, "UTF-8", false);
					mPrinter.PRN_PrintAndFeedLine(1);

					printText = "1(234)786-567";
					mPrinter.PRN_Print(printText.toUpperCase(Locale.getDefault()), "UTF-8", false);
					mPrinter.PRN_PrintAndFeedLine(2);

					printText = "*** DUPLICATE RECEIPT ***";
					mPrinter.PRN_Print(printText, "UTF-8", false);
					mPrinter.PRN_PrintAndFeedLine(1);

					mPrinter.PRN_Alignment(ALIGN_LEFT);
					mPrinter.PRN_PrintAndFeedLine(1);

					printText = "Host: ";
					// Example: "Host: " (6) plus "Alex Q Sample" (13) plus a 10-character date
					// gives 29, so 19 spaces push the date to the right edge.
					String space = calculateSpace(printText + "Alex Q Sample" + date, totalLength);
					String receipt = printText + "Alex Q Sample" + space + date;
					mPrinter.PRN_Print(receipt, "UTF-8", false);
					mPrinter.PRN_PrintAndFeedLine(0);

					printText = "Receipt#0001";
					receipt = printText;
					mPrinter.PRN_EnableBoldFont(3);
					mPrinter.PRN_Print(receipt, "UTF-8", false);
					mPrinter.PRN_EnableBoldFont(0);

					// Padding is measured on the label plus the time, so the bold label and this
					// second print together span 48 characters. For "Receipt#0001" (12) and an
					// 8-character time such as 03:45 PM, that is 28 spaces.
					space = calculateSpace(printText + time, totalLength);
					receipt = space + time;
					mPrinter.PRN_Print(receipt, "UTF-8", false);
					mPrinter.PRN_PrintAndFeedLine(2);

					for (int i = 0; i < 20; i++) {
						printText = " ";
						String itemPrice = "$10.00", totalPrice = "$50.00";
						String productName = "Product " + i;

						// Padding goes only between the two prices. "1 Product 0$10.00$50.00" is
						// 23 characters, giving 25 spaces. From Product 10 on, the name is one
						// character longer and the pad drops to 24.
						space = calculateSpace("1" + printText + productName + itemPrice + totalPrice, totalLength);
						receipt = "1" + printText + productName + itemPrice + space + totalPrice;
						mPrinter.PRN_Print(receipt, "UTF-8", false);
						mPrinter.PRN_PrintAndFeedLine(0);

						printText = "   ";
						receipt = printText + "Modifier 1";
						mPrinter.PRN_Print(receipt, "UTF-8", false);
						mPrinter.PRN_PrintAndFeedLine(0);
					}

					printText = "   ";
					receipt = printText + "Ticket sample notes";
					mPrinter.PRN_Print(receipt, "UTF-8", false);
					mPrinter.PRN_PrintAndFeedLine(0);
					mPrinter.PRN_PrintAndFeedLine(1);

					printText = "Subtotal";
					// "Subtotal" (8) plus "$50.00" (6) leaves 34 spaces.
					space = calculateSpace(printText + "$50.00", totalLength);
					receipt = printText + space + "$50.00";
					mPrinter.PRN_Print(receipt, "UTF-8", false);
					mPrinter.PRN_PrintAndFeedLine(0);

					mPrinter.PRN_Alignment(ALIGN_CENTER);
					printText = "Follow us on twitter";
					mPrinter.PRN_Print(printText, "UTF-8", false);
					mPrinter.PRN_PrintAndFeedLine(1);

					printText = "Call us at 555000000";
					mPrinter.PRN_Print(printText, "UTF-8", false);
					mPrinter.PRN_PrintAndFeedLine(1);

					mPrinter.PRN_PrintDotBitmap1("/mnt/sdcard/facebook.bmp", 1, 0);
					mPrinter.PRN_Alignment(ALIGN_CENTER);
					mPrinter.PRN_PrintAndFeedLine(1);

					mPrinter.PRN_PrintDotBitmap1("/mnt/sdcard/facebook.bmp", 1, 0);
					mPrinter.PRN_Alignment(ALIGN_CENTER);
					mPrinter.PRN_PrintAndFeedLine(1);

					mPrinter.PRN_PrintDotBitmap1("/mnt/sdcard/facebook.bmp", 1, 0);
					mPrinter.PRN_Alignment(ALIGN_CENTER);
					mPrinter.PRN_PrintAndFeedLine(1);

					mPrinter.PRN_PrintDotBitmap1("/mnt/sdcard/facebook.bmp", 1, 0);
					mPrinter.PRN_Alignment(ALIGN_CENTER);
					mPrinter.PRN_PrintAndFeedLine(1);

					printText = "Thank You";
					mPrinter.PRN_Print(printText, "UTF-8", false);
					mPrinter.PRN_PrintAndFeedLine(1);

					printText = "12345678";
					mPrinter.PRN_Print(printText, "UTF-8", false);
					mPrinter.PRN_PrintAndFeedLine(1);

					mPrinter.PRN_Alignment(ALIGN_LEFT);
					mPrinter.PRN_PrintAndFeedLine(5);

					mPrinter.PRN_HalfCutPaper();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	// Returns the padding needed to align left and right items on one line
	private String calculateSpace(String ticketItem, int totalLength) {
		int totalCharSize = totalLength;
		int charLength = ticketItem.length();
		String space = "";
		// Adds one space per missing column. If the text already has totalLength or more
		// characters, the loop never runs and an empty string comes back, so this method never
		// shortens a line.
		for (int i = 0; i < (totalCharSize - charLength); i++) {
			space = space + " ";
		}
		return space;
	}



	/**
	 * Dispatches on the tapped view's id, with all work on the UI thread. Each serial case builds
	 * its own Printer on /dev/ttySAC1 at 38400 baud.
	 */
	public void btnClick(View target) {
		switch (target.getId()) {
		case R.id.button1:// **********定义并打印位图*********
			Printer printer1 = new Printer("/dev/ttySAC1", ComIO.Baudrate.BAUD_38400);// 串口打印机
			// Printing the stored bitmap is skipped when PRN_DefineNVBmp returns false.
			boolean ret = printer1.PRN_DefineNVBmp("/sdcard/lion.bmp");
			if (ret)
				printer1.PRN_PrintNVBitmap(3);
			break;

		case R.id.Button01:// ************打印位图*************
			new Printer("/dev/ttySAC1", ComIO.Baudrate.BAUD_38400).PRN_PrintDotBitmap1("/sdcard/lion.bmp", 0, 0);
			break;

		case R.id.Button02:// ************串口打印********************
			TextView txt = (TextView) findViewById(R.id.editText1);
			txt.getText().toString();
			Printer printer = new Printer("/dev/ttySAC1", ComIO.Baudrate.BAUD_38400);// 串口打印机
			// Chinese mode is turned off before the Vietnamese sample rows, and every PRN_Print
			// call here gets the same second argument, str.
			printer.PRN_DisableChinese();String str="vietnam";
			printer.PRN_Print("Chào các bạn Demo !", str);// 打印文本
			printer.PRN_Print("điều đó có nghĩa rằng tất cả tiếng việt không thể được", str);
			printer.PRN_Print("a ă â d e ê i o ô ó u ư y h p w", str);
			printer.PRN_Print("á ắ ấ đ é ế í ó ố ớ ú ứ ý j q x", str);
			printer.PRN_Print("à ằ ầ b è ề ì ò ồ ờ ù ừ ỳ k r z", str);
			printer.PRN_Print("ả ẳ ẩ c ẻ ể ỉ ỏ ổ ở ủ ử ỷ l s  ", str);
			printer.PRN_Print("ấ ẵ ẫ f ẽ ễ ĩ õ ỗ ỡ ũ ữ ỹ m t _", str);
			printer.PRN_Print("ạ ặ ậ g ẹ ệ ị ọ ộ ợ ụ ự ỵ n v \\", str);
			printer.PRN_Print("A Ă Â D E Ê I O Ô Ơ U  Ư Y H P W", str);
			printer.PRN_Print("Á Ắ Ấ Đ É Ế Í Ó Ố Ớ Ú Ứ Ý J Q X", str);
			printer.PRN_Print("À Ằ Ẩ B È Ề Ì Ò Ồ Ờ Ù Ừ Ỳ K R Z", str);
			printer.PRN_Print("Ả Ẳ Ẩ C Ẻ Ể Ỉ Ỏ Ổ Ở Ủ Ử Ỷ L S ", str);
			printer.PRN_Print("Ã Ẵ Ẫ F Ẽ Ễ Ĩ Õ Ỗ Ỡ Ũ Ữ Ỹ M T ^", str);
			printer.PRN_Print("Ạ Ặ Ậ G Ẹ Ệ Ị Ọ Ộ Ợ Ụ Ự Ỵ N V ~", str);
			printer.PRN_Print("! \" # $ % & ' ( ) * + , - . / @", str);
			printer.PRN_Print("0 1 2 3 4 5 6 7 8 9 : ; < = > ?", str);
			printer.PRN_Print("│┤ ┐ └ ┴ ┬ ├ ─ ┼ ┘┌⌐ ¬ { | }", str);
			printer.PRN_Print("[ ± ≥ ≤ ] ∙ ° ≈ ÷ Φ Σ ½ ¾ ₫ © ® ", str);
			printer.PRN_PrintAndFeedLine(3);
			break;


		case R.id.button2:// **************** 打印机状态查询*********************
			Printer printer11 = new Printer("/dev/ttySAC1", ComIO.Baudrate.BAUD_38400);// 串口打印机
			// The paper status is only logged, not shown on screen.
			boolean ret1 = printer11.PRN_GetPaperStatus();// 判断缺纸状态
			Log.i("printerstatue", ret1 + "");
			break;

		case R.id.button3:// *********读卡模块************
			Button button3 = (Button) findViewById(R.id.button3);
			// The first tap starts polling after a one-second delay, and the next tap removes the
			// callback. reading flips after either branch, so it always matches the label just
			// set.
			if (reading == false) {
				handler.postDelayed(runnable, 1000);
				
				button3.setText("停止读卡");
			} else {
				handler.removeCallbacks(runnable);
				button3.setText("开始读卡");
			}
			reading = !reading;
			break;

		case R.id.button4:// ****************** usb 打印机接口***************
			// Chinese mode is enabled on the shared USB printer before the GB2312 text. Button03
			// and button5 print on the same instance without calling PRN_EnableChinese themselves.
			usbPrinter.PRN_EnableChinese();
			usbPrinter.PRN_Print("test1234", "gb2312");
			boolean have = usbPrinter.PRN_GetPaperStatus();
			Log.i("status", have + "");
			break;

		case R.id.Button03:// **************usb 打印机接口打印*********
			usbPrinter.PRN_Print("123abc测试", "gb2312");
			break;

		case R.id.button5:// *****************usb 打印机接口打印******************
			usbPrinter.PRN_Print("测试test1234", "gb2312");
			break;
		default:
			break;
		}
	}
}
