/*
 * Hosts a bridged WebView page, given by the "url" extra, and answers the page's calls to native
 * code. initData defers loadPage by one main-thread message; loadPage arms a 10-second timeout,
 * sets up the WebView and its error and progress clients, then registers the bridge handlers.
 * Every handler is wrapped by registerHandler so it runs on the main thread through the shared
 * handler, and onDestroy drops whatever is still queued there. The loading state is shared:
 * pageLoaded, set when progress reaches 100, stops the timeout from firing, and showError keeps
 * only one error dialog on screen at a time. A "jumpTo" call parks its reply in pendingResponse
 * until onActivityResult answers it with the started screen's result.
 */
package com.zaldario.zeropay.activity.main;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zaldario.zeropay.R;
import com.zaldario.zeropay.activity.base.BaseActivity;
import com.zaldario.zeropay.bean.IActivityResultCode;
import com.zaldario.zeropay.bean.JumpToMapping;
import com.zaldario.zeropay.bean.OnListener;
import com.zaldario.zeropay.bean.User;

import org.json.JSONObject;

import unnamed.WebAlertDialog;
import unnamed.AppletLauncher;
import unnamed.ToastUtils;
import unnamed.Analytics;
import unnamed.WebRequestClient;
import unnamed.BridgeClient;
import unnamed.BridgeCallback;
import unnamed.RouteHelper;
import unnamed.LoginDialog;
import unnamed.TipDialog;
import unnamed.AlertCallbackListener;

public class WebActivity extends BaseActivity implements IActivityResultCode {

    /**
     * Assigned in loadPage rather than initData, so it is null until the deferred loadPage runs;
     * onBackPressed checks for that.
     */
    public BridgeWebView webView;

    /**
     * Log tag used by every log line in this screen.
     */
    public String tag = "zhu";
    /**
     * The error dialog currently or last shown; the timeout and showError both read it to avoid
     * stacking a second dialog.
     */
    public TipDialog dialog;
    /**
     * Reply for the latest "jumpTo" call, answered in onActivityResult; a newer "jumpTo" replaces
     * it.
     */
    public BridgeCallback pendingResponse;
    /**
     * Created while the activity is constructed, so it posts to the main thread; it carries the
     * load timeout and every bridge handler call.
     */
    public Handler handler = new Handler();
    /**
     * Set only by onProgressChanged at 100 percent and never reset, so a later load in the same
     * screen does not re-arm the timeout check.
     */
    public boolean pageLoaded;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("url");
        // With a back button the page is a plain content page; without one the visit is counted as
        // an event-page entry in analytics.
        boolean hasBackBtn = getIntent().getBooleanExtra("hasBackBtn", false);
        if(hasBackBtn) {
            final View backView = findViewById(R.id.toobar_back);
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(v -> finish());
        } else {
            Analytics.getInstance().logEvent("进入活动页面");
        }

