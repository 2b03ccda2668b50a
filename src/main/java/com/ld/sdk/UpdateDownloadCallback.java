/*
 * Records a finished plugin download by saving the server version and the downloaded path, which
 * may be null, to preferences through PluginManager, so later getPluginVersion calls see the new
 * version. Errors and progress are ignored.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.UpdateDownloadListener;
import com.ld.sdk.account.api.result.InitResult;

class UpdateDownloadCallback implements UpdateDownloadListener {
    final PluginManager manager;
    final InitResult.SdkUpdateInfo updateInfo;

    UpdateDownloadCallback(PluginManager manager, InitResult.SdkUpdateInfo updateInfo) {
        this.manager = manager;
        this.updateInfo = updateInfo;
    }

    @Override
    public void complete(String path) {
        PluginManager.getInstance().savePluginVersion(manager.appContext, updateInfo.versionCode);
        PluginManager.getInstance().savePluginPath(manager.appContext, path);
    }

    @Override
    public void error() {
    }

    @Override
    public void progress(int progress) {
    }
}
