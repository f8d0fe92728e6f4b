/*
 * Plays a question video and lets the user answer it, then returns whether the answer was correct
 * to the screen that opened it. On start it asks the server how many answer attempts remain; if
 * any remain it fetches the video, and the title and answer button appear only once that data
 * arrives. The answer button checks the attempts again and opens an answer dialog built from
 * videoData. The chosen option is submitted with the question id and sign, and the response code
 * picks the result dialog: 0 marks the task answered, 1001 reloads a video or leaves when no
 * attempts remain, and any other code shows the server message. videoData is filled by loadVideo
 * and read by showAnswerDialog and submitAnswer, so answering depends on a loaded video.
 */
package com.zaldario.zeropay.activity.main;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldario.zeropay.R;
import com.zaldario.zeropay.activity.base.BaseJumpToActivity;
import com.zaldario.zeropay.bean.OnListener;
import com.zaldario.zeropay.bean.VideoResponse;
import com.zaldario.zeropay.view.EmptyControlVideo;
import com.zaldario.zeropay.view.JXToolBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ActivityStack;
import unnamed.ApiClient;
import unnamed.Analytics;
import unnamed.NetworkUtils;
import unnamed.OnSafeClickListener;
import unnamed.ToastUtils;
import unnamed.VideoPlayerManager;
import unnamed.TipDialog;
import unnamed.AnswerDialog;
import unnamed.HintDialogListener;

/**
 * 视频播放类
 */
