/*
 * Every test starts from a launched activity whose page has finished loading, which is when the
 * init result reaches the page. Calls go in through the object registered as the JavaScript
 * interface OnlySDK. They come back as javascript: URLs loaded into the WebView. Robolectric runs
 * the test on the main thread, so the bridge's runOnUiThread work runs at once and can be checked
 * on the next line. Codes and failure messages are single-quoted, while other payloads are JSON
 * string literals, so an apostrophe as in O'Neil passes unescaped.
 */
package com.zallazo.sdk.h5app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zallazo.sdk.OnlyJSinterface;
import com.zallazo.sdk.OnlySDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 像网页一样经 OnlySDK 桥发请求，看 h5Activity 交回网页的 javascript: 调用。 */
@RunWith(RobolectricTestRunner.class)
public class SdkCallbackTest {

    private ActivityController<h5Activity> controller;
    private WebView web;
    private OnlyJSinterface page;

    @Before
    public void launch() {
        controller = H5ActivityTest.launch();
        web = H5ActivityTest.webView(controller.get());
        page = (OnlyJSinterface) shadowOf(web).getJavascriptInterface("OnlySDK");
        pageFinished();
    }

    private void pageFinished() {
        shadowOf(web).getWebViewClient().onPageFinished(web, H5ActivityTest.SERVER);
    }

    private String lastCall() {
        return shadowOf(web).getLastLoadedUrl();
    }

    /** 之后没有新的调用时，最后一次仍是这个标记。 */
    private void mark() {
        web.loadUrl("about:blank");
    }

    /** 最后一次调用的是 function，取出它交给网页的 userinfo（一个 JS 字符串字面量）。 */
    private JSONObject userinfo(String function) {
        String call = lastCall();
        assertTrue(call, call.startsWith("javascript:" + function + "("));
        // Trace: for javascript:loginSuc("{...}"), the text between the first '(' and the final
        // ')' is one JSON string literal. JSON.parse unquotes it to {...}, which parseObject then
        // reads. This works only when that literal is the sole argument.
        return JSON.parseObject((String) JSON.parse(call.substring(call.indexOf('(') + 1, call.length() - 1)));
    }

    @Test
    public void initIsPassedOnOnce() {
        OnlySDK sdk = OnlySDK.getInstance();
        assertEquals("javascript:initResult('1',\"init success\",\"{\\\"os\\\":\\\"android\\\",\\\"appID\\\":\\\""
                + sdk.getAppID() + "\\\",\\\"channelID\\\":\\\"" + sdk.getCurrChannel() + "\\\"}\")", lastCall());
        mark();
        // A second page finish sends nothing, because the init result is handed over once until
        // the activity restarts.
        pageFinished();
        assertEquals("about:blank", lastCall());
    }

    @Test
    public void loginPassesOnOneSignIn() {
        page.login(" ");
        assertEquals("javascript:loginFail('0','failed')", lastCall());
        page.login("O'Neil");
        assertEquals("O'Neil", userinfo("loginSuc").getString("userId"));
        mark();
        // After one successful sign-in, further logins send nothing until logout or a restart.
        page.login("bob");
        assertEquals("about:blank", lastCall());
    }

    @Test
    public void logoutLetsTheNextLoginThrough() {
        page.login("alice");
        page.logout();
        assertEquals("javascript:logoutSuc()", lastCall());
        page.login("bob");
        assertEquals("bob", userinfo("loginSuc").getString("userId"));
    }

    @Test
    public void switchAccount() {
        page.switchAccount("carol");
        assertEquals("carol", userinfo("switchSuc").getString("userId"));
        page.switchAccount("");
        assertEquals("javascript:switchFail('','failed')", lastCall());
    }

    @Test
    public void payAnswersUnpaid() {
        page.pay("{\"productId\":\"gem\"}");
        assertEquals("javascript:payResult('0',\"unpaid\")", lastCall());
    }

    @Test
    public void roleInfoComesBackAsSdkResult() {
        page.submitRoleInfo("{\"roleName\":\"O'Neil\"}");
        // The role text comes back unchanged but wrapped as a JSON string literal, with its quotes
        // escaped and the apostrophe left as is.
        assertEquals("javascript:sdkResult('1',\"{\\\"roleName\\\":\\\"O'Neil\\\"}\")", lastCall());
    }

    @Test
    public void restartPassesInitAndLoginOnAgain() {
        page.login("alice");
        // A full cycle through restart resets both guards: the next page finish passes init again,
        // and the same account may sign in again.
        controller.pause().stop().restart().start().resume();
        pageFinished();
        assertTrue(lastCall().startsWith("javascript:initResult('1'"));
        page.login("alice");
        assertEquals("alice", userinfo("loginSuc").getString("userId"));
    }
}
