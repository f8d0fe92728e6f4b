package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

/**
 * A base {@link Target} that stores its {@link Request} and reports a fixed size to
 * {@link SizeReadyCallback}s.
 *
 * @param <Z> The type of resource the target receives.
 */
public abstract class BaseTarget<Z> implements Target<Z> {
    /**
     * Reported unchanged to every size callback; Integer.MIN_VALUE stands for the original size.
     */
    public final int width;
    public final int height;
    @Nullable
    public Request request;

    /**
     * Constructor that uses the original resource size for both dimensions.
     */
    public BaseTarget() {
        this(SIZE_ORIGINAL, SIZE_ORIGINAL);
    }

    /**
     * Constructor that takes explicit width and height in px units.
     *
     * @param width  The width in pixels, or {@link Integer#MIN_VALUE} for the original width.
     * @param height The height in pixels, or {@link Integer#MIN_VALUE} for the original height.
     */
    public BaseTarget(int width, int height) {
        // Rejects sizes that are neither positive nor Integer.MIN_VALUE at construction, so getSize
        // never hands out an invalid pair.
        if (!Util.isValidDimensions(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                    + " width: " + width + " and height: " + height);
        }

        this.width = width;
        this.height = height;
    }

    /**
     * May be set to null to clear the stored request.
     */
    @Override
    public final void setRequest(@Nullable Request request) {
        this.request = request;
    }

    @Override
    @Nullable
    public final Request getRequest() {
        return request;
    }

    @Override
    public final void getSize(@NonNull SizeReadyCallback cb) {
        // Answers synchronously with the fixed size, so no callback is ever kept and
        // removeCallback has nothing to undo.
        cb.onSizeReady(width, height);
    }

    @Override
    public final void removeCallback(@NonNull SizeReadyCallback cb) {
        // Do nothing, we never retain a reference to the callback.
    }

    @Override
    public void onStart() {
        // Default empty impl.
    }

    @Override
    public void onStop() {
        // Default empty impl.
    }

    @Override
    public void onDestroy() {
        // Default empty impl.
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // Default empty impl.
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        // Default empty impl.
    }
}
