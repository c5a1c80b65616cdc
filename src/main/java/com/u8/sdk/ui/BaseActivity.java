/*
 * Base activity that has each subclass build its views in initView and then applies the custom
 * typeface from CustomFontUtil to every TextView in the window's view tree. The font pass runs
 * once, right after initView, so views added later keep their default font. When no custom
 * typeface is available, the views are left unchanged.
 */
package com.u8.sdk.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.u8.sdk.utils.CustomFontUtil;

public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(savedInstanceState);
        updateFont();
    }

    /**
     * view初始化
     * @param savedInstanceState
     */
    protected abstract void initView(Bundle savedInstanceState);

    protected void updateFont() {
        ViewGroup v = (ViewGroup) getWindow().getDecorView();
        if (v == null){
            return;
        }
        Typeface tf = CustomFontUtil.getInstance().getLocalTypeface();
        if (tf == null){
            return;
        }
        setTypefaceForAllTextViews(v, tf);
    }

    /**
     * Depth-first walk: a TextView, including subclasses such as Button or EditText, gets the font
     * and is not descended into, while any other ViewGroup is searched recursively.
     */
    private void setTypefaceForAllTextViews(ViewGroup v, Typeface tf) {
        for (int i = 0; i < v.getChildCount(); i++) {
            View child = v.getChildAt(i);
            if (child instanceof TextView) {
                TextView tv = (TextView) child;
                tv.setTypeface(tf);
            } else if (child instanceof ViewGroup) {
                setTypefaceForAllTextViews((ViewGroup) child, tf);
            }
        }
    }
}
