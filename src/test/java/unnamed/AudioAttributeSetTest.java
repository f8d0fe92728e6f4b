/*
 * Checks that AudioAttributeSet.Builder carries usage and allowed capture policy into the platform
 * AudioAttributes, and that getPlatformAudioAttributes returns one cached instance.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.media.AudioAttributes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioAttributeSetTest {
    @Test
    public void buildsPlatformAttributesOnce() {
        AudioAttributeSet.Builder builder = new AudioAttributeSet.Builder();
        builder.usage = AudioAttributes.USAGE_ALARM;
        builder.allowedCapturePolicy = AudioAttributes.ALLOW_CAPTURE_BY_SYSTEM;
        AudioAttributeSet set = builder.build();
        AudioAttributes platform = set.getPlatformAudioAttributes();
        // assertSame rather than assertEquals: identity shows a second call returns the same
        // object instead of building another.
        assertSame(platform, set.getPlatformAudioAttributes());
        assertEquals(AudioAttributes.USAGE_ALARM, platform.getUsage());
        assertEquals(AudioAttributes.ALLOW_CAPTURE_BY_SYSTEM, platform.getAllowedCapturePolicy());
    }
}
