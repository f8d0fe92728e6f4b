/* Stand-in for GSYVideoPlayer's GSYVideoManager (not served): the shared options and the one player playing. */
package unnamed;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/** One video plays at a time: a player that starts releases the one before it. */
public class VideoPlayerManager {
    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();

    /** Kept as given: android.media.MediaPlayer takes no such options. */
    public List<PlayerOption> options = new ArrayList<>();
    public StandardGSYVideoPlayer current;

    public static VideoPlayerManager getInstance() {
        return INSTANCE;
    }

    public void setOptions(List<PlayerOption> options) {
        this.options = options;
    }

    public void setCurrent(StandardGSYVideoPlayer player) {
        if (current != null && current != player) {
            current.release();
        }
        current = player;
    }

    /** Releases the player playing, if any. */
    public static void releaseAll() {
        if (INSTANCE.current != null) {
            INSTANCE.current.release();
        }
    }
}
