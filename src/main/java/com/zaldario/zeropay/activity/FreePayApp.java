/*
 * Application subclass that, when the process starts, stores itself in a static field and then
 * initialises the activity stack, ad SDK, analytics SDK, preferences and analytics helpers in a
 * fixed order. getInstance returns null until onCreate has run.
 */
package com.zaldario.zeropay.activity;

import android.app.Application;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import unnamed.ActivityStack;
import unnamed.AdSdkHelper;
import unnamed.Analytics;
import unnamed.SpUtils;

public class FreePayApp extends Application {
    public static FreePayApp instance = null;

    public static FreePayApp getInstance() {
        return instance;
    }

    //初始化友盟组件
    public final void initUmengSdk() {
        UMConfigure.init(this, null, null, UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(true);
        UMConfigure.setEncryptEnabled(true);
        //设置页面采集模式：自动采集
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before any helper is initialised, so code run by those calls can already reach this
        // object through getInstance.
        instance = this;

        ActivityStack.getInstance().init(this);

        AdSdkHelper.init(this);

        initUmengSdk();

        SpUtils.init(this);

        Analytics.getInstance().init(this);
    }

}
