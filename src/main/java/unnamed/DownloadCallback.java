package unnamed;

import java.io.File;

/** What a download reports, on the main thread: progress in percent, then the file or the reason it failed. */
public interface DownloadCallback {
    void onFailure(String reason);

    void onProgress(int progress, long costLen, long totalLen);

    void onFinish(File file);
}
