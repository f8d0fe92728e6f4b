/* Part of the stand-in backend (see StubServer): the calls of one area of the app. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;

/**
 * WeChat-code login, the award list and claims (each award's claim answer is in the data file), the
 * avatar image, and the activity info a web page requests through the bridge.
 */
final class WebRoutes {
    private WebRoutes() {
    }

    static void register(StubServer server) {
        JsonObject data = StubServer.data("web");
        JsonArray awards = data.getAsJsonArray("awards");

        // The code stands for the WeChat user; the answer's data is the user as a JSON string.
        server.route("/login/wechat", request -> {
            String code = request.param("code");
            if (code == null || code.isEmpty()) {
                return StubServer.fail(1001, "缺少微信授权code");
            }
            server.list("logins").add(code);
            JsonObject user = data.getAsJsonObject("user").deepCopy();
            user.addProperty("token", "token-" + code);
            user.addProperty("avatar", server.baseUrl() + user.get("avatar").getAsString());
            return StubServer.ok(user.toString());
        });

        server.route("/web/avatar.png", request -> {
            StubServer.Raw raw = new StubServer.Raw();
            raw.contentType = "image/png";
            try (InputStream in = WebRoutes.class.getResourceAsStream("/stubdata/web/avatar.png")) {
                raw.body = in.readAllBytes();
            }
            return raw;
        });

        server.route("/award/list", request -> {
            JsonArray list = new JsonArray();
            for (JsonElement award : awards) {
                JsonObject item = award.getAsJsonObject().deepCopy();
                item.remove("claim");
                list.add(item);
            }
            return StubServer.ok(list);
        });

        // A claim gets the answer its award has in the data file; the claims are kept.
        server.route("/award/claim", request -> {
            String tag = request.param("tag");
            for (JsonElement award : awards) {
                if (award.getAsJsonObject().get("tag").getAsString().equals(tag)) {
                    server.list("claims").add(tag);
                    return award.getAsJsonObject().get("claim");
                }
            }
            return StubServer.fail(1101, "没有这个奖励");
        });

        server.route("/web/activity", request -> {
            for (JsonElement activity : data.getAsJsonArray("activities")) {
                if (activity.getAsJsonObject().get("id").getAsString().equals(request.param("id"))) {
                    return StubServer.ok(activity);
                }
            }
            return StubServer.fail(1201, "活动不存在");
        });
    }
}
