/*
 * Shows a three-entry card menu in a grid and opens a card prompt dialog for the tapped entry.
 * Each tap creates a fresh UIAlertViewCard, stores it in mkAlertView, configures it with this
 * fragment as owner, a card type and prompt text, and shows it. The host activity must implement
 * OnFragmentInteractionListener, which onAttach checks; onButtonPressed forwards a URI to it until
 * onDetach clears it.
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
import com.obberia.ftrendpos.Dialog.UIAlertViewCard;
import com.obberia.ftrendpos.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link CardMainFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link CardMainFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CardMainFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Host activity, set in onAttach and cleared in onDetach; it is null outside that span.
     */
    private OnFragmentInteractionListener mListener;
    private String cardCode = "";
    private String cardCodeA = "";
    /**
     * Holds the most recently opened card dialog. The button handlers read this field when
     * clicked, so they act on whatever dialog it holds at that moment.
     */
    private UIAlertViewCard mkAlertView;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CardMainFragment.
     */
    public static CardMainFragment newInstance(String param1, String param2) {
        CardMainFragment fragment = new CardMainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was created without newInstance, and both params
        // then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cardmain, container, false);
        List<String> buttonTitles=new ArrayList<>();
        buttonTitles.add("母卡初始化");
        buttonTitles.add("授权卡开卡");
        buttonTitles.add("卡片注销");
        GridView gridView= (GridView) view.findViewById(R.id.gridView5);
        // Grid positions 0, 1 and 2 follow the order of buttonTitles and select the branches in
        // the click handler below.
        MenuButtonGridAdapter adapter=new MenuButtonGridAdapter(getActivity(),buttonTitles,0);
        adapter.setNowMenuIndex(1);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 opens the dialog with card type 0.
                if(position==0){//母卡初始化
                    mkAlertView=UIAlertViewCard.newInstance();
                    mkAlertView.setContent("提示","请放上母卡","返回","取消");
                    mkAlertView.owner=CardMainFragment.this;
                    mkAlertView.setCardType(0);
                    // Not cancelable, so the dialog is left only through its two buttons, and both
                    // of them call onStop on it.
                    mkAlertView.setCancelable(false);
                    mkAlertView.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mkAlertView.onStop();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mkAlertView.onStop();
                        }
                    });
                    // The dialog is shown under an empty tag, so it cannot be found by tag later.
                    mkAlertView.show(getFragmentManager(),"");



                }else if(position==1){//授权卡开卡
                    // Position 1 differs from position 0 only in card type 1; the prompt text is
                    // the same.
                    mkAlertView=UIAlertViewCard.newInstance();
                    mkAlertView.setCardType(1);
                    mkAlertView.setContent("提示","请放上母卡","返回","取消");
                    mkAlertView.owner=CardMainFragment.this;
                    mkAlertView.setCancelable(false);
                    mkAlertView.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mkAlertView.onStop();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mkAlertView.onStop();
                        }
                    });
                    mkAlertView.show(getFragmentManager(),"");

                } else  if(position==2){//卡片注销
                    mkAlertView=UIAlertViewCard.newInstance();
                    // Position 2 uses card type 4, and its prompt covers both kinds of card that
                    // can be presented.
                    mkAlertView.setCardType(4);
                    mkAlertView.setContent("提示","注销授权卡请放上母卡,注销用户卡请放上授权卡","返回","取消");
                    mkAlertView.owner=CardMainFragment.this;
                    mkAlertView.setCancelable(false);
                    mkAlertView.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mkAlertView.onStop();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mkAlertView.onStop();
                        }
                    });
                    mkAlertView.show(getFragmentManager(),"");

                }
            }
        });
        return view;
    }

    /**
     * Forwards a URI to the host, and does nothing while the fragment is detached.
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
            // Fails at attach time if the host does not implement the listener, rethrowing with
            // the activity's description in the message.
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
