/*
 * Shows a confirmation dialog for a delivery-platform order, using the locally stored order whose
 * id is set before the dialog is built. onCreateDialog inflates the layout passed through
 * newInstance, creates a Handler, then calls initView. initView reads the order, picks which
 * buttons show from its mode, dispatch type, pay status and order status, and lists its detail
 * rows. The completion button runs deliveredOrder on a worker thread, which posts the parsed
 * server reply, or a failure, to the Handler. Closing goes through onStop, which also removes the
 * fragment.
 */
package sytadex.common.orderhelper.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import sytadex.common.orderhelper.Adapter.ThirdOrderDetailAdapter;
import sytadex.common.orderhelper.CashierFunc;
import sytadex.common.orderhelper.Entity.DietOrderInfoDB;
import sytadex.common.orderhelper.Entity.OH_DietOrderInfo;
import sytadex.common.orderhelper.Init.SystemConfig;
import sytadex.common.orderhelper.OHOnlineInterface.PosApi;
import sytadex.common.orderhelper.R;
import sytadex.common.orderhelper.Util;

/**
 * 第三方配送确认
 */
public class ThirdOrderDispatchSureDialog extends DialogFragment {
	OH_DietOrderInfo orderInfo;
	TextView txt_name;
	TextView txt_phone;
	TextView txt_time;
	TextView txt_ps;
	TextView txt_status;
	ListView list;
	RelativeLayout linear_button;
	LinearLayout linear_phone;
	Button button_ok;// 配送完成
	Button button_off_;// 关闭
	Button button_off;// 关闭
	View view;
	int orderId,type = 0;
	private Handler mHandler;


	/**
	 * Title and layout id go into the arguments bundle, so they are restored when the fragment is
	 * re-created; resourceID is the layout inflated in onCreateDialog.
	 */
	public static ThirdOrderDispatchSureDialog newInstance(int title, int resource) {
		ThirdOrderDispatchSureDialog frag = new ThirdOrderDispatchSureDialog();
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putInt("resourceID", resource);
		frag.setArguments(args);
		return frag;
	}

