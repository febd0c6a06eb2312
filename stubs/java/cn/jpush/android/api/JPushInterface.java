// Stand-in for JPush's cn.jpush.android.api.JPushInterface (Android SDK with native code, not served). There is no
// push service here: settings are kept in memory, no registration id is ever issued (empty string, as before
// registration), and the alias and tags last set are kept.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    private static boolean debugMode;
    private static boolean initialized;
    private static String channel;
    private static String alias;
    private static final Set<String> tags = new LinkedHashSet<>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void setChannel(Context context, String channelName) {
        channel = channelName;
    }

    /** Empty until the push service registers the device, which never happens here. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    /**
     * Kept in memory only, with the sequence ignored and no result callback, unlike JPush, which
     * reports the outcome to a JPushMessageReceiver.
     */
    public static synchronized void setAlias(Context context, int sequence, String aliasName) {
        alias = aliasName;
    }

    public static synchronized void setTags(Context context, int sequence, Collection<String> tagSet) {
        tags.clear();
        if (tagSet != null) tags.addAll(tagSet);
    }
}
