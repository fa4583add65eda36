/*
 * Lets the user register this terminal with the server from a form built in code rather than a
 * layout. Registration runs on a background thread and reports back through handler. A message
 * with what 1 means the server accepted, the Pos row is stored and login returned; the activity
 * then broadcasts and closes. Any other message keeps the form open and shows the reason.
 * PosConfig is pointed at MyResManager's current server settings before each request.
 */
package com.obberia.ftrendpos.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obberia.ftrendpos.DBControl.PosDB;
import com.obberia.ftrendpos.Entity.Pos;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.NetTimeUtil;

import org.json.JSONObject;

import saas.api.pos.PosApi;

/**
 * 设备注册：LoginActivity opens it when no s_pos row exists. It registers the terminal with the server
 * (tenant, branch, POS code and password), stores the Pos row as LoginActivity.reRegister does, and sends
 * "Device.Finish.RECEIVER", on which LoginActivity starts the first full download.
 */
public class DeviceActivity extends Activity {
    private EditText tenantCode;
    private EditText branchCode;
    private EditText posCode;
    private EditText posPassword;
    private TextView message;

    /**
     * Created on the main thread, so this Handler binds to the main looper and handleMessage may
     * touch the views. A failure whose obj is null shows "注册失败：null".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                sendBroadcast(new Intent("Device.Finish.RECEIVER"));
                finish();
            } else {
                message.setText("注册失败：" + msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        tenantCode = addField(layout, "商户编号");
        branchCode = addField(layout, "门店编号");
        posCode = addField(layout, "POS编号");
        posPassword = addField(layout, "POS密码");
        // Only the password field masks its input; the other three accept plain single-line text.
        posPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button register = new Button(this);
        register.setText("注册");
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed but not checked. Empty fields are sent as they are and the
                // server's reply accepts or rejects them.
                register(tenantCode.getText().toString().trim(), branchCode.getText().toString().trim(),
                        posCode.getText().toString().trim(), posPassword.getText().toString().trim());
            }
        });
        layout.addView(register);
        message = new TextView(this);
        layout.addView(message);
        setContentView(layout);
    }

    private EditText addField(LinearLayout layout, String hint) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setSingleLine(true);
        layout.addView(field);
        return field;
    }

    private void register(final String ten, final String branch_id, final String poscode, final String password) {
        // Read on the UI thread before the worker starts. A null WifiInfo gives an empty MAC,
        // which is both sent to the server and stored in the Pos row.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        final String mac = info != null ? info.getMacAddress() : "";
        new Thread() {
            @Override
            public void run() {
                // Starts as what 0, so every path except the full success branch reports failure.
                Message msg = handler.obtainMessage(0);
                try {
                    // Re-initialised on each attempt, so a changed server address takes effect on
                    // the next tap.
                    saas.api.pos.PosConfig.init(MyResManager.getInstance().ipconfig, MyResManager.getInstance().port,
                            MyResManager.getInstance().pos_service);
                    JSONObject result = new JSONObject(PosApi.register(poscode, password, ten, branch_id, mac));
                    if (!"SUCCESS".equals(result.optString("Result"))) {
                        // Failure text is chosen in order: error_description, then message, then
                        // the whole reply JSON.
                        msg.obj = result.optString("error_description", result.optString("message", result.toString()));
                    } else {
                        // The terminal name is fixed. Both pairs of user name and time take the
                        // current MyResManager userName and the local time.
                        Pos pos = new Pos(0, poscode, ten, branch_id, "收银一号机", mac, password, "",
                                0, MyResManager.getInstance().userName, NetTimeUtil.getLocalTime(),
                                MyResManager.getInstance().userName, NetTimeUtil.getLocalTime(), 0);
                        new PosDB(DeviceActivity.this).insertAData(pos);
                        // The return value of login is not read. Only an exception here turns the
                        // attempt into a failure, and by then the row is already inserted.
                        PosApi.login(poscode, password, ten, branch_id);
                        msg.what = 1;
                    }
                } catch (Exception e) {
                    msg.obj = e.getMessage();
                }
                // Sent exactly once per attempt, from the success path and the failure path alike.
                handler.sendMessage(msg);
            }
        }.start();
    }
}
