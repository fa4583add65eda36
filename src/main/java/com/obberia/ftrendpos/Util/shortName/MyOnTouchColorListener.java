/*
 * Swaps a view's background while it is touched. The constructor registers this listener on the
 * view: ACTION_DOWN shows the after drawable and ACTION_UP restores before. context must be an
 * Activity, which supplies the resources.
 */
package com.obberia.ftrendpos.Util.shortName;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class MyOnTouchColorListener implements View.OnTouchListener {

    private View view;
    private int before;
    private int after;
    private Context context;

    public MyOnTouchColorListener(View view, int before, int after, Context context) {
        this.view = view;
        this.before = before;
        this.after = after;
        this.context = context;
        this.view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //按下、抬起时切换背景
        if (event.getAction() == event.ACTION_UP) {
            Log.d("test", "cansal button ---> cancel");
            view.setBackground(((Activity)context).getResources().getDrawable(before));
        }
        if (event.getAction() == event.ACTION_DOWN) {
            Log.d("test", "cansal button ---> down");
            view.setBackground(((Activity)context).getResources().getDrawable(after));
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }
}
