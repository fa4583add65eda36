/*
 * Shows a settings screen made of button groups. Each group is bound to one stored PosConfig
 * entry, looked up by key (autoShowTableDialog, is_superpose_dish, moLingJD, moLingGZ,
 * amountCount), and the user picks one value per group. onCreateView inflates the layout and calls
 * initButton, which finds every button and sends its clicks to onClick; it then reads each key
 * through CashierFunc and highlights the button whose value matches the stored string. onClick
 * reads the same entry again, writes the new value string back through updatePosConfig and
 * repaints the group. One further button opens an UpdatePwDialog, and onAttach requires the host
 * activity to implement OnFragmentInteractionListener.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obberia.ftrendpos.Dialog.UpdatePwDialog;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.R;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link SaleParaConfigFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link SaleParaConfigFragment#newInstance} factory method to
 * create an instance of this fragment.
 */



public class SaleParaConfigFragment extends Fragment implements View.OnClickListener,UpdatePwDialog.OnClickUpdatePwDialog {
    /**
     * Bundle keys shared by newInstance, which writes the two strings, and onCreate, which reads
     * them back; both places must use the same constant or the values come back null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied out of the arguments bundle in onCreate. They stay null when the fragment was built
     * without arguments, for example through the empty constructor.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Pair for the autoShowTableDialog entry: tw_1 stands for the stored value "1" and tw_0 for
     * "0", both when painting in onCreateView and when saving in onClick.
     */
    Button saleconfig_tw_1;
    Button saleconfig_tw_0;

    /**
     * Five-way group for the moLingJD entry, mapped to stored values as y="0", j="1", f="2",
     * sy="3", no="4". Exactly one of them is painted selected once a matching value is found.
     */
    Button saleconfig_ml_y;
    Button saleconfig_ml_j;
    Button saleconfig_ml_f;
    Button saleconfig_ml_no;
    Button saleconfig_ml_sy;

    /**
     * Three-way group for the moLingGZ entry: sswr="0", qs="1", qr="2".
     */
    Button saleconfig_mlgz_sswr;
    Button saleconfig_mlgz_qs;
    Button saleconfig_mlgz_qr;

    /**
     * Three-way group for the amountCount entry: yw="0", lw="1", sw="2".
     */
    Button saleconfig_xsws_yw;
    Button saleconfig_xsws_lw;
    Button saleconfig_xsws_sw;

    /**
     * Pair for the is_superpose_dish entry: s stands for "1" and f for "0".
     */
    Button saleconfig_yd_s;
    Button saleconfig_yd_f;

    /**
     * Does not belong to any config group; clicking it opens the UpdatePwDialog instead of writing
     * a PosConfig value.
     */
    Button saleconfig_update_pw;

    /**
     * Host activity cast in onAttach and cleared in onDetach, so it is non-null only while the
     * fragment is attached.
     */
    private OnFragmentInteractionListener mListener;

