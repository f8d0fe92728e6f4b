/*
 * Rewrites each outgoing request to carry the token fixed at construction in its "token" header,
 * then passes it down the chain.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Adds the given login token to every request as the "token" header. */
public class TokenInterceptor implements Interceptor {
    private final String token;

    public TokenInterceptor(String token) {
        this.token = token;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // header() replaces any "token" header the request already has rather than adding a second
        // one.
        Request request = chain.request().newBuilder()
                .header("token", token)
                .build();
        return chain.proceed(request);
    }
}
