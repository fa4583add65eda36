/*
 * Lists recharge rules in a dialog. Each entry pairs a top-up amount from payList with the bonus
 * at the same index in presentList and is shown as one text row of a ListView. newInstance stores
 * both lists in fields and the layout id in the arguments. onCreateDialog inflates the layout,
 * initView fills the list from getData, and onStop removes the fragment by its tag.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obberia.ftrendpos.R;

import java.util.ArrayList;
import java.util.List;

public class MemberChuzhiRuleDialog extends DialogFragment {
    private View view;
    private OnClickMemberChuzhiRuleDialog callback;
    private boolean showState;
    List<Float> payList;
    List<Float> presentList;
    ProgressDialog pd;

    public void setCallback(Object object) {
        callback = (OnClickMemberChuzhiRuleDialog) object;
    }

    public void setShowMode(List<Float> payList) {
        this.payList = payList;
    }

    public void setWalletBalance(List<Float> presentList) {
        this.presentList = presentList;
    }

    /**
     * Both lists are kept in fields only, and presentList must hold at least as many items as
     * payList, or getData throws IndexOutOfBoundsException.
     */
    public static MemberChuzhiRuleDialog newInstance(int title, int r_id, List<Float> payList, List<Float> presentList) {
        MemberChuzhiRuleDialog frag = new MemberChuzhiRuleDialog();
        frag.setShowMode(payList);
        frag.setWalletBalance(presentList);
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
        view = View.inflate(getActivity(), r_id, null);
        Dialog dlg = new Dialog(getActivity(), R.style.black_dialog);
        dlg.setContentView(view);
        initView();
        return dlg;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width;
        int height;
        width = 350;
        height = 300;
        // Fixed window size of 350 by 300 pixels, applied after super.onStart() has shown the
        // dialog.
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onStop() {
        showState = false;
        // Found by this dialog's own tag; when no fragment matches, nothing is removed.
        Fragment fragment = getActivity().getFragmentManager().findFragmentByTag(getTag());
        if (fragment != null) {
            getActivity().getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        super.onStop();
    }

    private void initView() {
        ListView list_rule = (ListView) view.findViewById(R.id.list_rule);
        list_rule.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.member_rule_item, getData()));
    }

    private List<String> getData() {
        List<String> allList = new ArrayList<>();
        for (int i = 0; i < payList.size(); i++) {
            // String.valueOf on a Float prints a decimal part, so payList 100 and presentList 20
            // give "充值 100.0元，赠送 20.0元"; an empty payList gives an empty list.
            String item = "充值 " + String.valueOf(payList.get(i)) + "元，赠送 " + String.valueOf(presentList.get(i)) + "元";
            allList.add(item);
        }
        return allList;
    }

    public interface OnClickMemberChuzhiRuleDialog {
        void OnClickMemberChuzhiRuleDialogSure(String money);
    }
}