    public SaleParaConfigFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SaleParaConfigFragment.
     */
    public static SaleParaConfigFragment newInstance(String param1, String param2) {
        // Arguments are put into a Bundle rather than set as fields so they survive when the
        // framework recreates the fragment through the empty constructor.
        SaleParaConfigFragment fragment = new SaleParaConfigFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guards the case where the fragment was created directly without newInstance, in which
        // case both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_paraconfig, container, false);
        // Must run before any of the painting below, because every button field stays null until
        // initButton looks it up in the freshly inflated view.
        initButton(view);
        // Each setting is read fresh from storage through a new CashierFunc bound to the host
        // activity, so a recreated view always reflects the last saved value and not any in-memory
        // state.
        PosConfig posConfig=new CashierFunc(getActivity()).selectConfigData("autoShowTableDialog");
        // Selected look is the raduisvalueselected background with opaque white text (argb
        // 255,255,255,255); unselected is packagecountback with text colour 235,128,4. If the
        // entry is missing or holds a value other than "0" or "1", neither branch runs and both
        // buttons keep their layout defaults.
        if(posConfig!=null && posConfig.getConfig().equals("0")){
            saleconfig_tw_1.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_tw_1.setTextColor(Color.argb(255,235,128,4 ));
            saleconfig_tw_0.setBackgroundResource(R.drawable.raduisvalueselected);
            saleconfig_tw_0.setTextColor(Color.argb(255,255,255,255 ));
        }else if(posConfig!=null && posConfig.getConfig().equals("1")){
            saleconfig_tw_1.setBackgroundResource(R.drawable.raduisvalueselected);
            saleconfig_tw_1.setTextColor(Color.argb(255,255,255,255 ));
            saleconfig_tw_0.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_tw_0.setTextColor(Color.argb(255,235,128,4 ));
        }

        // The posConfig variable is reused for each key in turn. Every block depends only on the
        // entry just fetched, so the blocks can be reordered freely.
        posConfig=new CashierFunc(getActivity()).selectConfigData("is_superpose_dish");
        if(posConfig!=null && posConfig.getConfig().equals("0")){
            saleconfig_yd_s.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_yd_s.setTextColor(Color.argb(255,235,128,4 ));
            saleconfig_yd_f.setBackgroundResource(R.drawable.raduisvalueselected);
            saleconfig_yd_f.setTextColor(Color.argb(255,255,255,255 ));
        }else if(posConfig!=null && posConfig.getConfig().equals("1")){
            saleconfig_yd_s.setBackgroundResource(R.drawable.raduisvalueselected);
            saleconfig_yd_s.setTextColor(Color.argb(255,255,255,255 ));
            saleconfig_yd_f.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_yd_f.setTextColor(Color.argb(255,235,128,4 ));
        }

        // moLingJD has five possible stored values, "0" through "4". Each branch paints exactly
        // one of the five buttons selected and the other four unselected. Any other value, or a
        // missing entry, leaves all five unchanged.
        posConfig=new CashierFunc(getActivity()).selectConfigData("moLingJD");
        // Example: a stored "0" selects ml_y; a stored "3" selects ml_sy; a stored "4" selects
        // ml_no.
        if(posConfig!=null && posConfig.getConfig().equals("0")){
            saleconfig_ml_y.setBackgroundResource(R.drawable.raduisvalueselected);
            saleconfig_ml_y.setTextColor(Color.argb(255,255,255,255 ));
            saleconfig_ml_j.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_ml_j.setTextColor(Color.argb(255,235,128,4 ));
            saleconfig_ml_f.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_ml_f.setTextColor(Color.argb(255,235,128,4 ));
            saleconfig_ml_no.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_ml_no.setTextColor(Color.argb(255,235,128,4 ));
            saleconfig_ml_sy.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_ml_sy.setTextColor(Color.argb(255,235,128,4 ));
        }else if(posConfig!=null && posConfig.getConfig().equals("1")){
            saleconfig_ml_j.setBackgroundResource(R.drawable.raduisvalueselected);
            saleconfig_ml_j.setTextColor(Color.argb(255,255,255,255 ));
            saleconfig_ml_y.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_ml_y.setTextColor(Color.argb(255,235,128,4 ));
            saleconfig_ml_f.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_ml_f.setTextColor(Color.argb(255,235,128,4 ));
            saleconfig_ml_no.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_ml_no.setTextColor(Color.argb(255,235,128,4 ));
            saleconfig_ml_sy.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_ml_sy.setTextColor(Color.argb(255,235,128,4 ));
        }else if(posConfig!=null && posConfig.getConfig().equals("2")){
            saleconfig_ml_f.setBackgroundResource(R.drawable.raduisvalueselected);
            saleconfig_ml_f.setTextColor(Color.argb(255,255,255,255 ));
            saleconfig_ml_y.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_ml_y.setTextColor(Color.argb(255,235,128,4 ));
            saleconfig_ml_j.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_ml_j.setTextColor(Color.argb(255,235,128,4 ));
            saleconfig_ml_no.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_ml_no.setTextColor(Color.argb(255,235,128,4 ));
            saleconfig_ml_sy.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_ml_sy.setTextColor(Color.argb(255,235,128,4 ));
        }else if(posConfig!=null && posConfig.getConfig().equals("3")){
            saleconfig_ml_sy.setBackgroundResource(R.drawable.raduisvalueselected);
            saleconfig_ml_sy.setTextColor(Color.argb(255,255,255,255 ));
            saleconfig_ml_no.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_ml_no.setTextColor(Color.argb(255,235,128,4 ));
            saleconfig_ml_y.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_ml_y.setTextColor(Color.argb(255,235,128,4 ));
            saleconfig_ml_j.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_ml_j.setTextColor(Color.argb(255,235,128,4 ));
            saleconfig_ml_f.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_ml_f.setTextColor(Color.argb(255,235,128,4 ));
        }else if(posConfig!=null && posConfig.getConfig().equals("4")){
            saleconfig_ml_no.setBackgroundResource(R.drawable.raduisvalueselected);
            saleconfig_ml_no.setTextColor(Color.argb(255,255,255,255 ));
            saleconfig_ml_sy.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_ml_sy.setTextColor(Color.argb(255,235,128,4 ));
            saleconfig_ml_y.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_ml_y.setTextColor(Color.argb(255,235,128,4 ));
            saleconfig_ml_j.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_ml_j.setTextColor(Color.argb(255,235,128,4 ));
            saleconfig_ml_f.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_ml_f.setTextColor(Color.argb(255,235,128,4 ));
        }

        // moLingGZ uses the same one-of-three pattern. For example, a stored "1" highlights
        // mlgz_qs and clears mlgz_sswr and mlgz_qr.
        posConfig=new CashierFunc(getActivity()).selectConfigData("moLingGZ");
        if(posConfig!=null && posConfig.getConfig().equals("0")){
            saleconfig_mlgz_sswr.setBackgroundResource(R.drawable.raduisvalueselected);
            saleconfig_mlgz_sswr.setTextColor(Color.argb(255,255,255,255 ));
            saleconfig_mlgz_qs.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_mlgz_qs.setTextColor(Color.argb(255,235,128,4 ));
            saleconfig_mlgz_qr.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_mlgz_qr.setTextColor(Color.argb(255,235,128,4 ));
        }else if(posConfig!=null && posConfig.getConfig().equals("1")){
            saleconfig_mlgz_qs.setBackgroundResource(R.drawable.raduisvalueselected);
            saleconfig_mlgz_qs.setTextColor(Color.argb(255,255,255,255 ));
            saleconfig_mlgz_sswr.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_mlgz_sswr.setTextColor(Color.argb(255,235,128,4 ));
            saleconfig_mlgz_qr.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_mlgz_qr.setTextColor(Color.argb(255,235,128,4 ));
        }else if(posConfig!=null && posConfig.getConfig().equals("2")){
            saleconfig_mlgz_qr.setBackgroundResource(R.drawable.raduisvalueselected);
            saleconfig_mlgz_qr.setTextColor(Color.argb(255,255,255,255 ));
            saleconfig_mlgz_sswr.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_mlgz_sswr.setTextColor(Color.argb(255,235,128,4 ));
            saleconfig_mlgz_qs.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_mlgz_qs.setTextColor(Color.argb(255,235,128,4 ));
        }

        // amountCount maps "0" to xsws_yw, "1" to xsws_lw and "2" to xsws_sw. Within each branch
        // the buttons are painted in a different order, which has no visual effect because each
        // button is set once.
        posConfig=new CashierFunc(getActivity()).selectConfigData("amountCount");
        if(posConfig!=null && posConfig.getConfig().equals("0")){
            saleconfig_xsws_lw.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_xsws_lw.setTextColor(Color.argb(255,235,128,4 ));
            saleconfig_xsws_yw.setBackgroundResource(R.drawable.raduisvalueselected);
            saleconfig_xsws_yw.setTextColor(Color.argb(255,255,255,255 ));
            saleconfig_xsws_sw.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_xsws_sw.setTextColor(Color.argb(255,235,128,4 ));
        }else if(posConfig!=null && posConfig.getConfig().equals("1")){
            saleconfig_xsws_lw.setBackgroundResource(R.drawable.raduisvalueselected);
            saleconfig_xsws_lw.setTextColor(Color.argb(255,255,255,255 ));
            saleconfig_xsws_yw.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_xsws_yw.setTextColor(Color.argb(255,235,128,4 ));
            saleconfig_xsws_sw.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_xsws_sw.setTextColor(Color.argb(255,235,128,4 ));
        }else if(posConfig!=null && posConfig.getConfig().equals("2")){
            saleconfig_xsws_sw.setBackgroundResource(R.drawable.raduisvalueselected);
            saleconfig_xsws_sw.setTextColor(Color.argb(255,255,255,255 ));
            saleconfig_xsws_yw.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_xsws_yw.setTextColor(Color.argb(255,235,128,4 ));
            saleconfig_xsws_lw.setBackgroundResource(R.drawable.packagecountback);
            saleconfig_xsws_lw.setTextColor(Color.argb(255,235,128,4 ));
        }

        // The view is returned with all listeners attached. Later clicks are handled by onClick,
        // which compares against the button fields assigned here.
        return view;
    }

