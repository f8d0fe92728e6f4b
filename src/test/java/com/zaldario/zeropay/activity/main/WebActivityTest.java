/*
 * Tests the web screen that hosts a bridge-enabled WebView: page loading with its progress dialog
 * and ten-second timeout, load errors, and each bridge handler the page can call. The helpers play
 * the page's side. send invokes a handler through the JavaScript interface object registered on
 * the view, and answer waits until the activity evaluates the bridge's _answer call for that id,
 * then unpacks the answered string. Because the calls counter gives each call a fresh id, answer
 * can tell one reply from an earlier one.
 */
package com.zaldario.zeropay.activity.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zaldario.zeropay.R;
import com.zaldario.zeropay.TestSupport;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.time.Duration;

import stubserver.StubServer;
import unnamed.Analytics;
import unnamed.LoginDialog;
import unnamed.WebAlertDialog;

public class WebActivityTest extends TestSupport {
    private int calls;

    /**
     * Idling runs the work that setup posted to the main looper, so the first load has been
     * requested before the test inspects the view.
     */
    private WebActivity open(String url) {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", url)).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** The page calls a handler through the bridge's JavaScript interface; returns the call's id. */
    private String send(WebActivity activity, String name, String data) {
        // Ids run cb_1, cb_2 and so on within one test; JUnit builds a new instance for each test
        // method, so the counter restarts every test.
        String id = "cb_" + (++calls);
        ((BridgeWebView.Native) shadowOf(activity.webView).getJavascriptInterface(BridgeWebView.INTERFACE))
                .callHandler(name, data, id);
        // Runs whatever the handler posted to the main thread, such as a dialog or a started
        // activity, before the test looks at it.
        shadowOf(getMainLooper()).idle();
        return id;
    }

    /** The answer the page's callback got for the call. */
    private String answer(WebActivity activity, String id) throws Exception {
        ShadowWebView web = shadowOf(activity.webView);
        // The closing quote after the id keeps the prefix for cb_1 from matching a reply to cb_10,
        // whose script begins _answer("cb_10", instead.
        String prefix = "WebViewJavascriptBridge._answer(\"" + id + "\",";
        // String.valueOf turns a null last script, before anything has been evaluated, into the
        // text "null", so startsWith never throws.
        waitFor(() -> String.valueOf(web.getLastEvaluatedJavascript()).startsWith(prefix));
        String js = web.getLastEvaluatedJavascript();
        // Drops the closing parenthesis and wraps the argument in brackets so JSONArray can parse
        // it; getString(0) then gives its text. For example, _answer("cb_3","") becomes [""] and
        // answers the empty string.
        return new JSONArray("[" + js.substring(prefix.length(), js.length() - 1) + "]").getString(0);
    }

    private String call(WebActivity activity, String name, String data) throws Exception {
        return answer(activity, send(activity, name, data));
    }

    @Test
    public void thePageLoadsShowsLoadingUntil100AndTimesOutAfter10Seconds() throws Exception {
        WebActivity activity = open("http://page.example/task.html");
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals("http://page.example/task.html", web.getLastLoadedUrl());
        // The test calls onPageFinished itself, as the view would when the page completes, and
        // expects the bridge script to be injected then.
        web.getWebViewClient().onPageFinished(activity.webView, "http://page.example/task.html");
        assertTrue(web.getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge="));
        // Progress 60 keeps the loading dialog up and 100 hides it; a page that reached 100 then
        // gets no timeout dialog even after ten seconds.
        web.getWebChromeClient().onProgressChanged(activity.webView, 60);
        assertTrue(activity.progressDialog.isShowing());
        web.getWebChromeClient().onProgressChanged(activity.webView, 100);
        assertFalse(activity.progressDialog.isShowing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(activity.dialog);

        // This page never reports progress 100, so after ten seconds the timeout dialog shows, the
        // loading dialog is gone, and its OK button finishes the screen.
        WebActivity slow = open("http://slow.example/");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(slow.dialog.isShowing());
        assertEquals("加载超时,请更换网络环境重试!", slow.dialog.message);
        assertFalse(slow.progressDialog.isShowing());
        slow.dialog.findViewById(R.id.tip_ok).performClick();
        assertTrue(slow.isFinishing());
    }

    /** The web view reports that loading url failed, as a page or as one of its images, scripts or icons. */
    private static void loadFails(WebActivity activity, String url, boolean page) {
        // A dynamic proxy implements WebResourceRequest, answering isForMainFrame with page and
        // getUrl with url, and null for every other method.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebActivityTest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) ->
                        method.getName().equals("isForMainFrame") ? page : method.getName().equals("getUrl") ? Uri.parse(url) : null);
        shadowOf(activity.webView).getWebViewClient().onReceivedError(activity.webView, request, new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_CONNECT;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_CONNECTION_REFUSED";
            }
        });
    }

    @Test
    public void aFailedImageLeavesThePageUpAndAFailedPageShowsTheError() throws Exception {
        WebActivity activity = open("http://page.example/");
        // A failed subresource, not for the main frame, leaves no dialog; only the main-frame
        // failure brings up the network error dialog.
        loadFails(activity, "http://page.example/favicon.ico", false);
        assertNull(activity.dialog);
        loadFails(activity, "http://page.example/", true);
        assertEquals("网络环境错误,请重试!", activity.dialog.message);
    }

