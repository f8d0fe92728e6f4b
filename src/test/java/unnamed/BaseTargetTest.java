package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.transition.Transition;
import org.junit.Test;

public class BaseTargetTest {
    static class ImageTarget extends BaseTarget<Object> {
        ImageTarget() {
        }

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

    private static int[] sizeOf(BaseTarget<?> target) {
        int[] size = new int[2];
        target.getSize((w, h) -> { size[0] = w; size[1] = h; });
        return size;
    }

    @Test
    public void reportsFixedSizeAndRejectsInvalidOnes() {
        assertArrayEquals(new int[] {100, 50}, sizeOf(new ImageTarget(100, 50)));
        assertArrayEquals(new int[] {Integer.MIN_VALUE, Integer.MIN_VALUE}, sizeOf(new ImageTarget()));
        assertArrayEquals(new int[] {100, Integer.MIN_VALUE}, sizeOf(new ImageTarget(100, Integer.MIN_VALUE)));
        assertThrows(IllegalArgumentException.class, () -> new ImageTarget(0, 50));
        assertThrows(IllegalArgumentException.class, () -> new ImageTarget(100, -1));
    }
}