public class PlayerActivity extends BaseJumpToActivity {
    /**
     * Replaced on each video fetch; submitAnswer reads its id, sign and option list, so it must be
     * set before the answer dialog can submit.
     */
    public VideoResponse.DataBean videoData;
    public TextView               titleView;
    public TextView               descriptionView;
    public TextView               tipView;
    public Button                 answerButton;
    public EmptyControlVideo      videoPlayer;
    /**
     * Used only by the log call for attempt-count parse errors.
     */
    public String                 logTag   = "zhu";
    /**
     * Set true only when the answer result code is 0; handleBack passes it to finishWithResult so
     * the opener learns whether the task was done.
     */
    public boolean                answered = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    public void initData() {
        ActivityStack.getInstance().add(this);
        JXToolBar toolbar = findViewById(R.id.common_cl);
        toolbar.setBackClickListener(v -> handleBack());
        answerButton = findViewById(R.id.player_btn_answer);
        videoPlayer = findViewById(R.id.video_player);
        // A tap checks the network first so no request is made while offline, then checks attempts
        // with true so a successful check opens the answer dialog instead of loading a video.
        answerButton.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Analytics.getInstance().logEvent("点击回答问题");
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.show("请打开网络!");
                    return;
                }
                checkAnswerCount(true);
            }
        });
        titleView = findViewById(R.id.player_video_title);
        descriptionView = findViewById(R.id.player_video_des);
        tipView = findViewById(R.id.player_video_tip);
        // Posted so the first check runs after initData returns; false means a successful check
        // loads the video rather than opening the answer dialog.
        toolbar.post(() -> {
            Analytics.getInstance().logEvent("进入活动看视频界面");
            checkAnswerCount(false);
        });
    }

    @Override
    public void handleBack() {
        // Playback is paused, the player callback cleared and all players released before the
        // answered flag is returned.
        if (videoPlayer != null) {
            pauseVideo();
            videoPlayer.setVideoAllCallBack(null);
            VideoPlayerManager.releaseAll();
        }
        super.finishWithResult(answered);
    }

    /**
     * 处理答案结果
     * <param>
     *     message 回答结果的JSON字符串
     * </param>
     */
    public final void handleAnswerResult(AnswerDialog answerDialog, String message) {
        // Any parse failure, such as a missing code or data field, is rethrown as
        // IllegalStateException; submitAnswer catches it and shows the error toast.
        try {
            JSONObject response = new JSONObject(message);
            int resultCode = response.getInt("code");
            TipDialog resultDialog = new TipDialog(PlayerActivity.this);
            // Default listener closes the screen from either button; the 1001 case replaces it
            // with one that may reload instead.
            resultDialog.setListener(new OnListener() {
                @Override
                public void onCacel() {
                    handleBack();
                }

                @Override
                public void onOK() {
                    handleBack();
                }
            });
            // Only code 0 is logged as correct, so 1001 and every other code are logged as wrong.
            Analytics.getInstance().logEvent("回答问题:", resultCode == 0 ? "正确" : "错误");
            switch (resultCode) {
                case 0:
                    // Set before the tip is shown so that the handleBack call from the tip's
                    // buttons returns true.
                    answered = true;
                    answerDialog.dismiss();
                    resultDialog.showTip("1", "回答正确", "已完成今日任务,记得回到活动页面提交打卡");
                    break;
                case 1001:
                    answerDialog.dismiss();
                    // data.time is the number of attempts left after this wrong answer; with 2 the
                    // tip closes and a new video loads, with 0 the screen closes and the tip tells
                    // the user to wait an hour.
                    int remainingTimes = response.getJSONObject("data").getInt("time");
                    resultDialog.setListener(new OnListener() {
                        @Override
                        public void onCacel() {
                            resultDialog.dismiss();
                            if (remainingTimes == 0) {
                                handleBack();
                            } else {
                                loadVideo();
                            }
                        }

                        @Override
                        public void onOK() {
                            resultDialog.dismiss();
                            if (remainingTimes == 0) {
                                handleBack();
                            } else {
                                loadVideo();
                            }
                        }
                    });
                    resultDialog.showTip("0", "回答错误", (remainingTimes == 0) ? "回答频繁，1小时后再来" : "");
                    break;
                default:
                    answerDialog.dismiss();
                    resultDialog.showTip("0", "提示", response.getString("msg") + "");
                    break;
            }
        } catch (Exception ex) {
            // The caller shows the error.
            throw new IllegalStateException(ex);
        }
    }

    /**
     * 检查是否还有回答次数
     * <param>
     * isShowAnswerDialog 是否显示回答对话框(true, false)
     * </param>
     */
    public final void checkAnswerCount(boolean isShowAnswerDialog) {
        // The loading dialog is dismissed on every branch below except the loadVideo path, where
        // loadVideo's callbacks close it.
        showLoadingDialog();
        ApiClient.getInstance().getAnswerTimes(message -> {
            try {
                JSONObject response = new JSONObject(message);
                if (response.getInt("code") == 0) {
                    int remainingTimes = response.getJSONObject("data").getInt("times");
                    // Worked cases: times 3 with true opens the answer dialog, times 3 with false
                    // loads the video, times 0 shows the blocking hint dialog either way.
                    if (remainingTimes > 0) {
                        if (isShowAnswerDialog) {
                            dismissLoadingDialog();
                            showAnswerDialog();
                        } else {
                            // The loading dialog stays up on this path; loadVideo's callbacks
                            // dismiss it.
                            loadVideo();
                        }
                    } else {
                        dismissLoadingDialog();
                        TipDialog hintDialog = new TipDialog(PlayerActivity.this);
                        hintDialog.setType(2);
                        hintDialog.setMessage("暂不能回答问题，请稍后再来\n" + "注：连续回答错误3次后，需从第3次错误时起1小时后才能继续回答");
                        // Inside this lambda, this is the activity itself.
                        hintDialog.setListener(new HintDialogListener(this));
                        hintDialog.show();
                    }
                } else {
                    dismissLoadingDialog();
                    ToastUtils.show(response.getString("msg"));
                }
            } catch (Exception e) {
                Log.e(logTag, "获取回答次数报错" + e);
                dismissLoadingDialog();
                ToastUtils.show("服务器数据错误!");
            }
        }, throwable -> {
            dismissLoadingDialog();
            ToastUtils.show("服务器错误!");
        });
    }

    /**
     * 加载视频
     */
    public final void loadVideo() {
        // Puts the screen into a waiting state in which only the tip text shows until the video
        // data arrives.
        videoPlayer.showCover();
        titleView.setVisibility(View.GONE);
        descriptionView.setVisibility(View.GONE);
        tipView.setVisibility(View.VISIBLE);
        answerButton.setVisibility(View.GONE);
        ApiClient.getInstance().getVideo(message -> {
            // Closes the loading dialog that checkAnswerCount(false) left open, on both success
            // and failure.
            dismissLoadingDialog();
            // 用json解析的方式解析string
            VideoResponse response = new Gson().fromJson(message, VideoResponse.class);
            videoData = response.data;
            // Views are revealed only for code 0 with data present; otherwise the tip stays
            // visible with whatever text it already has.
            if (response.code == 0 && videoData != null) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(videoData.title);
                descriptionView.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.GONE);
                answerButton.setVisibility(View.VISIBLE);
                playVideo(videoData.url);
            }
        }, throwable -> {
            // On a request failure the tip becomes red error text asking the user to go back and
            // retry.
            dismissLoadingDialog();
            tipView.setText("视频地址获取错误,请返回重试!");
            tipView.setTextColor(Color.parseColor("#E02020"));
        });
    }

    /**
     * 播放视频
     */
    public final void playVideo(String url) {
        videoPlayer.setUp(url, true, "");
        videoPlayer.startPlayWithNetCheck();
    }

    /**
     * 提交回答
     * <param>
     * index 最终答案的索引
     * </param>
     */
    public final void submitAnswer(AnswerDialog answerDialog, int index) {
        Map<String, String> params = new HashMap<>();
        // The id is sent as text, and answer is the option's own index field, not the list
        // position: position 1 sends option.get(1).index.
        params.put("question_id", videoData.id + "");
        params.put("answer", videoData.option.get(index).index);
        params.put("sign", videoData.sign);
        ApiClient.getInstance().submitAnswer(params, message -> {
            try {
                // A malformed result throws from handleAnswerResult into the catch below, so
                // pauseVideo runs only after a result was handled.
                handleAnswerResult(answerDialog, message);
                pauseVideo();
            } catch (Exception ex) {
                ToastUtils.show("服务器数据错误!");
            }
        }, throwable -> ToastUtils.show("服务器程序异常!"));
    }

    /**
     * 显示答案对话框
     */
    public final void showAnswerDialog() {
        final AnswerDialog dialog = new AnswerDialog(PlayerActivity.this);
        dialog.setData(videoData);
        dialog.setOnAnswerListener(new AnswerDialog.OnAnswerListener() {
            @Override
            public void onAnswer(int position) {
                submitAnswer(dialog, position);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    /**
     * 暂停视频
     */
    public final void pauseVideo() {
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onDestroy() {
        super.onDestroy();
        // Undoes the ActivityStack.add made in initData.
        ActivityStack.getInstance().remove(this);
        videoPlayer.release();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The video resumes only when the network is up and the player exists; every other case
        // shows the network toast.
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
        // Pauses whenever the screen stops being visible; onRestart resumes it.
        pauseVideo();
    }
}
