package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

import java.util.Timer;
import java.util.TimerTask;

public  class MessageDialog extends DialogFragment implements  View.OnClickListener {
    private View view;
    private TextView message_title,message_content,message_time;
    private String title,content,send_date;
    private Button bt_shang,bt_xia;
    private Button btn_close;
    private int count=MyResManager.getInstance().messageList.size()-1;
    private TextView tv1;
    private Handler mHandler;
    private int isclick;
    public static MessageDialog newInstance() {
        MessageDialog dialog=new MessageDialog();
        return dialog;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.dialog_message, null);
        Dialog dlg = new Dialog(getActivity(), R.style.black_dialog);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(view);
        initview();
        MyResManager.getInstance().messagedialogisshow=true;


        timer.schedule(task, 1000, 1000); // 1s后启动任务，每1s执行一次
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 111:
                            if (!(MyResManager.getInstance().messageList.size()+"").equals(tv1.getText().toString())){
                                tv1.setText("未读消息：" + MyResManager.getInstance().messageList.size() + "条");
                            }

                        break;

                }
            }
        };
        return dlg;
    }

    private void initview() {
        message_time=(TextView) view.findViewById(R.id.message_time);
        message_title=(TextView)view.findViewById(R.id.message_title);
        message_content=(TextView)view.findViewById(R.id.message_content);
        tv1=(TextView)view.findViewById(R.id.tv1);
        showMessage(0);
        tv1.setText("未读消息："+count+"条");
        bt_xia=(Button)view.findViewById(R.id.bt1);
        bt_shang=(Button)view.findViewById(R.id.bt2);
        btn_close=(Button)view.findViewById(R.id.btn_close);
        bt_xia.setOnClickListener(this);
        bt_shang.setOnClickListener(this);
        btn_close.setOnClickListener(this);
    }

    private void showMessage(int flag){
        try{
            if (flag==0){
                MyResManager.getInstance().messageList.size();

                send_date= MyResManager.getInstance().messageList.get(0).get("send_date");
                title=MyResManager.getInstance().messageList.get(0).get("title");
                content=MyResManager.getInstance().messageList.get(0).get("content");
                MyResManager.getInstance().messageListAlready
                        .add(MyResManager.getInstance().messageList.get(0));
                MyResManager.getInstance().messageList.remove(0);
            }else {
                send_date=MyResManager.getInstance().messageListAlready.get(MyResManager.getInstance().index0).get("send_date");
                title=MyResManager.getInstance().messageListAlready.get(MyResManager.getInstance().index0).get("title");
                content=MyResManager.getInstance().messageListAlready.get(MyResManager.getInstance().index0).get("content");
                Log.i("content",content);
            }
            message_time.setText("发送时间："+ send_date);
            message_title.setText(title);
            message_content.setText(content);
        }catch (Exception e){
            e.printStackTrace();
        }

    }




    @Override
    public void onClick(View v) {
        if (v == bt_xia) {

            try{
                if (MyResManager.getInstance().index0==MyResManager.getInstance().index){
                    if (MyResManager.getInstance().index==MyResManager.getInstance().messageList.size()+ MyResManager.getInstance().messageListAlready.size()-1){
                        Toast.makeText(getActivity(), "已是最后一条消息", Toast.LENGTH_SHORT).show();
                        return;

                    }
                    MyResManager.getInstance().index=MyResManager.getInstance().index+1;
                    MyResManager.getInstance().index0=MyResManager.getInstance().index0+1;
                    showMessage(0);
                    tv1.setText("未读消息："+MyResManager.getInstance().messageList.size()+"条");
                }else
                if (MyResManager.getInstance().index0<MyResManager.getInstance().index){
                    MyResManager.getInstance().index0=MyResManager.getInstance().index0+1;
                    showMessage(1);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (v==bt_shang){
            try{
                if (MyResManager.getInstance().index0==0){
                    Toast.makeText(getActivity(), "已是第一条消息", Toast.LENGTH_SHORT).show();
                }else if (MyResManager.getInstance().index0>0){
                    MyResManager.getInstance().index0 =MyResManager.getInstance().index0-1;
                    showMessage(1);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (v==btn_close){
            if (tv1.getText().equals("未读消息：0条")){
                MyResManager.getInstance().isHaveWeidu=false;
                MyResManager.getInstance().index0=0;
                MyResManager.getInstance().index=0;
                MyResManager.getInstance().messageList.clear();
                MyResManager.getInstance().messageListAlready.clear();
            }else {
                MyResManager.getInstance().isHaveWeidu=true;
                MyResManager.getInstance().index0=0;
                MyResManager.getInstance().index=0;
                MyResManager.getInstance().messageListAlready.clear();
            }

            MyResManager.getInstance().messagedialogisshow=false;
            dismiss();
        }
    }

    Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {

            Message message = new Message();
            message.what = 111;
            mHandler.sendMessage(message);
        }
    };
}
