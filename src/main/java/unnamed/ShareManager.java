/*
 * Fetches the optional thumbnail over OkHttp, shrinks it to a small JPEG, and then moves to the
 * main thread to build and send the WeChat request. share() returns a Share at once, and the
 * outcome reaches it later through finish. A callback attached before or after that moment still
 * hears the outcome. A failed or unreadable thumbnail does not stop the share: the page is sent
 * without one.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaldario.zeropay.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shares a web page to WeChat through the WeChat SDK: fetches the thumbnail, then sends a
 * SendMessageToWX request to the channel (a WeChat scene); the share's callback hears whether
 * WeChat took the request.
 */
public class ShareManager {
    /**
     * Width and height in pixels; the image is scaled to this square whatever its proportions.
     */
    private static final int THUMB_SIZE = 120;

    private static ShareManager instance;
    /**
     * Each send is posted here, so the SDK calls and finish run on the main thread even when
     * OkHttp answers on its own thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /** One share under way; its callback may be set after it has ended. */
    public static class Share {
        private ShareCallback callback;
        private boolean done;
        private boolean sent;
        private String message;

        public void setCallback(ShareCallback callback) {
            this.callback = callback;
            // The share may have ended before the caller attached its callback; replaying the
            // stored result keeps that outcome from being lost.
            if (done) {
                callback.onResult(sent, message);
            }
        }

        /**
         * Records the outcome first, so a setCallback that comes later can replay it.
         */
        void finish(boolean sent, String message) {
            this.done = true;
            this.sent = sent;
            this.message = message;
            if (callback != null) {
                callback.onResult(sent, message);
            }
        }
    }

    public Share share(Activity activity, String url, String title, String desc, String thumbUrl, int channel) {
        Share share = new Share();
        // With no thumbnail URL the send is still posted rather than run inline, so the caller
        // gets the Share back before any result arrives.
        if (TextUtils.isEmpty(thumbUrl)) {
            mainHandler.post(() -> send(activity, share, url, title, desc, null, channel));
            return share;
        }
        ApiClient.getInstance().client.newCall(new Request.Builder().url(thumbUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Logger.error("share thumbnail failed: " + e);
                mainHandler.post(() -> send(activity, share, url, title, desc, null, channel));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // A non-2xx answer, a missing body or bytes that don't decode all give a null
                // thumbnail.
                byte[] thumb = response.isSuccessful() && response.body() != null ? thumbnail(response.body().bytes()) : null;
                mainHandler.post(() -> send(activity, share, url, title, desc, thumb, channel));
            }
        });
        return share;
    }

    /** The image scaled to the thumbnail size as JPEG bytes (WeChat limits a thumbnail to 32 KB); null if it isn't one. */
    private static byte[] thumbnail(byte[] image) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        if (bitmap == null) {
            return null;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }

    private void send(Activity activity, Share share, String url, String title, String desc, byte[] thumb, int channel) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WXEntryActivity.APP_ID, true);
        api.registerApp(WXEntryActivity.APP_ID);
        // Without WeChat installed no request is built, and the callback gets the not-installed
        // message.
        if (!api.isWXAppInstalled()) {
            share.finish(false, "您的设备未安装微信客户端");
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        message.description = desc;
        message.thumbData = thumb;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The tag only has to differ between requests: "webpage" followed by the current
        // millisecond count.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = channel;
        // sendReq reports only whether the request reached WeChat, not whether the user finished
        // sharing. A false result passes the failure text to the callback.
        boolean sent = api.sendReq(req);
        share.finish(sent, sent ? null : "分享失败!");
    }
}
