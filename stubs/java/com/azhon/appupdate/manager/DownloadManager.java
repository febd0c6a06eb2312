// Stand-in for AppUpdate's com.azhon.appupdate.manager.DownloadManager (library not served here):
// download() shows the upgrade dialog (version name and description); "update" hands the apk URL to
// the system (nothing is installed here); a forced upgrade can't be dismissed.
package com.azhon.appupdate.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import com.azhon.appupdate.config.UpdateConfiguration;

public class DownloadManager {
    private final Context context;
    private String apkUrl = "";
    private String versionName = "";
    private String description = "";
    private UpdateConfiguration configuration = new UpdateConfiguration();

    private DownloadManager(Context context) { this.context = context; }

    /**
     * A new manager on each call, unlike AppUpdate's single shared instance.
     */
    public static DownloadManager getInstance(Context context) { return new DownloadManager(context); }

    public DownloadManager setApkName(String name) { return this; }
    public DownloadManager setApkUrl(String url) { apkUrl = url == null ? "" : url; return this; }
    public DownloadManager setSmallIcon(int icon) { return this; }
    public DownloadManager setShowNewerToast(boolean show) { return this; }
    public DownloadManager setConfiguration(UpdateConfiguration c) { configuration = c; return this; }
    /**
     * Ignored, so the dialog always shows, unlike AppUpdate, which compares the code with the
     * installed version.
     */
    public DownloadManager setApkVersionCode(int code) { return this; }
    public DownloadManager setApkVersionName(String name) { versionName = name == null ? "" : name; return this; }
    public DownloadManager setApkDescription(String text) { description = text == null ? "" : text; return this; }

    public void download() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(versionName)
                .setMessage(description)
                .setCancelable(!configuration.isForcedUpgrade())
                .setPositiveButton("\u5347\u7ea7", (d, w) -> context.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        if (!configuration.isForcedUpgrade()) {
            builder.setNegativeButton("\u53d6\u6d88", null);
        }
        builder.show();
    }
}
