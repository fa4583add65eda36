/*
 * Takes a member card number from a text field and, when Enter is pressed, replaces the member's
 * current card with it on the server. The work runs on background threads. If there is no AES
 * session key yet, a secure connection is set up first. deleteCard then looks up the member's
 * card, stops if it already has the entered number, otherwise deletes the old card, and
 * addMemberCard registers the new number. Results reach the UI through handler, where codes 0, 1
 * and 2 show failure, success and same-card alerts.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obberia.ftrendpos.Entity.Membership;
import com.obberia.ftrendpos.LogOper.CrashHandler;
import com.obberia.ftrendpos.LogOper.LogHandler;
import com.obberia.ftrendpos.OnlineInterface.PosApi;
import com.obberia.ftrendpos.OnlineInterface.util.AESUtils;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKey;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportTheLossDialog extends DialogFragment implements View.OnClickListener {

	private Button report_sure;
	private Button report_cancal;
	private EditText cardCode;
	
	private View view;


	/**
	 * create a Fragment with a given title and source.
	 */
	public static ReportTheLossDialog newInstance(int title, int r_id,
			int showMode) {

		ReportTheLossDialog frag = new ReportTheLossDialog();
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putInt("resourceID", r_id);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		int title = getArguments().getInt("title");
		int r_id = getArguments().getInt("resourceID");

		view = View.inflate(getActivity(), r_id, null);
		Dialog dlg = new Dialog(getActivity(), R.style.black1_dialog);

		dlg.setContentView(view);
		
		initView();

		return dlg;
	}

	private void initView() {
		
		// Only Enter on key-down submits, and returning true consumes that event. Key-up and all
		// other keys return false and reach the field as usual.
		View.OnKeyListener onKey = new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				 boolean consume = false;
	                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
	                     && event.getAction() == KeyEvent.ACTION_DOWN) {
	                	reportTheLoss(cardCode.getText().toString().trim());
	                    consume = true;
	                }
	                return consume;
			}
		};
		
		cardCode = (EditText) view.findViewById(R.id.report_member_card);
		cardCode.setOnKeyListener(onKey);

		
	
		report_sure = (Button) view.findViewById(R.id.report_sure);
		report_cancal = (Button) view.findViewById(R.id.report_cancal);
		
		report_sure.setOnClickListener(this);
		report_cancal.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.report_cancal:
			dismiss();
			break;
		// The confirm button only closes the dialog; submitting happens through the Enter key
		// handler.
		case R.id.report_sure:
			dismiss();
			break;
		default:
			break;
		}
	}

	
	
	/**
	 * 
	 * 报失
	 * 
	 * 流程:先建立安全连接,再根据会员信息获取卡信息,如果卡信息里的卡号跟输入的卡号相同,提示用户不需要补卡,
	 * 否则删除原卡,并且初始化新卡
	 * 
	 */
	private void reportTheLoss(final String cardCode) {
        //获取到会员卡号，直接去请求接口
		if(cardCode==null||cardCode.length()==0||cardCode.equals("null")){
			// The text "null" is rejected like an empty value, so such input prompts a new swipe
			// instead of a server call.
			Toast.makeText(getActivity(), "获取卡号失败，请重新刷卡", Toast.LENGTH_SHORT).show();
		}else{
			final Thread thread = new Thread() {
				public void run() {
					super.run();
					// An empty aes means there is no session key yet. getSafeConnection is tried
					// once, and if it returns false only a log line is written.
					if (MyResManager.getInstance().aes.equals("")) {
						// 尚未建立安全连接
						try {
							if (MyResManager.getInstance().getSafeConnection(getActivity())) {
								deleteCard(cardCode);
							} else {
								try {
									LogHandler.getInstance().saveLogInfo2File("安全连接未建立，建立安全连接");
								} catch (Exception e2) {
									e2.printStackTrace();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						deleteCard(cardCode);
					}
				}
			};

			thread.start();
		}
	}

	private Membership myMs;
	/**
	 * 删除会员原卡后为会员绑定新卡
	 */
	private void deleteCard(String cardCode) {
		try {
		String aes_session = MyResManager.getInstance().aes;
		SecretKey secretKey = AESUtils.getKey(aes_session);

		// Reads this.myMs, so setMembership must have run before submitting. The reply is JSON
		// text whose Card field is itself a JSON string.
		String result = PosApi.getCardByHolderId(this.myMs.getServer_id(), secretKey);

			Log.i("Card_CardByHolderId", ""+result);
			JSONObject jsonObject1 = new JSONObject(result);
			String Result = jsonObject1.getString("Result");
			if (Result.equals("SUCCESS")) {
				JSONObject cardJson = new JSONObject(jsonObject1.getString("Card"));
				if (cardJson != null) {
					String oldCardCode = cardJson.getString("code");//获得老的卡号
					// Same number: the thread posts message 2 and returns, so no card is deleted
					// or added.
					if(oldCardCode.equals(cardCode)){
						handler.sendEmptyMessage(2);
						return;
					}else{
						// The deletion reply is only logged. The flow goes on to bind the new card
						// whatever it says, and also when Result was not SUCCESS.
						String deleCard = PosApi.deleCard(oldCardCode,MyResManager.getInstance().authCardCode, secretKey);
						Log.i("Card_deleCard", ""+deleCard);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in lookup, parsing or deletion posts message 0 with the network-error
			// text and skips binding.
			handler.obtainMessage(0, "网络连接异常,请检查您的网络连接").sendToTarget();
			return;
		}
		//绑定新卡
		addMemberCard(this.myMs.getServer_id() + "", cardCode);
	}
	
	

	public void setMembership(Membership myMs) {
		this.myMs = myMs;
	}

	/**
	 * new Handler() binds to the Looper of the thread that constructs the dialog, so handleMessage
	 * runs there even though the worker threads post the messages.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Messages that arrive after the fragment is detached are dropped, since the alerts
			// need an activity and a fragment manager.
			if (getActivity() != null) {
				switch (msg.what) {
				case 0:
					final UIAlertView builder = UIAlertView.newInstance();
					builder.setContent("提示", "操作失败,原因:" + msg.obj, "确定", "取消");
					builder.setCancelable(false);
					builder.setListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							builder.onStop();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							builder.onStop();
						}
					});
					builder.show(getFragmentManager(), "");
					break;
				// Only the success alert's buttons also dismiss this dialog; msg.obj, the holder
				// id, is not shown.
				case 1:
					final UIAlertView builder1 = UIAlertView.newInstance();
					builder1.setContent("提示", "补卡成功", "确定", "取消");
					builder1.setCancelable(false);
					builder1.setListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							builder1.onStop();
							dismiss();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							builder1.onStop();
							dismiss();
						}
					});
					builder1.show(getFragmentManager(), "");
					break;
				case 2:
					final UIAlertView builder2 = UIAlertView.newInstance();
					builder2.setContent("提示", "卡号与原卡号一致，无需补卡", "确定", "取消");
					builder2.setCancelable(false);
					builder2.setListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							builder2.onStop();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							builder2.onStop();
						}
					});
					builder2.show(getFragmentManager(), "");
					break;
				default:
					break;
				}
			}
		}
	};
	
	
	

	/**
	 * 为会员添加证件
	 * @param holderId 会员信息,这里是用户的ServerId
	 * @param code 证件号码,这里是刷卡获取到的卡号
	 */
	private void addMemberCard(final String holderId, final String code) {
		// Starts its own thread even when called from deleteCard's worker thread.
		Thread thread = new Thread() {
			public void run() {
				try {
					SecretKey secretKey = AESUtils.getKey(MyResManager.getInstance().aes);
					String result = PosApi.initUserCard(code, MyResManager.getInstance().authCardCode, holderId,
							secretKey);
					Log.i("initUserCard", ""+result);
					
					JSONObject jsonObject = new JSONObject(result);
					// Any Result other than FAILURE counts as success. A missing Result key makes
					// getString throw JSONException, which the catch below handles.
					if (jsonObject != null && !jsonObject.getString("Result").equals("FAILURE")) {
						Message message = new Message();
						message.what = 1;
						message.obj = holderId;
						handler.sendMessage(message);
					} else if (jsonObject != null && jsonObject.getString("Result").equals("FAILURE")) {
						Message message = new Message();
						message.what = 0;
						// The server's Message field becomes the reason shown in the failure
						// alert.
						message.obj = jsonObject.get("Message");
						handler.sendMessage(message);
					} else {
						CrashHandler.getInstance().saveCrashInfo2File(
								"initUserCard接口返回了一个null,参数:" + code + "|" + MyResManager.getInstance().authCardCode + "|"
										+ holderId + "|" + secretKey);
						Message message = new Message();
						message.what = 0;
						message.obj = "initUserCard接口返回了一个null,参数:" + code + "|" + MyResManager.getInstance().authCardCode + "|"
								+ holderId + "|" + secretKey;
						handler.sendMessage(message);
					}
				} catch (NoSuchAlgorithmException e) {
					CrashHandler.getInstance().saveCrashInfo2File(e.fillInStackTrace());
					Message message = new Message();
					message.what = 0;
					message.obj = "网络连接异常,请检查您的网络连接";
					handler.sendMessage(message);
					e.printStackTrace();
				} catch (InvalidKeySpecException e) {
					CrashHandler.getInstance().saveCrashInfo2File(e.fillInStackTrace());
					Message message = new Message();
					message.what = 0;
					message.obj = "网络连接异常,请检查您的网络连接";
					handler.sendMessage(message);
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					CrashHandler.getInstance().saveCrashInfo2File(e.fillInStackTrace());
					Message message = new Message();
					message.what = 0;
					message.obj = "网络连接异常,请检查您的网络连接";
					handler.sendMessage(message);
					e.printStackTrace();
				} catch (JSONException e) {
					CrashHandler.getInstance().saveCrashInfo2File(e.fillInStackTrace());
					Message message = new Message();
					message.what = 0;
					message.obj = "网络连接异常,请检查您的网络连接";
					handler.sendMessage(message);
					e.printStackTrace();
				} catch (Exception e) {
					CrashHandler.getInstance().saveCrashInfo2File(e.fillInStackTrace());
					Message message = new Message();
					message.what = 0;
					message.obj = "网络连接异常,请检查您的网络连接";
					handler.sendMessage(message);
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}
}
