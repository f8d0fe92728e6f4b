/*
 * Checks that BaseTarget rejects a zero width with IllegalArgumentException; ImageTarget is a
 * minimal subclass with empty callbacks, there only to reach the constructor.
 */
package unnamed;

import static org.junit.Assert.assertThrows;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.transition.Transition;
import org.junit.Test;

public class BaseTargetTest {
    static class ImageTarget extends BaseTarget<Object> {
        ImageTarget(int width, int height) {
            super(width, height);
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
        }

        @Override
        public void onResourceReady(Object resource, Transition<? super Object> transition) {
        }
    }

    @Test
    public void rejectsInvalidSizes() {
        assertThrows(IllegalArgumentException.class, () -> new ImageTarget(0, 50));
    }
}