    /**
     * Binds each Button field to its view id and registers this fragment as the single click
     * listener for all of them. onClick then tells the buttons apart by reference equality, so a
     * button not assigned here can never match a branch there.
     */
    public void initButton(View view){
        saleconfig_tw_1=(Button)view.findViewById(R.id.saleconfig_tw_1);
        saleconfig_tw_0=(Button)view.findViewById(R.id.saleconfig_tw_0);
        saleconfig_ml_y=(Button)view.findViewById(R.id.saleconfig_ml_y);
        saleconfig_ml_j=(Button)view.findViewById(R.id.saleconfig_ml_j);
        saleconfig_ml_f=(Button)view.findViewById(R.id.saleconfig_ml_f);
        saleconfig_ml_no=(Button)view.findViewById(R.id.saleconfig_ml_no);
        saleconfig_ml_sy=(Button)view.findViewById(R.id.saleconfig_ml_sy);
        saleconfig_mlgz_sswr=(Button)view.findViewById(R.id.saleconfig_mlgz_sswr);
        saleconfig_mlgz_qs=(Button)view.findViewById(R.id.saleconfig_mlgz_qs);
        saleconfig_mlgz_qr=(Button)view.findViewById(R.id.saleconfig_mlgz_qr);
        saleconfig_xsws_yw=(Button)view.findViewById(R.id.saleconfig_xsws_yw);
        saleconfig_xsws_lw=(Button)view.findViewById(R.id.saleconfig_xsws_lw);
        saleconfig_xsws_sw=(Button)view.findViewById(R.id.saleconfig_xsws_sw);
        saleconfig_yd_f=(Button)view.findViewById(R.id.saleconfig_yd_f);
        saleconfig_yd_s=(Button)view.findViewById(R.id.saleconfig_yd_s);
        saleconfig_update_pw=(Button)view.findViewById(R.id.saleconfig_update_pw);

        // The listener order is irrelevant; what matters is that every button in the five groups,
        // plus update_pw, is registered, otherwise its clicks are silently ignored.
        saleconfig_tw_1.setOnClickListener(this);
        saleconfig_tw_0.setOnClickListener(this);
        saleconfig_yd_s.setOnClickListener(this);
        saleconfig_yd_f.setOnClickListener(this);
        saleconfig_ml_y.setOnClickListener(this);
        saleconfig_ml_j.setOnClickListener(this);
        saleconfig_ml_f.setOnClickListener(this);
        saleconfig_ml_no.setOnClickListener(this);
        saleconfig_ml_sy.setOnClickListener(this);
        saleconfig_mlgz_sswr.setOnClickListener(this);
        saleconfig_mlgz_qs.setOnClickListener(this);
        saleconfig_mlgz_qr.setOnClickListener(this);
        saleconfig_xsws_yw.setOnClickListener(this);
        saleconfig_xsws_lw.setOnClickListener(this);
        saleconfig_xsws_sw.setOnClickListener(this);
        saleconfig_update_pw.setOnClickListener(this);
    }

