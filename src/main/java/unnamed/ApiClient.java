/*
 * Wraps one OkHttpClient and sends every backend call as a JSON POST to baseUrl plus a path, with
 * an interceptor adding the current token to each request. Each call method only picks a path and
 * builds a parameter map, then goes through post and enqueue. Those run the request on OkHttp's
 * threads and hand the result to the main thread through a Handler. post returns a RequestHandle,
 * and a cancelled handle stops the callback from running. The class also reads the current user id
 * and the last opened activity id from stored state.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.zaldario.zeropay.bean.User;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The backend client: one method per call, each a JSON POST to a path under {@link #baseUrl}.
 * The stored user token goes with each request in the "token" header. Answers reach the caller
 * on the main thread: the body string on success, the Throwable on failure.
 */
public class ApiClient {

    /** The backend's address; the real host is not known, tests point it at the stand-in server. */
    public static String baseUrl = "https://api.example";

    /**
     * The UTF-8 JSON content type used for every request body.
     */
    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public interface OnSuccess {
        void onSuccess(String body);
    }

    public interface OnError {
        void onError(Throwable throwable);
    }

    /**
     * Created lazily in getInstance under the class lock; the public constructor lets a caller
     * supply its own OkHttpClient instead.
     */
    private static ApiClient instance;

    public final OkHttpClient client;
    /**
     * Bound to the main looper, so every success and error callback runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ApiClient(OkHttpClient client) {
        this.client = client;
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            // The interceptor is built inside the lambda, so the token is read on every request
            // and a login or logout takes effect without rebuilding the client. Connecting waits
            // up to 15 seconds and reading up to 30.
            instance = new ApiClient(new OkHttpClient.Builder()
                    // the token stored at the time of each request
                    .addInterceptor(chain -> new TokenInterceptor(User.getInstance().getTokenFromSP()).intercept(chain))
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build());
        }
        return instance;
    }

    /** Posts params as JSON to path; the answer is delivered on the main thread. */
    public RequestHandle post(String path, Map<String, ?> params, OnSuccess success, OnError error) {
        // A null params map is sent as an empty JSON object, so calls without parameters still
        // post a valid body.
        String json = new Gson().toJson(params == null ? Collections.emptyMap() : params);
        Request request = new Request.Builder()
                .url(baseUrl + path)
                .post(RequestBody.create(json, JSON))
                .build();
        return enqueue(request, success, error);
    }

