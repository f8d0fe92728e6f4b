/*
 * Launch screen that requests one splash ad and then hands off to MainActivity through goToMain,
 * which starts it and finishes this activity. The ad is requested from onCreate. A load error, the
 * timeout, a null ad or a view that cannot be shown go straight to the main page, while a shown ad
 * moves on when it is skipped or its countdown ends. For download-type ads, download progress is
 * reported with toasts. jumpOnResume, set in onStop, makes the next onResume go to the main page,
 * so returning after leaving the splash (for example after tapping the ad) does not leave the user
 * on it.
 */
package com.zaldario.zeropay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.zaldario.zeropay.R;

import unnamed.WindowHelper;
import unnamed.AdSdkHelper;
import unnamed.ToastUtils;
import unnamed.Logger;

public class SplashActivity extends AppCompatActivity {

    public FrameLayout splashContainer;

    /**
     * Created from the shared ad manager in initSplash; loadSplashAd needs it set first.
     */
    public TTAdNative adNative;

    /**
     * False until the first onStop; from then on every onResume goes to the main page.
     */
    public boolean jumpOnResume;

    /**
     * 是否使用原生模板渲染样式
     */
    public boolean useExpressAd = true;


    public void initSplash() {

        splashContainer = findViewById(R.id.splash_container);


        adNative = AdSdkHelper.getAdManager().createAdNative(this);

        //加载开屏广告
        loadSplashAd();


    }


    public final void loadSplashAd() {

        //广告位id
        String codeId = "YOUR_SPLASH_CODE_ID";

        //创建开屏广告请求参数AdSlot
        AdSlot adSlot;
        // Template-rendered ads take an express view size and other ads an image size; both ask
        // for 1080 by 1920 pixels.
        if (useExpressAd) {
            //设置开屏view大小，单位像素
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId) //广告位id
                    .setExpressViewAcceptedSize(1080, 1920)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId) //广告位id
                    .setImageAcceptedSize(1080, 1920) //设置原生图片的大小
                    .build();
        }

        // The 3000 is the wait handed to the SDK; if no ad arrives in that time, onTimeout goes to
        // the main page.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @SuppressWarnings("Duplicates")
            @MainThread
            @Override
            public void onError(int code, String message) {

                Logger.log("开屏广告错误---》" + message);

                goToMain();
            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ad) {

                Logger.log ("开屏广告请求成功");

                // A null ad goes on to the main page, as a load error does.
                if (ad == null) {
                    goToMain();
                    return;
                }

                //获取SplashView
                View view = ad.getSplashView();
                // The view is added only while the activity is still alive and its container
                // exists, and removeAllViews keeps a single ad view. Otherwise it moves on at
                // once, though the listeners below are still attached.
                if (view != null && null != splashContainer && !SplashActivity.this.isFinishing()) {
                    splashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    splashContainer.addView(view);
                } else {
                    goToMain();
                }
                //设置广告交互监听
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                        Logger.log("开屏广告--->onAdClicked");


                    }

                    @Override
                    public void onAdShow(View view, int type) {

                        Logger.log("开屏广告--->onAdShow");


                    }

                    @Override
                    public void onAdSkip() {

                        Logger.log("开屏广告--->onAdSkip");

                        goToMain();
                    }

                    @Override
                    public void onAdTimeOver() {

                        Logger.log("开屏广告--->onAdTimeOver");

                        goToMain();
                    }
                });
                //下载类广告
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // Per-listener flag, so the in-progress toast appears once per download
                        // rather than on every progress callback, while pause, failure, finish and
                        // install toast each time.
                        public boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {

                                ToastUtils.show("下载中...");

                                Logger.log("开屏广告--->下载中");


                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            ToastUtils.show("下载暂停...");

                            Logger.log ("开屏广告--->下载暂停");

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                            ToastUtils.show("下载失败...");

                            Logger.log("开屏广告--->下载失败");


                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                            ToastUtils.show("下载完成...");

                            Logger.log ("开屏广告--->下载完成");

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                            ToastUtils.show("安装完成...");

                            Logger.log ("开屏广告--->安装完成");

                        }
                    });
                }

            }

            @MainThread
            @Override
            public void onTimeout() {
                goToMain();
            }
        }, 3000);
    }


    /**
     * 跳转到主页面
     */
    public final void goToMain() {

        // Finishing the splash after starting the main page means back from the main page does not
        // return to it.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        this.finish();
    }




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.setup(this);
        setContentView(R.layout.activity_splash);

        // The ad request starts right after the layout is set, because initSplash looks up the
        // container in that layout.
        initSplash();
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onResume() {
        //判断是否该跳转到主页面
        if (jumpOnResume) {
            // Checked before super.onResume; after a stop, coming back skips any remaining ad and
            // goes to the main page.
            goToMain();
        }
        super.onResume();
    }
    @Override
    public void onStop() {
        super.onStop();
        // Set on every stop, for example when a clicked ad opens another screen or the app goes to
        // the background, so the return is caught in onResume.
        jumpOnResume = true;
    }



}
