package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zaldario.zeropay.TestSupport;

import org.junit.Test;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

public class ApiClientTest extends TestSupport {

    @Test
    public void sendsTheStoredTokenAndParamsAndReportsHttpErrorsAndDropsCancelledAnswers() throws Exception {
        SpUtils.put("user", "{\"token\":\"t-42\",\"user_id\":7}");
        server.route("/echo", request -> StubServer.ok(request.token + ":" + request.param("id")));
        AtomicReference<String> body = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();

        ApiClient.getInstance().post("/echo", Collections.singletonMap("id", 3), body::set, error::set);
        waitFor(() -> body.get() != null);
        assertEquals("t-42:3", new JsonParser().fromJson(body.get(), java.util.Map.class).get("data"));
        assertEquals(7, ApiClient.getInstance().getCurrentUserId());

        ApiClient.getInstance().post("/no/such/path", null, body::set, error::set);
        waitFor(() -> error.get() != null);
        assertTrue(error.get().getMessage().startsWith("HTTP 404"));

        body.set(null);
        error.set(null);
        RequestHandle handle = ApiClient.getInstance().post("/echo", null, body::set, error::set);
        handle.cancel();
        Thread.sleep(300);
        TestSupport.waitFor(() -> true);
        assertNull(body.get());
        assertNull(error.get());
    }
}
