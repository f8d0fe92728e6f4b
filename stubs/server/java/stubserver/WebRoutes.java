/* Part of the stand-in backend (see StubServer): the calls of one area of the app. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * WeChat-code login, the award list and claims (each award's claim answer is in the data file) and the
 * avatar image.
 */
final class WebRoutes {
    private WebRoutes() {
    }

    static void register(StubServer server) {
        JsonObject data = StubServer.data("web");
        JsonArray awards = data.getAsJsonArray("awards");
        JsonObject template = data.getAsJsonObject("user");
        AtomicInteger nextId = new AtomicInteger(template.get("user_id").getAsInt());

        // The code stands for the WeChat user: its first login makes the user (ids counting from the
        // data file's), a later one gives the same user and token. The answer's data is the user as a
        // JSON string.
        server.route("/login/wechat", request -> {
            String code = request.param("code");
            if (code == null || code.isEmpty()) {
                return StubServer.fail(1001, "缺少微信授权code");
            }
            server.list("logins").add(code);
            JsonObject user = server.users.computeIfAbsent("token-" + code, token -> {
                JsonObject made = template.deepCopy();
                int id = nextId.getAndIncrement();
                made.addProperty("user_id", id);
                made.addProperty("name", template.get("name").getAsString() + id);
                made.addProperty("token", token);
                made.addProperty("avatar", server.baseUrl() + template.get("avatar").getAsString());
                return made;
            });
            return StubServer.ok(user.toString());
        });

        server.files("/web", "web", "image/png");

        server.route("/award/list", request -> {
            JsonArray list = new JsonArray();
            for (JsonElement award : awards) {
                JsonObject item = award.getAsJsonObject().deepCopy();
                item.remove("claim");
                list.add(item);
            }
            return StubServer.ok(list);
        });

        // An award with an answer in the data file (timed out, sent, paid, card to correct, ...) gets
        // it; an open one needs the card the bank area keeps as "bank:<token>", and then succeeds.
        server.route("/award/claim", request -> {
            String tag = request.param("tag");
            for (JsonElement award : awards) {
                if (award.getAsJsonObject().get("tag").getAsString().equals(tag)) {
                    server.list("claims").add(tag);
                    if (award.getAsJsonObject().has("claim")) {
                        return award.getAsJsonObject().get("claim");
                    }
                    Object card = server.store.get("bank:" + request.token);
                    if (card == null) {
                        return StubServer.fail(1102, "请先绑定银行卡");
                    }
                    Map<String, Object> answer = StubServer.ok(card);
                    answer.put("msg", "申请成功，奖励将在3个工作日内发放到您的银行卡");
                    return answer;
                }
            }
            return StubServer.fail(1101, "没有这个奖励");
        });
    }
}
