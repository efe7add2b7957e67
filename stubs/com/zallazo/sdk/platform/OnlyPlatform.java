// 渠道 SDK 的替身（stand-in）：init 留下监听器并回报成功；没有自己的退出界面，直接交回游戏。
package com.zallazo.sdk.platform;

import android.app.Activity;

/**
 * init keeps the listener and reports success at once; exitSDK calls onGameExit straight away.
 */
public class OnlyPlatform {

    private static final OnlyPlatform instance = new OnlyPlatform();
    private OnlyInitListener initListener;

    public static OnlyPlatform getInstance() {
        return instance;
    }

    public void init(Activity activity, OnlyInitListener listener) {
        initListener = listener;
        listener.onInitResult(1, "init success");
    }

    public OnlyInitListener getInitListener() {
        return initListener;
    }

    public void exitSDK(OnlyExitListener listener) {
        listener.onGameExit();
    }
}
