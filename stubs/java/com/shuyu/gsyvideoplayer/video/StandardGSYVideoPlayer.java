/* Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (not served): a FrameLayout that plays the url with android.media.MediaPlayer. */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;

import unnamed.PlaybackProgressListener;
import unnamed.VideoPlayerManager;

/**
 * Inflates getLayoutId() (which holds a "surface_container" for the picture), plays one url at a
 * time and reports each state to setStateAndUi and the position every 300 ms while playing.
 */
public abstract class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    public int mCurrentState = CURRENT_STATE_NORMAL;
    public long mCurrentPosition;
    public String mUrl;
    /** Set by the real player's swipe handling; this stand-in has no gestures, so they only keep what subclasses set. */
    public boolean mChangePosition;
    public boolean mChangeVolume;
    public boolean mBrightness;

    private MediaPlayer player;
    private boolean prepared;
    private SurfaceHolder display;
    private PlaybackProgressListener progressListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (player != null && mCurrentState == CURRENT_STATE_PLAYING) {
                int position = player.getCurrentPosition();
                int duration = player.getDuration();
                if (progressListener != null && duration > 0) {
                    // secProgress is fixed at 100 here, while the library reports the buffered
                    // percent in it.
                    progressListener.onProgress(position * 100 / duration, 100, position, duration);
                }
                handler.postDelayed(this, 300);
            }
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    public void init(Context context) {
        inflate(context, getLayoutId(), this);
        ViewGroup container = findViewById(getResources().getIdentifier("surface_container", "id", context.getPackageName()));
        SurfaceView surface = new SurfaceView(context);
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                display = holder;
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                display = null;
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
        container.addView(surface, 0);
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, title);
    }

    /**
     * Ignores cacheWithPlay and cachePath, so the url always plays straight from its source,
     * unlike the library, which can cache the video while it plays.
     */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        mUrl = url;
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setGSYVideoProgressListener(PlaybackProgressListener listener) {
        progressListener = listener;
    }

    /** The app only clears it: this stand-in reports to no such callback. */
    public void setVideoAllCallBack(VideoAllCallBack callBack) {
    }

    public void startPlayLogic() {
        startPrepare();
    }

    public void startPrepare() {
        VideoPlayerManager.getInstance().setCurrent(this);
        releasePlayer();
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> onPrepared());
        player.setOnCompletionListener(mp -> setStateAndUi(CURRENT_STATE_AUTO_COMPLETE));
        player.setOnErrorListener((mp, what, extra) -> {
            setStateAndUi(CURRENT_STATE_ERROR);
            return true;
        });
        if (display != null) {
            player.setDisplay(display);
        }
        setStateAndUi(CURRENT_STATE_PREPAREING);
        try {
            player.setDataSource(mUrl);
            player.prepareAsync();
        } catch (Exception e) {
            setStateAndUi(CURRENT_STATE_ERROR);
        }
    }

    public void onPrepared() {
        prepared = true;
        player.start();
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public void setStateAndUi(int state) {
        mCurrentState = state;
        handler.removeCallbacks(progressTick);
        if (state == CURRENT_STATE_PLAYING) {
            progressTick.run();
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            player.pause();
            mCurrentPosition = player.getCurrentPosition();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            player.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** Double tap: the real player toggles pause; this stand-in has no gestures. */
    public void touchDoubleUp() {
    }

    /** Swipe: the real player picks seek, volume or brightness here; this stand-in has no gestures. */
    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
    }

    public void release() {
        if (VideoPlayerManager.getInstance().current == this) {
            VideoPlayerManager.getInstance().current = null;
        }
        releasePlayer();
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressTick);
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
