/*
 * Provides a three-level browser for goods configuration: a grid of big categories, a grid of
 * small categories for the chosen big one, and a grid of goods for the chosen small category, each
 * loaded through a new CashierFunc. onCreateView stores the inflated view in myView before
 * initGridView runs, because every grid and label is found through that field. The gBKList,
 * gSKList and gDList fields are shared by the first load and the click listeners, so each click
 * works on the list the previous step left. A selection is shown by building a new adapter with
 * the chosen index, and tapping a goods item opens a DishDetailDialog.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.obberia.ftrendpos.Adapt.DishConfigCategoryAdapter;
import com.obberia.ftrendpos.Adapt.DishConfigDishAdapter;
import com.obberia.ftrendpos.Dialog.DishDetailDialog;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.GoodsKind;
import com.obberia.ftrendpos.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link DishManageFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link DishManageFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DishManageFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private View myView;

    public DishManageFragment() {
        // Required empty public constructor
    }

    /**
     * Passing the values through setArguments instead of a constructor keeps them available when
     * the framework recreates the fragment with the empty constructor.
     */
    public static DishManageFragment newInstance(String param1, String param2) {
        DishManageFragment fragment = new DishManageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor, and both
        // params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View myView = inflater.inflate(R.layout.fragment_dish_manage, container, false);
        // Must be set before initGridView, which resolves all its views through this field and not
        // through the local variable.
        this.myView = myView;
        initGridView();
        return myView;
    }

    /**
     * These hold the current big categories, the small categories of the selected big one, and the
     * goods of the selected small one. Each load replaces the list object, so click handlers index
     * into whatever list is bound at that moment. They start as empty lists rather than null, so
     * the size labels can always be read.
     */
    List<GoodsKind> gBKList = new ArrayList<>();
    List<GoodsKind> gSKList = new ArrayList<>();
    List<Goods> gDList = new ArrayList<>();

    /**
     * gridview事件处理
     */
    void initGridView() {
        final GridView big_cat_gridView = (GridView) myView.findViewById(R.id.big_cat_gridview);
        final GridView small_cat_gridView = (GridView) myView.findViewById(R.id.small_cat_gridview);
        final GridView goodsGridView = (GridView) myView.findViewById(R.id.dish_config_gridview);

        // The last adapter argument is the index of the marked item; the first load uses 0 and the
        // listeners pass the clicked position.
        gBKList = new CashierFunc(getActivity()).getGoodsBigKindList();
        final DishConfigCategoryAdapter adpapter = new DishConfigCategoryAdapter(getActivity(),
                gBKList, 0);
        big_cat_gridView.setAdapter(adpapter);

        // Each level loads only when the one above has entries. Example: 3 big categories whose
        // first has no small categories gives labels of 3, 0 and 0, and the goods grid gets no
        // adapter.
        if (gBKList.size() > 0) {
            gSKList = new CashierFunc(getActivity()).getGoodsSmallKindList("" + gBKList.get(0).getId());
            DishConfigCategoryAdapter adpapter1 = new DishConfigCategoryAdapter(getActivity(),
                    gSKList, 0);
            small_cat_gridView.setAdapter(adpapter1);

            if (gSKList.size() > 0) {
                // The small category's id is turned into a String by concatenating it with ""
                // before the goods lookup.
                gDList = new CashierFunc(getActivity()).getShowGoodsByBigKind("" + gSKList.get(0).getId());

                DishConfigDishAdapter adapter2 = new DishConfigDishAdapter(getActivity(), gDList, 0);
                goodsGridView.setAdapter(adapter2);
            }
        }

        big_cat_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clicking big category i reloads its small categories and then shows the goods of
                // the first one. If it has none, the goods grid is bound to a new empty list, so
                // goods from the previous category disappear and gDList.size() reads 0 for the
                // label.
                gSKList = new CashierFunc(getActivity()).getGoodsSmallKindList("" + gBKList.get(i).getId());
                DishConfigCategoryAdapter adpapter = new DishConfigCategoryAdapter(getActivity(),
                        gSKList, 0);
                small_cat_gridView.setAdapter(adpapter);

                if(gSKList.size() > 0){
                    GridView goodsGridView = (GridView) myView.findViewById(R.id.dish_config_gridview);
                    gDList = new CashierFunc(getActivity()).getShowGoodsByBigKind("" + gSKList.get(0).getId());
                    DishConfigDishAdapter adapter2 = new DishConfigDishAdapter(getActivity(), gDList, 0);
                    goodsGridView.setAdapter(adapter2);
                } else {
                    gDList = new ArrayList<>();
                    goodsGridView.setAdapter(new DishConfigDishAdapter(getActivity(), gDList, 0));
                }

                // The clicked big category is marked by rebinding the grid with a new adapter
                // built with index i, instead of updating the old adapter.
                DishConfigCategoryAdapter adpapter1 = new DishConfigCategoryAdapter(getActivity(),
                        gBKList, i);
                big_cat_gridView.setAdapter(adpapter1);

                // The labels are updated after both lists have been replaced, so the counts match
                // what the grids now show.
                TextView small_cat = (TextView) myView.findViewById(R.id.small_cat_text);
                small_cat.setText("当前小类" + gSKList.size() + "个");
                TextView dish_text = (TextView) myView.findViewById(R.id.dish_text);
                dish_text.setText("当前小类菜品" + gDList.size() + "个");
            }
        });

        small_cat_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Marks small category i and loads its goods from gSKList.get(i). The
                // small-category count in the label does not change, but the goods count does.
                DishConfigCategoryAdapter adpapter1 = new DishConfigCategoryAdapter(getActivity(),
                        gSKList, i);
                small_cat_gridView.setAdapter(adpapter1);

                if(gSKList.size() > 0){
                    gDList = new CashierFunc(getActivity()).getShowGoodsByBigKind("" + gSKList.get(i).getId());
                    DishConfigDishAdapter adapter2 = new DishConfigDishAdapter(getActivity(), gDList, 0);
                    goodsGridView.setAdapter(adapter2);
                }

                TextView small_cat = (TextView) myView.findViewById(R.id.small_cat_text);
                small_cat.setText("当前小类" + gSKList.size() + "个");
                TextView dish_text = (TextView) myView.findViewById(R.id.dish_text);
                dish_text.setText("当前小类菜品" + gDList.size() + "个");

            }
        });

        goodsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked goods item is marked with a new adapter, and the dialog gets the
                // Goods object at the same index from the gDList the grid shows. The dialog is
                // shown through the fragment manager under the tag "dishDetailDialog".
                DishConfigDishAdapter adapter2 = new DishConfigDishAdapter(getActivity(),
                        gDList, i);
                goodsGridView.setAdapter(adapter2);

                DishDetailDialog dishDetailDialog = DishDetailDialog.newInstance(R.string.app_name, R.layout.dialog_dishdetail,
                        1);
                dishDetailDialog.setGd(gDList.get(i));
                dishDetailDialog.show(getFragmentManager(), "dishDetailDialog");
            }
        });

        // Sets the first label counts after the first load. Any level that did not load shows 0,
        // because its list is still the empty one from the field initializer or the previous
        // assignment.
        TextView big_cat = (TextView) myView.findViewById(R.id.big_cat_text);
        big_cat.setText("大类" + gBKList.size() + "个");
        TextView small_cat = (TextView) myView.findViewById(R.id.small_cat_text);
        small_cat.setText("当前小类" + gSKList.size() + "个");
        TextView dish_text = (TextView) myView.findViewById(R.id.dish_text);
        dish_text.setText("当前小类菜品" + gDList.size() + "个");
    }

    /**
     * Forwards to the host only while attached, because mListener is null before onAttach and
     * after onDetach.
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
            // The cast fails as soon as the fragment is attached. The exception is rethrown with
            // the activity's text, so the activity that lacks the interface is named.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference lets go of the detached activity and turns onButtonPressed into a
        // no-op.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
