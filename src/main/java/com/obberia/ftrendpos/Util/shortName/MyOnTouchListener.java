package com.obberia.ftrendpos.Util.shortName;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class MyOnTouchListener {
    private View view;
    private int before;
    private int after;
    private Context context;
    /**
     * Single shared instance; its constructor runs here and creates views.
     */
    private static MyOnTouchListener myOnTouchListener = new MyOnTouchListener();
    /**
     * views must keep no initializer, because one would run after the constructor above and
     * overwrite the set it built.
     */
    private static Set<View> views;
    private MyOnTouchListener(){
        views = new HashSet<View>();
    }
    public static MyOnTouchListener newInterface(){
        return myOnTouchListener;
    }

    /**
     * Overwrites the shared fields and adds view to views, where duplicates collapse in the
     * HashSet. Every registered view then receives the one shared listener again.
     */
    public void setOnTouchFunc (View view,int before,int after,Context context){
        myOnTouchListener.before = before;
        myOnTouchListener.view = view;
        myOnTouchListener.after = after;
        myOnTouchListener.context = context;
        views.add(myOnTouchListener.view);
        Log.e("views",view.getId()+"");
        setListener();
    }
    /**
     * All registered views share this listener. It changes the background of the view stored by
     * the latest setOnTouchFunc call, using that call's context, which must be an Activity.
     */
    private static transient View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            //按下、抬起时切换背景
            if (event.getAction() == event.ACTION_UP) {
                Log.d("test", "cansal button ---> cancel");
                myOnTouchListener.view.setBackground(((Activity)myOnTouchListener.context).getResources().getDrawable(myOnTouchListener.before));
            }
            if (event.getAction() == event.ACTION_DOWN) {
                Log.d("test", "cansal button ---> down");
                myOnTouchListener.view.setBackground(((Activity)myOnTouchListener.context).getResources().getDrawable(myOnTouchListener.after));
            }
            return false;
        }
    };
    private void setListener(){
        for (View view : views){
            view.setOnTouchListener(onTouchListener);
        }
    }
    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public int getBefore() {
        return before;
    }

    public void setBefore(int before) {
        this.before = before;
    }

    public int getAfter() {
        return after;
    }

    public void setAfter(int after) {
        this.after = after;
    }
}
