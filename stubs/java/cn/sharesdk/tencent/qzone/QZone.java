// Stand-in for ShareSDK (MobSDK, not served): the QZone platform (client app com.tencent.mobileqq).
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone() {
        super(NAME, "com.tencent.mobileqq");
    }
}