        // Posting defers loadPage until after initData returns, so the view setup and the WebView
        // work happen in a later main-thread message.
        new Handler().post(() -> loadPage(url));
    }

    public final void loadPage(String url) {
        //10秒超时
        handler.postDelayed(() -> {
            // Fires once, 10000 ms after loadPage: if the page has not reached 100 percent
            // progress and no dialog is up, it shows an error that closes the screen.
            if((!pageLoaded) && (dialog == null || !dialog.isShowing())) {
                showError("加载超时,请更换网络环境重试!", true);
            }
        }, 10000);
        showLoadingDialog();

        webView = findViewById(R.id.webactivity_webview);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(false);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        if(TextUtils.isEmpty(url)) {
            // An empty or missing "url" extra falls back to the fixed portal address.
            url = "https://portal.example";
        }
        webView.loadUrl(url);
        BridgeClient webViewClient = new BridgeClient(webView) {
            /**
             * 获取WebView加载发生错误时的错误信息
             * @param view
             * @param request
             * @param error 错误信息
             */
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                String desc = error.getDescription().toString();
                Log.e(tag, "JS报错 error => " + desc);
                //错误提示: only the page itself, not one of its images, scripts or icons
                if(request.isForMainFrame() && !desc.contains("ERR_NAME_NOT_RESOLVED")) {
                    showError("网络环境错误,请重试!", true);
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e(tag, "description => " + description);
            }
        };
        webView.setWebViewClient(webViewClient);
        WebChromeClient webChromeClient = new WebChromeClient() {
            /**
             * 接受 Web 给的 log
             * 判断字符串是否包含"Uncaught"
             * @param consoleMessage consoleMessage
             * @return boolean
             */
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                String msg = "JS打印 => " + consoleMessage.message();
                // Messages containing "Uncaught", which is how browsers report an unhandled script
                // exception, are logged as errors, all others as debug.
                if(consoleMessage.message().contains("Uncaught"))
                    Log.e(tag, msg);
                else
                    Log.d(tag, msg);
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.i(tag, "进度条 ...:  " + newProgress);
                // Reaching 100 is what marks the page as loaded, both closing the loading dialog
                // and disarming the timeout.
                if(newProgress == 100) {
                    pageLoaded = true;
                    dismissLoadingDialog();
                }
            }

        };
        webView.setWebChromeClient(webChromeClient);

        registerHandlers();
    }

    /**
     * Every bridge call is logged and then posted to the main-thread handler, so the callback runs
     * after the current message and can touch views; calls still queued when the screen is
     * destroyed are dropped.
     */
    public final void registerHandler(String api, @NonNull JsCallback callback) {
        webView.registerHandler(api, (data, res) -> {
            Log.i(tag, "原生接收:" + api + ", data from web = " + data);
            handler.post(() -> {
                callback.respond(data, res);
            });
        });
    }

    /**
     * Each handler below receives the page's data as a string, most of them JSON, and answers
     * through the callback; several answer with an empty string purely to let the page know the
     * call finished.
     */
    public final void registerHandlers() {
        registerHandler("submitFromWeb", (data, res) -> {
            Toast.makeText(WebActivity.this, "JS调用原生", Toast.LENGTH_SHORT).show();
            res.onCallBack("submitFromWeb exe, response data from Java"); });

        registerHandler("request", (data, res) -> {
            // Passes the page's request data straight to the HTTP client; the result comes back
            // asynchronously.
            WebRequestClient.getInstance().request(
                    data,
                    response -> {
                        Log.d(tag, "原生 = " + response);
                        // A response arriving after the screen is finishing or destroyed is
                        // dropped, so the page gets no reply.
                        if(!isDestroyed() && !isFinishing())
                            res.onCallBack(response);

                    },
                    error -> {
                        Log.e(tag, "原生 e = " + error);
                        String erroStr = error.toString();
                        // Only the text before the first colon is sent back: an error whose text
                        // is "java.net.SocketTimeoutException: timeout" reaches the page as
                        // "err:java.net.SocketTimeoutException".
                        int index = erroStr.indexOf(":");
                        if(index != -1) {
                            erroStr = erroStr.substring(0, index);
                        }
                        res.onCallBack("err:" + erroStr);
                    }
            );
        });

        /**
         * 显示登录弹框
         */
        registerHandler("showLogin", (data, res) -> {
            LoginDialog loginDialog = new LoginDialog(this);
            // The reply waits until the dialog closes and then carries the user JSON, whether or
            // not the login succeeded.
            loginDialog.setCloseListener(() -> res.onCallBack(User.getInstance().getUserJson()));
            loginDialog.show();
        });

        /**
         * 是否已经登录
         */
        registerHandler("isLogin", (data, res) -> {
            // Logged-in here means the stored user JSON is non-empty; the reply is the text "true"
            // or "false".
            boolean isLogin = !TextUtils.isEmpty( User.getInstance().getUserJson());
            Log.d(tag, " . . . . . . " + isLogin);
            res.onCallBack(""+ isLogin);
        });

        /**
         * 获取用户信息
         */
        registerHandler("getUser", (data, res) -> {
            // A null user JSON reaches the page as the text "null", because of the string
            // concatenation.
            res.onCallBack("" + User.getInstance().getUserJson());
        });

        /**
         * 弹框
         */
        registerHandler("showAlert", (data, res) -> {
            WebAlertDialog alert = new WebAlertDialog(this);
            // The listener gets both this screen and the bridge reply, so the dialog's button
            // choice can be returned to the page.
            alert.setListener(new AlertCallbackListener(this, res));
            alert.showMessage(data);
        });

        //关闭回调
        registerHandler("finish", (data, res) -> {
            res.onCallBack("");
            // Replies first, so the page gets its answer before the WebView is destroyed and the
            // screen closes.
            webView.destroy();
            finish();
        });

        registerHandler("jumpTo", (data, res) -> {
            try {
                // Stored before parsing, so even a malformed request replaces the earlier pending
                // reply; any exception is only printed, and the page then gets no answer.
                pendingResponse = res;
                JSONObject jsonObject = new JSONObject(data);
                String type = jsonObject.getString("type");
                Intent intent = new Intent();

                // The page's "type" selects the target screen from the shared mapping.
                Class cl = JumpToMapping.getInstance().getMapping(type);
                try {
                    // The optional "data" object goes to the target screen as a JSON string extra;
                    // if it is absent the lookup throws, the exception is ignored, and the screen
                    // starts without it.
                    JSONObject jumpData = jsonObject.getJSONObject("data");
                    if(jumpData != null) {
                        intent.putExtra("data" , jumpData.toString());
                    }
                } catch (Exception e) {}
                intent.setClass(this, cl);
                // Request code 1 is not checked on return; onActivityResult branches on the result
                // code only.
                startActivityForResult(intent,1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        registerHandler("showLoading", (data, res) -> {
            showLoadingDialog();
            res.onCallBack("");
        });

        registerHandler("hideLoading", (data, res) -> {
            dismissLoadingDialog();
            res.onCallBack("");
        });

        registerHandler("addDB", (data, res) -> {
            try {
                // Both fields are required; if either is missing the event is silently skipped,
                // but the page still gets an empty reply.
                JSONObject jsonObject = new JSONObject(data);
                String userAction = jsonObject.getString("userAction");
                String result = jsonObject.getString("result");
                Analytics.getInstance().logEvent(userAction, result);
            } catch (Exception e) {
            }
            res.onCallBack("");
        });

        registerHandler("openApplet", (data, res) -> {
            try {
                // A missing "appletId" or "path" skips the launch silently; the empty reply is
                // sent either way.
                JSONObject jsonObject = new JSONObject(data);
                String appletId = jsonObject.getString("appletId");
                String path = jsonObject.getString("path");
                AppletLauncher.getInstance().open(this, appletId, path);
            } catch (Exception e) {

            }
            res.onCallBack("");
        });

        registerHandler("openBrowser", (data, res) -> {
            try {
                JSONObject  jsonObject = new JSONObject(data);
                String url = jsonObject.getString("url");
                if(TextUtils.isEmpty(url)) {
                    ToastUtils.show("跳转网址为空!");
                    res.onCallBack("");
                    return;
                }

                if(!url.contains("http")) {
                    url = "http://" + url;
                }

                RouteHelper.getInstance().openUrl(this, url);

            } catch (Exception e) {}
            // Reached after a successful open or any parse failure; the empty-URL branch has
            // already replied and returned, so each call gets exactly one reply.
            res.onCallBack("");
        });

    }

    public final void showError(@NonNull String msg, boolean isFinish) {
        // The loading dialog is closed even when an error dialog is already up and no new dialog
        // is shown.
        dismissLoadingDialog();

        //如果弹框已经显示不应该再弹
        if(dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = new TipDialog(this);
        dialog.setMessage(msg);
        // Button mode 2 gives the dialog its two-button form, and both buttons are handled the
        // same way below.
        dialog.setButtonMode(2);
        dialog.setListener(new OnListener() {
            @Override
            public void onCacel() {
                // Cancel and OK behave the same way: each closes the screen only when isFinish is
                // true, which both callers in this screen pass.
                if(isFinish)
                    finish();
            }

            @Override
            public void onOK() {
                 if(isFinish)
                    finish();

            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code the started screen set, not on the request code; any other
        // result code leaves the page's "jumpTo" call unanswered.
        switch (resultCode) {
            case CODE_NEED_RESULT:
                // This branch expects the started screen to return an intent; its "success" flag
                // reaches the page as "true" or "false", defaulting to false when absent.
                boolean success = data.getBooleanExtra("success", false);
                if(pendingResponse != null) {
                    pendingResponse.onCallBack(success + "");
                }
                break;
            case CODE_DONOT_NEED_RESULT:
                if(pendingResponse != null) {
                    pendingResponse.onCallBack("");
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The load timeout and pending bridge calls must not reach a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back walks the page's own history first and leaves the screen only when there is none
        // left or the WebView is not set up yet.
        if(webView != null && webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }

    /**
     * Shape of a bridge handler: the page's raw data and the callback that answers it.
     * registerHandler invokes it on the main thread.
     */
    public interface JsCallback {
        void respond(String data, BridgeCallback response);
    }
}
