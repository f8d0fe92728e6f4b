/*
 * Checks that PlaybackParameters rejects a zero speed and a zero second value, and that scaleUs
 * scales by the speed, for example 2,000,000 µs at 1.5 gives 3,000,000, while DEFAULT leaves it
 * unchanged.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class PlaybackParametersTest {
    @Test
    public void rejectsNonPositiveValues() {
        assertThrows(IllegalArgumentException.class, () -> new PlaybackParameters(0f));
        assertThrows(IllegalArgumentException.class, () -> new PlaybackParameters(1f, 0f));
    }

    @Test
    public void scalesTimeBySpeed() {
        assertEquals(3_000_000L, new PlaybackParameters(1.5f).scaleUs(2_000_000L));
        assertEquals(1_000_000L, PlaybackParameters.DEFAULT.scaleUs(1_000_000L));
    }
}
