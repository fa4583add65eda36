/*
 * Edits a stored print-layout record with four integer settings (name, remark and number font
 * sizes, plus a height) and a 0/1 flag kept in oneGood. Android calls onAttach, onCreate,
 * onCreateView and onActivityCreated in that order. The last of these builds CashierFunc and runs
 * initView, which loads the record and shows each value as the text of a result button. Each
 * setting's plus and minus buttons parse that text, step it within its bounds and write it back,
 * and three of the settings also resize sample text views as a preview. Nothing is written back
 * until the save button is clicked.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.ftrendpos.Entity.ChudaPrint;
import com.obberia.ftrendpos.R;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link FormatChuDaFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link FormatChuDaFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FormatChuDaFragment extends Fragment implements View.OnTouchListener {

    /**
     * Bundle keys: newInstance writes the two strings under them and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;



    /**
     * Set by casting the host activity in onAttach and cleared in onDetach, so onButtonPressed
     * does nothing while the fragment is detached.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Built in onActivityCreated before initView runs, because initView and the save listener both
     * call it to load and store the record.
     */
    private CashierFunc cashierFunc;
    /**
     * Loaded once per initView call; its id is captured there and reused by the save listener.
     */
    private ChudaPrint chudaPrint;

    /**
     * Each setting has a plus button, a minus button and a result button. The result button's text
     * is the only place the current value lives: every click parses it, and save reads it.
     */
    private Button btn_name_add;
    private Button btn_name_subtract;
    private Button btn_name_result;

    private Button btn_remark_add;
    private Button btn_remark_subtract;
    private Button btn_remark_result;

    private Button btn_num_add;
    private Button btn_num_subtract;
    private Button btn_num_result;

    private Button btn_height_add;
    private Button btn_height_subtract;
    private Button btn_height_result;

    private Button btn_save;
    private Button oneGood_yes;
    private Button oneGood_no;

    /**
     * Sample text whose size is set from the name, number and remark settings so the user can
     * preview them.
     */
    private TextView goodsName;
    private TextView goodsNum;
    private TextView goodsRemark;
    private TextView goods_kind;

    private TextView goodsName2;
    private TextView goodsName3;
    private TextView goodsNum2;
    private TextView goodsNum3;
    private TextView goodsRemark2;
    private TextView goodsRemark3;
    private TextView goods_kind2;
    private TextView goods_kind3;
    /**
     * Assigned only inside the save listener, just before the values are passed to
     * updateChudaData.
     */
    private int name;
    private int remark;
    private int number;
    private int height;
    /**
     * Starts as the record's value and changes to 0 or 1 on the yes/no buttons. Any other stored
     * value leaves both buttons with their layout styling until one is tapped.
     */
    private int oneGood;



    public FormatChuDaFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FormatChuDaFragment.
     */
    public static FormatChuDaFragment newInstance(String param1, String param2) {
        FormatChuDaFragment fragment = new FormatChuDaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_format_chuda, container, false);
        // Registers the fragment itself as touch listener on its root view; onTouch consumes every
        // event it receives.
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() is non-null at this point because onCreateView has already returned the
        // inflated layout, which initView needs for its findViewById calls.
        cashierFunc = new CashierFunc(getActivity());
        initView();
    }

    public void initView() {

        btn_save = (Button) getView().findViewById(R.id.btn_save);
        goodsName = (TextView) getView().findViewById(R.id.goods_name);
        goodsNum =  (TextView) getView().findViewById(R.id.goods_num);
        goodsRemark =  (TextView) getView().findViewById(R.id.goods_remark);
        goods_kind =  (TextView) getView().findViewById(R.id.goods_kind);

        btn_name_add = (Button) getView().findViewById(R.id.name_add);
        btn_name_subtract = (Button) getView().findViewById(R.id.name_subtract);
        btn_name_result = (Button) getView().findViewById(R.id.name_result);

        btn_remark_add = (Button) getView().findViewById(R.id.remark_add);
        btn_remark_subtract = (Button) getView().findViewById(R.id.remark_subtract);
        btn_remark_result = (Button) getView().findViewById(R.id.remark_result);

        btn_num_add = (Button) getView().findViewById(R.id.number_add);
        btn_num_subtract = (Button) getView().findViewById(R.id.number_subtract);
        btn_num_result = (Button) getView().findViewById(R.id.number_result);

        btn_height_add = (Button) getView().findViewById(R.id.height_add);
        btn_height_subtract = (Button) getView().findViewById(R.id.height_subtract);
        btn_height_result = (Button) getView().findViewById(R.id.height_result);

        oneGood_yes = (Button) getView().findViewById(R.id.btn_one_sure);
        oneGood_no = (Button) getView().findViewById(R.id.btn_one_cancel);

        // The stored values seed both the result-button text and the preview sizes. id is final so
        // the save listener's anonymous class can capture it.
        chudaPrint = cashierFunc.selectChudaData();
        final int id = chudaPrint.getId();
        int  old_name = chudaPrint.getGoodsName();
        int  old_remark = chudaPrint.getGoodsRemark();
        int  old_number = chudaPrint.getGoodsNumber();
        int  old_height = chudaPrint.getGoodsHeight();
        oneGood = chudaPrint.getOneGood();
        btn_name_result.setText(String.valueOf(old_name));
        btn_remark_result.setText(String.valueOf(old_remark));
        btn_num_result.setText(String.valueOf(old_number));
        btn_height_result.setText(String.valueOf(old_height));

        // TextView.setTextSize(float) takes scaled-pixel units. The remark size also drives
        // goods_kind, and height has no preview view.
        goodsName.setTextSize(old_name);
        goodsRemark.setTextSize(old_remark);
        goodsNum.setTextSize(old_number);
        goods_kind.setTextSize(old_remark);

        // The chosen option gets the selected background with white text, and the other gets the
        // plain background with orange text. The yes/no listeners below apply the same styling.
        if(oneGood==0){
            oneGood_yes.setBackgroundResource(R.drawable.raduisvalueselected);
            oneGood_yes.setTextColor(Color.argb(255, 255, 255, 255));
            oneGood_no.setBackgroundResource(R.drawable.packagecountback);
            oneGood_no.setTextColor(Color.argb(255, 235, 128, 4));
        }else if(oneGood==1){
            oneGood_no.setBackgroundResource(R.drawable.raduisvalueselected);
            oneGood_no.setTextColor(Color.argb(255, 255, 255, 255));
            oneGood_yes.setBackgroundResource(R.drawable.packagecountback);
            oneGood_yes.setTextColor(Color.argb(255, 235, 128, 4));
        }

        btn_name_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus stops at 19, so 18 becomes 19 and a second tap keeps 19. A loaded value
                // above 19 stays unchanged, while one below 17 still rises by one per tap.
                int temp = Integer.parseInt(btn_name_result.getText().toString().trim());
                if (temp < 19) {
                    temp ++;
                }
                btn_name_result.setText(String.valueOf(temp));
                goodsName.setTextSize(temp);
            }
        });

        btn_name_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(btn_name_result.getText().toString().trim());
                // Minus stops at 17, so 18 becomes 17 and a further tap keeps 17. A loaded value
                // below 17 is left as is.
                if (temp > 17) {
                    temp --;
                }
                btn_name_result.setText(String.valueOf(temp));
                goodsName.setTextSize(temp);
            }
        });

        btn_remark_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(btn_remark_result.getText().toString().trim());
                if (temp < 19) {
                    temp ++;
                }
                // The remark setting resizes both the remark and kind previews, matching how
                // initView applied old_remark.
                btn_remark_result.setText(String.valueOf(temp));
                goodsRemark.setTextSize(temp);
                goods_kind.setTextSize(temp);

            }
        });

        btn_remark_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(btn_remark_result.getText().toString().trim());
                if (temp > 17) {
                    temp --;
                }
                btn_remark_result.setText(String.valueOf(temp));
                goodsRemark.setTextSize(temp);
                goods_kind.setTextSize(temp);
            }
        });

        btn_num_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(btn_num_result.getText().toString().trim());
                if (temp < 19) {
                    temp ++;
                }
                btn_num_result.setText(String.valueOf(temp));
                goodsNum.setTextSize(temp);
            }
        });

        btn_num_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(btn_num_result.getText().toString().trim());
                if (temp > 17) {
                    temp --;
                }
                btn_num_result.setText(String.valueOf(temp));
                goodsNum.setTextSize(temp);
            }
        });

        btn_height_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(btn_height_result.getText().toString().trim());
                // Height has no upper bound and no preview; only its button text changes.
                temp ++;
                btn_height_result.setText(String.valueOf(temp));
            }
        });

        btn_height_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(btn_height_result.getText().toString().trim());
                // Height cannot be stepped below 0: 1 becomes 0, then stays 0.
                if (temp > 0) {
                    temp --;
                }
                btn_height_result.setText(String.valueOf(temp));
            }
        });

        oneGood_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the in-memory flag and the button styling change here; the value is
                // persisted by the save listener.
                oneGood =0;
                oneGood_yes.setBackgroundResource(R.drawable.raduisvalueselected);
                oneGood_yes.setTextColor(Color.argb(255, 255, 255, 255));
                oneGood_no.setBackgroundResource(R.drawable.packagecountback);
                oneGood_no.setTextColor(Color.argb(255, 235, 128, 4));
            }
        });
        oneGood_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oneGood =1;
                oneGood_no.setBackgroundResource(R.drawable.raduisvalueselected);
                oneGood_no.setTextColor(Color.argb(255, 255, 255, 255));
                oneGood_yes.setBackgroundResource(R.drawable.packagecountback);
                oneGood_yes.setTextColor(Color.argb(255, 235, 128, 4));
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save reads all four result texts, writes them with the captured id and oneGood
                // through updateChudaData, then calls updateConfigPosData, and only then shows the
                // confirmation toast. Leaving the screen without saving discards the edits.
                name = Integer.parseInt(btn_name_result.getText().toString().trim());
                remark = Integer.parseInt(btn_remark_result.getText().toString().trim());
                number = Integer.parseInt(btn_num_result.getText().toString().trim());
                height = Integer.parseInt(btn_height_result.getText().toString().trim());
                cashierFunc.updateChudaData(name,remark,number,height,id,oneGood);
                cashierFunc.updateConfigPosData();
                Toast.makeText(getActivity(), "设置保存完成", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Forwards a Uri to the host activity through the listener interface when one is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host does not implement the listener, the cast fails and is rethrown with a
        // message naming the activity, so the fragment cannot be attached to it.
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference means onButtonPressed cannot call into an activity the fragment
        // has been detached from.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    // Consume all touches so they do not reach views underneath this fragment
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true marks every touch on the root view as handled, so it is not passed on to
        // other listeners.
        return true;
    }
}
