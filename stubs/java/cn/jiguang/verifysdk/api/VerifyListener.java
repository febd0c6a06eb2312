// Stand-in for JVerification's cn.jiguang.verifysdk.api.VerifyListener (SDK not served): result of one-click login.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {

    void onResult(int code, String content, String operator);
}
