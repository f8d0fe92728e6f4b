/*
 * Video player view built on GSYVideoPlayer's standard player, with its own layout of a
 * start/pause button, cover image, spinning progress view and remaining-time label. setUp wires
 * the buttons, shows the cover and installs a progress listener. That listener updates the label
 * and reports whole seconds left to an optional CountdownListener. setStateAndUi copies each state
 * into currentState, which isPlaying and isComplete read. It hides the start button while playing
 * and runs onPlayComplete on auto-complete. Touch seeking, volume and brightness gestures are
 * turned off, and so is double-tap pause.
 */
package com.zaldario.zeropay.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldario.zeropay.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;
import unnamed.NetworkUtils;
import unnamed.PlaybackProgressListener;
import unnamed.PlayerOption;
import unnamed.TimeUtils;
import unnamed.ToastUtils;
import unnamed.VideoPlayerManager;

public class EmptyControlVideo extends StandardGSYVideoPlayer {

    public ZhuProgress progressBar;

    public ImageView coverImage;

    public String tag = "zhu";

    public TextView timeText;

    public ImageView startBtn;

    public CountdownListener listener;

    /**
     * Holds the last state passed through setStateAndUi and is kept separately from the
     * superclass's own state.
     */
    public int currentState;

    public final boolean isPlaying() {
        return currentState == CURRENT_STATE_PLAYING;
    }

    public final boolean isComplete() {
        return currentState == CURRENT_STATE_AUTO_COMPLETE;
    }

    public void showCover() {
        coverImage.setVisibility(VISIBLE);
        // The placeholder image shows until setCover, called next in setUp, has loaded through
        // ImageLoader.
        coverImage.setImageResource(R.mipmap.cover_defult);
    }

    @Override
    public void init(Context context) {
        super.init(context);

        coverImage = findViewById(R.id.cover);

        timeText = findViewById(R.id.player_time);

        progressBar = findViewById(R.id.player_progressbar);
    }

    public final void log(String msg) {
        Log.d(tag, msg);
    }

    private void setTimetext(long mills) {
        // One second is taken off before formatting: 5000 ms left is formatted as 4000 ms.
        long newMills = mills - 1000;
        timeText.setText(TimeUtils.formatDuration(newMills));
    }

    private void setTimetextVisible(boolean visible) {
        timeText.setVisibility(visible ? VISIBLE : GONE);
    }

    private void setCover(String url) {
        ImageLoader.getInstance().load(getContext(), coverImage, url);
    }

    public final void enableAccurateSeek() {
        // Builds a one-item option list for enable-accurate-seek and hands it to
        // VideoPlayerManager.
        PlayerOption accurateSeek = new PlayerOption(4, "enable-accurate-seek", 1);
        List<PlayerOption> list = new ArrayList<>();
        list.add(accurateSeek);
        VideoPlayerManager.getInstance().setOptions(list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video;
    }

    public final void initClickListeners() {
        startBtn = findViewById(R.id.player_start_btn);
        startBtn.setVisibility(VISIBLE);

        // Without network it shows a toast and changes nothing. While playing it pauses and shows
        // the play icon. Otherwise a finished video starts again through startPlayWithNetCheck,
        // any other state resumes, and the icon becomes pause.
        startBtn.setOnClickListener(v -> {
            log("" + isPlaying());

            if (!NetworkUtils.isConnected()) {
                ToastUtils.show("请打开网络!");
                return;
            }

            if (isPlaying()) {
                onVideoPause();
                startBtn.setImageResource(R.mipmap.play_btn);
            } else {
                log("mCurrentPosition = " + mCurrentPosition);
                if (isComplete()) {
                    startPlayWithNetCheck();
                } else {
                    onVideoResume();
                }
                startBtn.setImageResource(R.mipmap.pause);
            }
        });

        View surfaceContainer = findViewById(R.id.surface_container);

        // Tapping the video toggles the start button and resets its icon to match the current
        // playing state.
        surfaceContainer.setOnClickListener(v -> {

            boolean showStartBtn = startBtn.getVisibility() == View.VISIBLE;

            startBtn.setVisibility(showStartBtn ? GONE : VISIBLE);

            if (isPlaying()) {
                startBtn.setImageResource(R.mipmap.pause);
            } else {
                startBtn.setImageResource(R.mipmap.play_btn);
            }
        });
    }

    public void startPlayWithNetCheck() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show("请打开网络!");
            return;
        }
        startPlayLogic();
    }

    public final void hideControls() {
        progressBar.setVisibility(GONE);
        coverImage.setVisibility(GONE);
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        enableAccurateSeek();
        initClickListeners();
        showCover();
        setCover(url);
        setTimetextVisible(true);
        setTimetext(getDuration());

        super.setGSYVideoProgressListener(new PlaybackProgressListener() {

            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                // Example: duration 30000 and position 12500 give leftTime 17500. The label then
                // formats 16500, and the listener receives 17 because integer division truncates.
                int leftTime = (duration - currentPosition);
                setTimetext(leftTime);
                if (listener != null) {
                    listener.onCountdown(leftTime / 1000);
                }
            }
        });

        return super.setUp(url, cacheWithPlay, cachePath, title);
    }

    /**
     * Restores the play button and hides the time label, then notifies the listener if one is set.
     */
    public void onPlayComplete() {
        log("on100");
        setTimetextVisible(false);
        startBtn.setVisibility(VISIBLE);
        startBtn.setImageResource(R.mipmap.play_btn);

        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void startPlayLogic() {
        super.startPlayLogic();
        // The button is hidden after the superclass has started playback. setStateAndUi hides it
        // again once the playing state arrives.
        startBtn.setVisibility(GONE);
    }

    @Override
    public void startPrepare() {
        // The spinner is shown before preparing starts. hideControls hides it 500 ms after
        // onPrepared.
        progressBar.setVisibility(VISIBLE);
        progressBar.startRotation();
        super.startPrepare();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        ((Activity) getContext()).runOnUiThread(() -> {
            log("onPrepared");
        });

        // The label is refreshed with the duration now that the media is prepared.
        setTimetext(getDuration());

        //播放准备就绪
        timeText.postDelayed(() -> {
            hideControls();
        }, 500);
    }

    @Override
    public void touchDoubleUp() {
        // 关闭双击暂停功能
    }

    @Override
    public void setStateAndUi(int state) {
        super.setStateAndUi(state);
        this.currentState = state;
        log("EmptyControlVideo.java state = " + state);

        // Only the playing and auto-complete states change the controls here. Every other state is
        // left to the superclass UI.
        if (state == CURRENT_STATE_PLAYING) {
            startBtn.setVisibility(GONE);
        } else if (state == CURRENT_STATE_AUTO_COMPLETE) {
            onPlayComplete();
        }
    }

    @Override
    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // Clearing the flags after super cancels whatever gesture the superclass picked for this
        // move.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //不给触摸快进，如果需要，屏蔽下方代码即可
        mChangePosition = false;

        //不给触摸音量，如果需要，屏蔽下方代码即可
        mChangeVolume = false;

        //不给触摸亮度，如果需要，屏蔽下方代码即可
        mBrightness = false;
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public EmptyControlVideo(Context context) {
        super(context);
        new Handler();
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Handler();
    }

    /**
     * onCountdown receives whole seconds left; onComplete fires when the state reaches
     * CURRENT_STATE_AUTO_COMPLETE.
     */
    public interface CountdownListener {
        void onCountdown(int leftSecond);

        void onComplete();
    }
}
