/* Part of the stand-in backend (see StubServer): the calls of one area of the app. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.IntSupplier;

/**
 * The task screens: the video quiz (answer times, a video with a one-use sign, the answer check),
 * the common video, the survey, and the media files the videos point at.
 */
final class TaskRoutes {
    private TaskRoutes() {
    }

    static void register(StubServer server) {
        JsonObject data = StubServer.data("task");
        int maxTimes = data.get("answer_times").getAsInt();
        long lockMillis = data.get("lock_minutes").getAsLong() * 60_000;
        JsonArray videos = data.getAsJsonArray("videos");

        // Times of the wrong answers since the last right one; maxTimes of them lock answering
        // for lockMillis from the last.
        List<Long> wrong = server.list("wrong");
        IntSupplier timesLeft = () -> {
            synchronized (wrong) {
                if (wrong.size() >= maxTimes && System.currentTimeMillis() - wrong.get(wrong.size() - 1) < lockMillis) {
                    return 0;
                }
                if (wrong.size() >= maxTimes) {
                    wrong.clear();
                }
                return maxTimes - wrong.size();
            }
        };
        server.route("/video/times", request -> StubServer.ok(Collections.singletonMap("times", timesLeft.getAsInt())));

        // The videos are served in turn; each carries a sign that the answer must bring back once.
        server.route("/video/get", request -> {
            List<Object> served = server.list("served");
            JsonObject source = videos.get(served.size() % videos.size()).getAsJsonObject();
            String sign = UUID.randomUUID().toString();
            served.add(sign);
            server.store.put("sign:" + sign, source);
            JsonObject video = source.deepCopy();
            video.remove("answer");
            video.addProperty("sign", sign);
            video.addProperty("url", server.baseUrl() + video.get("url").getAsString());
            return StubServer.ok(video);
        });

        server.route("/video/answer", request -> {
            JsonObject video = (JsonObject) server.store.remove("sign:" + request.param("sign"));
            if (video == null || !video.get("id").getAsString().equals(request.param("question_id"))) {
                return StubServer.fail(1003, "题目已失效，请重新观看视频");
            }
            server.list("answers").add(request.params);
            if (video.get("answer").getAsString().equals(request.param("answer"))) {
                wrong.clear();
                return StubServer.ok(null);
            }
            wrong.add(System.currentTimeMillis());
            Map<String, Object> result = StubServer.fail(1001, "回答错误");
            result.put("data", Collections.singletonMap("time", timesLeft.getAsInt()));
            return result;
        });

        server.route("/video/common", request -> {
            JsonObject video = data.getAsJsonObject("common").deepCopy();
            video.addProperty("url", server.baseUrl() + video.get("url").getAsString());
            return StubServer.ok(video);
        });

        server.route("/investigation/url", request -> StubServer.ok(Collections.singletonMap("url", data.get("survey_url").getAsString())));
        server.route("/investigation/submit", request -> {
            server.list("surveys").add(System.currentTimeMillis());
            return StubServer.ok(null);
        });

        server.files("/media", "media", "video/mp4");
    }
}
