/*
 * Lets the user pick up to three screenshots, upload them to S3 and submit their URLs to the
 * server. A sample screenshot is also loaded and scaled to the view's width. submitScreenshot
 * chains fetching credentials, building the S3 client, uploading, joining the URLs and posting
 * them, in that order. The s3Config field carries the bucket name between steps. On success the
 * submit button is disabled and the screen closes after one second, returning ok, which is set
 * only by a successful submit.
 */
package com.zaldario.zeropay.activity.main;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.amazonaws.services.s3.AmazonS3Client;
import com.zaldario.zeropay.R;
import com.zaldario.zeropay.activity.base.BasePicActivity;
import com.zaldario.zeropay.view.JXToolBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import unnamed.ApiClient;
import unnamed.CredentialInfo;
import unnamed.ImageLoader;
import unnamed.S3Uploader;
import unnamed.ToastUtils;

public class AppStoreActivity extends BasePicActivity {


    public View submitBtn;
    /**
     * Returned by handleBack. It is true only after submitImageUrls' success callback, so leaving
     * early reports false.
     */
    public boolean ok = false;
    /**
     * Saved by the first step of the chain because the upload step, two stages later, needs its
     * bucket name.
     */
    public CredentialInfo s3Config;

    @Override
    public void initData() {
        ((JXToolBar) findViewById(R.id.appstore_activity_toolbar)).setBackClickListener(v -> handleBack());
        this.submitBtn = findViewById(R.id.appstore_activity_commit_btn);
        this.submitBtn.setOnClickListener(v -> submitScreenshot());
        loadScreenshot();

    }

    @Override
    public void handleBack() {
        super.finishWithResult(this.ok);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_store;
    }

    public final void finishDelayed() {
        // Closes the screen one second after success so the success toast can be seen.
        Handler handler = new Handler();
        handler.postDelayed(() -> runOnUiThread(() -> {
            handleBack();
        }), 1000L);

    }

    /**
     * Wraps the callback API in an Observable that emits once and completes on success, or errors
     * on failure.
     */
    public final Observable<Object> submitImageUrls(String urlStr) {

        return Observable.create(emitter -> {
            Log.d(logTag, "urlStr = " + urlStr);
            Map<String, Object> map = new HashMap<>();
            map.put("imgs", urlStr);
            // The chain only continues through onNext. An error callback ends it in
            // showSubmitFailed.
            ApiClient.getInstance().submitImages(map, json -> {
                Log.d(logTag, "json = " + json);
                this.ok = true;
                emitter.onNext("提交成功");
                emitter.onComplete();
            }, error -> {
                emitter.onError(error);
            });
        });

    }

    public final void submitScreenshot() {
        // Checks for an empty selection before the loading dialog opens, so no dialog is left open
        // when there is nothing to upload.
        if (imageAdapter.getData().size() <= 0) {
            ToastUtils.show("您未选择图片!");
            return;
        }

        showLoadingDialog();

        // Each flatMap starts only after the previous step emits. Any step that errors skips the
        // rest and goes straight to the error handler below.
        S3Uploader.getInstance().fetchCredentials().flatMap(credential -> {
            s3Config = (CredentialInfo) credential;
            return S3Uploader.getInstance().createS3Client(s3Config);
        }).flatMap(client -> {
            return S3Uploader.getInstance().uploadImages(imageAdapter.getData(), this.s3Config.getBucketName(), (AmazonS3Client) client);
        }).flatMap(urls -> {
            // The URL list from the upload is combined into the single "imgs" string that
            // submitImageUrls posts.
            return S3Uploader.getInstance().joinUrls((List<String>) urls);
        }).flatMap(joinedUrls -> {
            return submitImageUrls((String) joinedUrls);
        }).subscribe(suc -> {
            Log.d(logTag, "suc =" + suc);
            showSubmitSuccess();
        }, error -> {
            Log.e(logTag, "" + error.toString());
            showSubmitFailed();
        });
    }

    public final void loadScreenshot() {
        ImageView imageView = findViewById(R.id.appstore_activity_screen_shot);

        ImageLoader.getInstance().loadBitmap(this, "https://s3.cn-northwest-1.amazonaws.com.cn/bucket.example/screenshot.png", bitmap -> {
            int imageWidth = bitmap.getWidth();
            int imageHeight = bitmap.getHeight();
            int width = imageView.getMeasuredWidth();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // Keeps the bitmap's aspect ratio at the view's width. For example, a width of 1080
            // and a 750x1334 bitmap give 1080*1334/750 = 1920 after integer division.
            layoutParams.height = width * imageHeight / imageWidth;
            imageView.setLayoutParams(layoutParams);
            imageView.setImageBitmap(bitmap);
        });
    }

    public final void initRecycler(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recycler);
        // Caps the picker at three images before the base class builds the grid.
        maxSelectNum = 3;
        setupPictureGrid(savedInstanceState);
    }

    public final void showSubmitFailed() {
        // Posted to the UI thread because it is called from the subscription callbacks and changes
        // views.
        runOnUiThread(() -> {
            dismissLoadingDialog();
            ToastUtils.show("提交截图失败");
        });
    }

    public final void showSubmitSuccess() {
        runOnUiThread(() -> {
            dismissLoadingDialog();
            ToastUtils.show("提交截图成功");
            // Graying out and disabling the button stops a second submit during the one-second
            // delay before closing.
            submitBtn.setBackground(getResources().getDrawable(R.drawable.btn_bg_gray));
            submitBtn.setEnabled(false);
            finishDelayed();
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which in this activity triggers initData, so the picture grid
        // is set up after the toolbar and button.
        initRecycler(savedInstanceState);
    }
}
