/* Part of the stand-in backend (see StubServer): the task-completion call every task screen makes. */
package stubserver;

import java.util.List;
import java.util.Map;

final class CoreRoutes {
    private CoreRoutes() {
    }

    static void register(StubServer server) {
        // A task type is credited once; a repeat gets the server's "already completed today" answer.
        server.route("/task/finish", request -> {
            String type = request.param("type");
            if (type == null || type.isEmpty()) {
                return StubServer.fail(1001, "缺少任务类型");
            }
            List<Map<String, Object>> finished = server.list("finished");
            synchronized (finished) {
                for (Map<String, Object> done : finished) {
                    if (type.equals(done.get("type"))) {
                        return StubServer.fail(1002, "今日任务已经完成");
                    }
                }
                finished.add(request.params);
            }
            return StubServer.ok(null);
        });
    }
}
