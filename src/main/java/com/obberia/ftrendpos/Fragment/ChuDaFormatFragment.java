/*
 * Lets the user edit the font sizes, height value and oneGood flag stored in a ChudaPrint record,
 * with live preview on sample TextViews. The record comes from CashierFunc.selectChudaData in
 * initView. The text of each *_result button is the working value: every +/- handler parses it,
 * changes it within its bounds, writes it back and resizes the matching preview. The save handler
 * parses all four texts, adds oneGood, and passes them to updateChudaData. initView relies on
 * onCreateView having inflated the layout and on onActivityCreated having built cashierFunc first.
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

public class ChuDaFormatFragment extends Fragment implements View.OnTouchListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Stays null until onActivityCreated, so nothing before that callback may use it.
     */
    private CashierFunc cashierFunc;

    private OnFragmentInteractionListener mListener;

    private Button btn_save, btn_name_add, btn_name_subtract, btn_name_result
            ,btn_remark_add , btn_remark_subtract,btn_remark_result,btn_num_add,btn_num_subtract
            ,btn_num_result,btn_height_add ,btn_height_subtract ,btn_height_result
            ,oneGood_yes,oneGood_no;
    /**
     * Only 0 or 1 pick a highlighted toggle button; changed in memory by the two toggle buttons
     * and persisted only when save is clicked.
     */
    private int oneGood ;
    private TextView goodsName,goodsNum,goodsRemark,goods_kind ;
    private TextView goodsName2,goodsNum2,goodsRemark2,goods_kind2 ;
    private TextView goodsName3,goodsNum3,goodsRemark3,goods_kind3 ;
    private ChudaPrint chudaPrint;
    /**
     * Filled only inside the save handler, from the result button texts, just before they are
     * passed to updateChudaData.
     */
    private int name,remark,number,height;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ChuDaFormatFragment.
     */
    public static ChuDaFormatFragment newInstance(String param1, String param2) {
        // Values go into the arguments Bundle instead of constructor parameters because the
        // framework restores arguments when it recreates the fragment through the empty
        // constructor.
        ChuDaFormatFragment fragment = new ChuDaFormatFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework calls this no-argument constructor when it recreates the fragment, so all
     * start-up state has to come from getArguments().
     */
    public ChuDaFormatFragment() {
        // Required empty public constructor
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
        View view = inflater.inflate(R.layout.fragment_chu_da_format, container, false);
        // Routes touches that reach the root view to onTouch, which consumes them.
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Built here because it needs getActivity(), and it must exist before initView calls
        // selectChudaData.
        cashierFunc = new CashierFunc(getActivity());
        initView();
    }

    public void initView() {
        btn_save = (Button)getView().findViewById(R.id.btn_save);
        goodsName = (TextView)getView().findViewById(R.id.goods_name);
        goodsNum = (TextView)getView().findViewById(R.id.goods_num);
        goodsRemark = (TextView)getView().findViewById(R.id.goods_remark);
        goods_kind = (TextView)getView().findViewById(R.id.goods_kind);
        btn_name_add = (Button)getView().findViewById(R.id.name_add);
        btn_name_subtract = (Button)getView().findViewById(R.id.name_subtract);
        btn_name_result = (Button)getView().findViewById(R.id.name_result);
        btn_remark_add = (Button)getView().findViewById(R.id.remark_add);
        btn_remark_subtract = (Button)getView().findViewById(R.id.remark_subtract);
        btn_remark_result = (Button)getView().findViewById(R.id.remark_result);
        btn_num_add = (Button)getView().findViewById(R.id.number_add);
        btn_num_subtract = (Button)getView().findViewById(R.id.number_subtract);
        btn_num_result = (Button)getView().findViewById(R.id.number_result);
        btn_height_add = (Button)getView().findViewById(R.id.height_add);
        btn_height_subtract = (Button)getView().findViewById(R.id.height_subtract);
        btn_height_result = (Button)getView().findViewById(R.id.height_result);
        oneGood_yes = (Button)getView().findViewById(R.id.btn_one_sure);
        oneGood_no = (Button)getView().findViewById(R.id.btn_one_cancel);

        //先设置原来的尺寸，再可以修改
        chudaPrint = cashierFunc.selectChudaData();
        // Captured as final so the save listener can pass the loaded record's id back to
        // updateChudaData.
        final int id = chudaPrint.getId();
        int  old_name = chudaPrint.getGoodsName();
        int  old_remark = chudaPrint.getGoodsRemark();
        int old_number = chudaPrint.getGoodsNumber();
        int old_height = chudaPrint.getGoodsHeight();
        oneGood = chudaPrint.getOneGood();
        btn_name_result.setText(String.valueOf(old_name));
        btn_remark_result.setText(String.valueOf(old_remark));
        btn_num_result.setText(String.valueOf(old_number));
        btn_height_result.setText(String.valueOf(old_height));

        // setTextSize(int) widens to float and uses sp units. goods_kind takes the remark size
        // here and in both remark handlers.
        goodsName.setTextSize(old_name);
        goodsRemark.setTextSize(old_remark);
        goodsNum.setTextSize(old_number);
        goods_kind.setTextSize(old_remark);
        // Any value other than 0 or 1 leaves both buttons as the layout defines them.
        if (oneGood == 0){
            oneGood_yes.setBackgroundResource(R.drawable.raduisvalueselected);
            oneGood_yes.setTextColor(Color.argb(255,255, 255,255));
            oneGood_no.setBackgroundResource(R.drawable.packagecountback);
            oneGood_no.setTextColor(Color.argb(255,235,128, 4));
        }else if (oneGood == 1){
            oneGood_no.setBackgroundResource(R.drawable.raduisvalueselected);
            oneGood_no.setTextColor(Color.argb(255,255, 255,255));
            oneGood_yes.setBackgroundResource(R.drawable.packagecountback);
            oneGood_yes.setTextColor(Color.argb(255,235,128, 4));
        }
        btn_name_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is always written with String.valueOf, so it parses back. Only values
                // below 19 increase: 18 becomes 19, and 19 stays 19. A loaded value above 19 is
                // shown again unchanged.
                int temp = Integer.parseInt(btn_name_result.getText().toString().trim());
                //大于19不予处理
                if(temp < 19){
                    temp++;
                }
                btn_name_result.setText(String.valueOf(temp));
                goodsName.setTextSize(temp);
            }
        });
        btn_name_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int temp = Integer.parseInt(btn_name_result.getText().toString().trim());
                // Floor of 17: 18 becomes 17, and 17 stays. A loaded value below 17 cannot be
                // lowered, but the add button raises it.
                if(temp > 17){
                    temp--;
                }
                btn_name_result.setText(String.valueOf(temp));
                goodsName.setTextSize(temp);
            }
        });
        btn_remark_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same 17 to 19 bounds as the name size, but both goodsRemark and goods_kind are
                // resized.
                int temp = Integer.parseInt(btn_remark_result.getText().toString().trim());
                //大于19不予处理
                if(temp < 19){
                    temp++;
                }
                btn_remark_result.setText(String.valueOf(temp));
                goodsRemark.setTextSize(temp);
                goods_kind.setTextSize(temp);
            }
        });
        btn_remark_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int temp = Integer.parseInt(btn_remark_result.getText().toString().trim());
                if(temp > 17){
                    temp--;
                }
                btn_remark_result.setText(String.valueOf(temp));
                goodsRemark.setTextSize(temp);
                goods_kind.setTextSize(temp);
            }
        });
        btn_num_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same 17 to 19 bounds, applied to the goodsNum preview.
                int temp = Integer.parseInt(btn_num_result.getText().toString().trim());
                //大于19不予处理
                if(temp < 19){
                    temp++;
                }
                btn_num_result.setText(String.valueOf(temp));
                goodsNum.setTextSize(temp);
            }
        });
        btn_num_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int temp = Integer.parseInt(btn_num_result.getText().toString().trim());
                if(temp > 17){
                    temp--;
                }
                btn_num_result.setText(String.valueOf(temp));
                goodsNum.setTextSize(temp);
            }
        });
        btn_height_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int temp = Integer.parseInt(btn_height_result.getText().toString().trim());
                // Height has no upper bound and no preview view; only the displayed number
                // changes.
                temp++;
                btn_height_result.setText(String.valueOf(temp));
            }
        });
        btn_height_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int temp = Integer.parseInt(btn_height_result.getText().toString().trim());
                // Keeps height at 0 or above: 1 becomes 0, and 0 stays 0.
                if(temp > 0){
                    temp--;
                }
                btn_height_result.setText(String.valueOf(temp));
            }
        });
        oneGood_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The highlight is swapped in the same way as the initial setup in initView for
                // value 0.
                oneGood = 0;
                oneGood_yes.setBackgroundResource(R.drawable.raduisvalueselected);
                oneGood_yes.setTextColor(Color.argb(255,255, 255,255));
                oneGood_no.setBackgroundResource(R.drawable.packagecountback);
                oneGood_no.setTextColor(Color.argb(255,235,128, 4));

            }
        });
        oneGood_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oneGood = 1;
                oneGood_no.setBackgroundResource(R.drawable.raduisvalueselected);
                oneGood_no.setTextColor(Color.argb(255,255, 255,255));
                oneGood_yes.setBackgroundResource(R.drawable.packagecountback);
                oneGood_yes.setTextColor(Color.argb(255,235,128, 4));

            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The values are read from the displayed texts, so exactly what the user sees is
                // saved, whether or not any +/- button was pressed.
                name = Integer.parseInt(btn_name_result.getText().toString().trim());
                remark = Integer.parseInt(btn_remark_result.getText().toString().trim());
                number = Integer.parseInt(btn_num_result.getText().toString().trim());
                height = Integer.parseInt(btn_height_result.getText().toString().trim());
                cashierFunc.updateChudaData(name,remark,number,height,id,oneGood);//更新db
                // Runs only after updateChudaData has returned.
                cashierFunc.updateConfigPosData();
                Toast.makeText(getActivity(),"设置保存完成",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Does nothing once onDetach has cleared the listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host does not implement the interface, the cast fails and is rethrown with a
            // message naming the activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment keeps no reference to the detached activity.
        mListener = null;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes every touch that reaches the root view, so taps on empty areas
        // of this fragment do not fall through to views underneath.
        return true;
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

}
