/*
 * Wraps the MobclickAgent analytics SDK. init configures it once per process, and pause and resume
 * forward activity lifecycle. logEvent reports custom events, and startFragmentPage with
 * endFragmentPage tracks fragment pages by hand. The static sCurrentPage holds the one open page,
 * so page start and end must pair through this class.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.cyvaza.common.GlobalContext;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class Analytics2 {
    public static String getAppKey(boolean debug) {
        if (debug) {
            return "YOUR_UMENG_DEBUG_APP_KEY";
        } else {
            return "YOUR_UMENG_RELEASE_APP_KEY";
        }
    }

    public static boolean sInitialized;
    /**
     * Name of the page last started and not yet ended; empty means no page is open.
     */
    public static String sCurrentPage = "";


    public static void pause(Activity activity) {
        MobclickAgent.onPause(activity);
        Logger.log("onActivityPause: %s", activity.getClass().getSimpleName());
    }

    public static void resume(Activity activity) {
        MobclickAgent.onResume(activity);
        Logger.log("onActivityResume: %s", activity.getClass().getSimpleName());
    }

    /**
     * 第三方埋点上报接口
     *
     * @param eventId    事件id
     * @param eventValue 事件扩展属性
     */
    public static void logEvent(String eventId, Map<String, Object> eventValue) {
        // Events with no id, or sent before the global context exists, are dropped without error.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        Context context = GlobalContext.getContext();
        if (context == null) {
            return;
        }

        MobclickAgent.onEventObject(context, eventId, eventValue);
    }


    public static void endFragmentPage(Fragment fragment, String page) {
        // Only the open page can end; a call with any other name does nothing, so duplicate or
        // stale end calls are harmless.
        if (TextUtils.equals(sCurrentPage, page)) {
            MobclickAgent.onPageEnd(page);
            sCurrentPage = "";
            Logger.log("onFragmentPageEnd: %s isVisible=" + fragment.isVisible() + ",isHidden=" + fragment.isHidden(), page);
        }
    }

    public static void startFragmentPage(Fragment fragment, String page) {
        // Starts when the fragment is visible or not hidden, ending any open page first. For
        // example, starting "B" while "A" is open reports end A, then start B, so at most one page
        // is ever open.
        if (fragment.isVisible() || !fragment.isHidden()) {
            if (!TextUtils.isEmpty(sCurrentPage)) {
                endFragmentPage(fragment, sCurrentPage);
            }
            MobclickAgent.onPageStart(page);
            sCurrentPage = page;
            Logger.log("onFragmentPageStart: %s isVisible=" + fragment.isVisible() + ",isHidden=" + fragment.isHidden(), page);
        }
    }

    public static void init(Context context, boolean isDebug) {
        if (sInitialized) {
            return;
        }
        // The flag is set before configuring, so every later call returns at once.
        sInitialized = true;
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        UMConfigure.init(context, getAppKey(isDebug), PrivacyState.INSTANCE.getChannel(context), UMConfigure.DEVICE_TYPE_PHONE, "");

        // In manual mode, page statistics come only from the start and end calls above.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        UMConfigure.setLogEnabled(isDebug);
    }

}
