/* Part of the stand-in backend (see StubServer): the travel notes - list, details, places, and
   writing (a new travel, or a re-edit by id; either waits for review: status 0). */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TravelRoutes {
    private TravelRoutes() {
    }

    static void register(StubServer server) throws IOException {
        JsonObject data = StubServer.data("travel");
        List<Map<String, Object>> travels = server.list("travels");
        // The seed travels belong to the data file's user; their pictures are in the S3 stand-in's
        // bucket from the start (files of stubs/server/data/travel).
        for (JsonElement element : data.getAsJsonArray("travels")) {
            JsonObject seed = element.getAsJsonObject();
            List<String> imgs = new ArrayList<>();
            for (JsonElement img : seed.getAsJsonArray("imgs")) {
                String path = img.getAsString();
                server.store.put("s3:" + path, StubServer.file("travel" + path.substring(path.lastIndexOf('/'))));
                imgs.add(server.baseUrl() + path);
            }
            travels.add(travel(data.get("user_id").getAsInt(), seed.get("id").getAsInt(), seed.get("title").getAsString(),
                    seed.get("content").getAsString(), imgs, seed.get("place_name").getAsString(), seed.get("status").getAsInt()));
        }

        // "My travels": those of the signed-in user.
        server.route("/travel/list", request -> {
            JsonObject user = server.user(request);
            if (user == null) {
                return StubServer.fail(1001, "请先登录");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (travels) {
                for (Map<String, Object> travel : travels) {
                    if (travel.get("user_id").equals(user.get("user_id").getAsInt())) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        for (String key : new String[]{"id", "title", "status"}) {
                            item.put(key, travel.get(key));
                        }
                        list.add(item);
                    }
                }
            }
            return StubServer.ok(list);
        });

        server.route("/travel/details", request -> {
            Map<String, Object> travel = find(travels, request.intParam("id", 0));
            return travel == null ? StubServer.fail(1004, "游记不存在") : StubServer.ok(travel);
        });

        server.route("/travel/attractions", request -> StubServer.ok(data.get("attractions")));

        // A new travel belongs to the user who posts it; a user re-edits only their own.
        server.route("/travel/submit", request -> {
            JsonObject user = server.user(request);
            if (user == null) {
                return StubServer.fail(1001, "请先登录");
            }
            String title = request.param("title");
            String content = request.param("content");
            String imgs = request.param("imgs");
            if (title == null || title.trim().isEmpty() || content == null || imgs == null || imgs.isEmpty()) {
                return StubServer.fail(1001, "标题、内容和图片不能为空");
            }
            int userId = user.get("user_id").getAsInt();
            int id = request.intParam("id", 0);
            synchronized (travels) {
                Map<String, Object> edited = id == 0 ? null : find(travels, id);
                if (id != 0 && (edited == null || !edited.get("user_id").equals(userId))) {
                    return StubServer.fail(1004, "游记不存在");
                }
                if (edited == null) {
                    for (Map<String, Object> travel : travels) {
                        id = Math.max(id, (Integer) travel.get("id"));
                    }
                    id++;
                }
                Map<String, Object> travel = travel(userId, id, title, content, Arrays.asList(imgs.split("\\|")),
                        request.param("place_name"), 0);
                if (edited == null) {
                    travels.add(travel);
                } else {
                    travels.set(travels.indexOf(edited), travel);
                }
            }
            return StubServer.ok(null);
        });
    }

    private static Map<String, Object> travel(int userId, int id, String title, String content, List<String> imgs, String place, int status) {
        Map<String, Object> travel = new LinkedHashMap<>();
        travel.put("user_id", userId);
        travel.put("id", id);
        travel.put("title", title);
        travel.put("content", content);
        travel.put("imgs", imgs);
        travel.put("place_name", place);
        travel.put("status", status);
        return travel;
    }

    private static Map<String, Object> find(List<Map<String, Object>> travels, int id) {
        synchronized (travels) {
            for (Map<String, Object> travel : travels) {
                if ((Integer) travel.get("id") == id) {
                    return travel;
                }
            }
        }
        return null;
    }
}
