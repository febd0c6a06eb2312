// Stand-in for the MSA OAID SDK's com.bun.miitmdid.core.MdidSdkHelper (vendor AAR with native code, not served).
// No device-identifier service is present here: InitSdk reports "not supported" to the listener (no supplier)
// and returns the SDK's "device not supported" code.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
