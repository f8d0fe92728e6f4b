package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class PlaybackParametersTest {
    @Test
    public void rejectsNonPositiveValues() {
        assertThrows(IllegalArgumentException.class, () -> new PlaybackParameters(0f));
        assertThrows(IllegalArgumentException.class, () -> new PlaybackParameters(-1f));
        assertThrows(IllegalArgumentException.class, () -> new PlaybackParameters(Float.NaN));
        assertThrows(IllegalArgumentException.class, () -> new PlaybackParameters(1f, 0f));
    }

    @Test
    public void derivesScaleAndEquality() {
        PlaybackParameters p = new PlaybackParameters(1.5f);
        assertEquals(1500, p.scaledUsPerMs);
        assertEquals(3_000_000L, p.scaleUs(2_000_000L));
        assertEquals(1_000_000L, PlaybackParameters.DEFAULT.scaleUs(1_000_000L));
        assertEquals(new PlaybackParameters(1.5f, 1f, false), p);
        assertEquals(new PlaybackParameters(1.5f, 1f).hashCode(), p.hashCode());
        assertNotEquals(new PlaybackParameters(1.5f, 1f, true), p);
        assertNotEquals(new PlaybackParameters(1.5f, 2f), p);
    }
}