    @Test
    public void leavingBeforeThePageLoadsShowsNoTimeoutLater() {
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("url", "http://slow.example/")).setup();
        shadowOf(getMainLooper()).idle();
        // Tearing the activity down before the ten seconds pass must cancel the pending timeout,
        // so no dialog exists afterwards.
        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(controller.get().dialog);
    }

    @Test
    public void jumpToOpensTheMappedScreenWithDataAndAnswersItsResult() throws Exception {
        WebActivity activity = open("http://page.example/");
        ShadowActivity shadow = shadowOf(activity);
        // Two rounds: result code 2 with success true answers "true", and code 4 with an empty
        // intent answers the empty string.
        int[] codes = {2, 4};
        Intent[] results = {new Intent().putExtra("success", true), new Intent()};
        String[] answers = {"true", ""};
        for (int i = 0; i < codes.length; i++) {
            // jumpTo maps the type award to AwardActivity and passes the inner data object on as
            // the data extra, serialized as {"day":3}.
            String id = send(activity, "jumpTo", "{\"type\":\"award\",\"data\":{\"day\":3}}");
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            assertEquals(AwardActivity.class.getName(), started.intent.getComponent().getClassName());
            assertEquals("{\"day\":3}", started.intent.getStringExtra("data"));
            // receiveResult delivers the result to the activity as the started screen would on
            // finishing, which triggers the bridge answer.
            shadow.receiveResult(started.intent, codes[i], results[i]);
            assertEquals(answers[i], answer(activity, id));
        }
    }

    @Test
    public void theOtherHandlersDoWhatTheirCodeSays() throws Exception {
        installWeChat();
        WebActivity activity = open("http://page.example/");
        // Before signIn, isLogin answers "false" and getUser the empty string; after it, they
        // answer "true" and the same user JSON that signIn returned.
        assertEquals("false", call(activity, "isLogin", ""));
        assertEquals("", call(activity, "getUser", ""));
        String user = signIn("t1", 1001);
        assertEquals("true", call(activity, "isLogin", ""));
        assertEquals(user, call(activity, "getUser", ""));

        // showLogin answers only when its dialog closes; closing it while signed in answers the
        // current user.
        String login = send(activity, "showLogin", "");
        LoginDialog dialog = (LoginDialog) ShadowDialog.getLatestDialog();
        assertEquals("早起的阿May", dialog.userName.getText().toString());
        dialog.findViewById(R.id.dialog_close).performClick();
        assertEquals(user, answer(activity, login));

        String alert = send(activity, "showAlert", "{\"title\":\"提示\",\"content\":\"确定提交吗?\",\"showCancel\":true}");
        WebAlertDialog alertDialog = (WebAlertDialog) ShadowDialog.getLatestDialog();
        // Title, message and the cancel button's visibility are joined so one assertion checks all
        // three; showCancel true shows the button, and tapping it answers "false".
        assertEquals("提示 确定提交吗? " + View.VISIBLE, alertDialog.title + " " + alertDialog.message + " "
                + alertDialog.findViewById(R.id.tip_cancel).getVisibility());
        alertDialog.findViewById(R.id.tip_cancel).performClick();
        assertEquals("false", answer(activity, alert));

        assertEquals("", call(activity, "showLoading", ""));
        assertTrue(activity.progressDialog.isShowing());
        assertEquals("", call(activity, "hideLoading", ""));
        assertFalse(activity.progressDialog.isShowing());

        // Measured as a difference from the count before the call, since the shared instance may
        // already hold records.
        int records = Analytics.getInstance().getRecordCount();
        assertEquals("", call(activity, "addDB", "{\"userAction\":\"完成问卷\",\"result\":\"成功\"}"));
        assertEquals(records + 1, Analytics.getInstance().getRecordCount());

        assertEquals("", call(activity, "openBrowser", "{\"url\":\"www.example.com/a\"}"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.example.com/a", browser.getDataString());

        // The applet id and path are both expected in the first query the WeChat stub received.
        assertEquals("", call(activity, "openApplet", "{\"appletId\":\"gh_3ac2059ac66f\",\"path\":\"pages/index?id=3\"}"));
        assertTrue(weChatQueries.get(0).contains("gh_3ac2059ac66f"));
        assertTrue(weChatQueries.get(0).contains("pages/index?id=3"));

        assertEquals("", call(activity, "finish", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void requestAnswersTheBodyOrTheErrorsClass() throws Exception {
        WebActivity activity = open("http://page.example/");
        // A relative url is resolved against the app's server and an absolute one is used as
        // given; both answer the response body, checked by a title it contains.
        assertTrue(call(activity, "request", "{\"url\":\"/daily/detail\",\"data\":{\"id\":1}}").contains("21天早起打卡"));
        assertTrue(call(activity, "request", "{\"url\":\"" + server.baseUrl() + "/travel/details\",\"method\":\"POST\",\"data\":{\"id\":2}}")
                .contains("雨中的黄山"));

        // A server started and stopped again gives a base URL that refuses connections, so request
        // answers err: followed by the exception's class name.
        StubServer gone = new StubServer().start();
        gone.stop();
        assertEquals("err:java.net.ConnectException", call(activity, "request", "{\"url\":\"" + gone.baseUrl() + "/daily/detail\"}"));
        // An unknown path gives IOException and data that is not JSON gives JSONException, both in
        // the same err: form.
        assertEquals("err:java.io.IOException", call(activity, "request", "{\"url\":\"/no/such/path\"}"));
        assertEquals("err:org.json.JSONException", call(activity, "request", "not json"));
    }
}
