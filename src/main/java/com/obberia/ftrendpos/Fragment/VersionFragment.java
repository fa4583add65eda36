/*
 * Provides two actions: checking the server for a newer app build and pushing locally stored sales
 * records to the server. Both run network work on background threads and hand results to
 * mainCashHandler on the UI thread as Message codes: 0 for an unparsable upload reply, 2 for a
 * parsed upload reply, 3 when a newer version exists, 4 when no update is offered. The version
 * check stores the server reply in the jsonObject field before posting 3, and the update dialog
 * later reads the version and download link from it. Sync can also be triggered by a SYNCDATA
 * broadcast, and its outcome is announced with a CashMain broadcast.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Entity.SalesAndGoodsSpec;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.SalesDetailTable;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.JsonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import saas.api.pos.PosApi;
import saas.api.pos.PosConfig;

public class VersionFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle keys under which newInstance stores its two string arguments and onCreate reads them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
     */
    private OnFragmentInteractionListener mListener;
    private Button btn_update;
    private Button btn_syn_data;
    private Handler handler;
    /**
     * Holds the version-check reply that reported a newer version; written by the checkVersion
     * thread before it posts message 3, then read by the update dialog for "Version" and
     * "Download".
     */
    private JSONObject jsonObject;
    /**
     * Shown while an update downloads; installApk dismisses it once the file has been written.
     */
    private ProgressDialog pd;

    /**
     * Created in onCreateView, so checkVersion and getUploadCashData can only run after the view
     * exists.
     */
    private CashierFunc cashierFunc;
    private Handler mainCashHandler;
    private String result;
    private String uploadJson;

    /**
     * Per-table flags that getUploadCashData sets to 1 when it read rows since a stored upload
     * time; on a SUCCESS upload reply the handler refreshes the stored time only for tables whose
     * flag is 1.
     */
    private int salesUploaded = 0;
    private int salesDetailUploaded = 0;
    private int salesPaymentUploaded = 0;
    private int salesSpecUploaded = 0;
    private int posConfigUploaded = 0;

    public VersionFragment() {
        // Required empty public constructor
    }

    /**
     * Puts both values in the arguments Bundle rather than in fields, because the framework
     * re-creates fragments through the empty constructor and restores only their arguments.
     */
    public static VersionFragment newInstance(String param1, String param2) {
        VersionFragment fragment = new VersionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the bare constructor instead of
        // newInstance; both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_version, container, false);

        cashierFunc = new CashierFunc(getActivity());

        // Handles only what 0 and does nothing with it; all messages sent from this class go to
        // mainCashHandler instead.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:

                        break;
                }
            }
        };
        btn_update = (Button) view.findViewById(R.id.button_update);
        btn_update.setOnClickListener(this);
        btn_syn_data = (Button) view.findViewById(R.id.button_data);
        btn_syn_data.setOnClickListener(this);
        TextView textView = (TextView) view.findViewById(R.id.textView74);

        textView.setText(MyResManager.getInstance().version);

        // Created on the UI thread, so it runs there; the background threads post here to show
        // toasts and dialogs and to send broadcasts.
        mainCashHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // Sent by uploadCashData when the reply cannot be parsed as JSON, which
                        // includes the case where no reply was received at all.
                        Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_LONG)
                                .show();
                        break;
                    case 2:
                        // A SUCCESS reply refreshes the stored upload time of every table sent in
                        // this round through updateUploadTime; getUploadCashData reads rows from
                        // that stored time on its next call.
                        JSONObject data = (JSONObject) msg.obj;
                        String resultText = null;
                        try {
                            resultText = data.getString("Result");
                            if (data.getString("Result").equals("SUCCESS")) {
                                if (salesUploaded == 1) {
                                    cashierFunc.updateUploadTime("pos_sale");
                                    Log.e("更新时间_sale", "成功");
                                }
                                if (salesDetailUploaded == 1) {
                                    cashierFunc.updateUploadTime("pos_sale_detail");
                                    Log.e("更新时间_saledetail", "成功");
                                }
                                if (salesPaymentUploaded == 1) {
                                    cashierFunc.updateUploadTime("pos_sale_payment");
                                    Log.e("更新时间_salepayment", "成功");
                                }
                                if (salesSpecUploaded == 1) {
                                    cashierFunc.updateUploadTime("pos_sales_goods_spec");
                                    Log.e("更新时间_salespec", "成功");
                                }
                                if (posConfigUploaded == 1) {
                                    cashierFunc.updateUploadTime("pos_config");
                                    Log.e("更新时间_posconfig", "成功");
                                }
                                Toast.makeText(getActivity(),"数据同步完成",Toast.LENGTH_LONG).show();

                                // Tells the main screen with TYPE 2 that data was uploaded;
                                // mainCashThread sends TYPE 3 when there was nothing to upload.
                                Intent intent = new Intent();
                                intent.putExtra("TYPE", 2);
                                intent.setAction("android.intent.action.CashMain");
                                getActivity().sendBroadcast(intent);
                            } else if(data.getString("Result").equals("failure")){
                                Log.i("上传失败","上传失败");
                            }
                        } catch (Exception e1) {
                            Log.e("上传流水的错误", "" + resultText);
                        }
                        break;
                    case 3:
                        // Not cancelable, so only its buttons close it: confirm writes message.txt
                        // and then starts the download, while cancel just closes the dialog.
                        final UIAlertView builder = UIAlertView.newInstance();
                        try {
                            builder.setContent("检查更新", "检查到新版本"+jsonObject.getString("Version")+", 请更新", "确定", "取消");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        builder.setCancelable(false);
                        builder.setListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.onStop();
                                File SDFile = null;
                                try {
                                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                        SDFile = Environment.getExternalStorageDirectory();
                                        File mFileName = new File(SDFile, "message.txt");
                                        FileOutputStream mOutputStream = new FileOutputStream(mFileName);
                                        String message = "SUCCESS" + "|" + new CashierFunc(getActivity()).getTenant() + "|"
                                                + new CashierFunc(getActivity()).getBranch() + "|" + new CashierFunc(getActivity())
                                                .getPosCode() + "|" + new CashierFunc(getActivity()).getPassword();
                                        mOutputStream.write(message.getBytes());
                                        mOutputStream.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // getString throws JSONException instead of returning null
                                    // when "Download" is absent, so a missing link lands in the
                                    // catch below and no download starts.
                                    if (jsonObject.getString("Download") != null) {
                                        downloadURL(jsonObject.getString("Download"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.onStop();
                            }
                        });
                        builder.show(getFragmentManager(), "");
                        break;
                    case 4:
                        // Shown for message 4, which checkVersion sends when the server version is
                        // not newer, when the reply's Result is not SUCCESS, or when there is no
                        // local "version" config; both buttons just dismiss it.
                        final UIAlertView builder4 = UIAlertView.newInstance();
                        builder4.setContent("检查更新", "您已是最新版本", "确定", "取消");
                        builder4.setListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder4.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder4.dismiss();
                            }
                        });
                        builder4.setCancelable(true);
                        builder4.show(getFragmentManager(), "");
                        break;
                }
            }
        };

        // A SYNCDATA broadcast runs the same sync path as the sync button.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SYNCDATA");
        getActivity().registerReceiver(receiveBroadCast, intentFilter);

        return view;
    }

    /**
     * Shows the progress dialog on the calling thread, then does the HTTP download on a new thread
     * because network I/O cannot run on the UI thread.
     */
    public void downloadURL(final String url) {

        pd = ProgressDialog.show(getActivity(), "提示", "新版本程序正在下载,这个过程可能会消耗几分钟.....", true, true);
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Downloads go to a fixed folder under external storage; mkdir creates only the
                // last level, which is enough because the storage root already exists.
                String path = Environment.getExternalStorageDirectory()
                        .getPath() + "/obberia_download_cache";
                File fileParent = new File(path);
                if (!fileParent.exists())
                    fileParent.mkdir();
                HttpGet httpGet = new HttpGet(url);
                try {
                    HttpResponse httpResponse = new DefaultHttpClient()
                            .execute(httpGet);
                    // Only an HTTP 200 response is saved and installed; any other status or an
                    // exception ends the thread without sending anything to the UI.
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        InputStream inputStream = httpResponse.getEntity()
                                .getContent();
                        FileOutputStream fileOutputStream = new FileOutputStream(
                                path + "/integration.apk");
                        // Copies in 8 KiB chunks: read returns -1 at end of stream, and each pass
                        // writes only the len bytes actually read, which can be fewer than the
                        // buffer holds.
                        byte[] b = new byte[8 * 1024];
                        int len = 0;
                        while ((len = inputStream.read(b)) != -1) {

                            fileOutputStream.write(b, 0, len);
                        }
                        fileOutputStream.close();
                        inputStream.close();
                        // Runs on the download thread, after both streams have been closed.
                        installApk(path + "/integration.apk");
                    }
                } catch (Exception e) {

                }

            }
        };
        thread.start();
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the clicked view is matched by reference against
        // the two stored buttons.
        if (v == btn_update) {
            checkVersion();
        }
        else if(v == btn_syn_data){

            mainCashThread();
        }
    }

    /**
     * Runs on a background thread because the PosApi calls go over the network. It points PosApi
     * at the server address held in MyResManager, logs in with the cashier's stored credentials,
     * and then compares the local "version" config value with the reply's "Version" using compare.
     * Only a strictly newer server version leads to message 3. Every other normal outcome sends 4,
     * and an exception sends nothing at all.
     */
    void checkVersion() {
        Thread thread = new Thread() {
            public void run() {
                try {

                    // This PosConfig is the imported API class; the local config read further down
                    // uses the Entity PosConfig, which is why that one is named in full.
                    PosConfig.init(MyResManager.getInstance().ipconfig, MyResManager.getInstance().port,
                            MyResManager.getInstance().pos_service);
                    PosApi.login(cashierFunc.getPosCode(),
                            cashierFunc.getPassword(), cashierFunc.getTenant(),
                            cashierFunc.getBranch());

                    String result = PosApi.checkVersion();

                    Log.i("result", "" + result);
                    // This local variable hides the field of the same name, so the field has to be
                    // assigned through VersionFragment.this further down.
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.get("Result").equals("SUCCESS")) {
                        com.obberia.ftrendpos.Entity.PosConfig nowVersionConfig = new CashierFunc(getActivity())
                                .selectConfigData("version");
                        // A missing local version, or one whose config value is null, is treated
                        // as up to date and sends 4.
                        if (nowVersionConfig != null && nowVersionConfig.getConfig() != null) {
                            if (compare(nowVersionConfig.getConfig(),
                                    jsonObject.getString("Version")) < 0) {

                                // Must be set before message 3 is sent, because the handler reads
                                // the new version's text from this field.
                                VersionFragment.this.jsonObject = jsonObject;
                                Message message = new Message();
                                message.what = 3;
                                mainCashHandler.sendMessage(message);

                            } else {
                                Message message = new Message();
                                message.what = 4;
                                mainCashHandler.sendMessage(message);
                            }
                        } else {
                            Message message = new Message();
                            message.what = 4;
                            mainCashHandler.sendMessage(message);
                        }
                    } else {
                        Message message = new Message();
                        message.what = 4;
                        mainCashHandler.sendMessage(message);
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
        };
        thread.start();
    }

    /**
     * Starts a VIEW intent on the file with the Android package archive MIME type, which hands the
     * downloaded APK to the system installer, and then closes the download dialog.
     */
    private void installApk(String PATH) {
        File file = new File(PATH);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        String type = "application/vnd.android.package-archive";
        intent.setDataAndType(Uri.fromFile(file), type);
        startActivity(intent);
        if (pd != null)
            pd.dismiss();
    }

    /**
     * Returns a negative, zero or positive value as version1 is older than, equal to or newer than
     * version2. Parts split at dots are compared in pairs, first by length and then by string
     * order when the lengths match. If every shared part matches, the version with more parts
     * counts as newer. Example: for "1.2.10" and "1.2.9", parts 0 and 1 match and part 2 differs
     * in length by 2-1, so the result is 1. For "1.2" and "1.2.0" the result is 2-3 = -1.
     */
    public static int compare(String version1, String version2) throws Exception {
        // A null argument throws a checked Exception; checkVersion never passes a null local
        // version because it checks for that first.
        if (version1 == null || version2 == null) {
            throw new Exception("compareVersion error:illegal params");
        }
        Log.i("version1", version1 + "");
        Log.i("version2", version2 + "");
        String[] versionArray1 = version1.split("\\.");
        String[] versionArray2 = version2.split("\\.");
        int idx = 0;
        int minLength = Math.min(versionArray1.length, versionArray2.length);
        int diff = 0;
        // diff is assigned inside the condition, so when the loop stops early it holds the first
        // non-zero difference: the length difference, or the compareTo result when the lengths are
        // equal.
        while (idx < minLength
                && (diff = versionArray1[idx].length()
                - versionArray2[idx].length()) == 0
                && (diff = versionArray1[idx].compareTo(versionArray2[idx])) == 0) {
            ++idx;
        }
        // diff is still 0 only when every shared part matched, and in that case the number of
        // parts decides.
        diff = (diff != 0) ? diff : versionArray1.length - versionArray2.length;
        return diff;
    }

    /**
     * Collects the characters from idx up to the next dot or the end of the string and returns
     * {parsed value, index where reading stopped}. For "3.14.1" with idx 2 it collects "14" and
     * stops at the dot at index 4, returning {14, 4}. An empty or non-numeric part makes parseInt
     * throw NumberFormatException.
     */
    public static int[] getValue(String version, int idx) {
        int[] value_index = new int[2];
        StringBuilder sb = new StringBuilder();
        while (idx < version.length() && version.charAt(idx) != '.') {
            sb.append(version.charAt(idx));
            ++idx;
        }
        value_index[0] = Integer.parseInt(sb.toString());
        value_index[1] = idx;
        return value_index;
    }

    /**
     * Forwards to the host activity only while attached; after onDetach mListener is null and
     * nothing happens.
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
            // Fails at attach time if the host does not implement the listener, with the
            // activity's name in the message, instead of failing at first use.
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

    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }

    /**
     * On a background thread, broadcasts CashMain with TYPE 3 when getUploadCashData finds nothing
     * to send; otherwise it calls uploadCashData, which builds the payload again on its own
     * thread.
     */
    private void mainCashThread() {
        {
            Thread thread = new Thread() {
                public void run() {
                    try {
                        getUploadCashData();
                        if (getUploadCashData() == null) {
                            Log.i("主动上传", "kong不上传");

                            Intent intent = new Intent();
                            intent.putExtra("TYPE", 3);
                            intent.setAction("android.intent.action.CashMain");
                            getActivity().sendBroadcast(intent);

                        } else {
                            uploadCashData();

                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            };
            thread.start();
        }
    }

    /**
     * On a new thread, logs in with the stored cashier credentials, sends the payload from
     * getUploadCashData through saveJournalAccount, and posts the parsed reply to mainCashHandler
     * as what 2.
     */
    public void uploadCashData() {
        Thread thread = new Thread() {
            public void run() {
                // Reset so that a failed login or send leaves null here rather than the previous
                // round's reply.
                result = null;
                try {
                    PosApi.login(new CashierFunc(getActivity()).getPosCode(),
                            new CashierFunc(getActivity()).getPassword(), new CashierFunc(getActivity()).getTenant(),
                            new CashierFunc(getActivity()).getBranch());
                    result = PosApi.saveJournalAccount(getUploadCashData());
                    Log.e("主动上传流水的result", result.toString());
                } catch (Exception e) {
                    Log.i("", "");
                    e.printStackTrace();
                }

                JSONObject json_data;
                try {
                    // A null reply becomes "", which org.json rejects with JSONException, so a
                    // failed request reaches the handler as what 0 and shows the server-error
                    // toast.
                    json_data = new JSONObject(result == null ? "" : result);
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = json_data;
                    mainCashHandler.sendMessage(msg);

                } catch (JSONException e1) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = e1.getMessage().toString();
                    mainCashHandler.sendMessage(msg);
                }
            }
        };
        thread.start();

    }

    /**
     * For five local tables, collects the rows recorded since each table's stored upload time and
     * serializes them into one JSON payload. A table with no stored time (0), or whose read
     * throws, gets a time record inserted and contributes an empty list this round. Each table
     * that was read has its flag set to 1, which the handler checks after a SUCCESS reply.
     */
    public String getUploadCashData() {
        List<SalesTable> salesTableList = new ArrayList<>();
        List<SalesDetailTable> salesDetialList = new ArrayList<>();
        List<SalesAndPayment> salesPayList = new ArrayList<>();
        List<SalesAndGoodsSpec> salesSpecList = new ArrayList<>();
        List<com.obberia.ftrendpos.Entity.PosConfig> posConfigList = new ArrayList<>();


        //获取交易流水sale表中未上传数据
        try {

            long salesUpLoad = cashierFunc.getUploadTime("pos_sale");
            Log.e("salesUploadTime", salesUpLoad + "dddd");
            if (salesUpLoad == 0) {
                cashierFunc.insertUploadTime("pos_sale");
            } else {
                salesTableList = cashierFunc.getSalesUploadData(salesUpLoad);
                salesUploaded = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            cashierFunc.insertUploadTime("pos_sale");
            Log.e("sale未有数据信息", "未有数据信息");
        }

        //获取交易流水明细sale_detail表中未上传数据
        try {
            long salesDetialUpload = cashierFunc.getUploadTime("pos_sale_detail");
            if (salesDetialUpload == 0) {
                cashierFunc.insertUploadTime("pos_sale_detail");
            } else {
                salesDetialList = cashierFunc.getSalesDetailUploadData(salesDetialUpload);
                salesDetailUploaded = 1;
            }
        } catch (Exception e) {

            cashierFunc.insertUploadTime("pos_sale_detail");
            Log.e("detia未有数据信息", "未有数据信息");
        }

        //获取支付sale_payment表中未上传数据
        try {
            long salesPayUpload = cashierFunc.getUploadTime("pos_sale_payment");
            if (salesPayUpload == 0) {
                cashierFunc.insertUploadTime("pos_sale_payment");
            } else {
                salesPayList = cashierFunc.getSalesPaymentUploadData(salesPayUpload);
                salesPaymentUploaded = 1;
            }
        } catch (Exception e) {

            cashierFunc.insertUploadTime("pos_sale_payment");
            Log.e("SalebPay表未有数据信息", "未有数据信息");
        }

        //获取规格sales_goods_spec表中未上传数据
        try {
            long salesSpecUpload = cashierFunc.getUploadTime("pos_sales_goods_spec");
            if (salesSpecUpload == 0) {
                cashierFunc.insertUploadTime("pos_sales_goods_spec");
            } else {
                salesSpecList = cashierFunc.getSalesSpecUploadData(salesSpecUpload);
                salesSpecUploaded = 1;
            }
        } catch (Exception e) {

            cashierFunc.insertUploadTime("pos_sales_goods_spec");
            Log.e("Salespec表未有数据信息", "未有数据信息");
        }

        //获取配置pos_config表中未上传数据
        try {
            long posConfigUpload = cashierFunc.getUploadTime("pos_config");
            Log.i("PosConfig表11", posConfigUpload + "ddddd");
            if (posConfigUpload == 0) {
                Log.i("PosConfig表22", "ddddd");
                cashierFunc.insertUploadTime("pos_config");
            } else {
                Log.i("PosConfig表33", posConfigUpload + "ddddd");
                posConfigList = cashierFunc.getPosConfigUploadData(posConfigUpload);
                Log.i("PosConfig表44", posConfigUpload + "ddddd");
                posConfigUploaded = 1;
            }
        } catch (Exception e) {

            cashierFunc.insertUploadTime("pos_config");
            Log.e("PosConfig表未有数据信息", "未有数据信息");
        }



        uploadJson = JsonUtil.UploadDateToJson_2(salesTableList, salesDetialList, salesPayList, salesSpecList, posConfigList);
        Log.e("------Json-----", uploadJson);

        // A payload shorter than five characters counts as nothing to upload; mainCashThread
        // relies on this null to skip the request.
        if (uploadJson.length() < 5) {
            return null;
        }
        return uploadJson;
    }


    ReceiveBroadCast receiveBroadCast;

    /**
     * Each SYNCDATA broadcast starts mainCashThread, which only launches a thread, so onReceive
     * returns quickly.
     */
    class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                mainCashThread();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
