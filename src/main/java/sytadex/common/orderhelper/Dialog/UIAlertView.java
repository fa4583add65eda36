/*
 * Displays a generic alert dialog with a title, a scrollable message and up to two buttons whose
 * click handling the caller supplies. Callers create it with newInstance and configure it through
 * setContent, setType and setListener before showing it, because initView copies those fields into
 * the views only once, during onCreateDialog. When the fragment stops, it removes itself from the
 * activity's fragment manager. If setETVisual was called, it toggles the soft keyboard shortly
 * after each resume.
 */
package sytadex.common.orderhelper.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import sytadex.common.orderhelper.R;

public class UIAlertView extends DialogFragment {

    private View view;
    private int type = 0;
    private int index;
    private String title = "";
    private String content = "";
    private String okTitle = "";
    private String cancelTitle = "";
    /**
     * 0 keeps the layout's own height; any other value goes to TextView.setHeight, which takes
     * pixels.
     */
    private int high = 0;//设置弹框高度

    public void setContent(String content){
        this.content = content;
    }
    public void setType(int type) {
        this.type = type;
    }
    /**
     * initView attaches these listeners as they are, so they must be set before the dialog is
     * created; nothing here dismisses the dialog on a click, so each listener decides what happens
     * next.
     */
    public void setListener(View.OnClickListener okListener,View.OnClickListener cancelListener) {
        this.okListener = okListener;
        this.cancelListener = cancelListener;
    }

    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;

    public void setContent(String title, String content, String okTitle, String cancelTitle) {
        this.title = title;
        this.content = content;
        this.okTitle = okTitle;
        this.cancelTitle = cancelTitle;
    }
    public void setContent(String title, String content, String okTitle, String cancelTitle,int high) {
        this.title = title;
        this.content = content;
        this.okTitle = okTitle;
        this.cancelTitle = cancelTitle;
        this.high = high;
    }
    public void setCallBack(OnClickUIAlertViewDialog callBack) {
        this.callBack = callBack;
    }
    public void setIndex( int index){this.index = index;}

    public Fragment owner;
    public interface OnClickUIAlertViewDialog {
        void OnClickUIAlertViewCancel();
        void OnClickUIAlertViewDialogOk();
        void onDismiss();
    }
    private OnClickUIAlertViewDialog callBack;

    public static UIAlertView newInstance() {
        return new UIAlertView();
    }

    public boolean etVisual = false;
    /**
     * Once set, the flag stays true, so the keyboard toggle runs on every resume of this instance.
     */
    public void setETVisual(){
        etVisual = true;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.dialog_uialertview, null);
        Dialog dlg = new Dialog(getActivity(), R.style.add_dialog);
        dlg.setContentView(view);
        initView();

        return dlg;
    }

    CheckBox kwCheckBox;
    CheckBox zfCheckBox;
    EditText et;

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    @Override
    public void onStop() {
        Log.i("","---->tag"+getTag());
        // Removal is skipped when the fragment is no longer attached, and any exception from the
        // transaction is only printed, so super.onStop still runs.
        try{
            if(getActivity()!=null){

                getActivity().getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }

        }catch (Exception e){

            e.printStackTrace();

        }
        super.onStop();

    }

    private void initView(){
        TextView titleText = (TextView) view.findViewById(R.id.titletext);
        TextView contentText = (TextView) view.findViewById(R.id.contenttext);
        //设置TextView可以滑动
        contentText.setMovementMethod(new ScrollingMovementMethod());
        if (high != 0){
            contentText.setHeight(high);
        }
        Button okButton = (Button) view.findViewById(R.id.confirmbutton);
        Button cancelButton = (Button) view.findViewById(R.id.cancelbutton);

        // type 0, the default, shows both buttons; INVISIBLE keeps the hidden buttons' space so
        // the layout does not shift.
        if (type == 1){
            //只显示取消按钮
            okButton.setVisibility(View.INVISIBLE);
        }else if (type == 2){
            //都不显示
            okButton.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.INVISIBLE);
        }
        //点击confirm按钮
        okButton.setOnClickListener(okListener);
        //点击cencel按钮
        cancelButton.setOnClickListener(cancelListener);
        titleText.setText(title);
        contentText.setText(content);
        okButton.setText(okTitle);
        cancelButton.setText(cancelTitle);

    }

    public EditText inputET;
    @Override
    public void onResume() {
        super.onResume();
        if(etVisual){
            // Waits 500 ms before toggling the keyboard. The caller must assign inputET first,
            // since its context supplies the InputMethodManager.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) inputET.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the current keyboard state, so the keyboard appears
                    // only if it is hidden at that moment.
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            },500);

        }

    }

}
