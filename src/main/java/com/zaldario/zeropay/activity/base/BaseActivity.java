/*
 * Base screen that locks portrait orientation, keeps the screen on, and stays registered with the
 * activity stack and the default EventBus while alive. onCreate sets the content view from
 * getLayoutId before calling initData, so subclasses can look up their views there. EventMsg
 * events arrive on the main thread through onGetMessage and are forwarded to onEventMessage, which
 * subclasses override. showLoadingDialog, dismissLoadingDialog and onDestroy all use one loading
 * dialog, created the first time it is shown.
 */
package com.zaldario.zeropay.activity.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zaldario.zeropay.bean.EventMsg;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityStack;
import unnamed.LoadingDialog;
import unnamed.NetworkUtils;
import unnamed.ToastUtils;
import unnamed.WindowHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created on the first showLoadingDialog call and reused after that; stays null if no dialog
     * was ever shown.
     */
    public LoadingDialog progressDialog;

    public void showLoadingDialog() {
        // No dialog is shown for an activity that is finishing or destroyed, because its window is
        // going away.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 最小化处理,忽略参数,始终将任务移到后台
     */
    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        return super.moveTaskToBack(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        WindowHelper.setup(this);
        ActivityStack.getInstance().add(this);
        setContentView(getLayoutId());
        keepScreenOn();
        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
        // Runs last, after the layout is set and EventBus registration is done, so subclasses can
        // find views here and may already receive events.
        initData();
    }


    public final void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public abstract int getLayoutId();

    //初始化布局完成
    public abstract void initData();

    @Override
    public void onDestroy() {
        // A dialog whose dismiss was skipped while finishing would outlive the window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().remove(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventMsg eventMsg) {
        onEventMessage(eventMsg);
    }

    public void onEventMessage(EventMsg eventMsg) {
    }

    /**
     * Returns whether the device is connected and shows a toast when it is not, so callers only
     * need to stop on false.
     */
    public boolean checkNetwork() {
        if (NetworkUtils.isConnected()) {
            return true;
        } else {
            ToastUtils.show("当前无网络!");
            return false;
        }
    }

    public void dismissLoadingDialog() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
