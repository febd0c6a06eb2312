// Stand-in for JVerification's cn.jiguang.verifysdk.api.PreLoginListener (SDK not served).
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {

    void onResult(int code, String content);
}
