package unnamed;

/** The temporary S3 credentials the credentials call hands out, with the bucket they are for. */
public class CredentialInfo {
    public String bucket;
    public String accessKeyId;
    public String secretKey;
    public String sessionToken;

    public String getBucketName() {
        return bucket;
    }
}
