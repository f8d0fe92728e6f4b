/* Part of the stand-in backend (see StubServer): the home feed and its click report, the daily list, the update check, the APK, images and the pages the feed links to. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class StartRoutes {
    private StartRoutes() {
    }

    static void register(StubServer server) {
        // "{base}" in the data file stands for this server's address
        JsonObject data = StubServer.GSON.fromJson(
                StubServer.data("start").toString().replace("{base}", server.baseUrl()), JsonObject.class);

        server.route("/index", request -> StubServer.ok(data.get("index")));

        server.route("/index/click", request -> {
            server.<Map<String, Object>>list("index_clicks").add(request.params);
            return StubServer.ok(null);
        });

        // status -1 is every activity; pages count from 1
        server.route("/daily/list", request -> {
            int status = request.intParam("status", -1);
            int page = request.intParam("page", 1);
            int pageSize = request.intParam("pageSize", 15);
            JsonArray matching = new JsonArray();
            for (JsonElement item : data.getAsJsonArray("daily")) {
                if (status == -1 || item.getAsJsonObject().get("status").getAsInt() == status) {
                    matching.add(item);
                }
            }
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * pageSize; i < Math.min(page * pageSize, matching.size()); i++) {
                rows.add(matching.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("current_page", page);
            answer.addProperty("last_page", Math.max(1, (matching.size() + pageSize - 1) / pageSize));
            answer.addProperty("total", matching.size());
            answer.addProperty("per_page", pageSize);
            answer.add("data", rows);
            return StubServer.ok(answer);
        });

        server.route("/update/check", request -> StubServer.ok(data.get("update")));

        // the new version's APK: apk_size bytes of a zip-like file, sent with its Content-Length
        server.route("/download/*", request -> {
            StubServer.Raw raw = new StubServer.Raw();
            raw.contentType = "application/vnd.android.package-archive";
            raw.body = new byte[data.get("apk_size").getAsInt()];
            raw.body[0] = 'P';
            raw.body[1] = 'K';
            return raw;
        });

        // the page a card or banner opens (and its rule page): a plain page naming its path
        server.route("/start/page/*", request -> {
            StubServer.Raw raw = new StubServer.Raw();
            raw.contentType = "text/html; charset=utf-8";
            raw.body = ("<html><body><h1>" + request.path + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            return raw;
        });

        server.files("/start/img", "start", "image/png");
    }
}
