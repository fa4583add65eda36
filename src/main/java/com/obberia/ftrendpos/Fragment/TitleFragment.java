/*
 * Supplies the login screen's title as a centred 22sp TextView and keeps the host activity as its
 * OnFragmentInteractionListener. The view is built in code with fixed text, so there is no layout
 * to inflate. The listener reference is set in onAttach and cleared in onDetach, so it is only
 * usable while the fragment is attached.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The login screen's title bar. Its host (LoginActivity) does the registration, download and update work
 * that this bar's listener names.
 */
public class TitleFragment extends Fragment {

    private OnFragmentInteractionListener mListener;

    /**
     * Android recreates fragments through this no-argument constructor, so it must stay public and
     * empty.
     */
    public TitleFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView title = new TextView(getActivity());
        title.setText("收银登录");
        title.setTextSize(22);
        title.setGravity(Gravity.CENTER);
        return title;
    }

    /**
     * The host activity must implement OnFragmentInteractionListener, or attaching fails with a
     * message naming the activity.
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
        super.onDetach();
        // Clearing the reference drops the hold on the activity once the fragment is detached from
        // it.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void StartSimuDownloadThread();

        void downloadURL(String url);

        boolean isRegist();

        void reRegister(String poscode, String password, String ten, String branch_id, String mac);

        void updateAllPrinterData();

        boolean version();
    }
}
