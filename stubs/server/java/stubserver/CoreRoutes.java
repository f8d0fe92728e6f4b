/* Part of the stand-in backend (see StubServer): the task-completion call every task screen makes. */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CoreRoutes {
    /** The task type of the daily sign-in: the page's jumpTo "clock" opens SignInActivity with it. */
    static final String SIGN_IN = "clock";

    private CoreRoutes() {
    }

    static void register(StubServer server) {
        // A task type is credited once a user and day; a repeat that day gets the server's "already
        // completed today" answer. Each finish is kept with what the app sent, the user and the time.
        server.route("/task/finish", request -> {
            JsonObject user = server.user(request);
            if (user == null) {
                return StubServer.fail(1001, "请先登录");
            }
            String type = request.param("type");
            if (type == null || type.isEmpty()) {
                return StubServer.fail(1001, "缺少任务类型");
            }
            Map<String, Object> entry = new LinkedHashMap<>(request.params);
            entry.put("user_id", user.get("user_id").getAsInt());
            entry.put("time", StubServer.now());
            List<Map<String, Object>> finished = server.list("finished");
            synchronized (finished) {
                for (Map<String, Object> done : finished) {
                    if (type.equals(done.get("type")) && entry.get("user_id").equals(done.get("user_id"))
                            && ((String) done.get("time")).startsWith(StubServer.today())) {
                        return StubServer.fail(1002, "今日任务已经完成");
                    }
                }
                finished.add(entry);
            }
            return StubServer.ok(null);
        });
    }

    /** The user's sign-ins (finished tasks of type SIGN_IN), oldest first, each with its time. */
    static List<Map<String, Object>> signIns(StubServer server, JsonObject user) {
        List<Map<String, Object>> signIns = new ArrayList<>();
        List<Map<String, Object>> finished = server.list("finished");
        synchronized (finished) {
            for (Map<String, Object> done : finished) {
                if (SIGN_IN.equals(done.get("type")) && done.get("user_id").equals(user.get("user_id").getAsInt())) {
                    signIns.add(done);
                }
            }
        }
        signIns.sort((a, b) -> ((String) a.get("time")).compareTo((String) b.get("time")));
        return signIns;
    }
}
