/*
 * Lets the user select members from a list, fill a message box from one of seven preset templates,
 * and run a per-member send of that text. Tapping a list row flips that member's selected flag and
 * rebuilds nowSelectedMember, which the send button reads later, so members must be tapped before
 * sending. Tapping a grid label copies the template at the same index from simpleArray into the
 * edit box. The send button puts each member's name in place of every #name#. It then calls
 * sendSms, which starts a background thread that logs in through PosApi with the cashier's stored
 * pos code, password, tenant and branch.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Activity;
import android.app.ListFragment;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.obberia.ftrendpos.Adapt.MemberSendListAdapter;
import com.obberia.ftrendpos.Adapt.MemberSendSimpleTextListAdapter;
import com.obberia.ftrendpos.Entity.Membership;
import com.obberia.ftrendpos.R;

import java.util.ArrayList;
import java.util.List;

import saas.api.pos.PosApi;

/**
 * Extends ListFragment so that onListItemClick receives taps on the member rows shown by the list
 * adapter.
 */
public class MemberNotifyFragment extends ListFragment {

    /**
     * Root view inflated in onCreateView; the click listeners look up the edit box through it on
     * every click instead of keeping a reference.
     */
    private View myView;

    /**
     * Members whose selected flag is 1, rebuilt from mslist on every row tap and read by the send
     * button; it starts empty, so a send before any tap reaches no one.
     */
    private ArrayList<Membership> nowSelectedMember=new ArrayList<>();
    /**
     * Template texts indexed by grid position; each one begins with the #name# placeholder that
     * the send button replaces.
     */
    private ArrayList<String> simpleArray;
    /**
     * Members shown in the list; their selected flags, not nowSelectedMember, hold the selection
     * state between taps.
     */
    private List<Membership> mslist;

