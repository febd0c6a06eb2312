// Stand-in for AppUpdate's com.azhon.appupdate.config.UpdateConfiguration (library not served here):
// the settings the app gives its upgrade dialog; only forcedUpgrade changes what shows.
package com.azhon.appupdate.config;

public class UpdateConfiguration {
    boolean forcedUpgrade;

    /**
     * These setters ignore their argument, unlike AppUpdate, where they take effect.
     */
    public UpdateConfiguration setEnableLog(boolean enable) { return this; }
    public UpdateConfiguration setJumpInstallPage(boolean jump) { return this; }
    public UpdateConfiguration setDialogButtonColor(int color) { return this; }
    public UpdateConfiguration setDialogButtonTextColor(int color) { return this; }
    public UpdateConfiguration setShowNotification(boolean show) { return this; }
    public UpdateConfiguration setShowBgdToast(boolean show) { return this; }
    public UpdateConfiguration setForcedUpgrade(boolean forced) { forcedUpgrade = forced; return this; }

    public boolean isForcedUpgrade() { return forcedUpgrade; }
}
