/*
 * Small working replacement for the SlidingMenu library (com.slidingmenu.lib), which no registry reached here
 * serves. Written from BrowseActivity's calls only: the menu layout is inflated into a panel on the left of the
 * activity's window, over its content, and toggle() shows and hides it. Swipes are not replaced: the menu opens
 * and closes through toggle(), and a tap beside the open menu closes it.
 */
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = Gravity.LEFT;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_WINDOW = 0;

    private LinearLayout _panel;
    private FrameLayout _behind;
    private View _shadow;
    private boolean _fadeEnabled;
    private float _fadeDegree;

    public SlidingMenu(Context context) {
        super(context);
        _behind = new FrameLayout(context);
        _shadow = new View(context);
        _panel = new LinearLayout(context);
        _panel.setClickable(true);
        _panel.addView(_behind, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        _panel.addView(_shadow, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
        addView(_panel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                toggle();
            }
        });
    }

    public void setMode(int mode) {
        ((LayoutParams) _panel.getLayoutParams()).gravity = mode;
    }

    public void setTouchModeAbove(int touchMode) {
    }

    public void setFadeEnabled(boolean enabled) {
        _fadeEnabled = enabled;
        applyFade();
    }

    public void setFadeDegree(float degree) {
        _fadeDegree = degree;
        applyFade();
    }

    private void applyFade() {
        super.setBackgroundColor(_fadeEnabled ? Color.argb((int) (255 * _fadeDegree), 0, 0, 0) : Color.TRANSPARENT);
    }

    public void setBehindWidth(int width) {
        _behind.getLayoutParams().width = width;
    }

    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        LayoutInflater.from(getContext()).inflate(layoutResId, _behind, true);
    }

    @Override
    public void setBackgroundColor(int color) {
        _behind.setBackgroundColor(color);
    }

    public void setShadowWidthRes(int resId) {
        _shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        _shadow.setBackgroundResource(resId);
    }

    public void toggle() {
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }
}
