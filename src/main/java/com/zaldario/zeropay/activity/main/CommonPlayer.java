/*
 * Plays a task video and lets the user submit the task once it has been watched. initData wires
 * the toolbar and the answer button, then posts loadVideoInfo so the fetch runs after layout. A
 * good fetch reveals the title and button, calls setupAnswerButton and starts playback. When
 * is_common is 1, the button stays disabled while the player's countdown callbacks post the
 * remaining seconds through messageHandler, and onComplete enables it again. submitTask sends the
 * task type from the intent's JSON "data" extra; a code 0 reply sets taskFinished, which
 * handleBack returns to the caller.
 */
package com.zaldario.zeropay.activity.main;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.zaldario.zeropay.R;
import com.zaldario.zeropay.activity.base.BaseJumpToActivity;
import com.zaldario.zeropay.bean.CommVideoResp;
import com.zaldario.zeropay.view.EmptyControlVideo;
import com.zaldario.zeropay.view.JXToolBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.VideoPlayerManager;
import unnamed.OnSafeClickListener;
import unnamed.ActivityStack;
import unnamed.NetworkUtils;
import unnamed.ToastUtils;
import unnamed.ApiClient;
import unnamed.Analytics;

/**
 * <p>
 * 视频播放页: is_common为1时,需等倒计时结束后才能点击提交任务
 */

public class CommonPlayer extends BaseJumpToActivity {
    public TextView titleView;
    public TextView descriptionView;
    public TextView tipView;
    public EmptyControlVideo videoPlayer;
    public String logTag = "zhu";
    public Button answerButton;
    /**
     * Receives countdown messages from the player listener and writes the remaining seconds onto
     * the answer button; the value comes as a string under the key surplus, defaulting to 0.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            String surplus = msg.getData().getString("surplus", "0");
            if (answerButton != null) {
                answerButton.setText(surplus + "秒");
            }
        }
    };
    /**
     * Passed to finishWithResult on back, so it stays false unless a finishTask reply with code 0
     * arrived while the button existed.
     */
    public boolean taskFinished = false;//是否完成任务

