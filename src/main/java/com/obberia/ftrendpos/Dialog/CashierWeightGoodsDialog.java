/*
 * Lets a cashier enter or capture the weight of a weighed goods item, shows the resulting line
 * total, and hands the weight back through OnClickCashierWeightGoodsDialog. A weight can come from
 * raw serial-port bytes that onDataReceived parses according to the mode in the first field of the
 * "directBalanceConfig" value. It can also come from EventBus events, including results from the
 * bound weight service on the "D_1080" model, or from an active read when the weight button is
 * pressed. Parsed serial readings are posted to mHandler, which marks the reading stable and calls
 * showTextAndPrice. That method formats the weight, fills the input box (whose TextWatcher
 * recomputes the price) and, after repeated identical readings, may submit automatically. Keypad
 * presses build a value in strShow that changeShowEdit mirrors into the box, and onStop resets
 * state, unregisters from EventBus, removes the fragment and stops the serial service.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.ftrendpos.Entity.EventEntity;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.Promotion;
import com.obberia.ftrendpos.Entity.PromotionAndGoods;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.LocalServiceOper.SerialPortService;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.ThirdPartyOper.thyb.THWeightService;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.UsbSeriesUtil;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.printer.serialPort.SerialPortPrinter;
import com.thyb.weightservice.IWeight;
import com.thyb.weightservice.Weight;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implementing the serial service callback lets a started SerialPortService deliver raw byte
 * packets straight to onDataReceived.
 */
public class CashierWeightGoodsDialog extends DialogFragment implements SerialPortService.OnReceiveSeriesData {

	private static String TAG = "CashierWeightGoods";
	/**
	 * Receives the confirmed weight and goods; every submit path calls it without a null check, so
	 * it must be set before the dialog can submit.
	 */
	private OnClickCashierWeightGoodsDialog callback;
	private boolean showState;
	private OnFastPayDlgBtnClickListener btnClickListener;
	/**
	 * A new scale reading replaces this with an empty buffer, so the next keypad press starts a
	 * fresh number.
	 */
	private StringBuffer strShow;//拼接需要显示的字符
	private EditText editShow;//显示窗口
	private View view;
	/**
	 * Previous formatted reading, compared in showTextAndPrice both to count identical readings
	 * and to decide whether a lower reading may overwrite the box.
	 */
	private float oldweightFloat = 0.00f;
	/**
	 * Last value parsed in mode "3".
	 */
	private float dingjianOldf = 0.0f;


	/**
	 * Number of consecutive identical readings; reaching 2 (or 1 in mode "1") can trigger an
	 * automatic submit.
	 */
	private int getWeightTime = 0;



    /**
     * Mode "0" drops the first packet; the counter is only incremented on that drop, so every
     * later packet is parsed.
     */
    private int dibaotime = 0;
	IWeight iWeight;
	/**
	 * Holds a "|"-separated string whose first field selects the parsing mode; onDataReceived
	 * reads it on every packet, so it must be loaded before the serial service starts.
	 */
	PosConfig posConfig;

	SerialPortService serialPortService;



