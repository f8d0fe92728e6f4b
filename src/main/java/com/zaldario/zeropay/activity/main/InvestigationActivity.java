/*
 * Shows a survey screen. initData fetches the survey URL, the enter button opens it in an external
 * viewer, and the commit button reports completion to the server. url stays null until
 * fetchInvestigationUrl answers with code 0, so tapping enter before that shows the
 * configuration-error toast. After a successful submit, committed is set and handleBack runs one
 * second later, returning committed to the caller.
 */
package com.zaldario.zeropay.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zaldario.zeropay.R;
import com.zaldario.zeropay.activity.base.BaseJumpToActivity;
import com.zaldario.zeropay.view.JXToolBar;

import org.json.JSONObject;

import unnamed.ToastUtils;
import unnamed.ApiClient;

/**
 * <p>
 * 调查问卷页面
 */

public class InvestigationActivity extends BaseJumpToActivity {
    public View commitButton;
    public String url;
    public String logTag = "zhu";
    /**
     * Result returned by handleBack; it becomes true only after a submitInvestigation reply with
     * code 0.
     */
    public boolean committed;

    @Override
    public int getLayoutId() {
        return R.layout.activity_investigation;
    }

    @Override
    public void initData() {
        JXToolBar toolbar = findViewById(R.id.investiga_activity_toolbar);
        toolbar.setBackClickListener(v -> handleBack());
        findViewById(R.id.investiga_activity_enter).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(url)) {
                try {
                    if (!url.contains("http")) {
                        url = "http://" + url;
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    // Any exception from parsing or starting the activity, such as having no app
                    // to handle the URI, is caught and shown as a configuration-error toast.
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e(logTag, e.toString());
                    ToastUtils.show("服务端,配置跳转链接错误!");
                }
            } else {
                ToastUtils.show("服务端配置跳转链接错误!");
            }
        });
        commitButton = findViewById(R.id.investiga_commit_btn);
        commitButton.setOnClickListener(view -> submitCommit());

        // A non-zero code or a malformed reply leaves url unset, without any message to the user.
        ApiClient.getInstance().fetchInvestigationUrl(str -> {
            try {
                JSONObject jsonObject = new JSONObject(str);
                if (jsonObject.getInt("code") == 0) {
                    url = jsonObject.getJSONObject("data").getString("url");
                }
            } catch (Exception e) {
            }
        }, error -> {
            ToastUtils.show("服务端错误,请稍后重试!");
        });
    }

    @Override
    public void handleBack() {
        super.finishWithResult(committed);
    }

    public final void finishDelayed() {
        // handleBack runs one second after the success toast, on the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            runOnUiThread(() -> handleBack());
        }, 1000);
    }

    public final void submitCommit() {
        ApiClient.getInstance().submitInvestigation(str -> {
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        if (jsonObject.getInt("code") == 0) {
                            // Disabling the button blocks a second submit while the delayed close
                            // is pending.
                            commitButton.setEnabled(false);
                            ToastUtils.show("提交成功!");
                            committed = true;
                            finishDelayed();
                        } else {
                            committed = false;
                        }
                    } catch (Exception e) {
                        ToastUtils.show("服务端错误1,请稍后重试!");
                    }
                },
                error -> {
                    ToastUtils.show("服务端错误,请稍后重试!");
                });
    }
}
