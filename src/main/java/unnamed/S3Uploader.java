/*
 * Uploads images to S3-compatible storage through four Observable steps. fetchCredentials requests
 * temporary credentials over HTTP with the user's token. createS3Client turns a CredentialInfo
 * into an AmazonS3Client aimed at endpoint. uploadImages stores each local file under keyPrefix
 * and collects URLs. joinUrls merges those URLs into one pipe-separated string. endpoint and
 * keyPrefix are used both for object keys and for the returned URLs.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.PutObjectResult;
import com.zaldario.zeropay.bean.User;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class S3Uploader {

   public static S3Uploader    instance;
    public              String  logTag     = "tao";
    public              String  endpoint   = "https://s3.cn-north-1.amazonaws.com.cn";
    public static       String  credentialsUrl = "https://api.uploads.example/security/credentials";
    public              String  keyPrefix  = "freego/upload/";

    public static S3Uploader getInstance() {
        if (instance == null) {
            instance = new S3Uploader();
        }
        return instance;
    }

    // 创建client
    public Observable<Object> createS3Client(CredentialInfo credential) {
        // The client is built only on subscription, so each subscriber gets a new client, emitted
        // once and followed by completion.
        return Observable.create(emitter -> {
            String ak = credential.accessKeyId;
            String sk = credential.secretKey;
            String token = credential.sessionToken;
            ClientConfiguration clientConfig = new ClientConfiguration();
            // Makes the SDK sign requests with its S3SignerType algorithm rather than the one it
            // would pick by default.
            clientConfig.setSignerOverride("S3SignerType");
            BasicSessionCredentials sessionCredentials =
                            new BasicSessionCredentials(ak, sk, token);
            AmazonS3Client s3Client = new AmazonS3Client(sessionCredentials, clientConfig);
            // Requests go to endpoint, so the URLs built in uploadImages use the same endpoint to
            // point at the stored objects.
            s3Client.setEndpoint(endpoint);
            emitter.onNext(s3Client);
            emitter.onComplete();
        });
        
    }

    // 获取权限
    public Observable<Object> fetchCredentials() {
        return Observable.create(emitter -> {
            String token = User.getInstance().getTokenFromSP();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The token is read when a subscriber subscribes, not when the Observable is created.
            builder.addInterceptor(new TokenInterceptor(token));
            // Only the connect timeout is set (5 seconds); read and write timeouts keep OkHttp's
            // defaults.
            OkHttpClient okClient = builder.connectTimeout(5L, TimeUnit.SECONDS).build();
            Request.Builder requestBuilder = new Request.Builder().url(credentialsUrl);
            requestBuilder.get();
            Request request = requestBuilder.build();
            // enqueue runs the call asynchronously, so this lambda returns at once; any emission
            // is left to CredentialsCallback, which receives the emitter.
            okClient.newCall(request).enqueue(new CredentialsCallback(emitter));
        });
    }

    // 上传图片
    public Observable<Object> uploadImages(List<LocalMedia> selectList, String bucket, AmazonS3Client client) {
        return Observable.create(emitter -> {
            List<String> images = new ArrayList<>();
            for (LocalMedia media : selectList) {
                // Paths containing "http" count as already uploaded and are passed through
                // unchanged, keeping their place in the result list.
                if (media.getPath() != null && media.getPath().contains("http")) {
                    images.add(media.getPath());
                } else {
                    // The compressed file is preferred whenever a compress path is set.
                    String realPath =
                                    TextUtils.isEmpty(media.getCompressPath()) ? media.getRealPath()
                                                    : media.getCompressPath();
                    Logger.log("图片地址1--》" + realPath);
                    String name = media.getFileName();
                    Logger.log("图片名字--》" + name);
                    Logger.log("图片大小--》" + media.getSize());
                    Logger.log("图片类型--》" + media.getMimeType());
                    // The extension starts at the last dot: photo.v2.jpg gives .jpg, and a name
                    // without a dot gives an empty extension.
                    String extension = name.contains(".") ? name.substring(name.lastIndexOf(".")) : "";
                    Logger.log("图片类型--》" + extension);
                    // The hash input joins the current millisecond time with the file name, so
                    // uploading the same file later gives a different input.
                    String key = HashUtil.hash(System.currentTimeMillis() + name);
                    PutObjectRequest por = new PutObjectRequest(bucket, keyPrefix + key + extension,
                                    new File(realPath));
                    // PublicRead lets the URL built below be fetched without credentials.
                    por.withCannedAcl(CannedAccessControlList.PublicRead);
                    //同步上传
                    PutObjectResult porResp = client.putObject(por);
                    String eTag = porResp.getETag();
                    Logger.log("图片--》" + eTag);
                    // Path-style URL: endpoint, then bucket, then the same object key given to
                    // PutObjectRequest.
                    String url = endpoint + "/" + bucket + "/" + keyPrefix + key + extension;
                    images.add(url);
                }
            }
            // The whole list goes out in one emission, in selectList order.
            emitter.onNext(images);
            emitter.onComplete();
        });
    }

    //多个图片间拼接
    public Observable<Object> joinUrls(List<String> urls) {
        return Observable.create(emitter -> {
            for (int i = 0; i < urls.size(); i++) {
                Log.d(logTag, "上传图片的数组 i = " + i + "  url = " + urls.get(i));
            }
            StringBuilder sb = new StringBuilder();
            for (String url : urls) {
                sb.append(url + "|");
            }
            String joined = sb.toString();
            // Each URL is followed by "|", so the last character is cut: [a, b] gives a|b| and
            // then a|b, while an empty list gives an empty string.
            String images = joined.isEmpty() ? joined : joined.substring(0, joined.length() - 1);
            emitter.onNext(images);
            emitter.onComplete();
        });
    }
}
