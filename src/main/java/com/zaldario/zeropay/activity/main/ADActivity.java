/*
 * Plays a full-screen video ad and, once the video has been watched to the end, reports the task
 * as finished to the server, then closes with a completed/not-completed result. initData builds
 * the ad request and calls loadAd. The SDK callbacks in loadAd show the ad once it is cached, call
 * requestTask when the video completes, and call handleBack when the ad closes. canFinish,
 * adClosed and taskCompleted are shared between these callbacks and the server response, so the
 * screen only closes after the report has settled. The three show*View methods switch the screen
 * between its ad, loading and error states.
 */
package com.zaldario.zeropay.activity.main;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zaldario.zeropay.R;
import com.zaldario.zeropay.activity.base.BaseJumpToActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AdSdkHelper;
import unnamed.Analytics;
import unnamed.ApiClient;
import unnamed.Logger;
import unnamed.RequestHandle;
import unnamed.ToastUtils;

public class ADActivity extends BaseJumpToActivity {

    /**
     * The view fields are looked up in initData and must be set before any show*View method runs.
     */
    public TextView loadingContent;
    public TextView errorContent;
    public Button errorButton;
    public TextView showAdText;

    public TTAdNative adNative;
    public AdSlot adSlot;

    /**
     * Set in onFullScreenVideoAdLoad and read in onFullScreenVideoCached, so the ad is shown only
     * after both callbacks have happened for the same load.
     */
    public TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Gates handleBack: it is false while the task report is in flight or after it failed, and
     * true otherwise.
     */
    public boolean canFinish;
    /**
     * Non-null only while finishTask is in flight, so onBackPressed can cancel it.
     */
    public RequestHandle pendingRequest;
    public ImageView loadingImage;
    public ObjectAnimator rotateAnimator;
    /**
     * Set by onAdClose so that a task report finishing after the ad is gone can close the screen
     * itself; loadAd resets it for each new load.
     */
    public boolean adClosed;

    /**
     * Passed to finishWithResult, and only set true when the server confirms the task.
     */
    public boolean taskCompleted = false;

    @Override
    public void initData() {
        Analytics.getInstance().logEvent("广告视频界面");
        /*获取控件*/
        showAdText = findViewById(R.id.showAd);
        loadingContent = findViewById(R.id.show_loading_content);
        errorContent = findViewById(R.id.show_error_content);
        loadingImage = findViewById(R.id.show_loading);

        errorButton = findViewById(R.id.btn_error);
        // The retry button calls loadAd again with the same native loader and slot, so the whole
        // ad flow starts over.
        errorButton.setOnClickListener(v -> {
            loadAd(adNative, adSlot);
        });

        // The screen can be left until a task report starts.
        this.canFinish = true;

        // The views are already looked up at this point, so the ad-waiting state can be shown
        // before the load begins.
        this.showAdView();

        //初始化TTAdNative
        this.adNative = AdSdkHelper.getAdManager().createAdNative(this);

        //创建广告请求参数AdSlot
        this.adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_CODE_ID")          //广告位id
                .setExpressViewAcceptedSize(500, 500) //期望模板广告view的size
                .setSupportDeepLink(true)
                .setOrientation(1)//横竖屏
                .build();

        // Uses the fields just built. The button listener above reads the same fields and works
        // only because it fires after this assignment.
        this.loadAd(this.adNative, this.adSlot);
    }

    @Override
    public void handleBack() {
        // The ad reference is dropped even when the exit below is blocked, so a later
        // onFullScreenVideoCached will not show it again.
        if (this.fullScreenVideoAd != null) {
            this.fullScreenVideoAd = null;
        }

        // Trace: the video completes, so requestTask sets this to false. The user then closes the
        // ad, so onAdClose sets adClosed and this returns. When the success response arrives it
        // sets canFinish and sees adClosed, so it calls here again and the screen finishes with
        // true.
        if (!this.canFinish) {
            //屏蔽返回键
            return;
        }

        if (this.rotateAnimator != null) {
            this.rotateAnimator.cancel();
            this.rotateAnimator = null;
        }

        super.finishWithResult(this.taskCompleted);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_a_d;
    }