	/**
	 * Must be called before the dialog is shown, because initView reads orderId inside
	 * onCreateDialog; otherwise the order with id 0 is looked up.
	 */
	public void setOrderId(int orderId){
		this.orderId = orderId;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		 getArguments().getInt("title");
		 int resource = getArguments().getInt("resourceID");
		 view = View.inflate(getActivity(), resource, null);
		 Dialog dlg = new Dialog(getActivity(), R.style.non_dialog);
		 dlg.setContentView(view);
		 // Created on the UI thread, so the worker thread's results are handled here on the UI
		 // thread. what 0 means the request failed, and what 1 carries the parsed JSON reply.
		 // The reply can arrive after the fragment has been detached, so the local status update
		 // and its toast use the application context kept here.
		 final Context appContext = getActivity().getApplicationContext();
		 mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
						case 0:
							if (null != getActivity()) {
								Toast.makeText(getActivity(),
										"订单配送确认失败，请稍后重试", Toast.LENGTH_SHORT)
										.show();
								// On failure the dialog closes itself through onStop, which also
								// removes the fragment.
								onStop();
							}
							break;
						case 1:
							JSONObject json = (JSONObject) msg.obj;
							try {
								// If either key is missing, getString throws; the catch below only
								// logs it, so no toast or alert appears.
								String isSuccess = json.getString("isSuccess");
								String message = json.getString("message");
								if (isSuccess.equals("true")) {
									DietOrderInfoDB orderDB = new DietOrderInfoDB(
											appContext);
									// Status 4 is the value initView treats as delivered, so when
									// the dialog reopens the completion button is hidden and the
									// status reads as finished.
									orderDB.updateStatusData(orderId, 4);
									Toast.makeText(appContext,
											"订单配送成功", Toast.LENGTH_SHORT).show();
									if (null != button_ok) {
										button_ok.setVisibility(View.INVISIBLE);
									}
									// Only unpaid orders close automatically; orderInfo was read
									// in initView, so its pay status is the one from when the
									// dialog opened.
									if (orderInfo.getPayStatus() == 0) {
										onStop();
									}
								} else {
									// A refusal from the server shows the reply's message in an
									// alert. Both alert buttons only close the alert, so this
									// dialog stays open.
									final UIAlertView alertDialog = UIAlertView
											.newInstance();
									alertDialog.setContent("提示",
											"订单配送确认失败，具体原因:" + message,
											"确定", "取消");
									alertDialog.setCancelable(false);
									alertDialog
											.setListener(
													new View.OnClickListener() {
														@Override
														public void onClick(
																View arg0) {
															alertDialog
																	.onStop();
														}
													},
													new View.OnClickListener() {
														@Override
														public void onClick(
																View view) {
															alertDialog
																	.onStop();
														}
													});
									alertDialog.show(
											getFragmentManager(), "");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						default:
							break;
					}
				}
			};
		 // Runs after view is inflated, since every lookup in initView goes through it.
		 initView();
		 return dlg;
	 }
	
	void  initView(){
		txt_name = (TextView) view.findViewById(R.id.textView137);
		txt_phone = (TextView) view.findViewById(R.id.textView138);
		txt_time = (TextView) view.findViewById(R.id.textView139);
		txt_ps = (TextView) view.findViewById(R.id.textView140);
		txt_status = (TextView) view.findViewById(R.id.textView141);
		TextView tv_sender = (TextView) view.findViewById(R.id.tv_sender);
		list = (ListView) view.findViewById(R.id.list_detail);
		linear_button = (RelativeLayout) view
				.findViewById(R.id.relativeLayout1);
		button_ok = (Button) view.findViewById(R.id.button_ok);
		button_off_ = (Button) view.findViewById(R.id.button_submit_);
		button_off = (Button) view.findViewById(R.id.button_submit);
		orderInfo = new CashierFunc(getActivity())
				.getDietInfoById(this.orderId);
		// In mode 6 with dispatch type "0", unpaid orders show the completion button (unless
		// status is already 4) with one close button, while paid orders show only the other close
		// button. Dispatch type "1" hides the relativeLayout1 container and shows a close button.
		// Mode 7 shows a close button and no completion button. Any other mode keeps the layout's
		// defaults.
		if (orderInfo.getOrderMode() == 6) {
			if (orderInfo.getDispatchType().equals("0")) {
				txt_ps.setText("配送方式：自配送");
				if (orderInfo.getPayStatus() == 0) {
					button_off.setVisibility(View.GONE);
					button_off_.setVisibility(View.VISIBLE);
					if (orderInfo.getOrderStatus() == 4) {
						button_ok.setVisibility(View.GONE);
					} else {
						button_ok.setVisibility(View.VISIBLE);
					}
				} else {
					button_off.setVisibility(View.VISIBLE);
					button_off_.setVisibility(View.GONE);
					button_ok.setVisibility(View.GONE);
				}
			} else if (orderInfo.getDispatchType().equals("1")) {
				linear_button.setVisibility(View.GONE);
				button_off.setVisibility(View.VISIBLE);
				txt_ps.setText("配送方式：美团配送");
			}
		} else if (orderInfo.getOrderMode() == 7) {
			txt_ps.setText("配送方式：饿了么配送");
			button_off.setVisibility(View.GONE);
			button_off_.setVisibility(View.VISIBLE);
			button_ok.setVisibility(View.GONE);
		}
		txt_name.setText("顾客姓名：" + orderInfo.getConsignee());
		txt_phone.setText("顾客电话：" + orderInfo.getMobilePhone());
		// createAt is expected in a form like "yyyy-MM-dd HH:mm:ss", where characters 11 to 15
		// give "HH:mm"; substring throws if the string has fewer than 16 characters.
		txt_time.setText("下单时间："
				+ orderInfo.getCreateAt().substring(11, 16));
		tv_sender.setText(orderInfo.getMeituan_sender_info());
		// Mode 6 labels only statuses 3 and 4, and other statuses keep the layout text; every
		// other mode maps the elemeStatus code through Util.getElemeStatus.
		if (orderInfo.getOrderMode() == 6) {
			if (orderInfo.getOrderStatus() == 3) {
				txt_status.setText("当前状态：正在配送");
			}else if(orderInfo.getOrderStatus() == 4){
				txt_status.setText("当前状态：配送完成");
			}
		} else {
			txt_status.setText("当前状态："
				+ Util.getElemeStatus(orderInfo.getElemeStatus()));
		}
		ThirdOrderDetailAdapter adapter = new ThirdOrderDetailAdapter(
				getActivity(),new CashierFunc(getActivity())
				.getDietInfoDetailByOrderID(orderId),
				1);
		list.setAdapter(adapter);
		// The list is sized after the adapter is set, so every detail row shows at full height
		// inside the dialog.
		setTotalHeight(adapter, list);
		
		
		button_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The branch id is turned into a string by concatenating it with an empty string.
				deliveredOrder(SystemConfig.getBranchId() + "", orderId);
			}
		});

		button_off_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onStop();
			}
		});

		button_off.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onStop();
			}
		});
	}
		
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		// Unregisters the hosting activity from the default EventBus. commitAllowingStateLoss lets
		// the removal go through even after the activity has saved its state.
		EventBus.getDefault().unregister(getActivity());
		getActivity().getFragmentManager().beginTransaction().remove(this)
				.commitAllowingStateLoss();
		super.onStop();
	}

	ProgressDialog pd;

	private void deliveredOrder(final String branchId, final int orderId) {
		// Shown on the UI thread and dismissed by the worker thread after it has queued its
		// message, whatever the outcome.
		pd = ProgressDialog.show(getActivity(), "提示", "确认订单配送完成");
		Thread thread = new Thread() {
			public void run() {
				String result;
				try {
					// This is a blocking network call, so it runs off the UI thread; the reply is
					// only handed over as a JSONObject through mHandler.
					result = PosApi.deliveredOrder(branchId, orderId);
					Log.e("deliveredOrder_resule", result);
					JSONObject jsonData;
					// The inner catch handles a reply that is not valid JSON, and the outer catch
					// handles any other failure; both send what 0.
					try {
						jsonData = new JSONObject(result);
						Message msg = new Message();
						msg.obj = jsonData;
						msg.what = 1;
						mHandler.sendMessage(msg);
					} catch (JSONException e) {
						Message msg = new Message();
						msg.what = 0;
						mHandler.sendMessage(msg);
						e.printStackTrace();
					}

				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 0;
					mHandler.sendMessage(msg);
					e.printStackTrace();
				}
				if (pd != null) {
					pd.dismiss();
				}
			}
		};
		thread.start();
	}
	
	/**
	 * measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height. With 3 rows
	 * of 50 px and a 2 px divider, the loop gives 3 × 52 = 156, and the final line adds 2 × (3 −
	 * 1) = 4, for a height of 160.
	 */
	private void setTotalHeight(Adapter adapter_show, ListView listview_now) {
		int len = adapter_show.getCount();
		int totalHeight = 0;
		for (int i = 0; i < len; i++) {
			View listItem = adapter_show.getView(i, null, listview_now);
			listItem.measure(0, 0);
			int list_child_item_height = listItem.getMeasuredHeight() + listview_now.getDividerHeight();
			Log.w("ListView Child Height", "child height=" +list_child_item_height);
			// 统计所有子项的总高度
			totalHeight += list_child_item_height; 
		}
		ViewGroup.LayoutParams params = listview_now.getLayoutParams();
		params.height = totalHeight + listview_now.getDividerHeight()*(len - 1);
		listview_now.setLayoutParams(params);
	}
	
}
