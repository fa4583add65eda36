/*
 * A small dialog that records why the selected sale line is being given away free. On confirm with
 * non-empty text, it turns the line at the given index into a gift: it clears the changed price
 * and discount, moves realPrice into give_amount, zeroes realPrice and stores the reason, then
 * notifies the callback with the button it was opened from. Cancel only notifies the callback.
 * Both buttons set closing and call onStop, which removes the fragment only when closing is true,
 * so a stop caused by the system leaves it in place.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

public class GiveReasonDialog extends DialogFragment {

    private View view;
    private Button buttonView;
    private OnClickGiveReasonDialog callback;

    private int nowSelectedIndex = 0;
    private boolean closing = false;

    /**
     * Casts to OnClickGiveReasonDialog, so an argument that does not implement it throws
     * ClassCastException.
     */
    public void setCallback(Object callback) {
        this.callback = (OnClickGiveReasonDialog) callback;
    }

    public Button getButtonView() {
        return buttonView;
    }

    public void setButtonView(Button buttonView) {
        this.buttonView = buttonView;
    }


    /**
     * The sale-line index and the layout resource id travel in the arguments Bundle, while the
     * button is held in a field and is not part of the saved arguments.
     */
    static public GiveReasonDialog newInstance(int title, int r_id, Button view, int nowSelectedIndex) {
        GiveReasonDialog frag = new GiveReasonDialog();
        frag.setButtonView(view);
        Bundle args = new Bundle();
        args.putInt("index", nowSelectedIndex);
        args.putInt("resourceID", r_id);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        getArguments().getInt("title");
        int r_id = getArguments().getInt("resourceID");
        nowSelectedIndex = getArguments().getInt("index");
        // The layout chosen by the caller must contain editText10, confirmbutton and cancelbutton,
        // or initView fails with NullPointerException.
        view = View.inflate(getActivity(), r_id, null);  //自定义dialog布局
        android.app.AlertDialog.Builder dlg = new android.app.AlertDialog.Builder(getActivity());

        dlg.setView(view);//弹出一个自定义的dialog
        initView();
        return dlg.create();//一定要用create方法，不可用show，因为返回的一定要是Dialog
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置dialog宽高
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The size is fixed at 400x400 pixels whatever the screen size.
        getDialog().getWindow().setLayout(400, 400);
    }

    @Override
    public void onStop() {
        Log.i("", "---->tag" + getTag());
        Fragment prev = getActivity().getFragmentManager().findFragmentByTag(getTag());

        // Removal happens only after a button has set closing; a system-driven stop, such as the
        // activity going to the background, keeps the dialog registered.
        if (closing) {
            getActivity().getFragmentManager().beginTransaction().remove(prev).commit();
        }
        super.onStop();
    }

    EditText et;

    private void initView() {
        et = (EditText) view.findViewById(R.id.editText10);
        Button confirmButton = (Button) view.findViewById(R.id.confirmbutton);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et.getText().length() > 0) {
                    // An index past the end of the list does nothing: nothing changes and the
                    // dialog stays open.
                    if (nowSelectedIndex < MyResManager.getInstance().theCashingMessage.haveChooseItems.size()) {
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedIndex).changedPrice = 0;
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedIndex).dicount = 0f;
                        // give_amount must copy realPrice before the next line zeroes it; e.g.
                        // realPrice 25.5 becomes give_amount 25.5 and realPrice 0.
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedIndex).give_amount = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedIndex).realPrice;
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedIndex).realPrice = 0f;
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedIndex).giveReason = et.getText().toString();
                        // The callback runs after the line item is updated, so the caller sees the
                        // gifted values when it refreshes the button.
                        callback.OnClickGiveReasonDialogSure(buttonView);
                        closing = true;
                        onStop();
                    }
                } else {
                    Toast.makeText(getActivity(), "请填写赠送原因", Toast.LENGTH_SHORT).show();
                }


            }
        });

        Button cancelButton = (Button) view.findViewById(R.id.cancelbutton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.OnClickGiveReasonDialogCencel(buttonView);
                closing = true;
                onStop();

            }
        });
    }

    /**
     * Both methods get the button passed to newInstance, so the caller can update the control that
     * opened the dialog.
     */
    public interface OnClickGiveReasonDialog {
        void OnClickGiveReasonDialogSure(Button _view);

        void OnClickGiveReasonDialogCencel(Button _view);
    }
}
