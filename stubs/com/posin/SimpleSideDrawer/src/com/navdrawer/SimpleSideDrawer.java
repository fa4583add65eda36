package com.posin.SimpleSideDrawer.src.com.navdrawer;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SimpleSideDrawer widget (a left side menu over an Activity). It lays itself
 * over the Activity's content, hidden; the left menu is the layout given to
 * setLeftBehindContentView, as wide as that layout says. toggleLeftDrawer shows or hides it,
 * hideTheLeft hides it, and a touch beside the menu hides it too.
 */
public class SimpleSideDrawer extends FrameLayout {

    private View mLeft;

    public SimpleSideDrawer(Activity activity) {
        super(activity);
        setVisibility(View.GONE);
        setBackgroundColor(Color.argb(0x66, 0, 0, 0));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTheLeft();
            }
        });
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setLeftBehindContentView(int layoutId) {
        if (mLeft != null) {
            removeView(mLeft);
        }
        mLeft = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        mLeft.setClickable(true);
        addView(mLeft, new FrameLayout.LayoutParams(mLeft.getLayoutParams().width,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
    }

    public boolean isClosed() {
        return getVisibility() != View.VISIBLE;
    }

    /**
     * The menu appears or disappears at once, with no slide animation, unlike the SimpleSideDrawer
     * library, which scrolls the content aside to reveal the menu behind it.
     */
    public void toggleLeftDrawer() {
        if (isClosed()) {
            setVisibility(View.VISIBLE);
            bringToFront();
        } else {
            hideTheLeft();
        }
    }

    public void hideTheLeft() {
        setVisibility(View.GONE);
    }
}
