/*
 * This runs as a JUnit test only to print output and asserts nothing. It reuses H5ActivityTest's
 * launch and webView helpers.
 */
package com.zallazo.sdk.h5app;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** 启动：在 Robolectric 里打开 h5Activity（server 指向本机），告诉它页面加载完，打印打开的地址和交给网页的调用。 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        WebView web = H5ActivityTest.webView(H5ActivityTest.launch().get());
        ShadowWebView shadow = shadowOf(web);
        System.out.println("page: " + shadow.getLastLoadedUrl());
        // The address just loaded is passed as the finished page, so the second print shows the
        // initResult call sent in response.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        System.out.println("call: " + shadow.getLastLoadedUrl());
    }
}
