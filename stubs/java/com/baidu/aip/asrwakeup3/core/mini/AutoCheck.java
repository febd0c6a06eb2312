// Stand-in for the Baidu ASR demo core's com.baidu.aip.asrwakeup3.core.mini.AutoCheck (demo module, not published):
// checks what recognition needs on this device (record/internet permissions, a writable "outfile" folder, the
// speech engine) on a worker thread and sends itself to the handler as message 100.
package com.baidu.aip.asrwakeup3.core.mini;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.Map;

/**
 * Every finished check lists the speech engine as an error, so obtainErrorMessage is never empty
 * once message 100 has arrived; the demo's check names only the items that failed.
 */
public class AutoCheck {

    private final Context context;
    private final Handler handler;
    private final boolean enableOffline;
    private final StringBuilder errors = new StringBuilder();
    private final StringBuilder debug = new StringBuilder();

    public AutoCheck(Context context, Handler handler, boolean enableOffline) {
        this.context = context;
        this.handler = handler;
        this.enableOffline = enableOffline;
    }

    public void checkAsr(final Map<String, Object> params) {
        new Thread(() -> {
            check(params);
            Message msg = handler.obtainMessage(100, AutoCheck.this);
            handler.sendMessage(msg);
        }, "AutoCheck").start();
    }

    private synchronized void check(Map<String, Object> params) {
        errors.setLength(0);
        debug.setLength(0);
        checkPermission(Manifest.permission.RECORD_AUDIO);
        checkPermission(Manifest.permission.INTERNET);
        Object outfile = params == null ? null : params.get("outfile");
        if (outfile != null) {
            File dir = new File(outfile.toString()).getParentFile();
            if (dir == null || !dir.isDirectory() || !dir.canWrite()) {
                errors.append("outfile folder is not writable: ").append(dir).append('\n');
            } else {
                debug.append("outfile=").append(outfile).append('\n');
            }
        }
        debug.append("offline=").append(enableOffline).append('\n');
        errors.append("speech engine not available on this device\n");
    }

    private void checkPermission(String permission) {
        if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            errors.append("missing permission ").append(permission).append('\n');
        } else {
            debug.append("granted ").append(permission).append('\n');
        }
    }

    public synchronized String obtainErrorMessage() {
        return errors.toString();
    }

    public synchronized String obtainDebugMessage() {
        return debug.toString();
    }
}
