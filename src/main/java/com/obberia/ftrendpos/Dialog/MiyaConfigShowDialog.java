/*
 * Shows a dialog for entering a merchant id and key: it checks the current status when it opens
 * and sends a registration request when the open button is pressed. onCreateDialog inflates the
 * layout and calls initView, which binds the two fields and immediately starts getMiyaQStatus.
 * Both network calls run through PosApi on a new background thread and post the JSON reply back
 * with runOnUiThread. There, a "result" of "SUCCESS" selects success handling, and any other value
 * shows the server's "message". A successful status with both fields filled writes the entered
 * values into a config file. onStop unregisters from EventBus and removes the fragment.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.EventEntity;
import com.obberia.ftrendpos.OnlineInterface.PosApi;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.FileUtil;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class MiyaConfigShowDialog extends DialogFragment {
    public static MiyaConfigShowDialog newInstance() {
        MiyaConfigShowDialog frag = new MiyaConfigShowDialog();
        return frag;
    }

    View view;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.dialog_miyashowconfig, null);


        Dialog dlg = new Dialog(getActivity(), R.style.non_dialog);
        dlg.setContentView(view);
        // Keeps the soft keyboard hidden when the dialog first appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        initView();

        return dlg;
    }

    void initView() {
        Button btn_open = (Button) view.findViewById(R.id.btn_open);
        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Registration is sent only when both the id and key fields are non-empty;
                // otherwise an alert asks for both.
                if (et_id.getText().toString().length() != 0 && et_key.getText().toString().length() != 0) {
                    allyMiyaQSRegister();
                } else {
                    ContextUtil.showUIAlertNormal("请输入米雅商户号和密钥门店密钥", getActivity());
                }

            }
        });
        // The fields are bound before getMiyaQStatus runs, because that call reads them; calling
        // it earlier would hit null fields.
        et_id = (EditText) view.findViewById(R.id.et_id);
        et_key = (EditText) view.findViewById(R.id.et_key);
        // At this point the fields hold only the layout's initial text.
        getMiyaQStatus();
    }

    EditText et_id, et_key;

    void getMiyaQStatus() {

        // The network call runs off the main thread, since Android rejects network access on the
        // UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String result = PosApi.getMiyaQStatus(et_id.getText().toString(), et_key.getText().toString());

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // "result" must equal "SUCCESS" exactly; any other value shows the
                                // server's "message".
                                if (jsonObject.getString("result").equals("SUCCESS")) {
                                    // org.json's getJSONObject throws JSONException when "data" is
                                    // missing or not an object, which sends control to the catch
                                    // below and shows an error alert.
                                    if (jsonObject.getJSONObject("data") != null) {

                                        showopenView();
                                        // The success alert and file write happen only when both
                                        // fields are filled, so the status check at open time only
                                        // updates the view.
                                        if (et_id.getText().toString().length() != 0 && et_key.getText().toString().length() != 0) {
                                            ContextUtil.showUIAlertNormal("开通成功", getActivity());
                                            // The same config file is updated twice, once with the
                                            // id and once with the key, each tied to its marker
                                            // string.
                                            String path = FileUtil.getSDPath() + "/miyajpos/miyaapay/config/miyaConfig.txt";
                                            FileUtil.replaceTxtByStr(path, "#商户编号", et_id.getText().toString());
                                            FileUtil.replaceTxtByStr(path, "#校验密钥", et_key.getText().toString());
                                        }

                                    }
                                } else {
                                    ContextUtil.showUIAlertNormal(jsonObject.getString("message"), getActivity());
                                }
                            } catch (JSONException e) {
                                ContextUtil.showUIAlertNormal("发生一个错误" + e.getMessage(), getActivity());
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    // Failures in the status request are only printed, with no alert shown.
                    e.printStackTrace();
                }
            }
        }).start();

    }


    /**
     * INVISIBLE hides the input block but keeps its space in the layout, and the status text
     * changes to "已开通".
     */
    void showopenView() {
        LinearLayout ll_v = (LinearLayout) view.findViewById(R.id.ll_v);
        ll_v.setVisibility(View.INVISIBLE);
        TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
        tv_status.setText("已开通");
    }

    /**
     * Success and failure both just show the server's message; this method does not switch to the
     * opened view.
     */
    void allyMiyaQSRegister() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String result = PosApi.allyMiyaQSRegister(et_id.getText().toString(), et_key.getText().toString());
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.getString("result").equals("SUCCESS")) {
                                    ContextUtil.showUIAlertNormal(jsonObject.getString("message"), getActivity());

                                } else {
                                    ContextUtil.showUIAlertNormal(jsonObject.getString("message"), getActivity());
                                }
                            } catch (JSONException e) {
                                ContextUtil.showUIAlertNormal("发生一个错误" + e.getMessage(), getActivity());
                                e.printStackTrace();
                            }


                        }
                    });
                } catch (Exception e) {
                    // A failure in the registration request shows an alert with the exception
                    // message.
                    ContextUtil.showUIAlertNormal("发生一个错误" + e.getMessage(), getActivity());
                    e.printStackTrace();
                }
            }
        }).start();
    }


    public interface OnClickThirdPartyInfoShowDialog {
        public abstract void OnClickThirdPartyInfoShowDialogOk(String str);
    }

    public void onEventMainThread(EventEntity eventEntity) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // The fragment removes itself every time it stops, using commitAllowingStateLoss because
        // the state may already be saved by then.
        EventBus.getDefault().unregister(this);//解除绑定
        getActivity().getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        super.onStop();

    }

}
