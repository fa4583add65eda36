/*
 * Shows and edits the local printer settings: it reads one LocalPrinterSetting record and one
 * Branch record, fills the header and footer text fields, on/off toggles, copy counters and
 * paper-type choice, and writes them back when the save button is pressed. Between load and save,
 * the current choices live only in the widgets: toggles keep "true"/"false" in their view tag, the
 * paper-type pair keeps "1"/"0" in theirs, and each counter keeps its number as TextView text.
 * initView runs from onActivityCreated because it needs getView() and the activity. The hosting
 * activity must implement OnFragmentInteractionListener, or onAttach throws.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.ftrendpos.DBControl.BranchDB;
import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.DBControl.PosConfigDB;
import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.R;

/**
 * Also acts as the touch listener for its own root view, so touches on the fragment's background
 * are consumed rather than passed on.
 */
public class LocalPrinterParametersSettingFragment extends Fragment implements View.OnTouchListener{
    private View view;

    /**
     * Footer lines one to three; save rejects the form while any of them is exactly empty.
     */
    private EditText firstEdit,secondEdit,thirdEdit;

    /**
     * billText, getGoodsText, changeWaiterText, saleDetialText and outMorText hold counter values
     * as plain digits, which save and the plus/minus handlers parse with Integer.parseInt.
     * topFirstEdit holds the header line, prefilled from the branch name.
     */
    private TextView billText,changeWaiterText,getGoodsText,outMorText,inMorText,memMonText,saleDetialText,
                     topFirstEdit;
    /**
     * Paper-type selectors, kept mutually exclusive by their click handlers: the selected one has
     * tag "1" and blue_5 background, the other tag "0" and light_gray.
     */
    private TextView eightBtn,five;
    /**
     * Toggle buttons (bill, getGoods, changeWaiter) carry their on/off state in their tag; the
     * Mor/Les buttons raise or lower the matching counter text.
     */
    private Button singlePrint,allPrint,kindPrint,bill,billMor,billLes,inMor,inLes,getGoods,getGoodsMor,getGoodsLes,
                   changeWaiter,changeWaiterMor,changeWaiterLes,outMor,outLes,memMon,memMonMor,memMonLes,saleDetialMor,saleDetialLes,
                   state,btn_back,btn_save,btn_fromat;

    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is not
     * attached; onButtonPressed checks for that.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Created in onActivityCreated; the save handler calls it after writing the settings.
     */
    private CashierFunc cashierFunc;

