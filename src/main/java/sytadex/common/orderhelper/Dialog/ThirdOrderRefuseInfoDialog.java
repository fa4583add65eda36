/*
 * Shows a refuse-order dialog where the user picks one of ten reason buttons or types a free-text
 * reason. It then hands a reason code, the reason text and a caller-set type to a callback. The
 * caller builds it with newInstance, which stores a layout resource in the arguments, and must
 * call setCallback before submit is tapped. onCreateDialog inflates that layout and initView wires
 * the buttons; each reason tap goes through onClick, which fills the shared editText and elemeCode
 * fields that the submit listener later reads. Submitting or stopping the fragment removes it and
 * restores the floating windows kept by MyWindowManager.
 */
package sytadex.common.orderhelper.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import sytadex.common.orderhelper.MyWindowManager;
import sytadex.common.orderhelper.OH_MyResManager;
import sytadex.common.orderhelper.R;

public class ThirdOrderRefuseInfoDialog  extends DialogFragment implements View.OnClickListener{


    public interface OnClickThirdOrderRefuseInfoDialog{
        /**
         * Receives the code chosen in onClick (empty string if no reason button was tapped), the
         * trimmed text of the edit field, and the type value passed through unchanged from
         * setType.
         */
        void OnClickThirdOrderRefuseInfoDialogOk(String elemeCode, String cancelledByCustomerReason, int type);
    }
    /**
     * Reason code sent to the callback; it starts empty and each reason-button tap overwrites it,
     * so only the last tap counts.
     */
    String elemeCode = "";

    /**
     * Value stored by setType and returned untouched in the callback; this class does not read it
     * anywhere else.
     */
    private int type = 0;

