/*
 * Shows a grid of six settings labels and opens the matching settings screen when one is tapped.
 * For positions 0 to 5 the chosen fragment is added to the container id_fragment_cashmain. It is
 * then registered with the title fragment held by the MyResManager singleton, which also gets a
 * new title and menu image 1. That title fragment must already be set in MyResManager before any
 * tap, because each of those cases dereferences it. Positions 6 to 10 either open a card-operation
 * dialog or replace the container's content without touching the title fragment.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.obberia.ftrendpos.Adapt.MenuButtonGridAdapter;
import com.obberia.ftrendpos.Dialog.SpecInputDialog;
import com.obberia.ftrendpos.HardwareOper.CardOperHelper;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends Fragment {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached to an activity.
     */
    private OnFragmentInteractionListener mListener;
    SpecInputDialog dialog;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MenuFragment.
     */
    public static MenuFragment newInstance(String param1, String param2) {
        // The arguments go into a Bundle so onCreate can read them back after the framework
        // re-creates the fragment through the empty constructor.
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    public MenuFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the plain constructor, and then
        // both param fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View myView= inflater.inflate(R.layout.fragment_menu, container, false);

        // The switch below relies on this label order: index 0 is dish settings, then member,
        // promotion, print and business parameters, and index 5 is about.
        List<String> list= new ArrayList<String>();
        list.add("菜品分类与档案设置");
        list.add("会员设置");
        list.add("促销设置");
        list.add("打印设置");
        list.add("营业参数设置");
        list.add("关于");
        GridView gridView = (GridView)myView.findViewById(R.id.gridView2);
        MenuButtonGridAdapter adapter = new MenuButtonGridAdapter(this.getActivity(), list, 0);
        // setNowMenuIndex is called before setAdapter, so the grid draws with index 1 set from its
        // first layout pass.
        adapter.setNowMenuIndex(1);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Cases 0 to 5 take the same steps in order: add the fragment, push it to the
                // title fragment, then set the title and menu image. add, unlike replace, leaves
                // the fragments already in the container in place.
                switch (position){
                    case 0://菜品分类与档案设置
                        //弹出新的fragment并在标题栏上显示
                        DishManageFragment dishManageFragment = new DishManageFragment();
                        // commit only schedules the transaction, so the new fragment may not be
                        // attached yet when pushFragment runs on the next line.
                        getActivity().getFragmentManager().beginTransaction()
                                .add(R.id.id_fragment_cashmain, dishManageFragment)
                                .commit();
                        // The same instance that was just added is pushed, which keeps the title
                        // fragment's record matched to the fragment in the container.
                        MyResManager.getInstance().titleFragment.pushFragment(dishManageFragment);
                        MyResManager.getInstance().titleFragment.setTitle("菜品设置");
                        MyResManager.getInstance().titleFragment.setMenuImage(1);
                        break;
                    case 1://会员设置
                        Fragment memberMenuFragment = new MemberMenuFragment();
                        getActivity().getFragmentManager().beginTransaction()
                                .add(R.id.id_fragment_cashmain, memberMenuFragment).commit();
                        MyResManager.getInstance().titleFragment.pushFragment(memberMenuFragment);
                        MyResManager.getInstance().titleFragment.setTitle("会员设置");
                        MyResManager.getInstance().titleFragment.setMenuImage(1);

                        break;
                    case 2://促销设置
                        Fragment promotionMenuFragment = new PromotionMenuFragment();
                        getActivity().getFragmentManager().beginTransaction()
                                .add(R.id.id_fragment_cashmain, promotionMenuFragment)
                                .commit();
                        MyResManager.getInstance().titleFragment.pushFragment(promotionMenuFragment);
                        MyResManager.getInstance().titleFragment.setTitle("促销设置");
                        MyResManager.getInstance().titleFragment.setMenuImage(1);
                        break;
                    case 3:
                        Fragment printFragment = new PrintFragment();
                        getActivity().getFragmentManager().beginTransaction()
                                .add(R.id.id_fragment_cashmain, printFragment)
                                .commit();
                        MyResManager.getInstance().titleFragment.pushFragment(printFragment);
                        MyResManager.getInstance().titleFragment.setTitle("打印设置");
                        MyResManager.getInstance().titleFragment.setMenuImage(1);
                        break;
                    case 4://营业参数设置
                        Fragment saleParaConfigFragment = new SaleParaConfigFragment();
                        getActivity().getFragmentManager().beginTransaction()
                                .add(R.id.id_fragment_cashmain, saleParaConfigFragment)
                                .commit();
                        MyResManager.getInstance().titleFragment.pushFragment(saleParaConfigFragment);
                        MyResManager.getInstance().titleFragment.setTitle("营业参数设置");
                        MyResManager.getInstance().titleFragment.setMenuImage(1);
                        break;

                    case 5://关于
                        Fragment versionFragment = new VersionFragment();
                        getActivity().getFragmentManager().beginTransaction()
                                .add(R.id.id_fragment_cashmain, versionFragment).commit();
                        MyResManager.getInstance().titleFragment.pushFragment(versionFragment);
                        MyResManager.getInstance().titleFragment.setTitle("关于");
                        MyResManager.getInstance().titleFragment.setMenuImage(1);
                        break;
                    case 6:
                        // Builds a list dialog of five card options with the launcher icon and a
                        // title.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setIcon(R.drawable.ic_launcher);
                        builder.setTitle("请选择卡操作");
                        //  指定下拉列表的显示数据
                        final String[] cities = {"验证密钥", "修改密钥", "读卡", "写卡", "获取卡的序列号"};
                        //  设置一个下拉的列表选择项
                        builder.setItems(cities, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Every choice runs these four helper calls in this order, with
                                // owner assigned first, before any option-specific step.
                                CardOperHelper.getInstance().owner=getActivity();
                                CardOperHelper.getInstance().open();
                                CardOperHelper.getInstance().detectCard();
                                CardOperHelper.getInstance().getCardID();
                                // Only choices 0 and 1 have further steps; choices 2 to 4 end
                                // after the card id call.
                                switch (which) {
                                    case 0: {
                                        //密码验证
                                        CardOperHelper.getInstance().loadKey("FF FF FF FF FF FF",1);
                                        break;
                                    }
                                    case 1: {
                                        //修改密码
                                        if(CardOperHelper.getInstance().encrypt(1,"FF FF FF FF FF 00","FF FF FF FF FF 00","")==true){
                                            Toast.makeText(getActivity(), "密钥修改成功", Toast.LENGTH_LONG).show();
                                        }else {
                                            Toast.makeText(getActivity(), "密钥修改失败", Toast.LENGTH_LONG).show();
                                        }
                                        break;
                                    }
                                }
                            }
                        });
                        builder.show();
                        break;

                    case 7://加价换购
                        // Cases 7 to 10 use replace, which removes whatever fragments the
                        // container holds, and they neither push to nor retitle the title
                        // fragment.
                        getActivity().getFragmentManager().beginTransaction()
                                .replace(R.id.id_fragment_cashmain, new PromotionJiajiaHuangouFragment()).commit();
                        break;

                    case 8://会员营销
                        // Built with the plain constructor, so MemberNotifyFragment gets no
                        // arguments and its param fields stay null.
                        getActivity().getFragmentManager().beginTransaction()
                                .replace(R.id.id_fragment_cashmain, new MemberNotifyFragment()).commit();
                        break;

                    case 9://优惠券
                        getActivity().getFragmentManager().beginTransaction()
                                .replace(R.id.id_fragment_cashmain, new VoucherConfigFragment()).commit();
                        break;

                    case 10://更新
                        getActivity().getFragmentManager().beginTransaction()
                                .replace(R.id.id_fragment_cashmain, new VersionFragment()).commit();
                        break;
                }
            }
        });

        return myView;
    }

    public void onButtonPressed(Uri uri) {
        // Forwards to the activity only while the fragment is attached; after onDetach mListener
        // is null and the call does nothing.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The hosting activity must implement OnFragmentInteractionListener; if it does not,
            // attaching throws a ClassCastException whose message names the activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to an activity it has left.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called by onButtonPressed with the Uri it was given.
         */
        void onFragmentInteraction(Uri uri);
    }

}
