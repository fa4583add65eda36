/*
 * Builds a grid of four report menu buttons and, when one is tapped, opens the matching report
 * screen in the main content container. onCreateView fills a label list, hands it to
 * MenuButtonGridAdapter for the grid, and installs a click listener that maps the tapped position
 * to a destination. For positions 0 to 3 it creates a ReportListFragment, sets its nowSelectedType
 * to the position, and adds it to the container. It then registers that fragment with the shared
 * title fragment held by MyResManager, along with a title and menu image. Higher positions replace
 * the container's content with other screens instead.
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

import com.obberia.ftrendpos.Adapt.MenuButtonGridAdapter;
import com.obberia.ftrendpos.Dialog.SpecInputDialog;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ReportMenuFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ReportMenuFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores the two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    SpecInputDialog dialog;


    public ReportMenuFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ReportMenuFragment.
     */
    public static ReportMenuFragment newInstance(String param1, String param2) {
        // The values go into the arguments Bundle rather than constructor parameters so they
        // survive when the system recreates the fragment through the empty constructor.
        ReportMenuFragment fragment = new ReportMenuFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the public constructor instead of
        // newInstance, and both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        List<String> appList = new ArrayList<String>();

        // The order of these labels fixes the grid positions the click switch relies on: the first
        // label is position 0 and the last is 3, so reordering them would open the wrong report
        // type.
        appList.add("畅销菜品排行");
        appList.add("退菜统计");
        appList.add("赠送统计");
        appList.add("支付方式统计");

        final GridView appGridView = (GridView) view.findViewById(R.id.gridView2);
        final MenuButtonGridAdapter adapter = new MenuButtonGridAdapter(getActivity(), appList, 0);
        adapter.setNowMenuIndex(4);
        appGridView.setAdapter(adapter);

        appGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A fresh ReportListFragment is built on every click, even for positions that
                // never use it.
                ReportListFragment report=new ReportListFragment();
                switch (position) {
                    case 0:
                        // The type is set before the transaction commits, so the report fragment
                        // already holds it when its own lifecycle callbacks run; tapping the third
                        // cell gives position 2 and type 2.
                        report.nowSelectedType=0;
                        // add, not replace: the report is stacked on top of whatever already
                        // occupies the container, and the next call records it with the title
                        // fragment.
                        getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, report).commit();
                        // Every report case repeats the same four steps and differs only in the
                        // type number and title, so a new report entry needs a label, a case with
                        // the next type number, and these same calls.
                        MyResManager.getInstance().titleFragment.pushReportFragment(report);
                        MyResManager.getInstance().titleFragment.setTitle("畅销菜品排行");
                        MyResManager.getInstance().titleFragment.setMenuImage(1);
                        break;
                    case 1:
                        report.nowSelectedType=1;
                        getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, report).commit();
                        MyResManager.getInstance().titleFragment.pushReportFragment(report);
                        MyResManager.getInstance().titleFragment.setTitle("退菜统计");
                        MyResManager.getInstance().titleFragment.setMenuImage(1);
                    break;
                    case 2:
                        report.nowSelectedType=2;
                        getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, report).commit();
                        MyResManager.getInstance().titleFragment.pushReportFragment(report);
                        MyResManager.getInstance().titleFragment.setTitle("赠菜统计");
                        MyResManager.getInstance().titleFragment.setMenuImage(1);
                        break;
                    case 3:
                        report.nowSelectedType=3;
                        getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, report).commit();
                        MyResManager.getInstance().titleFragment.pushReportFragment(report);
                        MyResManager.getInstance().titleFragment.setTitle("支付方式统计");
                        MyResManager.getInstance().titleFragment.setMenuImage(1);
                        break;
                    // Positions from 4 on swap the container's content with replace instead of
                    // stacking a report, and are not recorded with the title fragment.
                    case 4:
                        getActivity().getFragmentManager().beginTransaction().replace(R.id.id_fragment_cashmain, new PrintFragment()).commit();
                        break;
                    case 5:
                        getActivity().getFragmentManager().beginTransaction().replace(R.id.id_fragment_cashmain, new VersionFragment()).commit();
                        break;
                    case 6:
                        getActivity().getFragmentManager().beginTransaction().replace(R.id.id_fragment_cashmain, new PrintFragment()).commit();
                        break;
                    case 7:
                        getActivity().getFragmentManager().beginTransaction().replace(R.id.id_fragment_cashmain, new PromotionJiajiaHuangouFragment()).commit();
                        break;
                    case 8:
                        getActivity().getFragmentManager().beginTransaction().replace(R.id.id_fragment_cashmain, new MemberNotifyFragment()).commit();
                        break;
                    case 9:
                        getActivity().getFragmentManager().beginTransaction().replace(R.id.id_fragment_cashmain, new VoucherConfigFragment()).commit();
                        break;
                    case 10:
                        getActivity().getFragmentManager().beginTransaction().replace(R.id.id_fragment_cashmain, new VersionFragment()).commit();
                        break;
                    // Any other position does nothing.
                    default:
                        break;
                }
            }
        });

        return view;
    }

    /**
     * Forwards uri to the hosting activity only while attached; after onDetach mListener is null
     * and the call is dropped.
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
            // The host activity must implement the listener, otherwise attaching fails with a
            // ClassCastException whose message names the activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity after it detaches.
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
