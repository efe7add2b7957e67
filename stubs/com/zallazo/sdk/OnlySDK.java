// 渠道 SDK 的替身（stand-in）：真正的渠道 SDK 不在本项目里，这里只给 h5Activity 调用的成员，生命周期只记日志。
package com.zallazo.sdk;

import android.content.Intent;
import android.util.Log;

import java.util.Arrays;

/**
 * The channel and app ID are fixed strings, and every lifecycle hook only writes a debug log.
 */
public class OnlySDK {

    private static final String TAG = "OnlySDK";
    private static final OnlySDK instance = new OnlySDK();

    public static OnlySDK getInstance() {
        return instance;
    }

    public String getCurrChannel() {
        return "stub";
    }

    public String getAppID() {
        return "h5app";
    }

    public void onStart() { Log.d(TAG, "onStart"); }

    public void onRestart() { Log.d(TAG, "onRestart"); }

    public void onResume() { Log.d(TAG, "onResume"); }

    public void onPause() { Log.d(TAG, "onPause"); }

    public void onStop() { Log.d(TAG, "onStop"); }

    public void onDestroy() { Log.d(TAG, "onDestroy"); }

    public void onNewIntent(Intent intent) { Log.d(TAG, "onNewIntent " + intent); }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }
}