    public OnClickThirdOrderRefuseInfoDialog callback;
    /**
     * Casts the argument to the callback interface, so an object that does not implement it throws
     * ClassCastException here rather than at submit time.
     */
    public void setCallback(Object callbackInput){
        callback = (OnClickThirdOrderRefuseInfoDialog) callbackInput;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Both ints go into the arguments bundle so they survive fragment re-creation. r_id is the
     * layout inflated in onCreateDialog, so it must contain every button id and the edit text id
     * looked up in initView and initButtonStatus.
     */
    public static ThirdOrderRefuseInfoDialog newInstance(int title, int r_id) {
        ThirdOrderRefuseInfoDialog frag = new ThirdOrderRefuseInfoDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", r_id);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onClick(View v) {
        // Resets every reason button to the same background before handling the tap; a click from
        // an id not matched below still gets this reset but leaves the text and code unchanged.
        initButtonStatus();
        int viewId = v.getId();
        // Each preset reason writes its fixed text into the edit field and disables it, so the
        // submitted text matches the code; for example, tapping btn_busy sets elemeCode to
        // restaurantTooBusy and locks the field.
        if (viewId == R.id.btn_orderfake) {
            editText.setText("订单信息错误");
            editText.setEnabled(false);
            elemeCode = "fakeOrder";

        } else if (viewId == R.id.btn_uerinformation) {
            editText.setText("用户信息不符，无法配送");
            editText.setEnabled(false);
            elemeCode = "contactUserFailed";

        } else if (viewId == R.id.btn_guqing) {
            editText.setText("商品售罄");
            editText.setEnabled(false);
            elemeCode = "foodSoldOut";

        } else if (viewId == R.id.btn_closed) {
            editText.setText("门店打烊");
            editText.setEnabled(false);
            elemeCode = "restaurantClosed";

        } else if (viewId == R.id.btn_outwide) {
            editText.setText("超出配送范围");
            editText.setEnabled(false);
            elemeCode = "distanceTooFar";

        } else if (viewId == R.id.btn_busy) {
            editText.setText("商户目前繁忙");
            editText.setEnabled(false);
            elemeCode = "restaurantTooBusy";

        } else if (viewId == R.id.btn_forceRejectOrder) {
            editText.setText("顾客申请取消");
            editText.setEnabled(false);
            elemeCode = "forceRejectOrder";

        } else if (viewId == R.id.btn_deliveryFault) {
            editText.setText("配送出现问题");
            editText.setEnabled(false);
            elemeCode = "deliveryFault";

        } else if (viewId == R.id.btn_notstart) {
            editText.setText("不满足起送要求");
            editText.setEnabled(false);
            elemeCode = "notSatisfiedDeliveryRequirement";

        } else if (viewId == R.id.btn_others) {
            // The free-text case clears and re-enables the field and prompts the user, so submit
            // stays blocked by the empty-text check until something is typed.
            editText.setText("");
            editText.setEnabled(true);
            elemeCode = "others";
            Toast.makeText(OH_MyResManager.getInstance().context,"请填写拒绝原因",Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Root of the inflated layout; onCreateDialog sets it and initView and initButtonStatus read
     * it, so neither may run before the dialog is created.
     */
    View view;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt("title");
        int r_id = getArguments().getInt("resourceID");
        // Inflates with a null parent because the view becomes the Dialog's content directly
        // below.
        view = View.inflate(getActivity(), r_id, null);
        Dialog dlg = new Dialog(getActivity(), R.style.non_dialog);
        dlg.setContentView(view);
        // initView needs view to be set, so it runs only after inflation and setContentView.
        initView();
        return dlg;
    }


    /**
     * Looks the ten buttons up by id on every call instead of caching them, so it relies on view
     * still holding the inflated layout.
     */
    void initButtonStatus(){
        Button btn_orderfake = (Button)view.findViewById(R.id.btn_orderfake);
        {
            Button btn_uerinformation = (Button)view.findViewById(R.id.btn_uerinformation);
            Button btn_guqing  = (Button)view.findViewById(R.id.btn_guqing);
            Button btn_closed = (Button)view.findViewById(R.id.btn_closed);
            Button btn_notstart = (Button)view.findViewById(R.id.btn_notstart);
            Button btn_outwide = (Button)view.findViewById(R.id.btn_outwide);
            Button btn_busy = (Button )view.findViewById(R.id.btn_busy);
            Button btn_forceRejectOrder = (Button )view.findViewById(R.id.btn_forceRejectOrder);
            Button btn_deliveryFault = (Button )view.findViewById(R.id.btn_deliveryFault);
            Button btn_others = (Button )view.findViewById(R.id.btn_others);


            btn_orderfake.setBackgroundResource(R.drawable.packagecountback);
            btn_uerinformation.setBackgroundResource(R.drawable.packagecountback);
            btn_guqing.setBackgroundResource(R.drawable.packagecountback);
            btn_closed.setBackgroundResource(R.drawable.packagecountback);
            btn_notstart.setBackgroundResource(R.drawable.packagecountback);
            btn_outwide.setBackgroundResource(R.drawable.packagecountback);
            btn_busy.setBackgroundResource(R.drawable.packagecountback);
            btn_forceRejectOrder.setBackgroundResource(R.drawable.packagecountback);
            btn_deliveryFault.setBackgroundResource(R.drawable.packagecountback);
            btn_others.setBackgroundResource(R.drawable.packagecountback);


        }
    }


    EditText editText;
    Button button_submit;
    /**
     * Binds the edit field and submit button, then registers this fragment as the one click
     * listener for all ten reason buttons so that every tap funnels into onClick.
     */
    void initView(){
        editText = (EditText)view.findViewById(R.id.editText10);

        button_submit = (Button)view.findViewById(R.id.button_submit);
        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input counts as empty after trim, so it shows a toast and
                // neither calls back nor closes.
                String reason = editText.getText().toString().trim();
                if(reason.length()<=0){
                    Toast.makeText(getActivity(), "请输入拒绝接单原因", Toast.LENGTH_SHORT).show();
                }else{
                    // The callback runs before onStop, so the caller receives the values while the
                    // fragment is still attached; onStop is then called directly to tear the
                    // dialog down.
                    callback.OnClickThirdOrderRefuseInfoDialogOk(elemeCode,editText.getText().toString().trim(),type);
                    onStop();
                }

            }
        });

        Button btn_orderfake = (Button)view.findViewById(R.id.btn_orderfake);
        {


            Button btn_uerinformation = (Button)view.findViewById(R.id.btn_uerinformation);
            Button btn_guqing  = (Button)view.findViewById(R.id.btn_guqing);
            Button btn_closed = (Button)view.findViewById(R.id.btn_closed);
            Button btn_notstart = (Button)view.findViewById(R.id.btn_notstart);
            Button btn_outwide = (Button)view.findViewById(R.id.btn_outwide);
            Button btn_busy = (Button )view.findViewById(R.id.btn_busy);
            Button btn_forceRejectOrder = (Button )view.findViewById(R.id.btn_forceRejectOrder);
            Button btn_deliveryFault = (Button )view.findViewById(R.id.btn_deliveryFault);
            Button btn_others = (Button )view.findViewById(R.id.btn_others);

            btn_orderfake.setOnClickListener(this);
            btn_uerinformation.setOnClickListener(this);
            btn_guqing.setOnClickListener(this);
            btn_closed.setOnClickListener(this);
            btn_notstart.setOnClickListener(this);
            btn_outwide.setOnClickListener(this);
            btn_busy.setOnClickListener(this);
            btn_forceRejectOrder.setOnClickListener(this);
            btn_deliveryFault.setOnClickListener(this);
            btn_others.setOnClickListener(this);



        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Looks the fragment up by its own tag and removes it; commitAllowingStateLoss lets the
        // removal run even after the activity's state has been saved.
        Fragment prev =getActivity().getFragmentManager().findFragmentByTag(getTag());
        getActivity().getFragmentManager().beginTransaction().remove(prev).commitAllowingStateLoss();
        super.onStop();

        // 重新显示大小窗口
        if (MyWindowManager.getOrderRefuseWindowView() != null) {
            MyWindowManager.getOrderRefuseWindowView().setVisibility(View.VISIBLE);
        }
        if (MyWindowManager.getSmallWindow() != null) {
            MyWindowManager.getSmallWindow().setVisibility(View.VISIBLE);
        }

    }
}
