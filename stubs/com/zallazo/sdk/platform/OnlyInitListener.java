// 渠道 SDK 的替身（stand-in）：h5Activity 实现的七个回调。
package com.zallazo.sdk.platform;

import com.zallazo.sdk.ProductQueryResult;
import com.zallazo.sdk.verify.OToken;

import java.util.List;

/**
 * Only OnlyPlatform.init and the bridge methods in OnlyJSinterface call these callbacks.
 */
public interface OnlyInitListener {
    void onResult(int code, String msg);

    void onInitResult(int code, String msg);

    void onLoginResult(int code, OToken token);

    void onSwitchAccount(OToken token);

    void onLogout();

    void onProductQueryResult(List<ProductQueryResult> list);

    void onPayResult(int code, String msg);
}
