/*
 * Shows a menu of third-party integration buttons, each of which opens a dialog fragment over this
 * screen. Three buttons open ThirdPartyInfoShowDialog with a different PAGE_TYPE value, and a
 * fourth opens a configuration display dialog. All the wiring happens in onCreateView on the
 * freshly inflated view, and the root view consumes touches so that they do not pass to views
 * beneath it.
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

import com.obberia.ftrendpos.Dialog.MiyaConfigShowDialog;
import com.obberia.ftrendpos.Dialog.SpecInputDialog;
import com.obberia.ftrendpos.Dialog.ThirdPartyInfoShowDialog;
import com.obberia.ftrendpos.R;

public class ThirdPartyMenuFragment extends Fragment implements View.OnTouchListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    SpecInputDialog dialog;

    /**
     * A public no-argument constructor is needed because the framework re-creates fragments
     * through it, restoring state only from the arguments bundle.
     */
    public ThirdPartyMenuFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_thirdparty_menu, container, false);
        // The buttons are looked up on the inflated view directly, since getView() is still null
        // inside onCreateView.
        Button btn_meituan_tuangou = view.findViewById(R.id.btn_meituan_tuangou);
        btn_meituan_tuangou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every click; this local variable shadows the dialog
                // field, which these handlers leave untouched.
                ThirdPartyInfoShowDialog dialog = ThirdPartyInfoShowDialog
                        .newInstance(ThirdPartyInfoShowDialog.PAGE_TYPE.MEITUAN_TUANGOU);
                // Every dialog here is shown with the empty tag, so the tag cannot tell them apart
                // if they are later looked up in the fragment manager.
                dialog.show(getFragmentManager(), "");
            }
        });
        Button btn_meituanwm = view.findViewById(R.id.btn_meituanwm);
        btn_meituanwm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThirdPartyInfoShowDialog dialog = ThirdPartyInfoShowDialog
                        .newInstance(ThirdPartyInfoShowDialog.PAGE_TYPE.MEITUAN_WM);
                dialog.show(getFragmentManager(), "");
            }
        });
        Button btn_elemewm = view.findViewById(R.id.btn_elemewm);
        btn_elemewm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThirdPartyInfoShowDialog dialog = ThirdPartyInfoShowDialog
                        .newInstance(ThirdPartyInfoShowDialog.PAGE_TYPE.ELEME_WM);
                dialog.show(getFragmentManager(), "");
            }
        });
        Button btn_miya = view.findViewById(R.id.btn_miyaq);
        btn_miya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other three buttons, this one takes no page type; newInstance is
                // called with no arguments.
                MiyaConfigShowDialog dialog = MiyaConfigShowDialog. newInstance();
                dialog.show(getFragmentManager(), "");
            }
        });

        // Returning true from onTouch means touches on blank areas of this menu are consumed here.
        view.setOnTouchListener(this);

        return view;
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
