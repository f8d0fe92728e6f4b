/* Part of the stand-in backend (see StubServer): the screenshot uploads - the S3 credentials call, a
   path-style S3 bucket (PUT stores the bytes, answers their MD5 as ETag; GET serves them), the app-store
   and red-packet calls and the red packet page. */
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;

final class UploadRoutes {
    private UploadRoutes() {
    }

    static void register(StubServer server) {
        JsonObject data = StubServer.data("upload");
        String bucket = data.get("bucketName").getAsString();

        server.route("/security/credentials", request -> {
            if (server.user(request) == null) {
                return StubServer.fail(401, "未登录");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("bucketName", bucket);
            answer.add("credentials", data.get("credentials"));
            return StubServer.ok(answer);
        });

        // The bucket: PUT /bucket?acl sets its ACL (its path goes in list s3acl), PUT /bucket/key stores an
        // object, GET reads it back.
        StubServer.Route s3 = request -> {
            StubServer.Raw raw = new StubServer.Raw();
            if ("PUT".equals(request.method)) {
                if (!request.query.containsKey("acl")) {
                    server.store.put("s3:" + request.path, request.raw);
                    server.list("s3").add(request.path);
                } else {
                    server.list("s3acl").add(request.path);
                }
                raw.headers.put("ETag", "\"" + md5(request.raw) + "\"");
            } else {
                byte[] bytes = (byte[]) server.store.get("s3:" + request.path);
                if (bytes == null) {
                    raw.status = 404;
                } else {
                    raw.contentType = "image/jpeg";
                    raw.body = bytes;
                }
            }
            return raw;
        };
        server.route("/" + bucket, s3);
        server.route("/" + bucket + "/*", s3);

        server.route("/appstore/submit", request -> {
            if (request.param("imgs") == null || request.param("imgs").isEmpty()) {
                return StubServer.fail(1001, "请上传截图");
            }
            server.list("appstore").add(request.params);
            return StubServer.ok(null);
        });

        // data is a JSON string (the app parses it a second time) holding the page's url.
        server.route("/redpacket/url", request -> StubServer.ok(StubServer.GSON.toJson(
                Collections.singletonMap("url", server.baseUrl() + "/redpacket/page"))));
        server.route("/redpacket/page", request -> {
            StubServer.Raw raw = new StubServer.Raw();
            raw.contentType = "text/html; charset=utf-8";
            raw.body = data.get("red_packet_page").getAsString().getBytes(StandardCharsets.UTF_8);
            return raw;
        });
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
