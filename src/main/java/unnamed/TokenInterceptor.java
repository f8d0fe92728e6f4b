package unnamed;

import androidx.annotation.NonNull;

import com.zaldario.zeropay.bean.User;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Adds the stored login token to every request as the "token" header. */
public class TokenInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("token", User.getInstance().getTokenFromSP())
                .build();
        return chain.proceed(request);
    }
}
