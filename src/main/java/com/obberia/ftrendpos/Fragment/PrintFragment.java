/*
 * Printer settings menu with four buttons. Each one adds its own configuration screen on top of
 * the id_fragment_cashmain container, pushes that screen onto the shared title fragment held by
 * MyResManager and sets a matching title. The buttons are bound in onActivityCreated, after
 * onCreateView has inflated the layout, and the root view consumes every touch that reaches it.
 * newInstance arguments are copied into fields in onCreate, and the host activity is cast to the
 * listener interface on attach and released on detach.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link PrintFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link PrintFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PrintFragment extends Fragment implements View.OnClickListener , View.OnTouchListener
{
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private Button btn_local;
    private Button btn_external;
    private Button btn_port;
    private Button btn_chuda;
    private OnFragmentInteractionListener mListener;

    public PrintFragment()
    {
    }

    /**
     * Arguments go into a Bundle rather than the constructor because the framework re-creates
     * fragments with the empty constructor and restores only their arguments.
     */
    public static PrintFragment newInstance(String param1, String param2)
    {
        PrintFragment fragment = new PrintFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was made with new, as OptionFragment does, and
        // the fields then stay null.
        if (getArguments() != null)
        {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view  = inflater.inflate(R.layout.fragment_print, container, false);

        // onTouch returns true, so touches that no child handles stop at this root instead of
        // reaching views drawn beneath it.
        view.setOnTouchListener(this);

        return view;
    }

    public void  onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Buttons are bound here because getView() is only non-null once onCreateView has
        // returned.
        initView();
    }

    private void  initView()
    {
        btn_local = (Button)getView().findViewById(R.id.button_local);
        btn_local.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final Fragment fragment = new LocalPrinterParametersSettingFragment();
                // add leaves whatever the container already holds underneath. pushFragment follows
                // commit(), which only schedules the transaction.
                getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, fragment).commit();
                MyResManager.getInstance().titleFragment.pushFragment(fragment);
                MyResManager.getInstance().titleFragment.setTitle("本地打印机设置");
                MyResManager.getInstance().titleFragment.setMenuImage(1);
            }
        });

        btn_external = (Button)getView().findViewById(R.id.button_out);
        btn_external.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final Fragment fragment = new ExternalPrinterSettingFragment();
                getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, fragment).commit();
                MyResManager.getInstance().titleFragment.pushFragment(fragment);
                MyResManager.getInstance().titleFragment.setTitle("网口打印机设置");
                MyResManager.getInstance().titleFragment.setMenuImage(1);
            }
        });

        btn_port = (Button)getView().findViewById(R.id.button_port);
        btn_port.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final Fragment fragment = new SerialPortPrinterSettingFragment();
                getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, fragment).commit();
                MyResManager.getInstance().titleFragment.pushFragment(fragment);
                MyResManager.getInstance().titleFragment.setTitle("串口打印机设置");
                MyResManager.getInstance().titleFragment.setMenuImage(1);
            }
        });

         btn_chuda = (Button)getView().findViewById(R.id.button_chuda);
         btn_chuda.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final Fragment fragment = new ChuDaFormatFragment();
                getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, fragment).commit();
                MyResManager.getInstance().titleFragment.pushFragment(fragment);
                MyResManager.getInstance().titleFragment.setTitle("厨打单格式设置");
                MyResManager.getInstance().titleFragment.setMenuImage(1);
            }
        });

    }


    /**
     * The buttons bound in initView carry their own listeners, so this receives no clicks from
     * them.
     */
    public void onClick(View v)
    {
    }

    public void onButtonPressed(Uri uri)
    {
        if (mListener != null)
        {
            mListener.onFragmentInteraction(uri);
        }
    }

    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // Any activity that shows this fragment must implement the interface, or attaching
            // throws with a message naming that activity.
            mListener = (OnFragmentInteractionListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public void onDetach()
    {
        super.onDetach();
        // Cleared so that onButtonPressed does nothing once detached and the activity is no longer
        // referenced.
        mListener = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Consumes every event delivered to the root view set up in onCreateView.
        return true;
    }


    /**
     * Callback the host activity implements; onButtonPressed forwards a Uri through it while the
     * fragment is attached.
     */
    public interface OnFragmentInteractionListener
    {
        public void onFragmentInteraction(Uri uri);
    }

}