    /**
     * Forwards the uri to the host only while attached. After onDetach has cleared mListener, the
     * call does nothing instead of throwing.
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
            // The cast checks the host type once at attach time, so a wrong host fails fast here
            // instead of later when onButtonPressed runs.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with the activity's toString in the message so the failing host can be
            // identified from the stack trace.
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the fragment from calling into, or holding on to, an
        // activity it is no longer attached to.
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
         * The only callback the host must provide; this fragment invokes it solely from
         * onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onClick(View v) {
        // Every settings branch follows the same steps: fetch the entry by key, overwrite its
        // value string, persist it with updatePosConfig, and only then repaint the group. Writing
        // before repainting means the screen never shows a value that was not saved.
        if(v==saleconfig_tw_1){
            // The entry is read again instead of being cached from onCreateView, so the update
            // works on whatever is currently stored.
            PosConfig posConfig=new CashierFunc(getActivity()).selectConfigData("autoShowTableDialog");
            // If the key has no stored entry, nothing is created and the click has no visible
            // effect. These buttons can only change an existing row, not add one.
            if(posConfig!=null){
                // Example: pressing tw_1 stores "1", the same value onCreateView maps back to
                // tw_1, so reopening the screen shows the same highlight.
                posConfig.setConfig("1");
                // A separate CashierFunc instance performs the write; it receives the PosConfig
                // object that was just fetched and modified.
                new CashierFunc(getActivity()).updatePosConfig(posConfig);
                // Only the two buttons of this pair are repainted; the other groups on the screen
                // are left as they are.
                saleconfig_tw_1.setBackgroundResource(R.drawable.raduisvalueselected);
                saleconfig_tw_1.setTextColor(Color.argb(255,255,255,255 ));
                saleconfig_tw_0.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_tw_0.setTextColor(Color.argb(255,235,128,4 ));
            }
        }else if(v==saleconfig_tw_0){
            PosConfig posConfig=new CashierFunc(getActivity()).selectConfigData("autoShowTableDialog");
            if(posConfig!=null){
                posConfig.setConfig("0");
                new CashierFunc(getActivity()).updatePosConfig(posConfig);
                saleconfig_tw_1.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_tw_1.setTextColor(Color.argb(255,235,128,4 ));
                saleconfig_tw_0.setBackgroundResource(R.drawable.raduisvalueselected);
                saleconfig_tw_0.setTextColor(Color.argb(255,255,255,255 ));
            }
        }else if(v==saleconfig_yd_s){
            // In the is_superpose_dish pair, yd_s writes "1" and yd_f writes "0", matching the
            // mapping used when the screen is first painted.
            PosConfig posConfig=new CashierFunc(getActivity()).selectConfigData("is_superpose_dish");
            if(posConfig!=null){
                posConfig.setConfig("1");
                new CashierFunc(getActivity()).updatePosConfig(posConfig);
                saleconfig_yd_f.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_yd_f.setTextColor(Color.argb(255,235,128,4 ));
                saleconfig_yd_s.setBackgroundResource(R.drawable.raduisvalueselected);
                saleconfig_yd_s.setTextColor(Color.argb(255,255,255,255 ));
            }
        }else if(v==saleconfig_yd_f){
            PosConfig posConfig=new CashierFunc(getActivity()).selectConfigData("is_superpose_dish");
            if(posConfig!=null){
                posConfig.setConfig("0");
                new CashierFunc(getActivity()).updatePosConfig(posConfig);
                saleconfig_yd_s.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_yd_s.setTextColor(Color.argb(255,235,128,4 ));
                saleconfig_yd_f.setBackgroundResource(R.drawable.raduisvalueselected);
                saleconfig_yd_f.setTextColor(Color.argb(255,255,255,255 ));
            }
        }else if(v==saleconfig_ml_y){
            // The five moLingJD buttons each write their own fixed value: y "0", j "1", f "2", sy
            // "3", no "4". Each handler repaints all five so exactly one stays highlighted.
            PosConfig posConfig=new CashierFunc(getActivity()).selectConfigData("moLingJD");
            if(posConfig!=null){
                // Clicking the button that is already selected still writes the same value and
                // repaints, which is harmless because the result is identical.
                posConfig.setConfig("0");
                new CashierFunc(getActivity()).updatePosConfig(posConfig);
                saleconfig_ml_y.setBackgroundResource(R.drawable.raduisvalueselected);
                saleconfig_ml_y.setTextColor(Color.argb(255,255,255,255 ));
                saleconfig_ml_j.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_ml_j.setTextColor(Color.argb(255,235,128,4 ));
                saleconfig_ml_f.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_ml_f.setTextColor(Color.argb(255,235,128,4 ));
                saleconfig_ml_sy.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_ml_sy.setTextColor(Color.argb(255,235,128,4 ));
                saleconfig_ml_no.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_ml_no.setTextColor(Color.argb(255,235,128,4 ));
            }
        }else if(v==saleconfig_ml_j){
            PosConfig posConfig=new CashierFunc(getActivity()).selectConfigData("moLingJD");
            if(posConfig!=null){
                posConfig.setConfig("1");
                new CashierFunc(getActivity()).updatePosConfig(posConfig);
                saleconfig_ml_j.setBackgroundResource(R.drawable.raduisvalueselected);
                saleconfig_ml_j.setTextColor(Color.argb(255,255,255,255 ));
                saleconfig_ml_y.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_ml_y.setTextColor(Color.argb(255,235,128,4 ));
                saleconfig_ml_f.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_ml_f.setTextColor(Color.argb(255,235,128,4 ));
                saleconfig_ml_sy.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_ml_sy.setTextColor(Color.argb(255,235,128,4 ));
                saleconfig_ml_no.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_ml_no.setTextColor(Color.argb(255,235,128,4 ));
            }
        }else if(v==saleconfig_ml_f){
            // ml_f stores "2", the value that onCreateView maps back to ml_f.
            PosConfig posConfig=new CashierFunc(getActivity()).selectConfigData("moLingJD");
            if(posConfig!=null){
                posConfig.setConfig("2");
                new CashierFunc(getActivity()).updatePosConfig(posConfig);

                saleconfig_ml_f.setBackgroundResource(R.drawable.raduisvalueselected);
                saleconfig_ml_f.setTextColor(Color.argb(255,255,255,255 ));
                saleconfig_ml_y.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_ml_y.setTextColor(Color.argb(255,235,128,4 ));
                saleconfig_ml_j.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_ml_j.setTextColor(Color.argb(255,235,128,4 ));
                saleconfig_ml_sy.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_ml_sy.setTextColor(Color.argb(255,235,128,4 ));
                saleconfig_ml_no.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_ml_no.setTextColor(Color.argb(255,235,128,4 ));
            }
        }else if(v==saleconfig_ml_sy){
            PosConfig posConfig=new CashierFunc(getActivity()).selectConfigData("moLingJD");
            if(posConfig!=null){
                posConfig.setConfig("3");
                new CashierFunc(getActivity()).updatePosConfig(posConfig);
                saleconfig_ml_f.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_ml_f.setTextColor(Color.argb(255,235,128,4 ));
                saleconfig_ml_sy.setBackgroundResource(R.drawable.raduisvalueselected);
                saleconfig_ml_sy.setTextColor(Color.argb(255,255,255,255 ));
                saleconfig_ml_y.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_ml_y.setTextColor(Color.argb(255,235,128,4 ));
                saleconfig_ml_j.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_ml_j.setTextColor(Color.argb(255,235,128,4 ));
                saleconfig_ml_no.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_ml_no.setTextColor(Color.argb(255,235,128,4 ));
            }
        }else if(v==saleconfig_ml_no){
            PosConfig posConfig=new CashierFunc(getActivity()).selectConfigData("moLingJD");
            if(posConfig!=null){
                posConfig.setConfig("4");
                new CashierFunc(getActivity()).updatePosConfig(posConfig);
                saleconfig_ml_no.setBackgroundResource(R.drawable.raduisvalueselected);
                saleconfig_ml_no.setTextColor(Color.argb(255,255,255,255 ));
                saleconfig_ml_sy.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_ml_sy.setTextColor(Color.argb(255,235,128,4 ));
                saleconfig_ml_y.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_ml_y.setTextColor(Color.argb(255,235,128,4 ));
                saleconfig_ml_j.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_ml_j.setTextColor(Color.argb(255,235,128,4 ));
                saleconfig_ml_f.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_ml_f.setTextColor(Color.argb(255,235,128,4 ));
            }
        }else if(v==saleconfig_mlgz_sswr){
            // For moLingGZ, sswr writes "0", qs writes "1" and qr writes "2". Each branch
            // highlights its own button and clears the other two.
            PosConfig posConfig=new CashierFunc(getActivity()).selectConfigData("moLingGZ");
            if(posConfig!=null){
                posConfig.setConfig("0");
                new CashierFunc(getActivity()).updatePosConfig(posConfig);
                saleconfig_mlgz_sswr.setBackgroundResource(R.drawable.raduisvalueselected);
                saleconfig_mlgz_sswr.setTextColor(Color.argb(255,255,255,255 ));
                saleconfig_mlgz_qs.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_mlgz_qs.setTextColor(Color.argb(255,235,128,4 ));
                saleconfig_mlgz_qr.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_mlgz_qr.setTextColor(Color.argb(255,235,128,4 ));
            }
        }else if(v==saleconfig_mlgz_qs){
            PosConfig posConfig=new CashierFunc(getActivity()).selectConfigData("moLingGZ");
            if(posConfig!=null){
                posConfig.setConfig("1");
                new CashierFunc(getActivity()).updatePosConfig(posConfig);
                saleconfig_mlgz_qs.setBackgroundResource(R.drawable.raduisvalueselected);
                saleconfig_mlgz_qs.setTextColor(Color.argb(255,255,255,255 ));
                saleconfig_mlgz_sswr.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_mlgz_sswr.setTextColor(Color.argb(255,235,128,4 ));
                saleconfig_mlgz_qr.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_mlgz_qr.setTextColor(Color.argb(255,235,128,4 ));
            }
        }else if(v==saleconfig_mlgz_qr){
            PosConfig posConfig=new CashierFunc(getActivity()).selectConfigData("moLingGZ");
            if(posConfig!=null){
                posConfig.setConfig("2");
                new CashierFunc(getActivity()).updatePosConfig(posConfig);
                saleconfig_mlgz_qr.setBackgroundResource(R.drawable.raduisvalueselected);
                saleconfig_mlgz_qr.setTextColor(Color.argb(255,255,255,255 ));
                saleconfig_mlgz_sswr.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_mlgz_sswr.setTextColor(Color.argb(255,235,128,4 ));
                saleconfig_mlgz_qs.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_mlgz_qs.setTextColor(Color.argb(255,235,128,4 ));
            }
        }else if(v==saleconfig_xsws_yw){
            // For amountCount, yw writes "0", lw writes "1" and sw writes "2", mirroring the read
            // mapping in onCreateView.
            PosConfig posConfig=new CashierFunc(getActivity()).selectConfigData("amountCount");
            if(posConfig!=null){
                posConfig.setConfig("0");
                new CashierFunc(getActivity()).updatePosConfig(posConfig);
                saleconfig_xsws_yw.setBackgroundResource(R.drawable.raduisvalueselected);
                saleconfig_xsws_yw.setTextColor(Color.argb(255,255,255,255 ));
                saleconfig_xsws_lw.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_xsws_lw.setTextColor(Color.argb(255,235,128,4 ));
                saleconfig_xsws_sw.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_xsws_sw.setTextColor(Color.argb(255,235,128,4 ));
            }
        }else if(v==saleconfig_xsws_lw){
            PosConfig posConfig=new CashierFunc(getActivity()).selectConfigData("amountCount");
            if(posConfig!=null){
                posConfig.setConfig("1");
                new CashierFunc(getActivity()).updatePosConfig(posConfig);
                saleconfig_xsws_lw.setBackgroundResource(R.drawable.raduisvalueselected);
                saleconfig_xsws_lw.setTextColor(Color.argb(255,255,255,255 ));
                saleconfig_xsws_yw.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_xsws_yw.setTextColor(Color.argb(255,235,128,4 ));
                saleconfig_xsws_sw.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_xsws_sw.setTextColor(Color.argb(255,235,128,4 ));
            }
        }else if(v==saleconfig_xsws_sw){
            PosConfig posConfig=new CashierFunc(getActivity()).selectConfigData("amountCount");
            if(posConfig!=null){
                posConfig.setConfig("2");
                new CashierFunc(getActivity()).updatePosConfig(posConfig);
                saleconfig_xsws_sw.setBackgroundResource(R.drawable.raduisvalueselected);
                saleconfig_xsws_sw.setTextColor(Color.argb(255,255,255,255 ));
                saleconfig_xsws_yw.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_xsws_yw.setTextColor(Color.argb(255,235,128,4 ));
                saleconfig_xsws_lw.setBackgroundResource(R.drawable.packagecountback);
                saleconfig_xsws_lw.setTextColor(Color.argb(255,235,128,4 ));
            }
        }else if(v==saleconfig_update_pw){
            // A new dialog is built on every click, so no state is carried over from a previous
            // dialog.
            UpdatePwDialog dialog=new UpdatePwDialog();
            // Registers this fragment as the dialog's OnClickUpdatePwDialog callback, so the
            // dialog's confirm calls reach the OnClickUpdatePwDialogSure overloads below.
            dialog.setCallback(this);
            // Passes the clicked button to the dialog as obj1, so it can be handed back through
            // the overload that takes an Object.
            dialog.setObj1(v);
            // Shown through the fragment manager with an empty tag, so findFragmentByTag cannot be
            // used to tell this dialog apart from others shown the same way.
            dialog.show(getFragmentManager(),"");
        }
    }

    /**
     * Overload with only the operation code; the body takes no action when the dialog confirms
     * this way.
     */
    @Override
    public void OnClickUpdatePwDialogSure(String operationCode) {

    }

    /**
     * Overload that also receives a list of objects from the dialog; nothing is read from the list
     * here.
     */
    @Override
    public void OnClickUpdatePwDialogSure(String operationCode, List<Object> objs) {

    }

    /**
     * Overload that receives a single object, which would be the view passed through setObj1; it
     * is not used here.
     */
    @Override
    public void OnClickUpdatePwDialogSure(String operationCode, Object obj1) {

    }

    @Override
    public String getFragTag() {
        return null;
    }
}
