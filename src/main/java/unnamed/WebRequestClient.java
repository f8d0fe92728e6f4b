package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The JS bridge's "request": performs the HTTP request a page describes as JSON,
 * {"url": ..., "method": "GET" or "POST", "headers": {...}, "data": {...}}. A url without a scheme is a
 * path on ApiClient.baseUrl; GET sends data as the query, POST as a JSON body. The body of a 2xx answer
 * goes to success, anything else to error, both on the main thread.
 */
public class WebRequestClient {
    private static WebRequestClient instance;

    public static synchronized WebRequestClient getInstance() {
        if (instance == null) {
            instance = new WebRequestClient();
        }
        return instance;
    }

    public void request(String json, ApiClient.OnSuccess success, ApiClient.OnError error) {
        Request request;
        try {
            request = build(new JSONObject(json));
        } catch (JSONException | IllegalArgumentException e) {
            error.onError(e);
            return;
        }
        ApiClient.getInstance().enqueue(request, success, error);
    }

    private Request build(JSONObject json) throws JSONException {
        String url = json.getString("url");
        if (!url.startsWith("http")) {
            url = ApiClient.baseUrl + (url.startsWith("/") ? "" : "/") + url;
        }
        JSONObject data = json.optJSONObject("data");
        Request.Builder builder = new Request.Builder();
        if ("POST".equalsIgnoreCase(json.optString("method", "GET"))) {
            builder.url(url).post(RequestBody.create(data == null ? "{}" : data.toString(), ApiClient.JSON));
        } else {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            if (data != null) {
                for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    query.addQueryParameter(key, data.getString(key));
                }
            }
            builder.url(query.build());
        }
        JSONObject headers = json.optJSONObject("headers");
        if (headers != null) {
            for (Iterator<String> keys = headers.keys(); keys.hasNext(); ) {
                String key = keys.next();
                builder.header(key, headers.getString(key));
            }
        }
        return builder.build();
    }
}
