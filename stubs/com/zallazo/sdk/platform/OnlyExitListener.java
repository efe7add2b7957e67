// 渠道 SDK 的替身（stand-in）。
package com.zallazo.sdk.platform;

public interface OnlyExitListener {
    void onGameExit();
}