    @Override
    public int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    public void initData() {
        // Registered in ActivityStack here and removed in onDestroy, so the two calls stay paired.
        ActivityStack.getInstance().add(this);
        JXToolBar toolbar = findViewById(R.id.common_cl);
        toolbar.setBackClickListener(v -> handleBack());
        answerButton = findViewById(R.id.player_btn_answer);
        videoPlayer = findViewById(R.id.video_player);
        answerButton.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Analytics.getInstance().logEvent("点击回答问题");
                // Submission is refused with a toast while offline; otherwise submitTask runs.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.show("请打开网络!");
                    return;
                }
                submitTask();
            }
        });
        titleView = findViewById(R.id.player_video_title);
        descriptionView = findViewById(R.id.player_video_des);
        tipView = findViewById(R.id.player_video_tip);
        // Posting to the toolbar defers the analytics event and the video fetch until the view has
        // been laid out.
        toolbar.post(() -> {
            Analytics.getInstance().logEvent("进入活动看视频界面");
            loadVideoInfo();
        });
    }

    @Override
    public void handleBack() {
        // Pending countdown messages are dropped first, so none can update the button after
        // playback is torn down.
        messageHandler.removeCallbacksAndMessages(null);
        if (videoPlayer != null) {
            pauseVideo();
            // The player callback is cleared before releaseAll, so the released player reports
            // nothing back.
            videoPlayer.setVideoAllCallBack(null);
            VideoPlayerManager.releaseAll();
        }
        super.finishWithResult(taskFinished);
    }

    public final void setupAnswerButton(CommVideoResp commVideoResp) {
        if (commVideoResp.data == null) {
            return;
        }
        // is_common 1 makes the user wait out the countdown: the button is greyed and unclickable
        // until onComplete. Any other value makes it submittable at once and keeps its existing
        // background.
        if (commVideoResp.data.is_common == 1) {
            answerButton.setBackgroundResource(R.drawable.play_answer_btn_disable);
            answerButton.setClickable(false);

            videoPlayer.setListener(new EmptyControlVideo.CountdownListener() {
                @Override
                public void onCountdown(int countdown) {
                    Message message = Message.obtain();
                    Bundle bundle = new Bundle();
                    // A countdown of 15 becomes the string "15", which messageHandler shows as
                    // 15秒.
                    bundle.putString("surplus", countdown + "");
                    message.setData(bundle);
                    messageHandler.sendMessage(message);
                }

                @Override
                public void onComplete() {
                    // Queued countdown messages are dropped so a late one cannot overwrite the
                    // submit label set below.
                    messageHandler.removeCallbacksAndMessages(null);//移除消息
                    // Detaching the listener stops further callbacks after completion.
                    videoPlayer.setListener(null);
                    if (answerButton != null) {
                        answerButton.setClickable(true);
                        answerButton.setText("提交任务");
                        answerButton.setBackgroundResource(R.drawable.play_answer_btn);
                    }
                }
            });
        } else {
            answerButton.setText("提交任务");
        }
    }

    /**
     * 提交任务
     */
    public final void submitTask() {
        showLoadingDialog();
        // The request carries only type. If the data extra is missing or is not JSON with a type
        // field, the error is logged and the request goes out with empty params.
        Map<String, String> params = new HashMap<>();
        try {
            String data = getIntent().getStringExtra("data");
            JSONObject jsonObject = new JSONObject(data);
            params.put("type", jsonObject.getString("type"));
        } catch (Exception e) {
            Log.e(logTag, "解析报错" + e.toString());
        }
        // On code 0 the button is locked in a finished state and taskFinished is set; any other
        // code or an unparseable reply shows a toast and leaves taskFinished unchanged.
        ApiClient.getInstance().finishTask(params, str -> {
            try {
                dismissLoadingDialog();
                JSONObject jsonObject = new JSONObject(str);
                if (jsonObject.getInt("code") == 0) {//接口返回正常
                    if (answerButton != null) {
                        answerButton.setClickable(false);
                        answerButton.setBackgroundResource(R.drawable.play_answer_btn_disable);
                        answerButton.setText("任务已经完成");
                        taskFinished = true;
                    }
                } else {//服务器接口错误
                    ToastUtils.show("数据错误");
                }
            } catch (Exception e) {
                Log.e(logTag, "finishTask报错" + e);
                ToastUtils.show("数据错误!");
            }
        }, error -> {
            dismissLoadingDialog();
            ToastUtils.show("服务器错误!");
        });
    }

    public final void loadVideoInfo() {
        // Before the fetch only the cover and tip are visible; the title, description and button
        // stay hidden until valid data arrives.
        videoPlayer.showCover();
        titleView.setVisibility(View.GONE);
        descriptionView.setVisibility(View.GONE);
        tipView.setVisibility(View.VISIBLE);
        answerButton.setVisibility(View.GONE);
        //请求获取数据
        ApiClient.getInstance().fetchVideoInfo(str -> {
            try {
                dismissLoadingDialog();
                CommVideoResp commVideoResp = new Gson().fromJson(str, CommVideoResp.class);
                // A non-zero code or null data leaves the tip showing and the button hidden, so
                // the task cannot be submitted.
                if (commVideoResp.code == 0 && commVideoResp.data != null) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(commVideoResp.data.title);
                    descriptionView.setVisibility(View.VISIBLE);
                    descriptionView.setText("温馨提示:\n观看完视频后，要记得点击提交任务才算任务完成哦");
                    tipView.setVisibility(View.GONE);
                    answerButton.setVisibility(View.VISIBLE);
                    // Placeholder label: setupAnswerButton replaces it with the submit label, or
                    // with the remaining seconds when a countdown runs.
                    answerButton.setText("加载中");
                    setupAnswerButton(commVideoResp);
                    playVideo(commVideoResp.data.url);
                }
            } catch (Exception e) {
                Log.e(logTag, "报错： " + e);
                ToastUtils.show("数据错误!");
            }
        }, error -> {
            // On request failure the tip turns red and asks the user to go back; the button stays
            // hidden.
            tipView.setText("视频地址获取错误,请返回重试!");
            tipView.setTextColor(Color.parseColor("#E02020"));
        });
    }

    public final void playVideo(String url) {
        videoPlayer.setUp(url, true, "");
        videoPlayer.startPlayWithNetCheck();
    }

    public final void pauseVideo() {
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
    }


    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onDestroy() {
        super.onDestroy();
        // Clears the handler so no queued message reaches the destroyed views.
        messageHandler.removeCallbacksAndMessages(null);
        ActivityStack.getInstance().remove(this);
        videoPlayer.release();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Resumes playback only when online and the player exists; otherwise it shows the network
        // toast.
        if (NetworkUtils.isConnected()) {
            if (videoPlayer != null) {
                videoPlayer.onVideoResume();
                return;
            }
        }
        ToastUtils.show("请打开网络!");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing here pairs with onVideoResume in onRestart.
        pauseVideo();
    }
}
