/*
 * A lazily made singleton that shares one OkHttpClient. download checks the target file, queues
 * the request and, on OkHttp's worker thread, streams the body into the file. Progress, finish and
 * failure are posted through a main-looper Handler. A file that already exists ends the call at
 * once with onFailure, unless the request allows overwriting.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Downloads a file over OkHttp, reporting the percentage each time it grows, on the main thread. */
public class DownloadManager {
    private static DownloadManager instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void download(DownloadRequest request, DownloadCallback callback) {
        File file = new File(request.filePath);
        // This early failure is reported synchronously on the calling thread, not posted to the
        // Handler like the others.
        if (file.exists() && !request.overwrite) {
            callback.onFailure("文件已存在: " + file);
            return;
        }
        client.newCall(new Request.Builder().url(request.url()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                mainHandler.post(() -> callback.onFailure(e.toString()));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // try-with-resources closes the body on every path. A non-2xx status or a null
                // body becomes an IOException, so it takes the same failure route as a broken
                // stream.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    save(body, file, callback);
                    // This is posted only after save returns, so onFinish queues behind every
                    // progress post.
                    mainHandler.post(() -> callback.onFinish(file));
                } catch (IOException e) {
                    mainHandler.post(() -> callback.onFailure(e.toString()));
                }
            }
        });
    }

    private void save(ResponseBody body, File file, DownloadCallback callback) throws IOException {
        // Missing folders are created here. The mkdirs result is not checked; a folder that cannot
        // be made shows up as the FileOutputStream's FileNotFoundException.
        file.getParentFile().mkdirs();
        long total = body.contentLength();
        long done = 0;
        // Starting below 0 lets the first chunk be reported even at 0 percent. With an unknown
        // length (contentLength -1), progress stays at -1 and nothing is reported.
        int reported = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                // Multiplying before dividing keeps the percent: 3000 of 8000 bytes gives 300000 /
                // 8000 = 37.
                int progress = total > 0 ? (int) (done * 100 / total) : -1;
                // A report is posted once per new whole percent rather than once per 8 KB chunk.
                if (progress > reported) {
                    reported = progress;
                    // done keeps changing, so its current value is copied for the lambda; progress
                    // and total are already effectively final.
                    long costLen = done;
                    mainHandler.post(() -> callback.onProgress(progress, costLen, total));
                }
            }
        }
    }
}
