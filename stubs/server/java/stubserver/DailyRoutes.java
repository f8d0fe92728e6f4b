/* Part of the stand-in backend (see StubServer): daily activities (detail, comments, scores), sign-in records, bank card. */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DailyRoutes {
    private static final Type MAP = new TypeToken<Map<String, Object>>() { }.getType();
    private static final Type LIST = new TypeToken<List<Map<String, Object>>>() { }.getType();

    private DailyRoutes() {
    }

    static void register(StubServer server) {
        JsonObject data = StubServer.data("daily");

        server.files("/daily/img", "daily", "image/png");

        // The detail's score sums and count include the scores users have posted.
        server.route("/daily/detail", request -> {
            int id = request.intParam("id", 0);
            for (Map<String, Object> detail : copy(data, "details", server)) {
                if (((Number) detail.get("id")).intValue() == id) {
                    int pro = 0, dif = 0, people = 0;
                    for (Map<String, Object> score : server.<Map<String, Object>>list("daily_scores")) {
                        if (((Number) score.get("article_id")).intValue() == id) {
                            pro += (Integer) score.get("pro_score");
                            dif += (Integer) score.get("dif_score");
                            people++;
                        }
                    }
                    detail.put("pro_sum", ((Number) detail.get("pro_sum")).intValue() + pro);
                    detail.put("dif_sum", ((Number) detail.get("dif_sum")).intValue() + dif);
                    detail.put("score_people", ((Number) detail.get("score_people")).intValue() + people);
                    return StubServer.ok(detail);
                }
            }
            return StubServer.fail(1004, "活动不存在");
        });

        // Pinned comments first, then the newest; each with its replies, oldest first.
        server.route("/daily/comments", request -> {
            int article = request.intParam("article_id", 0);
            int page = request.intParam("page", 1);
            int size = request.intParam("pageSize", 15);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> comment : comments(data, server)) {
                if (((Number) comment.get("article_id")).intValue() == article) {
                    all.add(comment);
                }
            }
            all.sort(Comparator.comparing((Map<String, Object> c) -> -((Number) c.get("is_top")).intValue())
                    .thenComparing(c -> (String) c.get("create_time"), Comparator.reverseOrder()));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("current_page", page);
            answer.put("last_page", Math.max(1, (all.size() + size - 1) / size));
            answer.put("total", all.size());
            answer.put("per_page", size);
            answer.put("data", all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
            return StubServer.ok(answer);
        });

        // A reply names its thread's root comment as pid and the user it answers as "at".
        server.route("/daily/comment", request -> {
            JsonObject user = server.user(request);
            if (user == null) {
                return StubServer.fail(1001, "请先登录");
            }
            Map<?, ?> content = (Map<?, ?>) request.params.get("content");
            String text = content == null ? null : (String) content.get("content");
            if (text == null || text.trim().isEmpty()) {
                return StubServer.fail(1002, "评论内容不能为空");
            }
            int pid = request.intParam("pid", 0);
            if (pid > 0 && comments(data, server).stream().noneMatch(c -> ((Number) c.get("id")).intValue() == pid)) {
                return StubServer.fail(1003, "评论不存在");
            }
            List<Map<String, Object>> posted = server.list("daily_comments");
            Map<String, Object> comment = new LinkedHashMap<>();
            synchronized (posted) {
                comment.put("id", 1000 + posted.size());
                comment.put("pid", pid);
                comment.put("article_id", request.intParam("article_id", 0));
                comment.put("is_top", 0);
                comment.put("create_time", StubServer.now());
                Map<String, Object> author = new LinkedHashMap<>();
                author.put("id", user.get("user_id").getAsInt());
                author.put("nickname", user.get("nickname").getAsString());
                author.put("avatar", user.get("avatar").getAsString());
                comment.put("user", author);
                Map<String, Object> body = new LinkedHashMap<>();
                body.put("content", text);
                body.put("at", pid > 0 ? content.get("at") : "");
                comment.put("content", body);
                posted.add(comment);
            }
            return StubServer.GSON.fromJson(absolute(StubServer.ok(comment), server), MAP);
        });

        server.route("/daily/score/get", request -> {
            JsonObject user = server.user(request);
            if (user == null) {
                return StubServer.fail(1001, "请先登录");
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("pro_score", 0);
            answer.put("dif_score", 0);
            Map<String, Object> mine = score(server, user, request.intParam("id", 0));
            return StubServer.ok(mine == null ? answer : mine);
        });

        // One score per user and activity: a later one replaces it.
        server.route("/daily/score", request -> {
            JsonObject user = server.user(request);
            if (user == null) {
                return StubServer.fail(1001, "请先登录");
            }
            Map<?, ?> score = (Map<?, ?>) request.params.get("score");
            int pro = Integer.parseInt(String.valueOf(score.get("pro_score")));
            int dif = Integer.parseInt(String.valueOf(score.get("dif_score")));
            if (pro < 0 || pro > 10 || dif < 0 || dif > 10) {
                return StubServer.fail(1005, "评分应在0到10之间");
            }
            int article = request.intParam("article_id", 0);
            synchronized (server.list("daily_scores")) {
                Map<String, Object> mine = score(server, user, article);
                if (mine == null) {
                    mine = new LinkedHashMap<>();
                    mine.put("user_id", user.get("user_id").getAsInt());
                    mine.put("article_id", article);
                    server.list("daily_scores").add(mine);
                }
                mine.put("pro_score", pro);
                mine.put("dif_score", dif);
            }
            return StubServer.ok(null);
        });

        // The user's own sign-ins, as SignInActivity posted them through /task/finish, numbered by day;
        // card_no is the product serial the user's account is bound to, made from the user's id.
        server.route("/sign/records", request -> {
            JsonObject user = server.user(request);
            if (user == null) {
                return StubServer.fail(1001, "请先登录");
            }
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> signIn : CoreRoutes.signIns(server, user)) {
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("day", records.size() + 1);
                record.put("create_time", signIn.get("time"));
                record.put("sign", data.get("sign_name").getAsString());
                records.add(record);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("card_no", String.format("ZP%011d", user.get("user_id").getAsInt()));
            answer.put("date", StubServer.today());
            answer.put("records", records);
            return StubServer.ok(answer);
        });

        // The user's card, kept as "bank:<token>" for the award claims (see WebRoutes).
        server.route("/bank/bind", request -> {
            JsonObject user = server.user(request);
            if (user == null) {
                return StubServer.fail(1001, "请先登录");
            }
            for (String key : new String[]{"name", "number", "belong_bank"}) {
                if (request.param(key) == null || request.param(key).isEmpty()) {
                    return StubServer.fail(1101, "银行卡信息不完整");
                }
            }
            server.store.put("bank:" + request.token, new LinkedHashMap<>(request.params));
            return StubServer.ok(null);
        });
    }

    private static Map<String, Object> score(StubServer server, JsonObject user, int article) {
        for (Map<String, Object> score : server.<Map<String, Object>>list("daily_scores")) {
            if (score.get("user_id").equals(user.get("user_id").getAsInt()) && ((Number) score.get("article_id")).intValue() == article) {
                return score;
            }
        }
        return null;
    }

    /** The data file's comments with those posted since: top-level ones added, replies under their root. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> comments(JsonObject data, StubServer server) {
        List<Map<String, Object>> all = copy(data, "comments", server);
        List<Map<String, Object>> posted = StubServer.GSON.fromJson(absolute(server.list("daily_comments"), server), LIST);
        for (Map<String, Object> comment : posted) {
            int pid = ((Number) comment.get("pid")).intValue();
            if (pid == 0) {
                all.add(comment);
                continue;
            }
            for (Map<String, Object> root : all) {
                if (((Number) root.get("id")).intValue() == pid) {
                    ((List<Object>) root.computeIfAbsent("comments", k -> new ArrayList<>())).add(comment);
                }
            }
        }
        return all;
    }

    /** A fresh copy of a list in the data file, its image paths made addresses on this server. */
    private static List<Map<String, Object>> copy(JsonObject data, String name, StubServer server) {
        return StubServer.GSON.fromJson(absolute(data.get(name), server), LIST);
    }

    private static String absolute(Object json, StubServer server) {
        String text = json instanceof String ? (String) json : StubServer.GSON.toJson(json);
        return text.replace("\"/daily/img/", "\"" + server.baseUrl() + "/daily/img/");
    }
}
