/*
 * Exposes the upgrade module to the SDK as a download implementation; building one registers the
 * one-time upgrade check, and download does nothing.
 */
package com.u8.upgrade;

import com.u8.sdk.impl.IDownload;
import com.u8.upgrade.helper.UpgradeHelper;

public class U8Upgrade implements IDownload {

    public U8Upgrade(){
        UpgradeHelper.getInstance().init();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void download(String url, boolean isForce, boolean resumSupport) {

    }
}
