/*
 * Singleton that drives the runtime-permission flow. requestDangerousPermissions first checks a
 * stored agreement flag; without it the terms dialog appears, and agreeing stores the flag before
 * the flow continues. The request then asks, under one request code, for every manifest permission
 * whose protection level is dangerous and not yet granted. The host activity must pass its
 * permission result to onRequestPermissionsResult. Denials that can no longer be asked again lead
 * to a confirm dialog that opens app settings. init must run first, because the flag is read and
 * written through the saved Application.
 */
package com.u8.sdk.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.provider.Settings;

import com.u8.sdk.U8SDK;
import com.u8.sdk.permission2.U8Protocol2Dialog;
import com.u8.sdk.utils.LogUtil;
import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.utils.StoreUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Before the first request the user agrees to the terms (asked once); then the dangerous
 * permissions that the manifest requests and that are not granted are asked for. Each request
 * reports to its listener once.
 */
public class U8AutoPermission {
    /**
     * Fixed code that links the system result back to this class; onRequestPermissionsResult
     * ignores all other codes.
     */
    private static final int REQUEST_CODE = 8801;
    /**
     * Preference key for the agreement; only the stored value "1" counts as agreed.
     */
    private static final String KEY_PROTOCOL_AGREED = "U8_PROTOCOL_AGREED";
    private static final U8AutoPermission instance = new U8AutoPermission();

    /**
     * Set by init and used as the store context for the agreement flag, so init must come before
     * the first request.
     */
    private Application application;
    /**
     * Listener for the request in flight. finish clears it, so each request reports at most once,
     * and a new request replaces one that has not reported yet.
     */
    private IAutoPermissionListener pendingListener;
    /**
     * Permissions sent in the last system request, reported as allPermissions on failure. It is
     * empty until the first such request.
     */
    private String[] requested = new String[0];
    /**
     * True from the moment the settings page opens until the next request starts.
     */
    private boolean jumpingPermission;
    /**
     * Only ever set to false in this class.
     */
    private boolean jumpingWriteSettings;

    public static U8AutoPermission getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    /**
     * Both capability checks return the constant true.
     */
    public boolean isAutoPermission() {
        return true;
    }

    public boolean isDirectPermission() {
        return true;
    }

    public boolean isJumpingPermission() {
        return jumpingPermission;
    }

    public boolean isJumpingWriteSettings() {
        return jumpingWriteSettings;
    }

    public void requestWriteSettings(Activity activity) {
        // Clears the flag and only logs whether the app may write system settings; no settings
        // page is opened.
        jumpingWriteSettings = false;
        LogUtil.d("write settings allowed: " + Settings.System.canWrite(activity));
    }

    public void requestDangerousPermissions(Activity activity, IAutoPermissionListener listener) {
        // A new request clears the settings-jump flag left by any earlier one.
        jumpingPermission = false;
        pendingListener = listener;
        // Any stored value other than "1", including none, shows the terms first, and the request
        // then continues only from onAgreed.
        if (!"1".equals(StoreUtils.getString(application, KEY_PROTOCOL_AGREED))) {
            showProtocol(activity);
            return;
        }
        requestNow(activity);
    }

    private void showProtocol(Activity activity) {
        // Joins the agreement and policy strings with a comma. A missing resource contributes "",
        // so an absent agreement leaves the text starting with a comma.
        String urls = ResourceHelper.getString(activity, "R.string.boom_games_user_agreement") + ","
                + ResourceHelper.getString(activity, "R.string.boom_games_privacy_policy");
        // The dialog layout follows the activity's current orientation.
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        U8Protocol2Dialog.showDialog(activity, urls, landscape ? "landscape" : "portrait", new IProtocolListener() {
            @Override
            public void onAgreed() {
                // The flag is stored before requesting, so later calls skip the dialog.
                StoreUtils.putString(application, KEY_PROTOCOL_AGREED, "1");
                U8SDK.getInstance().onProtocolAgreedListener();
                // Continues with the activity captured when the dialog opened.
                requestNow(activity);
            }

            @Override
            public void onCancel() {
                // Cancelling only notifies U8SDK; the pending listener is not called here.
                U8SDK.getInstance().onProtocolCancelListener();
            }
        });
    }

    private void requestNow(Activity activity) {
        List<String> denied = new ArrayList<>();
        for (String permission : dangerousPermissions(activity)) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // With nothing to ask, success is reported right away and requested keeps its earlier
        // value.
        if (denied.isEmpty()) {
            finish(null);
            return;
        }
        // Kept for the failure report, which lists everything asked, not only the denials.
        requested = denied.toArray(new String[0]);
        // The system answers later through the activity, which must forward the result to
        // onRequestPermissionsResult.
        activity.requestPermissions(requested, REQUEST_CODE);
    }

    /**
     * Keeps the requested manifest permissions whose protection is dangerous. Unknown permission
     * names are skipped, and a failed package lookup gives an empty list, which requestNow treats
     * as success.
     */
    private List<String> dangerousPermissions(Context context) {
        List<String> result = new ArrayList<>();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // A manifest with no uses-permission entries yields null here.
            if (info.requestedPermissions == null) return result;
            for (String permission : info.requestedPermissions) {
                try {
                    if (pm.getPermissionInfo(permission, 0).getProtection() == PermissionInfo.PROTECTION_DANGEROUS) {
                        result.add(permission);
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("read requested permissions failed", e);
        }
        return result;
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Ignores other request codes, and results that arrive after the request has already
        // reported.
        if (requestCode != REQUEST_CODE || pendingListener == null) return;
        List<String> denied = new ArrayList<>();
        boolean permanent = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                // The rationale check is false after a denial that cannot be asked again, so one
                // such permission marks the whole result permanent. For example, a re-askable
                // camera denial plus a permanent location denial gives permanent true.
                permanent |= !activity.shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        // Also reached when the system delivers empty arrays for an interrupted request, which
        // then counts as success.
        if (denied.isEmpty()) {
            finish(null);
            return;
        }
        String[] noPermissions = denied.toArray(new String[0]);
        // Every denial can still be asked again, so failure is reported now.
        if (!permanent) {
            finish(noPermissions);
            return;
        }
        // At least one denial is permanent, so the user is asked whether to open settings.
        U8SecondaryConfirmationDialog.showDialog(activity, new U8SecondaryConfirmationDialog.ISecondConfirmListener() {
            @Override
            public void onAllow() {
                // Marks that the user left for settings; the pending listener stays set and is not
                // reported here.
                jumpingPermission = true;
                // Opens this app's details page in the system settings.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
            }

            @Override
            public void onCancel() {
                finish(noPermissions);
            }
        });
    }

    private void finish(String[] noPermissions) {
        // Clears the listener before calling it, so a repeated or reentrant finish cannot report
        // twice. A null noPermissions means success; otherwise it is reported together with
        // requested.
        IAutoPermissionListener listener = pendingListener;
        pendingListener = null;
        if (listener == null) return;
        if (noPermissions == null) {
            listener.onAutoPermissionSuccess();
        } else {
            listener.onAutoPermissionFailed(requested, noPermissions);
        }
    }
}
