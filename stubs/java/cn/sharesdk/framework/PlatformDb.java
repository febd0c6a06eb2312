// Stand-in for ShareSDK (MobSDK, not served): what a platform keeps of its authorized account.
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Only put fills it; nothing here stores an account after sign-in.
 */
public class PlatformDb {
    private final Map<String, String> values = new HashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getToken() {
        return get("token");
    }

    public String exportData() {
        return new JSONObject(values).toString();
    }

    void removeAccount() {
        values.clear();
    }
}
