/*
 * Builds configured dialogs. The Builder inflates a layout, records size, gravity, animation
 * style, cancel behaviour and an optional input field, and guards every click listener it wires
 * with a shared 500 ms repeat-click filter. build() uses the themed Dialog constructor when a
 * style is set. Field values are copied at construction, while listeners and the inflated view
 * stay shared with the Builder. onCreate applies the settings to the window and sets the custom
 * typeface on every TextView. show() raises the soft keyboard for the input field after a delay,
 * and dismiss() hides it first.
 */
package com.u8.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.u8.sdk.U8SDK;
import com.u8.sdk.utils.CustomFontUtil;
import com.u8.sdk.utils.DensityUtil;
import com.u8.sdk.utils.task.Worker;

/**
 * 自定义dialog
 */
public class CustomDialog extends Dialog {
    private final Context context;
    private final int height;
    private final int width;
    private final int gravity;
    private final boolean cancelable;
    private final boolean cancelTouchOut;
    private final View view;
    /**
     * -1 means no style; any other value is used both as the dialog theme and as the window
     * animation style.
     */
    private final int resStyle;
    private final EditText inputEditText;
    private final View keyboardTopView;

    private CustomDialog(Builder builder) {
        super(builder.context);
        this.context = builder.context;
        this.height = builder.height;
        this.width = builder.width;
        this.gravity = builder.gravity;
        this.cancelable = builder.cancelable;
        this.cancelTouchOut = builder.cancelTouchOut;
        this.view = builder.view;
        this.inputEditText = builder.inputEditText;
        this.resStyle = builder.resStyle;
        this.keyboardTopView = builder.keyboardTopView;
    }

