/*
 * A dialog for adding a member label to a group. The user types a name and confirms; a worker
 * thread asks the server for a new label code for the group, then a second worker thread adds the
 * label under that code, and the resulting label goes to the caller's callback. Both worker
 * threads report back through one Handler using message codes: 0 shows an error alert, 1 starts
 * the add step with the fetched code, and 2 builds the label and hands it on. setGrouptId and
 * setCallBack must be called before the user confirms, because both steps read groupId and success
 * calls the callback.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obberia.ftrendpos.Entity.MemberLable;
import com.obberia.ftrendpos.OnlineInterface.PosApi;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

import org.json.JSONObject;

public class AddMemberLableDialog extends DialogFragment implements View.OnClickListener{
    private View view;
    private Button cancle,sure;
    /**
     * Receives the finished label. It is called without a null check on success, so it must be set
     * before a label can be added.
     */
    private OnMemberAddLableTrue onMemberAddLableTrue;

    /**
     * Defaults to 0 if setGrouptId is never called. It is sent as a string in both server
     * requests.
     */
    private int groupId;
    private EditText et_name;
    /**
     * The cast throws ClassCastException if the object does not implement OnMemberAddLableTrue.
     */
    public void setCallBack(Object object){
        onMemberAddLableTrue = (OnMemberAddLableTrue) object;
    }


    /**
     * Shared by both steps. Each step shows a new progress dialog into this field, and the handler
     * dismisses whichever one is current.
     */
    private ProgressDialog pd = null;
    /**
     * Second step, started from handler case 1 on the handler's thread. It posts the group id, the
     * current text of the name field, the code and the user name. It replies with what=2 carrying
     * the code, or what=0 carrying an error text.
     */
    private void addLableCode(final String lableCode) {
        //添加标签到服务器
        pd = ProgressDialog.show(this.getActivity(), "提示", "正在添加标签,请稍等……");
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Stays null if the request throws, which routes to the network-error branch
                // below.
                String addLabelFromPos = null;
                try {
                    addLabelFromPos = PosApi.addLabelFromPos(getActivity(),groupId+"",et_name.getText().toString(),lableCode, MyResManager.getInstance().userName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (addLabelFromPos!=null){
                     Log.e("addLabelFromPos",""+addLabelFromPos);
                    try {
                        JSONObject object=new JSONObject(addLabelFromPos);
                        // getBoolean throws if the key is missing or not boolean; the catch below
                        // turns that into a what=0 error.
                        if (object.getBoolean("isSuccess")){
                            Message message=new Message();
                            // Sends back the code that was requested, not anything from this
                            // response; case 2 turns it into the label id.
                            message.obj=lableCode;
                            message.what=2;
                            handler.sendMessage(message);

                        }else {
                            Message message=new Message();
                            message.obj=object.getString("error");
                            message.what=0;
                            handler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message message=new Message();
                        message.obj=e.getMessage();
                        message.what=0;
                        handler.sendMessage(message);
                    }

                }else {
                    Message message=new Message();
                    message.obj="网络异常";
                    message.what=0;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }
    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment, so
     * results from both worker threads are processed there rather than on the worker.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the fragment is detached, the message is dropped whole, including the
            // progress-dialog dismissal.
            if (getActivity()==null) return;
            if (pd!=null){
                pd.dismiss();
            }
            switch (msg.what){
                case 0:
                    // Error alert; both of its buttons only call onStop on the alert.
                    final UIAlertView builder = UIAlertView.newInstance();
                    builder.setContent("提示", "发生一个错误"+msg.obj, "确定","取消");
                    builder.setCancelable(false);
                    builder.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.onStop();

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.onStop();
                        }
                    });

                    builder.show(getFragmentManager(), "");
                    break;
                case 1:
                     //添加标签
                    addLableCode((String) msg.obj);
                    break;
                case 2:
                    //把标签添加到列表
                    String lableId= (String) msg.obj;
                    MemberLable memberLable=new MemberLable();
                    // The label code doubles as the label id; for example "1023" becomes 1023. A
                    // non-numeric code throws NumberFormatException here, outside any catch.
                    memberLable.setLableId(Integer.valueOf(lableId));
                    // The name is read again now, so text edited while the requests ran is what
                    // gets reported.
                    memberLable.setLableName(et_name.getText().toString());
                    onMemberAddLableTrue.OnMemberLableListTrue(memberLable,groupId);
                    onStop();
                    break;

            }
        }
    };

    public interface OnMemberAddLableTrue{
        void OnMemberLableListTrue(MemberLable memberLable,int groupID);
    }

    /**
     * Stores title and resourceID in the arguments, but onCreateDialog below inflates a fixed
     * layout and never reads them.
     */
    public static AddMemberLableDialog newInstance(int title,int r_id, int showMode) {
        AddMemberLableDialog frag = new AddMemberLableDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", r_id);

        frag.setArguments(args);
        return frag;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.dialog_addmemberlable_layout, null);
        Dialog dlg = new Dialog(getActivity(), R.style.black1_dialog);
        dlg.setContentView(view);

        // Must run after the inflate, because initView looks up its widgets in view.
        initView();

        return dlg;
    }
    @Override
    public void onStop() {

        super.onStop();
    }

    private void initView() {
        et_name = (EditText) view.findViewById(R.id.et_add_lablename);
        cancle = (Button) view.findViewById(R.id.addlable_cancel);
        sure = (Button) view.findViewById(R.id.addlable_sure);

        cancle.setOnClickListener(this);
        sure.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addlable_cancel:
                // Calls the lifecycle method directly; the override below only delegates to super.
                onStop();
                break;
            case R.id.addlable_sure:
                //标签名称不能为空
                if (et_name.getText().toString().length()==0){
                    Toast.makeText(getActivity(),"请输入标签名称",Toast.LENGTH_SHORT).show();
                }else {
                    getNewLableCode();
                }
                break;
        }
    }

    /**
     * First step. It asks the server for the next label code of groupId and passes the code in the
     * "data" field to the handler as what=1, which starts addLableCode.
     */
    public void getNewLableCode(){
        //查询新的标签编码
        pd = ProgressDialog.show(this.getActivity(), "提示", "正在查询标签编码,请稍等……");
        new Thread() {
            @Override
            public void run() {
                super.run();
                String qryLabelCode = null;
                try {
                    qryLabelCode = PosApi.qryLabelCode(getActivity(),groupId+"");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (qryLabelCode!=null){
                     Log.e("qryLabelCode",""+qryLabelCode);
                    try {
                        JSONObject object=new JSONObject(qryLabelCode);
                        if (object.getBoolean("isSuccess")){
                            String lableCode=object.getString("data");
                            Message message=new Message();
                            message.obj=lableCode;
                            message.what=1;
                            handler.sendMessage(message);
                        }else {
                            Message message=new Message();
                            message.obj=object.getString("error");
                            message.what=0;
                            handler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message message=new Message();
                        message.obj=e.getMessage();
                        message.what=0;
                        handler.sendMessage(message);
                    }
                }else {
                    Message message=new Message();
                    message.obj="网络异常";
                    message.what=0;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Must be called before the user confirms, since both requests read groupId.
     */
    public void setGrouptId(int grouptId){
        this.groupId=grouptId;
    }
}
