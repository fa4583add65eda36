/*
 * Shows a form dialog that collects a new member's details and saves them through ConfigFunc.
 * newInstance stores the layout and show mode as fragment arguments, onCreateDialog reads them
 * back, inflates the layout and calls initView. initView binds the form widgets, fills the grade
 * spinner from the stored member grades and the credential-type spinner from a fixed pair, and
 * wires the buttons. Pressing OK builds a Membership, saves it, notifies the callback and closes
 * the dialog, so setCallback has to be called before OK is pressed.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.MemGrade;
import com.obberia.ftrendpos.Entity.Membership;
import com.obberia.ftrendpos.Fragment.ConfigFunc;
import com.obberia.ftrendpos.R;

import java.util.HashMap;
import java.util.List;

/**
 * Dialog fragment for entering a member; its fields are filled by initView during onCreateDialog.
 */
public class MemberInfoDialog extends DialogFragment
{
    private Goods data;
    private static String detailCode;
    private int dialogKind = 0;
    private String smallCode;
    private int showMode;
    private ConfigFunc configFunc;
    private OnClickMemberInfoDialogBtnListener callback;
    private LinearLayout linearLayout;

    private Button btn_ok;
    private Button btn_cancel;
    private Button btn_getMemberCode;
    /**
     * Replaced with a new empty map on every onCreateDialog call and handed out as-is by
     * getOthers.
     */
    private HashMap<String, List<String>> codes;

    private View view;
    private View button_ok;
    private Button button_cancle;
    private Button button_delete;

    private EditText dialog_membercode;
    private Spinner dialog_membergrade;
    private EditText dialog_membername;
    private EditText dialog_memberphone;
    private Spinner dialog_membercrtype;
    private EditText dialog_membercrcode;
    private Button dialog_memberenabletime;
    private EditText dialog_memberpw1;
    private EditText dialog_memberpw2;
    private EditText dialog_memberbirthday;
    private EditText dialog_membersex;
    private EditText dialog_memberremark;

    //获得Fragment对象
    public static MemberInfoDialog newInstance(int title, int layout, int showMode)
    {
        //创建Fragment
        MemberInfoDialog frag = new MemberInfoDialog();
        //新建一个bundle
        Bundle args = new Bundle();
        //放入参数
        args.putInt("title", title);
        // Values kept in the arguments Bundle survive the fragment being recreated, which plain
        // fields set by a constructor would not.
        args.putInt("layout", layout);
        args.putInt("showMode", showMode);
        //设置参数
        frag.setArguments(args);
        //返回该fragment
        return frag;
    }

