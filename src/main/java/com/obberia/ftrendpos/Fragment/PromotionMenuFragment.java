/*
 * Promotions menu that builds a grid from three fixed labels and, on a tap, opens the screen for
 * the chosen grid position in the id_fragment_cashmain container. Positions 0 to 2 add their
 * screen on top, push it onto the shared title fragment held by MyResManager and set a matching
 * title. Positions 4 to 9 replace the container's contents and leave the title fragment alone.
 * newInstance arguments are copied into fields in onCreate, and the host activity is cast to the
 * listener interface on attach and released on detach.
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
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PromotionMenuFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PromotionMenuFragment extends Fragment
{
    /**
     * Keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public PromotionMenuFragment()
    {
        // Required empty public constructor
    }

    /**
     * Keeps the arguments in a Bundle so the framework can restore them when it re-creates the
     * fragment through the empty constructor.
     */
    public static PromotionMenuFragment newInstance(String param1, String param2)
    {
        PromotionMenuFragment fragment = new PromotionMenuFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Null when the fragment was created with new rather than newInstance, and the fields then
        // stay null.
        if (getArguments() != null)
        {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_promotion_menu, container, false);
        // The label order sets the grid positions: the three labels become positions 0, 1 and 2,
        // and cases 0 to 2 below reuse each label as the screen title.
        List<String> nameList = new ArrayList<String>();
        nameList.add("满减查看");
        nameList.add("买赠查看");
        nameList.add("再买优惠查看");
        GridView gridView = (GridView) view.findViewById(R.id.gridView2);
        MenuButtonGridAdapter tempAdapter = new MenuButtonGridAdapter(getActivity(), nameList, 0);
        tempAdapter.setNowMenuIndex(3);
        gridView.setAdapter(tempAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int pos, long id)
            {
                // Position 3, and any position without a case, does nothing.
                switch (pos)
                {
                    case 0:
                    {
                        final Fragment fragment = new FullAndSubConfigFragment();
                        // add keeps this menu in place underneath. pushFragment runs after
                        // commit(), which only schedules the transaction.
                        getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, fragment).commit();
                        MyResManager.getInstance().titleFragment.pushFragment(fragment);
                        MyResManager.getInstance().titleFragment.setTitle("满减查看");
                        MyResManager.getInstance().titleFragment.setMenuImage(1);
                        break;
                    }

                    case 1:
                    {
                        final Fragment fragment = new BuyAndGiveConfigFragment();
                        getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, fragment).commit();
                        MyResManager.getInstance().titleFragment.pushFragment(fragment);
                        MyResManager.getInstance().titleFragment.setTitle("买赠查看");
                        MyResManager.getInstance().titleFragment.setMenuImage(1);
                        break;
                    }

                    case 2:
                    {
                        // Same screen as position 7, but here it is added on top with a title
                        // instead of replacing the container.
                        final Fragment fragment = new PromotionJiajiaHuangouFragment();
                        getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, fragment).commit();
                        MyResManager.getInstance().titleFragment.pushFragment(fragment);
                        MyResManager.getInstance().titleFragment.setTitle("再买优惠查看");
                        MyResManager.getInstance().titleFragment.setMenuImage(1);
                        break;
                    }
                    case 4:
                        // From here on, each case replaces whatever the container holds, this menu
                        // included, and does not update the title fragment.
                        getActivity().getFragmentManager().beginTransaction().replace(R.id.id_fragment_cashmain,
                                new SingleGoodsSpecialPriceConfigFragment()).commit();
                        break;
                    case 5:
                    {
                        getActivity().getFragmentManager().beginTransaction().replace(R.id.id_fragment_cashmain,
                                new NetSettingFragment()).commit();
                        break;
                    }
                    case 6:
                    {
                        getActivity().getFragmentManager().beginTransaction().replace(R.id.id_fragment_cashmain,
                                new PrintFragment()).commit();
                        break;
                    }
                    case 7:
                    {
                        getActivity().getFragmentManager().beginTransaction().replace(R.id.id_fragment_cashmain,
                                new PromotionJiajiaHuangouFragment()).commit();
                        break;
                    }
                    case 8:
                    {
                        getActivity().getFragmentManager().beginTransaction().replace(R.id.id_fragment_cashmain,
                                new MemberNotifyFragment()).commit();
                        break;
                    }
                    case 9:
                    {
                        getActivity().getFragmentManager().beginTransaction().replace(R.id.id_fragment_cashmain,
                                new VoucherConfigFragment()).commit();
                        break;
                    }
                }
            }
        });
        return view;
    }

    /**
     * Forwards to the host only while attached; after onDetach it does nothing.
     */
    public void onButtonPressed(Uri uri)
    {
        if (mListener != null)
        {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // Fails at attach time with a ClassCastException naming the activity when the host
            // does not implement the interface.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Drops the activity reference so it is not held after detaching.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener
    {
        public void onFragmentInteraction(Uri uri);
    }

}
