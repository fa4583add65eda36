package com.obberia.ftrendpos.Util.shortName;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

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
    /**
     * Before and after drawables of each registered view, held without keeping the view alive.
     */
    private static final Map<View, int[]> backgrounds = new WeakHashMap<View, int[]>();
    private MyOnTouchListener(){
        views = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    }
    public static MyOnTouchListener newInterface(){
        return myOnTouchListener;
    }

    /**
     * Overwrites the shared fields and adds view to views, where duplicates collapse in the
     * set. Every registered view then receives the one shared listener again.
     */
    public void setOnTouchFunc (View view,int before,int after,Context context){
        myOnTouchListener.before = before;
        myOnTouchListener.view = view;
        myOnTouchListener.after = after;
        myOnTouchListener.context = context;
        views.add(myOnTouchListener.view);
        backgrounds.put(view, new int[]{before, after});
        Log.e("views",view.getId()+"");
        setListener();
    }
    /**
     * All registered views share this listener. It changes the background of the touched view,
     * using the drawables registered for that view.
     */
    private static transient View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            //按下、抬起时切换背景
            int[] ids = backgrounds.get(v);
            if (event.getAction() == event.ACTION_UP) {
                Log.d("test", "cansal button ---> cancel");
                v.setBackground(v.getResources().getDrawable(ids[0]));
            }
            if (event.getAction() == event.ACTION_DOWN) {
                Log.d("test", "cansal button ---> down");
                v.setBackground(v.getResources().getDrawable(ids[1]));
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
