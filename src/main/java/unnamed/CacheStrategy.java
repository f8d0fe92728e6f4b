package unnamed;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/** The disk cache strategies image requests take (Glide's). */
public final class CacheStrategy {
    public static final DiskCacheStrategy ALL = DiskCacheStrategy.ALL;
}
