/*
 * Shows a menu of printer types, each of whose buttons opens that type's settings screen on top of
 * the menu. Once the activity exists, initView wires three buttons. Each click adds a new settings
 * fragment to the id_fragment_cashmain container with add rather than replace, so this menu stays
 * underneath it. The click then registers the new fragment with the title fragment held by the
 * MyResManager singleton and sets that title fragment's text and menu image. The root view
 * consumes touches so that they do not reach views below it in the same container.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

/**
 * 机构设置-选择打印机Fragment
 */
public class PrinterFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private Button btn_local;
    private Button btn_port;
    private Button btn_external;
    private Button btn_format;
    private Button btn_chuda;

    /**
     * Stores both strings in the arguments bundle under ARG_PARAM1 and ARG_PARAM2 rather than in
     * fields, because the framework re-creates fragments through the no-argument constructor and
     * only the bundle survives that.
     */
    public static PrinterFragment newInstance(String param1, String param2) {
        PrinterFragment fragment = new PrinterFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself; passing true would add it twice.
        View view = inflater.inflate(R.layout.fragment_printer, container, false);
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView calls getView(), which is only non-null after onCreateView has returned, so it
        // runs here and not in onCreate.
        initView();

    }

    private void initView() {
        btn_local = (Button) getView().findViewById(R.id.button_local);
        btn_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because commit() is asynchronous, the title fragment receives this fragment
                // below before the transaction has actually attached it.
                Fragment fragment = new LocalPrinterParametersSettingFragment();
                getActivity().getFragmentManager()
                        .beginTransaction()
                        .add(R.id.id_fragment_cashmain, fragment)
                        .commit();
                // The same three calls on the title fragment follow every button's transaction:
                // register the fragment, set its title text, and set menu image 1.
                MyResManager.getInstance().titleFragment.pushFragment(fragment);
                MyResManager.getInstance().titleFragment.setTitle("内置打印机设置");
                MyResManager.getInstance().titleFragment.setMenuImage(1);
            }
        });
        btn_external = (Button) getView().findViewById(R.id.button_out);
        btn_external.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new PrinterWebSettingFragment();
                getActivity().getFragmentManager()
                        .beginTransaction()
                        .add(R.id.id_fragment_cashmain, fragment)
                        .commit();
                MyResManager.getInstance().titleFragment.pushFragment(fragment);
                MyResManager.getInstance().titleFragment.setTitle("网口打印机设置");
                MyResManager.getInstance().titleFragment.setMenuImage(1);
            }
        });

        // Opens the serial-port settings screen in the same way as the other two buttons,
        // including the same title-fragment calls.
        btn_port = (Button) getView().findViewById(R.id.button_port);
        btn_port.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new PrinterSerialPortSettingFragment();
                getActivity().getFragmentManager()
                        .beginTransaction()
                        .add(R.id.id_fragment_cashmain, fragment)
                        .commit();
                MyResManager.getInstance().titleFragment.pushFragment(fragment);
                MyResManager.getInstance().titleFragment.setTitle("串口打印机设置");
                MyResManager.getInstance().titleFragment.setMenuImage(1);
            }
        });
    }

    /**
     * Left empty; each button gets its own anonymous listener in initView, so this interface
     * method is not the one that handles those clicks.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Returning true consumes every touch on the root view, so taps on empty areas of this overlay
     * do not fall through to the fragment added beneath it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
