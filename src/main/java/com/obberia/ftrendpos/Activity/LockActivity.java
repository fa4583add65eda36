/*
 * Covers the cashier screen until the logged-in user enters their password again. The layout is
 * built in code: a title with the user name, a masked password field and an unlock button. The
 * button checks the password through CashierFunc.userLogin; a match closes the activity and a
 * mismatch clears the field. The back key is swallowed, so only a correct password leaves the
 * screen.
 */
package com.obberia.ftrendpos.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.Util.MyResManager;

/**
 * 锁屏：盖住收银界面，直到当前登录用户再次输入自己的密码（与登录界面相同的校验）。返回键无效。
 */
public class LockActivity extends Activity {

    private EditText passwordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        // The title shows MyResManager.userName, but the check below uses nowUser's user_code.
        title.setText("已锁屏  " + MyResManager.getInstance().userName);
        title.setTextSize(24);
        layout.addView(title);
        passwordEditText = new EditText(this);
        passwordEditText.setHint("请输入密码");
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Fixed width of 400 pixels, whatever the screen size.
        layout.addView(passwordEditText, new LinearLayout.LayoutParams(400, LinearLayout.LayoutParams.WRAP_CONTENT));
        Button unlockButton = new Button(this);
        unlockButton.setText("解锁");
        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed text is passed without trimming, so a trailing space counts as part of
                // the password.
                if (new CashierFunc(LockActivity.this).userLogin(MyResManager.getInstance().nowUser.getUser_code(),
                        passwordEditText.getText().toString())) {
                    // Finishing reveals the cashier activity still underneath; nothing is
                    // restarted.
                    finish();
                } else {
                    passwordEditText.setText("");
                    Toast.makeText(LockActivity.this, "密码错误", Toast.LENGTH_LONG).show();
                }
            }
        });
        layout.addView(unlockButton);
        setContentView(layout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back, so it neither finishes the activity nor reaches the screen
        // below. All other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