    /**
     * Bundle keys shared by newInstance and onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public LocalPrinterParametersSettingFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LocalPrinterParametersSettingFragment.
     */
    public static LocalPrinterParametersSettingFragment newInstance(String param1, String param2) {
        // Arguments go in a Bundle rather than constructor parameters so the framework can restore
        // them when it recreates the fragment through the empty constructor.
        LocalPrinterParametersSettingFragment fragment = new LocalPrinterParametersSettingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are only present when the fragment was built through newInstance; otherwise
        // both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_local_printer_parameters_setting, container, false);
        // The root view gets this fragment as touch listener; onTouch returns true, so touches
        // that reach the background stop here.
        view.setOnTouchListener(this);
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both objects are built from the attached activity, which is available from this callback
        // on.
        cashierFunc=new CashierFunc(getActivity());
        PosConfigDB posConfig=new PosConfigDB(getActivity());
        initView();
    }
    /**
     * Loads the stored settings, then finds each widget, sets its listener and fills it from the
     * record. The save listener is registered before the fields it reads are assigned; that works
     * because it only runs on a click, after this method has returned.
     */
    private void initView() {
        LocalPrinterSettingDB localPrinterSettingDB=new LocalPrinterSettingDB(getActivity());
        // The printer settings are read as one record with a null key; the id of that record is
        // reused when saving.
        LocalPrinterSetting setting=(LocalPrinterSetting) localPrinterSettingDB.selectAData(null);
        BranchDB branchDB=new BranchDB(getActivity());
        // The branch record fetched with key 0 supplies the default header text.
        Branch branch=(Branch)branchDB.selectAData(0);

        btn_save = (Button) getView().findViewById(R.id.button_add);
        // Validates the four text fields in order, stops at the first exactly empty one with a
        // toast, and otherwise builds a new settings object from the widgets and passes it to
        // updateAData.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("", "--------------------------------------Save");
                LocalPrinterSettingDB db = new LocalPrinterSettingDB(getActivity());
                LocalPrinterSetting seting=new LocalPrinterSetting();

                // Only an exactly empty string is rejected; a value of spaces passes this check
                // and is stored as the trimmed, empty text.
                if (topFirstEdit.getText().toString().equals("")){
                    Toast.makeText(getActivity(), "表头不能为空！", Toast.LENGTH_SHORT).show();
                }else if (firstEdit.getText().toString().equals("")){
                    Toast.makeText(getActivity(), "账单尾部第一行不能为空！", Toast.LENGTH_SHORT).show();
                }else if (secondEdit.getText().toString().equals("")){
                    Toast.makeText(getActivity(), "账单尾部第二行不能为空", Toast.LENGTH_SHORT).show();
                }else if (thirdEdit.getText().toString().equals("")){
                    Toast.makeText(getActivity(), "账单尾部第三行不能为空", Toast.LENGTH_SHORT).show();
                }else {
                    // The new object carries the id of the record loaded when the view was built,
                    // and the other fields come from the widgets.
                    seting.setId(setting.getId());
                    seting.setTopFistCol(topFirstEdit.getText().toString().trim());
                    seting.setBottomFirstCol(firstEdit.getText().toString().trim());
                    seting.setBottomSecondCol(secondEdit.getText().toString().trim());
                    seting.setBottomThirdCol(thirdEdit.getText().toString().trim());
                    // The toggle tags on bill, getGoods and changeWaiter give their use flags.
                    // memMon has no toggle here, so its flag is always stored as "true".
                    seting.setUseBillPrint("true".equals(bill.getTag()) ? "true" : "false");
                    seting.setUseGetGoods("true".equals(getGoods.getTag()) ? "true" : "false");
                    seting.setUseMemMon("true");
                    seting.setUseChangeWaiter("true".equals(changeWaiter.getTag()) ? "true" : "false");
                    // These parses succeed on the counter texts because they are only ever set
                    // from String.valueOf of an int, at load time or by the plus/minus handlers.
                    seting.setBillPrint(Integer.parseInt(billText.getText().toString().trim()));
                    seting.setGetGoodsNum(Integer.parseInt(getGoodsText.getText().toString().trim()));
                    // The member-money count has no counter on this screen and is always saved as
                    // 0, matching the fixed "true" flag above.
                    seting.setMemMonNum(0);
                    seting.setChangeWaiterNum(Integer.parseInt(changeWaiterText.getText().toString().trim()));
                    seting.setSaleDetailNum(Integer.parseInt(saleDetialText.getText().toString().trim()));
                    //设置纸张类型
                    int paperType;
                    // The tag is never null here because initView always sets it in one of the
                    // three branches at the end. A tag of "1" stores paper type 1; any other
                    // value, including the "0" left when the stored type was neither 1 nor 2,
                    // stores 2.
                    if (eightBtn.getTag().equals("1")){
                        paperType=1;
                    }else {
                        paperType=2;
                    }
                    seting.setPaperType(paperType);
                    //出品设置
                    seting.setOutState("true");
                    // Output state and print kind are written as fixed values; only the output
                    // count comes from the screen.
                    seting.setPrintKind("1");
                    seting.setOutNum(Integer.parseInt(outMorText.getText().toString().trim()));
                    // The in count is always saved as 0, whatever the screen shows.
                    seting.setInNum(0);

                    // The boolean result of the update is only logged; the completion toast and
                    // the config refresh below happen whether it is true or false.
                    boolean x = db.updateAData(seting);
                    Log.e("", "-------------------->x:" +x);
                    // Runs after the database write so the refreshed POS configuration reads the
                    // saved values.
                    cashierFunc.updateConfigPosData();
                    Toast.makeText(getActivity(), "设置保存完成", Toast.LENGTH_SHORT).show();
                }
            }
        });

        topFirstEdit=(TextView) getView().findViewById(R.id.edittext1);
        // The header is prefilled only when the branch has a name; otherwise it keeps the layout's
        // text, and save then requires the user to fill it.
        if (branch.getBranch_name() != null) {
            topFirstEdit.setText(branch.getBranch_name());
        }
        firstEdit=(EditText) getView().findViewById(R.id.edittext2);
        firstEdit.setText(setting.getBottomFirstCol());
        secondEdit=(EditText) getView().findViewById(R.id.edittext3);
        secondEdit.setText(setting.getBottomSecondCol());
        thirdEdit=(EditText) getView().findViewById(R.id.edittext4);
        thirdEdit.setText(setting.getBottomThirdCol());
        billText=(TextView) getView().findViewById(R.id.textview12);
        billText.setText(String.valueOf(setting.getBillPrint()));
        bill=(Button)getView().findViewById(R.id.button_1);
        bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between the two states, swapping the drawable and the tag together so the
                // picture always matches what save will read.
                if ("true".equals(bill.getTag())){
                    bill.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
                    bill.setTag("false");
                }else {
                    bill.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
                    bill.setTag("true");
                }
            }
        });
        // The stored string becomes the tag as is; anything other than "true", null included,
        // shows the off drawable and is saved as "false" unless toggled on.
        bill.setTag(setting.getUseBillPrint());
        if ("true".equals(bill.getTag())){
            bill.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
        }else {
            bill.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
        }

        // Raises the bill copy count by one per click, for example 3 becomes 4.
        billMor=(Button) getView().findViewById(R.id.button_up1);
        billMor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp=Integer.parseInt(billText.getText().toString().trim());
                temp++;
                billText.setText(String.valueOf(temp));
            }
        });

        billLes=(Button) getView().findViewById(R.id.button_down1);
        billLes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp=Integer.parseInt(billText.getText().toString().trim());
                // The count never drops below zero: 2 becomes 1, while 0 stays 0.
                if (temp>0){
                    temp--;
                }
                billText.setText(String.valueOf(temp));
            }
        });

        getGoodsText=(TextView) getView().findViewById(R.id.textview14);
        getGoodsText.setText(String.valueOf(setting.getGetGoodsNum()));
        getGoods=(Button) getView().findViewById(R.id.button_2);
        getGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("true".equals(getGoods.getTag())){
                    getGoods.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
                    getGoods.setTag("false");
                }else {
                    getGoods.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
                    getGoods.setTag("true");
                }
            }
        });
        // Same load rule as the bill toggle: only the exact string "true" counts as on.
        getGoods.setTag(setting.getUseGetGoods());
        if ("true".equals(getGoods.getTag())){
            getGoods.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
        }else {
            getGoods.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
        }

        getGoodsMor=(Button) getView().findViewById(R.id.button_up2);
        getGoodsMor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp=Integer.parseInt(getGoodsText.getText().toString().trim());
                temp++;
                getGoodsText.setText(String.valueOf(temp));
            }
        });

        getGoodsLes=(Button) getView().findViewById(R.id.button_down2);
        getGoodsLes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp=Integer.parseInt(getGoodsText.getText().toString().trim());
                if (temp>0){
                    temp--;
                }
                getGoodsText.setText(String.valueOf(temp));
            }
        });

        // The change-waiter count is shown from the stored record; its toggle is set up below.
        changeWaiterText=(TextView) getView().findViewById(R.id.textview18);
        changeWaiterText.setText(String.valueOf(setting.getChangeWaiterNum()));

        // The sale-detail count has plus/minus buttons but no on/off toggle.
        saleDetialText=(TextView) getView().findViewById(R.id.textView89);
        saleDetialText.setText(String.valueOf(setting.getSaleDetailNum()));

        changeWaiter=(Button)getView().findViewById(R.id.button_4);
        changeWaiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("true".equals(changeWaiter.getTag())){
                    changeWaiter.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
                    changeWaiter.setTag("false");
                }else {
                    changeWaiter.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
                    changeWaiter.setTag("true");
                }
            }
        });
        // Same load rule as the other toggles: only "true" shows on.
        changeWaiter.setTag(setting.getUseChangeWaiter());
        if ("true".equals(changeWaiter.getTag())){
            changeWaiter.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
        }else {
            changeWaiter.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
        }

        changeWaiterMor=(Button) getView().findViewById(R.id.button_up4);
        changeWaiterMor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp=Integer.parseInt(changeWaiterText.getText().toString().trim());
                temp++;
                changeWaiterText.setText(String.valueOf(temp));
            }
        });

        changeWaiterLes=(Button) getView().findViewById(R.id.button_down4);
        changeWaiterLes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp=Integer.parseInt(changeWaiterText.getText().toString().trim());
                if (temp>0){
                    temp--;
                }
                changeWaiterText.setText(String.valueOf(temp));
            }
        });

        // Same step as the other counters: up by one, and the down button stops at zero.
        saleDetialMor=(Button) getView().findViewById(R.id.button_up11);
        saleDetialMor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int temp=Integer.parseInt(saleDetialText.getText().toString().trim());
                temp++;
                saleDetialText.setText(String.valueOf(temp));
            }
        });

        saleDetialLes=(Button) getView().findViewById(R.id.button_down11);
        saleDetialLes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int temp=Integer.parseInt(saleDetialText.getText().toString().trim());
                if (temp>0){
                    temp--;
                }
                saleDetialText.setText(String.valueOf(temp));
            }
        });

        eightBtn=(TextView) getView().findViewById(R.id.textview21);
        // Selecting this option always clears the other, so at most one of the pair has tag "1"
        // after any click.
        eightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eightBtn.setBackgroundColor(getActivity().getResources().getColor(R.color.blue_5));
                five.setBackgroundColor(getActivity().getResources().getColor(R.color.light_gray));
                eightBtn.setTag("1");
                five.setTag("0");
            }
        });

        // Mirror of the handler above; the pair is found before either can be clicked, so each
        // handler can reach the other view.
        five=(TextView) getView().findViewById(R.id.textview221);
        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eightBtn.setBackgroundColor(getActivity().getResources().getColor(R.color.light_gray));
                five.setBackgroundColor(getActivity().getResources().getColor(R.color.blue_5));
                eightBtn.setTag("0");
                five.setTag("1");
            }
        });
        // Paper type 1 selects the first option and 2 the second; any other stored value leaves
        // neither selected, both tags "0", which save turns into type 2.
        if (setting.getPaperType()==1){
            eightBtn.setBackgroundColor(getActivity().getResources().getColor(R.color.blue_5));
            five.setBackgroundColor(getActivity().getResources().getColor(R.color.light_gray));
            eightBtn.setTag("1");
            five.setTag("0");
        }else if (setting.getPaperType()==2){
            eightBtn.setBackgroundColor(getActivity().getResources().getColor(R.color.light_gray));
            five.setBackgroundColor(getActivity().getResources().getColor(R.color.blue_5));
            eightBtn.setTag("0");
            five.setTag("1");
        }else {
            eightBtn.setBackgroundColor(getActivity().getResources().getColor(R.color.light_gray));
            five.setBackgroundColor(getActivity().getResources().getColor(R.color.light_gray));
            eightBtn.setTag("0");
            five.setTag("0");
        }

        // The output count is shown from the stored record and adjusted by the up/down buttons
        // that follow.
        outMorText=(TextView) getView().findViewById(R.id.textview22);
        outMorText.setText(String.valueOf(setting.getOutNum()));

        outMor=(Button) getView().findViewById(R.id.button_up5);
        outMor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp=Integer.parseInt(outMorText.getText().toString().trim());
                temp++;
                outMorText.setText(String.valueOf(temp));
            }
        });


        // Lowers the output count by one and stops at zero, like the other down buttons.
        outLes=(Button) getView().findViewById(R.id.button_down5);
        outLes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp=Integer.parseInt(outMorText.getText().toString().trim());
                if (temp>0){
                    temp--;
                }
                outMorText.setText(String.valueOf(temp));
            }
        });

        inLes=(Button) getView().findViewById(R.id.button_down6);
        inLes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp=Integer.parseInt(inMorText.getText().toString().trim());
                if (temp>0){
                    temp--;
                }
                inMorText.setText(String.valueOf(temp));
            }
        });
    }

    /**
     * Forwards a Uri to the host activity when one is attached; with no listener the call does
     * nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Uses the Activity form of onAttach; the cast makes a host that lacks the interface fail at
     * attach time with a message naming the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Dropping the reference keeps the fragment from holding the activity after it detaches.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Returning true marks every touch on the root view as handled, so it is not passed to views
     * behind the fragment.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called by onButtonPressed with the Uri it received.
         */
        void onFragmentInteraction(Uri uri);
    }
}
