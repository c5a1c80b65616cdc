/*
 * Full-screen activity showing the upgrade prompt from the JSON in its intent. onCreate parses the
 * info, sets the content and skip visibility, wires the three buttons, then hides the system bars
 * and extends the window into display cutouts. Skip logs an event and may store the ignored
 * version, upgrade opens the update URL or the store page, and close only finishes.
 */
package com.u8.upgrade.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.gson.Gson;
import com.u8.sdk.U8SDK;
import com.u8.sdk.utils.LogUtil;
import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.utils.SDKTools;
import com.u8.upgrade.bean.UpgradeInfo;
import com.u8.upgrade.helper.UpgradeHelper;

public class UpgradeTipsActivity extends Activity {

    private UpgradeInfo upgradeInfo;

    /**
     * Opens the URL in whatever app handles a view intent; a failure such as no handler is logged,
     * not thrown.
     */
    public static void openUrlForWeb(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            // Needed because callers pass the Application context, which cannot start an activity
            // without a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Throwable throwable) {
            LogUtil.e("open google play details web failed", throwable);
        }
    }

    /**
     * 隐藏活动所在窗口的系统栏和导航栏
     */
    private void hideSystemBarsAndNavigationBars() {
        if (getWindow() == null) return;

        // 从指定窗口获取WindowInsetsControllerCompat实例，
        // 该实例可用于控制窗口上的可见性。
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // Bars hidden by the listener below reappear briefly on an edge swipe, and each new insets
        // pass hides them again.
        insetsController.setSystemBarsBehavior(android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

        // 在窗口的DecorView上设置一个监听器，以便当设置了新的Insets时，例如当系统栏因用户通过手势再次显示而添加时，通知我们
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), (view, windowInsets) -> {
            // 通知WindowInsetsControllerCompat再次隐藏两个栏。
            insetsController.hide(WindowInsetsCompat.Type.systemBars());
            insetsController.hide(WindowInsetsCompat.Type.navigationBars());

            // 小心不要破坏任何系统Insets处理，
            // 因此您不应直接返回WindowInsetsCompat常量，
            // 而是使用视图当前正在使用的WindowInsetsCompat。
            return ViewCompat.onApplyWindowInsets(view, windowInsets);
        });
    }

    /**
     * 开启刘海屏显示，在 Android 9.0 及以上生效。
     */
    @SuppressLint("ObsoleteSdkInt")
    private void displayShortEdges() {
        Window window = getWindow();
        if (window == null) return;

        // Lets the window draw past the screen decor, together with the match-parent size below.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        // The cutout mode field exists only from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Lays content out as if the status bar were absent; the edited attributes take effect
        // only after setAttributes.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setAttributes(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by resource name at runtime through ResourceHelper.
        setContentView(getIdentifier("R.layout.u8_upgrade_dialog_layout"));

        Intent intent = getIntent();
        // A missing or unparsable payload closes the screen before any view is touched.
        if (null == intent || null == intent.getExtras()) {
            finish();
            return;
        }

        String jsonStr = intent.getExtras().getString("updateInfo", "");
        if (TextUtils.isEmpty(jsonStr)) {
            finish();
            return;
        }

        // Must be set before initUI and the listeners, which both read it.
        upgradeInfo = new Gson().fromJson(jsonStr, UpgradeInfo.class);
        if (upgradeInfo == null) {
            finish();
            return;
        }
        initUI();
        initListener();
        hideSystemBarsAndNavigationBars();
        displayShortEdges();
    }

    private void initListener() {
        findViewByResId("R.id.u8_upgrade_btn_one").setOnClickListener(v -> {
            //点击跳过
            UpgradeHelper.getInstance().analyzeForUISkip(upgradeInfo);
            // Stored only when the server allows ignoring this version.
            if (upgradeInfo.isIgnored()) {
                UpgradeHelper.getInstance().saveIgnoredVersion(upgradeInfo.getVersionCode());
            }
            finish();
        });

        // Upgrade leaves this screen open, so the prompt is still there on return.
        findViewByResId("R.id.u8_upgrade_btn_two").setOnClickListener(v -> {
            //点击升级
            upgrade();
        });

        // Close neither logs nor stores an ignored version.
        findViewByResId("R.id.u8_upgrade_img_close").setOnClickListener(v -> {
            //点击关闭
            finish();
        });
    }

    private void initUI() {
        LinearLayout ll = (LinearLayout) findViewByResId("R.id.u8_upgrade_custom_content_ll");
        // Content is rendered as HTML; with none, its whole container is hidden.
        boolean hasContent = !TextUtils.isEmpty(upgradeInfo.getUpgradeContent());
        ll.setVisibility(hasContent ? View.VISIBLE : View.GONE);
        if (hasContent) {
            TextView text = (TextView) findViewByResId("R.id.u8_upgrade_custom_content");
            text.setText(Html.fromHtml(upgradeInfo.getUpgradeContent()));
            text.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        Button btn1 = (Button) findViewByResId("R.id.u8_upgrade_btn_one");
        // Forced upgrades hide skip, leaving upgrade and close.
        btn1.setVisibility(upgradeInfo.isForce() ? View.GONE : View.VISIBLE);
    }

    private void upgrade() {
        //跳转更新
        Application application = U8SDK.getInstance().getApplication();
        // An empty or null URL falls back to the store page opened by SDKTools.
        if (TextUtils.isEmpty(upgradeInfo.getUpdateUrl())) {
            SDKTools.openGooglePlay(application);
        } else {
            openUrlForWeb(application, upgradeInfo.getUpdateUrl());
        }
    }

    private View findViewByResId(String resName) {
        return findViewById(getIdentifier(resName));
    }

    private int getIdentifier(String resName) {
        // Identifiers resolve against the SDK's current context, not this activity.
        return ResourceHelper.getIdentifier(U8SDK.getInstance().getContext(), resName);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false without calling super, so the base class's back handling is skipped;
        // other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //拦截返回键
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
