/*
 * Lets the operator enter a recovery code, downloads the POS system configuration for that code on
 * a background thread, and rebuilds local configuration from it. The response must have isSuccess
 * true and a data.data field holding a JSON string with a posconfig array and three printer
 * strings. Once those are read, the code clears existing config through PosDB, imports printer
 * data and schemes through JsonUtil, and inserts one PosConfig row per posconfig element. The
 * thread reports back through handler: 0 carries an error reason, 1 means success, and 2 means the
 * server reported failure. On success the handler also refreshes the left menu, reloads check_way
 * into MyResManager and calls the callback.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obberia.ftrendpos.DBControl.PosConfigDB;
import com.obberia.ftrendpos.DBControl.PosDB;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.OnlineInterface.PosApi;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataRecoveryDialog extends DialogFragment implements View.OnClickListener{
	private OnDataRecoveryClickTrue onDataRecoveryClickTrue;
	private EditText et_recovery;
	private View view;
	
	
	/**
	 * The cast happens here, so a listener that does not implement OnDataRecoveryClickTrue fails
	 * immediately with ClassCastException.
	 */
	public void setCallBack(Object listener) {
		onDataRecoveryClickTrue = (OnDataRecoveryClickTrue)listener;
	}
	
	
	/**
	 * onCreateDialog inflates a fixed layout and never reads these arguments.
	 */
	public static DataRecoveryDialog newInstance(int title, int r_id,
			int showMode) {
		DataRecoveryDialog frag = new DataRecoveryDialog();
        Bundle args = new Bundle();
        args.putInt("title", title); 
        args.putInt("resourceID", r_id);
        frag.setArguments(args);
        return frag;
	}
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.dialog_datarecovery_layout, null);
		Dialog dlg = new Dialog(getActivity(), R.style.black1_dialog);
        dlg.setContentView(view);
        initView();
        return dlg;
	}
	
	@Override
	public void onStop() {
	   super.onStop();
	}
	
	private void initView(){
		// The recovery code is typed into the field with the integral_member_code ID.
		et_recovery = (EditText)view.findViewById(R.id.integral_member_code);
		
		Button btn_sure = (Button)view.findViewById(R.id.integral_sure);
		Button btn_cancle = (Button)view.findViewById(R.id.integral_cancel);
		btn_sure.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.integral_cancel:
			onStop();
			break;
			
		case R.id.integral_sure:
			getDataRecovery();
			break;
		}
		
	}
	
	private void getDataRecovery(){
		// Input is trimmed, so blank or whitespace-only input starts no thread and shows no
		// message.
		final String recovery = et_recovery.getText().toString().trim();
		if(recovery!=null&&recovery.length()>0){
			new Thread(){
				@Override
				public void run() {
					super.run();
					String PosSysConfig = null;
					try {
						// Any exception here leaves PosSysConfig null, which leads to the what=0
						// network-error alert below.
						PosSysConfig = PosApi.downloadPosSysConfig(recovery);
						Log.e("PosSysConfig", ""+PosSysConfig);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(PosSysConfig!=null){
						try {
							final JSONObject PosSysConfigObject = new JSONObject(PosSysConfig);
							// A missing isSuccess key throws JSONException, which the outer catch
							// turns into a what=0 alert with the exception message.
							if(PosSysConfigObject.getBoolean("isSuccess")){
								PosDB posDB = new PosDB(getActivity());
								JSONArray posconfig = null;
								String posPrinterDataObject = null;
								String printerSchemeCGData = null;
								String printerSchemeData = null;
								// All four fields are read before anything is deleted. If any is
								// missing, a wrong-code message is posted and the method returns,
								// leaving the existing configuration in place.
								try{
									JSONObject data = PosSysConfigObject.getJSONObject("data");
									String dat = data.getString("data");
									JSONObject str2Object = new JSONObject(dat);

									posconfig = str2Object.getJSONArray("posconfig");
									posPrinterDataObject = str2Object.getString("posPrinterDataObject");
									printerSchemeCGData = str2Object.getString("printerSchemeCGData");
									printerSchemeData = str2Object.getString("printerSchemeData");
								}catch(Exception ex){
									ex.printStackTrace();
									Message message = new Message();
									message.what = 0;
									message.obj = "恢复码输入错误";
									handler.sendMessage(message);
									return;
								}

								// Existing config data is cleared only after parsing has
								// succeeded, and before the printer and posconfig imports write
								// the new data.
								posDB.deleteConfigData();

								if(posPrinterDataObject!=null){
									Log.e("posPrinterDataObject", ""+posPrinterDataObject);
									JsonUtil.changeJsonToData(getActivity(), posPrinterDataObject);
								}
								if(printerSchemeData!=null){
									Log.e("printerSchemeData", ""+printerSchemeData);
									JsonUtil.PrinterSchemeJsonToData(getActivity(), printerSchemeData);
								}
								if(printerSchemeCGData!=null){
									Log.e("printerSchemeCGData", ""+printerSchemeCGData);
									JsonUtil.PrinterSchemeCGJsonToData(getActivity(), printerSchemeCGData);
								}
								if(posconfig!=null){
									Log.e("posconfig", ""+posconfig.toString());
									// Each element's config, package_name, version and create_at
									// are copied as strings. last_update_at is parsed into a Long
									// before the row is inserted.
									for(int i=0;i<posconfig.length();i++){
										PosConfigDB posConfigDB = new PosConfigDB(getActivity());
										PosConfig pocon = new PosConfig();
										JSONObject pcon = (JSONObject) posconfig.get(i);
										pocon.setConfig(pcon.getString("config"));
										pocon.setPackName(pcon.getString("package_name"));
										pocon.setVersion(pcon.getString("version"));
										pocon.setCreate_at(pcon.getString("create_at"));
										pocon.setLast_update_at(Long.valueOf((pcon.getString("last_update_at"))));
										posConfigDB.insertAData(pocon);
									}
								}
								
								handler.sendEmptyMessage(1);
							}else{
								Message message = new Message();
								message.what = 2;
								handler.sendMessage(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Message message = new Message();
							message.what = 0;
							message.obj = "恢复数据保存异常"+e.getMessage();

							handler.sendMessage(message);
						}
					}else{
						Message message = new Message();
						message.what = 0;
						message.obj = "网络异常";

						handler.sendMessage(message);
					}
				}
			}.start();
		}
	}
	/**
	 * Built on the thread that creates the fragment, so alerts and menu refreshes requested by the
	 * download thread run there.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				final UIAlertView builder = UIAlertView.newInstance();
				// The reason in msg.obj is appended to a fixed prefix in the alert body.
				builder.setContent("提示", "出现异常，原因："+(String)msg.obj, "确定", "取消");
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
			case 1:
				// The left menu is rebuilt so it reflects the restored configuration.
				MyResManager.getInstance().titleFragment.initLeftMenu();
				final UIAlertView builder1 = UIAlertView.newInstance();
				builder1.setContent("参数恢复", "数据恢复成功", "确定", "取消");
				builder1.setCancelable(false);
				builder1.setListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						builder1.onStop();
					}
				}, new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						builder1.onStop();
					}
				});
				builder1.show(getFragmentManager(), "");
				onStop();

				// A check_way config of "0" sets checkWay to 0. Any other value, for example "2",
				// sets it to 1.
				PosConfig posConfig = new CashierFunc(getActivity()).selectConfigData("check_way");
				if(posConfig.getConfig().equals("0")){
					MyResManager.getInstance().checkWay = 0;
				}else {
					MyResManager.getInstance().checkWay = 1;
				}
				
				// The callback runs last, after checkWay has been updated.
				onDataRecoveryClickTrue.OnDataRecoveryClickTrue();
				break;
			case 2:
				final UIAlertView builder2 = UIAlertView.newInstance();
				builder2.setContent("参数恢复", "数据恢复失败，请确定恢复码后重试", "确定", "取消");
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
		};
	};

	/**
	 * Notified once a recovery has been applied successfully.
	 */
	public interface OnDataRecoveryClickTrue {
		void OnDataRecoveryClickTrue();
	}
}