    private OnFragmentInteractionListener mListener;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MemberNotifyFragment.
     */
    public static MemberNotifyFragment newInstance(String param1, String param2) {
        // The arguments go into a Bundle so onCreate can read them back after the framework
        // re-creates the fragment through the empty constructor.
        MemberNotifyFragment fragment = new MemberNotifyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    public MemberNotifyFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the plain constructor, as
        // MenuFragment does, and then both param fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    public void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);

        // Flips the flag so that 1 becomes 0 and any other value becomes 1. For example, with
        // flags [0,1,0] a tap on position 0 gives [1,1,0], and the loop below collects members 0
        // and 1.
        mslist.get(position).setSelectedFlag(mslist.get(position).getSelectedFlag() == 1 ? 0 : 1);
        // Clearing and rescanning the whole list keeps nowSelectedMember in list order and free of
        // duplicates, whatever order the taps came in.
        nowSelectedMember.clear();
        for(int i=0;i<mslist.size();i++)
        {
            if(mslist.get(i).getSelectedFlag()==1)
            {
                nowSelectedMember.add(mslist.get(i));
            }
        }
        // A new adapter over the same list is set so the rows redraw with the changed flags.
        MemberSendListAdapter adapter = new MemberSendListAdapter(mslist, this.getActivity());
        setListAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        myView = inflater.inflate(R.layout.fragment_member_notify, container, false);

        simpleArray=new ArrayList<>();

        // Order matters: grid position n copies entry n of this list, so these seven templates
        // must stay aligned with the seven grid labels below.
        String simple="#name#, 在生日到来的今天愿所有的欢乐和喜悦不断涌向您的窗前！";
        simpleArray.add(simple);
        simple="#name#, 手指一按，按去我的美好祝愿。" +
                "手指一按，按出平安伴你到永远。" +
                "手指一按，按去幸福生活很美满。" +
                "手指一按，按去财富围你转。" +
                "手指一按，短信发到你面前。" +
                "恒光全体员工祝新年快乐";
        simpleArray.add(simple);
        simple="#name#, 元旦快要到了，趁着还没有放假，欢庆晚会还没有开始，祝福短信还没有爆发，你的手机还有空间，我的手机还没欠费，发消息还没涨价，恒光全体员工提前祝你元旦快乐！";
        simpleArray.add(simple);
        simple="#name#, 本店新春折扣大促, 最高8折！恒光全体员工欢迎莅临品鉴";
        simpleArray.add(simple);
        simple="#name#, 本店新春折扣大促, 最高6折！恒光全体员工欢迎莅临品鉴";
        simpleArray.add(simple);
        simple="#name#, 本店新春折扣大促, 最高4折！恒光全体员工欢迎莅临品鉴";
        simpleArray.add(simple);
        simple="#name#, 本店新春折扣大促, 最高2折！恒光全体员工欢迎莅临品鉴";
        simpleArray.add(simple);


        // The member list comes from ConfigFunc and the list adapter is built over that same list
        // object, so later flag changes in onListItemClick are visible to it.
        mslist = new ConfigFunc(this.getActivity()).getAllMemberShip();
        MemberSendListAdapter adapter = new MemberSendListAdapter(mslist, this.getActivity());
        this.setListAdapter(adapter);

        final Button btn_dx= (Button) myView.findViewById(R.id.btn_dx);
        btn_dx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing this button only lowers its opacity to 0.7.
                btn_dx.setAlpha(0.7f);
            }
        });
        // Grid labels in the same order as simpleArray; the grid adapter gets -1 here and the
        // clicked position once a label is tapped.
        ArrayList<String> simpleTexts=new ArrayList<String>();
        simpleTexts.add("生日祝福");
        simpleTexts.add("新春祝福");
        simpleTexts.add("元旦祝福");
        simpleTexts.add("八折促销");
        simpleTexts.add("六折促销");
        simpleTexts.add("四折促销");
        simpleTexts.add("二折促销");
        final GridView gv = (GridView) myView.findViewById(R.id.gridView4);
        MemberSendSimpleTextListAdapter adapter1 = new MemberSendSimpleTextListAdapter(this.getActivity(), -1, simpleTexts);
        gv.setAdapter(adapter1);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The same seven labels are built again so the grid adapter can be replaced with
                // one that receives the clicked position; this list must match the one above.
                ArrayList<String> simpleTexts=new ArrayList<String>();
                simpleTexts.add("生日祝福");
                simpleTexts.add("新春祝福");
                simpleTexts.add("元旦祝福");
                simpleTexts.add("八折促销");
                simpleTexts.add("六折促销");
                simpleTexts.add("四折促销");
                simpleTexts.add("二折促销");
                MemberSendSimpleTextListAdapter adapter1 = new MemberSendSimpleTextListAdapter(MemberNotifyFragment.this.getActivity(), position, simpleTexts);
                gv.setAdapter(adapter1);

                EditText et= (EditText)myView.findViewById(R.id.editText11);
                // Replaces whatever the user had typed with the template at the tapped index.
                et.setText(simpleArray.get(position));
            }
        });

        Button sendButton=(Button)myView.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText et= (EditText)myView.findViewById(R.id.editText11);
                List<Membership> inVaildMembers=new ArrayList<Membership>();
                // An empty edit box leaves both branches unrun, so nothing is sent.
                if(et.getText().toString().length()>0)
                {
                    // With the placeholder, each member gets a personalised text; without it,
                    // every member gets the box text unchanged.
                    if(et.getText().toString().indexOf("#name#")!=-1)
                    {
                        for(int i=0;i<nowSelectedMember.size();i++)
                        {
                            // Only phone strings of exactly 11 characters pass; a null phone or
                            // any other length puts the member in inVaildMembers instead.
                            if(nowSelectedMember.get(i).getPhone()!=null && nowSelectedMember.get(i).getPhone().length()==11)
                            {
                                // replace swaps every #name# occurrence, and a null member name
                                // becomes an empty string, so "#name#, hi" for a member with no
                                // name gives ", hi".
                                String smsText=et.getText().toString().replace("#name#",nowSelectedMember.get(i).getMem_name()==null?"":nowSelectedMember.get(i).getMem_name());
                                // A failure for one member is printed and the loop moves on to the
                                // next member.
                                try{
                                    sendSms(nowSelectedMember.get(i).getPhone(),smsText);
                                }catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                }
                            }else
                            {
                                inVaildMembers.add(nowSelectedMember.get(i));
                            }
                        }
                    }else
                    {
                        for(int i=0;i<nowSelectedMember.size();i++)
                        {
                            if(nowSelectedMember.get(i).getPhone()!=null && nowSelectedMember.get(i).getPhone().length()==11)
                            {
                                try{
                                    sendSms(nowSelectedMember.get(i).getPhone(),et.getText().toString());
                                }catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                }
                            }else
                            {
                                inVaildMembers.add(nowSelectedMember.get(i));
                            }
                        }
                    }
                }
            }
        });



        return myView;
    }

    /**
     * Forwards to the activity only while the fragment is attached; after onDetach mListener is
     * null and the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Each call starts its own thread, so one send press with five valid members starts five
     * threads, each logging in with values read through four separate CashierFunc instances.
     */
    public void sendSms(String number,String text) {
        Thread t =new Thread(){
            @Override
            public void run() {
                // Exceptions here are caught on the worker thread and never reach the caller, so
                // the try/catch around sendSms in the send loop only sees failures in creating or
                // starting the thread.
                try {
                    PosApi.login(
                            new CashierFunc(MemberNotifyFragment.this.getActivity()).getPosCode(),
                            new CashierFunc(MemberNotifyFragment.this.getActivity()).getPassword(),
                            new CashierFunc(MemberNotifyFragment.this.getActivity()).getTenant(),
                            new CashierFunc(MemberNotifyFragment.this.getActivity()).getBranch());
                } catch (Exception e) {
                    Log.i("","");
                    e.printStackTrace();
                }
            }
        };
        t.start();

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement OnFragmentInteractionListener; if it does not,
        // attaching throws a ClassCastException whose message names the activity.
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
