package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

/** Glide's request options, with the defaults and setters ConfigOptions' factories use. */
public abstract class BaseOptions<T extends BaseOptions<T>> extends BaseRequestOptions<T> {

    /** Sets Glide's default disk cache strategy and priority. */
    @NonNull
    public T applyDefaults() {
        return diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).priority(Priority.NORMAL);
    }

    @NonNull
    public T resourceClass(@NonNull Class<?> clazz) {
        return decode(clazz);
    }

    /** Applies the option with its default value. */
    @NonNull
    public <Y> T set(@NonNull Option<Y> option) {
        return set(option, option.getDefaultValue());
    }
}
