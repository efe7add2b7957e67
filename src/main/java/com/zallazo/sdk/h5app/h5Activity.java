/*
 * Hosts a web game in a full-screen WebView and connects it to the OnlySDK platform layer.
 * onCreate lays out the screen and calls init, which configures the WebView, exposes an
 * OnlyJSinterface to page script under the name "OnlySDK", and loads the game page. Each finished
 * page load then calls sdkInit, whose listener reports init, login, logout, account-switch and
 * payment outcomes back to the page by running JavaScript functions through loadUrl. The static
 * isInit and isLogin flags drop repeated init and login reports and are reset on create, restart
 * and destroy. Lifecycle, intent, permission and activity-result events are forwarded to the
 * OnlySDK singleton, and a load error puts a retryable error view ahead of the WebView.
 */
package com.zallazo.sdk.h5app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.zallazo.sdk.OnlyJSinterface;
import com.zallazo.sdk.OnlySDK;
import com.zallazo.sdk.ProductQueryResult;
import com.zallazo.sdk.platform.OnlyExitListener;
import com.zallazo.sdk.platform.OnlyInitListener;
import com.zallazo.sdk.platform.OnlyPlatform;
import com.zallazo.sdk.verify.OToken;

import java.util.List;

import org.json.JSONObject;

public class h5Activity extends Activity {

    private WebView gameWebView;
    private RelativeLayout loading_over;
    private OnlyJSinterface jsInterface;


    private static String TAG = "OnlySDK";

    // 加载错误页面
    private View mErrorView;
    /**
     * Set to true by showErrorPage once the error view has been inserted.
     */
    boolean mIsErrorPage;

    /**
     * Static, so they are shared by every instance; onInitResult and onLoginResult return early
     * while the matching flag is true, and onCreate, onRestart and onDestroy reset both to false.
     */
    public static boolean isInit = false;
    public static boolean isLogin = false;
    /**
     * Left empty so the default back handling never finishes the activity; back key presses are
     * handled in onKeyDown instead.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Must run after setContentView, since it looks up the web view and loading overlay in the
     * inflated layout; it ends by loading the game page, and sdkInit follows once that page
     * finishes.
     */
    @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
    private void init()  {

        gameWebView =  findViewById(R.id.webview);
        loading_over =  findViewById(R.id.loading_over);
        // The interface gets both the activity and the web view, and is registered below under the
        // JavaScript name "OnlySDK", so page script reaches it as window.OnlySDK.
        jsInterface = new OnlyJSinterface(this,gameWebView);

        WebSettings webSettings = gameWebView.getSettings();
        // 启用javascript
        webSettings.setJavaScriptEnabled(true);
        // 启用存储属性，启用这个存储属性可以用于js游戏种数据的存储
        webSettings.setDomStorageEnabled(true);
        // 启用flash插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // 设置渲染的优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // jsInterface
        gameWebView.addJavascriptInterface(jsInterface, "OnlySDK");

        webSettings.setUseWideViewPort(true);// 调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true);//设置WebView是否使用预览模式加载界面。
        webSettings.setSupportZoom(true); // 设置支持缩放
        webSettings.setBuiltInZoomControls(true);//设置内置的缩放控件。
        webSettings.setDisplayZoomControls(false);//隐藏原生的缩放控件

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 告诉WebView以UI布局适应最好。
        webSettings.supportMultipleWindows(); // 多窗口
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true); // 加载图片

        gameWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // This runs on every finished load, including reloads from the retry button, so
                // platform init may be requested more than once; isInit keeps a success from being
                // reported to the page twice.
                loading_over.setVisibility(View.GONE);
                sdkInit();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loading_over.setVisibility(View.VISIBLE);
                // When the parent holds three children, the one at index 0 is the error view that
                // showErrorPage inserted there; removing it as a new load starts clears the error
                // page before the retry is shown.
                LinearLayout container = (LinearLayout) gameWebView.getParent();
                // 移除之前添加的错误页面
                if (container.getChildCount() == 3) {
                    container.removeViewAt(0);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any error this callback reports replaces the page with the error view.
                showErrorPage();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The default returns false, so the WebView loads each navigated URL in place.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        Log.e(TAG, "web2.20");
        // Each override returns the default result, so console messages and JavaScript dialogs
        // behave as with a plain WebChromeClient.
        gameWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                      JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }
        });

        // The base address comes from the "server" system property, with a built-in fallback; the
        // query tells the page it runs on Android and which channel the SDK uses, e.g. channel 7
        // gives ".../index_na.html?os=android&channelId=7".
        String url = System.getProperty("server", "https://203.0.113.10:8083") + "/index_na.html?os=android&channelId="+OnlySDK.getInstance().getCurrChannel();

        gameWebView.loadUrl(url);
        gameWebView.requestFocus();
    }

    /**
     * 错误页面初始化问题
     */
    protected void initErrorPage() {
        // Inflated once and reused; the retry button reloads the web view, which triggers
        // onPageStarted and so removes this view again.
        if (mErrorView == null) {
            mErrorView = View.inflate(this, R.layout.error_view, null);
            RelativeLayout btnRetry=mErrorView.findViewById(R.id.online_error_btn_retry);
            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gameWebView.reload();
                }
            });
            // Setting any click listener, even null, marks the view clickable, so taps on the
            // error page are consumed by it instead of reaching views beneath.
            mErrorView.setOnClickListener(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_h5);

        // Reset here so the first init and login results are reported to this instance's page even
        // if an earlier instance left the static flags set.
        isInit = false;
        isLogin = false;
        init();
    }

    @Override
    public void onRestart() {
        // Cleared so that init and login callbacks arriving after a restart are reported to the
        // page again.
        isInit = false;
        isLogin = false;
        OnlySDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    public void onStart() {
        OnlySDK.getInstance().onStart();
        super.onStart();
    }

    @Override
    public void onResume() {

        OnlySDK.getInstance().onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        OnlySDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        OnlySDK.getInstance().onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        isInit = false;
        isLogin = false;
        // The web view's children are removed and the view destroyed before the SDK tears down.
        gameWebView.removeAllViews();
        gameWebView.destroy();
        OnlySDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onNewIntent(Intent intent) {
        OnlySDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded to the SDK only; the superclass method is not called here.
        OnlySDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    // 显示错误页面
    public void showErrorPage() {
        // The web view's parent must be a LinearLayout, or this cast throws.
        LinearLayout webParentView = (LinearLayout) gameWebView.getParent();
        initErrorPage();
        // Dropping an earlier error view first keeps only one copy, since adding the reused view
        // while it still has a parent would throw.
        if (webParentView.getChildCount() == 3) {
            webParentView.removeViewAt(0);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Index 0 with MATCH_PARENT places the error view first in the linear layout, ahead of the
        // web view.
        webParentView.addView(mErrorView, 0, layoutParams);
        mIsErrorPage = true;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        OnlySDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back is handled; returning true consumes it, so the default back
        // handling and onBackPressed are not reached.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            // The platform is asked first; the game's own confirmation dialog appears only when it
            // calls onGameExit.
            OnlyPlatform.getInstance().exitSDK(new OnlyExitListener() {
                @Override
                public void onGameExit() {
                    AlertDialog.Builder dialog = new AlertDialog.Builder( h5Activity.this);
                    dialog.setTitle("退出确认");
                    dialog.setMessage("现在还早，要不要再玩一会？");
                    dialog.setCancelable(true);
                    // The positive button just closes the dialog so play continues; the neutral
                    // button finishes the activity and ends the process with System.exit.
                    dialog.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {}
                    });
                    dialog.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            h5Activity.this.finish();
                            System.exit(0);
                        }
                    });
                    dialog.show();
                }
            });
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Called from onPageFinished; each listener callback answers the page by running a named
     * JavaScript function through loadUrl.
     */
    public void sdkInit(){
        OnlyPlatform.getInstance().init(this, new OnlyInitListener() {

            @Override
            public void onResult(int code, String msg) {
                Log.e(TAG, "onResult : i="+code+",  msg="+msg);
                // JSONObject.quote wraps msg in double quotes and escapes quotes, backslashes and
                // control characters, so it lands as a JavaScript string literal; e.g. code 0 and
                // msg ok give javascript:sdkResult('0',"ok").
                gameWebView.loadUrl("javascript:sdkResult('" + code + "'," + JSONObject.quote(msg) + ")");
            }

            @Override
            public void onInitResult(int code, String msg) {

                 // Once a success is recorded, later init callbacks are dropped; any code other
                 // than 1 leaves isInit false, so the next attempt is still reported.
                 if(isInit){
                     return;
                 }

                if(code==1){
                    isInit = true;
                }else{
                    isInit = false;
                }

                Log.e(TAG,"init result:"+code+msg);

                JSONObject initObj = null;
                try {
                    initObj = new JSONObject();
                    initObj.put("os", "android");
                    initObj.put("appID", OnlySDK.getInstance().getAppID());
                    initObj.put("channelID", OnlySDK.getInstance().getCurrChannel());
                }catch (Exception e){
                    Log.e(TAG, "channelId json err");
                }


                // The third argument is initObj's JSON text quoted as one string, so page script
                // receives e.g. "{\"os\":\"android\",...}" and must parse it itself.
                gameWebView.loadUrl("javascript:initResult('" + code + "'," + JSONObject.quote(msg) + "," +JSONObject.quote(initObj.toString())+ ")");
            }

            @Override
            public void onLoginResult(int code, OToken token) {
                // Focus is put back on the game view first, even when the result is then dropped
                // by the isLogin check.
                gameWebView.requestFocus();

                if(isLogin){
                    return;
                }

                Log.e(TAG,"code = "+code);
                if (token!=null){
                    if(token.isSuc()){

                        isLogin = true;
                        // fastjson serializes the token to JSON text, which is then quoted so
                        // loginSuc receives it as a single string argument.
                        String userinfo = JSON.toJSONString(token);
                        Log.e(TAG,"json=="+userinfo);
                        gameWebView.loadUrl("javascript:loginSuc(" + JSONObject.quote(userinfo) + ")");

                    }else{
                        // A failed token reports loginFail with the numeric code as a string and
                        // the literal 'failed'.
                        gameWebView.loadUrl("javascript:loginFail('" + code + "'," + "'failed')");
                    }
                }else{
                    gameWebView.loadUrl("javascript:loginFail('" + code + "'," + "'failed')");
                }

            }

            @Override
            public void onSwitchAccount(OToken token) {
                // No flag guards this callback, so every account switch is reported to the page.
                if(token.isSuc()) {
                    String userinfo = JSON.toJSONString(token);
                    gameWebView.loadUrl("javascript:switchSuc(" + JSONObject.quote(userinfo) + ")");
                }else{
                    gameWebView.loadUrl("javascript:switchFail('" + "'," + "'failed')");
                }
            }
            @Override
            public void onLogout() {
                // Clearing isLogin lets the next onLoginResult reach the page again.
                isLogin = false;
                Log.e(TAG,"onLogout");
                gameWebView.loadUrl("javascript:logoutSuc()");
            }

            @Override
            public void onProductQueryResult(List<ProductQueryResult> list) {
            }

            @Override
            public void onPayResult(int code, String msg) {
                // Quoted the same way as sdkResult; e.g. code 1 and msg paid give
                // javascript:payResult('1',"paid").
                gameWebView.loadUrl("javascript:payResult('" + code + "'," +JSONObject.quote(msg)+ ")");
            }

        });
    }



}
