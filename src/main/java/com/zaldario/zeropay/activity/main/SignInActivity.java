/*
 * One-tap check-in screen. A tap on the background icon or the text sends finishTask with the type
 * taken from the intent's data extra; a code 0 reply sets signedIn, disables those two views and
 * shows the signed state. handleBack returns signedIn to the opener as the result.
 */
package com.zaldario.zeropay.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldario.zeropay.R;
import com.zaldario.zeropay.activity.base.BaseJumpToActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.ApiClient;
import unnamed.Logger;
import unnamed.ToastUtils;

/**
 * 活动页点击签到类
 */
public class SignInActivity extends BaseJumpToActivity implements View.OnClickListener {
    public ImageView signInIcon;
    public ImageView bgCover;
    public ImageView bgSignInIcon;
    public TextView  signInText;
    /**
     * Set true only on a code 0 reply; handleBack returns it.
     */
    public boolean   signedIn = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    public void initData() {
        Analytics.getInstance().logEvent("进去签到界面");
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.click_the_sign_in);
        findViewById(R.id.iv_common_back).setOnClickListener(v -> handleBack());
        signInIcon = findViewById(R.id.iv_sign_in);
        bgCover = findViewById(R.id.bg_cover);
        bgSignInIcon = findViewById(R.id.iv_bg_sign_in);
        signInText = findViewById(R.id.tv_sign_in);
        signInIcon.setOnClickListener(this);
        bgSignInIcon.setOnClickListener(this);
        signInText.setOnClickListener(this);
    }

    @Override
    public void handleBack() {
        super.finishWithResult(signedIn);
    }

    /**
     * Hides the cover and relabels the text; the icons themselves are not changed here.
     */
    public final void showSignedState() {
        bgCover.setVisibility(View.GONE);
        signInText.setText("已签到");
    }

    /** 点击签到 */
    public final void signIn() {
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        // A parse failure is only logged, and the request is still sent with params lacking type.
        try{
            String data = getIntent().getStringExtra("data");
            JSONObject jsonData = new JSONObject(data);
            params.put("type", jsonData.getString("type"));
        } catch (Exception e) {
            Logger.error("点击签到---> 解析报错"+e.toString());
        }
        ApiClient.getInstance().finishTask(params, response -> {
            try {
                // Dismissed before parsing so a malformed reply still closes the dialog.
                dismissLoadingDialog();
                JSONObject jsonResponse = new JSONObject(response);
                if (jsonResponse.getInt("code") == 0) {
                    Analytics.getInstance().logEvent("点击签到", "成功");
                    ToastUtils.show("签到成功，记得去提交打卡哦");
                    signedIn = true;
                    // Disabling both tappable views stops a second sign-in from them.
                    bgSignInIcon.setEnabled(false);
                    signInText.setEnabled(false);
                    showSignedState();
                } else {
                    ToastUtils.show(jsonResponse.getString("msg"));
                }
            } catch (Exception e) {
                Logger.error("点击签到--》 finishTask报错" + e);
                ToastUtils.show(e.toString());
            }
        }, throwable -> {
            dismissLoadingDialog();
            ToastUtils.show(throwable.toString());
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only these two ids start a sign-in; clicks from any other view are ignored.
        if (id == R.id.iv_bg_sign_in || id == R.id.tv_sign_in) {
            signIn();
        }
    }
}
