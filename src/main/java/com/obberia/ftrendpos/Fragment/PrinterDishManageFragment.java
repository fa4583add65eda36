/*
 * Lets the user browse goods in three linked grids (big categories, small categories and dishes),
 * and when packages exist it appends a package entry to the big categories. Every adapter is built
 * with project_id and scheme_type. The fields gBKList, gSKList and gDList are shared state:
 * initGridView fills them, and the click listeners and CategoryDateReceiver read them or replace
 * them. A big-category click reloads both lower grids, and a small-category click reloads only the
 * dish grid. A category broadcast rebuilds the grids from the lists already held. Save copies the
 * selected kind codes on the MyResManager singleton, removes this fragment and broadcasts
 * goodsDateIntent.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.obberia.ftrendpos.Adapt.PrinterDishConfigCategoryAdapter;
import com.obberia.ftrendpos.Adapt.PrinterDishConfigDishAdapter;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.GoodsKind;
import com.obberia.ftrendpos.Entity.Package;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

import java.util.ArrayList;
import java.util.List;

public class PrinterDishManageFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private View myView;
    private Button btn_save;
    /**
     * Holds the real big categories, then one package entry at the end when any package exists;
     * the grid click listeners index into it by position.
     */
    List<GoodsKind> gBKList = new ArrayList<>();//大类
    List<GoodsKind> gSKList = new ArrayList<>();//小类
    List<Goods> gDList = new ArrayList<>();//菜品
    /**
     * Replaced by the goodsKindCode list carried in each category broadcast.
     */
    List<String> goodsKindCode = new ArrayList<>();

    GridView big_cat_gridView;
    GridView small_cat_gridView;
    GridView goodsGridView;//菜品列表
    private CategoryDateReceiver categoryReceiver;
    /**
     * Stays -1 unless the arguments give is_update as 0; whatever it holds is passed to every
     * adapter.
     */
    private int project_id = -1;
    private int scheme_type;
    List<String> oldGoodsCode = new ArrayList<>();
    /**
     * Sent once, when the save button is pressed.
     */
    private Intent goodsDateIntent = new Intent("PrinterScheme.upload.goodsDate.RECEIVER");


    public PrinterDishManageFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the two strings under ARG_PARAM1 and ARG_PARAM2, and onCreate reads them back into
     * mParam1 and mParam2.
     */
    public static PrinterDishManageFragment newInstance(String param1, String param2) {
        PrinterDishManageFragment fragment = new PrinterDishManageFragment();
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
        View view =  inflater.inflate(R.layout.fragment_printer_dish_manage, container, false);
        myView = view;
        btn_save = (Button) view.findViewById(R.id.button_save);

        big_cat_gridView = (GridView) myView.findViewById(R.id.big_cat_gridview);
        small_cat_gridView = (GridView) myView.findViewById(R.id.small_cat_gridview);
        goodsGridView = (GridView) myView.findViewById(R.id.dish_config_gridview);

        // Arguments must be set before the view is created. A missing int reads as 0, so a bundle
        // without is_update also loads project_id, which itself reads 0 when absent.
        int is_update = getArguments().getInt("is_update");
        if (is_update == 0){
            project_id = getArguments().getInt("project_id");
        }
        scheme_type = getArguments().getInt("scheme_type");

        categoryReceiver = new CategoryDateReceiver();
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("PrinterProject.CategoryDate.RECEIVER");
        // The receiver is registered on the activity, and onDestroy unregisters it there.
        getActivity().registerReceiver(categoryReceiver, intentFilter1);//注册广播接收器

        initGridView();

        return view;
    }


    //初始化大类、小类及菜品列表
    void initGridView(){
        //初始化大类
        gBKList = new CashierFunc(getActivity()).getGoodsBigKindList();
        CashierFunc cashierFunc = new CashierFunc(getActivity());
        List<Package> packages = cashierFunc.getAllPackage();
        // The package entry uses cat_code "-2" and id -1, and the package goods built below get
        // the matching cat_id "-2".
        if (packages.size()>0){
            //有套餐时添加套餐大类
            GoodsKind goodsKind = new GoodsKind();
            goodsKind.setCat_name("套餐");
            goodsKind.setCat_code("-2");
            goodsKind.setId(-1);
            gBKList.add(goodsKind);
        }

        PrinterDishConfigCategoryAdapter adpapter = new PrinterDishConfigCategoryAdapter(getActivity(),gBKList,0,
                project_id,scheme_type);
        big_cat_gridView.setAdapter(adpapter);

        //初始化第一个大类包含的小类
        if (gBKList.size()>1 || (gBKList.size()==1 && packages.size()==0)){
            // This branch runs when at least one real category exists, so index 0 is never the
            // package entry. For example, 2 real kinds plus packages give a size of 3 and use kind
            // 0; a list holding only the package entry goes to the else-if branch instead; an
            // empty list fills neither lower grid.
            gSKList = new CashierFunc(getActivity()).getGoodsSmallKindList("" + gBKList.get(0).getId());
            PrinterDishConfigCategoryAdapter smallCatAdapter = new PrinterDishConfigCategoryAdapter(getActivity(),gSKList,0,
                    project_id,scheme_type);
            small_cat_gridView.setAdapter(smallCatAdapter);
            if (gSKList.size()>0){
                // Dishes are loaded by the first small category's id, or by the big category's own
                // id when it has no small categories.
                gDList = new CashierFunc(getActivity()).getShowGoodsByBigKind("" + gSKList.get(0).getId());
                PrinterDishConfigDishAdapter dishAdapter = new PrinterDishConfigDishAdapter(getActivity(),gDList,0,
                        project_id,scheme_type);
                goodsGridView.setAdapter(dishAdapter);
            }else{
                gDList = new CashierFunc(getActivity()).getShowGoodsByBigKind("" + gBKList.get(0).getId());
                PrinterDishConfigDishAdapter dishAdapter = new PrinterDishConfigDishAdapter(getActivity(),gDList,0,
                        project_id,scheme_type);
                goodsGridView.setAdapter(dishAdapter);
            }
        }else if (gBKList.size() ==1){
            //初始化套餐
            gDList.clear();
            // Each package is wrapped as a Goods item, so the same dish adapter can show packages.
            for (int i = 0; i < packages.size(); i++){
                Goods goods = new Goods();
                goods.setGoods_name(packages.get(i).getPackage_name());
                goods.setGoods_code(packages.get(i).getPackage_code());
                goods.setId(packages.get(i).getId());
                goods.setCat_id("-2");
                gDList.add(goods);
            }
            PrinterDishConfigDishAdapter dishAdapter = new PrinterDishConfigDishAdapter(getActivity(),gDList,0,
                    project_id,scheme_type);
            goodsGridView.setAdapter(dishAdapter);
        }

        big_cat_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The package entry is recognised by its cat_name, not by its id or code.
                if (gBKList.get(i).getCat_name().equals("套餐")){
                    //点击套餐
                    GridView goodsGridView = (GridView) myView.findViewById(R.id.dish_config_gridview);
                    CashierFunc cashierFunc = new CashierFunc(getActivity());
                    // Packages are queried again on every click, and gDList is cleared and
                    // refilled in place.
                    List<Package> packages = cashierFunc.getAllPackage();
                    gDList.clear();
                    for (int j = 0; j < packages.size(); j++){
                        Goods goods = new Goods();
                        goods.setGoods_name(packages.get(j).getPackage_name());
                        goods.setGoods_code(packages.get(j).getPackage_code());
                        goods.setId(packages.get(j).getId());
                        goods.setCat_id("-2");
                        gDList.add(goods);
                    }
                    PrinterDishConfigDishAdapter dishAdapter = new PrinterDishConfigDishAdapter(getActivity(),gDList,0,
                            project_id,scheme_type);
                    goodsGridView.setAdapter(dishAdapter);

                    // The big-category adapter is rebuilt with the clicked position i as its third
                    // argument, where the initial setup passed 0.
                    PrinterDishConfigCategoryAdapter adpapter = new PrinterDishConfigCategoryAdapter(getActivity(),gBKList,i,
                            project_id,scheme_type);
                    big_cat_gridView.setAdapter(adpapter);
                    big_cat_gridView.setSelection(i);

                    TextView small_cat= (TextView) myView.findViewById(R.id.small_cat_text);
                    small_cat.setText("当前小类"+0+"个");
                    TextView dish_text = (TextView) myView.findViewById(R.id.dish_text);
                    dish_text.setText("当前套餐"+gDList.size()+"个");
                }else{
                    // Replacing gSKList here means later small-category clicks and the receiver
                    // use this category's small kinds.
                    gSKList = new CashierFunc(getActivity()).getGoodsSmallKindList("" + gBKList.get(i).getId());
                    PrinterDishConfigCategoryAdapter smallCatAdapter = new PrinterDishConfigCategoryAdapter(getActivity(),gSKList,0,
                            project_id,scheme_type);
                    small_cat_gridView.setAdapter(smallCatAdapter);
                    if(gSKList.size()>0){
                        GridView goodsGridView = (GridView) myView.findViewById(R.id.dish_config_gridview);
                        gDList = new CashierFunc(getActivity()).getShowGoodsByBigKind("" + gSKList.get(0).getId());
                        PrinterDishConfigDishAdapter dishAdapter = new PrinterDishConfigDishAdapter(getActivity(),gDList,0,
                                project_id,scheme_type);
                        goodsGridView.setAdapter(dishAdapter);
                    } else{
                        GridView goodsGridView = (GridView) myView.findViewById(R.id.dish_config_gridview);
                        gDList = new CashierFunc(getActivity()).getShowGoodsByBigKind("" + gBKList.get(i).getId());
                        PrinterDishConfigDishAdapter dishAdapter = new PrinterDishConfigDishAdapter(getActivity(),gDList,0,
                                project_id,scheme_type);
                        goodsGridView.setAdapter(dishAdapter);
                    }
                    PrinterDishConfigCategoryAdapter adpapter = new PrinterDishConfigCategoryAdapter(getActivity(),gBKList,i,
                            project_id,scheme_type);
                    big_cat_gridView.setAdapter(adpapter);
                    big_cat_gridView.setSelection(i);

                    TextView small_cat= (TextView) myView.findViewById(R.id.small_cat_text);
                    small_cat.setText("当前小类"+gSKList.size()+"个");
                    TextView dish_text = (TextView) myView.findViewById(R.id.dish_text);
                    dish_text.setText("当前小类菜品"+gDList.size()+"个");
                }

            }
        });


        //小类事件

        small_cat_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The small-category adapter is rebuilt with position i. When gSKList is empty,
                // gDList keeps its previous dishes, but the counters are still refreshed.
                PrinterDishConfigCategoryAdapter smallCatAdapter = new PrinterDishConfigCategoryAdapter(getActivity(),gSKList,i,
                        project_id,scheme_type);
                small_cat_gridView.setAdapter(smallCatAdapter);
                if(gSKList.size()>0){
                    gDList = new CashierFunc(getActivity()).getShowGoodsByBigKind("" + gSKList.get(i).getId());
                    PrinterDishConfigDishAdapter dishAdapter = new PrinterDishConfigDishAdapter(getActivity(),gDList,0,
                            project_id,scheme_type);
                    goodsGridView.setAdapter(dishAdapter);
                }

                TextView small_cat= (TextView) myView.findViewById(R.id.small_cat_text);
                small_cat.setText("当前小类"+gSKList.size()+"个");
                TextView dish_text = (TextView) myView.findViewById(R.id.dish_text);
                dish_text.setText("当前小类菜品"+gDList.size()+"个");
            }
        });
        goodsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        // The big-category count includes the package entry, so 3 real kinds plus packages show as
        // 4.
        TextView big_cat= (TextView) myView.findViewById(R.id.big_cat_text);
        big_cat.setText("大类"+gBKList.size()+"个");
        TextView small_cat= (TextView) myView.findViewById(R.id.small_cat_text);
        small_cat.setText("当前小类"+gSKList.size()+"个");
        TextView dish_text = (TextView) myView.findViewById(R.id.dish_text);
        dish_text.setText("当前小类菜品"+gDList.size()+"个");

        //退出界面
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // goodsKindCode is cleared and then refilled, so it ends up equal to
                // selectGoodsKindCode. The copy finishes before the broadcast is sent.
                MyResManager.getInstance().goodsKindCode.clear();
                for (int i = 0; i < MyResManager.getInstance().selectGoodsKindCode.size(); i++){
                    MyResManager.getInstance().goodsKindCode.add(MyResManager.getInstance().selectGoodsKindCode.get(i));
                }

                // Pops the shared title fragment's stack. The removal commit is asynchronous, so
                // getActivity() is still available for the broadcast that follows.
                MyResManager.getInstance().titleFragment.removeFragment();
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(PrinterDishManageFragment.this).commit();
                getActivity().sendBroadcast(goodsDateIntent); //发送菜品数据广播
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in onCreateView; the activity is still attached at
        // this point, because onDetach comes later.
        getActivity().unregisterReceiver(categoryReceiver);//注销广播接收器
        super.onDestroy();
    }

    /**
     * Reloads no data from CashierFunc; it rebuilds adapters over the current gSKList and gDList
     * with position 0. A "big" category rebuilds the small and dish grids, a "small" category
     * rebuilds only the dish grid, and any other value only updates goodsKindCode.
     */
    public class CategoryDateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            //获取其他Fragment发送的类别
            String category = intent.getStringExtra("category");//大类点击后，刷新当前的小类选中第一个
            // The intent must carry a category extra, because calling equals on a missing one
            // throws NullPointerException.
            if (category.equals("big")){
                PrinterDishConfigCategoryAdapter smallCatAdapter = new PrinterDishConfigCategoryAdapter(getActivity(),gSKList,0,
                        project_id,scheme_type);
                small_cat_gridView.setAdapter(smallCatAdapter);
                PrinterDishConfigDishAdapter dishAdapter = new PrinterDishConfigDishAdapter(getActivity(),gDList,0,
                        project_id,scheme_type);
                goodsGridView.setAdapter(dishAdapter);
            }else if (category.equals("small")){
                PrinterDishConfigDishAdapter dishAdapter = new PrinterDishConfigDishAdapter(getActivity(),gDList,0,
                        project_id,scheme_type);
                goodsGridView.setAdapter(dishAdapter);
            }
            // Runs for every broadcast, whatever the category, and yields null when the extra is
            // absent.
            goodsKindCode = intent.getStringArrayListExtra("goodsKindCode");

        }
    }

    /**
     * Does nothing while no listener is attached, for example after onDetach.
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
            // The host activity must implement OnFragmentInteractionListener; otherwise attaching
            // fails with a ClassCastException that names the activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
