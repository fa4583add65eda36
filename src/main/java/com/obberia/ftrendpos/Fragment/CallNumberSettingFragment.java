/*
 * Presents and saves the call-number settings for order pickup: whether calling is off, spoken by
 * a local speech synthesizer, or sent to a display terminal, plus a voice, a count, spoken and
 * displayed texts and the display's IPv4 address. onActivityCreated loads the stored setting as
 * JSON into callNumber and only then calls init, which looks up the widgets, fills them from
 * callNumber and wires their listeners. The three mode buttons share state through their view
 * tags, which checkSoundType writes and saveSetting reads back. Saving and testing both run
 * saveSetting first; the test then reloads what was just written, and the save button also
 * notifies the callback and removes the fragment.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.obberia.ftrendpos.Entity.CallNumberSetting;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.ClientTest;
import com.obberia.ftrendpos.Util.shortName.JsonUtil;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.util.ArrayList;
import java.util.List;

public class CallNumberSettingFragment extends Fragment implements View.OnClickListener,View.OnTouchListener {

    /**
     * Argument keys written by newInstance; nothing in this class reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    EditText sound_ip1,sound_ip2,sound_ip3,sound_ip4,sound_show_content,sound_content;
    Spinner spinner_sound;
    Button   getSound_test,sound_local,sound_no,sound_show;
    /**
     * Setting parsed from stored config; it is replaced on each load in onActivityCreated and
     * again in callNumberTest.
     */
    CallNumberSetting callNumber;
    List<String> names;
    String code;
    OnClickSettingOK callback;
    public SynthesizerListener mSynListener;
    PosConfig posConfig;
    Button sound_number_result,sound_number_sub,sound_number_add;
    /**
     * Spinner position that saveSetting stores as the voice index; only the spinner listener
     * assigns it, so it stays 0 until that listener fires.
     */
    int selectIndex;
    Button btn_save;

    public OnClickSettingOK getCallback() {
        return callback;
    }

    /**
     * The save button checks for null before calling it, so a callback must be set before saving
     * for the host to be notified.
     */
    public void setCallback(OnClickSettingOK callback) {
        this.callback = callback;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CallNumberSettingFragment.
     */
    public static CallNumberSettingFragment newInstance(String param1, String param2) {
        CallNumberSettingFragment fragment = new CallNumberSettingFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_call_number_setting, container, false);
        // Pairs with onTouch returning true so touches on the root are consumed and do not reach
        // views behind this fragment.
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The second argument is a JSON default with sound_type 0, sound_number 2 and an empty
        // sound_ip. init reads callNumber right away, so this load must come before init.
        posConfig=new CashierFunc(getActivity()).selectConfigData("config.set.callNumber",
                "{\"sound_ip\":\"\",\"sound_number\":2,\"sound_check\":0,\"sound_type\":0,\"sound_show_content\":\"号顾客请取餐\",\"sound_content\":\"号顾客到取餐处取餐\"}");
        callNumber= JsonUtil.JsonToCallNumberDate(posConfig.getConfig());
        init();
    }

    public CallNumberSetting getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(CallNumberSetting callNumber) {
        this.callNumber = callNumber;
    }

    public void init(){
        // Widgets are found through the activity's view tree rather than this fragment's root, so
        // the layout must already be attached; that is why init runs from onActivityCreated and
        // not onCreateView.
        sound_no= (Button) getActivity().findViewById(R.id.sound_1);
        sound_local=(Button) getActivity().findViewById(R.id.sound_2);
        sound_show=(Button) getActivity().findViewById(R.id.sound_3);
        spinner_sound=(Spinner) getActivity().findViewById(R.id.spinner_sound);
        sound_content=(EditText) getActivity().findViewById(R.id.sound_content);
        getSound_test=(Button)getActivity().findViewById(R.id.sound_test);
        sound_number_result=(Button) getActivity().findViewById(R.id.end_result);
        sound_number_sub=(Button)getActivity().findViewById(R.id.end_subtract);
        sound_number_add=(Button)getActivity().findViewById(R.id.end_add);
        sound_ip1=(EditText) getActivity().findViewById(R.id.sound_ip_1);
        sound_ip2=(EditText) getActivity().findViewById(R.id.sound_ip_2);
        sound_ip3=(EditText) getActivity().findViewById(R.id.sound_ip_3);
        sound_ip4=(EditText) getActivity().findViewById(R.id.sound_ip_4);
        sound_show_content=(EditText) getActivity().findViewById(R.id.sound_show_content);
        getSound_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Persists the form first; the test runs only if validation passed, and it reads
                // the stored copy rather than the widgets.
                if(saveSetting()){
                    callNumberTest();
                }
            }
        });
        btn_save=(Button) getActivity().findViewById(R.id.btn_save);

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(saveSetting()){

                    // The callback runs before the fragment removes itself, while getActivity is
                    // still usable for the transaction.
                    if(callback!=null){
                        callback.OnClickSettingOK();
                    }
                    FragmentTransaction trans=getActivity().getFragmentManager().beginTransaction();
                    trans.remove(CallNumberSettingFragment.this).commit();

                }
            }
        });
        // Applies the stored mode to the buttons; a sound_type outside 0 to 2 leaves all three
        // tags unset.
        if(callNumber.getSound_type()==0)
            checkSoundType(0);
        else if(callNumber.getSound_type()==1){
            checkSoundType(1);
        }else if(callNumber.getSound_type()==2){
            checkSoundType(2);
        }
        sound_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSoundType(0);

            }
        });
        sound_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkSoundType(1);
            }
        });
        sound_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkSoundType(2);
            }
        });

        // Positions in this list are the voice indices saved as sound_chcek and mapped to
        // synthesizer voices in callNumberTest, so the order must match the switch there.
        names = new ArrayList<String>();
        names.add("女声1");
        names.add("女声2");
        names.add("男声1");
        names.add("男声2");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinneritem,names);
        adapter.setDropDownViewResource(R.layout.spinnerbackground);
    /* 第四步：将适配器添加到下拉列表上 */
        spinner_sound.setAdapter(adapter);
        // Restores the saved voice before the selection listener is attached.
        spinner_sound.setSelection(callNumber.getSound_chcek(),true);
    /* 第五步：为下拉列表设置各种事件的响应，这个事响应菜单被选中 */
        spinner_sound.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int pos,
                                       long arg3) {
                selectIndex=spinner_sound.getSelectedItemPosition();
                code = names.get(spinner_sound.getSelectedItemPosition());
                Log.e("type+selectIndex",code+"，"+selectIndex);
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        sound_content.setText(callNumber.getSound_content());
        sound_number_result.setText(""+callNumber.getSound_number());
        sound_number_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count lives only as button text and is parsed on each press; for example 2
                // becomes 3.
                int temp=Integer.parseInt(sound_number_result.getText().toString().trim());
                temp++;
                sound_number_result.setText(String.valueOf(temp));
            }
        });
        sound_number_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int temp=Integer.parseInt(sound_number_result.getText().toString().trim());
                // Floor at zero: pressing at 0 just rewrites 0.
                if(temp>0)
                    temp--;
                sound_number_result.setText(String.valueOf(temp));

            }
        });
        if(callNumber.getSound_ip().length()>0){
            String[] ips=callNumber.getSound_ip().split("\\.");
            if (ips.length>3){
                sound_ip1.setText(ips[0]);
                sound_ip2.setText(ips[1]);
                sound_ip3.setText(ips[2]);
                sound_ip4.setText(ips[3]);
            }


        }
        sound_show_content.setText(callNumber.getSound_show_content());
    }
    /**
     * Marks one of the three mode buttons with tag "1" and the selected style, and the other two
     * with "0" and the plain style. The tags are the only record of the chosen mode until
     * saveSetting reads them. Any index other than 0, 1 or 2 changes nothing.
     */
    private void checkSoundType(int index) {
        if(index==0){
            sound_no.setTag("1");
            sound_local.setTag("0");
            sound_show.setTag("0");
            sound_no.setBackgroundResource(R.drawable.raduisvalueselected);
            sound_no.setTextColor(Color.argb(255, 255, 255, 255));
            sound_local.setBackgroundResource(R.drawable.packagecountback);
            sound_local.setTextColor(Color.argb(255, 235, 128, 4));
            sound_show.setBackgroundResource(R.drawable.packagecountback);
            sound_show.setTextColor(Color.argb(255, 235, 128, 4));
        }else if(1==index){
            sound_no.setTag("0");
            sound_local.setTag("1");
            sound_show.setTag("0");
            sound_local.setBackgroundResource(R.drawable.raduisvalueselected);
            sound_local.setTextColor(Color.argb(255, 255, 255, 255));
            sound_no.setBackgroundResource(R.drawable.packagecountback);
            sound_no.setTextColor(Color.argb(255, 235, 128, 4));
            sound_show.setBackgroundResource(R.drawable.packagecountback);
            sound_show.setTextColor(Color.argb(255, 235, 128, 4));
        }else if(2==index){
            sound_no.setTag("0");
            sound_local.setTag("0");
            sound_show.setTag("1");
            sound_show.setBackgroundResource(R.drawable.raduisvalueselected);
            sound_show.setTextColor(Color.argb(255, 255, 255, 255));
            sound_local.setBackgroundResource(R.drawable.packagecountback);
            sound_local.setTextColor(Color.argb(255, 235, 128, 4));
            sound_no.setBackgroundResource(R.drawable.packagecountback);
            sound_no.setTextColor(Color.argb(255, 235, 128, 4));

        }
    }
    public void callNumberTest(){
        // Reloads from storage so the test uses the values saveSetting has just written.
        posConfig=new CashierFunc(getActivity()).selectConfigData("config.set.callNumber",
                "{\"sound_ip\":\"\",\"sound_number\":2,\"sound_check\":0,\"sound_type\":0,\"sound_show_content\":\"号顾客请取餐\",\"sound_content\":\"号顾客到取餐处取餐\"}");
        callNumber= JsonUtil.JsonToCallNumberDate(posConfig.getConfig());
        if(callNumber.getSound_type()==1){//本地语音
            //创建语音合成对象
            SpeechSynthesizer mTts = SpeechSynthesizer.createSynthesizer(getActivity(), null);

            //设置发音人
            switch (callNumber.getSound_chcek()){
                case 0:
                    mTts.setParameter("voice_name", "xiaoqi");
                    break;
                case 1:
                    mTts.setParameter("voice_name", "xiaoai");
                    break;
                case 2:
                    mTts.setParameter("voice_name", "xiaoyu");
                    break;
                case 3:
                    mTts.setParameter("voice_name", "vixf");
                    break;
                default:
                    break;
            }

            //设置语速
            mTts.setParameter("speed", "25");
            //设置音量
            mTts.setParameter("volume", "100");
            //设置云端
            mTts.setParameter("engine_type", "cloud");
            //设置合成音频保存路径
            mTts.setParameter("tts_audio_path", "./sdcard/iflytek.pcm");
            //启动合成
            mTts.startSpeaking("请1"+sound_content.getText().toString(), mSynListener);
        }else if(callNumber.getSound_type()==2){//显示屏
            // Mode 2 swaps in a fixed test message, sends the setting as JSON to the stored IP on
            // port 8821, then restores the original content so callNumber keeps the saved text.
            // Mode 0 does nothing.
            String call=callNumber.getSound_content();
            String old=new String(call);
            callNumber.setSound_content("叫号测试成功");
            new ClientTest(callNumber.getSound_ip(),8821,new CashierFunc(getActivity()).getCallNumberDataToJson(callNumber));
            callNumber.setSound_content(old);
        }


    }
    /**
     * Validates the form and, only if every check passes, builds a new CallNumberSetting from the
     * widgets, stores it and returns true. On the first failed check it shows one toast and
     * returns false without storing anything.
     */
    boolean saveSetting(){
        boolean result=false;
        if(sound_show!=null&&sound_show.getText().toString().trim().length()<=0){
            Toast.makeText(getActivity(),"请填写发声内容",Toast.LENGTH_SHORT).show();
        }else if(sound_show!=null&&sound_show.getTag().equals("1")&&sound_ip1.getText().toString().trim().length()<=0||
                sound_show!=null&&sound_show.getTag().equals("1")&&sound_ip2.getText().toString().trim().length()<=0||
                sound_show!=null&&sound_show.getTag().equals("1")&&sound_ip3.getText().toString().trim().length()<=0||
                sound_show!=null&&sound_show.getTag().equals("1")&&sound_ip4.getText().toString().trim().length()<=0){
            Toast.makeText(getActivity(),"请填写正确的显示端IP地址",Toast.LENGTH_SHORT).show();

        }else if("1".equals(sound_show.getTag())&&sound_show_content.getText().toString().trim().length()<=0){
            Toast.makeText(getActivity(),"请填写显示端显示内容",Toast.LENGTH_SHORT).show();
        }else{
            CallNumberSetting cn=new CallNumberSetting();
            int soundType=0;
            // The mode is taken from whichever button carries tag "1"; if none does, it stays 0.
            if("1".equals(sound_no.getTag())){ //无叫号系统
                soundType=0;
            }else if("1".equals(sound_local.getTag())){//本地语音叫号
                soundType=1;
            }else if("1".equals(sound_show.getTag())){//显示端显示
                soundType=2;
            }

            cn.setSound_type(soundType);
            cn.setSound_chcek(selectIndex);
            cn.setSound_content(sound_content.getText().toString().trim());
            // The count is parsed back from the button text that the plus and minus handlers
            // maintain.
            cn.setSound_number(Integer.parseInt(sound_number_result.getText().toString().trim()));
            // The address is rebuilt from the four parts even when the mode is not display, so
            // four empty parts are stored as "...".
            String ip=sound_ip1.getText().toString().trim()+"."+sound_ip2.getText().toString().trim()+"."+sound_ip3.getText().toString().trim()+"."+sound_ip4.getText().toString().trim();
            cn.setSound_ip(ip);
            cn.setSound_show_content(sound_show_content.getText().toString().trim());
            new CashierFunc(getActivity()).updateConfigCallNumberData(cn);
            result=true;
        }
        return result;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on the root view.
        return true;
    }

    /**
     * Lets the host react after a successful save, just before this fragment removes itself.
     */
    public interface OnClickSettingOK {
        void OnClickSettingOK();
    }
}
