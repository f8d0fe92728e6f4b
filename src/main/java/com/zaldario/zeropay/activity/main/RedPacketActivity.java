/*
 * Runs a web task page and collects screenshots proving it was done. initData shows the date from
 * the intent's data extra, sets up the WebView and fetches the task URL; the complete button
 * appears once the page reports full progress and opens a dialog whose confirm hands the chosen
 * images to uploadImages. uploadImages chains credential fetch, S3 client creation, image upload,
 * URL joining and finally uploadScreenshot, which posts the task type and joined URLs to
 * finishTask. s3Config is written in the first step and read in the upload step, so the steps must
 * stay in order. A code 0 reply sets taskDone, which handleBack returns as the result.
 */
package com.zaldario.zeropay.activity.main;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amazonaws.services.s3.AmazonS3Client;
import com.zaldario.zeropay.R;
import com.zaldario.zeropay.activity.base.BaseJumpToActivity;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import unnamed.Analytics;
import unnamed.ApiClient;
import unnamed.CredentialInfo;
import unnamed.Logger;
import unnamed.RedPacketTaskDialog;
import unnamed.S3Uploader;
import unnamed.ToastUtils;
import unnamed.RedPacketWebViewClient;

/**
 * 领取美团红包类
 */
public class RedPacketActivity extends BaseJumpToActivity {
    public ProgressBar         progressBar;
    public WebView             webView;
    public Button              completeButton;
    /**
     * Written by the first step of uploadImages and read by the upload step, which receives only
     * the client.
     */
    public CredentialInfo s3Config;
    /**
     * Set true only by uploadScreenshot on a code 0 reply; handleBack returns it.
     */
    public boolean             taskDone   = false;  // 任务是否完成
    /**
     * Rebuilt on each tap of the complete button and kept so a successful upload can dismiss it.
     */
    public RedPacketTaskDialog uploadDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_red_packet;
    }

    @Override
    public void initData() {
        Analytics.getInstance().logEvent("进入美团红包任务界面");
        String data = getIntent().getStringExtra("data");
        TextView goTo = findViewById(R.id.tv_common_togo);
        // A malformed data extra only prints the stack trace and the date label is not shown.
        try {
            JSONObject jsonData = new JSONObject(data);
            String date = jsonData.getString("date");
            goTo.setVisibility(View.VISIBLE);
            goTo.setTextSize(12);
            goTo.setText(date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        progressBar = findViewById(R.id.progressBar1);
        // Starts at 3 so some progress is visible before the page reports any.
        progressBar.setProgress(3);
        webView = findViewById(R.id.wv_red_packet);
        completeButton = findViewById(R.id.btn_red_complete);
        completeButton.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.red_envelope);
        // The back arrow steps back through web history first and only leaves the screen when
        // there is none, as onBackPressed does.
        findViewById(R.id.iv_common_back).setOnClickListener(v -> {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                handleBack();
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes each load come from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        loadRedPacketUrl();
        // 弹出选择图片的对话框
        completeButton.setOnClickListener(v -> {
            uploadDialog = new RedPacketTaskDialog(this);
            uploadDialog.show();
            uploadDialog.setConfirmListener(this::uploadImages);
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                return super.onConsoleMessage(message);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar hides and the button appears; nothing here hides the button
                // again, so a later load shows the bar while the button stays visible.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    completeButton.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }

    @Override
    public void handleBack() {
        super.finishWithResult(taskDone);
    }

    /**
     * 已完成当前任务,并上传截图
     */
    public final Observable<Object> uploadScreenshot(String imageUrls) {
        Logger.log("领取红包--》" + imageUrls);
        return Observable.create((ObservableEmitter<Object> emitter) -> {
            Map<String, String> params = new HashMap<>();
            try {
                String data = getIntent().getStringExtra("data");
                JSONObject jsonData = new JSONObject(data);
                params.put("type", jsonData.getString("type"));
                params.put("img", imageUrls);
            } catch (Exception e) {
                Logger.error("上传美团红包截图---> 解析报错" + e.toString());
                emitter.onError(new Exception(e.toString()));
                // Returning here ensures no request is sent without a type.
                return;
            }
            ApiClient.getInstance().finishTask(params, response -> {
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            if (jsonResponse.getInt("code") == 0) {
                                taskDone = true;
                                emitter.onNext(jsonResponse);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new Exception(jsonResponse.getString("msg")));
                            }
                        } catch (Exception e) {
                            Logger.error("上传美团红包截图--》 finishTask报错" + e);
                            emitter.onError(new Exception(e.toString()));
                        }
                    }, throwable -> emitter.onError(new Exception(throwable.toString())));
        });
    }

    /**
     * 上传多张美团红包截图到S3
     * <param>
     *  images    : 图片列表
     * </param>
     */
    public final void uploadImages(List<LocalMedia> images) {
        // The loading dialog is closed in both subscribe branches.
        showLoadingDialog();
        S3Uploader.getInstance().fetchCredentials()
                .flatMap(credential -> {
                    s3Config = (CredentialInfo) credential;
                    return S3Uploader.getInstance().createS3Client(s3Config);
                })
                .flatMap(client -> S3Uploader.getInstance().uploadImages(images, s3Config.getBucketName(), (AmazonS3Client) client))
                .flatMap(urls -> S3Uploader.getInstance().joinUrls((List<String>) urls))
                .flatMap(joinedUrls -> uploadScreenshot((String) joinedUrls))
                .subscribe(response -> {
                    Analytics.getInstance().logEvent("美团红包任务", "成功");
                    if (uploadDialog != null) {
                        uploadDialog.dismiss();
                    }
                    dismissLoadingDialog();
                    completeButton.setText("任务已完成");
                    // The button is disabled and relabelled so the task cannot be submitted again
                    // from it.
                    completeButton.setEnabled(false);
                    completeButton.setBackgroundColor(getResources().getColor(R.color.app_color_B5B));
                    ToastUtils.show("已完成任务，记得去提交打卡哦");
                }, throwable -> {
                    ToastUtils.show(throwable.toString());
                    dismissLoadingDialog();
                });
    }

    /** 加载美团任务的URL */
    public final void loadRedPacketUrl() {
        ApiClient.getInstance().getRedPacketUrl(message -> {
            try {
                JSONObject response = new JSONObject(message);
                if (response.getInt("code") == 0) {
                    // data is read as a string and parsed a second time to reach the url field.
                    String result = response.getString("data");
                    JSONObject data = new JSONObject(result);
                    String webUrl = data.getString("url");
                    webView.loadUrl(webUrl);
                    webView.setWebViewClient(new RedPacketWebViewClient(this));
                } else {
                    ToastUtils.show(response.getString("msg"));
                }
            } catch (Exception e) {
                ToastUtils.show("服务端错误,请稍后重试!");
            }
        }, throwable -> ToastUtils.show("服务端错误,请稍后重试!"));
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView is detached from its parent, stopped, stripped of script, history and
            // children, and destroyed before super.onDestroy runs.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }
}