    /** Sends request; the body of a 2xx answer goes to success, anything else to error, on the main thread. */
    public RequestHandle enqueue(Request request, OnSuccess success, OnError error) {
        Call call = client.newCall(request);
        // The handle is created before enqueueing, so both OkHttp callbacks can check it when they
        // deliver.
        RequestHandle handle = new RequestHandle(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call c, @NonNull IOException e) {
                deliver(handle, () -> error.onError(e));
            }

            @Override
            public void onResponse(@NonNull Call c, @NonNull Response response) throws IOException {
                // The body is read here on the OkHttp thread, because string() blocks; a missing
                // body becomes "".
                String body = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    deliver(handle, () -> success.onSuccess(body));
                } else {
                    // A non-2xx answer becomes an IOException carrying the status code and body,
                    // such as "HTTP 404: ..." with the body text, so callers handle every failure
                    // through error.
                    IOException e = new IOException("HTTP " + response.code() + ": " + body);
                    deliver(handle, () -> error.onError(e));
                }
            }
        });
        return handle;
    }

    private void deliver(RequestHandle handle, Runnable action) {
        mainHandler.post(() -> {
            // The cancel check runs on the main thread at delivery time, so cancelling after the
            // answer arrived but before it ran still drops the callback.
            if (!handle.isCancelled()) {
                action.run();
            }
        });
    }

    /**
     * Builds a mutable one-entry map, so callers such as reportClick can add more keys.
     */
    private static Map<String, Object> param(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * Used for fire-and-forget calls: a failure is only logged.
     */
    private static final OnError IGNORE = throwable -> Logger.error("request failed: " + throwable);

    public int getCurrentUserId() {
        User user = User.getInstance().getUserObj();
        // 0 stands for no signed-in user.
        return user == null ? 0 : user.user_id;
    }

    /** The id of the activity whose card was opened last (see reportClick). */
    public int getCurrentActivityId() {
        return (int) SpUtils.get("currentActivityId", 0);
    }

    public void reportClick(int activityId, String domain) {
        // The id is stored before the request is sent, so getCurrentActivityId reflects the click
        // even if the report fails.
        SpUtils.put("currentActivityId", activityId);
        Map<String, Object> params = param("id", activityId);
        params.put("domain", domain);
        // The success body is ignored.
        post("/index/click", params, body -> { }, IGNORE);
    }

    public void requestIndexData(OnSuccess success, OnError error) {
        post("/index", null, success, error);
    }

    public void getDailyList(Map<String, ?> params, OnSuccess success, OnError error) {
        post("/daily/list", params, success, error);
    }

    public void getDetail(int id, OnSuccess success, OnError error) {
        post("/daily/detail", param("id", id), success, error);
    }

    public void getComments(Map<String, ?> params, OnSuccess success, OnError error) {
        post("/daily/comments", params, success, error);
    }

    public void postComment(Map<String, ?> params, OnSuccess success, OnError error) {
        post("/daily/comment", params, success, error);
    }

    public void getPersonalScore(int id, OnSuccess success, OnError error) {
        post("/daily/score/get", param("id", id), success, error);
    }

    public void postScore(Map<String, ?> params, OnSuccess success, OnError error) {
        post("/daily/score", params, success, error);
    }

    /**
     * Unlike the other call methods, this one returns its handle, so the caller can cancel a
     * pending task completion.
     */
    public RequestHandle finishTask(Map<String, ?> params, OnSuccess success, OnError error) {
        return post("/task/finish", params, success, error);
    }

    public void getAnswerTimes(OnSuccess success, OnError error) {
        post("/video/times", null, success, error);
    }

    public void getVideo(OnSuccess success, OnError error) {
        post("/video/get", null, success, error);
    }

    public void submitAnswer(Map<String, ?> params, OnSuccess success, OnError error) {
        post("/video/answer", params, success, error);
    }

    public void fetchVideoInfo(OnSuccess success, OnError error) {
        post("/video/common", null, success, error);
    }

    public void fetchInvestigationUrl(OnSuccess success, OnError error) {
        post("/investigation/url", null, success, error);
    }

    public void submitInvestigation(OnSuccess success, OnError error) {
        post("/investigation/submit", null, success, error);
    }

    public void submitImages(Map<String, ?> params, OnSuccess success, OnError error) {
        post("/appstore/submit", params, success, error);
    }

    public void getRedPacketUrl(OnSuccess success, OnError error) {
        post("/redpacket/url", null, success, error);
    }

    public void getTravelList(OnSuccess success, OnError error) {
        post("/travel/list", null, success, error);
    }

    public void getTravelDetails(int id, OnSuccess success, OnError error) {
        post("/travel/details", param("id", id), success, error);
    }

    public void getAttractions(OnSuccess success, OnError error) {
        post("/travel/attractions", null, success, error);
    }

    public void submitTravel(Map<String, ?> params, OnSuccess success, OnError error) {
        post("/travel/submit", params, success, error);
    }

    public void getSignRecords(OnSuccess success, OnError error) {
        post("/sign/records", null, success, error);
    }

    public void getAwardList(OnSuccess success, OnError error) {
        post("/award/list", null, success, error);
    }

    public void claimAward(Map<String, ?> params, OnSuccess success, OnError error) {
        post("/award/claim", params, success, error);
    }

    public void bindBankCard(Map<String, ?> params, OnSuccess success, OnError error) {
        post("/bank/bind", params, success, error);
    }

    public void checkUpdate(OnSuccess success, OnError error) {
        post("/update/check", null, success, error);
    }

    public void loginByWeChatCode(String code, OnSuccess success, OnError error) {
        post("/login/wechat", param("code", code), success, error);
    }
}
