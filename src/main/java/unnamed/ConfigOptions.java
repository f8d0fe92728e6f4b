package unnamed;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;

public class ConfigOptions extends BaseOptions<ConfigOptions> {
    @Nullable
    public static ConfigOptions sharedInstance;

    /**
     * Returns a shared, locked instance of ConfigOptions, creating it on first use.
     */
    @NonNull
    @CheckResult
    public static ConfigOptions getDefaultInstance() {
        if (sharedInstance == null) {
            ConfigOptions options = new ConfigOptions().applyDefaults();
            options.lock();
            sharedInstance = options;
        }
        return sharedInstance;
    }

    /**
     * Returns a new {@code ConfigOptions} with the given class set.
     *
     * @param clazz The class.
     */
    @NonNull
    @CheckResult
    public static ConfigOptions genericClass(@NonNull Class<?> clazz) {
        return new ConfigOptions().resourceClass(clazz);
    }

    /**
     * Returns a new {@code ConfigOptions} with the given key set as
     * {@link #signature(Key)}.
     *
     * @param key The key.
     */
    @NonNull
    @CheckResult
    public static ConfigOptions signatureOf(@NonNull Key key) {
        return new ConfigOptions().signature(key);
    }

    /**
     * Returns a new {@code ConfigOptions} with the given option applied.
     *
     * @param option The option.
     */
    @NonNull
    @CheckResult
    public static ConfigOptions option(@NonNull Option option) {
        return new ConfigOptions().set(option);
    }
}
