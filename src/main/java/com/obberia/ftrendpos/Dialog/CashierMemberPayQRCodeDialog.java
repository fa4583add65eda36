/*
 * Shows a dialog that takes a stored-value card number and turns the pending payment into a QR
 * code for a phone app to scan. The number comes from one of two places: the operator types it and
 * presses Enter, or a background thread reads it from the card reader and passes it to the
 * main-thread handler. Once a number is known, showQRCode encodes a JSON payload built from the
 * card number, type, amount, payment, current bill code, branch code and POS identity. Pressing
 * confirm logs the card and amount, records the payment as successful, notifies the callback and
 * removes the fragment. Callers must set payment, amount, type and callback before the dialog is
 * shown and confirmed, because getCashJson and the confirm handler dereference them.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obberia.ftrendpos.DBControl.BranchDB;
import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.HardwareOper.CardOperHelper;
import com.obberia.ftrendpos.LogOper.LogHandler;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.CashResultProxy;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.QRFactory;
import com.obberia.ftrendpos.Util.shortName.JsonUtil;
import com.posin.device.Beeper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CashierMemberPayQRCodeDialog extends DialogFragment{
	private OnClickCashierMemberPayQRCodeDialog callback;
    private static int QR_WIDTH = 250;
    private static int QR_HEIGHT = 250;
	private EditText codeEdit;
	/**
	 * Starts empty and is overwritten by whichever source delivers a code last. Both the QR
	 * payload and the confirm log read it.
	 */
	private String cardCode = "";
	private View view;
	private int type;
	private Payment payment;
	private float amount;
	private String vipId;
	/**
	 * setVisibility(VISIBLE) on the confirm button runs only when a bitmap was produced. If
	 * createImage throws IOException or returns null, the image, hint text and button stay as they
	 * were.
	 */
	void showQRCode(){
		Bitmap bitmap = null;
		try {
			 bitmap = QRFactory.createImage(getCashJson());
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(bitmap!=null){
			ImageView QRImageView = (ImageView) view.findViewById(R.id.iv_qrocde);
			QRImageView.setImageBitmap(bitmap);
			((TextView)view.findViewById(R.id.infoText)).setText("请使用惠管家APP扫描二维码\n在APP上收到支付成功后点击确定");
			((Button)view.findViewById(R.id.btn_sure)).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The cast happens here, so a listener that does not implement
	 * OnClickCashierMemberPayQRCodeDialog fails with ClassCastException at setup rather than at
	 * confirm time.
	 */
	public void setCallback(Object listener) {
		callback = (OnClickCashierMemberPayQRCodeDialog)listener;
	}


	public int getType(){
		return type;
	}

	public void setType(int type){
		this.type = type;
	}

	public Payment getPayment(){
		return payment;
	}

	public void setPayment(Payment payment){
		this.payment = payment;
	}

	public float getAmount(){
		return amount;
	}

	public void setAmount(float amount){
		this.amount = amount;
	}

	/**
	 * Only title and the layout resource ID go into the arguments; showMode is not stored.
	 */
	public static CashierMemberPayQRCodeDialog newInstance(int title, int r_id,
			int showMode) {
		CashierMemberPayQRCodeDialog frag = new CashierMemberPayQRCodeDialog();
        Bundle args = new Bundle();
        args.putInt("title", title); 
        args.putInt("resourceID", r_id);
        frag.setArguments(args);
        return frag;
	}
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        getArguments().getInt("title");
        int r_id = getArguments().getInt("resourceID");
        // The layout comes from the resourceID argument, so it must contain inputET, btn_sure,
        // iv_qrocde and infoText, which the later lookups require.
        view = View.inflate(getActivity(), r_id, null);
        Dialog dlg = new Dialog(getActivity(), R.style.black_dialog);

        dlg.setContentView(view);
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        lp.alpha = 0.8f;
        dlg.getWindow().setAttributes(lp);
        codeEdit  = (EditText) view.findViewById(R.id.inputET);

        View.OnKeyListener onKey = new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Checking ACTION_DOWN makes one Enter press, which sends both down and up events,
				// trigger only once. Returning true consumes the key so the EditText does not
				// handle it as well.
				if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
					  if(codeEdit!=null){
						  cardCode = codeEdit.getText().toString();
						  showQRCode();
					  }
					  return true;
				}
				return false;
			}

        };

        codeEdit.setOnKeyListener(onKey);
        codeEdit.requestFocus();

        // Must run after view is inflated, since it looks up btn_sure in it.
        initView();

        getICCode();
        return dlg;
    }

    @Override
    public void onResume(){
    	super.onResume();
    	// Set after super.onResume so the dialog window exists. The fixed 500x600 size is
    	// reapplied on every resume.
    	getDialog().getWindow().setLayout(500, 600);
		getDialog().getWindow().setGravity(android.view.Gravity.CENTER);
    }
    
    @Override
	public void onStop() {
    	// Removes this fragment by its own tag using commitAllowingStateLoss, which also works
    	// after state has been saved. The confirm handler calls this directly to close the dialog.
    	Log.i("", "---->tag"+getTag());
	   Fragment fragment = getActivity().getFragmentManager()
               .findFragmentByTag(getTag());
	   getActivity().getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
	   super.onStop();
	}
    
    private void initView(){
    	Button btn_sure = (Button)view.findViewById(R.id.btn_sure);
    	btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try{
					LogHandler.getInstance().saveLogInfo2File("用户储值卡APP验证成功,卡号:" + cardCode+",金额:"+amount);
				}catch(Exception e){
					e.printStackTrace();
				}
				
				// The proxy is initialised with the current activity before doCashResult is
				// called.
				CashResultProxy.getInstance().init(getActivity());
				CashResultProxy.getInstance().doCashResult(true, getSaleAndPayment());
				callback.OnClickCashierMemberPayQRCodeDialogSure();
				onStop();
			}
		});

    }
    
    public interface OnClickCashierMemberPayQRCodeDialog {
        public void OnClickCashierMemberPayQRCodeDialogSure();
    }
    
    
    /**
     * Created on the thread that constructs the fragment, so the what=3 message from the polling
     * thread is handled there, where views can be updated.
     */
    final Handler mainCashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 3:
				try {
					Beeper.newInstance().beep(100);
				} catch (Throwable throwable) {
					throwable.printStackTrace();
				}
				// A card read replaces any number that was already typed.
				cardCode = (String) msg.obj;
					showQRCode();
                    break;
                
            }
        }
    };
    
    // Polls the card reader until a card is read or the dialog is detached
    void getICCode(){
    	
		// Each pass reopens the reader and points its owner at the current activity. An empty ID
		// waits 1000 ms and tries again. A non-empty ID is posted as what=3 and ends the thread.
		// An InterruptedException during sleep is printed and the loop continues.
		Thread thread = new Thread(){
			@Override
			public void run(){
				for(;;){
					Activity at = getActivity();
					try {
						if(at==null){
							return;
						}else{
							CardOperHelper.getInstance().open();
							CardOperHelper.getInstance().owner = getActivity();
						}
						String code = CardOperHelper.getInstance().getCardID();
						if (code.equals("")) {sleep(1000);continue;}
						Message message = new Message();
						message.what = 3;
						message.obj = code;
						mainCashHandler.sendMessage(message);
						return;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		thread.start();

    }

    
	/**
	 * Wraps a single SalesAndPayment in a list for the JSON. create_at is taken at the moment the
	 * QR is built. The branch code falls back to an empty string when selectAData(0) returns null.
	 */
	String getCashJson(){
		List<SalesAndPayment> salesPayment = new ArrayList<SalesAndPayment>();
		SalesAndPayment salesAndPayment = new SalesAndPayment();
		salesAndPayment.setAmount(amount);
		salesAndPayment.setPayment_code(payment.getPayment_code());
		salesAndPayment.setPos_payment_id(payment.getId());
		salesAndPayment.setSale_code(MyResManager.getInstance().theCashingMessage.billCode);
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		salesAndPayment.setCreate_at(sdf.format(new Date()));
		salesPayment.add(salesAndPayment);

		BranchDB branchDB = new BranchDB(getActivity());
		Branch branch = (Branch)branchDB.selectAData(0);
		String code = "";
		if(branch!=null){
			code = branch.getBranch_code();
		}

		return JsonUtil.MemberQrcodeAPPToJson(salesPayment, cardCode, type,
				new CashierFunc(getActivity()).getPos().pos_code, new CashierFunc(getActivity()).getPos().id,code);
	}

	/**
	 * Builds the same record as getCashJson but returns it bare. Its create_at is the confirm
	 * time, so it can differ from the time encoded in the QR code.
	 */
	SalesAndPayment getSaleAndPayment(){
		List<SalesAndPayment> salesPayment = new ArrayList<SalesAndPayment>();
		SalesAndPayment salesAndPayment = new SalesAndPayment();
		salesAndPayment.setAmount(amount);
		salesAndPayment.setPayment_code(payment.getPayment_code());
		salesAndPayment.setPos_payment_id(payment.getId());
		salesAndPayment.setSale_code(MyResManager.getInstance().theCashingMessage.billCode);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		salesAndPayment.setCreate_at(sdf.format(new Date()));
		return salesAndPayment;
	}
	
	
}