	@Override
	public void onDataReceived(byte[] buffer, int size) {
		// The split runs on every packet; configs[0] decides which of the parsers below handles
		// the bytes.
		String[] configs = posConfig.getConfig().split("\\|");

		if (configs[0].equals("0")) {
			try {
				//第一次收到的数据丢弃,不显示
				if (dibaotime==0){
					dibaotime++;
					return;
				}

				String _weight = new String(buffer, "GB2312");
				Log.i("weight", "weight==" + _weight);
				// Mode "0" frames end in "\r", so the reading is the text before the first one,
				// e.g. "1.234\r\n" gives "1.234"; without a "\r" the substring throws and the
				// catch drops the packet.
				weight = _weight.substring(0, _weight.indexOf("\r"));
				Log.i(TAG, "2Read: " + weight);
				Float weightValue = Float.valueOf(weight);
				// Readings above 30 are discarded without updating the display.
				if (weightValue > 30) {
					return;
				}

				// Posting through mHandler runs the UI work on the looper the handler was created
				// on rather than on the thread that delivered the bytes.
				Message message = new Message();
				message.what = 1;
				message.obj = weight;
				mHandler.sendMessage(message);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (configs[0].equals("1")) {
			try {
				Log.i(TAG, "000Read:");
				String _weight = new String(buffer, "GB2312");
				Log.i("weight", "weight==" + _weight);

				// Mode "1" frames can arrive split across packets, so text is appended to the
				// shared weight field until a chunk containing "K" completes the frame.
				if (_weight != null &&!_weight.contains("K")){
					weight+=_weight;
					Log.i(TAG, "01Read: " + _weight);

				}else if (_weight != null &&_weight.contains("K")){
					Log.i(TAG, "1Read: " + weight);
					weight+=_weight;
					Log.i(TAG, "11Read: " + weight);
					// Keeps everything before the first "K"; e.g. chunks "  0.5" and "60KG\r"
					// accumulate to "  0.560KG\r" and become "  0.560".
					weight = weight.substring(0, weight.indexOf("K"));
					Log.i(TAG, "12Read: " + weight);
					weight.replace(" ", "");
					weight.replace("\n", "");
					weight.replace("\r", "");
					Log.i(TAG, "2Read: " + weight);
					Message message = new Message();
					message.what = 1;
					message.obj = weight;
					mHandler.sendMessage(message);
					// Clearing after posting makes the next frame start from an empty buffer.
					weight="";
				}
				// A buffer containing "G" is thrown away, so a trailing "G\r" that arrives after a
				// frame was cut at "K" is not prefixed to the next reading.
				if (weight.contains("G")){
					weight="";
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// This chain continues the one above, so modes 0 and 1 do not reach the final else
		// branch below after their own parsing.
		else if (configs[0].equals("3")){
			try {
				weight = new String(buffer, "GB2312");

				// Keeps only digits and dots from the first 42 characters; the check at the end of
				// each pass stops after index 41.
				final String weightT = weight.toString();
				String weightStr = "";
				for (int i = 0; i < weightT.length(); i++) {
					String substring = weightT.substring(i, i + 1);
					if ((weightT.charAt(i) >= '0' && weightT.charAt(i) <= '9') || substring.equals(".")) {
						weightStr +=substring;
					}
					if (i>40) {
						break;
					}
				}

				// Takes two characters before the first dot through three after it; e.g. digits
				// "0012.345" have the dot at 4, giving substring(2, 8) = "12.345". Fewer than
				// three decimals makes the substring throw and the packet is dropped.
				int i = weightStr.indexOf(".");
				if (i!=-1){
					weightStr = weightStr.substring(i-2>0?i-2:0, i+4);
					float weightF = Float.parseFloat("" + weightStr);

					Message message = new Message();
					message.what = 1;
					message.obj = "" + weightF;
					mHandler.sendMessage(message);
					dingjianOldf = weightF;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if (configs[0].equals("4")){
			try {
				weight = new String(buffer, "GB2312");
				String dest = "";
				if (weight != null) {
					// The whitespace-free copy is used only for the length test; the fixed offsets
					// below are applied to the raw string.
					Pattern p = Pattern.compile("\\s*|\t|\r|\n");

					Matcher m = p.matcher(weight);
					dest = m.replaceAll("");
				}
				Log.i("linluo", dest);

				// Raw text is at least as long as dest, so 16 stripped characters guarantee that
				// the cut of characters 7 to 15, then its first 7 (characters 7 to 13), stays in
				// range.
				if (dest.length() >= 16) {
					String weight_r = weight.substring(7, 16);
					weight_r = weight_r.substring(0, 7);
					Log.i("weight_r", weight_r);
					float weightF = Float.parseFloat("" + weight_r);
					Message message = new Message();
					message.what = 1;
					message.obj = "" + weightF;
					mHandler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			try {
				weight = new String(buffer, "GB2312");
				Log.i(TAG, "01Read: " + weight);

				// Remaining modes, including "2" and "5", split the packet on "\r" and look for a
				// piece of at least four characters holding "+" followed later by "KG".
				String[] results = weight.split("\r");
				Log.i(TAG, "02Read: " + results + "," + results.length);
				float weightF = 0.00f;
				for (int i = 0; i < results.length; i++) {
					results[i] = results[i].replaceAll(" ", "");
					results[i] = results[i].replaceAll("\r", "");
					results[i] = results[i].replaceAll("\n", "");
					results[i] = results[i].replaceAll("\n\r", "");
					if (results[i].length()>=4) {
						String weightT = results[i];
						weightT = weightT.replace("\n", "");
						weightT = weightT.replace("\n\r", "");
						Log.i(TAG, "0334Read: " + weightT);

						int plusPoint = weightT.indexOf("+");
						if (plusPoint >= 0) {
							weightT = weightT.substring(plusPoint+1, weightT.length());


							Log.i(TAG, "03344Read: " + weightT);
							int kgPoint = weightT.indexOf("KG");
							if (kgPoint >= 0) {
								// After the first cut the "+" is usually gone, so indexOf gives -1
								// and the start becomes 0; e.g. "ST,GS,+ 1.250KG" stripped to
								// "ST,GS,+1.250KG" yields "1.250".
								weightT = weightT.substring(weightT.indexOf("+")+1, kgPoint);
								Log.i(TAG, "0335Read: " + weightT);
								// Prefixing "0" lets an empty slice parse as 0, and "01.250"
								// parses as 1.25.
								weightF = Float.parseFloat("0" + weightT);

								Log.i(TAG, "04Read: " + weightF);
							Message message = new Message();
							message.what = 1;
							message.obj = "" + weightF;
							mHandler.sendMessage(message);
								// Only the first matching piece of a packet is reported.
								return;
							}

						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


	}

	/**
	 * Each pass tests index i of the already-shortened string, so the index and the cut move
	 * together; "0005" becomes "05", and the loop bound always leaves the last character.
	 */
	String getResult(String weightT) {
		for (int i = 0; i < weightT.length() - 1; i++) {
			String substring = weightT.substring(i, i + 1);
			if (substring.equals("0")) {
				weightT = weightT.substring(i + 1, weightT.length());
			} else {
				break;
			}
		}
		return weightT;
	}

	/**
	 * Text messages from the serial service are ignored.
	 */
	@Override
	public void onMessage(String message) {

	}

	/**
	 * Shared parse buffer; in mode "1" it carries partial frames from one packet to the next.
	 */
	private String weight = "";

	/**
	 * Codes 1 and 3 both mark the reading stable and show it, and code 2 only marks it unstable;
	 * this class posts only code 1.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case 1:
					weightStable();
					showTextAndPrice((String) msg.obj);
					break;
				case 2:
					weightUnStable();
					break;

				case 3:
					weightStable();
					showTextAndPrice((String) msg.obj);
					break;
				default:
					break;
			}


		}
	};


	/**
	 * Casts the argument, so an object that does not implement the interface throws
	 * ClassCastException here.
	 */
	public void setCallback(Object object) {
		this.callback = (OnClickCashierWeightGoodsDialog) object;
	}

	public OnClickCashierWeightGoodsDialog getCallback() {
		return callback;
	}

	public void setCallback(OnClickCashierWeightGoodsDialog callback) {
		this.callback = callback;
	}

	public boolean isShowState() {
		return showState;
	}

	public void setShowState(boolean showState) {
		this.showState = showState;
	}

	public Goods getGoods() {
		return goods;
	}

	public void setGoods(Goods goods) {
		this.goods = goods;
	}

	private Goods goods;
	private HashMap<String, Double> hm;

	/**
	 * The title and resource id go into the argument bundle, while goods is held in a plain field
	 * set on the new instance.
	 */
	public static CashierWeightGoodsDialog newInstance(int title, int r_id, int showMode, Goods goods) {
		CashierWeightGoodsDialog frag = new CashierWeightGoodsDialog();
		frag.setGoods(goods);
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putInt("resourceID", r_id);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.dialog_cashier_weightgoods, null);
		Dialog dlg = new Dialog(getActivity(), R.style.non_dialog);
		dlg.setContentView(view);
		tv_stable = (TextView) view.findViewById(R.id.tv_stable);
		// The status label starts as unstable until the first reading arrives.
		weightUnStable();
		btnClickListener = new OnFastPayDlgBtnClickListener();
		strShow = new StringBuffer("");



		//D_1080 机型使用另一种方式获取重量
		if (MyResManager.getInstance().model.equals("D_1080")){
			EventBus.getDefault().register(this);



			// Binds THWeightService; its readings come back later as THGetWResult events handled
			// in onEventMainThread.
			Intent intent = new Intent();
			intent.setAction("com.thyb.weight");   //自定义action
			intent.setPackage("com.obberia.ftrendpos");    //自定义action是称对应的service
			getActivity().bindService(intent, new THWeightService(), Context.BIND_AUTO_CREATE);
		}else {
			// The stored default "0" means no direct scale is configured, which leads to the COM1
			// / 9600 / "$" fallback below.
			if (posConfig == null) {
				posConfig = new CashierFunc(getActivity()).selectConfigData("directBalanceConfig", "0");
			}

			// The value is read as mode|port|baud|command; modes "0" to "5" start a listening
			// serial service, while any other mode keeps baud and command for active reads from
			// the weight button.
			if (posConfig != null && !posConfig.getConfig().equals("0")) {
				try {
					String[] configs = posConfig.getConfig().split("\\|");
					port = configs[1];
					defaultIndex = configs[0];
					Log.i("weight", "********************1" + configs[0]);
					if (configs[0].equals("0")) {
						serialPortService = new SerialPortService(port);
						serialPortService.setCallback(this);
						serialPortService.setdefaultIndex(defaultIndex);
						serialPortService.setTime(0);
						serialPortService.start();

					} else if (configs[0].equals("1")) {
						serialPortService = new SerialPortService(port);
						serialPortService.setCallback(this);
						serialPortService.setdefaultIndex(defaultIndex);
						// Mode "1" is the only listening mode configured with setTime(1); the
						// others use 0.
						serialPortService.setTime(1);

						serialPortService.start();
					} else if (configs[0].equals("2")) {

						serialPortService = new SerialPortService(port);
						serialPortService.setCallback(this);
						serialPortService.setdefaultIndex(defaultIndex);
						serialPortService.setTime(0);

						serialPortService.start();

					} else if (configs[0].equals("3")) {
						serialPortService = new SerialPortService(port);
						serialPortService.setCallback(this);
						serialPortService.setdefaultIndex(defaultIndex);
						serialPortService.setTime(0);
						serialPortService.start();
					}else if (configs[0].equals("4")){
						//linluo 秤
						serialPortService = new SerialPortService(port);
						serialPortService.setCallback(this);
						// Mode "4" uses startlinluo and sets no default index or time.
						serialPortService.startlinluo();
					}
					else if (configs[0].equals("5")){
						//新大陆电子秤
						serialPortService = new SerialPortService(port);
						serialPortService.setCallback(this);
						serialPortService.setdefaultIndex(defaultIndex);
						serialPortService.setTime(0);
						serialPortService.start();
					}
					else {
						// bau and getW are set only here and in the fallback, and the weight
						// button reads actively only when port, bau and getW are all non-empty.
						bau = Integer.parseInt(configs[2]);
						getW = configs[3];
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				port = "COM1";
				bau = 9600;
				getW = "$";
			}

		}
		initView();
		// The guard avoids a second registration on the "D_1080" path, which registered above.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		return dlg;
	}

	@Override
	public void onResume() {
		super.onResume();

	}


	private TextView tv_stable;

	/*
	 * 重量稳定
	 * */
	void weightStable() {
		// The activity check keeps the label and resource lookups from running after the fragment
		// is detached.
		if (getActivity() != null) {
			tv_stable.setText("稳定,请点击确定");
			tv_stable.setTextColor(getResources().getColor(R.color.green_1));
		}
	}

	/*
	 * 重量不稳定
	 * */
	void weightUnStable() {
		if (getActivity() != null) {
			tv_stable.setText("不稳定,请等待");
			tv_stable.setTextColor(getResources().getColor(R.color.red));
		}
	}

	void showMessage(String message) {

		// Both buttons simply close the alert.
		final UIAlertView builder = UIAlertView.newInstance();
		builder.setContent("提示", message, "确定", "取消");
		builder.setCancelable(false);
		builder.setListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				builder.onStop();
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				builder.onStop();
			}
		});

		builder.show(getFragmentManager(), "");
	}





	public interface OnClickCashierWeightGoodsDialog {
		/**
		 * edit carries the weight being confirmed, not a price.
		 */
		void OnClickCashierWeightGoodsDialogSure(float edit, Goods goods);
	}

	//当关闭这个对话框的时候  就需要关闭当前线程并且清空重量  这个不关闭的话  会出现重量变化
	@Override
	public void onStop() {
		showState = false;
		// Clearing the weight keeps a reopened dialog from starting with a stale reading.
		weightFloat = 0f;
		System.gc();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		// The dialog removes itself by tag, and commitAllowingStateLoss lets the removal go ahead
		// even after the activity has saved its state.
		final Fragment fragment = getActivity().getFragmentManager().findFragmentByTag(getTag());
		getActivity().getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
		super.onStop();

		// Submit and cancel paths call onStop directly, so this also stops the serial listener
		// when the cashier closes the dialog.
		if (serialPortService != null) {
			serialPortService.stop();
		}
	}

	private void initView() {

		TextView weightUnit = (TextView) view.findViewById(R.id.textView108);
		// Unit code 0 labels the field in kilograms and any other number in grams; Integer.valueOf
		// throws if the stored value is not numeric.
		PosConfig weightposConfig = new CashierFunc(getActivity()).selectConfigData("config.weight.unit", "0");
		Integer unitCode = Integer.valueOf(weightposConfig.getConfig());
		if(unitCode == 0){
			weightUnit.setText("重量(千克)");
		}else{
			weightUnit.setText("重量(克)");
		}

		Button button0 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num0);
		Button button1 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num1);
		Button button2 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num2);
		Button button3 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num3);
		Button button4 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num4);
		Button button5 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num5);
		Button button6 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num6);
		Button button7 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num7);
		Button button8 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num8);
		Button button9 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num9);
		Button buttonDel = (Button) view.findViewById(R.id.button_cashier_cashier_discount_del);
		Button buttonDot = (Button) view.findViewById(R.id.button_cashier_cashier_discount_dot);
		Button buttonCancle = (Button) view.findViewById(R.id.button_cashier_cashier_discount_cancle);
		Button buttonPay = (Button) view.findViewById(R.id.button_cashier_cashier_discount_pay);
		Button btn_weight = (Button) view.findViewById(R.id.btn_weight);
		button0.setOnClickListener(btnClickListener);
		button1.setOnClickListener(btnClickListener);
		button2.setOnClickListener(btnClickListener);
		button3.setOnClickListener(btnClickListener);
		button4.setOnClickListener(btnClickListener);
		button5.setOnClickListener(btnClickListener);
		button6.setOnClickListener(btnClickListener);
		button7.setOnClickListener(btnClickListener);
		button8.setOnClickListener(btnClickListener);
		button9.setOnClickListener(btnClickListener);
		btn_weight.setOnClickListener(btnClickListener);
		buttonDel.setOnClickListener(btnClickListener);
		buttonDot.setOnClickListener(btnClickListener);
		buttonCancle.setOnClickListener(btnClickListener);
		buttonPay.setOnClickListener(btnClickListener);
		editShow = (EditText) view.findViewById(R.id.edit_chashier_cashier_discount_show);
		editShow.setText("");
		// Every change to the box recomputes the line total, whether it comes from typing, a scale
		// reading or a reset.
		editShow.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (editShow.getText().toString().length() != 0) {
					EditText editText13 = (EditText) view.findViewById(R.id.editText13);


					try {
						// Ten or more characters drop the last keypad character and rewrite the
						// box, which fires this watcher again with the shorter value.
						if (editShow.getText().toString().length() >= 10) {
							strShow.deleteCharAt(strShow.length() - 1);
							changeShowEdit();
							Toast.makeText(getActivity(), "数量太大,请返回修改", Toast.LENGTH_SHORT).show();
						} else {
							float goodsPrice = 0;
							// Under member policy 2, mem_price_used picks mem_price (1) or
							// mem_price2 (2); any other value leaves the price at 0. Otherwise the
							// sale price is used.
							if (MyResManager.getInstance().theCashingMessage.mg != null && MyResManager.getInstance().theCashingMessage.mg.getPreferential_policy() == 2) {
								if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
									goodsPrice = goods.getMem_price();
								} else if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {
									goodsPrice = goods.getMem_price2();
								}
							} else {
								goodsPrice = goods.getSale_price();
							}
							// An eligible special-price promotion overrides the price just chosen.
							goodsPrice = goodsSpecial(goodsPrice);
	
							// e.g. weight 0.75 at price 12 gives 9.0, shown through toTwoFloat.
							float totalPrice = Float.parseFloat(editShow.getText().toString()) * goodsPrice;
							editText13.setText(ContextUtil.toTwoFloat("" + totalPrice));

						}
					} catch (Exception e) {
						// A parse failure resets both fields to "0", and setting the box re-enters
						// this watcher with a valid value.
						editText13.setText("0");
						editShow.setText("0");
						strShow = new StringBuffer();
						e.printStackTrace();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	private String phoneInput = "";
	/**
	 * Current weight; getWeightAndClose submits it as it stands, and changeShowEdit and the scale
	 * paths overwrite it.
	 */
	private float weightFloat = 0.00f;
	private String port = "";//串口  ,默认是COM1
	private int bau = 0;//波特率，默认是9600
	private String getW = "";//特殊的获取重量的方式


	private String defaultIndex = "";
	float lastWeight = 0.0f;
	float nowWeight = 0.0f;

	//获取重量
	void showTextAndPrice(String weight) {
		try {
			// Resetting the keypad buffer makes digits typed after a reading start a new number
			// rather than extend the old one.
			strShow = new StringBuffer();
			weightFloat = Float.parseFloat(weight);
			if (weight != null && !weight.equals("")) {
				weightFloat = Float.parseFloat(weight);

				PosConfig continuousweightConfig = new CashierFunc(getActivity()).selectConfigData("continuousweight");
				// In continuous mode, the scale reading includes items already in the cart, so the
				// weights of non-package weighed lines are subtracted; e.g. 0.5 in the cart and a
				// reading of 0.8 leave 0.3.
				if (continuousweightConfig.getConfig().equals("1")) {
					float hasWeight = 0f;
					for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
						if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getIsPackage() != 1 && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getTo_weigh() == 1) {
							hasWeight = hasWeight + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getAmount();
						}
					}

					weightFloat = weightFloat - hasWeight;

					// A negative result shows a warning and returns before oldweightFloat is
					// updated.
					if (weightFloat < 0) {
						Toast.makeText(getActivity(), "连续取重，结账前，请不要拿走商品", Toast.LENGTH_SHORT).show();
						return;
					}
				}

				weightFloat = ContextUtil.formatDishAmount(weightFloat, getActivity());

				Log.e("weightFloat", "" + (weightFloat));
				// Increases are always shown, but a drop of 0.5 or more is not written to the box;
				// e.g. 1.2 then 0.6 leaves 1.2 displayed.
				if (oldweightFloat - weightFloat < 0.5) {
					editShow.setText(weightFloat + "");

				}
				//增加两次重量保持不变，实现自动结束
				if (oldweightFloat == weightFloat) {
					getWeightTime++;
				} else {
					getWeightTime = 0;
				}
				// Starting from count 0, three identical readings in a row reach 2; in mode "1"
				// two in a row are enough.
				if (getWeightTime >= 2||(defaultIndex.equals("1")&&getWeightTime>=1)) {

					PosConfig autooffposConfig = new CashierFunc(getActivity()).selectConfigData("autooffweight");
					// Automatic submission happens only when "autooffweight" is "0".
					if (autooffposConfig.getConfig().equals("0")) {


						try {
							// The value submitted is read from the box, which can differ from
							// weightFloat when a drop was suppressed above.
							float newPrice = Float.parseFloat(editShow.getText().toString());
							// An empty scale reads 0; resetting the count stops repeated zero
							// readings from submitting and restarts the counting.
							if (newPrice == 0f) {
								//确保只有一次加入购物车
								getWeightTime = 0;
								return;
							}

							callback.OnClickCashierWeightGoodsDialogSure(newPrice, goods);
							editShow.setText("");
							onStop();

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}
				oldweightFloat = weightFloat;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	public float goodsSpecial(float price) {
		// Scans the promotions linked to the goods; type 1 applies only when a member (ms) is
		// present and type 2 only when none is. The first eligible type 11 promotion supplies the
		// special price, and otherwise the input price is returned unchanged.
		List<PromotionAndGoods> pags = new CashierFunc(getActivity()).getPAGByGoodsCode(goods.getId());
		if (pags.size() != 0) {
			for (int i = 0; i < pags.size(); i++) {
				final PromotionAndGoods pag = pags.get(i);
				Promotion pro = new CashierFunc(getActivity()).getPromotionById(pag.getPromotion_id() + "");
				if ((pro.getFor_customer_type() != 1 || MyResManager.getInstance().theCashingMessage.ms != null)
						&& (pro.getFor_customer_type() != 2 || MyResManager.getInstance().theCashingMessage.ms == null)) {
					if (pro.getPromotion_type() == 11) {

						price = pag.getSpecial_price();
						break;
					}
				}
			}

		}
		return price;
	}


	//在服务接口取到重量的时候调用
	void getWeightAndClose() {
		// Submits weightFloat exactly as the event handler set it, then clears the box and closes.
		callback.OnClickCashierWeightGoodsDialogSure(weightFloat, goods);
		editShow.setText("");
		weightFloat = 0f;
		onStop();
	}


	/**
	 * Used for service results; it only fills the box and does not touch the stability label or
	 * the auto-submit count.
	 */
	void showWeight(String weight) {
		strShow = new StringBuffer();
		editShow.setText("");
		weightFloat = Float.parseFloat(weight);
		if (weight != null && !weight.equals("")) {
			weightFloat = Float.parseFloat(weight);
			weightFloat = ContextUtil.formatDishAmount(weightFloat, getActivity());
			editShow.setText(weightFloat + "");
		}
	}


	//更新输入框内容
	private void changeShowEdit() {
		try {
			// Mirrors the keypad buffer into weightFloat. An empty buffer shows 0, and an
			// unparsable one such as "1.2." leaves weightFloat and the box at the previous value.
			phoneInput = strShow.toString();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), "请输入正确的内容", Toast.LENGTH_LONG).show();
			if (strShow.length() > 0) {
				strShow.delete(0, strShow.length());
			}
			phoneInput = "";
		}
		if (phoneInput != null && !phoneInput.equals("")) {
			try {
				weightFloat = Float.parseFloat(phoneInput);
				weightFloat = ContextUtil.formatDishAmount(weightFloat, getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (phoneInput != null && phoneInput.equals("")) {
			phoneInput = "0";
			weightFloat = Float.parseFloat(phoneInput);
			weightFloat = ContextUtil.formatDishAmount(weightFloat, getActivity());
		}
		editShow.setText(weightFloat + "");
	}


	class OnFastPayDlgBtnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				case R.id.button_cashier_cashier_discount_num7:
					strShow.append(7);
					changeShowEdit();
					break;
				case R.id.button_cashier_cashier_discount_num8:
					strShow.append(8);
					changeShowEdit();
					break;
				case R.id.button_cashier_cashier_discount_num9:
					strShow.append(9);
					changeShowEdit();
					break;
				case R.id.button_cashier_cashier_discount_cancle:
					// Cancel closes without calling the callback.
					onStop();
					break;
				case R.id.button_cashier_cashier_discount_del:
					// Deleting from an empty buffer leaves it empty, and changeShowEdit then shows
					// 0.
					if (strShow.length() > 0) {
						strShow.deleteCharAt(strShow.length() - 1);
					}
					changeShowEdit();
					break;
				case R.id.button_cashier_cashier_discount_num4:
					strShow.append(4);
					changeShowEdit();
					break;
				case R.id.button_cashier_cashier_discount_num5:
					strShow.append(5);
					changeShowEdit();
					break;
				case R.id.button_cashier_cashier_discount_num6:
					strShow.append(6);
					changeShowEdit();
					break;
				case R.id.button_cashier_cashier_discount_num1:
					strShow.append(1);
					changeShowEdit();
					break;
				case R.id.button_cashier_cashier_discount_num2:
					strShow.append(2);
					changeShowEdit();
					break;
				case R.id.button_cashier_cashier_discount_num3:
					strShow.append(3);
					changeShowEdit();
					break;
				case R.id.button_cashier_cashier_discount_dot:
					strShow.append('.');
					changeShowEdit();
					break;
				case R.id.button_cashier_cashier_discount_num0:
					strShow.append(0);
					changeShowEdit();
					break;
				case R.id.button_cashier_cashier_discount_pay:
					try {
						// Manual confirmation rejects a zero weight with a warning and keeps the
						// dialog open; an unparsable box is caught and ignored.
						float newPrice = Float.parseFloat(editShow.getText().toString());
						if (newPrice == 0f) {
							Toast.makeText(getActivity(), "重量不能为0", Toast.LENGTH_SHORT).show();
							return;
						}


						callback.OnClickCashierWeightGoodsDialogSure(newPrice, goods);
						editShow.setText("");
						onStop();

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case R.id.btn_weight:
					if (MyResManager.getInstance().model.equals("D_1080")){
						// On "D_1080" the button only asks the weight service for a reading, which
						// returns as a THGetWResult event.
						EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.THGetWRequest));
					}else {
						if (!port.equals("") && bau != 0 && !getW.equals("")) {
							//使用这种直连方式的操作方式的 点击 重量的时候 点击会去主动获取
							Log.e("defaultIndex", "******************"+defaultIndex);
							String weight = "0";
							// Active reads branch on the mode in defaultIndex; for a mode other
							// than "0", "1" or "2" the weight stays "0".
							if (defaultIndex.equals("0")) {
								System.gc();
								// Two reads are taken with a pause between them on the calling
								// thread; the second overwrites the first unless it throws.
								for (int i = 0; i < 2; i++) {
									try {
										weight = SerialPortPrinter.getWeight(port, bau, 8, 0, 1, 0,getW);

										weight = weight.substring(0, weight.indexOf("\r"));
									} catch (Exception e) {
										e.printStackTrace();
									}
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}

							} else if (defaultIndex.equals("1")) {

								for (int i = 0; i < 2; i++) {
									weight = SerialPortPrinter.getWeightDAHUA(port, bau, 8, 0, 1, 0);
									try {
										Thread.sleep(800);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							} else if (defaultIndex.equals("2")) {
								for (int i = 0; i < 2; i++) {
									try {
										weight = SerialPortPrinter.getWeight(port, bau, 8, 0, 1, 0,getW);
										Log.e("weight", weight + "");

										// The reply is split on four spaces and only the first
										// field is parsed.
										String[] results = weight.split("    ");
										if (results.length > 0 && results[0].length() > 0) {


											String weightT = results[0];
											//去掉开头的 0
											int k = 0;
											while (k < weightT.length() - 1 && weightT.substring(k, 1).equals("0")) {
												weightT = weightT.substring(1, weightT.length());
												i++;
											}
											weightT = weightT.replace(" ", "").replace("\n\r", "");
											Log.e("weight", weightT.length() + "");
											// If characters 4 to 7 repeat characters 0 to 3, the
											// first four are kept; e.g. "25002500" gives "2500",
											// and dividing by 1000 gives 2.5. Otherwise a leading
											// "1" keeps four characters and anything else keeps
											// five.
											if (weightT.substring(4, 8).equals(weightT.substring(0, 4))) {
												weightT = weightT.substring(0, 4);
											} else if (weightT.substring(0, 1).equals("1")) {
												weightT = weightT.substring(0, 4);
											} else {
												weightT = weightT.substring(0, 5);
											}


											weight = (Float.parseFloat("0" + weightT) / 1000f) + "";
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									try {
										Thread.sleep(300);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}

							// The actively read value goes through the same path as listened
							// readings, including continuous-weight subtraction and the
							// auto-submit count.
							showTextAndPrice(weight);
						}
					}


					break;

				default:
					break;
			}
		}
	}

	/**
	 * 获取重量
	 */
	public void onEventMainThread(EventEntity eventEntity) {
		// A GET_WEIGHT event submits at once; an unparsable argument drops the event without
		// closing the dialog.
		if (eventEntity != null && eventEntity.getEventType() == EventEntity.EVENT_TYPE.GET_WEIGHT) {
			try {
				String weight = (String) eventEntity.getArg();
				weightFloat = Float.parseFloat(weight);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			getWeightAndClose();
		}
		if (eventEntity != null && eventEntity.getEventType() == EventEntity.EVENT_TYPE.GET_USBSERIES_WEIGHT) {
			Log.i(UsbSeriesUtil.TAG, "GetWeight" + (String) eventEntity.getArg());
			try {
				String weight = (String) eventEntity.getArg();
				// USB serial readings go through showTextAndPrice, so they can also auto-submit
				// after repeated identical values.
				showTextAndPrice(weight);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

		}
		if (eventEntity != null && eventEntity.getEventType() == EventEntity.EVENT_TYPE.THGetWResult) {
			if (eventEntity.getArg() != null) {
				final Weight weight = (Weight) eventEntity.getArg();
				double weightF;
				// Net weight is scaled by 0.001 before display, e.g. 1250 becomes 1.25, and the
				// value is only shown, not submitted.
				weightF = weight.getNetWeight() * 0.001;
				showWeight(weightF + "");

			}
		}
	}

}
