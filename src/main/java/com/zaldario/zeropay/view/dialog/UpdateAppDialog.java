/*
 * Shows a non-cancelable dialog that downloads an APK with a progress bar and hands the file to
 * the system installer. download() checks the URL, splits it with splitUrl into scheme plus host
 * and path, and writes to aaa.apk under FileConfig.downloadPath, overwriting any old file. The
 * callback shows each percentage, makes the dialog cancelable on failure, or on finish installs
 * the file or asks the listener to retry. The progress field carries the last percentage from
 * onProgress to onFinish, where only 100 counts as a complete download.
 */
package com.zaldario.zeropay.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldario.zeropay.R;
import com.zaldario.zeropay.activity.FreePayApp;

import java.io.File;

import unnamed.OnSafeClickListener;
import unnamed.ToastUtils;
import unnamed.FileConfig;
import unnamed.BaseDialog;
import unnamed.DownloadCallback;
import unnamed.DownloadManager;
import unnamed.DownloadRequest;

/**
 * 弹出框-应用程序更新
 */
public class UpdateAppDialog extends BaseDialog {
    @BindView(R.id.tv_info_importance)
    public TextView tvInfoImportance;
    @BindView(R.id.pb_update)
    public ProgressBar pbUpdate;
    @BindView(R.id.tv_update)
    public TextView tvUpdate;
    @BindView(R.id.handle_install)
    public Button handle_install;
    /**
     * Last percentage from onProgress; onFinish reads it to tell a full download from a partial
     * one.
     */
    public int progress = 0;
    public final Activity activity;
    /**
     * Log tag for the download messages.
     */
    public String tag = "zhu";
    public DownloadListener listener;

    public UpdateAppDialog(@NonNull Context context) {
        super(context);
        // The context must be an Activity, or this cast throws; installApk later starts the
        // installer from it.
        this.activity = (Activity) context;
        setCancelable(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_update;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this);

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    //安装APK 到手机
    public void installApk(File file, Activity activity) {
        if (file == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(FreePayApp.getInstance(), "com.zaldario.zeropay.FileProvider", file);

        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);

    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * The maximum is reset to 100 on every call, and a negative progress leaves the bar and the
     * text unchanged.
     */
    public final void showProgress(int progress) {
        pbUpdate.setMax(100);
        if (progress >= 0) {
            pbUpdate.setProgress(progress);
            tvUpdate.setText(progress + "%");
        }
    }

    //启动下载
    public void download(String url, boolean isInstall) {
        if (TextUtils.isEmpty(url)){
            ToastUtils.show("服务器数据解析错误!");
            return;
        }
        // A URL that contains "http" but no colon is rejected, for example "httphost.com/a.apk".
        if (url.contains("http")) {
            if (!url.contains(":")) {
                ToastUtils.show("下载地址开头错误!");
                return;
            }
        }
        DownloadManager downloadManager = DownloadManager.getInstance();
        DownloadRequest.Builder builder = new DownloadRequest.Builder(splitUrl(url)[0], splitUrl(url)[1], FileConfig.downloadPath + "/aaa.apk");
        builder.setOverwrite(true);
        downloadManager.download(builder.build(), new DownloadCallback() {
            @Override
            public void onFailure(String reason) {
                try {
                    Log.d(tag, "APK 下载失败");
                    // After a failure the dialog becomes cancelable so the user can leave it; any
                    // exception, including a null listener, is swallowed.
                    setCancelable(true);
                    tvUpdate.setText("下载失败,请退出应用后重试!");
                    listener.onFailure(reason);
                } catch (Exception e) {

                }

            }

            @Override
            public void onProgress(int progress, long costLen, long totalLen) {
                Log.d(tag, "下载进度-->" + progress);
                UpdateAppDialog.this.progress = progress;
                showProgress(progress);
            }

            @Override
            public void onFinish(File file) {
                Log.d(tag, "APK 下载onFinish--> " + file.getAbsolutePath());
                // Only a finish at 100 percent installs. When isInstall is true, an install button
                // also appears so the user can start the installer again, and installApk runs at
                // once in both branches.
                if (progress == 100) {
                    if (!isInstall) {
                        dismiss();
                    } else {
                        handle_install.setVisibility(View.VISIBLE);
                        handle_install.setOnClickListener(new OnSafeClickListener() {
                            @Override
                            public void onSafeClick(View v) {
                                installApk(file, activity);
                            }
                        });
                    }
                    installApk(file, activity);
                } else {
                    // A finish below 100 asks the listener to retry, which needs a listener to be
                    // set.
                    listener.onRetry();
                    dismiss();
                }
            }
        });
    }

    // 拆分下载地址为 [协议+主机, 路径]
    public final String[] splitUrl(String url) {
        String path;
        String domain;
        if (url.contains("http")) {
            String temp = url.substring(url.indexOf("//") + 2);
            int domainIndex = temp.indexOf("/");
            path = temp.substring(domainIndex);
            if (url.startsWith("https")) {
                int httpsIndex = domainIndex + 8;
                domain = url.substring(0, httpsIndex);
            } else {
                int httpIndex = domainIndex + 7;
                domain = url.substring(0, httpIndex);
            }
        } else {
            // 无协议头时默认补 http://
            int domainIndex = url.indexOf("/");
            domain = "http://" + url.substring(0, domainIndex);
            path = url.substring(domainIndex);
        }
        return new String[]{domain, path};
    }

    /**
     * onRetry is called when a download finishes below 100 percent, and onFailure with the
     * downloader's reason.
     */
    public interface DownloadListener {
        /**
         * 下载未完成
         */
        void onRetry();

        void onFailure(String msg);
    }
}
