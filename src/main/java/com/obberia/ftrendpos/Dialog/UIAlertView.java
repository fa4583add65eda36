/*
 * Shows a general alert with a title, a message and up to two buttons, using the fixed
 * dialog_uialertview layout and the add_dialog style. Callers configure it through setType,
 * setContent and setListener before it is shown, because initView copies those fields into the
 * views only once, inside onCreateDialog. The listeners passed in decide what each button does,
 * and the dialog adds no dismissal of its own. onStop removes the fragment from the host's
 * fragment manager, with any exception caught so that super.onStop still runs.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obberia.ftrendpos.R;

public class UIAlertView extends DialogFragment {


    private int index;

    private OnClickUIAlertViewDialog callBack;

    public interface OnClickUIAlertViewDialog {

        void OnClickUIAlertViewDialogOk();

        void OnClickUIAlertViewCancel();
    }

    private int type = 0;   //0确定取消 1取消  2无按钮
    private String title = "";
    private String content= "";
    private String okTitle = "";
    private String cancelTitle = "";
    private View view;
    CheckBox kwCheckBox;
    CheckBox zfCheckBox;
    EditText et;

    private View.OnClickListener okListener,cancelListener;

    public void setType(int type) {
        this.type = type;
    }

    public void setListener(View.OnClickListener okListener,View.OnClickListener cancelListener)
    {
        this.okListener = okListener;
        this.cancelListener = cancelListener;
    }

    public void setContent(String title ,String content ,String okTitle ,String cancelTitle)
    {
        this.title = title;
        this.content = content;
        this.okTitle = okTitle;
        this.cancelTitle = cancelTitle;
    }

    public void setCallBack(OnClickUIAlertViewDialog callBack)
    {
        this.callBack = callBack;

    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * No arguments bundle is set; all content lives only in the fields filled by the setters.
     */
    public static UIAlertView newInstance() {
        UIAlertView frag = new UIAlertView();

        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        view = View.inflate(getActivity(),R.layout.dialog_uialertview, null);

        // A plain Dialog with a custom style is used, so the layout's own buttons are the only
        // buttons shown.
        Dialog dlg = new Dialog(getActivity(),R.style.add_dialog);
        dlg.setContentView(view);

        initView();

        return dlg;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    @Override
    public void onStop() {

        Log.i("", "---->tag" + getTag());

        try {
            getActivity().getFragmentManager().findFragmentByTag(this.getTag());
            // The catch lets onStop still finish.
            getActivity().getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        super.onStop();
    }

    private void initView() {

        TextView titleText = (TextView) view.findViewById(R.id.titletext);
        TextView contentText = (TextView) view.findViewById(R.id.contenttext);

        Button okButton = (Button)view.findViewById(R.id.confirmbutton);
        Button cancelButton = (Button)view.findViewById(R.id.cancelbutton);

        // Type 1 hides only the OK button and type 2 hides both; INVISIBLE keeps the space they
        // take. Any other value, including the default 0, shows both buttons.
        if(type == 1)
        {
            okButton.setVisibility(View.INVISIBLE);

        }
        else if(type == 2)
        {
            okButton.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.INVISIBLE);
        }


        // A button whose listener was never set does nothing when clicked.
        okButton.setOnClickListener(okListener);
        cancelButton.setOnClickListener(cancelListener);

        // Fields left unset show as empty text, because they default to "".
        titleText.setText(title);
        contentText.setText(content);
        okButton.setText(okTitle);
        cancelButton.setText(cancelTitle);


    }

}