    private CustomDialog(Builder builder, int resStyle) {
        super(builder.context, resStyle);
        this.context = builder.context;
        this.height = builder.height;
        this.width = builder.width;
        this.gravity = builder.gravity;
        this.cancelable = builder.cancelable;
        this.cancelTouchOut = builder.cancelTouchOut;
        this.view = builder.view;
        this.inputEditText = builder.inputEditText;
        this.resStyle = builder.resStyle;
        this.keyboardTopView = builder.keyboardTopView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view inflated by the Builder becomes the content; window attributes are set after
        // this, once the window exists.
        setContentView(view);

        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelTouchOut);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        // Raw pixel values, or whatever was passed to the Builder's height and width setters;
        // fields never set stay 0.
        params.height = height;
        params.width = width;
        window.setAttributes(params);
        // An ordinary application window, tied to the activity it was created with.
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        if (resStyle != -1) {
            window.setWindowAnimations(resStyle);
        }
        updateFont();

    }

    private void updateFont(){
        Typeface tf = CustomFontUtil.getInstance().getLocalTypeface();
        if (tf == null || view == null) {
            return;
        }
        // The cast requires the inflated root to be a ViewGroup; a plain View root throws
        // ClassCastException.
        setTypefaceForAllTextViews((ViewGroup) view, tf);
    }

    /**
     * Same depth-first walk as BaseActivity: TextViews get the font, and other ViewGroups are
     * searched recursively.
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

    @Override
    public void show() {
        super.show();
        // Returns at once when no input field was set through the Builder.
        showKeyboard(inputEditText);
    }

    @Override
    public void dismiss() {
        if (inputEditText != null) {
            hideKeyboard();
        }
        super.dismiss();
    }

    /**
     * 显示键盘
     */
    public void showKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        // Posted on the field's queue 500 ms later, after super.show() has returned; the Worker
        // receives the EditText as params[0].
        editText.postDelayed(new Worker(editText) {
            @Override
            public void work(Object... params) {
                EditText editText = (EditText)params[0];
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) U8SDK.getInstance().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 500l);
    }

    /**
     * 隐藏键盘
     **/
    public void hideKeyboard() {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) U8SDK.getInstance().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // An inactive input method means there is no keyboard to hide.
        if (imm == null || !imm.isActive()) {
            return;
        }
        // The token comes from the focused view inside this dialog; with no focused view nothing
        // is hidden.
        IBinder windowToken = null;
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            windowToken = currentFocus.getWindowToken();
        }
        if (windowToken != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static final class Builder {
        private final Context context;
        private int height;
        private int width;
        private int gravity = Gravity.CENTER;
        private View view;
        private int resStyle = -1;
        private boolean cancelable = true;
        private boolean cancelTouchOut = true;
        private EditText inputEditText;
        private View keyboardTopView;
        /**
         * One timestamp shared by every listener added through addViewOnclick, so a click on one
         * view also blocks clicks on any other wired view for 500 ms.
         */
        private long lastClickTime; // 上一次点击时间

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCustomView(int resView) {
            // Inflating with a null parent drops the root's XML layout params, so the window size
            // comes only from the height and width settings.
            view = LayoutInflater.from(context).inflate(resView, null);
            return this;
        }

        public Builder heightPx(int val) {
            height = val;
            return this;
        }

        public Builder widthPx(int val) {
            width = val;
            return this;
        }

        public Builder heightDp(int val) {
            // The converted value is cut to an int, dropping any fractional pixel.
            height = (int) DensityUtil.dp2px(context, val);
            return this;
        }

        public Builder widthDp(int val) {
            width = (int) DensityUtil.dp2px(context, val);
            return this;
        }

        public Builder heightDimenRes(int dimenRes) {
            // Stores the number as given rather than resolving a dimension resource; BaseDialog
            // passes screen pixel sizes here.
            height = dimenRes;
            return this;
        }

        public Builder widthDimenRes(int dimenRes) {
            width = dimenRes;
            return this;
        }

        public Builder style(int resStyle) {
            this.resStyle = resStyle;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder cancelable(boolean val) {
            cancelable = val;
            return this;
        }

        public Builder cancelTouchOut(boolean val) {
            cancelTouchOut = val;
            return this;
        }

        public Builder addViewOnclick(int viewRes, View.OnClickListener listener) {
            // Requires setCustomView first; an id that is missing from the layout gives a
            // NullPointerException here.
            view.findViewById(viewRes).setOnClickListener(v -> {
                if (isQuickClick()) { // 防止重复点击
                    return;
                }
                if (listener != null){
                    listener.onClick(v);
                }
            });
            return this;
        }

        /**
         * 是否快速点击
         */
        private boolean isQuickClick() {
            long time = System.currentTimeMillis();
            long timeD = time - lastClickTime;
            // Clicks at 1000 ms and 1300 ms differ by 300, so the second is ignored and
            // lastClickTime stays 1000; a click at 1600 differs by 600 and is accepted. Math.abs
            // also rejects a clock that steps back by less than 500 ms.
            if (Math.abs(timeD) < 500) {
                return true;
            }
            lastClickTime = time;
            return false;
        }

        public Builder addViewOnCheckedChangeListener(int viewRes, CompoundButton.OnCheckedChangeListener listener) {
            View view = this.view.findViewById(viewRes);
            // Views that are not CheckBoxes, or missing ids, are left without a listener and no
            // error is raised.
            if (view instanceof CheckBox){
                ((CheckBox) view).setOnCheckedChangeListener(listener);
            }
            return this;
        }

        public Builder setBackgroundAlpha(int viewRes, float alpha) {
            if (view.findViewById(viewRes) != null) {
                view.findViewById(viewRes).setAlpha(alpha);
            }
            return this;
        }

        public Builder setInputEditText(int editTextRes) {
            // The cast throws if the id is not an EditText; a missing id stays null, which turns
            // off keyboard handling in show and dismiss.
            inputEditText = (EditText) findViewDialogById(editTextRes);
            return this;
        }

        public Builder setKeyboardTopView(int viewRes) {
            keyboardTopView = findViewDialogById(viewRes);
            return this;
        }

        public View findViewDialogById(int viewRes) {
            return view.findViewById(viewRes);
        }

        public CustomDialog build() {
            // A set style selects the themed constructor; the default -1 uses the plain one.
            if (resStyle != -1) {
                return new CustomDialog(this, resStyle);
            } else {
                return new CustomDialog(this);
            }
        }
    }
}
