/*
 * Shows and saves the local receipt printer's format settings: five on/off toggles for optional
 * receipt parts and seven column or receipt widths, each 0, 1 or 2. onActivityCreated creates a
 * CashierFunc and then calls initView, which loads the stored setting, copies its widths into
 * fields, and sets each toggle's drawable, String tag and preview text visibility from the stored
 * flags. Each toggle's current state lives only in its view tag, "true" or "false", and width
 * buttons only change fields. The save button builds a new setting from those tags and fields,
 * writes it, calls updateConfigPosData and replaces the screen with a PrintFragment.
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
import android.widget.TextView;

import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.R;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link LocalPrinterFormatSettingFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link LocalPrinterFormatSettingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LocalPrinterFormatSettingFragment extends Fragment implements View.OnTouchListener{
    /**
     * Created in onActivityCreated before initView runs; the save listener calls
     * updateConfigPosData on it only after the new format has been written.
     */
    private CashierFunc cashierFunc;
    /**
     * Besides save, these are the five toggles; each keeps its on/off state as the String tag
     * "true" or "false", which initView sets and the save listener reads.
     */
    private Button btn_save,btn_number,btn_unit_price,btn_address,btn_phone,btn_ad;
    /**
     * Preview labels that a toggle shows or hides; the num and unit trios follow btn_number and
     * btn_unit_price together with their header labels.
     */
    private TextView txt_number,txt_unit_price, txt_address, txt_phone, txt_ad, txt_num1,txt_num2,txt_num3,txt_unit1,txt_unit2,txt_unit3;

    private LocalPrinterSetting localPrinterEntry;

    private Button btn_one_width,btn_two_width,btn_three_width;//设置小票宽度
    /**
     * The num_* buttons set goodsNumWidth, not goodsNameWidth; only the goods_* buttons set the
     * goods name width.
     */
    private Button goods_one_width,goods_two_width,goods_three_width,num_one_width,num_two_width,num_three_width;//设置商品宽度
    private Button unit_one_width,unit_two_width,unit_three_width;//设置单价宽度
    private Button hint_one_width,hint_two_width,hint_three_width;//设置要点宽度
    private Button zhaoling_one_width,zhaoling_two_width,zhaoling_three_width;//设置找零宽度
    private Button money_one_width,money_two_width,money_three_width;//设置金额宽度

    /**
     * Each width holds 0, 1 or 2 and is changed only by its three width buttons. It is loaded
     * from the stored setting when the view is built. So save keeps the stored value for any
     * width whose buttons were not pressed in this visit.
     */
    private int receiptWidth,goodsNameWidth,goodsNumWidth,goodsUnitWidth,hintWidth,zhaolingWidth,moneyWidth;

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * The platform recreates a fragment through its public no-argument constructor, so any
     * parameters travel in the arguments Bundle and not in constructor arguments.
     */
    public LocalPrinterFormatSettingFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LocalPrinterFormatSettingFragment.
     */
    public static LocalPrinterFormatSettingFragment newInstance(String param1, String param2) {
        // Storing both strings in the arguments Bundle lets them survive when the platform
        // recreates the fragment through the empty constructor.
        LocalPrinterFormatSettingFragment fragment = new LocalPrinterFormatSettingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built with the constructor instead of
        // newInstance; both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_local_printer_format_setting, container, false);

        // onTouch always returns true, so touches that reach the root view are consumed and are
        // not passed on to views behind this layout.
        view.setOnTouchListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView looks up every widget through getView(), which is non-null only after
        // onCreateView has returned, so this call has to stay here rather than in onCreate.
        cashierFunc = new CashierFunc(getActivity());
        initView();
    }
    private LocalPrinterSettingDB localPrintDB;
    public void initView() {
        // The loaded setting stays in this local, and the save listener captures it to reuse its
        // id; if selectAData returned null, the getter on the next line would throw a
        // NullPointerException.
        LocalPrinterSetting localPrintSetting = (LocalPrinterSetting) new LocalPrinterSettingDB(getActivity()).selectAData(null);
        receiptWidth = localPrintSetting.getReceiptWidth();
        goodsNameWidth = localPrintSetting.getGoodsNameWidth();
        goodsNumWidth = localPrintSetting.getGoodsNumWidth();
        goodsUnitWidth = localPrintSetting.getGoodsUnitWidth();
        hintWidth = localPrintSetting.getHintWidth();
        zhaolingWidth = localPrintSetting.getZhaolingWidth();
        moneyWidth = localPrintSetting.getMoneyWidth();
        btn_save = (Button) getView().findViewById(R.id.btn_save);

        btn_number = (Button) getView().findViewById(R.id.btn_number);
        btn_unit_price = (Button) getView().findViewById(R.id.btn_unit_price);
        btn_phone = (Button) getView().findViewById(R.id.btn_phone);
        btn_address = (Button) getView().findViewById(R.id.btn_address);
        btn_ad = (Button) getView().findViewById(R.id.btn_ad);

        txt_number = (TextView) getView().findViewById(R.id.t_textview2);
        txt_unit_price = (TextView) getView().findViewById(R.id.t_textview3);
        txt_phone = (TextView) getView().findViewById(R.id.txt_phone);
        txt_address = (TextView) getView().findViewById(R.id.txt_address);
        txt_ad = (TextView) getView().findViewById(R.id.txt_ad);

        txt_num1 = (TextView) getView().findViewById(R.id.goods_num);
        txt_num2 = (TextView) getView().findViewById(R.id.goods_num2);
        txt_num3 = (TextView) getView().findViewById(R.id.goods_num3);
        txt_unit1 = (TextView) getView().findViewById(R.id.unit_price1);
        txt_unit2 = (TextView) getView().findViewById(R.id.unit_price2);
        txt_unit3 = (TextView) getView().findViewById(R.id.unit_price3);

        btn_one_width = (Button) getView().findViewById(R.id.btn_one_width);
        btn_two_width = (Button) getView().findViewById(R.id.btn_two_width);
        btn_three_width = (Button) getView().findViewById(R.id.btn_three_width);

        goods_one_width = (Button) getView().findViewById(R.id.goods_one_width);
        goods_two_width = (Button) getView().findViewById(R.id.goods_two_width);
        goods_three_width = (Button) getView().findViewById(R.id.goods_three_width);

        num_one_width = (Button) getView().findViewById(R.id.num_one_width);
        num_two_width = (Button) getView().findViewById(R.id.num_two_width);
        num_three_width = (Button) getView().findViewById(R.id.num_three_width);

        unit_one_width = (Button) getView().findViewById(R.id.unit_one_width);
        unit_two_width = (Button) getView().findViewById(R.id.unit_two_width);
        unit_three_width = (Button) getView().findViewById(R.id.unit_three_width);

        hint_one_width = (Button) getView().findViewById(R.id.hint_one_width);
        hint_two_width = (Button) getView().findViewById(R.id.hint_two_width);
        hint_three_width = (Button) getView().findViewById(R.id.hint_three_width);

        zhaoling_one_width = (Button) getView().findViewById(R.id.zhaoling_one_width);
        zhaoling_two_width = (Button) getView().findViewById(R.id.zhaoling_two_width);
        zhaoling_three_width = (Button) getView().findViewById(R.id.zhaoling_three_width);

        money_one_width = (Button) getView().findViewById(R.id.money_one_width);
        money_two_width = (Button) getView().findViewById(R.id.money_two_width);
        money_three_width = (Button) getView().findViewById(R.id.money_three_width);


        // Reads the five toggle tags and the seven width fields into a fresh LocalPrinterSetting;
        // only the flags, the id and the widths are filled in before updateFormatData is called.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalPrinterSettingDB localPrintDB = new LocalPrinterSettingDB(getActivity());
                LocalPrinterSetting seting = new LocalPrinterSetting();
                Log.e("btn_number.getTag()",""+btn_number.getTag());
                // Only a tag exactly equal to "false" gives 0; any other value, null included,
                // gives 1. For example, a tag of "true" stores 1 and "false" stores 0. The same
                // rule holds for the four flags below.
                if ("false".equals((String)btn_number.getTag()))
                    seting.setIsGoodsNumber(0);
                else
                    seting.setIsGoodsNumber(1);
                Log.e("btn_unit_price.getTag()",""+btn_unit_price.getTag());
                if ("false".equals((String)btn_unit_price.getTag()))
                    seting.setIsGoodsUnitPrice(0);
                else
                    seting.setIsGoodsUnitPrice(1);

                if ("false".equals((String)btn_phone.getTag()))
                    seting.setIsPhone(0);
                else
                    seting.setIsPhone(1);
                if ("false".equals((String)btn_address.getTag()))
                    seting.setIsAddress(0);
                else
                    seting.setIsAddress(1);
                if ("false".equals((String)btn_ad.getTag()))
                    seting.setIsAd(0);
                else
                    seting.setIsAd(1);
                // The id comes from the setting loaded when the view was built, so the update
                // carries the same record id that initView read.
                seting.setId(localPrintSetting.getId());

                // These fields hold the stored widths unless a width button was pressed, so every
                // width is written back even if the user changed only the toggles.
                seting.setReceiptWidth(receiptWidth);
                seting.setGoodsNameWidth(goodsNameWidth);
                seting.setGoodsNumWidth(goodsNumWidth);
                seting.setGoodsUnitWidth(goodsUnitWidth);
                seting.setHintWidth(hintWidth);
                seting.setZhaolingWidth(zhaolingWidth);
                seting.setMoneyWidth(moneyWidth);

                localPrintDB.updateFormatData(seting);

                LocalPrinterSettingDB ll = new LocalPrinterSettingDB(getActivity());
                LocalPrinterSetting localPrintSetting = (LocalPrinterSetting) ll.selectAData(getActivity());
                // Runs after updateFormatData, so the config refresh sees the newly written
                // format; the replace then swaps this screen for a new PrintFragment in
                // android.R.id.content. commit() only schedules the transaction.
                cashierFunc.updateConfigPosData();
                getActivity().getFragmentManager().beginTransaction().replace(android.R.id.content, new PrintFragment()).commit();

            }
        });
        // A stored flag of 1 means on; any other value, 0 or otherwise, is shown as off. The tag
        // set here is what both the toggle listener and the save listener read later, so every
        // toggle has a tag before any click can happen.
        if (localPrintSetting.getIsGoodsNumber() == 1) {//商品数量
            btn_number.setBackgroundDrawable(getActivity().getResources()
                    .getDrawable(R.drawable.on_03));
            btn_number.setTag("true");
            txt_number.setVisibility(View.VISIBLE);
            txt_num1.setVisibility(View.VISIBLE);
            txt_num2.setVisibility(View.VISIBLE);
            txt_num3.setVisibility(View.VISIBLE);
        } else {
            btn_number.setBackgroundDrawable(getActivity().getResources()
                    .getDrawable(R.drawable.off_07));
            btn_number.setTag("false");
            txt_number.setVisibility(View.GONE);
            txt_num1.setVisibility(View.GONE);
            txt_num2.setVisibility(View.GONE);
            txt_num3.setVisibility(View.GONE);
        }
        Log.i("getIsGoodsUnit()", localPrintSetting.getIsGoodsUnitPrice()+"");
        // Same scheme as the goods-number flag: 1 shows the unit-price header and its three
        // preview cells with the on drawable, any other value hides them and tags the button
        // "false".
        if (localPrintSetting.getIsGoodsUnitPrice() == 1) {//商品单价
            txt_unit_price.setVisibility(View.VISIBLE);
            txt_unit1.setVisibility(View.VISIBLE);
            txt_unit2.setVisibility(View.VISIBLE);
            txt_unit3.setVisibility(View.VISIBLE);
            btn_unit_price.setBackgroundDrawable(getActivity()
                    .getResources().getDrawable(R.drawable.on_03));
            btn_unit_price.setTag("true");
        }else {
            txt_unit_price.setVisibility(View.GONE);
            txt_unit1.setVisibility(View.GONE);
            txt_unit2.setVisibility(View.GONE);
            txt_unit3.setVisibility(View.GONE);
            btn_unit_price.setBackgroundDrawable(getActivity()
                    .getResources().getDrawable(R.drawable.off_07));
            btn_unit_price.setTag("false");
        }
        // The phone, address and ad flags each control one preview label as well as their button's
        // drawable and tag.
        if (localPrintSetting.getIsPhone() == 1) {//商家电话
            txt_phone.setVisibility(View.VISIBLE);
            btn_phone.setBackgroundDrawable(getActivity()
                    .getResources().getDrawable(R.drawable.on_03));
            btn_phone.setTag("true");
        }else {
            txt_phone.setVisibility(View.GONE);
            btn_phone.setBackgroundDrawable(getActivity()
                    .getResources().getDrawable(R.drawable.off_07));
            btn_phone.setTag("false");
        }
        if (localPrintSetting.getIsAddress() == 1) {//商家地址
            txt_address.setVisibility(View.VISIBLE);
            btn_address.setBackgroundDrawable(getActivity()
                    .getResources().getDrawable(R.drawable.on_03));
            btn_address.setTag("true");
        }else {
            txt_address.setVisibility(View.GONE);
            btn_address.setBackgroundDrawable(getActivity()
                    .getResources().getDrawable(R.drawable.off_07));
            btn_address.setTag("false");
        }
        if (localPrintSetting.getIsAd() == 1) {//商家广告
            txt_ad.setVisibility(View.VISIBLE);
            btn_ad.setBackgroundDrawable(getActivity()
                    .getResources().getDrawable(R.drawable.on_03));
            btn_ad.setTag("true");
        }else {
            txt_ad.setVisibility(View.GONE);
            btn_ad.setBackgroundDrawable(getActivity()
                    .getResources().getDrawable(R.drawable.off_07));
            btn_ad.setTag("false");
        }
        // Flips the toggle: a tag of "true" turns it off, and any other tag turns it on, updating
        // the drawable, the tag and the four number preview labels together so they stay
        // consistent with what save will read.
        btn_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("true".equals((String) btn_number.getTag())) {
                    Log.e("___________________","==true");
                    txt_number.setVisibility(View.GONE);
                    txt_num1.setVisibility(View.GONE);
                    txt_num2.setVisibility(View.GONE);
                    txt_num3.setVisibility(View.GONE);
                    btn_number.setBackgroundDrawable(getActivity()
                            .getResources().getDrawable(R.drawable.off_07));
                    btn_number.setTag("false");
                }
                else {
                    Log.e("___________________","==false");
                    txt_number.setVisibility(View.VISIBLE);
                    txt_num1.setVisibility(View.VISIBLE);
                    txt_num2.setVisibility(View.VISIBLE);
                    txt_num3.setVisibility(View.VISIBLE);
                    btn_number.setBackgroundDrawable(getActivity()
                            .getResources().getDrawable(R.drawable.on_03));
                    btn_number.setTag("true");
                }

            }
        });

        // Same flip as the number toggle, for the unit-price header and its three preview cells.
        btn_unit_price.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("true".equals((String) btn_unit_price.getTag())) {
                    txt_unit_price.setVisibility(View.GONE);
                    txt_unit1.setVisibility(View.GONE);
                    txt_unit2.setVisibility(View.GONE);
                    txt_unit3.setVisibility(View.GONE);
                    btn_unit_price.setBackgroundDrawable(getActivity()
                            .getResources().getDrawable(R.drawable.off_07));
                    btn_unit_price.setTag("false");
                }else {
                    txt_unit_price.setVisibility(View.VISIBLE);
                    txt_unit1.setVisibility(View.VISIBLE);
                    txt_unit2.setVisibility(View.VISIBLE);
                    txt_unit3.setVisibility(View.VISIBLE);
                    btn_unit_price.setBackgroundDrawable(getActivity()
                            .getResources().getDrawable(R.drawable.on_03));
                    btn_unit_price.setTag("true");
                }
            }
        });

        // Flips the phone toggle; only its tag, drawable and single preview label change, and
        // nothing is written until save is pressed.
        btn_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("true".equals((String) btn_phone.getTag())) {
                    txt_phone.setVisibility(View.GONE);
                    btn_phone.setBackgroundDrawable(getActivity()
                            .getResources().getDrawable(R.drawable.off_07));
                    btn_phone.setTag("false");
                }
                else {
                    txt_phone.setVisibility(View.VISIBLE);
                    btn_phone.setBackgroundDrawable(getActivity()
                            .getResources().getDrawable(R.drawable.on_03));
                    btn_phone.setTag("true");
                }
            }
        });
        // Flips the address toggle in the same way: a "true" tag becomes "false" and hides the
        // label, and anything else becomes "true" and shows it.
        btn_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("true".equals((String) btn_address.getTag())) {
                    txt_address.setVisibility(View.GONE);
                    btn_address.setBackgroundDrawable(getActivity()
                            .getResources().getDrawable(R.drawable.off_07));
                    btn_address.setTag("false");
                }
                else {
                    txt_address.setVisibility(View.VISIBLE);
                    btn_address.setBackgroundDrawable(getActivity()
                            .getResources().getDrawable(R.drawable.on_03));
                    btn_address.setTag("true");
                }
            }
        });

        // Flips the ad toggle; its tag decides the isAd value save writes, 0 for "false" and 1
        // otherwise.
        btn_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("true".equals((String) btn_ad.getTag())) {
                    txt_ad.setVisibility(View.GONE);
                    btn_ad.setBackgroundDrawable(getActivity()
                            .getResources().getDrawable(R.drawable.off_07));
                    btn_ad.setTag("false");
                }
                else {
                    txt_ad.setVisibility(View.VISIBLE);
                    btn_ad.setBackgroundDrawable(getActivity()
                            .getResources().getDrawable(R.drawable.on_03));
                    btn_ad.setTag("true");
                }

            }
        });

        // The width buttons only assign 0, 1 or 2 to a field; they change no drawable or text, so
        // the screen gives no sign of the current choice, and the value reaches storage only when
        // save is pressed. Pressing twice just assigns the same value again.
        btn_one_width.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                receiptWidth = 0;
            }
        });
        btn_two_width.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                receiptWidth = 1;
            }
        });
        btn_three_width.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                receiptWidth = 2;
            }
        });//设置小票宽度
        // Sets goodsNameWidth; the last of the three goods buttons pressed before save decides the
        // stored value.
        goods_one_width.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goodsNameWidth = 0;
            }
        });
        goods_two_width.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goodsNameWidth = 1;
            }
        });
        goods_three_width.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goodsNameWidth = 2;
            }
        });//设置商品宽度
        // Sets goodsNumWidth, which is saved whether or not the number toggle is on, so a width
        // chosen while the column is hidden is still kept.
        num_one_width.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goodsNumWidth = 0;
            }
        });
        num_two_width.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goodsNumWidth = 1;
            }
        });
        num_three_width.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goodsNumWidth = 2;
            }
        });//设置数量宽度
        // Sets goodsUnitWidth, which is saved regardless of the unit-price toggle.
        unit_one_width.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goodsUnitWidth = 0;
            }
        });
        unit_two_width.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goodsUnitWidth = 1;
            }
        });
        unit_three_width.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goodsUnitWidth = 2;
            }
        });//设置单价宽度
        // Sets hintWidth to 0, 1 or 2 for the first, second or third hint button.
        hint_one_width.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintWidth = 0;
            }
        });
        hint_two_width.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintWidth = 1;
            }
        });
        hint_three_width.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintWidth = 2;
            }
        });//设置提示宽度
        // Sets zhaolingWidth to 0, 1 or 2 for the first, second or third zhaoling button.
        zhaoling_one_width.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zhaolingWidth = 0;
            }
        });
        zhaoling_two_width.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zhaolingWidth = 1;
            }
        });
        zhaoling_three_width.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zhaolingWidth = 2;
            }
        });//设置找零宽度
        // Sets moneyWidth; as with every width trio, leaving all three unpressed keeps the value
        // initView loaded.
        money_one_width.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moneyWidth = 0;
            }
        });
        money_two_width.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moneyWidth = 1;
            }
        });
        money_three_width.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moneyWidth = 2;
            }
        });//设置金额宽度

    }

    /**
     * Returning true marks every touch that reaches the root view as handled, stopping it from
     * going further; child views such as the buttons still receive their own touches first.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Forwards the uri to the host activity only while attached; mListener is null before onAttach
     * and after onDetach, and the call is then skipped.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The host activity must implement OnFragmentInteractionListener; otherwise attaching fails
     * with a ClassCastException whose message names the activity.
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

    @Override
    public void onDetach() {
        // Clearing the listener stops onButtonPressed from calling into an activity this fragment
        // has already left.
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called by onButtonPressed with the uri it was given, only while the fragment is attached
         * to its host activity.
         */
        void onFragmentInteraction(Uri uri);
    }
}
