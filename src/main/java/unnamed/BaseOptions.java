package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

/** Glide's request options under the names the app calls. */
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

    @NonNull
    public T placeholderResource(@DrawableRes int resourceId) {
        return placeholder(resourceId);
    }

    @NonNull
    public T placeholderDrawable(@Nullable Drawable drawable) {
        return placeholder(drawable);
    }

    @NonNull
    public T errorResource(@DrawableRes int resourceId) {
        return error(resourceId);
    }

    @NonNull
    public T fallbackResource(@DrawableRes int resourceId) {
        return fallback(resourceId);
    }
}