    public final void loadAd(TTAdNative adNative, AdSlot adSlot) {
        // If this load's ad is not closed yet, a success response will wait for onAdClose instead
        // of finishing the screen.
        this.adClosed = false;
        //请求广告，对请求回调的广告作渲染处理
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告获取--》", "请求广告失败-->" + code + "-->" + message);
                // A load failure only shows a toast and does not switch to the error view or
                // change canFinish.
                ToastUtils.show("广告视频获取失败，请退出重试");
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.d("广告获取--》", "广告物料加载完成的回调");

                // Logs a readable label for the ad type; formatAdType is used only here.
                Log.d("广告获取--》", formatAdType(ad.getFullVideoAdType()));

                fullScreenVideoAd = ad;

                //设置广告互动监听回调
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d("广告加载拦截监听", "Callback --> FullVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("广告加载拦截监听", "Callback --> FullVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("广告加载拦截监听", "Callback --> FullVideoAd close");
                        // 用户可能直接关闭了广告
                        adClosed = true;
                        // Whether this exit goes through depends on canFinish, which a pending or
                        // failed task report holds false.
                        handleBack();
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("广告加载拦截监听", "Callback --> FullVideoAd complete");
                        // 业务逻辑，看完广告得到的奖励逻辑处理
                        requestTask();
                    }

                    @Override
                    public void onSkippedVideo() {
                        // 跳过视频时提示必须看完整视频才能完成任务
                        Log.d("广告加载拦截监听", "Callback --> FullVideoAd skipped");
                        ToastUtils.show("需看完完整视频才能完成任务");
                    }
                });

                //设置下载的监听
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("广告下载监听", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("广告下载监听", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("广告下载监听", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("广告下载监听", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("广告下载监听", "onInstalled==,fileName=" + fileName + ",appName=" + appName);
                    }

                });
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.d("广告获取--》", "广告视频本地加载完成的回调");
                if (fullScreenVideoAd != null) {
                    // Needs fullScreenVideoAd from the earlier load callback; if the field was
                    // cleared by handleBack or onBackPressed, nothing is shown.
                    fullScreenVideoAd.showFullScreenVideoAd(ADActivity.this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                }
            }
        });
    }

    /**
     * 看完广告后调用
     */
    public final void requestTask() {
        // Shows the spinner and blocks handleBack before the request goes out, so closing the ad
        // cannot end the screen while the report is pending.
        this.showLoadingView();

        this.canFinish = false;

        Map<String, Object> params = new HashMap<>();

        try {
            // The launching intent carries a JSON string under "data" whose "type" is forwarded to
            // the server.
            String extra = this.getIntent().getStringExtra("data");
            JSONObject dataJSON = new JSONObject(extra);
            String type = dataJSON.getString("type");
            params.put("type", type);
        } catch (Exception e) {
            showErrorView();
            Logger.log("广告视频结果---> 解析报错" + e.toString());
        }


        this.pendingRequest = ApiClient.getInstance().finishTask(params, res -> {
            try {
                pendingRequest = null;
                JSONObject json = new JSONObject(res);
                Logger.log("广告视频结果---> " + res);
                // Re-opens exit as soon as any parseable response arrives. Only the non-success
                // branch below closes it again.
                canFinish = true;
                if (json.getInt("code") == 0) {// 成功
                    Analytics.getInstance().logEvent("广告视频结果", "成功");
                    ToastUtils.show("已完成任务，记得去提交打卡哦");
                    taskCompleted = true;
                    // When the ad is still open, the screen stays and onAdClose will finish it
                    // later with taskCompleted already true.
                    if (adClosed) {
                        handleBack();
                    }
                } else {
                    String msg = json.getString("msg");
                    // The server reports an already-finished day as an error, so that message is
                    // treated the same as success.
                    if (TextUtils.equals(msg, "今日任务已经完成")) {
                        ToastUtils.show("已完成任务，记得去提交打卡哦");
                        taskCompleted = true;
                        if (adClosed) {
                            handleBack();
                        }
                        return;
                    }
                    // Any other server message leaves the user on the error view, where the retry
                    // button reloads the ad.
                    this.canFinish = false;
                    this.showErrorView();
                    ToastUtils.show(json.getString("msg"));
                }
            } catch (Exception ex) {
                // A malformed response, such as a missing "code" or "msg", lands here and is
                // treated like a server failure.
                this.canFinish = false;
                this.showErrorView();
                Logger.log("广告视频结果--》 finishTask报错" + ex);
                ToastUtils.show(ex.toString());
                this.pendingRequest = null;
            }
        }, error -> {
            // On a network error, the request reference is cleared and handleBack is blocked; the
            // error view offers the reload.
            this.pendingRequest = null;
            //挡住返回键
            this.canFinish = false;
            this.showErrorView();
            ToastUtils.show(error.toString());
        });
    }

    /**
     * Maps the SDK's ad type code to a log label. For example, 1 gives the playable label with
     * "type=1" appended, and any code other than 0, 1 or 2 gets the unknown label.
     */
    public final String formatAdType(int type) {
        switch (type) {
            case 0:
                return "普通全屏视频，type=" + type;
            case 1:
                return "Playable全屏视频，type=" + type;
            case 2:
                return "纯Playable，type=" + type;
            default:
                return "未知类型+type=" + type;
        }
    }

    public final void showAdView() {
        showAdText.setVisibility(View.VISIBLE);
        loadingContent.setVisibility(View.GONE);
        loadingImage.setVisibility(View.GONE);
        errorContent.setVisibility(View.GONE);
        errorButton.setVisibility(View.GONE);
    }

    public final void showErrorView() {
        // Stops and drops the spinner animation so the next showLoadingView builds a fresh one.
        if (this.rotateAnimator != null) {
            this.rotateAnimator.cancel();
            this.rotateAnimator = null;
        }
        showAdText.setVisibility(View.GONE);
        loadingContent.setVisibility(View.GONE);
        loadingImage.setVisibility(View.GONE);
        errorContent.setVisibility(View.VISIBLE);
        errorButton.setVisibility(View.VISIBLE);
    }

    public final void showLoadingView() {
        showAdText.setVisibility(View.GONE);
        loadingContent.setVisibility(View.VISIBLE);
        loadingImage.setVisibility(View.VISIBLE);
        errorContent.setVisibility(View.GONE);
        errorButton.setVisibility(View.GONE);


        // The animator is created once per loading phase and reused while it stays non-null: one
        // full turn per 1000 ms, linear, repeating without end.
        if (loadingImage != null && this.rotateAnimator == null) {
            this.rotateAnimator = ObjectAnimator.ofFloat(loadingImage, "rotation", 0f, 360f); // 0到360度旋转
            this.rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE); // 无限循环
            this.rotateAnimator.setInterpolator(new LinearInterpolator()); // 线性动画
            this.rotateAnimator.setDuration(1000L); // 动画时长
        }

        rotateAnimator.start(); // 开始动画
    }

    @Override
    public void onBackPressed() {
        // Unlike handleBack, this ignores canFinish and always leaves, cancelling any pending
        // finishTask call so its callbacks do not run against a finished screen.
        if (this.pendingRequest != null) {
            this.pendingRequest.cancel();
        }
        if (this.fullScreenVideoAd != null) {
            this.fullScreenVideoAd = null;
        }

        if (this.rotateAnimator != null) {
            this.rotateAnimator.cancel();
            this.rotateAnimator = null;
        }

        super.finishWithResult(this.taskCompleted);
    }

}