    /**
     * Builds the dialog around the inflated layout, and initView must run after view is assigned
     * because every widget lookup goes through view.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        codes = new HashMap<>();
        configFunc = new ConfigFunc(getActivity());

        //从getArguments()获取参数，到达在创建时设定参数的作用
        getArguments().getInt("title");
        // This is a layout resource id, and it must contain every id that initView looks up, or
        // findViewById returns null and the later setAdapter or setOnClickListener call fails.
        int layout = getArguments().getInt("layout");
        Log.i("GoodsDetailDialog", "---->onCreateDialog:" + layout);
        // Before this runs, getShowDialogShowMode returns the int default of 0.
        showMode = getArguments().getInt("showMode");

        view = View.inflate(getActivity(), layout, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        initView();

        return builder.create();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Window.setLayout takes pixels, so the dialog is a fixed 830 by 680 pixels whatever the
        // screen density. It is set here because the dialog window exists by onStart.
        getDialog().getWindow().setLayout(830, 680);
    }

    private void initView()
    {
        //获取控件
        dialog_membercode = (EditText) view.findViewById(R.id.dialog_membercode);
        dialog_membergrade = (Spinner) view.findViewById(R.id.dialog_membergrade);
        dialog_membername = (EditText) view.findViewById(R.id.dialog_membername);
        dialog_memberphone = (EditText) view.findViewById(R.id.dialog_memberphone);
        dialog_membercrtype = (Spinner) view.findViewById(R.id.dialog_membercrtype);
        dialog_membercrcode = (EditText) view.findViewById(R.id.dialog_membercrcode);
        dialog_memberenabletime = (Button) view.findViewById(R.id.dialog_memberenabletime);
        dialog_memberpw1 = (EditText) view.findViewById(R.id.dialog_memberpw1);
        dialog_memberpw2 = (EditText) view.findViewById(R.id.dialog_memberpw2);
        dialog_memberbirthday = (EditText) view.findViewById(R.id.dialog_memberbirthday);
        dialog_membersex = (EditText) view.findViewById(R.id.dialog_membersex);
        dialog_memberremark = (EditText) view.findViewById(R.id.dialog_memberremark);
        btn_ok = (Button) view.findViewById(R.id.dialog_btn_ok);
        btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
        btn_getMemberCode = (Button) view.findViewById(R.id.dialog_btn_getmembercode);

        //初始化dialog数据
        final List<MemGrade> mgList = new ConfigFunc(getActivity()).getAllMemberGrade();
        // One name per grade in list order: with three stored grades the spinner shows three
        // entries at positions 0 to 2.
        String[] mgNames = new String[mgList.size()];
        for(int i = 0; i < mgList.size(); i++)
        {
            mgNames[i] = mgList.get(i).getMem_grade_name();
        }
        ArrayAdapter<String> adapter_0 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, mgNames);
        dialog_membergrade.setAdapter(adapter_0);

        // Kept final so the OK listener can map the chosen spinner position back to the text that
        // gets stored.
        final String[] crTypeNames = {"身份证", "其他"};
        ArrayAdapter<String> adapter_1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, crTypeNames);
        dialog_membercrtype.setAdapter(adapter_1);

        //注册监听器
        btn_ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // With no member grade set up nothing is selected, and the member can't be saved.
                if (dialog_membergrade.getSelectedItemPosition() < 0)
                {
                    Toast.makeText(getActivity(), "会员等级错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                //从前端获取会员信息
                Membership ms = new Membership();
                ms.setMem_code(dialog_membercode.getText().toString());
                // The spinner position indexes mgList directly because mgNames was built from it
                // in the same order. The grade code must parse as a long.
                ms.setMem_grade_id(Long.parseLong(mgList.get(dialog_membergrade.getSelectedItemPosition()).getMem_grade_code()));
                ms.setMem_name(dialog_membername.getText().toString());
                ms.setPhone(dialog_memberphone.getText().toString());
                // The position indexes crTypeNames directly, so choosing the second entry stores
                // "其他".
                ms.setCredentials_type(crTypeNames[dialog_membercrtype.getSelectedItemPosition()]);
                ms.setCredentials_code(dialog_membercrcode.getText().toString());
                ms.setEffective_date(1000L);
                ms.setPassword_for_query(dialog_memberpw1.getText().toString());
                ms.setPassword_for_trading(dialog_memberpw2.getText().toString());
                ms.setBirthday(dialog_memberbirthday.getText().toString());
                // Stored as elsewhere: 1 for 男, 2 for 女.
                ms.setSex("女".equals(dialog_membersex.getText().toString().trim()) ? 2 : 1);
                ms.setMemo(dialog_memberremark.getText().toString());

                //保存到数据库
                ConfigFunc configFunc = new ConfigFunc(getActivity());
                // The member is saved before the callback runs, and the dialog is dismissed only
                // after both have returned.
                configFunc.addMember(ms);

                callback.OnClickMemberInfoAddOrUpdate();
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Closes the dialog without building or saving a Membership.
                dismiss();
            }
        });
    }

    //设置回调
    public void setCallback(Object obj)
    {
        // The argument must implement OnClickMemberInfoDialogBtnListener; any other object makes
        // this cast throw ClassCastException.
        callback = (OnClickMemberInfoDialogBtnListener) obj;
    }

    //显示数据
    public void setData(Object obj)
    {
        // The cast throws ClassCastException unless obj is a Goods or null; the value is only
        // stored here and returned by getData.
        data = (Goods) obj;
    }

    //获取showMode
    public int getShowDialogShowMode()
    {
        return showMode;
    }

    public Goods getData()
    {
        return data;
    }

    public HashMap<String, List<String>> getOthers()
    {
        return codes;
    }

    public String getSmallCode()
    {
        return smallCode;
    }

    public void setSmallCode(String smallCode)
    {
        this.smallCode = smallCode;
    }

    public static String getDetailCode()
    {
        return detailCode;
    }

    /**
     * Of its two methods, only OnClickMemberInfoAddOrUpdate is called in this class, once after
     * each successful save.
     */
    public interface OnClickMemberInfoDialogBtnListener
    {
        void OnClickMemberInfoAddOrUpdate();

        void OnClickGoodsDetailNone();

    }

    public void OnClickGoodsDetailChoseAddOrUpdate()
    {

    }
}
