package unnamed;

/** One file to fetch: the server's address, the path on it, and where the file goes. */
public class DownloadRequest {
    public final String baseUrl;
    public final String path;
    public final String filePath;
    public final boolean overwrite;

    private DownloadRequest(Builder builder) {
        baseUrl = builder.baseUrl;
        path = builder.path;
        filePath = builder.filePath;
        overwrite = builder.overwrite;
    }

    public String url() {
        return baseUrl + path;
    }

    public static class Builder {
        private final String baseUrl;
        private final String path;
        private final String filePath;
        private boolean overwrite;

        public Builder(String baseUrl, String path, String filePath) {
            this.baseUrl = baseUrl;
            this.path = path;
            this.filePath = filePath;
        }

        /** Without it an existing file is kept and the download fails. */
        public Builder setOverwrite(boolean overwrite) {
            this.overwrite = overwrite;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
