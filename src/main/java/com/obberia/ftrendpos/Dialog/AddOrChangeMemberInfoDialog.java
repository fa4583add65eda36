/*
 * Shows a fixed-size dialog that creates a member or edits an existing one, with a grade spinner
 * filled from MemberGradeDB and, in edit mode, a form prefilled from the Membership passed to
 * setTheMemberShip. The confirm button validates the form on the UI thread and then calls
 * addMember or ChangeMember, which send the data through PosApi on a background thread and, on a
 * SUCCESS reply, store the record locally through CashierFunc. Results come back through the
 * handler: what 0 passes the result to the callback and removes the dialog, while what 1
 * re-enables the button and shows a failure toast. Whether a confirm adds or updates depends on
 * whether theMemberShip is null; showMode only locks the phone field and triggers prefilling.
 * setShowMode, setTheMemberShip and setCallback must run before the dialog is created or
 * confirmed, because onCreateDialog, initView and the handler read those fields.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.ftrendpos.DBControl.MemberGradeDB;
import com.obberia.ftrendpos.DBControl.MembershipDB;
import com.obberia.ftrendpos.Entity.MemGrade;
import com.obberia.ftrendpos.Entity.Membership;
import com.obberia.ftrendpos.Entity.SalesDetailTable;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import saas.api.pos.PosApi;

public class AddOrChangeMemberInfoDialog extends DialogFragment
{
    private boolean showState;//记录当前Fragment的显示状态 true显示 false 为隐藏

    private View view;
    List<SalesDetailTable> saleDetaillist;
    ArrayAdapter<String> adapter_set;
    Spinner sp_grade;
    String grade_name;
    /**
     * Parallel lists built in onCreateDialog: spinner position i shows names[i] and maps to grade
     * id ids[i], so both must keep the same order and length.
     */
    List<Integer> ids;
    List<String> names;

    /**
     * With 1, initView locks the phone field and prefills the form from theMemberShip; any other
     * value leaves the form empty.
     */
    private int showMode=0;//1 为修改会员信息
    private OnClickAddOrChangeMemberInfoDialog callback;
    /**
     * Null means a confirm creates a new member; non-null means a confirm updates this object in
     * place, so the caller's own reference sees the edited values.
     */
    private Membership theMemberShip;

    /**
     * The argument is cast straight to the listener interface, so passing an object that does not
     * implement it throws ClassCastException here rather than at confirm time.
     */
    public void setCallback(Object object){
        callback = (OnClickAddOrChangeMemberInfoDialog)object;
    }

    public void setShowMode(int updateItemNum) {
        this.showMode = updateItemNum;
    }

    public void setTheMemberShip(Membership theMemberShip) {
        this.theMemberShip = theMemberShip;
    }

    /**
     * showMode goes straight into the field, while the title and layout id go into the argument
     * Bundle that onCreateDialog reads back.
     */
    public static AddOrChangeMemberInfoDialog newInstance(int title,int resourceId,int showMode)
    {
        AddOrChangeMemberInfoDialog f = new AddOrChangeMemberInfoDialog();
        f.setShowMode(showMode);
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", resourceId);
        f.setArguments(args);
        return f;
    }

    @Override
    /***初始化值****/
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int title= getArguments().getInt("title");
        int resourceId= getArguments().getInt("resourceID");
        // The dialog content comes from the layout id passed to newInstance, so that layout must
        // contain every view id this class looks up, such as spinner_gra, phoneET, nameET, mailET,
        // btn_bir and btn_confirm.
        view = View.inflate(getActivity(), resourceId, null);

        Dialog dlg= new Dialog(getActivity(), R.style.black_dialog);

         dlg.setContentView(view);
        // Each grade row adds its name and id at the same index, so selecting spinner item 2 later
        // resolves to ids.get(2) in addMember and ChangeMember.
        MemberGradeDB memGrade = new MemberGradeDB(getActivity());
        List<MemGrade> mmevip = (List) memGrade.selectAllData();
        names = new ArrayList<>();
        ids = new ArrayList<>();
        for (int i = 0; i < mmevip.size(); i++){
            names.add(mmevip.get(i).getMem_grade_name());
            ids.add(mmevip.get(i).getId());
        }
        adapter_set = new ArrayAdapter<>(getActivity(),R.layout.spinneritem,names);
        adapter_set.setDropDownViewResource(R.layout.spinnerbackground);
        sp_grade = (Spinner) view.findViewById(R.id.spinner_gra);
        sp_grade.setAdapter(adapter_set);
        // Must run after view is inflated and names is filled, because initView finds widgets in
        // view and searches names for the prefilled grade.
        initView();
        return dlg;
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Set after super.onStart, once the dialog window exists; the size is a fixed 700 by 590
        // pixels whatever the screen metrics are.
        getDialog().getWindow().setLayout(700, 590);

    }

    @Override
    public void onStop()
    {
        showState = false;

        Log.i("","---->tag"+ getTag());
        getActivity().getFragmentManager().findFragmentByTag(getTag());
        // Removes this fragment with commitAllowingStateLoss so the removal does not throw if the
        // activity has already saved its state; the handler and the error path in initView call
        // onStop directly to close the dialog this way.
        getActivity().getFragmentManager()
                .beginTransaction()
                .remove(this)
                .commitAllowingStateLoss();
        super.onStop();
    }

    /**
     * The handler calls only the String overload, after a successful save, passing msg.obj.
     */
    public  interface OnClickAddOrChangeMemberInfoDialog
    {
        void OnClickAddOrChangeMemberInfoDialogSure(String thePhoneStr);

        void OnClickAddOrChangeMemberInfoDialogSure(Membership theMemberShip);
    }

    public class OnBillDetailBtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();

        }
    }

    private void initView()
    {
        try{
            // In edit mode the phone number cannot be changed: the field is disabled and the label
            // beside it gets a fixed note.
            if (showMode == 1){
                EditText phoneET = (EditText) view.findViewById(R.id.phoneET);
                TextView tx_phoen = (TextView)view.findViewById(R.id.textView95);
                tx_phoen.setText("(\u4e0d\u53ef\u4fee\u6539)");
                phoneET.setEnabled(false);
            }

            // The two buttons are kept as an exclusive pair by hand: checking one unchecks the
            // other, and unchecking one checks the other. The second listener's call back into the
            // first finds the state already matching, so no further change events fire and the
            // pair does not loop.
            final RadioButton radioButton= (RadioButton) view.findViewById(R.id.radioButton);
            final RadioButton radioButton2= (RadioButton) view.findViewById(R.id.radioButton2);
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b){
                         radioButton2.setChecked(false);
                    }else{
                        radioButton2.setChecked(true);
                    }
                }
            });
            radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b){
                        radioButton.setChecked(false);
                    }else{
                        radioButton.setChecked(true);
                    }
                }
            });

            final Button btn_bir = (Button)view.findViewById(R.id.btn_bir);
            btn_bir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens at year 2000, month index 1 and day 1; Android month
                    // indexes start at 0, so this is 1 February.
                    DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // The picker reports months from 0, so one is added to get the
                            // calendar month. Single-digit months and days get a leading zero, so
                            // year 1999, month index 0 and day 5 become "1999-01-05".
                            month = month + 1;
                            Button btn_bir = (Button)AddOrChangeMemberInfoDialog.this.view.findViewById(R.id.btn_bir);
                            if (month < 10 && dayOfMonth < 10) btn_bir.setText(year + "-" + "0" + month + "-" + "0" + dayOfMonth);
                            else if (month < 10 && dayOfMonth >= 10) btn_bir.setText(year + "-" + "0" + month + "-" + dayOfMonth);
                            else if (month >= 10 && dayOfMonth < 10) btn_bir.setText(year + "-" + month + "-" + "0" + dayOfMonth);
                            else if (month >= 10 && dayOfMonth >= 0) btn_bir.setText(year + "-" + month + "-" + dayOfMonth);
                        }
                    }, 2000, 1, 1);
                    dialog.show();
                }
            });

            final Button addButton = (Button)view.findViewById(R.id.btn_confirm);
            addButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The button is disabled at once so that repeated taps cannot start a second
                    // save; every validation failure and the handler's what 1 branch turn it back
                    // on.
                    addButton.setEnabled(false);
                    // When cloudStaus is 0, nothing is validated or saved; the button is
                    // re-enabled and a long toast is shown instead.
                    if(MyResManager.getInstance().cloudStaus!=0) {
                        EditText nameET = (EditText) view.findViewById(R.id.nameET);

                        EditText phoneET = (EditText) view.findViewById(R.id.phoneET);
                        EditText mailET = (EditText) view.findViewById(R.id.mailET);
                        Button btn_bir = (Button) view.findViewById(R.id.btn_bir);
                        grade_name = "";
                        MembershipDB memDB = new MembershipDB(getActivity());
                        // Every stored member phone is loaded, so the entered phone can be checked
                        // for duplicates before a new member is created.
                        List<Membership> mems = (List) memDB.selectAllData();
                        String[] nums = new String[mems.size()];
                        for (int i = 0; i < mems.size(); i++) {
                            nums[i] = mems.get(i).getPhone();
                        }
                        boolean flag = false;
                        // flag ends true only if the trimmed entered phone equals some stored
                        // phone; the loop stops at the first match. A null stored phone never
                        // matches.
                        for (int i = 0; i < nums.length; i++) {
                            if (phoneET.getText().toString().trim().equals(nums[i])) {
                                flag = true;
                                break;
                            } else {
                                flag = false;
                            }
                        }

                        // New-member checks run in this order, stopping at the first failure with
                        // a toast: trimmed name empty, name longer than 8, birthday text empty,
                        // phone empty, phone longer than 11, phone already stored, and mail empty.
                        if (theMemberShip == null) {

                            if (nameET.getText().toString().trim().length() == 0) {
                                Toast.makeText(getActivity(), "\u4f1a\u5458\u59d3\u540d\u4e0d\u53ef\u4ee5\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                                addButton.setEnabled(true);
                                return;
                            } else if (nameET.getText().toString().trim().length() > 8) {
                                Toast.makeText(getActivity(), "\u4f1a\u5458\u59d3\u540d\u957f\u5ea6\u6700\u591a8\u4e2a\u5b57\u7b26", Toast.LENGTH_SHORT).show();
                                addButton.setEnabled(true);
                                return;
                            } else if (btn_bir.getText().toString().trim().length() == 0) {
                                Toast.makeText(getActivity(), "\u751f\u65e5\u4e0d\u53ef\u4ee5\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                                addButton.setEnabled(true);
                                return;
                            } else if (phoneET.getText().toString().trim().length() == 0) {
                                Toast.makeText(getActivity(), "\u7535\u8bdd\u4e0d\u53ef\u4ee5\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                                addButton.setEnabled(true);
                                return;
                            } else if (phoneET.getText().toString().trim().length() > 11) {
                                Toast.makeText(getActivity(), "\u7535\u8bdd\u957f\u5ea6\u6700\u591a11\u4e2a\u5b57\u7b26", Toast.LENGTH_SHORT).show();
                                addButton.setEnabled(true);
                                return;
                            } else if (flag) {
                                Toast.makeText(getActivity(), "\u8be5\u8054\u7cfb\u65b9\u5f0f\u5df2\u88ab\u6ce8\u518c\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", Toast.LENGTH_SHORT).show();
                                addButton.setEnabled(true);
                                return;
                            } else if (mailET.getText().toString().trim().length() == 0) {
                                Toast.makeText(getActivity(), "\u90ae\u7bb1\u4e0d\u53ef\u4ee5\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                                addButton.setEnabled(true);
                                return;
                            }
                            // Each value here has already passed a trimmed non-empty check, so
                            // this condition holds and addMember always runs once the checks above
                            // pass.
                            if (nameET.getText().toString().length() > 0 && phoneET.getText().toString().length() > 0 && mailET.getText().toString().length() > 0 && btn_bir.getText().toString().length() > 0) {
                                addMember();
                            }
                            return;
                        }else{
                            // The edit branch skips the phone checks, since in edit mode the phone
                            // field is locked and holds the member's existing number.
                            if (nameET.getText().toString().trim().length() == 0) {
                                Toast.makeText(getActivity(), "\u4f1a\u5458\u59d3\u540d\u4e0d\u53ef\u4ee5\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                                addButton.setEnabled(true);
                                return;
                            } else if (nameET.getText().toString().trim().length() > 8) {
                                Toast.makeText(getActivity(), "\u4f1a\u5458\u59d3\u540d\u957f\u5ea6\u6700\u591a8\u4e2a\u5b57\u7b26", Toast.LENGTH_SHORT).show();
                                addButton.setEnabled(true);
                                return;
                            } else if (btn_bir.getText().toString().trim().length() == 0) {
                                Toast.makeText(getActivity(), "\u751f\u65e5\u4e0d\u53ef\u4ee5\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                                addButton.setEnabled(true);
                                return;
                            } else if (mailET.getText().toString().trim().length() == 0) {
                                Toast.makeText(getActivity(), "\u90ae\u7bb1\u4e0d\u53ef\u4ee5\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                                addButton.setEnabled(true);
                                return;
                            }
                            // Phone is not validated in this branch, so if it is empty
                            // ChangeMember is not called and the button stays disabled.
                            if (nameET.getText().toString().length() > 0 && phoneET.getText().toString().length() > 0 && mailET.getText().toString().length() > 0 && btn_bir.getText().toString().length() > 0) {
                                ChangeMember();
                            }
                            return;
                        }
                    }else{
                        addButton.setEnabled(true);
                        Toast.makeText(getActivity(), "\u5f53\u524d\u4e0e\u670d\u52a1\u65ad\u5f00\u8fde\u63a5\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_LONG).show();
                    }
                }
            });



        }
        catch (Exception e)
        {
            // Any failure while wiring the views closes the dialog through onStop; the prefill
            // below still runs afterwards.
            e.printStackTrace();
            onStop();
        }

        if(showMode ==1) {
            EditText nameET = (EditText) view.findViewById(R.id.nameET);
            EditText phoneET = (EditText) view.findViewById(R.id.phoneET);
            EditText mailET = (EditText) view.findViewById(R.id.mailET);
            Button btn_bir = (Button) view.findViewById(R.id.btn_bir);
            TextView fltext = (TextView)view.findViewById(R.id.fltext);
            RadioButton radioButton = (RadioButton) view.findViewById(R.id.radioButton);
            RadioButton radioButton2 = (RadioButton) view.findViewById(R.id.radioButton2);
            if (theMemberShip != null) {
                nameET.setText(theMemberShip.getMem_name() + "");
                phoneET.setText(theMemberShip.getPhone() + "");
                mailET.setText(theMemberShip.getEmail() + "");
                btn_bir.setText(theMemberShip.getBirthday() + "");
                // Sex 1 checks the first button and sex 2 checks the second; any other value
                // leaves both unchecked.
                radioButton.setChecked(theMemberShip.getSex() == 1);
                radioButton2.setChecked(theMemberShip.getSex() == 2);

                MemberGradeDB memGrade = new MemberGradeDB(getActivity());
                // The grade row is found by the member's grade id, and its name is then matched
                // against names to get the spinner position; if no name matches, position 0 is
                // selected.
                MemGrade grade = memGrade.selectADataByTypeId(Integer.parseInt(theMemberShip.getMem_grade_id()+""));

                if (grade != null) {
                    int gradePosition = 0;
                    for (int i = 0; i < names.size(); i++) {

                        if (grade.getMem_grade_name().equals(names.get(i))) {
                            gradePosition = i;
                            break;
                        }
                    }
                    sp_grade.setSelection(gradePosition, true);
                }
                // The label fltext shows the grade name found by CashierFunc for the member's
                // grade id and is left unchanged when that lookup returns null.
                CashierFunc fg = new CashierFunc(getActivity());
                MemGrade me = fg.getMemberGradeByCode(theMemberShip.getMem_grade_id() + "");
                if(me != null){
                    fltext.setText(me.getMem_grade_name());
                }
            }
        }
    }
    /**
     * Created without an explicit Looper, so it posts to the thread that constructs the fragment;
     * the worker threads in addMember and ChangeMember report to it through message codes 0 and 1.
     */
    public Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Success: passes msg.obj to the callback and then removes the dialog. A null
                // callback throws inside the try, so it is only printed and the dialog stays open.
                case 0:
                    try
                    {
                        callback.OnClickAddOrChangeMemberInfoDialogSure((String)msg.obj);
                        onStop();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                // Failure from the server or from an exception in a worker: the confirm button is
                // enabled again so the user can retry.
                case 1:
                    try
                    {
                        view.findViewById(R.id.btn_confirm).setEnabled(true);
                        Toast.makeText(getActivity(), "\u4fdd\u5b58\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Runs the create request on a new thread. It reads the form widgets from that thread, and
     * every outcome ends in a handler message: 0 with the phone on success, 1 on a non-SUCCESS
     * reply or any exception.
     */
    void addMember() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                RadioButton radioButton = (RadioButton) view.findViewById(R.id.radioButton);
                EditText nameET = (EditText) view.findViewById(R.id.nameET);
                EditText phoneET = (EditText) view.findViewById(R.id.phoneET);
                EditText mailET = (EditText) view.findViewById(R.id.mailET);
                Button btn_bir = (Button) view.findViewById(R.id.btn_bir);
                sp_grade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        grade_name = (String) sp_grade.getSelectedItem();
                    }
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                // grade_name is set from the current selection here, and the listener above
                // updates it on later spinner changes; the request itself uses the grade id, not
                // this name.
                grade_name = (String) sp_grade.getSelectedItem();
                try {
                // With an empty grade list the spinner has no selection and its position is -1, so
                // ids.get throws and the catch sends what 1.
                int auto = ids.get(sp_grade.getSelectedItemPosition());
                MemberGradeDB memGrade = new MemberGradeDB(getActivity());
                MemGrade grade = memGrade.selectADataByTypeId(auto);
                int this_auto = grade.getId();
                    // Logs in with the POS code, password, tenant and branch from CashierFunc
                    // before each save, so the request that follows runs in that session.
                    PosApi.login(new CashierFunc(getActivity()).getPosCode(),new CashierFunc(getActivity()).getPassword(),new CashierFunc(getActivity()).getTenant(),new CashierFunc(getActivity()).getBranch());
                    // Sex is sent as 1 when the first radio button is checked and 2 otherwise; the
                    // birthday is the button text, in the form yyyy-MM-dd when set by the picker.
                    String result = PosApi.saveVip(this_auto, nameET.getText().toString(), radioButton.isChecked()?1:2, btn_bir.getText().toString(), phoneET.getText().toString(), mailET.getText().toString(), 0, MyResManager.getInstance().nowUser.getUser_name());
                    Log.i("result", ""+result);
                    JSONObject json = new JSONObject(result);
                    // Only a reply whose "result" field equals "SUCCESS" is stored locally; a
                    // missing field or a reply that is not JSON throws and ends in what 1.
                    if (json.getString("result").equals("SUCCESS")) {
                        //保存到本地
                        Membership m = new Membership();
                        // The local record uses the phone number as its member code.
                        m.setMem_code(phoneET.getText().toString());//会员卡号
                        m.setMem_name(nameET.getText().toString());//会员姓名
                        // The "data" field of the reply is read as the server-side member id and
                        // kept as server_id; ChangeMember later sends that id to updateVip.
                        m.setServer_id(json.getInt("data"));//会员ID
                        m.setSex(radioButton.isChecked()?1:2);
                        m.setBirthday(btn_bir.getText().toString());
                        m.setPhone(phoneET.getText().toString());
                        m.setEmail(mailET.getText().toString());
                        m.setCredentials_type("");//证件类型
                        m.setCredentials_code("");//证件号码
                        m.setMem_grade_id(this_auto);//会员等级ID
                        m.setEffective_date(0);//会员有效日期
                        m.setExpired_date(0);//会员失效日期
                        m.setReg_date(0);//会员建档日期
                        m.setReg_date(0);//会员建档日期
                        m.setBuy_times(0);//消费总次数
                        m.setBuy_amount(0.0f);//消费总金额
                        m.setTotal_point(0);//累计积分
                        m.setRemaining_points(0);//剩余积分
                        m.setRecharge_amount(0f);//充值总金额
                        m.setWallet_balance(0f);//储值账户余额
                        m.setPassword_for_query("");//查询密码
                        m.setPassword_for_trading("");//交易密码
                        m.setMem_status(0);//会员状态[0-新增，1-正常，2-暂停，3-挂失，4-销户]
                        m.setMemo("");//备注
                        m.setCreate_by("");//创建人
                        m.setCreate_at(0);//创建时间
                        m.setLast_update_by("");//最近更新人
                        m.setLast_update_at(0);//最后更新时间
                        m.setIs_deleted(0);//是否删除[-1-未同步，0-未删除，1-删除]

                        // The local row is written only after the server accepts the member, so a
                        // failed request leaves local storage unchanged.
                        CashierFunc fg = new CashierFunc(getActivity());
                        fg.addMemberShip(m);
                        // Carries the entered phone as msg.obj, which the handler passes to the
                        // callback's String overload.
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = phoneET.getText().toString();
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }
            }

        };
        thread.start();
    }

    /**
     * Same flow as addMember, but it sends updateVip with theMemberShip's server id and writes the
     * result back into theMemberShip itself. theMemberShip must be non-null, which the confirm
     * handler ensures by taking this branch only in that case.
     */
    void ChangeMember() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                RadioButton radioButton = (RadioButton) view.findViewById(R.id.radioButton);
                EditText nameET = (EditText) view.findViewById(R.id.nameET);
                EditText phoneET = (EditText) view.findViewById(R.id.phoneET);
                EditText mailET = (EditText) view.findViewById(R.id.mailET);
                Button btn_bir = (Button) view.findViewById(R.id.btn_bir);
                sp_grade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        grade_name = (String) sp_grade.getSelectedItem();
                    }
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                grade_name = (String) sp_grade.getSelectedItem();
                try {
                int auto = ids.get(sp_grade.getSelectedItemPosition());
                MemberGradeDB memGrade = new MemberGradeDB(getActivity());
                MemGrade grade = memGrade.selectADataByTypeId(auto);
                int this_auto = grade.getId();
                    Log.i("server_id",""+theMemberShip.getServer_id());
                    PosApi.login(new CashierFunc(getActivity()).getPosCode(),new CashierFunc(getActivity()).getPassword(),new CashierFunc(getActivity()).getTenant(),new CashierFunc(getActivity()).getBranch());
                    // The server id was stored from the "data" field when the member was created
                    // in addMember.
                    String result = PosApi.updateVip(theMemberShip.getServer_id(), this_auto, nameET.getText().toString(), radioButton.isChecked()?1:2, btn_bir.getText().toString(), phoneET.getText().toString(), mailET.getText().toString(), 0, MyResManager.getInstance().nowUser.getUser_name());
                    Log.i("result", ""+result);
                    JSONObject json = new JSONObject(result);
                    // The object updated here is the caller's own Membership, so its fields change
                    // even before the local row is written; the totals, points, balances and dates
                    // below are set to zero and the status to 1.
                    if (json.getString("result").equals("SUCCESS")) {
                        //保存到本地


                        Membership m = theMemberShip;
                        m.setMem_code(phoneET.getText().toString());//会员卡号
                        m.setMem_name(nameET.getText().toString());//会员姓名
                        m.setSex(radioButton.isChecked()?1:2);
                        m.setBirthday(btn_bir.getText().toString());
                        m.setPhone(phoneET.getText().toString());
                        m.setEmail(mailET.getText().toString());
                        m.setCredentials_type("");//证件类型
                        m.setCredentials_code("");//证件号码
                        m.setMem_grade_id(this_auto);//会员等级ID
                        m.setEffective_date(0);//会员有效日期
                        m.setExpired_date(0);//会员失效日期
                        m.setReg_date(0);//会员建档日期
                        m.setReg_date(0);//会员建档日期
                        m.setBuy_times(0);//消费总次数
                        m.setBuy_amount(0.0f);//消费总金额
                        m.setTotal_point(0);//累计积分
                        m.setRemaining_points(0);//剩余积分
                        m.setRecharge_amount(0f);//充值总金额
                        m.setWallet_balance(0f);//储值账户余额
                        m.setPassword_for_query("");//查询密码
                        m.setPassword_for_trading("");//交易密码
                        m.setMem_status(1);//会员状态[0-新增，1-正常，2-暂停，3-挂失，4-销户]
                        m.setMemo("");//备注
                        m.setCreate_by("");//创建人
                        m.setCreate_at(0);//创建时间
                        m.setLast_update_by("");//最近更新人
                        m.setLast_update_at(0);//最后更新时间
                        m.setIs_deleted(0);//是否删除[-1-未同步，0-未删除，1-删除]
                        // Writes the changed object through CashierFunc.updateAMember, only after
                        // the server has replied SUCCESS.
                        CashierFunc fg = new CashierFunc(getActivity());
                        fg.updateAMember(m);
                        // No obj is attached, so the handler's what 0 branch passes null to the
                        // callback's String overload.
                        Message msg = new Message();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }
            }

        };
        thread.start();
    }
}
