// Stand-in for ShareSDK (MobSDK, not served): a share/sign-in platform. Without the MobSDK and network, a platform
// works through its client app: isClientValid tells whether the client is installed; share hands the text and
// link to the client (ACTION_SEND) and reports onComplete, or onError when the client is missing; showUser
// (authorize + user info) reports onError (action ACTION_USER_INFOR when the client is missing, else
// ACTION_AUTHORIZING, since signing in needs the vendor SDK). Outcomes arrive on the main thread.
package cn.sharesdk.framework;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Each platform keeps its own listener, account store and main-looper handler; unlike ShareSDK,
 * which sends through the vendor's SDK, onComplete here only means the client's send screen was
 * started, not that anything was posted.
 */
public abstract class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final String clientPackage;
    private final PlatformDb db = new PlatformDb();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener platformActionListener;

    protected Platform(String name, String clientPackage) {
        this.name = name;
        this.clientPackage = clientPackage;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.platformActionListener = listener;
    }

    /** Signing in always goes through the client app here, so the choice changes nothing. */
    public void SSOSetting(boolean disable) {
    }

    /**
     * removeCookie is ignored; only the stored values are cleared.
     */
    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public boolean isClientValid() {
        Context context = application();
        if (context == null) return false;
        try {
            context.getPackageManager().getPackageInfo(clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Never reports onComplete and never fills getDb(), unlike ShareSDK, where a signed-in user's
     * id and token land there.
     */
    public void showUser(String account) {
        if (!isClientValid()) {
            error(ACTION_USER_INFOR, new IllegalStateException(name + " client is not installed"));
        } else {
            error(ACTION_AUTHORIZING, new UnsupportedOperationException(name + " sign-in needs the vendor SDK"));
        }
    }

    public void share(ShareParams params) {
        if (!isClientValid()) {
            error(ACTION_SHARE, new IllegalStateException(name + " client is not installed"));
            return;
        }
        StringBuilder text = new StringBuilder();
        // Only title, text and url are joined, by newlines (title "A", empty text, url "u" give
        // "A\nu"); shareType, titleUrl and the images are ignored.
        for (String part : new String[]{params.getTitle(), params.getText(), params.getUrl()}) {
            if (!TextUtils.isEmpty(part)) text.append(text.length() > 0 ? "\n" : "").append(part);
        }
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage(clientPackage)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text.toString())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            application().startActivity(intent);
        } catch (RuntimeException e) {
            error(ACTION_SHARE, e);
            return;
        }
        mainHandler.post(() -> {
            if (platformActionListener != null) platformActionListener.onComplete(this, ACTION_SHARE, new HashMap<>());
        });
    }

    private void error(int action, Throwable throwable) {
        mainHandler.post(() -> {
            if (platformActionListener != null) platformActionListener.onError(this, action, throwable);
        });
    }

    /** The running application (ShareSDK is called without a Context). */
    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static class ShareParams {
        private int shareType;
        private String text;
        private String title;
        private String titleUrl;
        private String url;
        private String imageUrl;
        private String imagePath;
        private Bitmap imageData;

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public Bitmap getImageData() {
            return imageData;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }
    }
}
