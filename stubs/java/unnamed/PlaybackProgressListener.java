/* Stand-in for GSYVideoPlayer's GSYVideoProgressListener (not served). */
package unnamed;

/** Told while a video plays; positions are in milliseconds, progress in percent. */
public interface PlaybackProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
