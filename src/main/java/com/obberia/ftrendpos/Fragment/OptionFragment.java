/*
 * Settings screen with three buttons: two swap the activity's whole content for the network or
 * printer settings screens, and the third runs an update check. The check reads the installed
 * version name. A background thread then sends it to the web service's checkUpdate call, parses
 * the JSON reply and posts a Message whose what code names the outcome. A Handler built in
 * onActivityCreated takes that Message on the main thread and shows the matching dialog. For an
 * offered update, handleMessage stores the download address in updateURL, and openBrowser reads it
 * from there, so the two share that field.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obberia.ftrendpos.LocalServiceOper.WebService;
import com.obberia.ftrendpos.R;

import org.json.JSONException;
import org.json.JSONObject;

public class OptionFragment  extends Fragment implements  View.OnClickListener
{
    private Button btn_version;
    private Button btn_net;
    private Button btn_printer;
    /**
     * Built in onActivityCreated on the main thread, so messages sent from the worker thread are
     * handled there.
     */
    Handler handler ;
    /**
     * Download address from the latest code 1 reply. It is set in handleMessage before the update
     * dialog appears and read by openBrowser, and it stays null until such a reply arrives.
     */
    private String updateURL;
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Only inflates; the buttons are looked up in onActivityCreated, once getView() returns
        // this view.
        final View view = inflater.inflate(R.layout.optionfragment, container, false);

        return view;
    }

    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

         // getView() is non-null here because onCreateView has already returned the inflated
         // layout.
         btn_net = (Button)getView().findViewById(R.id.button_config_net_settings);
        btn_net.setOnClickListener(this);

         btn_printer= (Button)getView().findViewById(R.id.button_config_base_settings);
        btn_printer.setOnClickListener(this);

        btn_version = (Button)getView().findViewById(R.id.button_config_version_settings);
        btn_version.setOnClickListener(this);


         // A Handler made without a Looper argument binds to the current thread's looper.
         // onActivityCreated runs on the main thread, so handleMessage may build dialogs while the
         // request runs elsewhere.
         handler = new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    // A reply can arrive after the fragment has left its activity; with no context
                    // no dialog can be built, so the message is dropped.
                    if(getActivity() == null)
                    {
                        return;
                    }
                    // Code 0: the web service call threw, and msg.obj holds the exception text,
                    // which reads "null" when the exception had no message.
                    if(msg.what ==0)
                    {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("提示")
                                .setMessage("发生本地错误" + msg.obj)
                                .setPositiveButton("返回",new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which)
                                    {

                                    }
                                })
                                .show();
                    }
                    // Code 1: an update is available, and msg.obj is the inner reply object with
                    // newVersion, updateUrl and updateInformation. If any key is missing, the
                    // JSONException is logged and no dialog appears.
                    if(msg.what ==1)
                    {
                        final JSONObject data = (JSONObject)msg.obj;
                        try
                        {
                            String nowVersion = data.getString("newVersion");
                             // Stored before the dialog is shown because openBrowser reads this
                             // field, not the JSON object.
                             updateURL = data.getString("updateUrl");
                            String downloadInfo = data.getString("updateInformation");

                            new AlertDialog.Builder(getActivity())
                                    .setTitle("Title")
                                    .setMessage("发现新版本:" +nowVersion + ", 更新信息:" + downloadInfo)
                                    .setPositiveButton("更新", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                              try
                                              {
                                                  final String updateURL = data.getString("updateUrl");
                                              }catch (JSONException E)
                                              {
                                                  E.printStackTrace();
                                              }
                                              // Opens updateURL, set above from this same reply,
                                              // in whichever app handles ACTION_VIEW for it.
                                              openBrowser();
                                        }
                                    })
                                    .setNegativeButton("暂不更新",null).show();
                        }catch (JSONException E)
                        {
                            E.printStackTrace();
                        }
                    }

                    // The codes are distinct, so only one branch runs per message even though the
                    // if chain restarts here. Code 2 means the service answered NOUPDATE, and
                    // msg.obj is not set.
                    if(msg.what==2)
                    {
                        new AlertDialog.Builder(getActivity()).setTitle("提示")
                                .setMessage("当前您是最新版本")
                                .setPositiveButton("返回",new DialogInterface.OnClickListener(){
                                    public void onClick(DialogInterface dialog, int which){

                                    }
                                })
                                .show();
                    }
                    else if(msg.what == 4)
                    {
                        // Code 4: the inner result was neither UPDATE nor NOUPDATE.
                        new AlertDialog.Builder(getActivity()).setTitle("提示")
                                .setMessage("未知的网络错误, 请联系开发者")
                                .setPositiveButton("返回",new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which){

                                    }
                                })
                                .show();
                    }
                    else if(msg.what == 10)
                    {
                        // Code 10: the outer result was not "success", and the outer object's
                        // message field is shown as the reason.
                        JSONObject json = (JSONObject)msg.obj;
                        AlertDialog.Builder Dialog = new AlertDialog.Builder(getActivity());
                        try
                        {
                            Dialog.setTitle("提示")
                                    .setMessage("网络错误, 原因:" + json.getString("message") )
                                    .setPositiveButton("返回",new DialogInterface.OnClickListener(){
                                        public void onClick(DialogInterface dialog, int which){

                                        }
                                    })
                                    .show();
                        }catch (JSONException e)
                        {
                            // A reply without a message field only logs the error and shows
                            // nothing.
                            e.printStackTrace();
                        }

                    }
                    else if(msg.what == 20)
                    {
                        // Code 20: the reply could not be read as expected, and msg.obj is the
                        // JSONException text.
                        new AlertDialog.Builder(getActivity()).setTitle("提示")
                                .setMessage("本地错误, 原因:" +  msg.obj )
                                .setPositiveButton("返回",new DialogInterface.OnClickListener(){
                                    public void onClick(DialogInterface dialog, int which){

                                    }
                                })
                                .show();
                    }
                }
            } ;
    }

    public void onClick(View v)
    {
        // Compares by identity with the stored buttons, which onActivityCreated must have
        // assigned.
        if(v == btn_version)
        {
            getVersionName();
        }
        else if(v == btn_net)
        {
             // replace on android.R.id.content swaps out everything in the activity's content
             // area, this fragment included.
             getActivity().getFragmentManager().beginTransaction().replace(android.R.id.content, new NetSettingFragment()).commit();
        }
        else if(v == btn_printer)
        {
            getActivity().getFragmentManager().beginTransaction().replace(android.R.id.content, new PrintFragment()).commit();
        }
    }


    //获取当前应用的版本号.
    private void getVersionName()
    {
        // Reads versionName of this app's own package, with no extra flags, and hands it to
        // submitVersion.
        PackageManager packageManager=getActivity().getPackageManager();

        PackageInfo packInfo = null;
        try
        {
            packInfo = packageManager.getPackageInfo(getActivity().getPackageName(),0);
            Log.e("versionName", packInfo.versionName);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        submitVersion(packInfo.versionName);
    }

    void  openBrowser()
    {
        // Needs updateURL to be set; it is only called from the code 1 dialog, after that
        // assignment.
        Uri uri = Uri.parse(updateURL);
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        startActivity(intent);
    }

    void  submitVersion(final String inputVersion)
    {
        // Runs on a new thread because Android forbids network calls on the main thread. Results
        // reach the screen only through handler.
        Thread webserviceThread = new Thread()
        {
            @Override
            public void run()
            {
                Log.e("3333", "submitVersion");
                String res;
                // Parallel arrays: each name pairs with the value at the same index, so
                // deviceVersion gets the installed version and deviceType gets AndroidPos.
                String[] Property = {"deviceVersion","deviceType"};
                String[] values = {inputVersion,"AndroidPos"};
                try
                {
                    res = WebService.GetBingRenXinXi("checkUpdate",Property,values);
                    System.out.println(res);
                }catch (Exception e)
                {
                    Message MSG = new Message();
                    MSG.what = 0;
                    MSG.obj = String.valueOf(e.getMessage());
                    handler.sendMessage(MSG);
                    e.printStackTrace();
                    // The return is required: without it res would not be definitely assigned for
                    // the parse below.
                    return;
                }

                try
                {
                    // The reply nests JSON, because the outer message field is itself a JSON
                    // string. For example
                    // {"result":"success","message":"{\"result\":\"NOUPDATE\"}"} is parsed twice
                    // and ends as code 2, while an outer result of "error" ends as code 10.
                    JSONObject dataJson = new JSONObject(res);
                    if(dataJson.getString("result").equals("success"))
                    {
                        JSONObject subDataJson = new JSONObject(dataJson.getString("message"));
                        if(subDataJson.getString("result").equals("UPDATE"))
                        {
                            Message MSG = new Message();
                            MSG.what = 1;
                            MSG.obj  = subDataJson;
                            handler.sendMessage(MSG);
                        }
                        else if(subDataJson.getString("result").equals("NOUPDATE"))
                        {
                            Message MSG = new Message();
                            MSG.what = 2;
                            handler.sendMessage(MSG);
                        }
                        else
                        {
                            Message MSG = new Message();
                            MSG.what = 4;
                            MSG.obj  = subDataJson;
                            handler.sendMessage(MSG);
                        }
                    }
                    else
                    {
                        Message MSG = new Message();
                        MSG.what = 10;
                        MSG.obj  = dataJson;
                        handler.sendMessage(MSG);
                    }
                }catch (JSONException E)
                {
                    // A missing key or malformed text at either level lands here as code 20.
                    E.printStackTrace();
                    Message MSG = new Message();
                    MSG.what = 20;
                    MSG.obj  = E.getMessage().toString();
                    handler.sendMessage(MSG);
                }
            }
        };
        // No reference to the thread is kept, so each click starts its own independent request.
        webserviceThread.start();
    }


}
