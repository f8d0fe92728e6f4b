/*
 * An OkHttp callback that ends the Rx emitter either with an error or with one CredentialInfo
 * followed by completion. An error comes from a network failure, a non-zero code or a body that
 * cannot be parsed. Both methods run on OkHttp's thread, so subscribers get their signals there
 * unless they switch threads.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.zaldario.zeropay.bean.CredentialsTravelBean;

import java.io.IOException;

import io.reactivex.ObservableEmitter;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Answer of the credentials call: parses CredentialsTravelBean into a CredentialInfo and emits it. */
public class CredentialsCallback implements Callback {
    private final ObservableEmitter<Object> emitter;

    public CredentialsCallback(ObservableEmitter<Object> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        emitter.onError(e);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        // A missing body becomes the empty string. Gson returns null for that, so bean.getCode()
        // throws and the catch below reports the error.
        String body = response.body() == null ? "" : response.body().string();
        CredentialInfo info = new CredentialInfo();
        try {
            CredentialsTravelBean bean = new Gson().fromJson(body, CredentialsTravelBean.class);
            // Any code other than 0 is a refusal from the server, and its msg becomes the error
            // message.
            if (bean.getCode() != 0) {
                emitter.onError(new IOException(bean.getMsg()));
                return;
            }
            CredentialsTravelBean.DataBean.CredentialsBean credentials = bean.getData().getCredentials();
            info.bucket = bean.getData().getBucketName();
            info.accessKeyId = credentials.getAccess_key_id();
            info.secretKey = credentials.getSecret_access_key();
            info.sessionToken = credentials.getSession_token();
        } catch (RuntimeException e) {
            // a body that is not the credentials answer (bad JSON, no data)
            emitter.onError(e);
            return;
        }
        // onNext runs only after every field has been read, so subscribers never see a half-filled
        // CredentialInfo.
        emitter.onNext(info);
        emitter.onComplete();
    }
}
