/*
 * Shows a read-only card with a title, a contact name, a phone and a place-and-time text, all
 * passed in through setData. The OK button closes it through onStop, which removes the fragment
 * and then makes the order-refuse window view visible again if MyWindowManager holds one.
 */
package sytadex.common.orderhelper.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import sytadex.common.orderhelper.MyWindowManager;
import sytadex.common.orderhelper.R;

public class ThirdOrderContactsInfoDialog extends DialogFragment {

    View myview;

    TextView txt_title;
    TextView txt_name;
    TextView txt_phone;
    TextView txt_place_time;

    Button button_submit;

    String title;
    String name;
    String phone;
    String place_time;

    public View getMyview() {
        return myview;
    }

    public void setMyview(View myview) {
        this.myview = myview;
    }

    /**
     * onCreateDialog inflates the layout given as resourceID, which must contain every view id
     * that initView looks up.
     */
    public static ThirdOrderContactsInfoDialog newInstance(int title, int r_id) {
        ThirdOrderContactsInfoDialog frag = new ThirdOrderContactsInfoDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", r_id);
        frag.setArguments(args);
        return frag;
    }

    /**
     * These values are copied into the views only in initView, so setData must come before the
     * dialog is created; a later call does not change a dialog already shown.
     */
    public void setData(String title,String name,String phone,String place_time){
        this.title = title;
        this.name = name;
        this.phone = phone;
        this.place_time = place_time;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        getArguments().getInt("title");
        int r_id = getArguments().getInt("resourceID");
        myview = View.inflate(getActivity(), r_id, null);
        Dialog dlg = new Dialog(getActivity(), R.style.non_dialog);
        dlg.setContentView(myview);
        initView();
        return dlg;
    }

    void initView() {
        txt_title = (TextView) myview.findViewById(R.id.textView51);
        txt_name = (TextView) myview.findViewById(R.id.textView137);
        txt_phone = (TextView) myview.findViewById(R.id.textView138);
        txt_place_time = (TextView) myview.findViewById(R.id.textView139);
        button_submit = (Button) myview.findViewById(R.id.button_submit);
        txt_title.setText(title);
        txt_name.setText(name);
        txt_phone.setText(phone);
        txt_place_time.setText(place_time);
        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog through the same path the framework uses when the fragment
                // stops.
                onStop();
            }

        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs both from the button and from the lifecycle. After the fragment is removed it sets the
     * refuse window view to visible, whatever its state was before.
     */
    @Override
    public void onStop() {
        getActivity().getFragmentManager().findFragmentByTag(this.getTag());
        getActivity().getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        super.onStop();
        if (MyWindowManager.getOrderRefuseWindowView() != null) {
            MyWindowManager.getOrderRefuseWindowView().setVisibility(View.VISIBLE);
        }
    }
}
