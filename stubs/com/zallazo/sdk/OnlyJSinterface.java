// 渠道 SDK 的替身（stand-in）：网页通过名为 OnlySDK 的桥调用这里；登录、计费不真做，计费一律未支付。
// WebView 在别的线程调用这些方法，结果都回到 Activity 的 UI 线程，交给 init 时留下的监听器。
package com.zallazo.sdk;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zallazo.sdk.platform.OnlyInitListener;
import com.zallazo.sdk.platform.OnlyPlatform;
import com.zallazo.sdk.verify.OToken;

/**
 * Each bridge method posts its reply on the UI thread to the listener saved by OnlyPlatform.init,
 * so init must run first; pay always answers 0, "unpaid".
 */
public class OnlyJSinterface {

    private final Activity activity;

    public OnlyJSinterface(Activity activity, WebView webView) {
        this.activity = activity;
    }

    private static OnlyInitListener listener() {
        return OnlyPlatform.getInstance().getInitListener();
    }

    @JavascriptInterface
    public void login(final String account) {
        final OToken token = OToken.of(account);
        activity.runOnUiThread(() -> listener().onLoginResult(token.isSuc() ? 1 : 0, token));
    }

    @JavascriptInterface
    public void switchAccount(final String account) {
        activity.runOnUiThread(() -> listener().onSwitchAccount(OToken.of(account)));
    }

    @JavascriptInterface
    public void logout() {
        activity.runOnUiThread(() -> listener().onLogout());
    }

    @JavascriptInterface
    public void pay(final String order) {
        activity.runOnUiThread(() -> listener().onPayResult(0, "unpaid"));
    }

    @JavascriptInterface
    public void submitRoleInfo(final String role) {
        activity.runOnUiThread(() -> listener().onResult(1, role));
    }
}
